/*
 * Shows one customer's profile to the planner and offers ways to contact or invite that customer.
 * onCreate reads the intent extras, initUI sets up the views and parses uid, and initData then
 * picks one of two requests: a batched call for invested assets plus user info, or a single
 * customer-info call. Callbacks store results in investTotal, user_info, models_info and
 * error_info and post a message. onHandleMessage then either fills the views through processData
 * or shows a toast. buttonOnclick later reads models_info, investTotal and sms_body to open the
 * SMS, dialer, email, share or investment-list screens.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.ifa.app.pro.model.UserInfoModel;
import com.elravo.ifa.app.pro.model.invest.InvestRatioModel;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 客户资料
 * @File CustomerInformationActivity.java
 * @Package com/elravo/ifa/app/pro/ui/customer
 */
public class CustomerInformationActivity extends BaseHeadActivity {
/*
 * Constants
 */
    // 网络请求  客户在投总资产
    private static final int NETWORK_CUSTOMER_INVEST = 1;
    // 网络请求  客户资料
    private static final int NETWORK_CUSTOMER_INFO = 2;
    // 消息 初始化客户资料
    private static final int MSG_INIT_DATA = 2000;
    // 消息 网络错误提示
    private static final int MSG_NETWORK_ERROR = 3002;

/*
 * Fields
 */
    // 在投总资产model
    private InvestRatioModel investTotal = null;
    // 客户资料model
    private MyCustomerModel models_info = null;
    // 客户uid
    private int uid;
    // 我的客户id
    private String customerId;
    // 头像
    private ImageView img;
    // 客户名
    private TextView customerName;
    // 在投总资产
    private TextView customer_invest;
    // 手机号
    private TextView phoneNum;
    // 邮件地址
    private TextView emailText;
    // 地址
    private TextView addressText;
    // 生日
    private TextView birthdayText;
    // 用户信息model
    private UserInfoModel user_info = null;
    // 错误信息
    private String[] error_info = new String[3];
    // 手机号布局
    private RelativeLayout rll_phone;
    // 邮箱布局
    private RelativeLayout rll_email;
    // 地址布局
    private RelativeLayout rll_address;
    // 生日布局
    private RelativeLayout rll_birthday;
    // 邀请未注册按钮
    private TextView invite_reg_btn;
    // 源界面
    private String source = null;
    // 短信body
    private String sms_body = "";
    // 客户资料父布局
    private ScrollView sll_customer_info;
    // 是否已绑卡
    private String supportOrder;
    /*
     * (non-Javadoc)
     * @see com.elravo.king.framework.app.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These extras are read before initUI and initData run because both methods branch on
        // source and supportOrder.
        customerId = getIntent().getStringExtra("customerId");
        source = getIntent().getStringExtra("source");
        supportOrder = getIntent().getStringExtra("supportOrder");
        initTitle("客户资料");
        // initUI must run before initData because it parses uid, which initData checks. If the
        // order were swapped, uid would still be 0 and the batched request would never be chosen.
        initUI();
        initData(MSG_INIT_DATA);
    }

    /*
     * (non-Javadoc)
     * @功能描述：初始化UI组建
     * @参数： @return void
     */
    private void initUI() {
        img = (ImageView)findViewById(R.id.img);
        customerName = (TextView)findViewById(R.id.customerName);
        customer_invest = (TextView)findViewById(R.id.customer_invest);
        invite_reg_btn = (TextView)findViewById(R.id.invite_reg_btn);
        phoneNum = (TextView)findViewById(R.id.phoneNum);
        emailText = (TextView)findViewById(R.id.emailText);
        addressText = (TextView)findViewById(R.id.addressText);
        birthdayText = (TextView)findViewById(R.id.birthdayText);
        rll_phone = (RelativeLayout)findViewById(R.id.rll_phone);
        rll_email = (RelativeLayout)findViewById(R.id.rll_email);
        rll_address = (RelativeLayout)findViewById(R.id.rll_address);
        rll_birthday = (RelativeLayout)findViewById(R.id.rll_birthday);
        sll_customer_info = (ScrollView)findViewById(R.id.sll_customer_info);

        // Any non-empty source hides the asset line and the arrow image. The uid branch below can
        // make the asset line visible again.
        if(!StringUtils.isEmpty(source)){
            customer_invest.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
        }

        try {
            // A missing or non-numeric uid extra makes parseInt throw. The catch then leaves uid
            // at 0 and sms_body empty, and none of the registration text below is applied.
            uid = Integer.parseInt(getIntent().getStringExtra("uid"));
            // A uid of zero or less is treated as an unregistered customer. The SMS text carries
            // the download link, a gray note replaces the asset total, and the invite button is
            // shown.
            if(uid <= 0){// 下载App注册
                sms_body = "邀请您加入财富方舟，体验最专业的理财师服务。"+ H5URL.downLoadApkUrl();
                customer_invest.setVisibility(View.VISIBLE);
                customer_invest.setText("该客户尚未注册财富方舟");
                customer_invest.setTextColor(getResources().getColor(R.color.common_gray_999));
                img.setVisibility(View.GONE);
                invite_reg_btn.setVisibility(View.VISIBLE);
            }else{
                // A supportOrder of "1" means the card is bound, so the SMS body stays empty and
                // the layout keeps its defaults. Any other value, null included, takes the unbound
                // branch.
                if("1".equals(supportOrder)){//客户已绑卡
                    sms_body = "";
                }else{//客户未绑卡
                    sms_body = "请您在财富方舟中绑定银行卡，绑卡后我可为您预约产品。"+ H5URL.SMS_APPCALL;
                    customer_invest.setVisibility(View.VISIBLE);
                    customer_invest.setText("该客户已注册未绑卡，绑定银行卡后您可为其预约产品");
                    customer_invest.setTextColor(getResources().getColor(R.color.common_gray_999));
                    img.setVisibility(View.GONE);
                    invite_reg_btn.setVisibility(View.GONE);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * @功能描述：初始化数据判断是否为APP内部界面调用
     * @参数： @param msg
     * @return void
     */
    private void initData(int msg) {
        // Only MSG_INIT_DATA shows the progress bar. onHandleMessage hides it on every message.
        if (msg == MSG_INIT_DATA) {
            doShowProgressBar();
        }
        // An empty source with uid > 0 and supportOrder "1" uses the batched request. Every other
        // case fetches fa.customer_info by customerId.
        if(StringUtils.isEmpty(source)){//APP内部界面调用
            // 是否已注册并绑卡：1-是
            if(uid > 0 && "1".equals(supportOrder)){// 客户已注册并绑卡
                doAsync(new MultiRequest(getPostParams(),false) {
        
                    @Override
                    protected void onSuccess(List<JSONObject> objBusinesses) {
                        try {
                            // Index 0 of error_info goes to doProcessIllegalLogin, index 1 is the
                            // text onHandleMessage toasts, and index 2 is passed with it to
                            // doProcessErrorMessage. When doProcessIllegalLogin returns true, no
                            // message is posted from this callback.
                            error_info = CommonUtil.getErrorMsg(objBusinesses);
        
                            boolean ret = doProcessIllegalLogin(error_info[0]);
                            if (ret == false) {
                                if (StringUtils.isEmpty(error_info[1])) {//请求成功
                                    // Each response carries the id sent by getPostParams, so
                                    // results are matched by id, not by order. Unknown ids are
                                    // ignored.
                                    for (JSONObject jsonObject : objBusinesses) {
                                        int id = jsonObject.getInt("id");
                                        String result = jsonObject.optString("result");
                                        switch (id) {
                                            case NETWORK_CUSTOMER_INVEST: // 在投总资产
                                                investTotal = JsonUtils.bindData(result, InvestRatioModel.class);
                                                break;
                                            case NETWORK_CUSTOMER_INFO: // 客户资料
                                                user_info = JsonUtils.bindData(result, UserInfoModel.class);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
        
                                    // Both results are required. If either is missing,
                                    // MSG_NETWORK_ERROR is sent while error_info[1] is still
                                    // empty, so the screen only hides the progress bar and shows
                                    // no toast.
                                    if (investTotal != null && user_info != null) {
                                        // The user-info fields are copied into a MyCustomerModel
                                        // so that processData and buttonOnclick read the same
                                        // model whichever request path ran.
                                        models_info = new MyCustomerModel();
                                        models_info.tel = user_info.mobilePhone;
                                        models_info.uid = user_info.uid;
                                        models_info.realName = user_info.realName;
                                        models_info.address = user_info.address;
                                        models_info.email = user_info.email;
                                        models_info.birthDay = user_info.birthDay;
                                        models_info.customerId = user_info.customerId;
                                        sendMessage(MSG_INIT_DATA);
                                    } else {
                                        sendMessage(MSG_NETWORK_ERROR);
                                    }
                                } else {
                                    String msg = error_info[1];
                                    doProcessErrorMessage(error_info[2], msg);
                                    // The message is cleared after doProcessErrorMessage has
                                    // handled it, so onHandleMessage does not toast it a second
                                    // time.
                                    error_info[1] = "";
                                    sendMessage(MSG_NETWORK_ERROR);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Setting a text here makes onHandleMessage show a toast for parse or
                            // binding failures.
                            error_info[1] = "数据请求异常";
                            sendMessage(MSG_NETWORK_ERROR);
                        }
                    }
        
                    @Override
                    protected void onFailure() {
                        // An empty message means the error message only hides the progress bar.
                        error_info[1] = "";
                        sendMessage(MSG_NETWORK_ERROR);
                        super.onFailure();
                    }
                });
            }else{// 客户未注册或未绑卡
                // 拼装请求体
                Map<String, Object> map = new HashMap<String, Object>(0);
                map.put("customerId", customerId);
                // A single JSON-RPC call with request id "1" and customerId as its only parameter.
                String postData = JsonrpcUtil.getPostDataByObject("1", "fa.customer_info", map);
                doAsync(new Request(postData, false) {
        
                    @Override
                    protected void onSuccess(Map<?, ?> map) {
                        try {
                            // In this path investTotal is never set. processData therefore leaves
                            // the asset line as initUI set it, and the investment-list button does
                            // nothing.
                            models_info = JsonUtils.bindData(map.get("result"), MyCustomerModel.class);
                            if (models_info != null) {
                                sendMessage(MSG_INIT_DATA);
                            } else {
                                sendMessage(MSG_NETWORK_ERROR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            error_info[1] = "数据请求异常";
                            sendMessage(MSG_NETWORK_ERROR);
                        }
                    }
        
                    @Override
                    protected void onFailure(Map<?, ?> map) {
                        error_info[1] = "";
                        sendMessage(MSG_NETWORK_ERROR);
                        super.onFailure(map);
                    }
                });
            }
            
        }else{
            // 拼装请求体
            Map<String, Object> map = new HashMap<String, Object>(0);
            map.put("customerId", customerId);
            // This is the same single request as the unregistered or unbound path, used whenever a
            // source was passed in.
            String postData = JsonrpcUtil.getPostDataByObject("1", "fa.customer_info", map);
            doAsync(new Request(postData, false) {

                @Override
                protected void onSuccess(Map<?, ?> map) {
                    try {
                        models_info = JsonUtils.bindData(map.get("result"), MyCustomerModel.class);
                        if (models_info != null) {
                            sendMessage(MSG_INIT_DATA);
                        } else {
                            sendMessage(MSG_NETWORK_ERROR);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        error_info[1] = "数据请求异常";
                        sendMessage(MSG_NETWORK_ERROR);
                    }
                }

                @Override
                protected void onFailure(Map<?, ?> map) {
                    error_info[1] = "";
                    sendMessage(MSG_NETWORK_ERROR);
                    super.onFailure(map);
                }
            });
        }

    }

    /*
     * (non-Javadoc)
     * @功能描述：拼接在投总资产和客户资料请求参数
     * @参数： @return
     * @return String
     */
    private String getPostParams() {
        // Stores the customer's uid as a string in the static Ifa.X_KGW_UID before the batch is
        // built; for example, uid 1024 becomes "1024".
        Ifa.X_KGW_UID = uid + "";
        // The id, method and params lists are index-aligned. Position 0 pairs id 1 with
        // order.asset_sum, and position 1 pairs id 2 with user.get_user_info. These ids must match
        // the switch in onSuccess.
        ArrayList<String> id_list = new ArrayList<String>(2);
        id_list.add(NETWORK_CUSTOMER_INVEST + "");
        id_list.add(NETWORK_CUSTOMER_INFO + "");
        ArrayList<String> method_list = new ArrayList<String>(2);
        method_list.add("order.asset_sum");
        method_list.add("user.get_user_info");
        ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(2);
        // Neither method takes parameters, so each gets an empty map.
        Map<String, Object> map = new HashMap<String, Object>(0);
        params_list.add(map);
        Map<String, Object> map1 = new HashMap<String, Object>(0);
        params_list.add(map1);

        String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list,
                params_list);
        return postData;
    }

    /*
     * (non-Javadoc)
     * @see com.elravo.king.framework.app.BaseActivity#onHandleMessage(android.os.Message)
     */
    @Override
    protected void onHandleMessage(Message msg) {
        // Hiding the bar here, for any message, pairs with doShowProgressBar in initData.
        doHideProgressBar();
        switch (msg.what) {
            case MSG_INIT_DATA:// 初始化客户资料
                processData();
                break;
            case MSG_NETWORK_ERROR:// 错误提示
                // Only a non-empty message produces a toast, so callbacks that cleared
                // error_info[1] fail silently.
                if (!StringUtils.isEmpty(error_info[1])) {
                    doToast(error_info[1]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * @Function: processData
     * @Description: 处理信息
     */
    private void processData() {
        if(models_info != null){
            // Each of the four contact rows is hidden when its field is empty and shown otherwise.
            // This lets one layout serve customers with partial data.
            if(StringUtils.isEmpty(models_info.tel)){
                rll_phone.setVisibility(View.GONE);
            }else{
                rll_phone.setVisibility(View.VISIBLE);
            }
            if(StringUtils.isEmpty(models_info.email)){
                rll_email.setVisibility(View.GONE);
            }else{
                rll_email.setVisibility(View.VISIBLE);
            }
            if(StringUtils.isEmpty(models_info.address)){
                rll_address.setVisibility(View.GONE);
            }else{
                rll_address.setVisibility(View.VISIBLE);
            }
            if(StringUtils.isEmpty(models_info.birthDay)){
                rll_birthday.setVisibility(View.GONE);
            }else{
                rll_birthday.setVisibility(View.VISIBLE);
            }
            // The name is only overwritten when it is non-empty; otherwise the layout's default
            // text stays.
            if(!StringUtils.isEmpty(models_info.realName)){
                customerName.setText(models_info.realName);
            }
            phoneNum.setText(models_info.tel);
            emailText.setText(models_info.email);
            addressText.setText(models_info.address);
            birthdayText.setText(models_info.birthDay);
            sll_customer_info.setVisibility(View.VISIBLE);
        }else{
            // With no model, the whole profile area is hidden, leaving only the header views.
            sll_customer_info.setVisibility(View.GONE);
        }

        // Only the batched path sets investTotal. For example, a sum of "5000" shows "在投总资产：5000元"
        // in black, replacing any gray note set by initUI.
        if(investTotal != null && investTotal.sum != null){
            customer_invest.setText("在投总资产："+ investTotal.sum + "元");
            customer_invest.setTextColor(getResources().getColor(R.color.common_black));
        }
    }

    /*
     * (non-Javadoc) 跳转到投资明细
     * @功能描述：
     * @参数： @param v
     * @return void
     */
    public void buttonOnclick(View v) {
        switch (v.getId()) {
            case R.id.rll_customer_info:// 在投产品
            	// The investment list only opens once the batched data has arrived. It receives
            	// uid as a string and the customer's real name.
            	if(investTotal != null){
                    Intent intent = new Intent(this,CustomerInvestListActivity.class);
                    intent.putExtra("uid", uid + "");
                    intent.putExtra("customerName", models_info.realName);
                    startActivity(intent);
                }
                break;
            case R.id.invite_reg_btn:// 邀请注册
                // The invite needs the customer's phone from models_info, so the click is ignored
                // until data has loaded.
                if (models_info == null) {
                    break;
                }
                // The dialog gets the download URL, the customer's phone, the SMS text and a share
                // title and description. The planner's name falls back to an empty string when
                // Ifa.faInfo is null.
                ShareDialog s = new ShareDialog(this, H5URL.downLoadApkUrl(), models_info.tel, "邀请您加入财富方舟，体验最专业的理财师服务。"
                        + H5URL.downLoadApkUrl(), "财富方舟——专业理财师服务", "理财师" + (Ifa.faInfo == null ? "" : Ifa.faInfo.realName)
                        + "邀请您加入财富方舟，体验最专业的理财师服务", "邀请注册", "通过微信邀请", "短信邀请", "复制链接");
                s.show();
                break;
            case R.id.btnMessage:// 短信
                // Opens the SMS app addressed to the customer's number, prefilled with the
                // sms_body that initUI chose from uid and supportOrder.
                Uri smsToUri = Uri.parse("smsto:"+ models_info.tel);
                Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
                intent.putExtra("sms_body", sms_body);
                startActivity(intent);
                break;
            case R.id.btnPhone:// 电话
                // The dial action only opens the dialer with the number filled in; the user still
                // places the call.
                Intent phoneIntent = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+ models_info.tel));
                startActivity(phoneIntent);
                break;
            case R.id.btnEmail:// 邮件

                // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The subject
                // and body carry the invitation and the download link.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"+models_info.email));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "财富方舟——专业理财师服务");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "理财师"+(Ifa.faInfo == null ? "" : Ifa.faInfo.realName)+"邀请您加入财富方舟，体验最专业的理财师服务。"+"链接："+H5URL.downLoadApkUrl());
                startActivity(emailIntent);
                break;
            default:
                break;
        }
    }

}
