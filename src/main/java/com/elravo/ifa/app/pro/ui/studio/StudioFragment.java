/*
 * Shows an advisor's studio dashboard: totals, commissions, orders, customer counts, a seven-day
 * chart and a portrait. The first onCreateView inflates and binds the views, then sends one
 * batched JSON-RPC request for three business ids and, if enabled, a separate update check.
 * Request callbacks parse each result into fields or the shared Ifa holder and preferences, then
 * post a message id. onHandleMessage reads that state to fill views, toggle panels, bind the push
 * alias or show the update dialog. Pull-to-refresh and the Ifa.refreshStudio flag rerun the batch
 * in refresh mode, and clicks open list screens with a tab id or a share dialog.
 */
package com.elravo.ifa.app.pro.ui.studio;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.elravo.ifa.app.pro.Constant;
import com.elravo.ifa.app.pro.H5URL;
import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.imageloader.ImageloaderWrapper;
import com.elravo.ifa.app.pro.model.ChartModel;
import com.elravo.ifa.app.pro.model.FaInfoModel;
import com.elravo.ifa.app.pro.model.InitUIModel;
import com.elravo.ifa.app.pro.model.StudioInfoModel;
import com.elravo.ifa.app.pro.model.UpdateModel;
import com.elravo.ifa.app.pro.ui.share.ShareDialog;
import com.elravo.ifa.app.pro.ui.update.UpdateVersionDialog;
import com.elravo.ifa.app.pro.ui.view.ChartLayout;
import com.elravo.ifa.app.pro.ui.view.NumberAnimTextViewWrapper;
import com.elravo.ifa.app.pro.ui.view.RoundImageView;
import com.elravo.ifa.app.pro.umeng.UmengMain;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.config.Assembly;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.ManifestUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts as its own click listener for the six views wired in initViews, and onClick dispatches on
 * the view id.
 */
public class StudioFragment extends BaseFragment implements View.OnClickListener{

    ///////////////////////////////////////////////////////////////////
    // business id
    private static final String ID_STUDIO_INFO = "fa.studio";
    /**
     * Each business id is used both as the JSON-RPC call id and as its method name, so a reply is
     * routed by comparing its returned id with these constants.
     */
    private static final String ID_FA_INFO="fa.get_fa_info";
    private static final String ID_CONFIG_INFO = "fa.init_ui";

    ///////////////////////////////////////////////////////////////////
    // message id
    private static final int MSG_BIND_PUSH_ALIAS = 1000;
    /**
     * Message ids are posted by the request callbacks and handled in onHandleMessage. The
     * network-error id is also sent for business errors, so that the pull-to-refresh indicator
     * stops.
     */
    private static final int MSG_NETWORK_ERROR = 1001;
    private static final int MSG_REQUEST_STUDIO_INFO_SUCCESS = 1002;
    private static final int MSG_REQUEST_CONFIG_INFO_SUCCESS = 1003;
    private static final int MSG_HAS_UPDATE = 2000;
    /**
     * Init mode shows the progress bar before requesting; refresh mode does not, relying on the
     * pull-to-refresh indicator instead.
     */
    private static final int REQUEST_MODE_INIT_DATA = 1;
    private static final int REQUEST_MODE_REFRESH_DATA = 2;

    ///////////////////////////////////////////////////////////////////
    // View
    private View view;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    private RoundImageView mPortraitImg;
    private TextView mInvestAmountTev;
    private TextView mBonusToPayTev;
    private TextView mBonusHasPayTev;
    private TextView mOrder1Tev;
    private TextView mOrder2Tev;
    private TextView mOrder3Tev;
    private View mBonusToPayBtn;
    private View mBonusHasPayBtn;

    private View mOrder1Btn;
    private View mOrder2Btn;
    private View mOrder3Btn;

    private TextView mCustomer1Tev;
    private TextView mCustomer2Tev;
    private TextView mCustomer3Tev;
    private ChartLayout mChartLayout;
    private View mInviteCustomerBtn;
    private View mBonusPanel;
    private View mInviteCustomerPanel;
    // End View
    ///////////////////////////////////////////////////////////////////

    private StudioInfoModel studioModel = null;
    /**
     * Both are assigned in the request callback before MSG_REQUEST_STUDIO_INFO_SUCCESS is sent.
     * studioModel is non-null whenever that message is sent, while chartModels may still be null
     * if the history failed to bind.
     */
    private List<ChartModel> chartModels = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated view is cached in the field, so inflation, view binding, the initial
        // request and the update check run only on the first call; later calls return the same
        // tree.
        if(view == null){
            view = inflater.inflate(R.layout.studiofragment, container, false);
            initViews();
            requestData(REQUEST_MODE_INIT_DATA);
            checkUpdateInBackground();
        }
        // A cached view may still be attached to the previous container, and a view with a parent
        // cannot be added to another, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null){
            parent.removeView(view);
        }
        return view;
    }


    /**
     * Must run after view is inflated, since every lookup goes through it; the click registrations
     * at the end feed the switch in onClick.
     */
    private void initViews() {
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.studiofragment_pulltorefreshscrollview);
        mPullToRefreshScrollView.setOnRefreshListener(new MyOnRefreshListener());
        mInviteCustomerPanel = view.findViewById(R.id.invite_customer_panel);
        mBonusPanel = view.findViewById(R.id.bonus_panel);

        mInviteCustomerBtn = (Button) view.findViewById(R.id.invite_customer_btn);
        mPortraitImg = (RoundImageView) view.findViewById(R.id.portrait_img);
        mInvestAmountTev = (TextView) view.findViewById(R.id.invest_amount_number_tev);
        mBonusToPayBtn = view.findViewById(R.id.bonus_to_pay_btn);
        mBonusHasPayBtn = view.findViewById(R.id.bonus_has_pay_btn);
        mBonusToPayTev = (TextView) view.findViewById(R.id.bonus_to_pay_tev);
        mBonusHasPayTev = (TextView) view.findViewById(R.id.bonus_has_pay_tev);

        mOrder1Btn = view.findViewById(R.id.order_1_btn);
        mOrder1Tev = (TextView) view.findViewById(R.id.order_1_tev);
        mOrder2Btn = view.findViewById(R.id.order_2_btn);
        mOrder2Tev = (TextView) view.findViewById(R.id.order_2_tev);
        mOrder3Btn = view.findViewById(R.id.order_3_btn);
        mOrder3Tev = (TextView) view.findViewById(R.id.order_3_tev);

	    mCustomer1Tev = (TextView) view.findViewById(R.id.customer_1_tev);
        mCustomer2Tev = (TextView) view.findViewById(R.id.customer_2_tev);
        mCustomer3Tev = (TextView) view.findViewById(R.id.customer_3_tev);

        mChartLayout = (ChartLayout) view.findViewById(R.id.chart_panel);

        mOrder1Btn.setOnClickListener(this);
        mOrder2Btn.setOnClickListener(this);
        mOrder3Btn.setOnClickListener(this);
        mBonusToPayBtn.setOnClickListener(this);
        mBonusHasPayBtn.setOnClickListener(this);
	    mInviteCustomerBtn.setOnClickListener(this);

    }

    /**
     * The tab extra chooses the opening tab; the values passed in come from onClick.
     */
    private void gotoSellListActivity(String tabId){
        Intent intent = new Intent(getActivity(), SellListActivity.class);
        intent.putExtra("tab", tabId);
        startActivity(intent);
    }

    private void gotoBonusListActivity(String tabId){
        Intent intent = new Intent(getActivity(), BonusListActivity.class);
        intent.putExtra("tab", tabId);
        startActivity(intent);
    }

    private void gotoInviteCustomer() {
        String link = H5URL.downLoadApkUrl();

        // The same download link is used for the SMS text and the shared link. The WeChat text
        // includes the advisor's name, which is read from the shared advisor info and left out
        // while that info is not available.
        String smscontent = "邀请您加入财富方舟，体验最专业的理财师服务。" + link;

        String wxtitle = "财富方舟——专业理财师服务";
        String realName = Ifa.faInfo == null ? "" : Ifa.faInfo.realName;
        String wxcontent = "理财师" + realName + "邀请您加入财富方舟，体验最专业的理财师服务。";

        ShareDialog dlg = new ShareDialog(getActivity(), link, "", smscontent, wxtitle, wxcontent,
                "邀请", "通过微信邀请", "短信邀请", "复制链接");
        dlg.show();
    }

    /**
     * The three calls go out in one batch and replies are matched by id, so their order in the
     * response does not matter.
     */
    private void requestData(int mode) {
        if (REQUEST_MODE_INIT_DATA == mode) {
            doShowProgressBar();
        }
        doAsync(new MultiRequest(getPostParams(),false) {

            @Override
            protected void onSuccess(List<JSONObject> objBusinesses) {

                // Element 0 goes to the illegal-login check; a non-empty element 1 is an error
                // message, which is passed with element 2 to doProcessErrorMessage.
                String[] error_info = CommonUtil.getErrorMsg(objBusinesses);
                boolean ret = doProcessIllegalLogin(error_info[0]);
                // When doProcessIllegalLogin returns true, the rest of the response is ignored.
                if (!ret) {
                    //公共异常部分处理完毕；如果是公共异常直接返回
                    if (!StringUtils.isEmpty(error_info[1])) {
                        String msg = error_info[1];
                        doProcessErrorMessage(error_info[2], msg);
                        // No result from the batch is applied; the message only ends the
                        // pull-to-refresh animation.
                        sendMessage(MSG_NETWORK_ERROR);
                        return;
                    }

                    for (JSONObject jsonObject : objBusinesses ) {
                        String id = jsonObject.optString("id");
                        String result = jsonObject.optString("result");
                        if (ID_STUDIO_INFO.equals(id)) {
                            doHideProgressBar();
                            // If binding fails, studioModel becomes null and no UI message is
                            // sent, so the views keep the values they already show.
                            studioModel = JsonUtils.bindData(result, StudioInfoModel.class);
                            if (studioModel != null) {
                                // The seven-day history is nested inside the studio result and
                                // bound separately into chart points.
                                chartModels = JsonUtils.bindDataList(studioModel.getSevenDaysHistoryInvest(), ChartModel.class);
                                sendMessage(MSG_REQUEST_STUDIO_INFO_SUCCESS);
                            }
                        }else if(ID_FA_INFO.equals(id)){
                            // Stored in the shared Ifa holder so that other code, such as the
                            // invite text, can read the advisor, and the raw JSON is persisted to
                            // preferences. The alias binding needs faId, so it is only requested
                            // when binding succeeded.
                            Ifa.faInfo = JsonUtils.bindData(result, FaInfoModel.class);
                            if (Ifa.faInfo != null) {
                                SharedPreferencesUtil.setFainfo(getActivity(), result);
                                sendMessage(MSG_BIND_PUSH_ALIAS);
                            }
                        }else if(ID_CONFIG_INFO.equals(id)){
                            // The UI config drives panel visibility in onHandleMessage; as with
                            // the advisor info, the raw JSON is saved to preferences only when it
                            // binds.
                            Ifa.initUIInfo = JsonUtils.bindData(result, InitUIModel.class);
                            if (Ifa.initUIInfo != null) {
                                SharedPreferencesUtil.setInitUIinfo(getActivity(), result);
                                sendMessage(MSG_REQUEST_CONFIG_INFO_SUCCESS);
                            }
                        }
                    }
                }
            }

            @Override
            protected void onNetworkError() {
                super.onNetworkError();
                // Stops the refresh indicator after a transport failure, leaving the current data
                // on screen.
                sendMessage(MSG_NETWORK_ERROR);
            }

            @Override
            protected void onFailure() {
                super.onFailure();
            }
        });
    }

    /**
     * The three lists are parallel: position i of each gives one call's id, method and parameters.
     * For example, position 0 yields a call with id fa.studio, method fa.studio and an empty
     * parameter map.
     */
    private String getPostParams() {
        ArrayList<String> id_list = new ArrayList<String>(3);
        id_list.add(ID_STUDIO_INFO);
        id_list.add(ID_FA_INFO);
        id_list.add(ID_CONFIG_INFO);

        ArrayList<String> method_list = new ArrayList<String>(2);
        method_list.add(ID_STUDIO_INFO);
        method_list.add(ID_FA_INFO);
        method_list.add(ID_CONFIG_INFO);

        ArrayList<Map<String, Object>> params_list = new ArrayList<Map<String, Object>>(3);
        Map<String, Object> map1 = new HashMap<String, Object>(1);
        Map<String, Object> map2 = new HashMap<String, Object>(1);
	    Map<String, Object> map3 = new HashMap<String, Object>(1);
        params_list.add(map1);
        params_list.add(map2);
	    params_list.add(map3);

        String postData = JsonrpcUtil.getPostDataByObject(id_list, method_list, params_list);
        return postData;
    }

    /**
     * Runs only when Assembly.supportCheckUpdateInMain is set. The request carries the APK version
     * code and platform, plus a source of "1" or "2" from Constant.currentVersion; any other
     * version value leaves source out.
     */
    private void checkUpdateInBackground() {
        if (Assembly.supportCheckUpdateInMain) {
            HashMap<String, String> map = new HashMap<String, String>(3);
            String mVersionCode = ManifestUtil.getApkVersionCode(getActivity());
            map.put("version", mVersionCode);
            map.put("from", "ANDROID");
            if (Constant.currentVersion == 1) {
                map.put("source", "1");
            } else if (Constant.currentVersion == 2) {
                map.put("source", "2");
            }

            String postData = JsonrpcUtil.getPostData("1", "etc.update_interface", map);
            // Sent as a single call with id "1". Any isUpdate other than "0", null included,
            // forwards the model as MSG_HAS_UPDATE.
            doAsync(new Request(postData, false, false) {

                @Override
                protected void onSuccess(Map<?, ?> map) {
                    // Hides the progress bar that the initial data request may have shown, since
                    // this reply can arrive first.
                    doHideProgressBar();
                    UpdateModel model = JsonUtils.bindData(map.get("result"), UpdateModel.class);
                    if (model!=null&&!"0".equals(model.isUpdate)) {
                        sendMessage(MSG_HAS_UPDATE,model);
                    }
                }
            });
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        UmengMain.onPageResume("MainActivity");
        if (Ifa.refreshStudio) {
            Ifa.refreshStudio = false;
            requestData(REQUEST_MODE_REFRESH_DATA);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        UmengMain.onPagePause("MainActivity");
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (msg.what == MSG_REQUEST_STUDIO_INFO_SUCCESS) {
            // Counts and amounts are shown exactly as the server sends them, with no formatting.
            mInvestAmountTev.setText(studioModel.customerInvestTotal);
            if(chartModels!=null){
                mChartLayout.initDate(chartModels);
            }
            mBonusToPayTev.setText(studioModel.waitPayCommission);
            mBonusHasPayTev.setText(studioModel.hasPaiedCommission);

            mOrder1Tev.setText(studioModel.orderWaitPay);
            mOrder2Tev.setText(studioModel.orderHasBuilder);
            mOrder3Tev.setText(studioModel.assetRemaining);

            mCustomer1Tev.setText(studioModel.totalCustomer);
            mCustomer2Tev.setText(studioModel.hasTransactionCustomer);
            mCustomer3Tev.setText(studioModel.averageInvestment);

            // avatar holds a JSON string whose raw entry is the image URL. A parse failure is
            // caught and printed, leaving the portrait unchanged, and the refresh completion below
            // still runs.
            if (!StringUtils.isEmpty(studioModel.avatar)) {
                try {
                    JSONObject avatar = new JSONObject(studioModel.avatar);
                    String url = avatar.optString("raw");
                    ImageloaderWrapper.displayImage(url, mPortraitImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Ends the pull-to-refresh animation once the new values are in place.
            mPullToRefreshScrollView.onRefreshComplete();
        }
        else if(msg.what == MSG_REQUEST_CONFIG_INFO_SUCCESS){
            // Only the exact string "1" shows a panel; any other value, null included, hides it.
            // The commission flag below follows the same rule.
            if("1".equals(Ifa.initUIInfo.inviteCustomer)){
                mInviteCustomerPanel.setVisibility(View.VISIBLE);
            }
            else{
                mInviteCustomerPanel.setVisibility(View.GONE);
            }

            if("1".equals(Ifa.initUIInfo.commission)){
                mBonusPanel.setVisibility(View.VISIBLE);
            }
            else{
                mBonusPanel.setVisibility(View.GONE);
            }
        }
        else if(msg.what == MSG_BIND_PUSH_ALIAS){
            // The alias is fa_ plus the advisor id, with a test_ prefix in debug mode: for an id
            // of 42 it is fa_42, or test_fa_42 when debugging.
            final String s="fa_"+ Ifa.faInfo.faId;
            String faid;
            if (Assembly.debugMode) {
                faid = "test_" + s;
            } else {
                faid =s;
            }
            // Passes null for tags and the alias built above; the callback stores success in
            // Constant.Jpush_SetAlias_Flag, with code 0 as success, 6002 as a timeout and any
            // other code as failure.
            JPushInterface.setAliasAndTags(getActivity().getApplicationContext(), faid, null, new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    String logs;
                    switch (code) {
                        case 0:
                            logs = "Set tag and alias success";
                            Constant.Jpush_SetAlias_Flag=true;
                            break;
                        case 6002:
                            Constant.Jpush_SetAlias_Flag=false;
                            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                            break;
                        default:
                            Constant.Jpush_SetAlias_Flag=false;
                            logs = "Failed with errorCode = " + code;
                    }
                    Log.e("Jpush", logs);
                }
            });
        }
        else if (msg.what == MSG_NETWORK_ERROR) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
        else if (MSG_HAS_UPDATE == msg.what) {
            // An isForced of exactly "1" makes the dialog a forced update; the offered version
            // code is saved to preferences before the dialog opens.
            final UpdateModel model = (UpdateModel) msg.obj;
            boolean isForceUpdate = false;
            if ("1".equals(model.isForced)) {
                isForceUpdate = true;
            }
            SharedPreferencesUtil.setUpdateVersionCode(getActivity(),  model.versionCode);
            UpdateVersionDialog dialog = new UpdateVersionDialog(getActivity(), "有版本更新(" + model.version + ")", model.message, model.url, isForceUpdate);
            dialog.show();
        }


    }


    /**
     * With a single target value, ObjectAnimator reads the start value through the wrapper's
     * amount getter and animates to amount over 800 ms. It drives mInvestAmountTev directly,
     * whatever target is passed.
     */
    private void investAmountAnimRun(View target, int amount) {
        NumberAnimTextViewWrapper wrapper = new NumberAnimTextViewWrapper(mInvestAmountTev);
        ObjectAnimator animator = ObjectAnimator.ofInt(wrapper, "amount", amount);
        animator.setDuration(800).start();
    }

    /**
     * Any pull gesture reloads all three calls in refresh mode.
     */
    private class MyOnRefreshListener<ScrollView> implements PullToRefreshBase.OnRefreshListener {

        @Override
        public void onRefresh(PullToRefreshBase refreshView) {
            requestData(REQUEST_MODE_REFRESH_DATA);
        }
    }

    @Override
    public void onClick(View view) {
        // Each registered view maps to one destination; any other id falls through and does
        // nothing.
        switch (view.getId()){
            case R.id.invite_customer_btn:
                gotoInviteCustomer();
                break;
            case R.id.bonus_to_pay_btn:
                gotoBonusListActivity("daijie");
                break;
            case R.id.bonus_has_pay_btn:
                gotoBonusListActivity("yijie");
                break;
            case R.id.order_1_btn:
                gotoSellListActivity("daizhifu");
                break;
            case R.id.order_2_btn:
                gotoSellListActivity("daichengli");
                break;
            case R.id.order_3_btn:
                gotoSellListActivity("cunxuzhong");
                break;

        }
    }
}
