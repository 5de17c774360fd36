/*
 * Shows the "more" settings screen: the app version, an update badge, and rows that dial a phone
 * number, open the About and help pages in CommonWebActivity, open SuggestActivity or check for an
 * update. The update check sends etc.update_interface with the installed version code;
 * UpdateCheckTask posts 1000 or 1001, and handleMessage then sets the badge, stores a version code
 * in shared preferences and may show UpdateVersionDialog. That stored code is what onCreate
 * compares with the installed one on the next visit to decide whether the badge shows.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.UpdateModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.ManifestUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc:    更多
 */
public class SettingMoreActivity extends BaseHeadActivity {

	private TextView versionView;
	private TextView updateBadge;
	private String currentVersionCode;
	private String versionName;

	@Override
	public final void onViewClick(int id) {
		super.onViewClick(id);

		switch (id) {
			case R.id.etc_call_layout:
				//拨打电话
				startActivity(new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:4001234567")));
				break;
			case R.id.etc_about_layout:
				Intent aboutIntent = new Intent(this,
						CommonWebActivity.class);
				aboutIntent.putExtra("url", H5URL.ABOUT_US);
				aboutIntent.putExtra("title", "关于我们");
				startActivity(aboutIntent);
				break;
			case R.id.etc_check_update_layout:
				//检查更新
				HashMap<String, String> data = new HashMap<String, String>(3);
				// currentVersionCode is read in onCreate and sent as the unparsed string.
				data.put("version", currentVersionCode);
				data.put("from", "ANDROID");
				data.put("source", "2");
				String postData = JsonrpcUtil.getPostData(
						"1",
						"etc.update_interface",
						data);
				doAsync(new UpdateCheckTask(postData));
				break;
			case R.id.etc_content_layout:
				String helpUrl = H5URL.WENOAH_PLANNER_HELP_4;
				// Unknown values, a null faType and missing advisor info fall back to the faType-4
				// help page.
				switch (Ifa.faInfo != null && Ifa.faInfo.faType != null ? Ifa.faInfo.faType : "") {
					case "1":
						helpUrl = H5URL.WENOAH_PLANNER_HELP_1;
						break;
					case "2":
						helpUrl = H5URL.WENOAH_PLANNER_HELP_2;
						break;
					case "3":
						helpUrl = H5URL.WENOAH_PLANNER_HELP_3;
						break;
					case "4":
						helpUrl = H5URL.WENOAH_PLANNER_HELP_4;
						break;
					default:
						break;
				}
				Intent helpIntent = new Intent(this,
						CommonWebActivity.class);
				helpIntent.putExtra("url", helpUrl);
				helpIntent.putExtra("title", "帮助中心");
				startActivity(helpIntent);
				break;
			case R.id.etc_suggest_layout:
				//意见
				startActivity(new Intent(this, SuggestActivity.class));
				break;
            case R.id.back_btn:
                finish();
                break;
			default:
				break;
		}
	}

	@Override
	protected final void handleMessage(Message msg) {
		if (1000 == msg.what) {
			showToast("已经是最新版本");
			// Storing the installed code makes the next onCreate comparison equal, so the badge
			// stays hidden.
			SharedPreferencesUtil.setUpdateVersionCode(getApplicationContext(), currentVersionCode);
			updateBadge.setVisibility(View.INVISIBLE);
		} else if (1001 == msg.what) {
			UpdateModel update = (UpdateModel) msg.obj;
			// canGoon is true exactly when isForced is "1", and it is passed as the dialog's last
			// argument.
			boolean canGoon = "1".equals(update.isForced);
			updateBadge.setVisibility(View.VISIBLE);
			// Storing the server's code keeps the badge visible on later visits for as long as
			// that code exceeds the installed one.
			SharedPreferencesUtil.setUpdateVersionCode(getApplicationContext(),
                    update.versionCode);
			UpdateVersionDialog dialog = new UpdateVersionDialog(this, "有版本更新("
					+ update.version + ")", update.message,
					update.url, canGoon);
			dialog.show();

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHeadTitle("更多");
		setPageName("更多");

		versionView = (TextView) findViewById(R.id.etc_version_text);
		updateBadge = (TextView) findViewById(R.id.etc_check_bagde);
		currentVersionCode = ManifestUtil
				.getApkVersionCode(getApplicationContext());
		versionName = ManifestUtil.getApkVersionName(
				getApplicationContext());
		registerClickView(R.id.back_btn);
		registerClickView(R.id.etc_about_layout);
		registerClickView(R.id.etc_check_update_layout);
		registerClickView(R.id.etc_call_layout);
        registerClickView(R.id.etc_content_layout);
		registerClickView(R.id.etc_suggest_layout);

		versionView.setText("V" + versionName);

		String versionCode = SharedPreferencesUtil
				.getUpdateVersionCode(getApplicationContext());

		int lastVersion = 0;
		int currentVersion = 0;

		// Stored "12" against installed "10" shows the badge. If the stored code fails to parse,
		// both values stay 0 and the badge hides; if only the installed one fails, currentVersion
		// stays 0 and any positive stored code shows it.
		try {
			lastVersion = Integer.parseInt(versionCode);
			currentVersion = Integer.parseInt(currentVersionCode);
		} catch (Exception e) {
			// unparsable version codes are treated as 0
		}

		if (lastVersion > currentVersion) {
			updateBadge.setVisibility(View.VISIBLE);
		} else {
			updateBadge.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * etc.update_interface: isUpdate 为 "0" 时发 1000 (已是最新), 否则带 UpdateModel 发 1001
	 */
	private class UpdateCheckTask extends Request {

		UpdateCheckTask(String postData) {
			super(postData);
		}

		@Override
		protected void onSuccess(Map<?, ?> map) {
			UpdateModel update = JsonUtils.bindData(map.get("result"), UpdateModel.class);
			// A null result or an isUpdate of "0" posts 1000; any other value, including a null
			// isUpdate, posts 1001 with the model.
			if (update != null && !"0".equals(update.isUpdate)) {
				sendMessage(1001, update);
			} else {
				sendMessage(1000);
			}
		}
	}
}
