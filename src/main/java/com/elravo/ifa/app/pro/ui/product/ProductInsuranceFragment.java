/*
 * Shows one category of products as a paged, pull-to-refresh list and opens a detail screen when a
 * row is tapped. requestProducts builds a JSON-RPC post for one page and hands it to
 * ProductListCallback, which parses the reply, decides whether more pages remain and sends a
 * result code. onHandleMessage uses that code to append to, replace or clear the shared products
 * list and to switch the pull gestures on or off. ProductListAdapter reads the same list and
 * passes row building to bindItemView, which styles each row by product status. pageIndex and
 * lastPageIndex are shared by the request, the callback and the error path, so a failed request
 * rolls the page back.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.ProductListNewModel;
import com.elravo.ifa.app.pro.ui.view.XListView;
import com.elravo.ifa.app.pro.ui.view.XListView.IXListViewListener;
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;
import com.stats.agent.PageAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductInsuranceFragment extends BaseFragment implements OnClickListener {

    /**
     * Taken from the activity in onCreateView and used by bindItemView for rows and tag views, so
     * rows cannot be built before onCreateView has run.
     */
    private LayoutInflater inflater;
    
    /**
     * Kept across view recreation so the list, its adapter and the loaded data survive;
     * onCreateView reuses it instead of inflating again.
     */
    private View rootView;

    private XListView listView;
    
    private RelativeLayout emptyView;
    
    /**
     * The one list the adapter counts and indexes. In this class only onHandleMessage changes it:
     * first load and load more append to it, and refresh replaces it.
     */
    List<ProductListNewModel> products = new ArrayList<ProductListNewModel>(1);

    // 分页用到的变量
    int pageIndex = 0;
    /**
     * pageIndex is the zero-based page last requested, and lastPageIndex holds its value from just
     * before that request so onNetworkError can restore it. For example, a load more that moves
     * from page 1 to page 2 and then fails leaves pageIndex at 1.
     */
    int lastPageIndex = 0;

    // 每次请求多少条数据
    int pageSize = 10;

    int loadedCount = 0;

    private ProductListAdapter adapter;

    private final String title = "产品列表保险";
    
    private String category = "4";
    
    private String financialId = "";

    public ProductInsuranceFragment() {
        super();
    }

    /**
     * The two values are sent as product_category and financial_id with every page request; the
     * no-argument constructor keeps "4" and an empty financial id.
     */
    public ProductInsuranceFragment(String category, String financialId) {
        super();
        this.category = category;
        this.financialId = financialId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, wiring and the first request run once per instance; later calls only return
        // the cached rootView.
        if (rootView == null) {
        	
        	// The activity's inflater is stored rather than the parameter, because bindItemView
        	// needs one long after this call returns.
        	this.inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	
            rootView = inflater.inflate(R.layout.product_tab_insurance_list, container, false);

            adapter = new ProductListAdapter(this);

            listView = (XListView) rootView.findViewById(R.id.list_view);
            
            emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
            // Tapping the empty view reruns the first load through onClick.
            emptyView.setOnClickListener(this);

            // Pull-to-load stays off until the first page has answered; onHandleMessage turns it
            // on when the server reports more items.
            listView.setPullLoadEnable(false);

            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickListener());
            listView.setXListViewListener(new RefreshListener());

            // The first load resets to page 0 and shows the loading indicator.
            requestProducts(2000);
        }

        // A view can have only one parent, so a reused rootView still attached to the previous
        // container is detached before it is returned for attaching again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same title is passed to the start and end calls so each resume and pause form a
        // pair.
        PageAgent.onPageStart(title);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageAgent.onPageEnd(title);
    }

    /**
     * 按加载类型请求产品列表
     */
    private void requestProducts(int loadType) {
        // Saved before the page changes so onNetworkError and a parse failure can put it back.
        lastPageIndex = pageIndex;
        // 2000 is a first load with the loading indicator, 2001 a pull-down refresh that also
        // returns to page 0, and 2002 a load more that advances one page. Any other value requests
        // the current page again.
        if (loadType == 2000) {
            pageIndex = 0;
            showLoading();
        } else if (loadType == 2001) {
            pageIndex = 0;
        } else if (loadType == 2002) {
            pageIndex++;
        }
        HashMap<String, String> params = new HashMap<String, String>(4);
        // start is the offset of the page's first item: with pageIndex 2 and pageSize 10 this
        // sends start 20 and limit 10, asking for items 20 to 29.
        params.put("start", pageIndex * pageSize + "");
        params.put("limit", pageSize + "");
        params.put("financial_id", financialId);
        params.put("product_category", category);
        String method = "product.new_product_list";
        String r = JsonrpcUtil.getPostData("1", method, params);
        // loadType travels with the callback so the reply is handled as an append or a replace
        // according to the request that caused it.
        doAsync(new ProductListCallback(r, loadType));
    }

    /**
     * Stops the pull indicators and the loading view when a request fails, and puts the page index
     * back to what it was before; returning false leaves any further handling to the base class.
     */
    @Override
    protected final boolean onNetworkError() {
        listView.stopRefresh();
        listView.stopLoadMore();
        hideLoading();
        // With the load-more example, pageIndex drops from 2 back to 1, so the next pull-up asks
        // for page 2 again rather than skipping it.
        pageIndex = lastPageIndex;
        return false;
    }

    @Override
    protected final void onHandleMessage(Message msg) {
        // Both pull indicators are stopped for every code, because the message does not say which
        // gesture started the request.
        listView.stopRefresh();
        listView.stopLoadMore();
        // 3000 and 3001 append a page from a first load or a load more; they differ only in
        // whether pull-to-load stays enabled.
        if (msg.what == 3000) {
            products.addAll((List<ProductListNewModel>) msg.obj);
            adapter.notifyDataSetChanged();
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        } else if (msg.what == 3001) {
        	products.addAll((List<ProductListNewModel>) msg.obj);
            adapter.notifyDataSetChanged();
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
        } else if (msg.what == 3002) {
            products.clear();
            adapter.notifyDataSetChanged();
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
            listView.setEmptyView(emptyView);
        } else if (msg.what == 3003) {
            // 没有更多可加载的数据
           products.clear();
           LogDebugger.debug("tab","MSG_NO_MORE_DATA走到nomore");
           // Refresh results replace the list, so the clear above drops earlier pages and only the
           // new first page remains. Pull-to-load is off here because the reply showed no further
           // items, while 3004 below keeps it on.
           products.addAll((List<ProductListNewModel>) msg.obj);
            adapter.notifyDataSetChanged();
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(false);
        } else if (msg.what == 3004) {
            products.clear();
            products.addAll((List<ProductListNewModel>) msg.obj);
            adapter.notifyDataSetChanged();
            listView.setPullRefreshEnable(true);
            listView.setPullLoadEnable(true);
        }
        // The loading indicator is hidden after any message, including codes not handled above.
        hideLoading();
    }

    /**
     * Maps the list's gestures to requests: pull down becomes a 2001 refresh and pull up a 2002
     * load more.
     */
    private class RefreshListener implements IXListViewListener {

        @Override
        public void onRefresh() {
            requestProducts(2001);
        }

        @Override
        public void onLoadMore() {
            requestProducts(2002);
        }
    }

    private class ItemClickListener implements OnItemClickListener {

		@SuppressLint("ShowToast")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// List positions run one ahead of product indices here, so the row at position 1 opens
			// products.get(0).
			ProductListNewModel product = products.get(position-1);
			go2Portal(getActivity(), product);
		}
    }
    
    
    
    /**
     * Builds or recycles one row and fills it from products; positions past the end of the list
     * return null. Each status branch below sets both colours and visibilities, so nothing from
     * the product previously shown in a recycled row stays behind.
     */
    @SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	private View bindItemView(int position, View convertView) {
		if (position >= products.size()) {
			return null;
		}
		ViewHolder viewHolder = null;
		// A new row looks up its child views once and stores them in a ViewHolder tag; recycled
		// rows read the tag and skip the lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_list_item_new, null, false);
			viewHolder = new ViewHolder();
			viewHolder.firstText = (TextView) convertView.findViewById(R.id.first_text);
			viewHolder.secondText = (TextView) convertView.findViewById(R.id.second_text);
			viewHolder.secTwo = (TextView) convertView.findViewById(R.id.sec_two);
			viewHolder.productName = (TextView) convertView.findViewById(R.id.product_name);
			viewHolder.secFour = (TextView) convertView.findViewById(R.id.sec_four);
			viewHolder.treeLayout = (LinearLayout) convertView.findViewById(R.id.tree_layout);
			viewHolder.treeItemsLayout = (LinearLayout) convertView.findViewById(R.id.tree_items_layout);
			viewHolder.treeTwo = (TextView) convertView.findViewById(R.id.tree_two);
			viewHolder.divider = (View) convertView.findViewById(R.id.divider);
			viewHolder.fourLayout = (RelativeLayout) convertView.findViewById(R.id.four_layout);
			viewHolder.fourIcon = (ImageView) convertView.findViewById(R.id.four_icon);
			viewHolder.fourOne = (TextView) convertView.findViewById(R.id.four_one);
			viewHolder.fourTwo = (TextView) convertView.findViewById(R.id.four_two);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ProductListNewModel product = products.get(position);
		String first = "";
		String second = "";
		String isUp = "";
		// sec_one holds a JSON object with is_up, first and second. The keys are read in that
		// order, so if "first" is missing isUp keeps its value while first and second stay empty.
		try {
			JSONObject jsonFirst = new JSONObject(product.getSec_one());
			isUp = jsonFirst.getString("is_up");
			first = jsonFirst.getString("first");
			second = jsonFirst.getString("second");
		} catch (Exception e) {
			LogDebugger.debug("productlist","第二行第一列头部解析错误！！！！！！");
		}
		
		try {
			JSONObject jsonTree = new JSONObject(product.getSec_three());
			jsonTree.getString("first");
			jsonTree.getString("second");
		} catch (Exception e) {
			LogDebugger.debug("productlist","第二行第二列头部解析错误！！！！！！");
		}
		
		// Status "3", compared ignoring case, greys every text field with one colour and gives all
		// tags one background. Status "2" and any other status get the coloured styling below.
		if(product.getProduct_status().equalsIgnoreCase("3")){
			viewHolder.firstText.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.secondText.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.secTwo.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.productName.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.secFour.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.treeTwo.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.fourOne.setTextColor(Color.parseColor("#c4c4cb"));
			viewHolder.fourTwo.setTextColor(Color.parseColor("#c4c4cb"));
			
			viewHolder.firstText.setText(first);
			viewHolder.secondText.setText(second);
			viewHolder.secTwo.setText(product.getSec_two());
			viewHolder.productName.setText(product.getProduct_list_name());
			viewHolder.secFour.setText(product.getSec_four());
			viewHolder.treeTwo.setText(product.getTree_two());
			
			// Both extra texts show both with the icon; only four_one shows it with the icon; only
			// four_two shows it without the icon; neither hides the divider and the whole group.
			if(!"".equals(product.getFour_one()) && !"".equals(product.getFour_two())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.VISIBLE);
				viewHolder.fourIcon.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setText(product.getFour_one());
				viewHolder.fourTwo.setText(product.getFour_two());
			}else if(!"".equals(product.getFour_one())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.VISIBLE);
				viewHolder.fourIcon.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setVisibility(View.GONE);
				viewHolder.fourOne.setText(product.getFour_one());
			}else if(!"".equals(product.getFour_two())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.GONE);
				viewHolder.fourIcon.setVisibility(View.GONE);
				viewHolder.fourTwo.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setText(product.getFour_two());
			}else{
				viewHolder.divider.setVisibility(View.GONE);
				viewHolder.fourLayout.setVisibility(View.GONE);
			}
			
			// treeLayout is hidden only when the tag array is empty and tree_two is empty too. For
			// example "[]" with tree_two "x" keeps treeLayout visible and hides just the tag row.
			if(!"".equals(product.getTree_one())){
				try {
					JSONArray array = new JSONArray(product.getTree_one());
					int treesLength = array.length();
					if (treesLength <= 0 && "".equals(product.getTree_two())) {
						viewHolder.treeLayout.setVisibility(View.GONE);
					} else {
						viewHolder.treeLayout.setVisibility(View.VISIBLE);
					}
					if (treesLength > 0) {
						viewHolder.treeItemsLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.treeItemsLayout.setVisibility(View.GONE);
					}
					// Old tags are removed first so a recycled row does not keep the previous
					// product's tags next to the new ones.
					viewHolder.treeItemsLayout.removeAllViews();
					for (int i = 0; i < treesLength; i++) {
						View layout = inflater.inflate(R.layout.product_list_item_tag, null, false);
						((TextView) (layout.findViewById(R.id.tree_one))).setText(array.getString(i));
						((TextView) (layout.findViewById(R.id.tree_one))).setBackgroundResource(R.drawable.tag_background);
						viewHolder.treeItemsLayout.addView(layout);
					}
				} catch (Exception e) {
				}
			}else{
				viewHolder.treeItemsLayout.setVisibility(View.GONE);
			}
			
			
		}else if(product.getProduct_status().equalsIgnoreCase("2")){
			
			// is_up "1" colours the two header texts #ee6666, "2" colours them #59b07e, and "0",
			// an empty value or anything else uses #5d6079.
			if(!"0".equals(isUp)){
				if("1".equals(isUp)){
					viewHolder.firstText.setTextColor(Color.parseColor("#ee6666"));
					viewHolder.secondText.setTextColor(Color.parseColor("#ee6666"));
				}else if("2".equals(isUp)){
					viewHolder.firstText.setTextColor(Color.parseColor("#59b07e"));
					viewHolder.secondText.setTextColor(Color.parseColor("#59b07e"));
				}else{
					viewHolder.firstText.setTextColor(Color.parseColor("#5d6079"));
					viewHolder.secondText.setTextColor(Color.parseColor("#5d6079"));
				}
			}else{
				viewHolder.firstText.setTextColor(Color.parseColor("#5d6079"));
				viewHolder.secondText.setTextColor(Color.parseColor("#5d6079"));
			}
			
			viewHolder.secTwo.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.secFour.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.productName.setTextColor(Color.parseColor("#5d6079"));
			viewHolder.fourOne.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.fourTwo.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.treeTwo.setTextColor(Color.parseColor("#7e95d0"));
			
			if(!"".equals(product.getFour_one()) && !"".equals(product.getFour_two())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.VISIBLE);
				viewHolder.fourIcon.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setText(product.getFour_one());
				viewHolder.fourTwo.setText(product.getFour_two());
			}else if(!"".equals(product.getFour_one())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.VISIBLE);
				viewHolder.fourIcon.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setVisibility(View.GONE);
				viewHolder.fourOne.setText(product.getFour_one());
			}else if(!"".equals(product.getFour_two())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.GONE);
				viewHolder.fourIcon.setVisibility(View.GONE);
				viewHolder.fourTwo.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setText(product.getFour_two());
			}else{
				viewHolder.divider.setVisibility(View.GONE);
				viewHolder.fourLayout.setVisibility(View.GONE);
			}
			
			viewHolder.secTwo.setText(product.getSec_two());
			viewHolder.secFour.setText(product.getSec_four());
			viewHolder.treeTwo.setText(product.getTree_two());
			viewHolder.firstText.setText(first);
			viewHolder.secondText.setText(second);
			viewHolder.productName.setText(product.getProduct_list_name());
			
			
			if(!"".equals(product.getTree_one())){
				try {
					JSONArray array = new JSONArray(product.getTree_one());
					int treesLength = array.length();
					if (treesLength <= 0 && "".equals(product.getTree_two())) {
						viewHolder.treeLayout.setVisibility(View.GONE);
					} else {
						viewHolder.treeLayout.setVisibility(View.VISIBLE);
					}
					if (treesLength > 0) {
						viewHolder.treeItemsLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.treeItemsLayout.setVisibility(View.GONE);
					}
					viewHolder.treeItemsLayout.removeAllViews();
					for (int i = 0; i < treesLength; i++) {
						View layout = inflater.inflate(R.layout.product_list_item_tag, null, false);
						((TextView) (layout.findViewById(R.id.tree_one))).setText(array.getString(i));
						// The first tag uses tag_background_green and later tags use
						// tag_background_blue, so ["a","b","c"] gives green, blue, blue.
						if(i>0){
							((TextView) (layout.findViewById(R.id.tree_one))).setBackgroundResource(R.drawable.tag_background_blue);
						}else{
							((TextView) (layout.findViewById(R.id.tree_one))).setBackgroundResource(R.drawable.tag_background_green);
						}
						viewHolder.treeItemsLayout.addView(layout);
					}
				} catch (Exception e) {
				}
			}else{
				viewHolder.treeItemsLayout.setVisibility(View.GONE);
			}
		
			
		}else{
			
			// This branch repeats the status "2" styling line for line, so a change to one of the
			// two belongs in both.
			if(!"0".equals(isUp)){
				if("1".equals(isUp)){
					viewHolder.firstText.setTextColor(Color.parseColor("#ee6666"));
					viewHolder.secondText.setTextColor(Color.parseColor("#ee6666"));
				}else if("2".equals(isUp)){
					viewHolder.firstText.setTextColor(Color.parseColor("#59b07e"));
					viewHolder.secondText.setTextColor(Color.parseColor("#59b07e"));
				}else{
					viewHolder.firstText.setTextColor(Color.parseColor("#5d6079"));
					viewHolder.secondText.setTextColor(Color.parseColor("#5d6079"));
				}
			}else{
				viewHolder.firstText.setTextColor(Color.parseColor("#5d6079"));
				viewHolder.secondText.setTextColor(Color.parseColor("#5d6079"));
			}
			
			viewHolder.secTwo.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.secFour.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.productName.setTextColor(Color.parseColor("#5d6079"));
			viewHolder.fourOne.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.fourTwo.setTextColor(Color.parseColor("#a7a9bd"));
			viewHolder.treeTwo.setTextColor(Color.parseColor("#7e95d0"));
			
			if(!"".equals(product.getFour_one()) && !"".equals(product.getFour_two())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.VISIBLE);
				viewHolder.fourIcon.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setText(product.getFour_one());
				viewHolder.fourTwo.setText(product.getFour_two());
			}else if(!"".equals(product.getFour_one())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.VISIBLE);
				viewHolder.fourIcon.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setVisibility(View.GONE);
				viewHolder.fourOne.setText(product.getFour_one());
			}else if(!"".equals(product.getFour_two())){
				viewHolder.divider.setVisibility(View.VISIBLE);
				viewHolder.fourLayout.setVisibility(View.VISIBLE);
				viewHolder.fourOne.setVisibility(View.GONE);
				viewHolder.fourIcon.setVisibility(View.GONE);
				viewHolder.fourTwo.setVisibility(View.VISIBLE);
				viewHolder.fourTwo.setText(product.getFour_two());
			}else{
				viewHolder.divider.setVisibility(View.GONE);
				viewHolder.fourLayout.setVisibility(View.GONE);
			}
			
			viewHolder.secTwo.setText(product.getSec_two());
			viewHolder.secFour.setText(product.getSec_four());
			viewHolder.treeTwo.setText(product.getTree_two());
			viewHolder.firstText.setText(first);
			viewHolder.secondText.setText(second);
			viewHolder.productName.setText(product.getProduct_list_name());
			
			
			if(!"".equals(product.getTree_one())){
				try {
					JSONArray array = new JSONArray(product.getTree_one());
					int treesLength = array.length();
					if (treesLength <= 0 && "".equals(product.getTree_two())) {
						viewHolder.treeLayout.setVisibility(View.GONE);
					} else {
						viewHolder.treeLayout.setVisibility(View.VISIBLE);
					}
					if (treesLength > 0) {
						viewHolder.treeItemsLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.treeItemsLayout.setVisibility(View.GONE);
					}
					viewHolder.treeItemsLayout.removeAllViews();
					for (int i = 0; i < treesLength; i++) {
						View layout = inflater.inflate(R.layout.product_list_item_tag, null, false);
						((TextView) (layout.findViewById(R.id.tree_one))).setText(array.getString(i));
						if(i>0){
							((TextView) (layout.findViewById(R.id.tree_one))).setBackgroundResource(R.drawable.tag_background_blue);
						}else{
							((TextView) (layout.findViewById(R.id.tree_one))).setBackgroundResource(R.drawable.tag_background_green);
						}
						viewHolder.treeItemsLayout.addView(layout);
					}
				} catch (Exception e) {
				}
			}else{
				viewHolder.treeItemsLayout.setVisibility(View.GONE);
			}
		
		}
		
		
		return convertView;
	}
	
	 /**
	  * Holds the child views of one row so recycled rows can be filled without searching the
	  * layout again.
	  */
	 private static class ViewHolder {
	        private TextView firstText;
	        private TextView secondText;
	        private TextView secTwo;
	        private TextView productName;
	        private TextView secFour;
	        private LinearLayout treeLayout;
	        private LinearLayout treeItemsLayout;
	        private TextView treeTwo;
	        private View divider;
	        private RelativeLayout fourLayout;
	        private ImageView fourIcon;
	        private TextView fourOne;
	        private TextView fourTwo;
	 }

	    
	/**
	 * 打开产品的详情
	 */
	private void go2Portal(Context context, ProductListNewModel product) {
		// The detail screen receives the product id under the "id" extra and is started from the
		// context passed in.
		Intent intent = new Intent(context, ProductDetailActivity.class);
		intent.putExtra("id", product.getProduct_id());
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// In this class only the empty view registers this listener; its tap reruns the first load
		// with the loading indicator.
		switch (v.getId()) {
		case R.id.empty_view:
			requestProducts(2000);
			break;

		default:
			break;
		}
	}

	/**
	 * 一页产品: 2000 首次加载和 2002 上拉加载追加 (3000 还有下一页, 3001 没有了), 2001 下拉刷新替换
	 * (3004 还有下一页, 3003 没有了); 首次加载或刷新一个也没有时 3002 显示空页
	 */
	final class ProductListCallback extends Request {
		/**
		 * Fixed per request, so a slow reply is still handled as the kind of load that sent it.
		 */
		private final int loadType;

		ProductListCallback(String postData, int loadType) {
			super(postData, false);
			this.loadType = loadType;
		}

		@Override
		protected void onSuccess(Map<?, ?> map) {
			try {
				// The reply's "result" entry is a string holding a JSON object with an "items"
				// array and a "pager" object carrying the total "count".
				JSONObject result = new JSONObject((String) map.get("result"));
				List<ProductListNewModel> list = JsonUtils.bindDataList(result.getString("items"),
						ProductListNewModel.class);
				// Reads pageIndex when the reply arrives. With pageSize 10 and count 25, page 0
				// gives 10 < 25 so more is true, and page 2 gives 30 < 25 so more is false.
				boolean more = (pageIndex + 1) * pageSize < result.getJSONObject("pager").getInt("count");
				// An empty first load or refresh shows the empty view. An empty load more goes to
				// 3000 or 3001 and appends nothing; when the count has been reached, 3001 turns
				// pull-to-load off.
				if (list.isEmpty() && loadType != 2002) {
					sendMessage(3002, list);
				} else if (loadType == 2001) {
					sendMessage(more ? 3004 : 3003, list);
				} else {
					sendMessage(more ? 3000 : 3001, list);
				}
			} catch (JSONException e) {
				onNetworkError();
			}
		}
	}
	/**
	 * Static and holding the fragment, it reads fragment.products on every call, so
	 * notifyDataSetChanged after the list changes is all it needs to show new data.
	 */
	static final class ProductListAdapter extends BaseAdapter {
		private final ProductInsuranceFragment fragment;

		ProductListAdapter(ProductInsuranceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.products.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are the positions themselves, so an id moves to another product once the
			// list is replaced or cleared.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return fragment.bindItemView(position, convertView);
		}
	}
}
