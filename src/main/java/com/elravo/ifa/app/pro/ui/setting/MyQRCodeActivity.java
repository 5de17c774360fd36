/*
 * Shows the advisor's own card: name, company label, the avatar in two sizes and a QR code image.
 * onCreate fills the views at once from whatever Ifa.faInfo already holds and starts
 * fa.get_fa_info; when that binds a model, FaInfoTask replaces Ifa.faInfo and posts 1002, which
 * runs showUserInfo again. The QR code URL is built and signed once, stored in shared preferences
 * and reused on later visits. The save row opens SaveQrCodeDialog, and messages 1003 and 1004
 * report a save result; captureView renders any view into a standalone bitmap.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.imageloader.ImageloaderWrapper;
import com.elravo.ifa.app.pro.model.FaInfoModel;
import com.elravo.ifa.app.pro.ui.view.RoundImageView;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQRCodeActivity extends BaseHeadActivity {

	private ImageView qrCodeView;
	private TextView nameView;
	private TextView companyView;
	private RoundImageView avatarView;
	private RoundImageView largeAvatarView;
	private String qrCodeUrl;
	LinearLayout saveLayout;
	LinearLayout headerLayout;
	TextView savedTipView;
	String savePath;

	private void showUserInfo() {
		// The name is set only when Ifa.faInfo is present.
		if (Ifa.faInfo != null) {
			nameView.setText(Ifa.faInfo.realName);
		}
		if (Ifa.faInfo != null
				&& !TextUtils.isEmpty(Ifa.faInfo.faType)) {
			// faType "4" shows a fixed label in place of the company; an empty or missing faType
			// leaves the company view as it was.
			if (Ifa.faInfo.faType.equals("4")) {
				companyView.setText("自由理财师");
			} else {
				companyView.setText(Ifa.faInfo.company);
			}
		}

		// parseAvatarUrl yields an empty string for missing or malformed avatar data, and in that
		// case neither avatar view is loaded.
		String avatar = parseAvatarUrl(Ifa.faInfo != null ? Ifa.faInfo.avatar : null);
		if (!TextUtils.isEmpty(avatar)) {
			ImageloaderWrapper.displayImage(avatar, avatarView);
			ImageloaderWrapper.displayImage(avatar, largeAvatarView);
		}

		// A stored URL is reused as is; otherwise a new one is built, stored and shown, so signing
		// happens only on the first visit.
		if (!"".equals(SharedPreferencesUtil.getQrCodeUrl(this))) {
			LogDebugger.debug("1", SharedPreferencesUtil
					.getQrCodeUrl(this));

			ImageloaderWrapper.displayImage(SharedPreferencesUtil
					.getQrCodeUrl(this), qrCodeView);
		} else {
			ImageView codeView = qrCodeView;
			// An empty payload is signed, and its t, sign and sid values become the kgw_t,
			// kgw_sign and kgw_sid query parameters, with code left empty.
			HashMap<String, String> signParams = SignUtil.sign("");

			qrCodeUrl = H5URL.qrCodeUrl()
					+ "code="
					+ "&kgw_t="
					+ signParams.get("t")
					+ "&kgw_sign="
					+ signParams.get("sign")
					+ "&kgw_sid="
					+ signParams.get("sid");

			// The stored URL includes these signature values, so later visits display it with the
			// same t, sign and sid.
			SharedPreferencesUtil.saveQrCodeUrl(this,qrCodeUrl);
			ImageloaderWrapper.displayImage(qrCodeUrl,codeView);
		}
	}

	/**
	 * The avatar is JSON text whose "raw" field holds the image URL: {"raw":"u"} gives "u", while
	 * empty input or a JSON error, including a missing "raw", gives "".
	 */
	private static String parseAvatarUrl(String avatar) {
		String url = "";
		if (!TextUtils.isEmpty(avatar)) {
			JSONObject json;
			try {
				json = new JSONObject(avatar);
				url = json.getString("raw");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return url;
	}

	@Override
	public final void onViewClick(int id) {
		super.onViewClick(id);
		switch (id) {
			case R.id.save_layout:
				final SaveQrCodeDialog dialog = new SaveQrCodeDialog(MyQRCodeActivity.this, MyQRCodeActivity.this);
				dialog.show();
				break;
			default:
				break;
		}
		
	}
	
	

	@Override
	protected final void handleMessage(Message message) {
		if (1002 == message.what) {
			showUserInfo();
		} else if (1003 == message.what) {
			Toast.makeText(MyQRCodeActivity.this, "已保存到" + savePath, Toast.LENGTH_LONG).show();
			savedTipView.setVisibility(View.VISIBLE);
		} else if (1004 == message.what) {
			Toast.makeText(MyQRCodeActivity.this, "保存失败", Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeadTitle("我的二维码");
		setPageName("我的二维码");
		avatarView = (RoundImageView) findViewById(R.id.avatar_view);
		saveLayout = (LinearLayout) findViewById(R.id.save_layout);
		registerClickView(R.id.save_layout);
		nameView = (TextView) findViewById(R.id.name_view);
		companyView = (TextView) findViewById(R.id.company);
		largeAvatarView = (RoundImageView) findViewById(R.id.large_avatar_view);
		savedTipView = (TextView) findViewById(R.id.saved_tip_view);
		qrCodeView = (ImageView) findViewById(R.id.qrcode_view);


		// 更新用户信息
		String postData = JsonrpcUtil.getPostData("1", "fa.get_fa_info",
				new HashMap<String, String>(3));
		doAsync(new FaInfoTask(postData));
		
		// Runs before the request returns, so the card is filled from the current Ifa.faInfo first
		// and redrawn on 1002.
		showUserInfo();
	}

	/**
	 * fa.get_fa_info: 更新 Ifa.faInfo, 完成后以 1002 刷新页面
	 */
	private class FaInfoTask extends Request {

		FaInfoTask(String postData) {
			super(postData);
		}

		@Override
		protected void onSuccess(Map<?, ?> map) {
			FaInfoModel faInfo = JsonUtils.bindData(map.get("result"), FaInfoModel.class);
			// A null binding keeps the previous Ifa.faInfo and sends no refresh.
			if (faInfo != null) {
				Ifa.faInfo = faInfo;
				sendMessage(1002);
			}
		}
	}

	/**
	 * Temporarily enables the drawing cache, sets the cache background to 0 and the alpha to 1,
	 * builds the cache and copies it into a new bitmap, then restores the three settings; a null
	 * view or an empty cache gives null.
	 */
	public static Bitmap captureView(View view) {
		Bitmap result = null;
		if (view != null) {
			view.clearFocus();
			view.setPressed(false);
			boolean willNotCache = view.willNotCacheDrawing();
			view.setWillNotCacheDrawing(false);
			int color = view.getDrawingCacheBackgroundColor();
			view.setDrawingCacheBackgroundColor(0);
			float alpha = view.getAlpha();
			view.setAlpha(1);
			// A non-zero cache background means an existing cache was drawn with that colour, so
			// it is destroyed and rebuilt with the new one.
			if (color != 0) {
				view.destroyDrawingCache();
			}
			view.buildDrawingCache();
			Bitmap cacheBitmap = view.getDrawingCache();
			if (cacheBitmap != null) {
				result = Bitmap.createBitmap(cacheBitmap);
				view.destroyDrawingCache();
				view.setAlpha(alpha);
				view.setWillNotCacheDrawing(willNotCache);
				view.setDrawingCacheBackgroundColor(color);
			}
		}
		return result;
	}

}
