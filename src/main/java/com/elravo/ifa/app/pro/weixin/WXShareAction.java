/*
 * Sends a link card to a WeChat chat through the open SDK. The constructor creates the API object
 * and registers it with APP_ID. sendToSession builds a webpage message from the bean and hands it
 * over, or shows a toast instead when WeChat is not installed.
 */
package com.elravo.ifa.app.pro.weixin;

import android.content.Context;

import com.elravo.king.framework.util.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: 把分享内容交给微信开放 SDK
 */
public class WXShareAction {

	/** 本应用在微信开放平台登记的 AppID (第一版代码中没有, 发布前填写) */
	public static final String APP_ID = "";

	private Context mContext;
	private IWXAPI api;

	public WXShareAction(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		api.registerApp(APP_ID);
	}

	/**
	 * 以网页链接发给微信好友; 没有安装微信时提示
	 */
	public void sendToSession(WXShareImgUrlBean bean) {
		if (!api.isWXAppInstalled()) {
			ToastUtil.showMessage(mContext, "您还没有安装微信");
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = bean.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = bean.title;
		msg.description = bean.description;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp keeps transaction ids distinct between sends.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
