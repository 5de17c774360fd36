/*
 * Searches, entirely in memory, the customer list handed over by CustomerListActivity. Each change
 * to the input reruns filterCustomers over that list and shows the matches, an empty notice, or
 * nothing when the input is blank. A customer matches on the name first, then on getFirstKey, then
 * on getAllKey. A tap on a match opens CustomerDetailActivity, and the clear icon empties the
 * input, which runs the watcher again.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.king.framework.adapter.BaseListAdapter;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.StringUtils;

import java.util.ArrayList;

public class CustomerSearchActivity extends BaseHeadActivity {

    EditText searchInput;
    ImageView clearButton;
    LinearLayout searchHeader;

    private ListView resultList;
    private TextView emptyView;
    String investedFilter;

    /**
     * The list from the "customer" extra; it is never reloaded here, so results reflect the list
     * as it was when search opened.
     */
    ArrayList<MyCustomerModel> customers = new ArrayList<MyCustomerModel>();
    BaseListAdapter<MyCustomerModel> resultAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customers = (ArrayList<MyCustomerModel>) getIntent().getExtras().getSerializable("customer");
        investedFilter = getIntent().getStringExtra("invested");
        setHeadTitle("搜索客户");
        searchInput = (EditText) findViewById(R.id.mEditText);
        emptyView = (TextView) findViewById(R.id.empty);
        clearButton = (ImageView) findViewById(R.id.delete);
        searchHeader = (LinearLayout) findViewById(R.id.top_info);
        resultList = (ListView) findViewById(R.id.searchList);

        // Starts with no data. Rows draw every item as a real customer, since there is no
        // customer_no branch here.
        resultAdapter = new BaseListAdapter<MyCustomerModel>(this) {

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
                holder.titleText.setText(customer.name);
                holder.labelText.setText("跟投基金总额");
                holder.valueText.setText(customer.customer_fund_sum_amt);
                String sex = customer.sex;
                if ("0".equals(sex)) {
                    holder.sexIcon.setImageResource(R.drawable.male);
                } else if ("1".equals(sex)) {
                    holder.sexIcon.setImageResource(R.drawable.female);
                } else {
                    holder.sexIcon.setImageResource(0);
                }
                holder.valueText.setVisibility(View.VISIBLE);
                holder.labelText.setVisibility(View.VISIBLE);

                return convertView;
            }

            class SHolder {
                TextView titleText;
                TextView labelText;
                TextView valueText;
                ImageView sexIcon;
            }
        };
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MyCustomerModel customer = (MyCustomerModel) parent.getItemAtPosition(position);
                Intent intent = new Intent(CustomerSearchActivity.this, CustomerDetailActivity.class);
                intent.putExtra("uid", customer.customerId);
                startActivity(intent);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE, so the clear icon keeps its space in the search bar.
                if (!StringUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
                // Input made only of spaces counts as non-empty here; its trimmed keyword is "",
                // which every non-empty name contains, so all named customers match.
                if (s.length() > 0) {
                    //根据输入在本地客户列表中查询，更新列表
                    ArrayList<MyCustomerModel> results = filterCustomers(s.toString());
                    int len = results.size();
                    if (len > 0) {
                        // On zero matches the adapter keeps its previous results; they are only
                        // hidden.
                        resultAdapter.setData(results);
                        emptyView.setVisibility(View.GONE);
                        resultList.setVisibility(View.VISIBLE);
                    } else {
                        //当无数据时，显示空提示
                        emptyView.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.GONE);
                    }
                } else {
                    // An empty input hides both the results and the empty notice.
                    emptyView.setVisibility(View.GONE);
                    resultList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting "" fires onTextChanged with empty text, which hides the list and the
                // clear icon.
                searchInput.setText("");
            }
        });
    }

    // 先按名称匹配，再按首字母键及完整键匹配
    private ArrayList<MyCustomerModel> filterCustomers(String input) {
        // The case-insensitive match uses the trimmed, lowercased input: "  Li " is searched as
        // "li".
        String keyword = input.toLowerCase().trim();
        ArrayList<MyCustomerModel> results = new ArrayList<MyCustomerModel>();
        if (customers != null && customers.size() > 0) {
            for (MyCustomerModel customer : customers) {
                // Customers without a name are never matched, not even through their keys.
                if (!StringUtils.isEmpty(customer.name)) {
                    if (customer.name.toLowerCase().contains(keyword)) {
                        results.add(customer);
                        continue;
                    }
                    // The keyword's first character must appear in getFirstKey before either key
                    // is tried; for "zs", getFirstKey must contain 'z', then a match needs "zs" in
                    // getFirstKey or in getAllKey.
                    if (customer.getFirstKey().toLowerCase().contains(String.valueOf(keyword.charAt(0)))) {
                        if (customer.getFirstKey().toLowerCase().contains(keyword)) {
                            results.add(customer);
                            continue;
                        }
                        if (customer.getAllKey().toLowerCase().contains(keyword)) {
                            results.add(customer);
                        }
                    }
                }
            }
            // Both returns give the same list, which is empty when customers is null or empty.
            return results;
        }
        return results;
    }
}
