/*
 * Shows one customer's detail screen. It reads the "uid" extra, requests order.asset_sum in the
 * background and, on message 9999, fills the name, the sex icon, a ring chart of category
 * proportions and a per-category list from the returned ratio model. Both the toggle image
 * listener and the chartSwitch case of onClick flip assetMode between in-invest assets and
 * cumulative profit, swapping the label, the value and the chart values. Request callbacks only
 * store ratio and post a message code; all view work happens in handleMessage. Other buttons open
 * trade records, stock assets, customer information or the dialer, each given the customer key.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ProductCategoryModel;
import com.elravo.ifa.app.pro.model.invest.InvestPieModel;
import com.elravo.ifa.app.pro.model.invest.InvestRatioModel;
import com.elravo.ifa.app.pro.ui.invest.TradeRecordActivity;
import com.elravo.king.framework.adapter.BaseListAdapter;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.elravo.king.framework.util.SharedPreferencesUtil;
import com.elravo.king.framework.util.StringUtils;
import com.elravo.king.framework.widget.fitchart.FitChart;
import com.elravo.king.framework.widget.fitchart.FitChartValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends BaseHeadActivity {
    /**
     * Customer uid from the launching intent; every screen opened from here gets it as the "uid"
     * or "customerId" extra.
     */
    String customerKey;
    private ImageView sexIcon;
    private TextView nameText;
    /**
     * First-visit tip overlay, shown once per advisor on this screen through a shared-preference
     * flag; the back key closes it before leaving.
     */
    LinearLayout tipLayout;
    /**
     * Stays null until order.asset_sum returns a result that binds; it is read by handleMessage,
     * the toggle and the dial button.
     */
    InvestRatioModel ratio;
    private LinearLayout noOrderLayout, orderLayout;
    private ListView listView;
    private BaseListAdapter<InvestPieModel> pieAdapter;
    private TextView emptyView;
    private FitChart fitChart;
    private ImageView statusIcon;
    private ImageView toggleButton;
    private ScrollView scrollView;

    private TextView labelText, valueText;

    /**
     * Replaced by the bound detail list in handleMessage; the adapter was built with the initial
     * empty list, so each new list reaches it through setData.
     */
    private List<InvestPieModel> pieList = new ArrayList<InvestPieModel>();
    /**
     * In-invest chart data, built once in handleMessage and reused each time the toggle returns to
     * asset mode.
     */
    private List<FitChartValue> chartValues = new ArrayList<FitChartValue>();
    boolean assetMode = true;    // true:在投资产，false:累计收益

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageName("客户详情");
        setHeadTitle("客户详情");
        // The uid extra is also published as Ifa.X_KGW_UID, so the requests made here and in the
        // screens opened from here are made for this customer.
        customerKey = getIntent().getStringExtra("uid");
        Ifa.X_KGW_UID = customerKey;

        nameText = (TextView) findViewById(R.id.name);
        sexIcon = (ImageView) findViewById(R.id.sex);
        emptyView = (TextView) findViewById(R.id.asset_empty);

        fitChart = (FitChart) findViewById(R.id.fitChart);
        listView = (ListView) findViewById(R.id.list);
        tipLayout = (LinearLayout) findViewById(R.id.tip);
        noOrderLayout = (LinearLayout) findViewById(R.id.noOrder);
        orderLayout = (LinearLayout) findViewById(R.id.order);
        scrollView = (ScrollView) findViewById(R.id.content);

        statusIcon = (ImageView) findViewById(R.id.statusIcon);
        labelText = (TextView) findViewById(R.id.label);
        valueText = (TextView) findViewById(R.id.value);
        toggleButton = (ImageView) findViewById(R.id.toggle);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //收益 <-> 占比
                if (assetMode) {
                    // Profit mode draws one full ring (value 100) coloured by profitStyle:
                    // "positive", "negative", or neutral grey for any other value, null included.
                    List<FitChartValue> fitChartValues = new ArrayList<FitChartValue>();
                    labelText.setText("累计收益");
                    valueText.setText(ratio.profit);
                    if ("positive".equals(ratio.profitStyle)) {
                        statusIcon.setImageResource(R.drawable.rise);
                        valueText.setTextColor(Color.parseColor("#ff8d40"));
                        fitChartValues.add(new FitChartValue(100, Color.parseColor("#f26c56"))); // 波段的颜色
                    } else if ("negative".equals(ratio.profitStyle)) {
                        valueText.setTextColor(Color.parseColor("#59b071"));
                        statusIcon.setImageResource(R.drawable.fall);
                        fitChartValues.add(new FitChartValue(100, Color.parseColor("#79bb53"))); // 波段的颜色
                    } else {
                        statusIcon.setImageResource(R.drawable.flat);
                        valueText.setTextColor(getResources().getColor(R.color.black));
                        fitChartValues.add(new FitChartValue(100, Color.parseColor("#efeff4"))); // 波段的颜色
                    }

                    fitChart.setValues(fitChartValues);
                } else {
                    labelText.setText("在投总资产");
                    valueText.setText(ratio.sum);
                    valueText.setTextColor(getResources().getColor(R.color.black));
                    statusIcon.setImageResource(R.drawable.flat);
                    fitChart.setValues(chartValues);
                }
                // Flipped only after the views are updated, so the branches above test the mode
                // being left and the empty text below uses the mode being entered.
                assetMode = !assetMode;

                // The list rows do not change between modes, but setData makes them redraw so the
                // proportion suffix follows assetMode.
                if (pieList.size() == 0) {
                    emptyView.setText(assetMode ? "尚未投资" : "尚未产生收益");
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    pieAdapter.setData(pieList);
                    // Runs after every setData so the list height is recomputed for the rows it
                    // now holds, since the list sits inside scrollView.
                    CommonUtil.setListViewHeight(listView);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InvestPieModel pie = (InvestPieModel) parent.getItemAtPosition(position);
                ProductCategoryModel category = new ProductCategoryModel();
                category.categoryId = pie.categoryId;
                category.categoryName = pie.categoryName;
                Intent intent;
                // Only rows with supportStock "1" respond to a tap; the category passed on carries
                // this row's id and name.
                if ("1".equals(pie.supportStock)) {
                    intent = new Intent(CustomerDetailActivity.this, StockAssetActivity.class);
                    intent.putExtra("uid", customerKey);
                    intent.putExtra("category", category);
                    startActivity(intent);
                }
            }
        });
        // Each row shows the category name, plus "(proportion%)" only in asset mode, then the
        // value and a colour block parsed from model.color.
        pieAdapter = new BaseListAdapter<InvestPieModel>(this, pieList) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_asset, null);
                    holder.colorBlock = (ImageView) convertView.findViewById(R.id.block);
                    holder.typeText = (TextView) convertView.findViewById(R.id.type);
                    holder.moneyText = (TextView) convertView.findViewById(R.id.money);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                InvestPieModel model = list.get(position);
                // assetMode is read at draw time, which is why the toggle calls setData even when
                // the list is unchanged.
                holder.typeText.setText(model.categoryName + (assetMode ? ("(" + model.proportion + "%)") : ""));
                holder.moneyText.setText(model.value);
                holder.colorBlock.setBackgroundColor(Color.parseColor(model.color));

                return convertView;
            }

            class ViewHolder {
                ImageView colorBlock;
                TextView typeText;
                TextView moneyText;
            }
        };

        listView.setAdapter(pieAdapter);

        showLoading();

        // The request has no parameters; the customer is picked through Ifa.X_KGW_UID, set above.
        String serviceTypeString = JsonrpcUtil.getPostDataByObject("1", "order.asset_sum", new HashMap<String, Object>(0));

        doAsync(new Request(serviceTypeString, false) {

            @Override
            protected void onSuccess(Map<?, ?> map) {
                // Runs on the request callback; it only stores the model, and the views are filled
                // later in handleMessage.
                ratio = JsonUtils.bindData(map.get("result"), InvestRatioModel.class);
                if (ratio == null) {
                    // handleMessage has no case for 9998, so for a failure only hideLoading runs.
                    CustomerDetailActivity.this.sendMessage(9998);
                    return;
                }
                CustomerDetailActivity.this.sendMessage(9999);
            }

            @Override
            protected void onFailure(Map<?, ?> map) {
                super.onFailure(map);
                CustomerDetailActivity.this.sendMessage(9998);
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void handleMessage(Message msg) {
        hideLoading();
        switch (msg.what) {
            case 9999:
                if (null != ratio) {
                    try {
                        nameText.setText(ratio.name);
                        String sex = ratio.sex;
                        // A switch on a null String throws; the catch below then hides scrollView.
                        switch (sex) {
                            case "0":
                                sexIcon.setImageResource(R.drawable.male);
                                break;
                            case "1":
                                sexIcon.setImageResource(R.drawable.female);
                                break;
                            default:
                                sexIcon.setImageResource(0);
                                break;
                        }
                        // supportOrder "1" shows the chart and list layout; any other value shows
                        // noOrderLayout instead.
                        if ("1".equals(ratio.supportOrder)) {
                            labelText.setText("在投总资产");
                            valueText.setText(ratio.sum);
                            statusIcon.setImageResource(R.drawable.flat);

                            pieList = JsonUtils.bindDataList(ratio.detail, InvestPieModel.class);
                            int size = pieList.size();
                            if (size != 0) {
                                for (int i = 0; i < size; i++) {
                                    InvestPieModel model = pieList.get(i);
                                    // Both proportion and color must parse, or the catch hides the
                                    // screen; rows with zero proportion still appear in the list
                                    // but get no slice.
                                    if (Double.parseDouble(model.proportion) > 0) {        // 去除占比为0的饼饼图
                                        chartValues.add(new FitChartValue(Float.parseFloat(model.proportion), Color.parseColor(model.color)));
                                    }
                                }
                                // When every proportion is zero, a single grey ring of value 100
                                // is drawn.
                                if (chartValues.size() == 0) {
                                    chartValues.add(new FitChartValue(100, Color.parseColor("#efeff4"))); // 波段的颜色
                                } else {
                                    List<FitChartValue> chartValues2 = new ArrayList<FitChartValue>();

                                    List<FitChartValue> fitChartValues = chartValues;
                                    // A single slice is drawn as it is, without sorting, gaps or
                                    // raising.
                                    if (fitChartValues.size() > 1) {
                                        // Sorted largest first, so slices raised to the minimum of
                                        // 3 collect at the end of the ring.
                                        Collections.sort(fitChartValues, new Comparator<FitChartValue>() {
                                            @Override
                                            public int compare(FitChartValue lhs, FitChartValue rhs) {
                                                if (lhs.value > rhs.value) {
                                                    return -1;
                                                } else if (lhs.value == rhs.value) {
                                                    return 0;
                                                } else {
                                                    return 1;
                                                }
                                            }

                                        });
                                        // 不足3的扇区补足到3，补足的差额由其余扇区均摊
                                        float total = 0f;
                                        // total collects the negative shortfall of raised slices
                                        // and valid counts the slices not yet raised. Example 70,
                                        // 28, 2: 69.5 and 27.5 pass with extra 0, then 1.5 is
                                        // raised to 3, so total becomes -1.5 and valid becomes 2.
                                        int valid = fitChartValues.size();
                                        for (FitChartValue value : fitChartValues) {
                                            // Each slice is preceded by a 0.5 gap segment, so the
                                            // 0.5 taken here keeps a slice plus its gap at its
                                            // original share unless the slice is raised.
                                            value.value -= 0.5f;    // 留出白边
                                            if (value.value > 3f) {
                                                float extra = total / valid;
                                                if (value.value + extra > 3f) {
                                                    value.value += extra;
                                                } else {
                                                    total += (value.value - 3f);
                                                    valid--;
                                                    value.value = 3f;
                                                }
                                            } else {
                                                total += (value.value - 3f);
                                                valid--;
                                                value.value = 3f;
                                            }
                                            // The gap segment goes before its slice, so the ring
                                            // alternates gap and slice, starting with a gap.
                                            chartValues2.add(new FitChartValue(0.5f, getResources().getColor(R.color.chart_gap)));
                                            chartValues2.add(value);
                                        }
                                        fitChartValues = chartValues2;
                                    }
                                    // chartValues now refers to the gapped list when there was
                                    // more than one slice; the toggle reuses it.
                                    chartValues = fitChartValues;
                                }
                                emptyView.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                pieAdapter.setData(pieList);
                                CommonUtil.setListViewHeight(listView);
                            } else {
                                // No detail rows: a grey full ring and the empty view in place of
                                // the list.
                                chartValues.add(new FitChartValue(100, Color.parseColor("#efeff4"))); // 波段的颜色
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }

                            fitChart.setValues(chartValues);
                            noOrderLayout.setVisibility(View.GONE);
                            orderLayout.setVisibility(View.VISIBLE);
                        } else {
                            noOrderLayout.setVisibility(View.VISIBLE);
                            orderLayout.setVisibility(View.GONE);
                        }
                        scrollView.setVisibility(View.VISIBLE);

                        // The tip is skipped only for supportOrder "0". The key joins faId with
                        // the class name, so one flag covers every customer the advisor opens
                        // here.
                        if ("0".equals(ratio.supportOrder)) {
                            tipLayout.setVisibility(View.GONE);
                        } else {
                            String last = Ifa.faInfo.faId + getClass().getSimpleName();
                            String lastEnterTimes = SharedPreferencesUtil.getSharedPreferencesValue(this, last, "");    // 是否已显示过提示的标记
                            if (StringUtils.isEmpty(lastEnterTimes)) {  // 首次进入
                                SharedPreferencesUtil.setSharedPreferences(this, last, "1");
                                tipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        scrollView.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press only hides the visible tip; the next one gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tipLayout.getVisibility() == View.VISIBLE) {
                tipLayout.setVisibility(View.GONE);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches clicks by view id; each navigation case passes customerKey so the next screen
     * shows the same customer.
     */
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.orders:        // 交易流水
                Intent intent = new Intent(this, TradeRecordActivity.class);
                intent.putExtra("uid", customerKey);
                startActivity(intent);
                break;
            // Opens the stock assets for every category at once: category id "0", named "全部".
            case R.id.asset:
                ProductCategoryModel category = new ProductCategoryModel();
                category.categoryId = "0";
                category.categoryName = "全部";
                intent = new Intent(this, StockAssetActivity.class);
                intent.putExtra("category", category);
                intent.putExtra("uid", customerKey);
                startActivity(intent);
                break;
            case R.id.info:        // 查看资料
                intent = new Intent(this, CustomerInformationActivity.class);
                intent.putExtra("customerId", customerKey);
                startActivity(intent);
                break;
            case R.id.tel:        //拨打电话
                String tel;
                // ratio is null until the request returns; the dialer is then opened with an empty
                // "tel:" number.
                if (null != ratio) {
                    tel = ratio.tel;
                } else {
                    tel = "";
                }
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                break;
            // Repeats the steps of the toggleButton listener; a change to one needs the same
            // change in the other.
            case R.id.chartSwitch:        //收益 <-> 占比
                if (assetMode) {
                    List<FitChartValue> fitChartValues = new ArrayList<FitChartValue>();
                    labelText.setText("累计收益");
                    valueText.setText(ratio.profit);
                    if ("positive".equals(ratio.profitStyle)) {
                        statusIcon.setImageResource(R.drawable.rise);
                        valueText.setTextColor(Color.parseColor("#ff8d40"));
                        fitChartValues.add(new FitChartValue(100, Color.parseColor("#f26c56"))); // 波段的颜色
                    } else if ("negative".equals(ratio.profitStyle)) {
                        valueText.setTextColor(Color.parseColor("#59b071"));
                        statusIcon.setImageResource(R.drawable.fall);
                        fitChartValues.add(new FitChartValue(100, Color.parseColor("#79bb53"))); // 波段的颜色
                    } else {
                        statusIcon.setImageResource(R.drawable.flat);
                        valueText.setTextColor(getResources().getColor(R.color.black));
                        fitChartValues.add(new FitChartValue(100, Color.parseColor("#efeff4"))); // 波段的颜色
                    }

                    fitChart.setValues(fitChartValues);
                } else {
                    labelText.setText("在投总资产");
                    valueText.setText(ratio.sum);
                    valueText.setTextColor(getResources().getColor(R.color.black));
                    statusIcon.setImageResource(R.drawable.flat);
                    fitChart.setValues(chartValues);
                }
                assetMode = !assetMode;

                if (pieList.size() == 0) {
                    emptyView.setText(assetMode ? "尚未投资" : "尚未产生收益");
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    pieAdapter.setData(pieList);
                    CommonUtil.setListViewHeight(listView);
                }
                break;
        }
    }
}
