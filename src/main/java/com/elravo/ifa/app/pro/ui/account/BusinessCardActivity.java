/*
 * Shows the signed-in adviser's business card from the shared Ifa.faInfo and offers to share it.
 * initViews binds the views, may load a saved card background, and starts GetMyInfoTask with the
 * adviser's invite code. The results come back as message 250 (posted by showCardInfo) or 251, and
 * handleMessage fills in the avatar, name, number and company; only 250 also sets the phone line.
 * The layout's share button is handled by onClick, which builds a ShareDialog around the download
 * link, and the head-right button is handed to ShareCardListener.
 */
package com.elravo.ifa.app.pro.ui.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.view.RoundImageView;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.image.ImageUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessCardActivity extends BaseHeadActivity implements
		View.OnClickListener {

	private TextView nameText;
	private TextView inviteCodeText;
	private TextView companyText;
	private TextView phoneText;
	private RoundImageView avatarView;
	private Button shareButton;
	private ImageView backgroundView;
	/**
	 * Shown with a label by message 250; it starts as "", so the label appears even when no number
	 * was set, and null skips it.
	 */
	String phoneNumber = "";
	private View headerView;
	private LinearLayout infoLayout;
	private String avatarUrl;

	static void showCardInfo(BusinessCardActivity activity) {
		activity.sendMessage(250);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		nameText = (TextView) findViewById(R.id.tvName);
		inviteCodeText = (TextView) findViewById(R.id.tvCode);
		companyText = (TextView) findViewById(R.id.tvCompany);
		phoneText = (TextView) findViewById(R.id.tvPhone);
		avatarView = (RoundImageView) findViewById(R.id.ivAvatar);
		backgroundView = (ImageView) findViewById(R.id.ivBg);
		headerView = findViewById(R.id.llHead);
		infoLayout = (LinearLayout) findViewById(R.id.llInfo);
		String bg = SharedPreferencesUtil
				.getCardBackground(getApplicationContext());
		// The background appears only when a saved URL exists and the adviser's faType is not "4";
		// the bundled ic_business_bg bitmap is passed to ImageUtil along with the URL.
		if (!TextUtils.isEmpty(bg)) {
			if (!"4".equals(Ifa.faInfo.faType)) {
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_business_bg);
				BitmapDrawable bd = new BitmapDrawable(bmp);
				ImageUtil.displayImage(backgroundView, bg, bd);
				backgroundView.setVisibility(View.VISIBLE);
			}
		}

		shareButton = (Button) findViewById(R.id.btnShare);
		shareButton.setOnClickListener(this);

		// 名片信息初始化
		Map<String, String> values = new HashMap<String, String>(1);
		values.put("code", Ifa.faInfo.inviteCode);
		String tmpReqJson = JsonrpcUtil.getPostData("1",
				"fa.get_my_info", values);
		doAsync(new GetMyInfoTask(BusinessCardActivity.this, this,
				tmpReqJson));
	}

	@Override
	protected final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 250:
			if (phoneNumber != null) {
				phoneText.setText("电话：" + phoneNumber);
			}

			// The avatar field holds JSON whose "raw" member is the image URL; an empty result
			// leaves the current avatar in place.
			avatarUrl = extractRaw(Ifa.faInfo.avatar);
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageUtil.displayAvatar(avatarView, avatarUrl);
			}
			// Ifa.faInfo is used here before the null check below, so that check cannot
			// protect these lines.
			nameText.setText(Ifa.faInfo.realName);
			inviteCodeText.setText("理财师编号：" + Ifa.faInfo.inviteCode);
			// faType "4" shows a fixed label in place of the company name; an empty faType leaves
			// the company text unchanged.
			if (Ifa.faInfo != null
					&& !TextUtils.isEmpty(Ifa.faInfo.faType)) {
				if (Ifa.faInfo.faType
						.equals("4")) {
					companyText.setText("自由理财师");
				} else {
					companyText.setText(Ifa.faInfo.company);
				}
			}
			break;
		case 251:
			avatarUrl = extractRaw(Ifa.faInfo.avatar);
			if (!TextUtils.isEmpty(avatarUrl)) {
				ImageUtil.displayAvatar(avatarView, avatarUrl);
			}

			nameText.setText(Ifa.faInfo.realName);
			inviteCodeText.setText("理财师编号：" + Ifa.faInfo.inviteCode);
			if (Ifa.faInfo != null
					&& !TextUtils.isEmpty(Ifa.faInfo.faType)) {
				if (Ifa.faInfo.faType
						.equals("4")) {
					companyText.setText("自由理财师");
				} else {
					companyText.setText(Ifa.faInfo.company);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns "" for empty input, text that is not valid JSON, or JSON without "raw", because
	 * getString throws JSONException in that case. For example, {"raw":"a.png"} returns "a.png".
	 */
	private static String extractRaw(String data) {
		String raw = "";
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				raw = json.getString("raw");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return raw;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnShare:
			// The long text has the download URL appended, while shareContent carries the
			// adviser's name instead.
			String content = "邀请您加入财富方舟，体验最专业的理财师服务。"
					+ H5URL.downLoadApkUrl();
			String shareContent = "理财师" + Ifa.faInfo.realName
					+ "邀请您加入财富方舟，体验最专业的理财师服务";
			ShareDialog sd = new ShareDialog(this,
					H5URL.downLoadApkUrl(), "", content, "财富方舟——专业理财师服务",
					shareContent, "分享名片", null, null, null);
			sd.show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setPageName("个人名片");
		setHeadTitle("个人名片");
		setHeadRightButton("分享", new ShareCardListener(this));
	}

}
