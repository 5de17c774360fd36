/*
 * Shows one course's detail (title, date, favorite state, an audio list, a video grid and two HTML
 * text blocks) and keeps the matching audio item tied to playback broadcasts. onCreate reads the
 * playing audio and courseWareId from the intent, wires the views and adapters, starts the detail
 * request and registers playReceiver for the "isplay", "info" and "cache" actions. handleMessage
 * fills the screen on MSG_LOAD_DETAIL and handles the favorite toast and toggle messages. Tapping
 * the favorite icon flips it at once and sends the new status as a JSON-RPC call. The receiver is
 * unregistered in onDestroy.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CourseAudioModel;
import com.elravo.ifa.app.pro.model.CourseDetailModel;
import com.elravo.ifa.app.pro.model.CourseVideoModel;
import com.elravo.ifa.app.pro.ui.view.MyselfGridView;
import com.elravo.king.framework.adapter.BaseListAdapter;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class CourseDetailActivity extends BaseHeadActivity implements View.OnClickListener {

    private final String tag = "CourseDetailActivity";
    /** 是否已收藏 */
    private boolean isFavorited = false;
    
    private ScrollView scrollView;
    private ImageView favoriteButton;
    private TextView titleText;
    private TextView dateText;
    
    /**
     * Inflated only when the course detail contains videos.
     */
    private ViewStub videoStub;
    
    private ListView audioList;
    private MyselfGridView gridView;
    /** 音频列表适配器 */
    BaseListAdapter<CourseAudioModel> audioAdapter;
    /** 视频网格适配器 */
    private BaseListAdapter<CourseVideoModel> videoAdapter;
    /** 课程详情 */
    CourseDetailModel courseDetail;
    /** 课程ID */
    String courseWareId;
    
    /**
     * Created with the activity and registered in onCreate. handleMessage hands it the list item
     * that matches the playing audio.
     */
    PlayStateReceiver2 playReceiver = new PlayStateReceiver2(this);
    
    /** 音频分区 */
    private View audioSection;
    /** 视频分区 */
    private View videoSection;
    /** 前分割线 */
    private View beforeVideoDivider;
    /** 视频前文本 */
    private WebView beforeVideoWebView;
    /** 视频后文本 */
    private WebView afterVideoWebView;
    /** 音频数据 */
    private List<CourseAudioModel> audioItems = new ArrayList<CourseAudioModel>();
    /** 视频数据 */
    private List<CourseVideoModel> videoItems = new ArrayList<CourseVideoModel>();
    /** 音频列表头 */
    private View headerView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setHeadLeftText("返回");
        setHeadTitle("课程详情");
        
        // Null when the intent carries no model. handleMessage keeps it only if it belongs to this
        // course.
        playingAudio = (CourseAudioModel) this.getIntent().getSerializableExtra("model");
        
        courseWareId = this.getIntent().getStringExtra("courseWareId");
        // Defaults to "" so the request parameter and the equals check in handleMessage never see
        // null.
        if (StringUtils.isNull(courseWareId)) courseWareId = "";
        LogDebugger.debug(tag, courseWareId);
        
        // Inflated without a parent and added to audioList only when the course has audio.
        headerView = LayoutInflater.from(this).inflate(R.layout.course_detail_list_header, null);
        
        scrollView = (ScrollView) this.findViewById(R.id.content);
        
        favoriteButton = (ImageView) this.findViewById(R.id.selector);
        titleText = (TextView) this.findViewById(R.id.title);
        dateText = (TextView) this.findViewById(R.id.date);
        
        audioSection = this.findViewById(R.id.audio_wrapper);
        beforeVideoDivider = this.findViewById(R.id.before_video_divider);
        videoSection = this.findViewById(R.id.video_wrapper);
        
        videoStub = (ViewStub) this.findViewById(R.id.video_vs);
        
        beforeVideoWebView = (WebView) this.findViewById(R.id.before_video_webview);
        afterVideoWebView = (WebView) this.findViewById(R.id.after_video_webview);
        
        audioList = (ListView) this.findViewById(R.id.audio_list);
        gridView = (MyselfGridView) this.findViewById(R.id.video_grid);
        
        favoriteButton.setOnClickListener(this);
        
        // 视频后文本的WebView
        WebSettings settings = afterVideoWebView.getSettings();
        // 不支持缩放
        settings.setSupportZoom(false);
        // 不保存表单数据
        settings.setSaveFormData(false);
     // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 隐藏水平滚动条
        afterVideoWebView.setHorizontalScrollBarEnabled(false);
     // 隐藏垂直滚动条
        afterVideoWebView.setVerticalScrollBarEnabled(false);
        // 滚动条不自动淡出
        afterVideoWebView.setScrollbarFadingEnabled(false);
        // 不缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The same settings and a separate client are applied to beforeVideoWebView below: no
        // zoom, no saved form data, JavaScript on, hidden scroll bars and no cache.
        afterVideoWebView.setWebViewClient(new AfterVideoWebViewClient(this));
        
        // 视频前文本的WebView
        WebSettings settings1 = beforeVideoWebView.getSettings();
        // 不支持缩放
        settings1.setSupportZoom(false);
        // 不保存表单数据
        settings1.setSaveFormData(false);
     // 支持JavaScript
        settings1.setJavaScriptEnabled(true);
        // 隐藏水平滚动条
        beforeVideoWebView.setHorizontalScrollBarEnabled(false);
     // 隐藏垂直滚动条
        beforeVideoWebView.setVerticalScrollBarEnabled(false);
        // 滚动条不自动淡出
        beforeVideoWebView.setScrollbarFadingEnabled(false);
        // 不缓存
        settings1.setCacheMode(WebSettings.LOAD_NO_CACHE);
        beforeVideoWebView.setWebViewClient(new BeforeVideoWebViewClient(this));
        
        // The adapters start on the empty lists; handleMessage later passes the parsed lists in
        // through setData.
        audioAdapter = new AudioListAdapter(this, this, audioItems);
        videoAdapter = new VideoGridAdapter(this, this, videoItems);
        gridView.setAdapter(videoAdapter);
        audioList.setAdapter(audioAdapter);
        
        gridView.setOnItemClickListener(new VideoItemClickListener(this));
        
        // The loading indicator stays up until a message reaches handleMessage, which hides it for
        // every message type.
        showLoading();
        // The JSON-RPC call uses id "1", the method fa.get_course_ware_info and a single
        // courseWareId parameter.
        final HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("courseWareId", courseWareId);
        final String request = JsonrpcUtil.getPostDataByObject("1", "fa.get_course_ware_info", params);
        doAsync(new DetailRequest(this, this, request));
        
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("isplay");
        intentFilter.addAction("info");
        intentFilter.addAction("cache");
        // Registered here and unregistered in onDestroy, so broadcasts reach playReceiver only
        // while the activity exists.
        this.registerReceiver(playReceiver, intentFilter);
    }

    @Override
    protected final void handleMessage(Message msg) {
        // hideLoading runs for every message, including the favorite toast and the favorite
        // toggle.
        hideLoading();
        switch (msg.what) {
            case MSG_LOAD_DETAIL:
                try {
                    // A null courseDetail leaves every section as it was, but the finally block
                    // still shows the scroll view.
                    if (courseDetail != null) {
                        titleText.setText(courseDetail.coursewareName);
                        dateText.setText(courseDetail.createDate);
                        // Any value other than "0", including null, counts as favorited.
                        isFavorited = !"0".equals(courseDetail.isFollowed);
                        favoriteButton.setImageResource(isFavorited ? R.drawable.on : R.drawable.off );
                        
                        audioItems = JsonUtils.bindDataList(courseDetail.audioList, CourseAudioModel.class);
                        videoItems = JsonUtils.bindDataList(courseDetail.videoList, CourseVideoModel.class);
                        
                        // Only the playing item's query string, if it has one, is stripped, so the
                        // course item whose URL starts with that base takes over the live playback state.
                        if (playingAudio != null && courseWareId.equals(playingAudio.courseWareId)) {
                         // 取得播放的链接
                            final String url = playingAudio.url.split("\\?")[0];
                         // 在课程列表里把播放时间和初始位置和进度条和当前状态赋值过去，更新给handler用。
                            for (int i = 0, len = audioItems.size(); i < len; i++) {
                                // Only the first matching item takes the playing state; the loop
                                // stops there.
                                if (audioItems.get(i).url.startsWith(url)) {
                                    audioItems.get(i).current = playingAudio.current;
                                    audioItems.get(i).duration = playingAudio.duration;
                                    audioItems.get(i).percent = playingAudio.percent;
                                    audioItems.get(i).playingState = playingAudio.playingState;
                                    audioItems.get(i).progress = playingAudio.progress;
                                    audioItems.get(i).title = playingAudio.title;
                                    audioItems.get(i).courseWareId = playingAudio.courseWareId;
                                    
                                    // The receiver gets the list item itself, the object now held
                                    // in audioItems, rather than the intent's copy.
                                    playReceiver.setPlayingAudio(audioItems.get(i));
                                    break;
                                }
                            }
                        } else {
                            // Audio from another course is dropped. When the course matches but no
                            // item does, playingAudio keeps the intent's copy.
                            playingAudio = null;
                        }
                        
                        if (audioItems != null && audioItems.size() > 0) {
                            // The header is added only when there is audio, and so it sits above a
                            // non-empty list.
                            audioList.addHeaderView(headerView);
                            audioAdapter.setData(audioItems);
                            CommonUtil.setListViewHeight(audioList);
                            audioSection.setVisibility(View.VISIBLE);
                        } else {
                            audioSection.setVisibility(View.GONE);
                        }
                        if (videoItems != null && videoItems.size() > 0) {
                            // A ViewStub can inflate only once. A second inflate throws
                            // IllegalStateException, which the surrounding catch takes.
                            videoStub.inflate();
                            videoAdapter.setData(videoItems);
                            gridView.setVisibility(View.VISIBLE);
                            videoSection.setVisibility(View.VISIBLE);
                        } else {
                            gridView.setVisibility(View.GONE);
                            videoSection.setVisibility(View.GONE);
                        }
                            // Empty before-video text hides its WebView and makes the divider
                            // INVISIBLE, so the divider still keeps its space.
                            if (!StringUtils.isNull(courseDetail.textBeforeVideo)) {
                                beforeVideoWebView.loadData(courseDetail.textBeforeVideo, "text/html;charset=UTF-8", null);
                                beforeVideoWebView.setVisibility(View.VISIBLE);
                                beforeVideoDivider.setVisibility(View.VISIBLE);
                            } else {
                                beforeVideoWebView.setVisibility(View.GONE);
                                beforeVideoDivider.setVisibility(View.INVISIBLE);
                            }
                            
                            // Loaded without an emptiness check; this WebView's visibility is not
                            // changed here.
                            afterVideoWebView.loadData(courseDetail.textAfterVideo, "text/html;charset=UTF-8", null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on a null detail and on an exception alike, so the content
                    // never stays hidden.
                    scrollView.setVisibility(View.VISIBLE);
                }
                break;
                
            case MSG_FAVORITE_TOAST:
                // Reads isFavorited as it stands, so the toast reports the state after the click's
                // flip.
                ToastUtil.showMessage(this, isFavorited ? "收藏成功" : "取消收藏");
                break;
                
            case MSG_FAVORITE_TOGGLE:
                // Flips the flag and the icon as a click does, but sends no request.
                isFavorited = !isFavorited;
                favoriteButton.setImageResource(isFavorited ? R.drawable.on : R.drawable.off );
                break;
        }
    }
    
    /** 声明处理加载详情的消息 */
    private final int MSG_LOAD_DETAIL = 3001;
    /** 声明处理收藏或取消收藏Toast消息 */
    private final int MSG_FAVORITE_TOAST = 3002;
    /** 声明处理收藏或取消收藏Toggle消息 */
    private final int MSG_FAVORITE_TOGGLE = 3003;
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selector:
                // The icon flips before the request is sent. The status sent is the new one: "1"
                // adds the favorite and "0" removes it.
                isFavorited = !isFavorited;
                favoriteButton.setImageResource(isFavorited ? R.drawable.on : R.drawable.off );
                
                final HashMap<String, Object> params = new HashMap<String, Object>(2);
                // This call uses the key "coursewareId", unlike the "courseWareId" key in the
                // detail request.
                params.put("coursewareId", courseWareId);
                params.put("status", isFavorited ? "1" : "0");
                final String request = JsonrpcUtil.getPostDataByObject("1", "fa.courseware_follow_status", params);
                doAsync(new FavoriteRequest(this, this, request));
                
                break;
            default:
                break;
        }
    }
    
    @Override
    protected final boolean handleBackPressed() {
        // Going back flips isFavorited and its icon once more through MSG_FAVORITE_TOGGLE, without
        // any request. The return value is whatever the base class decides.
        sendMessage(MSG_FAVORITE_TOGGLE);
        return super.handleBackPressed();
    }
    
    /** 将毫秒数格式化为 HH:mm:ss */
    static String formatTime(int millis) {
        // Sets GMT on this formatter only, as MediaPlayService.formatTime does, so 0 ms formats as
        // 00:00:00 and the process's default time zone is left alone.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // DateFormat.format(Object) takes a Number as milliseconds, so 3,725,000 gives "01:02:05".
        // HH wraps at 24 hours, so 90,000,000 (25 h) gives "01:00:00".
        return format.format(Integer.valueOf(millis));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and pairs with the registerReceiver call in onCreate.
        unregisterReceiver(playReceiver);
    }
    
    /** 正在播放的音频对象 */
    CourseAudioModel playingAudio = null;
}
