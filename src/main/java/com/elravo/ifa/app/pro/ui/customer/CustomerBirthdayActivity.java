/*
 * Shows the customers passed in the "customer" extra, grouped by birth month, in a pinned-header
 * expandable list. initUI builds the list and an adapter over the still-empty groupData and
 * data_analy. initData then sorts the customers by birthDay, fills data_analy month by month,
 * rebuilds groupData as the month keys in numeric order, and hands both to the adapter. The child
 * click handler reads the same groupData and data_analy fields, so initUI must run before initData
 * and both structures must stay in step with the adapter.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.king.framework.app.BaseHeadActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户生日
 */
public class CustomerBirthdayActivity extends BaseHeadActivity {
    private LinearLayout customer_none; // 无客户

    private PinnedHeaderExpandableListView explistview = null;
    private PinnedHeaderExpandableAdapter_Birthday adapter = null;
    /**
     * Customer list from the intent; a null or empty list shows the empty view instead.
     */
    private ArrayList<MyCustomerModel> data_init = null;
    /**
     * Maps each birthMonth string to that month's customers, kept in birthDay order.
     */
    private HashMap<String, List<MyCustomerModel>> data_analy = new HashMap<String, List<MyCustomerModel>>();
    /**
     * Month keys in ascending numeric order; group position n maps to
     * data_analy.get(groupData[n]).
     */
    private String[] groupData = new String[] {};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("客户生日");
        data_init = (ArrayList<MyCustomerModel>) getIntent().getExtras().getSerializable("customer");
        initUI();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initUI() {
        customer_none = (LinearLayout) findViewById(R.id.customer_none);
        explistview = (PinnedHeaderExpandableListView) findViewById(R.id.explistview);
        View group = LayoutInflater.from(this).inflate(R.layout.customer_group, explistview, false);
        explistview.setHeaderView(group);

        adapter = new PinnedHeaderExpandableAdapter_Birthday(groupData, data_analy, CustomerBirthdayActivity.this, explistview);
        explistview.setAdapter(adapter);

        explistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Looks up the tapped customer through groupData so it matches what the adapter
                // shows, and returns true to mark the click as handled.
                MyCustomerModel customer = data_analy.get(groupData[groupPosition]).get(childPosition);
                Intent info = new Intent(CustomerBirthdayActivity.this, CustomerInformationActivity.class);
                info.putExtra("customerId", customer.customerId);
                info.putExtra("uid", customer.uid);
                info.putExtra("supportOrder", customer.supportOrder);
                startActivity(info);
                return true;
            }
        });
    }

    /**
     * 初始化expandlistview数据：按生日排序、按月份分组，并定位到当前月或之后的第一个分组
     */
    private void initData() {
        if (data_init != null && data_init.size() >= 1) {
            customer_none.setVisibility(View.GONE);
            explistview.setVisibility(View.VISIBLE);
        } else {
            customer_none.setVisibility(View.VISIBLE);
            explistview.setVisibility(View.GONE);
            // With no customers the adapter keeps its empty data and nothing is grouped.
            return;
        }

        // Sorting by day first means each month list, filled in this order, comes out in day
        // order: days "15" and "2" in month "3" give [2, 15]. Both birthDay and birthMonth must
        // parse as integers, or parseInt throws.
        Collections.sort(data_init, new Comparator<MyCustomerModel>() {

            @Override
            public int compare(MyCustomerModel lhs, MyCustomerModel rhs) {
                int lhsValue = Integer.parseInt(lhs.birthDay);
                int rhsValue = Integer.parseInt(rhs.birthDay);
                return lhsValue > rhsValue ? 1 : lhsValue < rhsValue ? -1 : 0;
            }
        });
        for (MyCustomerModel modelElem : data_init) {
            String month = modelElem.birthMonth;
            if (data_analy.containsKey(month)) {
                data_analy.get(month).add(modelElem);
            } else {
                List<MyCustomerModel> crtDay = new ArrayList<MyCustomerModel>();
                crtDay.add(modelElem);
                data_analy.put(month, crtDay);
            }
        }
        List<Map.Entry<String, List<MyCustomerModel>>> infoIds = new ArrayList<Map.Entry<String, List<MyCustomerModel>>>(data_analy.entrySet());
        // HashMap order is arbitrary, so the month keys are sorted numerically; a plain string
        // sort would put "10" before "2".
        Collections.sort(infoIds, new Comparator<Map.Entry<String, List<MyCustomerModel>>>() {
            @Override
            public int compare(java.util.Map.Entry<String, List<MyCustomerModel>> arg0, java.util.Map.Entry<String, List<MyCustomerModel>> arg1) {
                int lhs = Integer.parseInt(String.valueOf(arg0.getKey()));
                int rhs = Integer.parseInt(String.valueOf(arg1.getKey()));
                return lhs > rhs ? 1 : lhs < rhs ? -1 : 0;

            }
        });
        int groupCount = infoIds.size();
        groupData = new String[groupCount];
        for (int index = 0; index < groupCount; ++index) {
            groupData[index] = infoIds.get(index).getKey();
        }
        Calendar mCal = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added before comparing with the month keys. With
        // groups ["3","8","12"] in July (7), the first key of at least 7 is at index 1; if every
        // month is earlier, gIndex stays -1.
        int mMonth = mCal.get(Calendar.MONTH) + 1;
        int gIndex = -1;
        for (int i = 0; i < groupCount; i++) {
            if (Integer.parseInt(groupData[i]) >= mMonth) {
                gIndex = i;
                break;

            }
        }
        // Passes the rebuilt array and map to the adapter, then expands every group before
        // selecting the current or next month.
        adapter.notifyDataSetChanged(groupData, data_analy);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            explistview.expandGroup(i);
        }
        explistview.setSelectedGroup(gIndex);
    }

}
