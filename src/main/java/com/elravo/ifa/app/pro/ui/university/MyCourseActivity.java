/*
 * Shows two course pages in two WebViews, courseWebView and localWebView, switched by two tabs,
 * and offers an edit mode for the course page. onCreate picks each URL from H5URL, using a runtime
 * value when it is set and a constant otherwise, copies the cookies for both, loads them and
 * records selectAll and clearSelection by name in handlerMethods. Toolbar clicks change the native
 * state and send commands into the course page through callJsHandler. Tab switches and selection
 * reports go through sendMessage to handleMessage. allSelected and the select-all label are kept
 * in step by every path that changes either one.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.R;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.CookieUtils;
import com.elravo.king.framework.util.StringUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 方舟学院学习 */
@SuppressLint("SetJavaScriptEnabled")
public class MyCourseActivity extends BaseHeadActivity {

    WebView courseWebView;
    /** 课程URL */
    private String courseUrl;
    
    private WebView localWebView;
    
    private String localUrl;
    
    private RelativeLayout normalToolbar;
    private RelativeLayout editToolbar;
    private RelativeLayout backLayout;
    
    /**
     * leftTab shows the course page and rightTab the local page; setTabSelected styles the pair.
     */
    private TextView leftTab;
    private TextView rightTab;
    ImageView editButton;
    private TextView selectAllText;
    private TextView actionText;
    private TextView doneButton;

    /**
     * Select messages only update the label and the flag and make no JS call. Tab messages swap
     * the visible WebView and show the edit button only on the course tab.
     */
    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == HANDLER_SELECT_ALL) {
            selectAllText.setText("全选");
            allSelected = true;
        } else if (msg.what == HANDLER_SELECT_CLEAR) {
            selectAllText.setText("全不选");
            allSelected = false;
        } else if (msg.what == HANDLER_START_COURSE) {
            editButton.setVisibility(View.VISIBLE);
            setTabSelected(true);
            courseWebView.setVisibility(View.VISIBLE);
            localWebView.setVisibility(View.GONE);
        } else if (msg.what == HANDLER_START_LOCAL) {
            editButton.setVisibility(View.GONE);
            setTabSelected(false);
            courseWebView.setVisibility(View.GONE);
            localWebView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("方舟学院学习");

        courseWebView = (WebView) this.findViewById(R.id.wv_course);
        localWebView = (WebView) this.findViewById(R.id.wv_local);
        
        normalToolbar = (RelativeLayout) this.findViewById(R.id.normal_title_bar);
        editToolbar = (RelativeLayout) this.findViewById(R.id.title_bar_after_edit);
        backLayout = (RelativeLayout) this.findViewById(R.id.back_layout);
        
        leftTab = (TextView) this.findViewById(R.id.course_book_edit_left);
        rightTab = (TextView) this.findViewById(R.id.course_book_edit_right);
        editButton = (ImageView) this.findViewById(R.id.img_edit);
        selectAllText = (TextView) this.findViewById(R.id.select_all);
        actionText = (TextView) this.findViewById(R.id.copy_or_del);
        doneButton = (TextView) this.findViewById(R.id.action_done);
        
        // These are the ids that onViewClick switches on.
        registerClickView(R.id.img_edit);
        registerClickView(R.id.course_book_edit_left);
        registerClickView(R.id.course_book_edit_right);
        registerClickView(R.id.select_all);
        registerClickView(R.id.action_done);
        registerClickView(R.id.back_layout);
        
        // Both WebViews get the same setup: no zoom, no saved form data, JavaScript on, hidden
        // scroll bars and no cache.
        WebSettings settings = courseWebView.getSettings();
        // 不支持缩放
        settings.setSupportZoom(false);
        // 不保存表单数据
        settings.setSaveFormData(false);
        // 支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 隐藏水平滚动条
        courseWebView.setHorizontalScrollBarEnabled(false);
        // 隐藏垂直滚动条
        courseWebView.setVerticalScrollBarEnabled(false);
        // 滚动条不自动淡出
        courseWebView.setScrollbarFadingEnabled(false);
        
        courseWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // Each WebView gets its own client, chrome client and long-click listener, each bound to
        // this activity.
        courseWebView.setWebViewClient(new CourseWebViewClient(this));
        courseWebView.setWebChromeClient(new CourseWebChromeClient(this));
        courseWebView.setOnLongClickListener(new CourseLongClickListener(this));
        
        WebSettings settings2 = localWebView.getSettings();
        // 不支持缩放
        settings2.setSupportZoom(false);
        // 不保存表单数据
        settings2.setSaveFormData(false);
        // 支持JavaScript
        settings2.setJavaScriptEnabled(true);
        // 隐藏水平滚动条
        localWebView.setHorizontalScrollBarEnabled(false);
        // 隐藏垂直滚动条
        localWebView.setVerticalScrollBarEnabled(false);
        // 滚动条不自动淡出
        localWebView.setScrollbarFadingEnabled(false);
        
        localWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        localWebView.setWebViewClient(new LocalWebViewClient(this));
        localWebView.setWebChromeClient(new LocalWebChromeClient(this));
        localWebView.setOnLongClickListener(new LocalLongClickListener(this));
        
        // A non-empty runtime URL in H5URL takes priority and the constant is the fallback.
        // localUrl is picked by the same rule.
        if (!StringUtils.isNull(H5URL.coursewareFollowedH5Url)) {
            courseUrl = H5URL.coursewareFollowedH5Url;
        } else {
            courseUrl = H5URL.COURSEWARE_FOLLOWED_H5;
        }
        
        if (!StringUtils.isNull(H5URL.coursewareReadedH5Url)) {
            localUrl = H5URL.coursewareReadedH5Url;
        } else {
            localUrl = H5URL.COURSEWARE_READED_H5;
        }
        
        // Cookies are written before loadUrl so that the first page request already carries them.
        syncCookie(this, courseUrl);
        syncCookie(this, localUrl);
        
        courseWebView.loadUrl(courseUrl);
        localWebView.loadUrl(localUrl);
        
        try {
            // Looks the JS handlers' methods up by name through reflection; the web view client
            // calls them when the page sends "selectAll" or "selectClear".
            Method method = this.getClass().getDeclaredMethod("selectAll", null);
            // The map keys are the page's names, so "selectClear" maps to clearSelection. If a
            // method is missing, only the stack trace is printed and the map holds fewer entries.
            handlerMethods.put("selectAll", method);
            Method method2 = this.getClass().getDeclaredMethod("clearSelection", null);
            handlerMethods.put("selectClear", method2);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    private boolean loadedFlag = true;
    
    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs.
        courseWebView.destroy();
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        courseWebView.onPause();
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        courseWebView.onResume();
    }
    
    /** 向页面写入cookie */
    private static void syncCookie(Context context, String url) {
        // createInstance comes first because CookieSyncManager.getInstance throws until an
        // instance exists. sync then flushes the cookie store.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie string for this URL comes from CookieUtils and is set for that same URL.
        cookieManager.setCookie(url, CookieUtils.getCookie(url));
        CookieSyncManager.getInstance().sync();
    }
    
    @Override
    public final void onViewClick(int id) {
        super.onViewClick(id);
        switch (id) {
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.img_edit:
                // Entering edit mode swaps the toolbars, resets the label to "全选" with allSelected
                // true, and tells the page "editCollect".
                normalToolbar.setVisibility(View.GONE);
                editToolbar.setVisibility(View.VISIBLE);
                
                allSelected = true;
                selectAllText.setText("全选");
                try {
                    callJsHandler("editCollect");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
                
            case R.id.course_book_edit_left:
                sendMessage(HANDLER_START_COURSE);
                break;

            case R.id.course_book_edit_right:
                sendMessage(HANDLER_START_LOCAL);
                break;
                
            case R.id.select_all:
                // When allSelected is true, the label reads "全选" and this tap selects everything.
                // The label then turns to "全不选", and the next tap sends "selectClear".
                if (allSelected) {
                    allSelected = false;
                    selectAllText.setText("全不选");
                    try {
                        callJsHandler("selectAll");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    allSelected = true;
                    selectAllText.setText("全选");
                    try {
                        callJsHandler("selectClear");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                
            case R.id.action_done:
                // Leaving edit mode restores the normal toolbar and tells the page "doneCollect".
                normalToolbar.setVisibility(View.VISIBLE);
                editToolbar.setVisibility(View.GONE);
                
                try {
                    callJsHandler("doneCollect");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
   }
    
    /**
     * 是否全选
     */
    private boolean allSelected = true;
    /**
     * JS 处理器名对应的方法
     */
    Map<String, Method> handlerMethods = new HashMap<String, Method>();
    
    /**
     * 调用 JS 端的处理器
     */
    private void callJsHandler(String data) throws JSONException {
        // An empty or null name gives "{}" with no handlerName.
        JSONObject obj = new JSONObject();
        if (!StringUtils.isNull(data)) {
            obj.put("handlerName", data);
        }
        String messageJSON = obj.toString();
        // Backslashes are escaped first; escaping them later would double the backslashes added
        // for the quotes. The result goes inside a single-quoted JS string, which needs escapes
        // for both quote kinds, line breaks, form feed and U+2028/U+2029.
        messageJSON = messageJSON.replace("\\", "\\\\");
        messageJSON = messageJSON.replace("\"", "\\\"");
        messageJSON = messageJSON.replace("'", "\\'");
        messageJSON = messageJSON.replace("\n", "\\n");
        messageJSON = messageJSON.replace("\r", "\\r");
        messageJSON = messageJSON.replace("\f", "\\f");
        messageJSON = messageJSON.replace("\u2028", "\\u2028");
        messageJSON = messageJSON.replace("\u2029", "\\u2029");
        // For "selectAll" the command is
        // ifaBridge._handleMessageFromObjC('{\"handlerName\":\"selectAll\"}'), passed as a
        // javascript: URL.
        String javascriptCommand = "ifaBridge._handleMessageFromObjC('" + messageJSON + "')";
        LogDebugger.debug(logTag, "jsString" + javascriptCommand);
        
        // Commands go only to courseWebView, never to localWebView.
        courseWebView.loadUrl("javascript:" + javascriptCommand);
    }
    
    static String logTag = "MyCourseActivity";
    private static String bridgeName = "noah";
    private static String queueMessageKey = "__WVJB_QUEUE_MESSAGE__";
    
    /**
     * Both methods reach the UI through sendMessage, so the label and allSelected change in
     * handleMessage.
     */
    public final void selectAll() {
        sendMessage(HANDLER_SELECT_ALL);
    }
    public final void clearSelection() {
        sendMessage(HANDLER_SELECT_CLEAR);
    }
    
    /** 全选 */
    private final int HANDLER_SELECT_ALL = 8000;
    /** 全不选 */
    private final int HANDLER_SELECT_CLEAR = 8001;
    /** 启动在线课程 */
    private final int HANDLER_START_COURSE = 8002;
    /** 启动本地课程 */
    private final int HANDLER_START_LOCAL = 8003;

    /**
     * true highlights the left tab with blue text on the selected background and sets the right
     * tab to white text on a transparent background. false is the mirror image, with gray_tab_bg
     * on the right tab.
     */
    private void setTabSelected(boolean selected) {
        if (selected) { // 显示在线
            leftTab.setTextColor(Color.parseColor("#3e60ac"));
            leftTab.setBackgroundResource(R.drawable.gray_tab_selected_bg);
            
            rightTab.setTextColor(Color.parseColor("#ffffff"));
            rightTab.setBackgroundColor(Color.parseColor("#00000000"));
        } else { // 显示本地
            leftTab.setTextColor(Color.parseColor("#ffffff"));
            leftTab.setBackgroundColor(Color.parseColor("#00000000"));
            
            rightTab.setTextColor(Color.parseColor("#3e60ac"));
            rightTab.setBackgroundResource(R.drawable.gray_tab_bg);
        }
    }
}
