/*
 * Lists the page's policyList, read live from the activity, so list changes show once the adapter
 * is notified. Tapping a row's contract button opens a PDF already on disk or starts a download
 * first.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.PolicyListModel;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.PDFUtil;
import com.elravo.king.framework.util.StringUtils;

/**
 * 保单流水: 保单号、标签、保额、总收益、创建时间; 有合同地址时可查看保险合同 (下载后用PDF阅读器打开)
 */
class PolicyAdapter extends BaseAdapter {

	private final ProjectPolicyActivity activity;

	PolicyAdapter(ProjectPolicyActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.policyList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.policyList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are reused, and every field below is set on each bind so a reused row shows no
			// stale data.
			convertView = LayoutInflater.from(activity).inflate(R.layout.policy_list_item, parent, false);
		}
		final PolicyListModel model = activity.policyList.get(position);
		((TextView) convertView.findViewById(R.id.policy_no)).setText(model.getBillNo());
		TextView label = (TextView) convertView.findViewById(R.id.policy_label);
		label.setText(model.getLabel());
		// An empty label is hidden, so rows without one leave no blank gap.
		label.setVisibility(StringUtils.isEmpty(model.getLabel()) ? View.GONE : View.VISIBLE);
		((TextView) convertView.findViewById(R.id.policy_value)).setText(model.getValue() + "万");
		((TextView) convertView.findViewById(R.id.policy_revenue)).setText(model.getTotalRevenue() + "元");
		((TextView) convertView.findViewById(R.id.policy_time)).setText(model.getCreatedTime());
		View contract = convertView.findViewById(R.id.policy_contract);
		contract.setVisibility(StringUtils.isEmpty(model.getContractUrl()) ? View.GONE : View.VISIBLE);
		// A new listener is set on every bind so it holds this position's model, not the one from
		// the row's earlier use.
		contract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = model.getContractUrl();
				// The file name is derived from the URL, so the same contract always maps to the
				// same path, and the path is kept on the activity for the download.
				activity.file = FileSystemUtil.createFilePath(activity, "download", FileSystemUtil.getMd5FileName(url, "pdf"));
				// 已下载过的直接打开, 否则下载完成后由页面打开
				if (activity.file.exists()) {
					PDFUtil.openPdfReader(activity, activity.file);
				} else {
					// The download runs off the main thread as an inner Download of the activity.
					new Thread(activity.new Download(activity.file, url)).start();
				}
			}
		});
		return convertView;
	}
}
