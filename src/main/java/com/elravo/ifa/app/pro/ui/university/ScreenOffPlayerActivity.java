/*
 * Shows a full-screen player above the lock screen and lets the user pause or resume the current
 * audio by sending commands to MediaPlayService. onCreate fills the title, note and cover from
 * intent extras and sets isPlaying from the "isPlaying" extra. That flag picks the button icon and
 * which command togglePlayState sends next. Back is swallowed, and leaving through the home key
 * finishes the activity.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.image.ImageUtil;
import com.elravo.ifa.app.pro.service.MediaPlayService;

/**
 * 锁屏播放界面
 * Activity
 */
public class ScreenOffPlayerActivity extends Activity {

    private TextView titleView;
    private TextView noteView;
    private ImageView coverView;
    private RelativeLayout touchLayout;

    private String title, note, imgUrl;
    ImageView playPauseButton;
    float touchPosition;
    /**
     * Last play state known to this screen; it is never read back from the service, only flipped
     * locally and set from the intent.
     */
    boolean isPlaying = true;

    /**
     * 切换播放/暂停状态并通知播放服务
     */
    void togglePlayState() {
        // The flag and icon change at once, without waiting for the service, and the "what" extra
        // carries the command: "pause" when playing, "startCurrent" when paused.
        if (isPlaying) {
            isPlaying = false;
            playPauseButton.setImageResource(R.drawable.player_led_play_normal);
            Intent intent = new Intent(this, MediaPlayService.class);
            intent.putExtra("what", "pause");
            startService(intent);
        } else {
            isPlaying = true;
            playPauseButton.setImageResource(R.drawable.player_led_pause_normal);
            Intent intent = new Intent(this, MediaPlayService.class);
            intent.putExtra("what", "startCurrent");
            startService(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SHOW_WHEN_LOCKED lets this window appear over the keyguard, and FLAG_FULLSCREEN
        // hides the status bar so it fills the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_screen_off);
        titleView = (TextView) findViewById(R.id.screen_off_title);
        noteView = (TextView) findViewById(R.id.screen_off_note);
        playPauseButton = (ImageView) findViewById(R.id.screen_off_play_pause);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        coverView = (ImageView) findViewById(R.id.screen_off_cover);
        touchLayout = (RelativeLayout) findViewById(R.id.touch_layout);
        touchLayout.setOnTouchListener(new ScreenTouchListener(this));
        // Each extra is read in its own try, so a failure on one leaves the others intact; a null
        // or empty value leaves the layout's default text or image in place.
        try {
            title = getIntent().getStringExtra("mp3_title");
        } catch (Exception e) {
            title = null;
        }
        try {
            note = getIntent().getStringExtra("mp3_note");
        } catch (Exception e) {
            note = null;
        }
        try {
            imgUrl = getIntent().getStringExtra("mp3_img_url");
        } catch (Exception e) {
            imgUrl = null;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(note)) {
            noteView.setText(note);
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtil.displayImage(coverView, imgUrl);
        }

        //判断是否有mp3正在播放
        isPlaying = getIntent().getBooleanExtra("isPlaying", true);
        // A missing extra counts as playing, so the pause icon shows and the first tap sends
        // "pause".
        if (isPlaying) {
            playPauseButton.setImageResource(R.drawable.player_led_pause_normal);
        } else {
            playPauseButton.setImageResource(R.drawable.player_led_play_normal);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so it cannot dismiss the screen; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onUserLeaveHint() {
        // Runs when the user leaves by choice, for example with home, and finishing here keeps the
        // lock-screen player from staying in the back stack.
        super.onUserLeaveHint();
        finish();
    }
}
