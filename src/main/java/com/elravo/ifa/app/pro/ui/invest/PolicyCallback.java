/*
 * Binds one page of policies into activity.policyList and policyPage through PageCallback, with
 * 2007 as the done code, so mode 2007 reloads and other modes, such as 2006, append.
 */
package com.elravo.ifa.app.pro.ui.invest;

import com.elravo.ifa.app.pro.model.invest.PolicyListModel;
import com.elravo.king.framework.app.BaseActivity;

/**
 * 保单列表 (order.policy_list) 的一页: mode 2007 换掉列表, 其他追加; 成功发 2007, 失败发 2008。
 */
class PolicyCallback extends PageCallback<PolicyListModel> {

	/** host 是发出请求的页面 */
	PolicyCallback(ProjectPolicyActivity activity, BaseActivity host, String api, int mode) {
		super(activity, host, api, mode, activity.policyPage, activity.policyList, PolicyListModel.class, 2007, 2008);
	}
}
