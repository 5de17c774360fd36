package com.elravo.ifa.app.pro.ui.invest;

import com.elravo.ifa.app.pro.model.invest.TradeListModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.util.JsonUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 交易列表 (order.asset_transaction_list) 的一页: mode 2004 换掉列表, 其他追加; 成功发 2004, 失败发 2005。
 */
class TransactionCallback extends BaseActivity.Request {

	private final ProjectPolicyActivity activity;
	private final int mode;

	/** host 是发出请求的页面 */
	TransactionCallback(ProjectPolicyActivity activity, BaseActivity host, String api, int mode) {
		host.super(api, false);
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	protected void onSuccess(Map<?, ?> map) {
		try {
			JSONObject body = new JSONObject(map.get("result").toString());
			activity.transactionPage.count = Integer.parseInt(body.getJSONObject("pager").get("count").toString());
			List<TradeListModel> models = JsonUtils.bindDataList(body.getString("items"), TradeListModel.class);
			if (models != null) {
				if (mode == 2004) {
					activity.tradeList.clear();
				}
				activity.tradeList.addAll(models);
				InitLoadCallback.post(activity, 2004);
			} else {
				activity.resultParts = new String[] { "", "数据请求异常", "" };
				InitLoadCallback.post(activity, 2005);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.resultParts = new String[] { "", "数据请求异常", "" };
			InitLoadCallback.post(activity, 2005);
		}
	}

	@Override
	protected void onFailure(Map<?, ?> map) {
		// 错误由基类提示
		activity.resultParts = new String[] { "", "", "" };
		InitLoadCallback.post(activity, 2005);
		super.onFailure(map);
	}
}
