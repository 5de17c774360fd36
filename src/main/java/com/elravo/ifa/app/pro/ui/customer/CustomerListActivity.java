/*
 * Lists the advisor's customers for the "invested" filter. It loads fa.customer_invest_list on
 * start with a loading dialog (2000) and on pull-down without one (2003). The request callback
 * stores the bound list in customers and posts 2000. handleMessage puts a single marker row in
 * place of an empty result, hands the list to the adapter and ends the pull refresh. A tap on a
 * real row opens CustomerDetailActivity, and the search bar passes the loaded list to
 * CustomerSearchActivity for local filtering.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.king.framework.adapter.BaseListAdapter;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshBase;
import com.elravo.king.framework.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerListActivity extends BaseHeadActivity {
    /**
     * Value of the "invested" extra; sent as the request parameter and passed on to the search
     * screen.
     */
    String investedFilter;
    private LinearLayout searchBar;
    private BaseListAdapter<MyCustomerModel> customerAdapter;
    private PullToRefreshListView refreshListView;
    /**
     * Replaced on each successful load, and passed whole to the search screen, marker row included
     * when there were no customers.
     */
    ArrayList<MyCustomerModel> customers = new ArrayList<MyCustomerModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        investedFilter = getIntent().getStringExtra("invested");
        setPageName(title);
        setHeadTitle(title);
        refreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
        searchBar = (LinearLayout) findViewById(R.id.searchLayout);

        ListView listView = refreshListView.getRefreshableView();
        // Every row is enabled, the marker row too; the click listener is what ignores it.
        BaseListAdapter.Callback callback = new BaseListAdapter.Callback() {
            @Override
            public boolean isEnabled(int position) {
                return true;
            }
        };
        customerAdapter = new BaseListAdapter<MyCustomerModel>(this, customers, callback) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                SHolder holder;
                if (convertView == null) {
                    holder = new SHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_customer, null);
                    holder.titleText = (TextView) convertView.findViewById(R.id.customer_title);
                    holder.labelText = (TextView) convertView.findViewById(R.id.customer_label);
                    holder.valueText = (TextView) convertView.findViewById(R.id.customer_value);
                    holder.sexIcon = (ImageView) convertView.findViewById(R.id.sex_icon);

                    convertView.setTag(holder);
                } else {
                    holder = (SHolder) convertView.getTag();
                }

                MyCustomerModel customer = super.getItem(position);
                // customer_no marks the row added in handleMessage for an empty result; label and
                // value are hidden and the icon cleared because a recycled view may still show a
                // real customer.
                if (customer.customer_no) {
                    holder.titleText.setText("客户未认领");
                    holder.labelText.setText("");
                    holder.valueText.setText("");
                    holder.sexIcon.setImageResource(0);

                    holder.valueText.setVisibility(View.GONE);
                    holder.labelText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setText(customer.name);
                    holder.labelText.setText("跟投基金总额");
                    holder.valueText.setText(customer.customer_fund_sum_amt);
                    String sex = customer.sex;
                    // Sex "0" shows male, "1" female; any other value, null included, clears the
                    // icon.
                    if ("0".equals(sex)) {
                        holder.sexIcon.setImageResource(R.drawable.male);
                    } else if ("1".equals(sex)) {
                        holder.sexIcon.setImageResource(R.drawable.female);
                    } else {
                        holder.sexIcon.setImageResource(0);
                    }
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.labelText.setVisibility(View.VISIBLE);
                }

                return convertView;
            }

            class SHolder {
                TextView titleText;
                TextView labelText;
                TextView valueText;
                ImageView sexIcon;
            }
        };

        listView.setAdapter(customerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MyCustomerModel customer = (MyCustomerModel) parent.getItemAtPosition(position);
                // The marker row has no customer to open.
                if (customer.customer_no) return;

                Intent intent = new Intent(CustomerListActivity.this, CustomerDetailActivity.class);
                intent.putExtra("uid", customer.customerId);
                startActivity(intent);
            }
        });

        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerListActivity.this, CustomerSearchActivity.class);
                intent.putExtra("invested", investedFilter);
                // The search screen filters this list in memory, so it sees the customers as of
                // this tap.
                intent.putExtra("customer", customers);
                startActivity(intent);
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull uses 2003, so no loading dialog is shown; the result still arrives as
                // message 2000.
                loadCustomers(2003);
            }
        });

        loadCustomers(2000);
    }

    /**
     * what only decides whether the loading dialog is shown; each reply is posted as 2000 on
     * success or 9998 on failure.
     */
    private void loadCustomers(int what) {
        if (what == 2000) {
            showLoading();
        }
        HashMap<String, Object> param = new HashMap<String, Object>(1);
        param.put("invested", investedFilter);

        String serviceTypeString = JsonrpcUtil.getPostDataByObject("1", "fa.customer_invest_list", param);

        doAsync(new Request(serviceTypeString, false) {

            @Override
            protected void onSuccess(Map<?, ?> map) {
                // A null result leaves customers unchanged and posts 9998.
                ArrayList<MyCustomerModel> result = (ArrayList<MyCustomerModel>) JsonUtils.bindDataList(map.get("result"), MyCustomerModel.class);
                if (result == null) {
                    CustomerListActivity.this.sendMessage(9998);
                    return;
                }
                // Set on the request callback; the adapter sees the new list only through setData
                // in handleMessage.
                customers = result;
                CustomerListActivity.this.sendMessage(2000);
            }

            @Override
            protected void onFailure(Map<?, ?> map) {
                super.onFailure(map);
                CustomerListActivity.this.sendMessage(9998);
            }
        });
    }

    @Override
    protected final boolean onNetworkError() {
        // Stops the pull animation and keeps pull-down available so the user can try again.
        refreshListView.onRefreshComplete();
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        return false;
    }

    @Override
    protected final void handleMessage(Message msg) {
        // hideLoading runs for every code; 9998 has no case, so for a failure only the refresh
        // state below is reset.
        hideLoading();
        switch (msg.what) {
            case 2000:
                // A null or empty result becomes a one-item list holding a customer_no row, so the
                // list shows the unclaimed-customer text instead of nothing.
                if (null == customers || customers.size() <= 0) {
                    customers = new ArrayList<MyCustomerModel>();
                    MyCustomerModel customer = new MyCustomerModel();
                    customer.customer_no = true;
                    customers.add(customer);
                }
                customerAdapter.setData(customers);
                break;
        }

        // Runs after every message, so a failed pull also stops its animation.
        refreshListView.onRefreshComplete();
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
