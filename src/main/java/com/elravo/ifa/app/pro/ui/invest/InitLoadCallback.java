/*
 * Parses the three-part batch reply into local results and swaps them into ProjectPolicyActivity
 * only when all three arrived, so the page never mixes old and new parts. Every outcome is
 * reported by calling the page's handleMessage directly with 1999 or 2002, after resultParts has
 * been set for the page to read.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.os.Message;

import com.elravo.ifa.app.pro.model.invest.InvestDetailModel;
import com.elravo.ifa.app.pro.model.invest.PolicyListModel;
import com.elravo.ifa.app.pro.model.invest.ProjectAttribute;
import com.elravo.ifa.app.pro.model.invest.TradeListModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.StringUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 项目详情的首次加载: 资产详情(2020)、交易列表(2021)、保单列表(2022)一批请求。
 * 三部分都解析成功时换掉页面数据, 发 1999; 否则发 2002, 要提示的文字在 resultParts[1]。
 */
class InitLoadCallback extends BaseActivity.MultiRequest {

	private final ProjectPolicyActivity activity;

	/** host 是发出请求的页面 */
	InitLoadCallback(ProjectPolicyActivity activity, BaseActivity host, String api) {
		// MultiRequest is an inner class of BaseActivity, so its constructor needs host as the
		// enclosing instance, which this qualified super call supplies.
		host.super(api, false);
		this.activity = activity;
	}

	/** 把消息交给页面的 handleMessage (应答已在主线程) */
	static void post(ProjectPolicyActivity activity, int what) {
		if (!activity.isFinishing()) {
			activity.handleMessage(Message.obtain(null, what));
		}
	}

	@Override
	protected void onSuccess(List<JSONObject> objBusinesses) {
		try {
			// [0] goes to the illegal-login check, [1] is the message text, and [2] goes with it
			// to doProcessErrorMessage.
			activity.resultParts = CommonUtil.getErrorMsg(objBusinesses);
			if (activity.doProcessIllegalLogin(activity.resultParts[0])) {
				return;
			}
			if (!StringUtils.isEmpty(activity.resultParts[1])) {
				activity.doProcessErrorMessage(activity.resultParts[2], activity.resultParts[1]);
				// 已提示过, 2002 不再提示
				activity.resultParts[1] = "";
				post(activity, 2002);
				return;
			}
			InvestDetailModel detail = null;
			List<ProjectAttribute> attributes = null;
			List<TradeListModel> trades = null;
			List<PolicyListModel> policies = null;
			for (JSONObject obj : objBusinesses) {
				JSONObject result = obj.optJSONObject("result");
				// A part without a result leaves its list null, which sends the whole batch to
				// 2002 below.
				if (result == null) {
					continue;
				}
				switch (obj.getInt("id")) {
				case 2020:
					detail = JsonUtils.bindData(result, InvestDetailModel.class);
					// attributes come from the detail's own detail field, so a null detail also
					// makes attributes null and fails the batch.
					attributes = detail == null ? null : JsonUtils.bindDataList(detail.detail, ProjectAttribute.class);
					break;
				case 2021:
					activity.transactionPage.count = Integer.parseInt(result.getJSONObject("pager").get("count").toString());
					trades = JsonUtils.bindDataList(result.getString("items"), TradeListModel.class);
					break;
				case 2022:
					activity.policyPage.count = Integer.parseInt(result.getJSONObject("pager").get("count").toString());
					policies = JsonUtils.bindDataList(result.getString("items"), PolicyListModel.class);
					break;
				default:
					break;
				}
			}
			if (attributes != null && trades != null && policies != null) {
				activity.investDetail = detail;
				// The lists are cleared and refilled rather than replaced, since the adapters read
				// these same list objects.
				activity.attributeList.clear();
				activity.attributeList.addAll(attributes);
				activity.tradeList.clear();
				activity.tradeList.addAll(trades);
				activity.policyList.clear();
				activity.policyList.addAll(policies);
				post(activity, 1999);
			} else {
				activity.resultParts[1] = "数据请求异常";
				post(activity, 2002);
			}
		} catch (Exception e) {
			// Any parse error, such as a count that is not a number or a missing items key, ends
			// here with the generic message.
			e.printStackTrace();
			activity.resultParts = new String[] { "", "数据请求异常", "" };
			post(activity, 2002);
		}
	}

	@Override
	protected void onFailure() {
		// The message is left empty here, and the base class's own onFailure still runs after the
		// post.
		activity.resultParts = new String[] { "", "", "" };
		post(activity, 2002);
		super.onFailure();
	}
}
