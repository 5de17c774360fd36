/*
 * Shared handling for one page of the transaction or policy list: it reads the pager count, binds
 * the items to type, then fills the given list and posts done or failed to the page. The caller
 * must set page.lastPage before the request, since every failure path copies it back into
 * currentPage.
 */
package com.elravo.ifa.app.pro.ui.invest;

import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目详情里一个列表的一页: mode 为 done 时换掉列表, 其他追加; 成功发 done, 失败发 failed,
 * 失败时页码回到这次加载之前。
 */
abstract class PageCallback<T> extends BaseActivity.Request {

	private final ProjectPolicyActivity activity;
	private final int mode;
	private final PageModel page;
	private final List<T> list;
	private final Class<T> type;
	private final int done;
	private final int failed;

	/** host 是发出请求的页面 */
	PageCallback(ProjectPolicyActivity activity, BaseActivity host, String api, int mode, PageModel page,
			List<T> list, Class<T> type, int done, int failed) {
		host.super(api, false);
		this.activity = activity;
		this.mode = mode;
		this.page = page;
		this.list = list;
		this.type = type;
		this.done = done;
		this.failed = failed;
	}

	@Override
	protected void onSuccess(Map<?, ?> map) {
		try {
			JSONObject body = new JSONObject(map.get("result").toString());
			// The total count is stored before binding, so it changes even when the items then
			// fail to bind.
			page.count = Integer.parseInt(body.getJSONObject("pager").get("count").toString());
			List<T> models = JsonUtils.bindDataList(body.getString("items"), type);
			if (models != null) {
				// A mode equal to done means a reload from the first page; e.g. with done 2004,
				// mode 2004 replaces the list and mode 2003 appends the next page.
				if (mode == done) {
					list.clear();
				}
				list.addAll(models);
				InitLoadCallback.post(activity, done);
			} else {
				activity.resultParts = new String[] { "", "数据请求异常", "" };
				putPageBack();
				InitLoadCallback.post(activity, failed);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.resultParts = new String[] { "", "数据请求异常", "" };
			putPageBack();
			InitLoadCallback.post(activity, failed);
		}
	}

	@Override
	protected void onFailure(Map<?, ?> map) {
		// 错误由基类提示
		activity.resultParts = new String[] { "", "", "" };
		putPageBack();
		InitLoadCallback.post(activity, failed);
		super.onFailure(map);
	}

	@Override
	protected void onNetworkError() {
		// A network error restores the page number but posts no message.
		putPageBack();
		super.onNetworkError();
	}

	private void putPageBack() {
		page.currentPage = page.lastPage;
	}
}
