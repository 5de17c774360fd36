/*
 * Builds a popup offering a WeChat share, an SMS draft or a link copy, entirely in its
 * constructor. The constructor inflates the menu view and binds one listener per action; each
 * listener dismisses the popup after acting. It then sets the window size, focus, animation and a
 * translucent background. A touch listener on the whole menu view closes the popup when a tap ends
 * above the bottom panel. Unlike the dialog version, the SMS draft here never carries a recipient.
 */
package com.elravo.ifa.app.pro.ui.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.weixin.WXShareAction;
import com.elravo.ifa.app.pro.weixin.WXShareImgUrlBean;
import com.elravo.king.framework.util.ToastUtil;

/**
 * 分享弹出窗口
 *
 */
@SuppressLint("InflateParams")
public class SharePopupwindow extends PopupWindow{
	
	private Context mContext;
	private View mMenuView;
	private LinearLayout ll_cancel;
	private LinearLayout share_wechat_btn;
	private LinearLayout share_message_btn;
	private LinearLayout share_link_btn;
	WXShareAction wxShareAction = null;
	
	/**
	 * The parameters are final because the anonymous listeners capture them; their values are read
	 * when a button is tapped.
	 */
	public SharePopupwindow(final Activity context,final String link,final String smsMessage,final String wechatTitle,final String wechatContent) {
		super(context);
		mContext = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent view; the popup's own setWidth and setHeight below decide its
		// size.
		mMenuView = inflater.inflate(R.layout.share_popupwindow, null);
		
		ll_cancel = (LinearLayout)mMenuView.findViewById(R.id.ll_cancel);
		share_wechat_btn = (LinearLayout)mMenuView.findViewById(R.id.share_wechat_btn);
		share_message_btn = (LinearLayout)mMenuView.findViewById(R.id.share_message_btn);
		share_link_btn = (LinearLayout)mMenuView.findViewById(R.id.share_link_btn);
		ll_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		share_wechat_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				wxShareAction = new WXShareAction(mContext);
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
				Uri smsToUri =Uri.parse("smsto:");
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
				intent.putExtra("sms_body", smsMessage);
				mContext.startActivity(intent);
				dismiss();
			}
		});
		
		share_link_btn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(link);
				ToastUtil.showMessage(mContext, "已复制到剪切板");
				dismiss();
			}
		});
        
		this.setContentView(mMenuView);
       
		// Spans the full width and is only as tall as its content.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimBottom);
		// An ARGB colour giving translucent black behind the menu content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		
        // Touching above the popup's bottom panel closes it
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				
				// The panel's top, in its parent's coordinates, marks the cut-off line. With a top
				// of 400, a release at y 150 dismisses the popup and a release at y 500 does not.
				int height = mMenuView.findViewById(R.id.popup_bottom).getTop();
				int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
					if(y<height){
						dismiss();
					}
				}				
				// Returning true consumes every touch on the menu view, including down and move
				// events, which never dismiss it.
				return true;
			}
		});
	}
	
}
