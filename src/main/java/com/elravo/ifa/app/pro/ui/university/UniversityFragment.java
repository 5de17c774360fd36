/*
 * Shows a paged, pull-to-refresh list of courseware for one categoryId, requested with
 * "fa.course_ware_list" in pages of pageSize items. loadCourses moves page according to the load
 * type, keeps the previous value in lastPage and starts CourseListRequest. Results come back as
 * message 3000, 3001 or 3002, which onHandleMessage uses to stop the spinners and turn loading the
 * next page on or off; onNetworkError rolls page back. getCourseView builds each row from the
 * courses list, reusing row views through CourseViewHolder.
 */
package com.elravo.ifa.app.pro.ui.university;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.UniversityCourseModel;
import com.elravo.ifa.app.pro.ui.view.XListView;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.image.ImageUtil;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonrpcUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 每个标签下的页面
 */
@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UniversityFragment extends BaseFragment implements View.OnClickListener {

    LayoutInflater inflater;
    private View rootView;

    /**
     * Used by the no-argument constructor; the other constructor stores whatever it is given, and
     * a null id becomes a null "courseId" parameter.
     */
    private String categoryId = "1"; //课程目录ID

    private XListView listView;
    private CourseListAdapter listAdapter;
    private RelativeLayout emptyView;
    List<UniversityCourseModel> courses = new ArrayList<UniversityCourseModel>(1);

    /**
     * Zero-based page index; lastPage is its value before the latest request and is restored when
     * that request fails.
     */
    int page = 0;
    int lastPage = 0;
    int pageSize = 10;
    int loadedCount = 0;

    /**
     * 课程页面
     */
    public UniversityFragment() {
        categoryId = "1"; //默认
    }

    public UniversityFragment(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * 生成课程列表的每一项
     */
    View getCourseView(int position, View convertView) {
        // A position past the end of courses gets null instead of a row.
        if (position >= courses.size()) {
            convertView = null;
        } else {
            CourseViewHolder holder;
            // Rows are inflated only when no recycled view is given, and the holder stored in the
            // tag lets recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(2130903144, null, false);
                holder = new CourseViewHolder(this);
                holder.coverImage = (ImageView) convertView.findViewById(2131165568);
                holder.nameText = (TextView) convertView.findViewById(2131165569);
                holder.descText = (TextView) convertView.findViewById(2131165570);
                holder.dateText = (TextView) convertView.findViewById(2131165571);
                convertView.setTag(holder);
            } else {
                holder = (CourseViewHolder) convertView.getTag();
            }
            UniversityCourseModel course = courses.get(position);
            ImageUtil.displayImage(holder.coverImage, course.getCoverImage());
            holder.nameText.setText(course.getCoursewareName());
            holder.descText.setText(course.getCoursewareDesc());
            holder.dateText.setText(course.getCreateDate());
        }
        return convertView;
    }

    /**
     * 请求课程列表
     *
     * @param loadType 刷新或加载下一页
     */
    void loadCourses(int loadType) {
        // Saved before any change. Example: on page 2 a 2002 load moves to page 3 with start 30;
        // if it fails, page goes back to 2.
        lastPage = page;
        // 2000 and 2001 both restart at page 0, and only 2000 shows the loading indicator; 2002
        // moves to the next page, and any other value asks for the current page again.
        if (loadType == 2000) {
            page = 0;
            showLoading();
        } else if (loadType == 2001) {
            page = 0;
        } else if (loadType == 2002) {
            page++;
        }
        HashMap<String, String> paramMap = new HashMap<String, String>(4);
        // start is an item offset: page 0 gives 0 and page 2 gives 20, each with limit 10.
        paramMap.put("start", page * pageSize + "");
        paramMap.put("limit", pageSize + "");
        // The category id goes out under the key "courseId".
        paramMap.put("courseId", categoryId);

        String url = JsonrpcUtil.getPostData("1", "fa.course_ware_list", paramMap);
        doAsync(new CourseListRequest(this, this, url, loadType));
    }

    @Override
    protected final void onHandleMessage(Message msg) {
        // The adapter is notified and both spinners stop whatever the code is, so the rows show
        // the current contents of courses.
        listAdapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
        //设置加载状态
        if (msg.what == 3000) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        } else if (msg.what == 3001) {
            // No more pages: load-more is turned off while pull-to-refresh stays on, so only a
            // refresh starts the paging again.
            LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
        } else if (msg.what == 3002) {
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            // The empty layout is attached here, and the list shows it while the adapter has no
            // rows; load-more stays on.
            listView.setEmptyView(emptyView);
        }
        hideLoading(); //隐藏等待提示
    }

    @Override
    protected final boolean onNetworkError() {
        // On failure both spinners are stopped and page goes back to what it was before the failed
        // load, so the same page is requested again.
        listView.stopRefresh();
        listView.stopLoadMore();
        page = lastPage;
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first load (2000) runs only when the view is first built; later calls reuse rootView
        // after detaching it from its old parent.
        if (rootView == null) {
            this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.layout_pulltorefresh_listview, container, false);

            listAdapter = new CourseListAdapter(this);

            //空页面
            emptyView = (RelativeLayout) rootView.findViewById(R.id.rl_list_view_empty_layout);
            emptyView.setOnClickListener(this);

            listView = (XListView) rootView.findViewById(R.id.lv_pull_refresh_list);
            listView.setAdapter(listAdapter);
            // Load-more starts off and is only turned on by a 3000 or 3002 message.
            listView.setPullLoadEnable(false);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            listView.setOnItemClickListener(new CourseItemClickListener(this));
            listView.setXListViewListener(new ListRefreshListener(this));

            loadCourses(2000);
        }
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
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
    public void onClick(View v) {
        // Only the empty layout registers this listener; a tap on it reloads from page 0 with the
        // loading indicator.
        switch (v.getId()){
            case R.id.rl_list_view_empty_layout:
                loadCourses(2000);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.c.a.b.a(pageTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b.b(pageTitle);
    }

    /**
     * Label sent from onResume and onPause; declared last but set at construction, so it is ready
     * before either runs.
     */
    private final String pageTitle = "课程列表";
}
