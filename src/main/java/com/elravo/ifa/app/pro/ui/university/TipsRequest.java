/*
 * Request for the home tips. A successful response's result object is bound into the fragment's
 * tipsModel. Message 2001 then goes through the fragment's handler, so the page reacts on the main
 * thread.
 */
package com.elravo.ifa.app.pro.ui.university;

import com.elravo.ifa.app.pro.model.TipsModel;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.JsonUtils;

import java.util.Map;

/**
 * 提示信息 (fa.tips): 存入tipsModel, 收起下拉刷新 (2001)
 */
class TipsRequest extends BaseFragment.Request {
    final UniversityMainFragment fragment;

    TipsRequest(UniversityMainFragment fragment, BaseFragment outer, String url) {
        // Request is an inner class of BaseFragment, so it must be created with outer as its
        // enclosing instance.
        outer.super(url, false);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        fragment.tipsModel = JsonUtils.bindData(map.get("result"), TipsModel.class);
        fragment.handler.sendEmptyMessage(2001);
    }
}
