/*
 * Shows one investment asset's detail (name, total revenue, tips and an attribute list) above a
 * two-page pager, with the policy list on page 0 and the transaction list on page 1. onCreate
 * builds both pages and wires their adapters and listeners. It then sends one batched JSON-RPC
 * request for the detail, the first transaction page and the first policy page, with versions,
 * methods and params matched by index. Results arrive as message codes in handleMessage, which
 * refreshes adapters, stops pull-to-refresh spinners and, after every code, sets each list's pull
 * mode from its PageModel. Later pages go through loadPolicyList and loadTransactionList, which
 * move the page cursor before each request.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.InvestDetailModel;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.ifa.app.pro.model.invest.PolicyListModel;
import com.elravo.ifa.app.pro.model.invest.ProjectAttribute;
import com.elravo.ifa.app.pro.model.invest.TradeListModel;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.MoneyFormater;
import com.elravo.king.framework.util.PDFUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.Indicator;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @desc 项目详情页面
 * 
 */

public class ProjectPolicyActivity extends BaseHeadActivity implements View.OnClickListener{
    private LinearLayout detailLayout;
    private TextView nameView;
    private LinearLayout emptyLayout;
    private TextView totalRevenueView;
    private TextView tipsView;
    private ListView attributeListView;
    private ViewPager viewPager;
    private TextView firstTab;
    private TextView secondTab;
    Indicator indicator;//页卡标题
    /**
     * The pager's pages in display order: index 0 is the policy page and index 1 the transaction
     * page, as added in onCreate; the tab clicks and handleMessage depend on this order.
     */
    ArrayList<View> pageViews = new ArrayList<View>(2);
    private PullToRefreshListView transactionListView;
    private PullToRefreshListView policyListView;
    /**
     * handleMessage reads element 1 as the message to toast on the failure codes, so it must hold
     * at least two elements whenever one of those codes is handled.
     */
    String[] resultParts;
    /**
     * Asset id taken from the intent and sent as assetId in every request this screen makes.
     */
    String investId;
    ArrayList<TradeListModel> tradeList = new ArrayList<TradeListModel>();
    ArrayList<ProjectAttribute> attributeList = new ArrayList<ProjectAttribute>();
    ArrayList<PolicyListModel> policyList = new ArrayList<PolicyListModel>();
    private ProjectAttributeAdapter attributeAdapter;
    private TransactionAdapter transactionAdapter;
    private PolicyAdapter policyAdapter;
    /**
     * Page cursors for the two lists; currentPage, lastPage and count are moved by the load
     * methods and read by handleMessage to pick the pull mode.
     */
    PageModel transactionPage = new PageModel(); // 交易列表分页对象
    PageModel policyPage = new PageModel(); //保单流水分页对象
    File file;
    /**
     * Stays null until the detail is loaded; handleMessage fills the header only when it is
     * non-null.
     */
    InvestDetailModel investDetail = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("项目详情");
        setPageName("项目详情");
        investId = getIntent().getStringExtra("investId");

        String uid = getIntent().getStringExtra("uid");
        // Overwrite the shared uid only when the intent carries a non-empty one. Otherwise the
        // value already in Ifa is kept.
        if (!StringUtils.isEmpty(uid)) {
            Ifa.X_KGW_UID = uid;
        }
        detailLayout = (LinearLayout)findViewById(R.id.detail_layout);
        firstTab = (TextView) findViewById(R.id.num_tv);
        secondTab = (TextView) findViewById(R.id.income_tv);
        viewPager = (ViewPager) findViewById(R.id.policy_tab_page);
        indicator = (Indicator) findViewById(R.id.policy_indicator);
        attributeListView = (ListView)findViewById(R.id.attr_lv);
        nameView = (TextView)findViewById(R.id.name_tv);
        totalRevenueView = (TextView)findViewById(R.id.total_revenue);
        tipsView = (TextView)findViewById(R.id.tips_tv);

        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);

        // The policy page: one inflated layout holding both the empty placeholder and the policy
        // list, which handleMessage shows one at a time.
        View mInflater = mLayoutInflater.inflate(R.layout.layout_policy_empty, null, false);
        TextView emptyTipsView = (TextView)mInflater.findViewById(R.id.empty_tv);
        emptyTipsView.setText("暂无保单");
        ImageView messageImage = (ImageView)mInflater.findViewById(R.id.msg_iv);
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)messageImage.getLayoutParams();
        // 110 dp is converted to pixels for the screen density, so the empty image keeps the same
        // physical size across devices.
        imageParams.width = CommonUtil.dip2px(this, 110.0);
        imageParams.height = CommonUtil.dip2px(this, 110.0);
        messageImage.setLayoutParams(imageParams);
        messageImage.setImageResource(R.drawable.icon_empty_policy);
        
        // The transaction page, inflated from its own layout and later added as page 1.
        View mInflaterT = mLayoutInflater.inflate(R.layout.activity_check_total, null, false);
        
        emptyLayout = (LinearLayout) mInflater.findViewById(R.id.empty_layout);
        policyListView = (PullToRefreshListView) mInflater.findViewById(R.id.policy_lv);
        transactionListView = (PullToRefreshListView) mInflaterT.findViewById(R.id.total_listview);
        // Adapters and item clicks go on the inner ListView held by each pull-to-refresh wrapper,
        // not on the wrapper itself.
        ListView transactionLv = (ListView) transactionListView.getRefreshableView();
        ListView policyLv = (ListView) policyListView.getRefreshableView();
        policyLv.setDividerHeight(0);
        
        // Cleared first so the list holds exactly two pages, policy then transaction.
        pageViews.clear();
        pageViews.add(mInflater);
        pageViews.add(mInflaterT);
        
        attributeAdapter = new ProjectAttributeAdapter(this);
        transactionAdapter = new TransactionAdapter(this);
        policyAdapter = new PolicyAdapter(this);
        policyLv.setAdapter(policyAdapter);
        transactionLv.setAdapter(transactionAdapter);
        attributeListView.setAdapter(attributeAdapter);

        // 交易列表点击
        transactionLv.setOnItemClickListener(new TradeItemClickListener(this));
        
        //刷新事件
        policyListView.setOnRefreshListener(new PolicyRefreshListener(this));
        
        //刷新事件
        transactionListView.setOnRefreshListener(new TransactionRefreshListener(this));

        viewPager.setAdapter(new ProjectPagerAdapter(this));
        viewPager.setOnPageChangeListener(new ProjectPageChangeListener(this));

        // Starts with the policy tab highlighted; handleMessage may move to the transaction tab
        // once the data is in.
        highlightTab(0);

        // The transaction cursor is set to page 0 before its start is read for the first request
        // below.
        transactionPage.currentPage = 0; //当前页

        showLoading();

        // 调用做多接口
        ArrayList<String> versions = new ArrayList<String>(3);
        // 请求方法
        ArrayList<String> methods = new ArrayList<String>(3);
        ArrayList<Map<String, Object>> params = new ArrayList<Map<String, Object>>(3); //api参数

        versions.add("2020");
        versions.add("2021");
        versions.add("2022");
        //资产详情
        methods.add("order.asset_detail");
        //交易列表
        methods.add("order.asset_transaction_list");
        //保单列表
        methods.add("order.policy_list");

        //资产详情
        Map<String, Object> detailParams = new HashMap<String, Object>(1);
        detailParams.put("assetId", investId);
        params.add(detailParams);
        //交易列表
        Map<String, Object> tradeParams = new HashMap<String, Object>(3);
        tradeParams.put("start", transactionPage.getStart());
        tradeParams.put("limit", transactionPage.limit);
        tradeParams.put("assetId", investId);
        params.add(tradeParams);
        //保单
        Map<String, Object> policyParams = new HashMap<String, Object>(3);
        policyParams.put("start", policyPage.getStart());
        policyParams.put("limit", policyPage.limit);
        policyParams.put("assetId", investId);
        params.add(policyParams);

        // All three calls are packed into one post body, so a single async task carries the whole
        // first load.
        String api = JsonrpcUtil.getPostDataByObject(versions, methods, params);

        doAsync(new InitLoadCallback(this, this, api));
    }

    @Override
    public void onClick(View view) {
        // Each tab moves the pager and sets the highlight directly; num_tv is the policy page and
        // income_tv the transaction page.
        switch (view.getId()) {
            case R.id.num_tv:
                viewPager.setCurrentItem(0);
                highlightTab(0);
                break;
            case R.id.income_tv:
                viewPager.setCurrentItem(1);
                highlightTab(1);
                break;
        }
    }

    @Override
    protected final void handleMessage(Message msg) {
        // Every message hides the loading indicator shown in onCreate, whatever its code.
        hideLoading();
        switch (msg.what) {
            case 1999: // 初始化数据加载成功
                // When investDetail is still null, the header is not filled and detailLayout keeps
                // its current visibility.
                if (investDetail != null) {
                    detailLayout.setVisibility(View.VISIBLE);
                    String productName = investDetail.name;
                    nameView.setText(productName);
                    //总收益

                    String totalRevenue;
                    // A numeric totalRevenue is formatted by MoneyFormater before 元 is appended. Any
                    // value that fails to parse is shown as-is with 元 appended.
                    try {
                        totalRevenue= MoneyFormater.format(Double.parseDouble(investDetail.totalRevenue))+"元";
                    }catch (Exception e){
                        // For example "abc" is shown as "abc元"; a null value also throws in
                        // parseDouble and is shown as "null元".
                        totalRevenue= investDetail.totalRevenue+"元";
                    }
                    totalRevenueView.setText(totalRevenue);

                    tipsView.setText(investDetail.tips);
                    //项目属性
                    attributeAdapter.notifyDataSetChanged();
                }
                int curIndex = 0;
                //保单流水
                if (policyList != null && policyList.size() > 0) {
                    policyAdapter.notifyDataSetChanged();
                    policyListView.onRefreshComplete();
                    emptyLayout.setVisibility(View.GONE);
                    policyListView.setVisibility(View.VISIBLE);
                    curIndex = 0;
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    policyListView.setVisibility(View.GONE);
                    curIndex = 1;
                }

                // Highlight and page are set together so the tab colour matches the page shown.
                highlightTab(curIndex);
                viewPager.setCurrentItem(curIndex);

                //交易流水
                transactionAdapter.notifyDataSetChanged();
                transactionListView.onRefreshComplete();
                break;
            case 2002: // 初始化数据加载失败
                // Failure codes toast resultParts[1] when it is not null, then stop the affected
                // spinner; 2002 stops both because the batch covered both lists.
                if (!StringUtils.isNull(resultParts[1])) {
                    showToast(resultParts[1]);
                }
                transactionListView.onRefreshComplete();
                policyListView.onRefreshComplete();
                break;
            case 2004: // 交易列表加载成功
                transactionAdapter.notifyDataSetChanged();
                transactionListView.onRefreshComplete();
                break;
            case 2005: // 交易列表加载失败
                if (!StringUtils.isNull(resultParts[1])) {
                    showToast(resultParts[1]);
                }
                transactionListView.onRefreshComplete();
                break;
            case 2007: // 保单列表加载成功
                policyAdapter.notifyDataSetChanged();
                policyListView.onRefreshComplete();
                break;
            case 2008: // 保单列表加载失败
                if (!StringUtils.isNull(resultParts[1])) {
                    showToast(resultParts[1]);
                }
                policyListView.onRefreshComplete();
                break;
        }
        // Runs after every code: once getCurrentCount() reaches count only pull-down refresh is
        // left, otherwise pull-up loading stays on. For example 20 against a count of 25 gives
        // BOTH, while 25 against 25 gives PULL_FROM_START.
        if (transactionPage.getCurrentCount() >= transactionPage.count) {
            transactionListView.setMode(Mode.PULL_FROM_START);
        } else {
            transactionListView.setMode(Mode.BOTH);
        }

        if (policyPage.getCurrentCount() >= policyPage.count) {
            policyListView.setMode(Mode.PULL_FROM_START);
        } else {
            policyListView.setMode(Mode.BOTH);
        }
    }

    @Override
    protected final boolean onNetworkError() {
        // Stops both spinners so neither list stays in the refreshing state after a network
        // failure.
        transactionListView.onRefreshComplete();
        policyListView.onRefreshComplete();
        return false;
    }

    @Override
    protected final void onDownloadFinished(File files) {
        // Opens the PDF held in the file field through PDFUtil.
        PDFUtil.openPdfReader(this, file);
    }

    /**
     * 加载保单列表，2007 从第一页重新加载，2006 加载下一页
     */
    void loadPolicyList(int mode) {
        // lastPage keeps the cursor as it was before this request. Mode 2007 restarts from page 0,
        // 2006 moves one page on and any other mode requests the current page again; e.g.
        // currentPage 2 with 2006 gives lastPage 2 and currentPage 3.
        policyPage.lastPage = policyPage.currentPage;
        if (mode == 2007) {
            policyPage.currentPage = 0;
        } else if (mode == 2006) {
            policyPage.currentPage++;
        }
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("start", policyPage.getStart());
        params.put("limit", policyPage.limit);
        params.put("assetId", investId);
        // A single call with version "6", unlike the three-call batch of the first load.
        String api = JsonrpcUtil.getPostDataByObject("6", "order.policy_list", params);
        // The mode travels with the callback together with the request.
        doAsync(new PolicyCallback(this, this, api, mode));
    }

    /**
     * 加载交易列表，2004 从第一页重新加载，2003 加载下一页
     */
    void loadTransactionList(int mode) {
        // Same cursor rules as loadPolicyList, with 2004 restarting and 2003 moving on; e.g.
        // currentPage 0 with 2003 gives lastPage 0 and currentPage 1.
        transactionPage.lastPage = transactionPage.currentPage;
        if (mode == 2004) {
            transactionPage.currentPage = 0;
        } else if (mode == 2003) {
            transactionPage.currentPage++;
        }
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        params.put("start", transactionPage.getStart());
        params.put("limit", transactionPage.limit);
        params.put("assetId", investId);
        String api = JsonrpcUtil.getPostDataByObject("6", "order.asset_transaction_list", params);
        doAsync(new TransactionCallback(this, this, api, mode));
    }

    /**
     * 设置当前页卡状态
     */
    void highlightTab(int index){
        // Index 0 or 1 colours that tab blue and the other black, 2 turns both black, and any
        // other index leaves the colours unchanged.
        if (index==0) {
            firstTab.setTextColor(Color.parseColor("#1972f6"));
            secondTab.setTextColor(Color.BLACK);
        } else if (index==1) {
            secondTab.setTextColor(Color.parseColor("#1972f6"));
            firstTab.setTextColor(Color.BLACK);
        } else if (index==2) {
            firstTab.setTextColor(Color.BLACK);
            secondTab.setTextColor(Color.BLACK);
        }
    }
}
