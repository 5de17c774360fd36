/*
 * Handles the combined response of several home-page calls. Each returned object is matched by its
 * "id", and its "result" is bound into the matching fragment field. A message is then sent to the
 * fragment's handler, so the UI updates on that handler's thread; ids other than the three listed
 * are ignored.
 */
package com.elravo.ifa.app.pro.ui.university;

import com.elravo.ifa.app.pro.model.ADModel;
import com.elravo.ifa.app.pro.model.CourseCategoryModel;
import com.elravo.ifa.app.pro.model.UniversityAllCourseModel;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.JsonUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 首页数据的一批请求: 3009 轮播图 (2002), 3010 课程目录 (2003), 3011 最新课程 (2004);
 * 出错的一项不处理, 只收起下拉刷新 (1999)
 */
class HomeDataRequest extends BaseFragment.MultiRequest {
    final UniversityMainFragment fragment;

    HomeDataRequest(UniversityMainFragment fragment, BaseFragment outer, String url) {
        outer.super(url, false);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(List<JSONObject> objBusinesses) {
        for (JSONObject obj : objBusinesses) {
            Object result = obj.opt("result");
            String id = obj.optString("id");
            // A missing result sends 1999 instead of data, and the loop continues, so other
            // entries in the same batch still update.
            if (result == null) {
                fragment.handler.sendEmptyMessage(1999);
            } else if ("3009".equals(id)) {
                fragment.adList = JsonUtils.bindDataList(result, ADModel.class);
                fragment.handler.sendEmptyMessage(2002);
            } else if ("3010".equals(id)) {
                fragment.categories = JsonUtils.bindDataList(result, CourseCategoryModel.class);
                fragment.handler.sendEmptyMessage(2003);
            } else if ("3011".equals(id)) {
                fragment.allCourses = JsonUtils.bindDataList(result, UniversityAllCourseModel.class);
                fragment.handler.sendEmptyMessage(2004);
            }
        }
    }

    @Override
    protected void onNetworkError() {
        super.onNetworkError();
        // A network error also sends only 1999, leaving the previously loaded lists unchanged.
        fragment.handler.sendEmptyMessage(1999);
    }
}
