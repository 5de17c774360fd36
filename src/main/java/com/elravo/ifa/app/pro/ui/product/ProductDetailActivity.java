/*
 * Shows one product's details: it fetches the product by the id passed in the intent, then builds
 * the page in the message handler once the data is in. onPrepareData posts a JSON-RPC request and,
 * on success, stores the parsed model and sends a load-finished message. Depending on
 * product_category, the handler inflates one of several view stubs, fills in the status panel,
 * tags, links and files, and then reveals the page. When countdowns are supported, a
 * self-rescheduling refresh message ticks the remaining time once per second. That tick stops when
 * the product ends, when the activity finishes or when it is destroyed. The bottom action panel is
 * shown when a scroll or fling comes to rest, and it is hidden again on scrolling.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ProductDetailModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.view.MyScrollView;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.RemainTimeColorFormatter;
import com.elravo.king.framework.util.ResourceUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.TimeFormatterUtil;
import com.elravo.king.framework.widget.CustomAlertDialog;
import com.elravo.king.framework.widget.CustomConfirmDialog;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 产品详情页.
 */
public class ProductDetailActivity extends BaseHeadActivity implements MyScrollView.ScrollListener {

    /**
     * Message code sent once the detail model is bound; the page is built from the model when it
     * arrives.
     */
    private static final int MSG_LOAD_DATA_FINISHED = 1000;
    /**
     * Message code for the one-second countdown tick; it reschedules itself while the product is
     * on sale.
     */
    private static final int MSG_REFRESH_DATE = 4000;
    /**
     * Message code sent after the reminder request succeeds, so the confirmation dialog is shown
     * on the handler thread.
     */
    private static final int MSG_SET_ALARM_SUCCESS = 7000;
    private Button mShareBtn;
    private TextView mNameTev;
    private TextView mlife_time, mlife_time_tail;
    private Button mCategoryBtn;
    private TextView mBuyBtn;
    private TextView mInfo1;
    private TextView mInfo2;
    private TextView mInfo3;
    /**
     * Detail data bound from the server response; it stays null until the first successful load,
     * and most handlers read it without checking.
     */
    private ProductDetailModel model;

    private MyScrollView mContentView;
    private View mHeadView;

    private LinearLayout mTagPanel, mLinkPanel, data_panel; // tag,link,info
    /**
     * Product id taken from the "id" intent extra and sent as product_id in the detail request.
     */
    private String mProductId = "";

    private RelativeLayout mBottom_panel;

    /**
     * Scroll offset recorded at the previous poll after a touch ends; when the offset is unchanged
     * between two polls, the scroll counts as stopped.
     */
    private int lastY = 0;

    /**
     * The "what" value that marks the scroll-settle poll messages of the touch handler, so other
     * messages on that handler are ignored.
     */
    private int touchEventId = -9000000;

    private boolean iScroll = false;
    /**
     * Set once the product is shown as ended (status "3"); while set, the bottom action panel is
     * not brought back on scroll.
     */
    private boolean isEnd = false;
    /**
     * When true, the page scrolls to its bottom shortly after the first handled message, then the
     * flag is cleared so it happens only once.
     */
    private boolean goBottom = false;

    private LinearLayout content_layout; // 产品详情scrollview 父控件
    private View mLingk_view, mLingk_view_bottom;
    private View data_view;
    private LinearLayout data_layout; // 资料下载 title 父控件

    private LinearLayout external_person;
    private TextView person_rate, external_rate;
    private TextView external_sign, external_bindcard, external_more;
    private View external_line;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout views are looked up right after super.onCreate, which relies on the base activity
        // having set the content view.
        super.onCreate(savedInstanceState);
        initTitle("产品详情");
        mProductId = getIntent().getStringExtra("id");
        goBottom = getIntent().getBooleanExtra("gobottom", false);
        mShareBtn = (Button) findViewById(R.id.common_head_share);
        mNameTev = (TextView) findViewById(R.id.name);
        mCategoryBtn = (Button) findViewById(R.id.product_category);
        mBuyBtn = (TextView) findViewById(R.id.btn);
        mInfo1 = (TextView) findViewById(R.id.info1);
        mInfo2 = (TextView) findViewById(R.id.info2);
        mInfo3 = (TextView) findViewById(R.id.info3);
        // 佣金
        registerClickView(R.id.external_more);
        external_person = (LinearLayout) findViewById(R.id.external_person);
        external_rate = (TextView) findViewById(R.id.external_rate);
        external_bindcard = (TextView) findViewById(R.id.external_bindcard);
        external_sign = (TextView) findViewById(R.id.external_sign);
        person_rate = (TextView) findViewById(R.id.person_rate);
        external_line = (View) findViewById(R.id.external_line);

        mTagPanel = (LinearLayout) findViewById(R.id.tag_panel);

        mLinkPanel = (LinearLayout) findViewById(R.id.link_panel);

        data_panel = (LinearLayout) findViewById(R.id.data_panel);

        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        mLingk_view = (View) findViewById(R.id.lingk_view);
        mLingk_view_bottom = (View) findViewById(R.id.lingk_view_bottom);
        mBottom_panel = (RelativeLayout) findViewById(R.id.bottom_panel);

        data_view = (View) findViewById(R.id.data_view);
        data_layout = (LinearLayout) findViewById(R.id.data_layout);

        mHeadView = findViewById(R.id.head_panel);
        // Header and content stay invisible until the load-finished message has filled them, so
        // the user never sees empty placeholders.
        mHeadView.setVisibility(View.INVISIBLE);
        mContentView = (MyScrollView) findViewById(R.id.content_panel);
        mContentView.setVisibility(View.INVISIBLE);
        mContentView.setScrollListener(this);
        mContentView.setOnTouchListener(new View.OnTouchListener() {

            // Polls the scroll position every 5 ms after the finger lifts. If two polls read the
            // same offset, the fling has stopped and the bottom panel slides in. Otherwise the
            // poll re-posts itself with the newer offset.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    View scroller = (View) msg.obj;
                    if (msg.what == touchEventId) {
                        if (lastY == scroller.getScrollY()) {
                            // The panel is only animated in when it is not already visible, and
                            // never for an ended product.
                            if (mBottom_panel.getVisibility() != View.VISIBLE && !isEnd) {

                                mBottomShow(); // 底部

                            }
                        } else {
                            handler.sendMessageDelayed(
                                    handler.obtainMessage(touchEventId, scroller), 5);
                            lastY = scroller.getScrollY();
                        }
                    }
                }
            };

            // Only ACTION_UP starts polling. Returning false leaves the event to the scroll view,
            // so normal scrolling still works.
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        handler.sendMessageDelayed(handler.obtainMessage(touchEventId, v), 5);
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onPrepareData() {
        // The request carries a single parameter, product_id, for the "product.product_detail"
        // method.
        HashMap<String, String> data = new HashMap<String, String>(1);
        data.put("product_id", mProductId);

        String strPostData = JsonrpcUtil.getPostData("1", "product.product_detail", data);
        doAsync(new Request(strPostData) {
            @Override
            protected void onSuccess(Map<?, ?> mapResponse) {
                doHideProgressBar();
                try {
                    // The "result" part of the response is mapped onto ProductDetailModel; if
                    // binding throws, the failure is only logged and model keeps its previous
                    // value.
                    model = JsonUtils.bindData(mapResponse.get("result"),
                            ProductDetailModel.class);
                } catch (Exception e) {
                    LogDebugger.debug("数据没有显示", "senderror!!!!!!!!!!!");
                }

                // With no model, no message is sent, so the page stays invisible.
                if (model != null) {
                    sendMessage(MSG_LOAD_DATA_FINISHED);

                    if (Assembly.supportCountDown) {
                        // Pending ticks are removed before a new one is sent, so a repeated load
                        // does not start a second one-second chain.
                        removeMessages(MSG_REFRESH_DATE);
                        sendMessage(MSG_REFRESH_DATE);
                    }
                }
            }
        });
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Builds the whole page from model. The category picks the rate layout, and the status
        // picks the info texts and the bottom action. Tags, links, files and the commission block
        // follow, and only then are the header and content made visible.
        if (msg.what == MSG_LOAD_DATA_FINISHED) {
        	
            // The share button is shown only when currentVersion is 2, and it is hidden when it is
            // 1. The share text combines the adviser's real name with model.share_url.
            if(Constant.currentVersion == 2)
            {
            	mShareBtn.setVisibility(View.VISIBLE);
            	mShareBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String shareDescription = "理财师"+Ifa.faInfo.realName+"向您推荐精选产品，点击查看："+model.share_url;
						String wechatTitle = model.product_name;
						String wechatContent = "理财师"+Ifa.faInfo.realName+"向您推荐精选产品，点击查看详情";
						ShareDialog dlg = new ShareDialog(ProductDetailActivity.this, model.share_url, "",
								shareDescription, wechatTitle, wechatContent, "分享",
								"分享到微信好友", "短信分享", "复制链接");
						dlg.show();
					}});
            }
            else
            {
            	if(Constant.currentVersion == 1)
            	{
            		mShareBtn.setVisibility(View.INVISIBLE);
            	}
            }
            
            // Category "1" shows a rate table. Its benefit_rate_list JSON array must have 1 to 5
            // entries, and the count picks the stub by name. For example, 3 entries inflate
            // "stub_3" and fill h1..h3 with "rate" and t1..t3 with "min_amount".
            if (("1").equals(model.product_category)) {
                try {
                    JSONArray jsonArr = new JSONArray(model.benefit_rate_list);
                    int arrLen = jsonArr.length();
                    if (arrLen > 5 || arrLen == 0) {
                        LogDebugger.error("ProductDetailActivity", "benefit_rate_list is wrong. length is "+arrLen);
                        // Returning here skips the rest of the build, so the header and content
                        // stay invisible.
                        return;
                    }
                    String stubName = "stub_"+arrLen;
                    int id = ResourceUtil.getId(this, stubName);

                    ViewStub VStub = (ViewStub)findViewById(id);
                    VStub.inflate();
                    ((TextView) findViewById(R.id.life)).setText("投资期限："+model.life_time+model.life_time_tail);
                    if (arrLen >= 1) {
                        ((TextView) findViewById(R.id.h1)).setText(jsonArr.getJSONObject(0).getString("rate"));
                        ((TextView) findViewById(R.id.t1)).setText(jsonArr.getJSONObject(0).getString("min_amount"));
                    }
                    if (arrLen >= 2) {
                        ((TextView) findViewById(R.id.h2)).setText(jsonArr.getJSONObject(1).getString("rate"));
                        ((TextView) findViewById(R.id.t2)).setText(jsonArr.getJSONObject(1).getString("min_amount"));
                    }
                    if (arrLen >= 3) {
                        ((TextView) findViewById(R.id.h3)).setText(jsonArr.getJSONObject(2).getString("rate"));
                        ((TextView) findViewById(R.id.t3)).setText(jsonArr.getJSONObject(2).getString("min_amount"));
                    }
                    if (arrLen >= 4) {
                        ((TextView) findViewById(R.id.h4)).setText(jsonArr.getJSONObject(3).getString("rate"));
                        ((TextView) findViewById(R.id.t4)).setText(jsonArr.getJSONObject(3).getString("min_amount"));
                    }
                    if (arrLen >= 5) {
                        ((TextView) findViewById(R.id.h5)).setText(jsonArr.getJSONObject(4).getString("rate"));
                        ((TextView) findViewById(R.id.t5)).setText(jsonArr.getJSONObject(4).getString("min_amount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed rate list also leaves the page hidden, because the method
                    // returns before the final visibility calls.
                    return;
                }
            } else if (("2").equals(model.product_category)) {
                // Category "2" inflates the floating-rate stub, which holds the life_time and
                // life_time_tail views looked up below.
                ViewStub VStub = (ViewStub)findViewById(R.id.stub_float);
                VStub.inflate();
                mlife_time = (TextView) findViewById(R.id.life_time);
                mlife_time_tail = (TextView) findViewById(R.id.life_time_tail);
                // A life_time with no digits in it, such as a plain word, is shown at the smaller
                // size 13 so it fits where a number normally sits.
                if (hasNumber(model.life_time) == false) {
                    mlife_time.setText(model.life_time);
                    mlife_time.setTextSize(13);
                    mlife_time_tail.setText(model.life_time_tail);
                } else {
                    mlife_time.setText(model.life_time);
                    mlife_time_tail.setText(model.life_time_tail);
                }
            } else {
                // Any other category is logged, and the page is left invisible.
                LogDebugger.error("ProductDetailActivity", "product_category is wrong. is "+model.product_category);
                return;
            }

            mNameTev.setText(model.product_name);
            mCategoryBtn.setText(model.product_category_tag);
            // All three times start at the device clock. Each is then replaced in turn by the
            // parsed server value, so a parse failure keeps the device time for that field and for
            // any later ones.
            long startTime = new Date().getTime(), endTime = startTime, nowTime = startTime;
            try {
                startTime = Long.parseLong(model.start_time);
                endTime = Long.parseLong(model.end_time);
                nowTime = Long.parseLong(model.now_time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Status "3" shows the end time and the total invested. It hides the buy button and
            // marks the product ended, which also stops the bottom panel from reappearing.
            if ("3".equalsIgnoreCase(model.product_status)) {
                isEnd = true;
                mBuyBtn.setVisibility(View.INVISIBLE);
                mInfo1.setText("结束时间");
                mInfo2.setText(TimeFormatterUtil.format(endTime, "M月d日H点"));
                mInfo3.setText("累计投资 " + model.total_investment_amount);

            } else if ("2".equalsIgnoreCase(model.product_status)) {
                mInfo1.setText("开始时间");
                mInfo2.setText(TimeFormatterUtil.format(startTime, "M月d日H点"));
                mInfo3.setText("剩余可投 " + model.remain_amount);
                mBuyBtn.setText("提醒");
                setBottomStation(true);
                mBottom_panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        HashMap<String, String> data = new HashMap<String, String>(1);
                        data.put("product_id", model.product_id);
                        String strPostData = JsonrpcUtil.getPostData("1",
                                "product.set_alarm", data);
                        doAsync(new Request(strPostData) {
                            @Override
                            protected void onSuccess(Map<?, ?> mapResponse) {
                                doHideProgressBar();
                                sendMessage(MSG_SET_ALARM_SUCCESS);
                            }
                        });
                    }
                });
            } else if ("1".equalsIgnoreCase(model.product_status)) {

                mInfo1.setText("剩余时间");

                // The time values are treated as seconds, matching the tick that adds 1 per
                // second. For example, 90061 gives minutes 1501, hours 25 and days 1, which shows
                // as 1 day 1 hour 1 minute 1 second.
                long seconds = (endTime - nowTime);

                // An already-passed end time is clamped to zero, so no negative remaining time is
                // shown.
                if (seconds <= 0) {
                    seconds = 0;
                }

                long minutes = seconds / 60;
                long hours = minutes / 60;
                long days = hours / 24;

                String html = RemainTimeColorFormatter.format(days, (hours % 24), (minutes % 60),
                        (seconds % 60));
                mInfo2.setText(Html.fromHtml(html));
                mInfo3.setText("剩余可投 " + model.remain_amount);

                // The bottom label depends on currentVersion: "预约" for 2 and "马上投资" for 1.
                if(Constant.currentVersion == 2)
                {
                	mBuyBtn.setText("预约");
                }
                else if(Constant.currentVersion == 1) 
                {
                	mBuyBtn.setText("马上投资");
                }
                
                setBottomStation(true);
                
                mBottom_panel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    	// Only in version 2 does the tap lead anywhere. It opens
                    	// ReserveProductActivity with the product id, after an optional one-time
                    	// explanation dialog.
                    	if(Constant.currentVersion == 2)
                    	{
                	        // 预约产品
  	                        boolean showTip = SharedPreferencesUtil.getSharedPreferencesValue(ProductDetailActivity.this, 
	                        	  "reserve_tip_"+SharedPreferencesUtil.getLoginPhoneNumber(ProductDetailActivity.this), true);
	                        // The tip preference is keyed by "reserve_tip_" plus the login phone
	                        // number, so each account has its own setting; it defaults to true,
	                        // which shows the tip.
	                        if (showTip) {
	                        	// The dialog is stored in the dlg field so that both button
	                        	// listeners can dismiss it before opening the reservation screen.
	                        	dlg = new CustomConfirmDialog(ProductDetailActivity.this, "提示", 
	                        			"您可为客户预约产品，客户需在规定时间内完成支付，否则订单将被关闭。", "不再提示", "我知道了", new View.OnClickListener() {

		                            @Override
		                            public void onClick(View v) {
		                            	
		                            	// "不再提示" saves false under the per-account key, so the tip
		                            	// is skipped next time; then it opens the reservation
		                            	// screen, the same as "我知道了".
		                            	SharedPreferencesUtil.setSharedPreferences(ProductDetailActivity.this, "reserve_tip_"
	                            			  +SharedPreferencesUtil.getLoginPhoneNumber(ProductDetailActivity.this), false);
		                            	dlg.dismiss();
		                            	Intent it = new Intent(ProductDetailActivity.this, ReserveProductActivity.class);
		                            	it.putExtra("product_id", model.product_id);
		                            	startActivity(it);
		                            }
	                        	}, new View.OnClickListener() {
	                            
		                           	@Override
		                           	public void onClick(View v) {
		                 
		                       	    // "我知道了" does not touch the preference, so the tip appears
		                       	    // again on the next tap.
		                       	    dlg.dismiss();
		                       	    Intent it = new Intent(ProductDetailActivity.this, ReserveProductActivity.class);
		                       	    it.putExtra("product_id", model.product_id);
		                       	    startActivity(it);
		                           
		                           	}
	                         	});
	                        	dlg.show();
	                        }
	                        else {
	                        	Intent it = new Intent(ProductDetailActivity.this, ReserveProductActivity.class);
	                        	it.putExtra("product_id", model.product_id);
	                        	startActivity(it);
	                        }
                    	}
                    }
                });
            }

            // 标签
            try {
                // Each entry of the product_tag JSON array becomes one row with its "title" and
                // "content". The panel is cleared first so that handling the load message again
                // does not duplicate rows.
                JSONArray jsonArr = new JSONArray(model.product_tag);
                int arrLen = jsonArr.length();
                mTagPanel.removeAllViews();

                for (int i = 0; i < arrLen; i++) {
                    View convertView = mLayoutInflater.inflate(
                            R.layout.productdetailactivity_list_tag, null, false);
                    ((TextView) convertView.findViewById(R.id.h)).setText(jsonArr.getJSONObject(i)
                            .getString("title"));
                    ((TextView) convertView.findViewById(R.id.t)).setText(jsonArr.getJSONObject(i)
                            .getString("content"));
                    mTagPanel.addView(convertView);
                }
            } catch (Exception e) {
                // A missing or malformed tag array only logs; the rows added before the failure
                // stay, and the page build continues.
                e.printStackTrace();
            }

            // 链接

            try {
                JSONArray jsonArr = new JSONArray(model.product_text);
                int arrLen = jsonArr.length();

                // The separators around the link list are shown only when there is at least one
                // link.
                if (arrLen > 0) {
                    mLingk_view.setVisibility(View.VISIBLE);
                    mLingk_view_bottom.setVisibility(View.VISIBLE);
                }

                mLinkPanel.removeAllViews();
                for (int i = 0; i < arrLen; i++) {
                    View convertView = mLayoutInflater.inflate(
                            R.layout.productdetailactivity_list_link, null, false);
                    // title and url are final copies for this row, so each row's click opens its
                    // own page in CommonWebActivity rather than the last one's.
                    final String title = jsonArr.getJSONObject(i).getString("title");
                    ((TextView) convertView.findViewById(R.id.link_text)).setText(title);
                    LinearLayout btn = (LinearLayout) convertView.findViewById(R.id.link_btn);
                    final String url = jsonArr.getJSONObject(i).getString("url");
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(ProductDetailActivity.this,
                                    CommonWebActivity.class);
                            i.putExtra("url", url);
                            i.putExtra("title", title);
                            i.putExtra("encrypt", false);
                            startActivity(i);
                        }
                    });
                    mLinkPanel.addView(convertView);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // 资料

            try {
                // Each file entry supplies "name", "size" and "url"; a tap opens
                // AccessDataActivity with data_url and data_name.
                JSONArray jsonArr = new JSONArray(model.getProduct_info_file());
                int arrLen = jsonArr.length();

                if (arrLen > 0) {

                    data_panel.removeAllViews();
                    for (int i = 0; i < arrLen; i++) {
                        View convertView = mLayoutInflater.inflate(
                                R.layout.productdetailactivity_list_file, null, false);
                        final String data_url = jsonArr.getJSONObject(i).getString("url");
                        final String data_name = jsonArr.getJSONObject(i).getString("name");
                        ((TextView) convertView.findViewById(R.id.name)).setText(data_name);
                        ((TextView) convertView.findViewById(R.id.size)).setText(jsonArr
                                .getJSONObject(i).getString("size"));
                        LinearLayout file_btn = (LinearLayout) convertView
                                .findViewById(R.id.file_btn);
                        jsonArr.getJSONObject(i).getString("url");
                        file_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent i = new Intent(ProductDetailActivity.this,
                                        AccessDataActivity.class);
                                i.putExtra("data_url", data_url);
                                i.putExtra("data_name", data_name);
                                startActivity(i);
                            }
                        });
                        data_panel.addView(convertView);
                    }
                } else {

                    data_panel.removeAllViews();
                    View convertView = mLayoutInflater.inflate(
                            R.layout.productdetailactivity_list_nodata, null, false);
                    data_panel.addView(convertView);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The commission block is filled only in version 2. It needs getCommission_rate,
            // getCommission_rate_tail and getTop_remind to be non-null, because their values are
            // compared with equals and contains directly.
            if(Constant.currentVersion == 2)
            {
            	if(!model.getCommission_rate().equals(""))
            	{
    				external_person.setVisibility(View.VISIBLE);
    				person_rate.setText(model.getCommission_rate());
    				// A tail without "%", or one that is exactly "%", is set as plain text; any
    				// other tail containing "%" goes through RemainTimeColorFormatter and is shown
    				// as HTML.
    				if(!model.getCommission_rate_tail().contains("%") || model.getCommission_rate_tail().equals("%"))
    				{
    					external_rate.setText(model.getCommission_rate_tail());
    				}
    				else
    				{
    					String html_tail = RemainTimeColorFormatter.format(model.getCommission_rate_tail(), false);
    					external_rate.setText(Html.fromHtml(html_tail));
    				}
            	}	
                
                
                // When bindBankCard is "1", external_bindcard gets a prompt to complete the bank
                // card details through MySpanWrapper; otherwise the view is removed.
                if("1".equals(Ifa.initUIInfo.bindBankCard)){
                    new MySpanWrapper(
                            this,
                            external_bindcard,
                            RemainTimeColorFormatter.format("为保证你正常收取佣金， 请尽快", "完善银行卡信息"));
                } else {
                    external_bindcard.setVisibility(View.GONE);
                }
                
                if(!model.getTop_remind().equals(""))
                {
                	external_sign.setText(model.getTop_remind());
                }
                else
                {
                	external_sign.setVisibility(View.GONE);
                }
                
                // The divider is removed only when there is no commission rate, no top reminder
                // and no bank-card prompt.
                if(model.getCommission_rate().equals("")&&model.getTop_remind().equals("")
                        && !"1".equals(Ifa.initUIInfo.bindBankCard))
                {
                	external_line.setVisibility(View.GONE);
                }
            }
            
            mHeadView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.VISIBLE);
        }

        // One countdown tick for an on-sale product. It reads now_time, writes back now_time + 1
        // so the model keeps its own clock, and redraws the remaining time.
        if (msg.what == MSG_REFRESH_DATE && "1".equalsIgnoreCase(model.product_status)) {

            try {
                long nowTime = Long.parseLong(model.now_time);
                long endTime = Long.parseLong(model.end_time);
                // The remaining time below is computed from the value before this increment. So an
                // end time 2 ahead of now_time shows 2, then 1, then 0, and only that last tick
                // switches the status.
                model.now_time = String.valueOf(nowTime + 1);

                long seconds = (endTime - nowTime);

                // When time runs out, the status is switched to "3", also while the page is in
                // the background. The tick still reschedules once at zero, and that next message
                // is handled by the ended-product branch below, which does not reschedule, so the
                // countdown stops.
                if (seconds <= 0) {
                    seconds = 0;
                    model.setProduct_status("3");
                }

                // The text is redrawn only while runningFlag is set, but now_time still advances
                // when it is not, so the countdown stays in step once the text is drawn again.
                if (runningFlag) {
                    mInfo1.setText("剩余时间");

                    long minutes = seconds / 60;
                    long hours = minutes / 60;
                    long days = hours / 24;

                    String html = RemainTimeColorFormatter.format(days, (hours % 24), (minutes % 60),
                            (seconds % 60));
                    mInfo2.setText(Html.fromHtml(html));

                }

                // The tick keeps rescheduling until the activity is flagged destroyed. At zero the
                // status is already "3", so the next tick no longer enters this block.
                if ((seconds >= 0) && destroyFlag == false)
                    sendMessageDelayed(MSG_REFRESH_DATE, 1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs for every refresh message while the status is "3". That includes products
        // loaded as ended and the tick that just moved the status to "3" above, which reaches this
        // block in the same call. It also hides the bottom panel, and it schedules no further
        // tick.
        if (msg.what == MSG_REFRESH_DATE && "3".equalsIgnoreCase(model.product_status)) {

            try {
                long endTime = Long.parseLong(model.end_time);

                isEnd = true;
                mBuyBtn.setVisibility(View.INVISIBLE);
                mInfo1.setText("结束时间");
                mInfo2.setText(TimeFormatterUtil.format(endTime, "M月d日H点"));
                mInfo3.setText("累计投资 " + model.total_investment_amount);
                mBottom_panel.setVisibility(View.GONE);

            } catch (Exception e) {
            }
        }

        if (MSG_SET_ALARM_SUCCESS == msg.what) {
            CustomAlertDialog alarmDlg = new CustomAlertDialog(ProductDetailActivity.this,
                    "提示", "已添加购买提醒，产品开售前将提醒您哦！", "好的");
            alarmDlg.show();
        }

        // Scrolling is deferred by 500 ms so that the freshly filled content has been laid out and
        // measured before the runnable reads its height.
        if (goBottom) {
            Handler handler = new Handler();
            handler.postDelayed(runnable, 500);
            goBottom = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pending ticks are dropped so that no countdown message arrives after the screen is
        // closed.
        removeMessages(MSG_REFRESH_DATE);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        removeMessages(MSG_REFRESH_DATE);
    }

    /**
     * Only true has an effect: it shows the bottom panel, and false leaves the visibility as it
     * is.
     */
    public void setBottomStation(boolean itrue) {
        if (itrue) {
            mBottom_panel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void scrollIng(int t, boolean istrue) {
        if (istrue && !isEnd) {
            mBottomShow();
        } else {
            if (t > 0) {
                mBottom_panel.setVisibility(View.GONE);
            }
        }
    }

    private void mBottomShow() {

        // The slide starts 200 pixels below the panel's place and ends in place over 800 ms;
        // visibility is set after the animation starts so the panel appears as it moves.
        Animation mHiddleAction = new TranslateAnimation(0, 0, 200, 0);
        mHiddleAction.setDuration(800);

        mBottom_panel.startAnimation(mHiddleAction);
        mBottom_panel.setVisibility(View.VISIBLE);

    }

    /**
     * Returns true when the string contains at least one digit anywhere. Because matches() needs
     * the whole string and "." does not cross line breaks, a string with a newline returns false.
     */
    public boolean hasNumber(String content) {

        boolean flag = false;
        Pattern p = Pattern.compile(".*\\d+.*");
        Matcher m = p.matcher(content);

        if (m.matches())
            flag = true;

        return flag;

    }

    /**
     * Scrolls so the bottom of content_layout lines up with the bottom of the visible scroll area.
     * This relies on a measured height, which is why it runs only after a delay.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            mContentView.scrollTo(0, content_layout.getMeasuredHeight() - mContentView.getHeight());
        }
    };

    /**
     * Shared by the reservation tip dialog and its two button listeners so they can dismiss the
     * instance that was shown.
     */
    private CustomConfirmDialog dlg;
    
    /**
     * Click handler for the views registered in onCreate; external_more opens the commission
     * detail URL in CommonWebActivity, and it does nothing until the model has loaded.
     */
    public void onViewClick(int id) {
    	switch(id)
    	{
    	    case R.id.external_more:
    		{
    			if(model != null)
    			{
    				Intent it = new Intent(ProductDetailActivity.this, CommonWebActivity.class);
    				it.putExtra("url", model.getCommission_detail_url());
    				it.putExtra("encrypt", false);
    				startActivity(it);
    			}
    			
    			break;
    		}
    	}
    }
}
