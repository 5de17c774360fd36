package com.elravo.ifa.app.pro.ui.invest;

import com.elravo.ifa.app.pro.model.invest.PolicyListModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 保单列表 (order.policy_list) 的一页: mode 2007 换掉列表, 其他追加; 成功发 2007, 失败发 2008。
 */
class PolicyCallback extends BaseActivity.Request {

	private final ProjectPolicyActivity activity;
	private final int mode;

	/** host 是发出请求的页面 */
	PolicyCallback(ProjectPolicyActivity activity, BaseActivity host, String api, int mode) {
		host.super(api, false);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected void onSuccess(Map<?, ?> map) {
		try {
			JSONObject body = new JSONObject(map.get("result").toString());
			activity.policyPage.count = Integer.parseInt(body.getJSONObject("pager").get("count").toString());
			List<PolicyListModel> models = JsonUtils.bindDataList(body.getString("items"), PolicyListModel.class);
			if (models != null) {
				if (mode == 2007) {
					activity.policyList.clear();
				}
				activity.policyList.addAll(models);
				InitLoadCallback.post(activity, 2007);
			} else {
				activity.resultParts = new String[] { "", "数据请求异常", "" };
				InitLoadCallback.post(activity, 2008);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.resultParts = new String[] { "", "数据请求异常", "" };
			InitLoadCallback.post(activity, 2008);
		}
	}

	@Override
	protected void onFailure(Map<?, ?> map) {
		// 错误由基类提示
		activity.resultParts = new String[] { "", "", "" };
		InitLoadCallback.post(activity, 2008);
		super.onFailure(map);
	}
}
