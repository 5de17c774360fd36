/*
 * Shows a dialog offering three ways to pass on a link: a WeChat session share, an SMS draft, or a
 * copy to the clipboard. The constructors only store the share data in fields. onCreate inflates
 * the layout, wires one click listener per action and fills in optional texts. Each action reads
 * those fields at click time and then dismisses the dialog. Fields that no constructor sets stay
 * null, and onCreate treats null as keeping the layout's own text.
 */
package com.elravo.ifa.app.pro.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.weixin.WXShareAction;
import com.elravo.ifa.app.pro.weixin.WXShareImgUrlBean;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.util.ToastUtil;

/**
 * 分享对话框
 *
 */
public class ShareDialog extends AlertDialog {

	private LinearLayout ll_cancel;
	private View share_wechat_btn;
	private View share_message_btn;
	private View share_link_btn;
	WXShareAction wxShareAction = null;
	
	private String link;
	/**
	 * Optional recipient; when StringUtils.isNull accepts it, the SMS draft opens with no number.
	 */
	private String smsPhoneNumber;
	private String smsMessage;
	private String wechatContent;
	private String wechatTitle;

	/**
	 * Optional overrides for the title and three tip lines; null keeps whatever the layout
	 * defines.
	 */
	private String shareTextTitle=null;
	private String shareTextTip1=null;
	private String shareTextTip2=null;
	private String shareTextTip3=null;
	/**
	 * Optional body text; when it is empty, the content block is hidden.
	 */
	private String shareContent=null;

	/**
	 * The two plain constructors set no share data, so every action then works with a null link
	 * and null texts.
	 */
	public ShareDialog(Activity context) {
		super(context);
	}
	
	public ShareDialog(Activity context, int theme) {
		super(context, theme);
	}
	
	/**
	 * The overloads differ only in which optional fields they fill; any field not passed stays
	 * null.
	 */
	public ShareDialog(Activity context,String link,String smsMessage,String wechatTitle,String wechatContent){
		super(context);
		this.link = link;
		this.smsMessage = smsMessage;
		this.wechatContent = wechatContent;
		this.wechatTitle = wechatTitle;
	}
	
	public ShareDialog(Activity context,String link,String smsPhoneNumber,String smsMessage,String wechatTitle,String wechatContent){
		super(context);
		this.link = link;
		this.smsPhoneNumber=smsPhoneNumber;
		this.smsMessage = smsMessage;
		this.wechatContent = wechatContent;
		this.wechatTitle = wechatTitle;
	}
	
	public ShareDialog(Activity context,String link,String smsPhoneNumber,String smsMessage,String wechatTitle,String wechatContent,String shareContent){
		super(context);
		this.link = link;
		this.smsPhoneNumber=smsPhoneNumber;
		this.smsMessage = smsMessage;
		this.wechatContent = wechatContent;
		this.wechatTitle = wechatTitle;
		this.shareContent=shareContent;
	}
	
	public ShareDialog(Activity context,String link,String smsPhoneNumber,String smsMessage,String wechatTitle,String wechatContent,String shareTextTitle,String shareTextTip1,String shareTextTip2,String shareTextTip3){
		super(context);
		this.link = link;
		this.smsPhoneNumber=smsPhoneNumber;
		this.smsMessage = smsMessage;
		this.wechatContent = wechatContent;
		this.wechatTitle = wechatTitle;
		this.shareTextTitle = shareTextTitle;
		this.shareTextTip1 = shareTextTip1;
		this.shareTextTip2 = shareTextTip2;
		this.shareTextTip3 = shareTextTip3;
	}
	
	public ShareDialog(Activity context,String link,String smsPhoneNumber,String smsMessage,String wechatTitle,String wechatContent,String shareTextTitle,String shareTextTip1,String shareTextTip2,String shareTextTip3,String shareContent){
		super(context);
		this.link = link;
		this.smsPhoneNumber=smsPhoneNumber;
		this.smsMessage = smsMessage;
		this.wechatContent = wechatContent;
		this.wechatTitle = wechatTitle;
		this.shareTextTitle = shareTextTitle;
		this.shareTextTip1 = shareTextTip1;
		this.shareTextTip2 = shareTextTip2;
		this.shareTextTip3 = shareTextTip3;
		this.shareContent=shareContent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		
		ll_cancel = (LinearLayout)findViewById(R.id.ll_cancel);
		share_wechat_btn = findViewById(R.id.share_wechat_btn);
		share_message_btn = findViewById(R.id.share_message_btn);
		share_link_btn = findViewById(R.id.share_link_btn);

		ll_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		share_wechat_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Bundles the title, description and link into one bean and sends it to a WeChat
				// chat session.
				wxShareAction = new WXShareAction(getContext());
				WXShareImgUrlBean url = new WXShareImgUrlBean();
				url.title = wechatTitle;
				url.description = wechatContent;
				url.url = link;
				wxShareAction.sendToSession(url);
				dismiss();
			}
		});
		
		share_message_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Uri smsToUri;
				// With no number the URI is just "smsto:", so the messaging app opens without a
				// recipient; otherwise a number such as 12345 gives "smsto:12345".
				if (StringUtils.isNull(smsPhoneNumber)) {
					smsToUri =Uri.parse("smsto:");
				}else {
					smsToUri =Uri.parse("smsto:"+smsPhoneNumber);
				}
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				// The sms_body extra carries the prefilled message text to the messaging app.
				intent.putExtra("sms_body", smsMessage);
				ShareDialog.this.getContext().startActivity(intent);
				dismiss();
			}
		});
		
		share_link_btn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Copies only the link, not the message texts, then confirms with a toast.
				ClipboardManager clip = (ClipboardManager) ShareDialog.this.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(link);
				ToastUtil.showMessage(getContext(), "已复制到剪切板");
				dismiss();
			}
		});
		
		// Each override applies only when it is non-null, so an empty string still blanks the
		// layout's text.
		if (shareTextTitle!=null) {
			((TextView)findViewById(R.id.share_title)).setText(shareTextTitle);
		}
		if (shareTextTip1!=null) {
			((TextView)findViewById(R.id.share_tip_1)).setText(shareTextTip1);
		}
		if (shareTextTip2!=null) {
			((TextView)findViewById(R.id.share_tip_2)).setText(shareTextTip2);
		}
		if (shareTextTip3!=null) {
			((TextView)findViewById(R.id.share_tip_3)).setText(shareTextTip3);
		}
		
		// When StringUtils.isEmpty reports the content empty, the block is set to GONE, which also
		// frees its space. Otherwise the text is filled in and the block is made visible.
		if(!StringUtils.isEmpty(shareContent)){
			TextView sharecontent = (TextView)findViewById(R.id.share_content);
			sharecontent.setText(shareContent);
			LinearLayout ll_content = (LinearLayout)findViewById(R.id.ll_content);
			ll_content.setVisibility(View.VISIBLE);
		}else{
			LinearLayout ll_content = (LinearLayout)findViewById(R.id.ll_content);
			ll_content.setVisibility(View.GONE);
		}
        
	}

	@Override
	public void show() {
		super.show();
	}
}
