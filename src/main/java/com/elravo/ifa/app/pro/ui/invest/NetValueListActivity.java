/*
 * Pages through a sub-product's net value history, fetched with the order.asset_value JSON-RPC
 * call, into a pull-to-refresh list. loadData sets the page in the shared pageModel and posts the
 * request asynchronously. Its callbacks fill data_netvalue and netlist, then report back through
 * sendMessage with one of the MSG_ codes. onHandleMessage then redraws the adapter, ends the
 * refresh animation and picks the pull mode. Pulling down reloads from page 0 and replaces the
 * rows, while pulling up appends the next page. Each failure path restores the page that was
 * current before the request, so a retry asks for the same page.
 */
package com.elravo.ifa.app.pro.ui.invest;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.invest.NetValueDetailModel;
import com.elravo.ifa.app.pro.model.invest.NetValueListModel;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.king.framework.app.BaseActivity;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 历史净值列表页面
 *
 */
public class NetValueListActivity extends BaseHeadActivity {
    /**
     * MSG_REFRESH_LIST serves both as a loadData request kind and as the handler message that
     * redraws the list. MSG_INIT_DATA and MSG_LOAD_MORE_DATA are passed only to loadData and fall
     * to the handler's default case.
     */
    private static final int MSG_INIT_DATA = 2000; // 初始加载数据
    private static final int MSG_LOAD_MORE_DATA = 2001; // 加载更多数据
    private static final int MSG_REFRESH_LIST = 2002; // 刷新页面
    private static final int MSG_NO_MORE_DATA = 3001; // 数据已全部加载完成
    private static final int MSG_NETWORK_ERROR = 3002; // 网络异常
    private LayoutInflater mLayoutInflater;
    /**
     * Rows read by NetValueAdapter. They are cleared only on the initial load or a pull-down, and
     * load-more appends to them.
     */
    private ArrayList<NetValueDetailModel> data_netvalue = new ArrayList<NetValueDetailModel>();// 历史净值数据
    /**
     * Last parsed response; onHandleMessage copies its banner into netvalue_updateInfo.
     */
    private NetValueListModel netlist;
    private TextView netvalue_updateInfo;// 历史净值介绍
    /**
     * Shared paging state: loadData and the failure callbacks set currentPage, and each successful
     * response sets count.
     */
    PageModel pageModel = new PageModel();
    private PullToRefreshListView mPullRefreshListView;

    private NetValueAdapter netValueAdapter;
    private String subProductId;
    private String[] error_info = new String[2]; // 下标1为要提示的错误信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        initTitle("历史净值明细");
        subProductId = getIntent().getStringExtra("subProductId");
        initUI(); // 初始化 页面元素
        loadData(MSG_INIT_DATA); // 初始加载数据
    }

    // 初始化 页面元素
    private void initUI() {
        netvalue_updateInfo = (TextView) findViewById(R.id.netvalue_updateInfo);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.worth_list);
        ListView netValue_list = mPullRefreshListView.getRefreshableView();
        netValueAdapter = new NetValueAdapter();
        netValue_list.setAdapter(netValueAdapter);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                loadData(MSG_REFRESH_LIST);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载更多
                loadData(MSG_LOAD_MORE_DATA);
            }
        });
    }

    // 请求历史净值数据
    private void loadData(final int what) {
        // Captured before currentPage changes so that every failure callback can roll it back.
        final int lastPage = pageModel.currentPage;

        if (what == MSG_INIT_DATA) {
            // Only the first load shows the progress bar; onHandleMessage hides it on every
            // message.
            doShowProgressBar();
            pageModel.currentPage = 0;
        } else if (what == MSG_REFRESH_LIST) {
            pageModel.currentPage = 0;
        } else if (what == MSG_LOAD_MORE_DATA) {
            // Page is advanced before the request so getStart points at the next page; a failed
            // load puts the page it started from back.
            pageModel.currentPage++; // 加载更多 加一
        }
        HashMap<String, Object> map = new HashMap<String, Object>(3);
        map.put("start", pageModel.getStart());
        map.put("limit", pageModel.limit);
        map.put("subProductId", subProductId);
        // Builds the post body with id "1", method order.asset_value, and start, limit and
        // subProductId as its params.
        String postData = JsonrpcUtil.getPostDataByObject("1", "order.asset_value", map);
        doAsync(new BaseActivity.Request(postData, false) {
            @Override
            protected void onSuccess(Map<?, ?> map) {
                try {
                    // The payload sits under result. It is bound once into netlist for items and
                    // banner, and read again for the pager object that holds the server's total.
                    JSONObject body = new JSONObject(map.get("result").toString());
                    netlist = JsonUtils.bindData(body, NetValueListModel.class);
                    JSONObject pagerObj = body.getJSONObject("pager");
                    // count goes through toString and parseInt, so it parses whether the server
                    // sends a number or a numeric string. Anything else throws and takes the error
                    // path below.
                    pageModel.count = Integer.parseInt(pagerObj.get("count").toString());
                    List<NetValueDetailModel> models = JsonUtils.bindDataList(netlist.items, NetValueDetailModel.class);
                    // A null list is handled like a failed request: the page is rolled back and a
                    // toast message is queued.
                    if (!(models == null)) {
                        // Initial and pull-down loads replace the rows so that a refresh doesn't
                        // duplicate them; load-more only appends.
                        if (what == MSG_INIT_DATA || what == MSG_REFRESH_LIST) {
                            data_netvalue.clear();
                        }
                        data_netvalue.addAll(models);
                        // Once pageModel.getCurrentCount() reaches the server's total,
                        // MSG_NO_MORE_DATA turns off pull-up. Otherwise both pull directions stay
                        // enabled.
                        if ((pageModel.getCurrentCount() >= pageModel.count)) {
                            // 没有跟多了
                            sendMessage(MSG_NO_MORE_DATA);
                        } else {
                            sendMessage(MSG_REFRESH_LIST);
                        }
                    } else {
                        pageModel.currentPage = lastPage;
                        error_info[1] = "数据请求异常";
                        sendMessage(MSG_NETWORK_ERROR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pageModel.currentPage = lastPage;
                    error_info[1] = "数据请求异常";
                    sendMessage(MSG_NETWORK_ERROR);
                }
            }

            @Override
            protected void onFailure(Map<?, ?> map) {
                pageModel.currentPage = lastPage;
                // An empty message makes the handler skip its toast, while the rollback and the
                // refresh reset still happen.
                error_info[1] = "";
                sendMessage(MSG_NETWORK_ERROR);
                super.onFailure(map);
            }

            @Override
            protected void onNetworkError() {
                // Rolls the page back before handing over to the base request's network-error
                // handling.
                pageModel.currentPage = lastPage;
                super.onNetworkError();
            }
        });
    }

    @Override
    protected boolean onNetworkError() {
        mPullRefreshListView.onRefreshComplete();
        return false;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Runs before the switch so the first load's progress bar is hidden whatever the outcome.
        doHideProgressBar();
        switch (msg.what) {
        // 刷新列表 处理函数
            case MSG_REFRESH_LIST:
                // 刷新列表
                if (netlist != null) {
                    netvalue_updateInfo.setText(netlist.banner);
                }
                netValueAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
                // More pages remain, so pull-up loading stays available.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            // 数据加载完成 处理函数
            case MSG_NO_MORE_DATA:
                // 数据加载完成
                if (netlist != null) {
                    netvalue_updateInfo.setText(netlist.banner);
                }
                netValueAdapter.notifyDataSetChanged();
                mPullRefreshListView.onRefreshComplete();
                // All rows are loaded, so only pull-down is left and no further load-more can be
                // triggered.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                break;
            // 网络异常处理函数
            case MSG_NETWORK_ERROR:
                // error_info[1] is empty after onFailure, so only parse errors and null lists
                // produce a toast here.
                if (!StringUtils.isEmpty(error_info[1])) {
                    doToast(error_info[1]);
                }

                mPullRefreshListView.onRefreshComplete();
                // Both directions are re-enabled so the user can retry either way after a failure.
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                break;
            default:
                break;
        }
    }

    /**
     * Reads data_netvalue directly, so it only shows new rows after onHandleMessage calls
     * notifyDataSetChanged.
     */
    class NetValueAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data_netvalue == null ? 0 : data_netvalue.size();
        }

        @Override
        public Object getItem(int position) {
            return data_netvalue.size() > position ? data_netvalue.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < getCount()) {
                ViewHolderWorth viewHolder;
                // Inflates a row and stores its TextViews in a ViewHolderWorth tag only the first
                // time. Recycled rows reuse the tag and skip findViewById.
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.netvalue_list_item, null, false);
                    viewHolder = new ViewHolderWorth(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolderWorth) convertView.getTag();
                }

                NetValueDetailModel model = data_netvalue.get(position);
                // Date, unit value and accumulated value are shown as the strings bound from the
                // response, with no formatting.
                viewHolder.netvalue_date.setText(model.date);
                viewHolder.netvalue_unit.setText(model.unitValue);
                viewHolder.netvalue_total.setText(model.accValue);
                return convertView;
            }
            return null;
        }
    }

    class ViewHolderWorth {
        public TextView netvalue_date;
        public TextView netvalue_unit;
        public TextView netvalue_total;

        public ViewHolderWorth(View view) {
            netvalue_date = (TextView) view.findViewById(R.id.netvalue_date);
            netvalue_unit = (TextView) view.findViewById(R.id.netvalue_unit);
            netvalue_total = (TextView) view.findViewById(R.id.netvalue_total);
        }

    }
}
