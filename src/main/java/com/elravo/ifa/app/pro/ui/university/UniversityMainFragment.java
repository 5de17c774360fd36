/*
 * Builds the university home page from one batched request that loadHomeData sends for banner ads,
 * top-level course categories and the newest courses per category. onHandleMessage then rebuilds
 * the banner, the category cards or the course sections from adList, categories and allCourses,
 * depending on the message code. Category cards and "more" links open UniversityActivity with a
 * category's id and name, and the title button opens MyCourseActivity. Banner auto-run follows
 * onStart and onStop, and a receiver for the "isplay" broadcast is registered in onActivityCreated
 * and unregistered in onDestroy.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ADModel;
import com.elravo.ifa.app.pro.model.CourseAudioModel;
import com.elravo.ifa.app.pro.model.CourseCategoryModel;
import com.elravo.ifa.app.pro.model.NewsModel;
import com.elravo.ifa.app.pro.model.QueryStockModel;
import com.elravo.ifa.app.pro.model.StudioInfoModel;
import com.elravo.ifa.app.pro.model.TipsModel;
import com.elravo.ifa.app.pro.model.UniversityAllCourseModel;
import com.elravo.ifa.app.pro.model.UniversityCourseModelFirst;
import com.elravo.ifa.app.pro.ui.view.AudioMarqueeTextView;
import com.elravo.ifa.app.pro.ui.view.BannerView;
import com.elravo.ifa.app.pro.ui.view.MyselfGridView;
import com.elravo.ifa.app.pro.ui.view.TipsView;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.image.ImageUtil;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方舟大学首页
 */
public class UniversityMainFragment extends BaseFragment {

    private View rootView;

    TipsView tipsView;
    private TextView categoryTitleView; //课程标题

    private PullToRefreshScrollView refreshView;
    private BannerView bannerView;
    private LinearLayout categoryContainer;
    private TextView categoryNameView;
    private RelativeLayout categoryLayout;
    private ImageView categoryImageView;

    private LinearLayout courseContainer;
    private MyselfGridView courseGrid;



    private ImageView myCourseButton;
    private TextView moreButton;

    CourseAudioModel audioModel; //正在播放的课程MP3
    private List<QueryStockModel> stockList = null;
    private StudioInfoModel studioInfo = null;

    private String currentTag = "";
    TipsModel tipsModel;


    /**
     * Read by message 2002, so it must be filled before that message arrives; categories feeds
     * 2003 and allCourses feeds 2004 the same way.
     */
    List<ADModel> adList = new ArrayList<ADModel>();
    List<CourseCategoryModel> categories = new ArrayList<CourseCategoryModel>(1); //课程类型列表
    List<UniversityAllCourseModel> allCourses = new ArrayList<UniversityAllCourseModel>(1);
    private List<NewsModel> newsList = new ArrayList<NewsModel>();

    private String pageName = "方舟大学首页";
    private boolean loaded = false;

    //音频栏
    View audioPanel;
    AudioMarqueeTextView audioMarquee;
    private ImageView audioIcon;
    ImageView equalizerIcon; //动画效果
    /**
     * Taken from audioIcon's background in onCreateView, so that background must be an
     * AnimationDrawable or the cast fails with ClassCastException.
     */
    AnimationDrawable equalizerAnimation;

    /**
     * 获取提示信息
     */
    void loadTips() {
        // Tips are asked with no parameters, unlike the other requests on this page.
        String url = JsonrpcUtil.getPostData("1", "fa.tips", new HashMap<String, String>(0));
        doAsync(new TipsRequest(this, this, url));
    }

    /**
     * 打开指定课程目录
     */
    void openCategory(CourseCategoryModel category) {
        // Id and name go out under "courseid" and "coursename", the keys UniversityActivity reads.
        Intent intent = new Intent();
        intent.setClass(getActivity(), UniversityActivity.class);
        intent.putExtra("courseid", category.getCategoryId());
        intent.putExtra("coursename", category.getCategoryName());
        startActivity(intent);
    }

    /**
     * 获取首页数据,包括轮播图、课程目录分类和最新课程
     */
    void loadHomeData(int loadType) {
        // 456 is the first load from onCreateView and is the only type that shows the loading
        // indicator; any other type loads without it.
        if (loadType == 456) {
            showLoading(); //此处显示等待提示
        }
        //方法分类
        ArrayList<String> tradeList = new ArrayList<String>(3);
        // Index i of tradeList, methodList and paramList together describe one call, so the three
        // lists must keep the same order and length; for example index 1 pairs "3010" with
        // "fa.course_ware_category" and category=0.
        tradeList.add("3009");  //轮播图
        tradeList.add("3010");  //课程目录分类
        tradeList.add("3011"); //最新课程

        //方法
        ArrayList<String> methodList = new ArrayList<String>(2);
        // The initial capacity of 2 is only a starting size; the list grows to hold all three
        // methods.
        methodList.add("common.ad_list");
        methodList.add("fa.course_ware_category");
        methodList.add("fa.course_ware_index");

        //方法参数
        ArrayList<Map<String, String>> paramList = new ArrayList<Map<String, String>>(3);
        Map<String, String> positionMap = new HashMap<String, String>(); //首页
        positionMap.put("position", "COLLEGE_INDEX");
        Map<String, String> courseCategoryMap = new HashMap<String, String>(); //课程目录分类
        courseCategoryMap.put("category", "0");
        // Left empty, so "fa.course_ware_index" is sent with no parameters.
        Map<String, String> indexMap = new HashMap<String, String>();
        paramList.add(positionMap);
        paramList.add(courseCategoryMap);
        paramList.add(indexMap);

        String url = JsonrpcUtil.getPostData(tradeList, methodList, paramList);
        doAsync(new HomeDataRequest(this, this, url));
    }

    /**
     * 打开我的课程
     */
    void openMyCourses() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MyCourseActivity.class);
        startActivity(intent);
    }

    @Override
    protected final void onHandleMessage(Message msg) {
        // The loading indicator is hidden first, then the page-specific codes are applied.
        hideLoading(); //隐藏等待提示
        // 1999 and 2001 only end the pull-to-refresh animation, 2002 also rebuilds the banner, and
        // 2003 and 2004 rebuild their sections without ending it.
        switch (msg.what) {
            case 1999:
                refreshView.onRefreshComplete();
                break;
            case 2001:
                refreshView.onRefreshComplete();
                break;
            //banner列表刷新
            case 2002:
                refreshView.onRefreshComplete();
                if (adList != null && adList.size() > 0) {
                    // Old banner bitmaps are recycled before the pager is resized to the ad count;
                    // with 4 ads it gets 4 pages, and page i shows ad i's image.
                    bannerView.recycledBannerBitmap();
                    bannerView.setPagerLayout(adList.size());
                    for (int i = 0; i < adList.size(); i++) {
                        bannerView.setBannerImage(i, adList.get(i).getImageUrl());
                        bannerView.setBannerClickListener(new BannerClickListener(this));
                    }
                }
                break;
            //课程目录
            case 2003:
                if (categories != null && categories.size() > 0) {
                    // Old cards are removed so a refresh replaces them; each card gets weight 1.0,
                    // so for example 4 categories share the row in equal quarters.
                    categoryContainer.removeAllViews();
                    int categoryNum = categories.size();
                    for (int i = 0; i < categoryNum; i++) {
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        View view = getActivity().getLayoutInflater().inflate(R.layout.university_home_category_cell, null, false);
                        CourseCategoryModel category = categories.get(i);
                        // These fields are overwritten for each card and afterwards point at the
                        // last card's views.
                        categoryNameView = (TextView) view.findViewById(R.id.tv_category);
                        categoryImageView = (ImageView) view.findViewById(R.id.iv_category_image);
                        categoryLayout = (RelativeLayout) view.findViewById(R.id.rl_category_container);
                        categoryNameView.setText(category.getCategoryName());
                        // Each card's listener is built with its own category, so a tap opens the
                        // category shown on that card.
                        categoryLayout.setOnClickListener(new CategoryCardClickListener(this, category));
                        ImageUtil.displayImage(categoryImageView, category.getImgUrl());
                        categoryContainer.addView(view, i, llp);
                        categoryContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty category list hides the whole card row.
                    categoryContainer.setVisibility(View.GONE);
                }
                break;
            //课程
            case 2004:
                // With no courses, the sections already shown are left as they are, because
                // removeAllViews runs only inside this branch.
                if (allCourses != null && allCourses.size() > 0) {
                    int categoryNum = allCourses.size();
                    courseContainer.removeAllViews();

                    for (int i = 0; i < categoryNum; i++) {
                        View view = getActivity().getLayoutInflater().inflate(R.layout.university_home_course_cell, null, false);
                        categoryTitleView = (TextView) view.findViewById(R.id.tv_column);
                        moreButton = (TextView) view.findViewById(R.id.tv_more);
                        courseGrid = (MyselfGridView) view.findViewById(R.id.gv_college);

                        String tempId = allCourses.get(i).getCategoryId();
                        String tempName = allCourses.get(i).getCategoryName();
                        categoryTitleView.setText(tempName);
                        moreButton.setOnClickListener(new CategoryMoreClickListener(this, tempId, tempName));

                        // Each section parses its own article data into UniversityCourseModelFirst
                        // items and gets its own grid adapter.
                        List<UniversityCourseModelFirst> tempCourses = JsonUtils.bindDataList(allCourses.get(i).getArticle(), UniversityCourseModelFirst.class);
                        LogDebugger.debug("university", "templist" + tempCourses.size());

                        CourseGridAdapter gridAdapter = new CourseGridAdapter(getActivity());
                        courseGrid.setAdapter(gridAdapter);
                        // The list is assigned after setAdapter, and notifyDataSetChanged makes
                        // the grid pick it up.
                        gridAdapter.courses = tempCourses;
                        gridAdapter.notifyDataSetChanged();
                        courseGrid.setOnItemClickListener(new GridItemClickListener(this));
                        courseContainer.addView(view);
                    }

                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered once the activity exists and unregistered in onDestroy, so this receiver gets
        // "isplay" broadcasts for the fragment's whole life.
        IntentFilter intentFilter = new IntentFilter();
        //添加action事件
        intentFilter.addAction("isplay");
        //注册intentFilter
        getActivity().registerReceiver(playStateReceiver, intentFilter);
    }

    //播放状态监听广播器
    private PlayStateReceiver playStateReceiver = new PlayStateReceiver(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout, the listeners, the first load (456) and the banner size are set up only when
        // the view is first built.
        if (rootView == null) {
            //页面
            rootView = inflater.inflate(R.layout.university_home_content, container, false);
            //广告
            bannerView = (BannerView) rootView.findViewById(R.id.university_adview);
            //课程目录标题
            categoryContainer = (LinearLayout) rootView.findViewById(R.id.ll_home_category_container);
            //课程
            courseContainer = (LinearLayout) rootView.findViewById(R.id.ll_college_container);
            //整体
            refreshView = (PullToRefreshScrollView) rootView.findViewById(R.id.college_main_pull_refresh_scrollview);
            //音频栏
            audioMarquee = (AudioMarqueeTextView) rootView.findViewById(R.id.tv_home_audio_marquee);
            //播放按钮
            audioIcon = (ImageView) rootView.findViewById(R.id.iv_home_audio_icon);
            //播放动画
            equalizerIcon = (ImageView) rootView.findViewById(R.id.iv_home_equalizer_icon);
            //播放动画
            equalizerAnimation = (AnimationDrawable) audioIcon.getBackground();
            //课程按钮
            myCourseButton = (ImageView) rootView.findViewById(R.id.iv_home_title_right);
            myCourseButton.setOnClickListener(new MyCourseClickListener(this));
            //课程悬浮框
            audioPanel = rootView.findViewById(R.id.rl_home_audio_panel);
            //课程悬浮框点击
            audioPanel.setOnClickListener(clickListener);

            loadHomeData(456);

            refreshView.setOnRefreshListener(new RefreshListener(this));

            // The banner height is the screen width divided by 2.5, so a 1080 px wide screen gives
            // a 432 px banner.
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            float ft = (float) width / 2.5f;
            int Height = (int) ft;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Height);
            bannerView.setLayoutParams(params);
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registerReceiver made in onActivityCreated.
        getActivity().unregisterReceiver(playStateReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b.a(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b.b(pageName);
        // Any autoScrollTask still queued on handler is dropped when the page pauses.
        handler.removeCallbacks(autoScrollTask);
        LogDebugger.debug("ABC TEST", "remove");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-run starts with each onStart and stops in onStop, so the banner only turns while
        // the page can be seen.
        bannerView.startBannerAutoRun();
    }

    @Override
    public void onStop() {
        super.onStop();
        bannerView.stopBannerAutoRun();
    }

    //点击监听
    View.OnClickListener clickListener = new AudioPanelClickListener(this);
    /**
     * These fields are built with this fragment during construction, so clickListener is already
     * set when onCreateView hands it to audioPanel.
     */
    Runnable autoScrollTask = new AutoScrollRunnable(this);
    Handler handler = new MessageHandler(this);
}
