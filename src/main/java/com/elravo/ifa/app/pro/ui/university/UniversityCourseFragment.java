/*
 * Fetches the course categories under categoryId with "fa.course_ware_category" when the view is
 * created and none are loaded yet. It then builds one UniversityFragment page per category in a
 * ViewPager, with a tab strip above it. CategoryRequest reports back as message 4001 or 4002; 4001
 * reads the categories field, so the list must already be filled by then. For 4002 a single
 * placeholder category made from this fragment's own id and name stands in, giving one page.
 * addCategoryTabs rebuilds the fragments, tabs and adapter together.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.CourseCategoryModel;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.widget.Indicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 方舟大学课程目录
 */
@SuppressLint("ValidFragment")
public class UniversityCourseFragment extends BaseFragment {

    private LayoutInflater inflater;
    private View rootView;
    Indicator indicator;

    ViewPager viewPager;
    private UniversityCourseAdapter pagerAdapter;
    /**
     * Pages handed to the adapter; addCategoryTabs clears and refills this same list on each
     * rebuild.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>(1);
    List<CourseCategoryModel> categories = new ArrayList<CourseCategoryModel>(1); //课程目录list
    /**
     * Index of the highlighted tab; it survives rebuilds, so addCategoryTabs marks the same index
     * as selected again.
     */
    int selectedIndex = 0;

    private String categoryId = "";
    private String categoryName = "";

    /**
     * Ends up holding only the last fragment created in the addCategoryTabs loop.
     */
    private Fragment currentFragment;

    /**
     * 选中指定位置的tab
     */
    void selectTab(int index) {
        // Every tab is set or cleared, so at most one stays selected; an index outside the tabs
        // clears them all.
        selectedIndex = index;
        for (int i = 0; i < indicator.getChildCount(); i++) {
            indicator.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * 设置tab数量和对应的fragmentAdapter
     */

    private void addCategoryTabs(List<CourseCategoryModel> categories) {
        // Cleared first so a rebuild replaces the old pages instead of appending to them.
        fragments.clear();
        //1、设置每个categoryId对应的fragment
        int categoryNum = categories.size();
        for (int i = 0; i < categoryNum; i++) {
            //每个fragment对应的categoryId
            currentFragment = new UniversityFragment(categories.get(i).getCategoryId());
            fragments.add(currentFragment);
        }

        //2、设置对应的tab数量

        //先清除已添加的tab
        indicator.removeAllViews();

        // The tab count comes from the field, not the parameter; the only shown caller passes the
        // field itself, so both are the same list.
        int num = this.categories.size();
        // With one category the page shows without any tab strip.
        if (num > 1) { //大于1个标签时才显示indicator
            for (int i = 0; i < num; i++) {
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                TextView tab = new TextView(getActivity());
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(5, 28, 5, 17);
                // A tab's id equals its page index i.
                tab.setId(i);
                tab.setTextSize(15);
                tab.setText(this.categories.get(i).getCategoryName());
                tab.setTextColor(getResources().getColorStateList(2131230881));
                //初始化选中状态
                if (selectedIndex == i) {
                    tab.setSelected(true);
                }
                tab.setOnClickListener(new TabClickListener(this));
                indicator.addView(tab, i, llp);
                indicator.setVisibility(View.VISIBLE);
            }
        } else {
            indicator.setVisibility(View.GONE); //只有一个标签时不显示indicator
        }

        //3、创建适配器
        pagerAdapter = new UniversityCourseAdapter(getChildFragmentManager(), fragments);

        //4、设置viewpager
        viewPager.setOffscreenPageLimit(1);
        // A new adapter over the same fragments list is set on each rebuild, and the offscreen
        // limit of 1 keeps one page built on each side of the current one.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its lookups are built once per instance and reused, and the reused view is
        // detached from its old parent because a View can have only one parent.
        if (rootView == null) {
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.layout_competition, container, false);

            indicator = (Indicator) rootView.findViewById(R.id.lis_indicator);
            viewPager = (ViewPager) rootView.findViewById(R.id.vp_viewpager);
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }

        // Fetches only while the list is empty, so coming back to a fragment that already has
        // categories sends no new request.
        if (categories.size() <= 0) {
            //获取课程目录
            showLoading();
            HashMap<String, String> paramMap = new HashMap<String, String>(1);
            paramMap.put("category", categoryId);
            String url = JsonrpcUtil.getPostData("1", "fa.course_ware_category", paramMap);
            doAsync(new CategoryRequest(this, this, url));
        }

        return rootView;
    }


    @Override
    protected final void onHandleMessage(Message msg) {
        if (msg.what == 4001) {
            //直接添加tab
            indicator.setTabCount(categories.size());
            addCategoryTabs(categories);
        } else if (msg.what == 4002) {  //没有目录时
            //默认添加一个tab用于显示no more data无更多数据
            if (categories != null) {
                categories.clear();
            } else {
                categories = new ArrayList<CourseCategoryModel>(1);
            }
            // Placeholder: one category with this fragment's id and name, so the pager still shows
            // one page where the course list can report that there is no data.
            CourseCategoryModel temp = new CourseCategoryModel();
            temp.setCategoryId(categoryId);
            temp.setCategoryName(categoryName);
            categories.add(temp);
            indicator.setTabCount(categories.size());
            addCategoryTabs(categories);
        }
        // Runs for every message, including codes other than 4001 and 4002.
        hideLoading(); //隐藏等待提示
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called with the same label here and in onPause.
        com.c.a.b.a("课程列表");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b.b("课程列表");
    }

    //切换监听
    public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

}
