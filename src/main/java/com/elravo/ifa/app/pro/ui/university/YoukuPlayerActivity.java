/*
 * Hosts a video player that plays either a downloaded video or an online link protected by a
 * password, chosen from the launching Intent. onCreate creates the PlayerDelegate, reads the
 * extras, builds a user-agent style string and initializes the player view. Every lifecycle, key,
 * back, low-memory and configuration event is forwarded to that delegate, so it shares the
 * activity's state for its whole life. onNewIntent re-reads the extras and starts playback at
 * once. onResume always forces landscape.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baseproject.utils.Logger;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.youku.player.PlayerConfig;
import com.elravo.ifa.app.pro.ui.youku.player.base.PlayerDelegate;
import com.elravo.ifa.app.pro.ui.youku.player.base.PlayerHolder;
import com.elravo.ifa.app.pro.ui.youku.player.base.YoukuPlayerView;
import com.elravo.ifa.app.pro.ui.youku.service.download.DownloadInfo;
import com.elravo.ifa.app.pro.ui.youku.service.download.DownloadManager;
import com.elravo.king.framework.app.BaseActivity;
import com.youku.player.util.PlayerUtil;

public class YoukuPlayerActivity extends BaseActivity {

    /**
     * Set from the "isFromLocal" extra; selects which branch playVideo takes and which extras
     * parseIntent reads.
     */
    private boolean fromLocal = false;

    private String link = "";
    private String password = "";
    private String quality = "";
    /**
     * Download id looked up in DownloadManager; only read when fromLocal is true.
     */
    private String localVideoId;

    public View.OnClickListener clickListener;

    //Player Defines. Begin
    private YoukuPlayerView playerView;
    private PlayerDelegate playerDelegate;
    /**
     * Both branches of playVideo call through playerHolder.player, so this holder must be assigned
     * before playVideo runs.
     */
    PlayerHolder playerHolder;
    /**
     * Mirror of link with null turned into "", since TextUtils.isEmpty treats null as empty.
     */
    private String safeLink;

    //overlay layout
    private RelativeLayout overlayLayout;

    // Play Video
    final void playVideo() {
        // Local playback needs DownloadManager to still have an entry for localVideoId. A missing
        // entry makes info null and nothing is played.
        if (this.fromLocal) {
            PlayerHolder playerholder = this.playerHolder;
            String videoID = this.localVideoId;
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(videoID);
            if (info == null) {
                Log.d("sgh", "[YoukuPlayer] no download info for " + videoID);
                return;
            }
            String savePath = info.savePath;
            // PlayerConfig.isHighEnd picks the file under the download folder, e.g. savePath
            // "/sd/v1" gives "/sd/v1/youku.m3u8", otherwise "/sd/v1/1.3gp". When
            // PlayerUtil.useUplayer() is true the path first goes through getM3u8File.
            String videoPath = savePath + (PlayerConfig.isHighEnd ? "/youku.m3u8" : "/1.3gp");
            String title = info.title;
            Log.d("sgh", "[YoukuPlayer] playLocalVideo #1");
            playerholder.player.playLocalVideo(videoID,
                    PlayerUtil.useUplayer() ? PlayerUtil.getM3u8File(videoPath) : videoPath, title);
        } else {
            PlayerHolder playerholder = this.playerHolder;
            String videoLink = this.link;
            String pwd = this.password;
            Log.d("sgh", "[YoukuPlayer] playVideoWithPassword");
            playerholder.player.playVideoWithPassword(videoLink, pwd);
        }
    }

    public YoukuPlayerActivity() {
        // The listener is created in the constructor, so it exists before onCreate and can be
        // handed out to views at any time.
        this.clickListener = new ActivityClickListener(this);
    }

    /**
     * A null Intent leaves every field unchanged. Only one group of extras is read, so a local
     * Intent keeps link, password and quality from an earlier Intent, and a missing string extra
     * sets the field to null.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) {
            this.fromLocal = intent.getBooleanExtra("isFromLocal", false);
            if (fromLocal) {
                this.localVideoId = intent.getStringExtra("video_id");
            } else {
                this.link = intent.getStringExtra("link");
                this.password = intent.getStringExtra("password");
                this.quality = intent.getStringExtra("quality");
            }
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // The delegate always sees the key first. When it asks for the default handling, the
        // result from super replaces the delegate's result.
        boolean bool = this.playerDelegate.handleKeyDown(paramInt, paramKeyEvent);
        if (this.playerDelegate.shouldCallSuperKeyDown()) bool = super.onKeyDown(paramInt, paramKeyEvent);
        return bool;
    }

    @Override
    public boolean onSearchRequested() {
        // Returns the delegate's full-screen flag instead of starting a search.
        return this.playerDelegate.mediaPlayerDelegate.isFullScreen;
    }

    @Override
    public void onBackPressed() {
        Logger.d("sgh", "onBackPressed before super");
        // super runs before the delegate is told, so the default back handling, which can finish
        // the activity, happens first.
        super.onBackPressed();
        Logger.d("sgh", "onBackPressed");
        this.playerDelegate.handleBackPressed();
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The delegate is created and its onCreate called before the views are looked up, so the
        // layout holding R.id.YoukuPlayerView must already be set by then.
        this.playerDelegate = new YoukuPlayerDelegate(this, this);
        this.playerDelegate.onCreate();
        parseIntent(getIntent());
        if (TextUtils.isEmpty(link)) {
            safeLink = "";
        } else {
            safeLink = link;
        }
        this.playerView = ((YoukuPlayerView) findViewById(R.id.YoukuPlayerView));
        this.overlayLayout = ((RelativeLayout) findViewById(R.id.overlay_layout));
        this.overlayLayout.setOnClickListener(new OverlayClickListener(this));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width with natural height in small
        // screen, and filling both ways in full screen.
        this.playerView.setSmallScreenLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        this.playerView.setFullScreenLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        YoukuPlayerView p_playerView = this.playerView;
        PlayerDelegate p_playerDelegate = this.playerDelegate;

        String version;

        try {
            PackageManager pm = p_playerDelegate.getBaseActivity().getPackageManager();
            version = pm.getPackageInfo(p_playerDelegate.getBaseActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Used when the package manager cannot find this package.
            version = "4.1";
        }

        // True for large and xlarge screens, since the masked size constant is compared with >=.
        boolean p_bHDDevice = ((p_playerView.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        // Format: "Youku HD;" or "Youku;", then the version name, ";Android;", the OS release, ";"
        // and the device model. For example, version name V on a normal-size screen gives
        // "Youku;V;Android;" + release + ";" + model.
        String brand = (p_bHDDevice ? "Youku HD;" : "Youku;") + version + ";Android;"
                + android.os.Build.VERSION.RELEASE + ";" + android.os.Build.MODEL;
        Logger.d(YoukuPlayerView.TAG, "initialize(): ua = " + brand);
        p_playerView.initialize(p_playerDelegate, "YOUKU_CLIENT_ID", version, brand, -7L, "YOUKU_CLIENT_SECRET");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.playerDelegate.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        PlayerDelegate.handleLowMemory();
    }

    @Override
    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        parseIntent(paramIntent);
        playVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.playerDelegate.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.playerDelegate.handleConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            // The orientation is requested only when it differs, and before super.onResume, so the
            // activity resumes already in landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        this.playerDelegate.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.playerDelegate.handleStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.playerDelegate.onStop();
    }
    //Player Defines. End
}
