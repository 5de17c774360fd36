/*
 * Builds the advisor's "my info" settings tab from the global Ifa.faInfo and Ifa.initUIInfo and
 * routes each row to a screen, dialog or request. onCreateView inflates and wires the layout only
 * once, keeps it in view, and detaches it from any earlier parent before returning it, so later
 * calls reuse the same widgets and listeners. Rows that need server data (base info, bank card,
 * update check) send a JSON-RPC request through doAsync. Each success handler stores its result in
 * a field or in Ifa.faInfo and posts one of the MSG_ codes with sendMessage. onHandleMessage then
 * opens the matching activity or dialog. updateMyband reads view, so it depends on onCreateView
 * having run, which onResume relies on when it re-applies the bank badge.
 */
package com.elravo.ifa.app.pro.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.FaInfoModel;
import com.elravo.ifa.app.pro.model.MyOrganizationModel;
import com.elravo.ifa.app.pro.model.UpdateModel;
import com.elravo.ifa.app.pro.ui.CommonWebActivity;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;
import com.elravo.ifa.app.pro.umeng.UmengMain;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.ManifestUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的資訊
 */
public class SettingFragment extends BaseFragment {

    private TextView mFanameTev;
    private TextView mFanumberTev;
    private View setting_myname_linear;
    private View my_bankcard_linear;
    private ImageView mInfoBtn;
    private View mServicecallBtn;
    private View mAboutusBtn;
    private View mSuggestBtn;
    private View mHelpBtn;
    private View mSecurityBtn;
    private View invite_customer_linear;
    private View mInviteBtn;
    private MyOrganizationModel myModel;
    private String statusInCompany = "0";

    private TextView setting_version_name_tev;
    /**
     * Both are read from the package in onCreateView; the code is sent as "version" in the update
     * check and saved as the known version when the server reports no update.
     */
    private String mVersionName;
    private String mVersionCode;
    private View setting_check_update_panel;
    private TextView setting_check_update_new_tev;
    /**
     * Filled by the card-info request from the bank card row and read by onHandleMessage when it
     * opens MyBankcardActivity.
     */
    private String bankName;
    private String bankCardNo;
    private String branchBankName;
    private String bankId;
    /**
     * Cached root view; it lives as long as the fragment instance and is reused each time
     * onCreateView runs again.
     */
    private View view;

    /**
     * What values for sendMessage; onHandleMessage matches only these four codes and ignores any
     * other.
     */
    private static final int MSG_NO_UPDATE = 1000;
    private static final int MSG_HAS_UPDATE = 1001;
    private static final int MSG_FA_INFO_SUCCESS = 1003;
    private static final int MSG_CARD_INFO_SUCCESS = 1004;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All lookups, listeners and initial texts below run only on the first call, so any state
        // they read (faInfo, initUIInfo) is taken at that moment and not re-read on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.settingfragment, container, false);

            mFanameTev = (TextView)view.findViewById(R.id.setting_myname);
            // The name and number rows keep their layout text when advisor info is absent or the
            // value is empty.
            if (Ifa.faInfo != null && !StringUtils.isNull(Ifa.faInfo.realName)) {
                mFanameTev.setText(Ifa.faInfo.realName);
            }
            mFanumberTev = (TextView)view.findViewById(R.id.setting_mynumber);
            if (Ifa.faInfo != null && !StringUtils.isNull(Ifa.faInfo.inviteCode)) {
                mFanumberTev.setText("理财师编号：" + Ifa.faInfo.inviteCode);
            }
            setting_myname_linear = (View)view.findViewById(R.id.setting_myname_linear);
            setting_myname_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getBaseInfo();
                }
            });


            my_bankcard_linear = (View)view.findViewById(R.id.my_bankcard_linear);

            // The bank card row appears only when bankInfo is exactly "1"; any other value,
            // including null, hides it and leaves no click handler.
            if ("1".equals(Ifa.initUIInfo.bankInfo)) {
                updateMyband();
                my_bankcard_linear.setVisibility(View.VISIBLE);
                my_bankcard_linear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When bindBankCard is "0" the card details are fetched first and the
                        // screen opens from onHandleMessage; for any other value
                        // MyBankcardActivity opens at once with no extras.
                        if ("0".equals(Ifa.initUIInfo.bindBankCard)) {
                            HashMap<String, Object> params = new HashMap<String,Object>(0);
                            String postData = JsonrpcUtil.getPostDataByObject("1", "fa.get_fa_bank_card_info", params);

                            doAsync(new Request(postData) {
                                @Override
                                protected void onSuccess(Map<?, ?> r) {
                                    Object resultObj = r.get("result");
                                    if (resultObj != null) {

                                        try {
                                            // The result is re-parsed from its toString form;
                                            // getString throws if any of the four keys is missing,
                                            // the exception is logged, and no message is sent, but
                                            // the progress bar is still hidden below.
                                            JSONObject result = new JSONObject(resultObj.toString());
                                            bankName = result.getString("bankName");
                                            bankCardNo = result.getString("bankCardNo");
                                            branchBankName = result.getString("branchBankName");
                                            bankId = result.getString("bankId");

                                            sendMessage(MSG_CARD_INFO_SUCCESS);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    doHideProgressBar();
                                }
                            });
                        } else {
                            Intent intent = new Intent(getActivity(), MyBankcardActivity.class);
                            startActivity(intent);

                        }
                    }
                });
            } else {
                my_bankcard_linear.setVisibility(View.GONE);
            }

            // Each row below only forwards its click to the public handler of the same name.
            mInfoBtn = (ImageView)view.findViewById(R.id.setting_info_btn);
            mInfoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.infoButtonOnclick(v);
                }
            });
            mServicecallBtn = (View)view.findViewById(R.id.setting_call_btn);
            mServicecallBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.servicecallButtonOnclick(v);
                }
            });
            mAboutusBtn = (View)view.findViewById(R.id.setting_aboutus_btn);
            mAboutusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.aboutusButtonOnclick(v);
                }
            });
            mSuggestBtn = (View)view.findViewById(R.id.setting_suggest_btn);
            mSuggestBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.suggestButtonOnclick(v);
                }
            });
            mHelpBtn = (View)view.findViewById(R.id.setting_helpcenter_btn);
            mHelpBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.helpButtonOnclick(v);
                }
            });
            mSecurityBtn = (View)view.findViewById(R.id.setting_security_btn);
            mSecurityBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.securityButtonOnclick(v);
                }
            });
            invite_customer_linear = (View)view.findViewById(R.id.invite_customer_linear);
            // faType "1" or "2" hides the invite row; without advisor info it shows.
            if (Ifa.faInfo != null && ("1".equals(Ifa.faInfo.faType) || "2".equals(Ifa.faInfo.faType))) {
                invite_customer_linear.setVisibility(View.GONE);
            } else {
                invite_customer_linear.setVisibility(View.VISIBLE);
                // The invite button is looked up and wired only when the row is visible.
                mInviteBtn = (View) view.findViewById(R.id.invite_customer_btn);
                mInviteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyOrganizationNoExistActivity.class);
                        startActivity(intent);
                    }
                });
            }
            setting_version_name_tev = (TextView)view.findViewById(R.id.setting_version_name_tev);
            setting_check_update_panel = (View)view.findViewById(R.id.setting_check_update_panel);
            setting_check_update_new_tev = (TextView)view.findViewById(R.id.setting_check_update_new_tev);
            setting_check_update_panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingFragment.this.checkupdateOnclick();
                }
            });

            // Read from the application context; the name is shown with a "V" prefix, e.g. name
            // "2.1" is shown as "V2.1".
            mVersionCode = ManifestUtil.getApkVersionCode(getActivity().getApplicationContext());
            mVersionName = ManifestUtil.getApkVersionName(getActivity().getApplicationContext());
            setting_version_name_tev.setText("V"+mVersionName);

        }
        ViewGroup parent = (ViewGroup)view.getParent();
        if(null != parent) {
            //如果parent已经存在，也就是说明当前的mView已经添加到父控件中，所以需要把mView从它的父控件中移除
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Shows the badge when bindBankCard is "1" and otherwise makes it INVISIBLE, which keeps its
     * space in the layout; it reads view, so onCreateView must have run first.
     */
    private void updateMyband() {
        if ("1".equals(Ifa.initUIInfo.bindBankCard)) {
            view.findViewById(R.id.my_band).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.my_band).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the badge on every resume, so a change to bindBankCard made on another screen
        // shows when the user comes back; the row itself is not shown or hidden here.
        if ("1".equals(Ifa.initUIInfo.bankInfo)) {
            updateMyband();
        }
        // The same page name is used here and in onPause, so each resume and pause are reported as
        // a pair.
        UmengMain.onPageResume("MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengMain.onPagePause("MainActivity");
    }

    /**
     * 获取基础信息
     */
    private void getBaseInfo(){
        // fa.get_fa_info takes no parameters; the reply is handled in onSuccess below.
        HashMap<String, Object> params = new HashMap<String,Object>(0);
        String postData = JsonrpcUtil.getPostDataByObject("1", "fa.get_fa_info", params);

        doAsync(new Request(postData) {
            @Override
            protected void onSuccess(Map<?, ?> r) {
                doHideProgressBar();
                // The global faInfo is overwritten only when binding yields a model. Otherwise the
                // info screen is simply not opened.
                FaInfoModel faInfo = JsonUtils.bindData(r.get("result"), FaInfoModel.class);
                if (faInfo != null) {
                    Ifa.faInfo = faInfo;
                    sendMessage(MSG_FA_INFO_SUCCESS);
                }
            }
        });
    }

    /**
     * 点击弹出帮助说明
     * @param v
     */
    public  void infoButtonOnclick(View v){
        doAlert("提示","新客户预约理财师时可输入您的编号，该客户即为您的客户。");
    }

    /**
     * 呼叫客服
     * @param v
     */
    public void servicecallButtonOnclick(View v){
        // ACTION_DIAL opens the dialer with the number filled in and needs the user to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:021555010"));
        startActivity(intent);
    }

    /**
     * 关于我们
     * @param v
     */
    public void aboutusButtonOnclick(View v){
        // CommonWebActivity takes the page address in "url" and the screen title in "title"; the
        // help center below uses the same pair.
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("url",H5URL.ABOUT_US );
        intent.putExtra("title","关于我们" );
        startActivity(intent);
    }

    /**
     * 反馈意见
     * @param v
     */
    public void suggestButtonOnclick(View v){
        Intent intent = new Intent(getActivity(), SuggestActivity.class);
        startActivity(intent);
    }

    /**
     * 账户安全
     * @param v
     */
    public void securityButtonOnclick(View v){
        Intent intent = new Intent(getActivity(), AccountSafeActivity.class);
        startActivity(intent);
    }

    /**
     * 邀请客户加入
     * @param v
     */
    public void inviteButtonOnclick(View v){
        // Reads Ifa.faInfo.realName with no null check, so advisor info must be loaded before this
        // runs.
        String link = H5URL.downLoadApkUrl();
        String smsMessage = "邀请您加入财富方舟，体验最专业的理财师服务。" + link;
        String webchatTitle =  "财富方舟——专业理财师服务";
        String webchatContent = "理财师" + Ifa.faInfo.realName + "邀请您加入财富方舟，体验最专业的理财师服务。";
        // Gets the download link, the SMS text, the WeChat title and content, the dialog title,
        // and the labels for its WeChat, SMS and copy-link choices.
        ShareDialog dlg = new ShareDialog(getActivity(), link, "", smsMessage, webchatTitle, webchatContent, "邀请", "通过微信邀请", "短信邀请", "复制链接");
        dlg.show();
    }

    /**
     * 帮助中心
     * @param v
     */
    public void helpButtonOnclick(View v){
        String HELP_CENTER =H5URL.WENOAH_PLANNER_HELP_4;
        // Any faType other than "1" to "3" falls back to help page 4, as does a null faType or
        // missing advisor info.
        switch (Ifa.faInfo != null && Ifa.faInfo.faType != null ? Ifa.faInfo.faType : ""){
            case "1":
                HELP_CENTER = H5URL.WENOAH_PLANNER_HELP_1;
                break;
            case "2":
                HELP_CENTER = H5URL.WENOAH_PLANNER_HELP_2;
                break;
            case "3":
                HELP_CENTER = H5URL.WENOAH_PLANNER_HELP_3;
                break;
            case "4":
                HELP_CENTER = H5URL.WENOAH_PLANNER_HELP_4;
                break;
        }
        Intent intent = new Intent(getActivity(), CommonWebActivity.class);
        intent.putExtra("url",HELP_CENTER );
        intent.putExtra("title","帮助中心" );
        startActivity(intent);
    }

    /**
     * 检查更新
     */
    public void checkupdateOnclick(){

        // The server is sent the numeric version code, not the display name, with "ANDROID" and
        // source "2".
        HashMap<String, String> params = new HashMap<String,String>(3);
        params.put("version",mVersionCode);
        params.put("from", "ANDROID");
        params.put("source", "2");
        String postData = JsonrpcUtil.getPostData("1", "etc.update_interface", params);

        doAsync(new Request(postData) {
            @Override
            protected void onSuccess(Map<?, ?> r) {
                doHideProgressBar();
                UpdateModel updateModel = JsonUtils.bindData(r.get("result"), UpdateModel.class);
                if (updateModel != null) {
                    // Any isUpdate other than "0", including null, counts as an update; a null
                    // model falls through to the no-update message.
                    if (!"0".equals(updateModel.isUpdate)){
                        sendMessage(MSG_HAS_UPDATE, updateModel);
                        return;
                    }
                }
                sendMessage(MSG_NO_UPDATE);
            }
        });


    }

    @Override
    protected void onHandleMessage(Message msg) {

        // Saves the installed version code as the known version and hides the "new" marker.
        if (MSG_NO_UPDATE == msg.what) {
            doToast("已经是最新版本");
            SharedPreferencesUtil.setUpdateVersionCode(getActivity().getApplicationContext(),mVersionCode);
            setting_check_update_new_tev.setVisibility(View.INVISIBLE);
        } else if (MSG_HAS_UPDATE == msg.what) {
            UpdateModel model = (UpdateModel) msg.obj;
            boolean isForceUpdate = false;
            // Only an isForced of exactly "1" makes the dialog a forced update.
            if ("1".equals(model.isForced)) {
                isForceUpdate = true;
            }
            setting_check_update_new_tev.setVisibility(View.VISIBLE);
            // Saves the server's version code, so the stored value now points at the newer release
            // rather than the installed one.
            SharedPreferencesUtil.setUpdateVersionCode(getActivity().getApplicationContext(),model.versionCode);
            UpdateVersionDialog dialog = new UpdateVersionDialog(getActivity(), "有版本更新("+model.version+")", model.message, model.url, isForceUpdate);
            dialog.show();
        } else if (MSG_FA_INFO_SUCCESS == msg.what){
            // Ifa.faInfo has already been replaced in getBaseInfo before this message is sent.
            Intent intent = new Intent(getActivity(), MyBaseInfoActivity.class);
            startActivity(intent);
        } else if (MSG_CARD_INFO_SUCCESS == msg.what && !TextUtils.isEmpty(bankCardNo)) {
            Intent intent = new Intent(getActivity(), MyBankcardActivity.class);
            intent.putExtra("bankName", bankName);
            intent.putExtra("bankCardNo", bankCardNo);
            intent.putExtra("branchBankName", branchBankName);
            intent.putExtra("bankId", bankId);
            startActivity(intent);
        }
    }
}
