/*
 * Lists the contracts of one asset. It posts order.asset_agreement with the id taken from the
 * "investId" extra and binds the items array into ContractModel rows. It then shows either the
 * list or an empty placeholder. Tapping a row that has a URL maps the URL to a pdf file name in a
 * "download" folder. An existing file triggers message 13; otherwise an async Download starts.
 * When a download finishes, the file kept in downloadFile is opened with PDFUtil.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.ContractModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.FileSystemUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.PDFUtil;
import com.elravo.king.framework.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * @Description:合同列表
 *
 */
public class ContractsActivity extends BaseHeadActivity{
	private static final int MSG_INIT_DATA = 2000;
	private static final int MSG_NETWORK_ERROR = 3002;

	private ArrayList<ContractModel> data = new ArrayList<ContractModel>();
	private ListView contract_list;
	private ContractAdapter contractAdapter;

	private String[] error_info = new String[2];
	
	private String assetId;//资产id
	/**
	 * Holds the file for the most recent tap; onDownloadFinished opens this field, not its own
	 * parameter.
	 */
	private File downloadFile;
	
	private LinearLayout ll_contract_no;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("查看合同");
		assetId = getIntent().getStringExtra("investId");
		initUI();
		initData();
	}
	
	private void initUI() {
		ll_contract_no = (LinearLayout) findViewById(R.id.ll_contract_no);
		contract_list = (ListView) findViewById(R.id.contract_list);
        contractAdapter = new ContractAdapter();
        contract_list.setAdapter(contractAdapter);
        contract_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ContractModel model = (ContractModel) ((Adapter) parent.getAdapter()).getItem(position);
				// Rows without a URL ignore taps.
				if(!StringUtils.isEmpty(model.url)){
					// The name is derived from the URL, so tapping the same contract again finds
					// the same file and skips the download.
					String fileName = FileSystemUtil.getMd5FileName(model.url, "pdf");
					downloadFile = FileSystemUtil.createFilePath(ContractsActivity.this, "download", fileName);
					//判断该文件是否已经下载过
					if(downloadFile.exists()){
						// 文件已下载
						sendMessage(13);
					}else{
						doAsync(new Download(downloadFile, model.url));
					}
				}
			}
        	
        });
	}
	
	private void initData() {
		doShowProgressBar();
		HashMap<String, Object> map = new HashMap<String, Object>(1);
		map.put("assetId", assetId);
		String postData = JsonrpcUtil.getPostDataByObject("1",
				"order.asset_agreement",map);
		
		doAsync(new BaseActivity.Request(postData, false) {

			@Override
			protected void onSuccess(Map<?, ?> m) {
				try {
					JSONObject json_result = new JSONObject(m.get("result")
							.toString());
					// A reply with no "items" entry is passed to bindDataList through opt; a null
					// result goes down the error path.
					List<ContractModel> model = JsonUtils.bindDataList(json_result
							.opt("items"), ContractModel.class);
					// On success the list is replaced in place so the adapter keeps reading the
					// same object.
					if (model != null) {
						data.clear();
						data.addAll(model);
						sendMessage(MSG_INIT_DATA);
					} else {
						// 数据请求异常
						error_info[1] = "数据请求异常";
						sendMessage(MSG_NETWORK_ERROR);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 数据请求异常
					error_info[1] = "数据请求异常";
					sendMessage(MSG_NETWORK_ERROR);
				}
			}

			@Override
			protected void onFailure(Map<?, ?> m) {
				// An empty error text means no toast; base failure handling then runs.
				error_info[1] = "";
				sendMessage(MSG_NETWORK_ERROR);
				super.onFailure(m);
			}
		});
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Any handled message ends the loading state started in initData.
		doHideProgressBar();
		switch (msg.what) {
		case MSG_INIT_DATA:
			// An empty list switches to the no-contract placeholder and hides the list; otherwise
			// the list is shown and refreshed.
			if(data.size() > 0){
				ll_contract_no.setVisibility(View.GONE);
				contract_list.setVisibility(View.VISIBLE);
				contractAdapter.notifyDataSetChanged();
			}else{
				ll_contract_no.setVisibility(View.VISIBLE);
				contract_list.setVisibility(View.GONE);
			}
			break;
		case MSG_NETWORK_ERROR:
			if (!StringUtils.isEmpty(error_info[1])) {
				doToast(error_info[1]);
			}
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onDownloadFinished(File file) {
		PDFUtil.openPdfReader(ContractsActivity.this, downloadFile);
	}
	
	class ContractAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null, though clicks only come from visible rows.
			return data.size() > position ? data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View view = null;
			// Out-of-range positions return a null view; valid ones reuse a tagged holder when a
			// recycled view is supplied.
			if (position < getCount()) {
				ViewHolderWorth holderInvest;
				if (null == convertView) {
					convertView = mLayoutInflater.inflate(R.layout.contract_list_item,
							null, false);
					holderInvest = new ViewHolderWorth(convertView);
					convertView.setTag(holderInvest);
				} else {
					holderInvest = (ViewHolderWorth) convertView.getTag();
				}
				
				ContractModel model = data
						.get(position);
				// Each row shows the contract name and its time text.
				holderInvest.contract_name.setText(model.name);
				holderInvest.contract_date.setText(model.time);
				
				view = convertView;
			}
			
			return view;
		}
	}
	
	/**
	 * Caches the name and date views of a contract row so lookups run once per inflated view.
	 */
	class ViewHolderWorth {
		TextView contract_name;
		TextView contract_date;
		public ViewHolderWorth(View root) {
			contract_name = (TextView) root.findViewById(R.id.contract_name);
			contract_date = (TextView) root.findViewById(R.id.contract_date);
		}
	}
}
