/*
 * Shows a customer's stock assets for one product category. Pages come from order.asset_list
 * through pull-up, and a full reload comes from pull-down or from picking a category in a dropdown
 * popup. Each load sends one batched request of order.customer_asset_sum and order.asset_list,
 * plus product.get_product_category_list while categories is empty. parseResults maps the replies
 * by id into a fixed-index array, the callback merges or replaces assets and posts 3002 with the
 * summary, and an error reply posts 2004 instead. category is the one shown and reloaded by pulls;
 * selectedCategory is the one requested, and it becomes category only when 3002 is handled.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elravo.ifa.app.pro.Ifa;
import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ProductCategoryModel;
import com.elravo.ifa.app.pro.model.invest.InvestListModel;
import com.elravo.ifa.app.pro.model.invest.InvestRatioModel;
import com.elravo.ifa.app.pro.model.invest.PageModel;
import com.elravo.ifa.app.pro.ui.invest.AssetProductDetailActivity;
import com.elravo.ifa.app.pro.ui.product.ProductDetailActivity;
import com.elravo.ifa.app.pro.ui.view.StockAssetPopupWindow;
import com.elravo.king.framework.adapter.BaseListAdapter;
import com.elravo.king.framework.app.BaseHeadActivity;
import com.elravo.king.framework.util.CommonUtil;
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
 * 存量资产明细
 */
public class StockAssetActivity extends BaseHeadActivity implements PopupWindow.OnDismissListener {

    private ImageView dropdownArrow;
    private Animation showAnimation;
    private Animation hideAnimation;

    private TextView sumText;
    private TextView categoryText;
    private TextView profitText;
    private LinearLayout contentLayout;

    private PullToRefreshListView refreshList;
    /**
     * Also published as Ifa.X_KGW_UID, so the requests made here are for this customer.
     */
    String customerUid;

    ProductCategoryModel category;
    ProductCategoryModel selectedCategory;
    StockAssetPopupWindow categoryPopup;
    /**
     * Filled by the first successful load; later loads leave out the category request while it is
     * non-empty.
     */
    List<ProductCategoryModel> categories = new ArrayList<ProductCategoryModel>();
    /**
     * Replaced by a new list on each successful load; handleMessage adds a noResult row when it is
     * empty.
     */
    ArrayList<InvestListModel> assets = new ArrayList<InvestListModel>();
    private BaseListAdapter<ProductCategoryModel> categoryAdapter;
    /**
     * currentPage and limit build each request; count is the server total read in parseResults and
     * compared against getCurrentCount to decide the pull mode.
     */
    PageModel paging = new PageModel();
    private BaseListAdapter<InvestListModel> assetAdapter;
    /**
     * Error array from CommonUtil.getErrorMsg; index 1 holds the text shown as a toast.
     */
    String[] messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("存量资产");
        setHeadTitle("存量资产");
        category = (ProductCategoryModel) getIntent().getSerializableExtra("category");
        selectedCategory = category;
        customerUid = getIntent().getStringExtra("uid");
        Ifa.X_KGW_UID = customerUid;
        contentLayout = (LinearLayout) findViewById(R.id.content);
        refreshList = (PullToRefreshListView) findViewById(R.id.list);
        dropdownArrow = (ImageView) findViewById(R.id.dropdown_arrow);
        sumText = (TextView) findViewById(R.id.sum);
        profitText = (TextView) findViewById(R.id.profit);
        categoryText = (TextView) findViewById(R.id.category_name);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.arrowup);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.arrowdown);
        // fillAfter keeps the arrow in its end rotation after each animation.
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);

        ListView listView = refreshList.getRefreshableView();
        BaseListAdapter.Callback callback = new BaseListAdapter.Callback() {
            @Override
            public boolean isEnabled(int position) {
                // A noResult row or a missing item is disabled, so it cannot be tapped.
                InvestListModel asset = (InvestListModel) assetAdapter.getItem(position);
                if (null == asset || asset.noResult) return false;
                return true;
            }
        };
        assetAdapter = new BaseListAdapter<InvestListModel>(this, assets, callback) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                SHolder holder;
                if (convertView == null) {
                    holder = new SHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_asset, null);
                    holder.titleText = (TextView) convertView.findViewById(R.id.asset_title);
                    holder.labelText = (TextView) convertView.findViewById(R.id.asset_label);
                    holder.valueText = (TextView) convertView.findViewById(R.id.asset_value);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.asset_icon);

                    convertView.setTag(holder);
                } else {
                    holder = (SHolder) convertView.getTag();
                }

                InvestListModel asset = super.getItem(position);
                if (asset.noResult) {
                    holder.titleText.setText("无存量资产");
                    holder.labelText.setText("");
                    holder.valueText.setText("");
                    holder.statusIcon.setImageResource(0);

                    holder.valueText.setVisibility(View.GONE);
                    holder.labelText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setText(asset.productName);
                    holder.labelText.setText("持仓数量");
                    holder.valueText.setText(asset.sum);
                    holder.statusIcon.setVisibility(View.GONE);
                    holder.valueText.setVisibility(View.VISIBLE);
                    holder.labelText.setVisibility(View.VISIBLE);
                }

                return convertView;
            }

            class SHolder {
                TextView titleText;
                TextView labelText;
                TextView valueText;
                ImageView statusIcon;
            }
        };

        listView.setAdapter(assetAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                InvestListModel asset = (InvestListModel) parent.getItemAtPosition(position);
                Intent intent;
                // supportOrder "1" opens the customer's asset detail with an empty ticker; any
                // other product opens the general product page marked "from position". Both get
                // isLive as a boolean and productType.
                if ("1".equals(asset.supportOrder)) {
                    intent = new Intent(StockAssetActivity.this, AssetProductDetailActivity.class);
                    intent.putExtra("uid", customerUid);
                    intent.putExtra("pid", asset.productId);
                    intent.putExtra("ticker", "");
                    intent.putExtra("productName", asset.productName);
                } else {
                    intent = new Intent(StockAssetActivity.this, ProductDetailActivity.class);
                    intent.putExtra("pid", asset.productId);
                    intent.putExtra("from", "position");
                }
                intent.putExtra("isLive", "1".equals(asset.isLive));
                intent.putExtra("productType", asset.productTypeId);

                startActivity(intent);
            }
        });

        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads page 0 of the shown category; resetting selectedCategory drops
                // a pick that has not been committed yet.
                selectedCategory = category;
                loadAssets(2002, category.categoryId);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Once the loaded count reaches the server total, pull-up only shows a toast and
                // ends the refresh.
                if (paging.getCurrentCount() >= paging.count) {
                    showToast("没有更多数据了～");
                    refreshList.onRefreshComplete();
                } else {
                    selectedCategory = category;
                    loadAssets(2003, category.categoryId);
                }
            }
        });

        categoryAdapter = new BaseListAdapter<ProductCategoryModel>(this, categories) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                SHolder holder;
                if (convertView == null) {
                    holder = new SHolder();

                    convertView = LayoutInflater.from(context).inflate(R.layout.item_category, null);
                    holder.labelText = (TextView) convertView.findViewById(R.id.name);

                    convertView.setTag(holder);
                } else {
                    holder = (SHolder) convertView.getTag();
                }

                ProductCategoryModel pcm = super.getItem(position);
                holder.labelText.setText(pcm.categoryName);

                return convertView;
            }

            class SHolder {
                TextView labelText;
            }
        };

        // Without a "category" extra nothing is loaded and the content stays as laid out.
        if (category != null) {
            loadAssets(2001, category.categoryId);
        }
    }

    /**
     * what 2001 is a first load or category pick with the loading dialog, 2002 a pull-down, and
     * 2003 the next page; the first two restart at page 0.
     */
    private void loadAssets(int what, String categoryId) {
        if (what == 2001) {
            paging.currentPage = 0;
            showLoading();
        } else if (what == 2002) {
            paging.currentPage = 0;
        } else if (what == 2003) {
            // Advanced to build the request, then kept only once the page arrives.
            paging.currentPage++;
        }

        // The two lists run in parallel, and params gives each service its parameters in the same
        // order.
        ArrayList<String> serviceCodes = new ArrayList<String>(3);
        serviceCodes.add("order.customer_asset_sum");
        serviceCodes.add("order.asset_list");

        ArrayList<String> authCodes = new ArrayList<String>(3);
        authCodes.add("order.customer_asset_sum");
        authCodes.add("order.asset_list");

        ArrayList<Map<String, Object>> params = new ArrayList<Map<String, Object>>(3);

        Map<String, Object> paramSum = new HashMap<String, Object>(1);
        paramSum.put("type", categoryId);
        params.add(paramSum);

        Map<String, Object> paramAssets = new HashMap<String, Object>(3);
        paramAssets.put("start", paging.getStart());
        paramAssets.put("limit", paging.limit);
        paramAssets.put("type", categoryId);
        params.add(paramAssets);
        // Page 0 asks with currentPage 1 and then goes back to 0 here; the success callback moves
        // it to 1, so a failed request leaves the page unchanged.
        if (what == 2003) paging.currentPage--;

        // The category list is requested only while it is empty, which is why parseResults can
        // produce two or three entries.
        if (categories.size() == 0) {
            serviceCodes.add("product.get_product_category_list");
            authCodes.add("product.get_product_category_list");
            params.add(new HashMap<String, Object>(0));
        }

        String serviceTypeString = JsonrpcUtil.getPostDataByObject(authCodes, serviceCodes, params);

        doAsync(new MultiRequest(serviceTypeString, false) {

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(List<JSONObject> objBusinesses) {
                Object[] datas = parseResults(objBusinesses);

                // An error reply skips the page update and the asset merge; only the toast message
                // is posted.
                if (datas[0] instanceof String[]) {
                    messages = (String[]) datas[0];
                    StockAssetActivity.this.sendMessage(2004);
                    return;
                }
                if (what == 2003) paging.currentPage++;
                // 查询产品列表
                if (datas.length > 1) {
                    // Page 2003 is added to the pages loaded, a first load or pull-down replaces
                    // them; into a new list, as the adapter holds the old one on the UI thread.
                    ArrayList<InvestListModel> loaded = what == 2003 ? new ArrayList<InvestListModel>(assets) : new ArrayList<InvestListModel>();
                    loaded.addAll((ArrayList<InvestListModel>) datas[1]);
                    assets = loaded;
                }
                // 查询产品类型列表
                if (datas.length > 2) {
                    // Present only when the category list was part of this request.
                    categories = (ArrayList<ProductCategoryModel>) datas[2];
                }
                // 统计收益
                StockAssetActivity.this.sendMessage(3002, datas[0]);
            }
        });
    }

    @Override
    protected final void handleMessage(Message msg) {
        // hideLoading runs for every code, and the pull state is reset after the switch.
        hideLoading();
        switch (msg.what) {
            case 3002:        // 统计
                InvestRatioModel ratio = (InvestRatioModel) msg.obj;
                if (null != ratio) {
                    try {
                        categoryAdapter.setData(categories);
                        // The requested category becomes the shown one only now, so pulls reload
                        // what is on screen.
                        category = selectedCategory;
                        sumText.setText(ratio.sum);
                        profitText.setText(ratio.profit);
                        if ("positive".equals(ratio.profitStyle)) {
                            profitText.setTextColor(Color.parseColor("#ff8d40"));
                        } else if ("negative".equals(ratio.profitStyle)) {
                            profitText.setTextColor(Color.parseColor("#59b071"));
                        } else {
                            profitText.setTextColor(getResources().getColor(R.color.black));
                        }
                        categoryText.setText(category.categoryName);
                        // An empty result gets one noResult row, which shows the no-stock-assets
                        // text and is disabled.
                        if (assets.size() == 0) {
                            InvestListModel asset = new InvestListModel();
                            asset.noResult = true;
                            assets.add(asset);
                        }
                        assetAdapter.setData(assets);
                        contentLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        contentLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case 2004:        //提示信息
                // messages[1] is the error text; a null one shows no toast.
                if (!StringUtils.isNull(messages[1])) {
                    showToast(messages[1]);
                }
                break;
        }
        refreshList.onRefreshComplete();
        // When everything is loaded both pulls are turned off; otherwise only pull-up stays on, so
        // pull-down is not available after this point.
        if (paging.getCurrentCount() >= paging.count) {
            refreshList.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        }
    }

    @Override
    public void onDismiss() {
        dropdownArrow.startAnimation(hideAnimation);
    }

    /**
     * 汇总、资产列表和类别列表的结果, 按请求的顺序; 出错时第一项为错误信息 {code, message, type}
     */
    private Object[] parseResults(List<JSONObject> objBusinesses) {
        // Indexed by role, whatever the reply order: 0 the summary, 1 the asset page, 2 the
        // categories.
        Object[] datas = new Object[objBusinesses.size()];
        // A non-empty error[1] from any reply makes the whole batch fail, and datas then holds
        // only the error array.
        String[] error = CommonUtil.getErrorMsg(objBusinesses);
        if (!StringUtils.isEmpty(error[1])) {
            datas[0] = error;
            return datas;
        }
        for (JSONObject obj : objBusinesses) {
            String id = obj.optString("id");
            if ("order.customer_asset_sum".equals(id)) {
                datas[0] = JsonUtils.bindData(obj.optJSONObject("result"), InvestRatioModel.class);
            } else if ("order.asset_list".equals(id)) {
                JSONObject result = obj.optJSONObject("result");
                // paging.count is updated on the callback and read later in handleMessage and the
                // pull listener.
                paging.count = result.optJSONObject("pager").optInt("count");
                datas[1] = JsonUtils.bindDataList(result.optJSONArray("items"), InvestListModel.class);
            } else if ("product.get_product_category_list".equals(id)) {
                datas[2] = JsonUtils.bindDataList(obj.optJSONArray("result"), ProductCategoryModel.class);
            }
        }
        return datas;
    }

    @Override
    protected final boolean onNetworkError() {
        // Only stops the pull animation; the pull mode keeps its last value.
        refreshList.onRefreshComplete();
        return false;
    }

    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.dropdown_arrow:
                // The popup is built once and shares categoryAdapter, so later category loads
                // update its grid.
                if (categoryPopup == null) {
                    categoryPopup = new StockAssetPopupWindow(this, categoryAdapter, 0, R.layout.pop_asset, this);
                    // A pick closes the popup and loads that category; 3002 makes it the shown one.
                    ((AdapterView<?>) categoryPopup.getContentView().findViewById(R.id.gridView1)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            selectedCategory = (ProductCategoryModel) parent.getItemAtPosition(position);
                            categoryPopup.dismiss();
                            loadAssets(2001, selectedCategory.categoryId);
                        }
                    });
                }
                // The arrow turns up only when the popup is opening; showAsDropDown is called
                // either way.
                if (!categoryPopup.isShowing()) {
                    dropdownArrow.startAnimation(showAnimation);
                }
                categoryPopup.showAsDropDown(findViewById(R.id.category));
                break;
        }
    }
}
