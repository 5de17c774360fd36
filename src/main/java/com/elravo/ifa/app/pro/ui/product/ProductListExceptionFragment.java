/*
 * Shows one category of products as a paged, pull-to-refresh list and opens a product's detail
 * screen when a row is tapped. requestProducts turns an action code (2000 first load, 2001
 * refresh, 2002 load more) into a JSON-RPC "product.new_product_list" post and runs it through
 * doAsync as a ProductListRequest. That request's onSuccess reduces the reply to a result code and
 * a page of models, and onHandleMessage applies the code to the shared products list, the adapter
 * and the list's pull switches. pageIndex and lastPageIndex are shared by these steps:
 * requestProducts moves pageIndex before sending, onSuccess reads it to judge whether more pages
 * exist, and onNetworkError puts it back on failure. getItemView renders each row from a
 * ProductListNewModel in one of three styles chosen by its product status.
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
import com.elravo.king.framework.app.BaseFragment;
import com.elravo.king.framework.log.LogDebugger;
import com.elravo.king.framework.util.JsonUtils;
import com.elravo.king.framework.util.JsonrpcUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* 类说明:  产品列表保险异常页
*/
@SuppressLint("ValidFragment")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ProductListExceptionFragment extends BaseFragment implements OnClickListener{

	/**页面名称**/
	private final String pageName = "产品列表保险";
	/**列表组件**/
	private XListView listView;
	/**
	 * Built once in onCreateView and reads products directly, so it shows changes only after
	 * onHandleMessage calls notifyDataSetChanged.
	 */
	private ProductListAdapter adapter;
	/**
	 * Clicking it reruns the first load through onClick; it becomes the list's empty view only
	 * when a load reports no products (3002).
	 */
	private RelativeLayout emptyView;//空布局
	/**
	 * Set in onCreateView from the activity's system service and used by getItemView for rows and
	 * tag chips; it is null until the first onCreateView.
	 */
	private LayoutInflater inflater;
	/**根布局**/
	private View rootView;
	/**参数**/
	List<ProductListNewModel> products = new ArrayList<ProductListNewModel>(1);//传入adapter的总产品
	/**筛选条件**/
	private String productCategory = "3";//产品分类
	/**参数**/
	private String financialId = "";
	/**
	 * pageIndex is zero-based and only reset by the first load or a refresh. A failed load puts it
	 * back to lastPageIndex.
	 */
	int pageIndex = 0;//页面索引（第几页）
	/**
	 * Copied from pageIndex at the start of every requestProducts call so onNetworkError can undo
	 * that request's move; e.g. a load-more from page 2 sets this to 2 and pageIndex to 3, and a
	 * failure puts pageIndex back to 2.
	 */
	int lastPageIndex = 0;//这次加载之前的页面索引
	/**
	 * Sent as "limit" and multiplied by pageIndex for "start"; onSuccess also uses it to tell
	 * whether the server's total count goes past the page just loaded.
	 */
	int pageSize = 10;//页面大小，默认10
	int loadCount = 0;
	

	/**
	 * 构造函数
	 */
	public ProductListExceptionFragment() {

	}


	/**
	 * These values live only in fields, not in fragment arguments; when Android re-creates the
	 * fragment through the no-argument constructor, productCategory falls back to "3" and
	 * financialId to "".
	 */
	public ProductListExceptionFragment(String type, String financialId) {
		this.productCategory = type;
		this.financialId = financialId;
	}
	
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Builds the view tree and starts the first load only once per fragment instance; later calls
     * reuse the cached rootView, so the rows and the page position survive the view being
     * destroyed and created again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        /**初始化组件**/
    	if(rootView == null) {
    		// The field comes from the activity's inflater service, not from the argument; the
    		// argument, which shadows the field in this method, is what inflates the root layout.
    		this.inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		// attachToRoot is false because the framework adds the returned view to container
    		// itself.
    		rootView = inflater.inflate(R.layout.product_list_exception_fragment, container, false);
        	/**组装数据适配器**/
            adapter = new ProductListAdapter();
    		emptyView = (RelativeLayout) rootView.findViewById(R.id.layoutEmptyId);
    		emptyView.setOnClickListener(this);
            listView = (XListView) rootView.findViewById(R.id.productListExceptionII);
            listView.setAdapter(adapter);// 加入adapter
    		// Load-more stays off until a result code of 3000 or 3004 says another page exists.
    		listView.setPullLoadEnable(false);//初始化先不允许加载
    		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);//设置不允许短暂越界
    		listView.setOnItemClickListener(new ItemClickListener());//设置item点击事件
            // onRefresh and onLoadMore feed action codes 2001 and 2002 into requestProducts.
            listView.setXListViewListener(new ListViewRefreshListener());//设置下拉刷新
            /**设置首次进入初始化**/
            requestProducts(2000);
    	}
    	
    	// A cached rootView may still be attached to the container from an earlier view creation;
    	// Android throws IllegalStateException when a view that already has a parent is added
    	// again, so it is detached before being returned.
    	ViewGroup parent = (ViewGroup) rootView.getParent(); 
    	if (parent != null) { 
    		parent.removeView(rootView); 
    	}
    	
        return rootView;
    }

    
    /** 数据获取处理函数 **/
	private void requestProducts(int actionType) {
		// Saved before pageIndex changes, so a failed request can be undone by onNetworkError.
		lastPageIndex = pageIndex;
		// 2000 is also used by the empty-view retry in onClick; it is the only action that shows
		// the loading indicator, which onHandleMessage or onNetworkError hides again.
		if(actionType == 2000){//首次进入初始化
			pageIndex = 0;
			showLoading();//开启加载动画
		}else if(actionType == 2001){//下拉刷新
			// Refresh restarts at the first page without showing the loading indicator.
			pageIndex = 0;
		}else if(actionType == 2002){//上拉加载
			// Load more advances one page; any other action code leaves pageIndex unchanged but
			// still sends the request.
			pageIndex ++;
		}
		//设置请求参数
		HashMap<String, String> paramsMap = new HashMap<String, String>(4);
		// The offset counts items, not pages: pageIndex 3 with pageSize 10 sends start "30" and
		// limit "10", asking for items 30 to 39.
		paramsMap.put("start", pageIndex * pageSize + "");
		paramsMap.put("limit", pageSize + "");
		// financial_id is sent even when it is the default empty string.
		paramsMap.put("financial_id", financialId);
		paramsMap.put("product_category", productCategory);//产品分类
		String request = JsonrpcUtil.getPostData("1", "product.new_product_list", paramsMap);
		
		// actionType travels with the request so onSuccess can choose between appending and
		// replacing; the reply is handled after requestProducts has returned.
		doAsync(new ProductListRequest(request, actionType));

	}
    
	

    /**消息接收处理**/
	@Override
	protected final void onHandleMessage(Message msg) {
		// Both pull indicators are stopped for every code, whichever action started the load.
		listView.stopRefresh();
		listView.stopLoadMore();
		// 3000 comes from a first load or load-more that has further pages: the page is appended
		// and both pulls stay on.
		if (msg.what == 3000) {//加载成功
			@SuppressWarnings("unchecked")
			List<ProductListNewModel> orderList = (List<ProductListNewModel>) msg.obj;
			products.addAll(orderList);
			adapter.notifyDataSetChanged();
			// Enabling load-more here is what lets the first page's pull-up ask for page 1.
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		}else if(msg.what == 3001){//没有更多数据
			LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
			@SuppressWarnings("unchecked")
			List<ProductListNewModel> orderListII = (List<ProductListNewModel>) msg.obj;
			products.addAll(orderListII);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		}else if(msg.what == 3002){//无数据
			products.clear();
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
	        // setEmptyView is called only here; once set, the list shows emptyView in place of
	        // rows whenever the adapter is empty.
	        listView.setEmptyView(emptyView);//设置为空数据状态显示
		}else if(msg.what == 3003){//替换数据且没有更多数据
			products.clear();
			LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
			@SuppressWarnings("unchecked")
			List<ProductListNewModel> orderListII = (List<ProductListNewModel>) msg.obj;
			products.addAll(orderListII);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		}else if(msg.what == 3004){//刷新成功
			products.clear();
			@SuppressWarnings("unchecked")
			List<ProductListNewModel> orderListIII = (List<ProductListNewModel>) msg.obj;
			products.addAll(orderListIII);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		}
		// Runs for every code, including unknown ones, balancing the showLoading of a first load.
		hideLoading();
	}

	// 下拉刷新监听器
	class ListViewRefreshListener implements XListView.IXListViewListener {
		@Override
		public void onRefresh() {
			// Resets to page 0; a successful reply comes back as 3004, 3003 or 3002, each of which
			// clears products before adding.
			requestProducts(2001);
		}

		@Override
		public void onLoadMore() {
			// Asks for page pageIndex + 1; a successful reply is always appended (3000 or 3001),
			// and an empty page never switches to the empty view.
			requestProducts(2002);
		}
	}
	
	
	// 产品详情跳转监听器
	private class ItemClickListener implements OnItemClickListener {

		@SuppressWarnings("unused")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Bundle b;
			Intent intent;
			b = new Bundle();
			// Positions from the list also count its header views, so they are shifted to index
			// products; e.g. with one header, position 1 maps to products.get(0).
			if(listView != null){//为头部尾部偏移量对齐
				position = position - listView.getHeaderViewsCount();
			}
			// A tap on a header gives a negative index and is ignored.
			if(position < 0){
				return;
			}
			// Only the product id is passed on, under the key "id", for ProductDetailActivity to
			// read.
			b.putString("id", products.get(position).getProduct_id());
			intent = new Intent(getActivity(),	ProductDetailActivity.class);
			intent.putExtras(b);
			getActivity().startActivity(intent);
		}
	}
	
	
	
	/**
	* 类说明:  产品列表item控件持有类
	*/
	private class ViewHolder {
		/**
		 * Filled once per inflated row in getItemView and stored as the row's tag, so recycled
		 * rows skip the findViewById lookups.
		 */
		TextView product_list_name_1;
		ImageView is_supper_booking_1;
		TextView product_list_left_1;
		TextView product_list_right_1;
		TextView product_list_mid_bottom_1;
		TextView product_list_left_bottom_one_1;
		TextView product_list_right_bottom_one_1;
		TextView product_list_mid_bottom_two_1;
		TextView product_list_left_bottom_two_1;
		TextView product_list_right_bottom_two_1;
		TextView product_list_mid_bottom_three_1;
		LinearLayout middle_one_layout_1;
		LinearLayout middle_two_layout_1;
		TextView middle_two_middle_1;
		View yunying_driver_1;
		RelativeLayout mangle_layout_1;
		ImageView middle_two_middle_left_1;
		TextView middle_two_middle_1_center;
		TextView middle_two_middle_1_right;
	}

	// 适配器
	class ProductListAdapter extends BaseAdapter {
		
		public ProductListAdapter() {
		}

		@Override
		public int getCount() {
			// The row count follows products directly; onHandleMessage changes products and then
			// calls notifyDataSetChanged.
			return products.size();
		}

		@Override
		public ProductListNewModel getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; onItemClick ignores it and uses the position to index
			// products.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row building lives in the fragment's getItemView, which reaches products and the
			// inflater field.
			return getItemView(position, convertView);
		}

	}
	
	
	
	/**
	* 方法说明:  获取item控件行
	* @param position  
	* @param convertView  
	*/
	@SuppressLint("InflateParams")
	private View getItemView(int position, View convertView){
		// Returns null for a position past the end of products instead of throwing.
		if (position >= products.size()) {
			return null;
		}
		ViewHolder holder;
		// A recycled convertView keeps the visibility, colors and tag chips of the row it showed
		// before, which is why each status branch below sets them again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.product_list_item_spare, null, false);
			holder = new ViewHolder();
			holder.product_list_name_1 = (TextView)convertView.findViewById(R.id.product_list_name_1);
			holder.is_supper_booking_1 = (ImageView)convertView.findViewById(R.id.is_supper_booking_1);
			holder.product_list_left_1 = (TextView)convertView.findViewById(R.id.product_list_left_1);
			holder.product_list_right_1 = (TextView)convertView.findViewById(R.id.product_list_right_1);
			holder.product_list_mid_bottom_1 = (TextView)convertView.findViewById(R.id.product_list_mid_bottom_1);
			holder.product_list_left_bottom_one_1 = (TextView)convertView.findViewById(R.id.product_list_left_bottom_one_1);
			holder.product_list_right_bottom_one_1 = (TextView)convertView.findViewById(R.id.product_list_right_bottom_one_1);
			holder.product_list_mid_bottom_two_1 = (TextView)convertView.findViewById(R.id.product_list_mid_bottom_two_1);
			holder.product_list_left_bottom_two_1 = (TextView)convertView.findViewById(R.id.product_list_left_bottom_two_1);
			holder.product_list_right_bottom_two_1 = (TextView)convertView.findViewById(R.id.product_list_right_bottom_two_1);
			holder.product_list_mid_bottom_three_1 = (TextView)convertView.findViewById(2131165619);
			holder.middle_one_layout_1 = (LinearLayout)convertView.findViewById(R.id.middle_one_layout_1);
			holder.middle_two_layout_1 = (LinearLayout)convertView.findViewById(R.id.middle_two_layout_1);
			holder.middle_two_middle_1 = (TextView)convertView.findViewById(R.id.middle_two_middle_1);
			holder.yunying_driver_1 = (View)convertView.findViewById(R.id.yunying_driver_1);
			holder.mangle_layout_1 = (RelativeLayout)convertView.findViewById(R.id.mangle_layout_1);
			holder.middle_two_middle_left_1 = (ImageView)convertView.findViewById(R.id.middle_two_middle_left_1);
			holder.middle_two_middle_1_center = (TextView)convertView.findViewById(R.id.middle_two_middle_1_center);
			holder.middle_two_middle_1_right = (TextView)convertView.findViewById(R.id.middle_two_middle_1_right);
			// The holder is stored as the tag so the else branch can get it back on reuse.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ProductListNewModel model = products.get(position);//获取对象
		// These default to empty strings, so a blank or unreadable JSON field shows as empty text
		// and, for is_up, falls to the default color.
		String is_up = "";
		String first_1 = "";
		String first_2 = "";
		String first_3 = "";
		String second_1 = "";
		String second_2 = "";
		String second_3 = "";
		// sec_one, sec_three and sec_five hold JSON objects with "first" and "second" text,
		// sec_one also "is_up"; e.g. {"is_up":"1","first":"a","second":"b"} fills is_up, first_1
		// and second_1. getString throws on a missing key, so values read before it are kept and
		// the rest stay empty.
		if(!"".equals(model.getSec_one())){
			try {
				JSONObject object = new JSONObject(model.getSec_one());
				is_up = object.getString("is_up");
				first_1 = object.getString("first");
				second_1 = object.getString("second");
			} catch (Exception e) {
				LogDebugger.debug("productlist", "第二行第一列头部解析错误！！！！！！");
			}
		}
		if(!"".equals(model.getSec_three())){
			try {
				JSONObject object = new JSONObject(model.getSec_three());
				first_2 = object.getString("first");
				second_2 = object.getString("second");
			} catch (Exception e) {
				LogDebugger.debug("productlist", "第二行第二列头部解析错误！！！！！！");
			}
		}
		if(!"".equals(model.getSec_five())){
			try {
				JSONObject object = new JSONObject(model.getSec_five());
				first_3 = object.getString("first");
				second_3 = object.getString("second");
			} catch (Exception e) {
				LogDebugger.debug("productlist", "第二行第三列头部解析错误！！！！！！");
			}
		}
		
		//按产品状态设置样式
		if(model.getProduct_status().equalsIgnoreCase("3")){
			holder.product_list_name_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_left_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_right_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_mid_bottom_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_left_bottom_one_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_right_bottom_one_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_mid_bottom_two_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_left_bottom_two_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_right_bottom_two_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_mid_bottom_three_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.middle_two_middle_1.setTextColor(Color.parseColor("#c4c4cb"));
			holder.middle_two_middle_1_center.setTextColor(Color.parseColor("#c4c4cb"));
			holder.middle_two_middle_1_right.setTextColor(Color.parseColor("#c4c4cb"));
			holder.product_list_name_1.setText(model.getProduct_list_name());
			if("1".equalsIgnoreCase(model.getIs_supper_booking())){//是否预约抢购
				holder.is_supper_booking_1.setVisibility(View.VISIBLE);
				holder.is_supper_booking_1.setBackgroundResource(R.drawable.advancesell_rent);
			}else {//如果没有，则不显示
				holder.is_supper_booking_1.setVisibility(View.GONE);
			}
			/**标签总体根据实际情况判断展示**/
			if("".equals(model.getTree_one()) && "".equals(model.getTree_two())){//二级标签隐藏父布局
				holder.middle_one_layout_1.setVisibility(View.GONE);
			}else {
				holder.middle_one_layout_1.setVisibility(View.VISIBLE);
			}
			if(!"".equals(model.getTree_one())){//二级标签
				holder.middle_two_layout_1.setVisibility(View.VISIBLE);
			}else {
				holder.middle_two_layout_1.setVisibility(View.GONE);
			}
			// four_one and four_two pick one of four layouts: both texts shown, only the center
			// text with its left icon, only the right text, or the block and its divider hidden.
			if(!"".equals(model.getFour_one()) && !"".equals(model.getFour_two())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.VISIBLE);
				holder.middle_two_middle_left_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setText(model.getFour_one());
				holder.middle_two_middle_1_right.setText(model.getFour_two());
			}else if(!"".equals(model.getFour_one())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.VISIBLE);
				holder.middle_two_middle_left_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setVisibility(View.GONE);
				holder.middle_two_middle_1_center.setText(model.getFour_one());
			}else if(!"".equals(model.getFour_two())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.GONE);
				holder.middle_two_middle_left_1.setVisibility(View.GONE);
				holder.middle_two_middle_1_right.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setText(model.getFour_two());
			}else {//都不显示
				holder.yunying_driver_1.setVisibility(View.GONE);
				holder.mangle_layout_1.setVisibility(View.GONE);
			}
			
			/**内容**/
			holder.product_list_mid_bottom_1.setText(model.getSec_two());
			holder.product_list_mid_bottom_two_1.setText(model.getSec_four());
			holder.product_list_mid_bottom_three_1.setText(model.getSec_six());
			holder.middle_two_middle_1.setText(model.getTree_two());
			//头部
			holder.product_list_left_1.setText(first_1);
			holder.product_list_right_1.setText(second_1);
			holder.product_list_left_bottom_one_1.setText(first_2);
			holder.product_list_right_bottom_one_1.setText(second_2);
			holder.product_list_left_bottom_two_1.setText(first_3);
			holder.product_list_right_bottom_two_1.setText(second_3);
			
			// tree_one is a JSON array of tag strings; e.g. ["a","b"] gives two chips. Zero items
			// hide the chip row, and the outer row stays visible only if tree_two has text. A
			// parse failure is swallowed, leaving the visibilities set above.
			if (!"".equals(model.getTree_one())) {// 产品标签1解析
				JSONArray array;
				try {
					array = new JSONArray(model.getTree_one());
					int childNum = array.length();
					if(childNum <= 0 && "".equals(model.getTree_two())){//二级标签隐藏父布局
						holder.middle_one_layout_1.setVisibility(View.GONE);
					}else {
						holder.middle_one_layout_1.setVisibility(View.VISIBLE);
					}
					if(childNum > 0){//二级标签
						holder.middle_two_layout_1.setVisibility(View.VISIBLE);
					}else {
						holder.middle_two_layout_1.setVisibility(View.GONE);
					}
					// Chips from the row this view showed before are removed first, or they would
					// pile up as views are recycled.
					holder.middle_two_layout_1.removeAllViews();// 先删除所有控件
					for (int i = 0; i < childNum; i++) {
						View iteLayout = inflater.inflate(R.layout.product_tree_adapter, null, false);
						((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setText(array.getString(i));
						((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setBackgroundResource(R.drawable.daoqi_tag);
						holder.middle_two_layout_1.addView(iteLayout);
					}
				} catch (Exception e) {

				}
			} else {// 如果标签为空，隐藏标签
				holder.middle_two_layout_1.setVisibility(View.GONE);
			}
			
			
		}else if(model.getProduct_status().equalsIgnoreCase("2")){
			holder.product_list_name_1.setTextColor(Color.parseColor("#5d6079"));
			if("0".equals(is_up)){//默认
				holder.product_list_left_1.setTextColor(Color.parseColor("#5d6079"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#5d6079"));
			}else if("1".equals(is_up)){//上涨
				holder.product_list_left_1.setTextColor(Color.parseColor("#ee6666"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#ee6666"));
			}else if ("2".equals(is_up)) {//下跌
				holder.product_list_left_1.setTextColor(Color.parseColor("#59b07e"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#59b07e"));
			}else {//默认
				holder.product_list_left_1.setTextColor(Color.parseColor("#5d6079"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#5d6079"));
			}
			
			holder.product_list_mid_bottom_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_mid_bottom_two_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_mid_bottom_three_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_left_bottom_one_1.setTextColor(Color.parseColor("#5d6079"));
			holder.product_list_right_bottom_one_1.setTextColor(Color.parseColor("#5d6079"));
			holder.product_list_left_bottom_two_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_right_bottom_two_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.middle_two_middle_1_center.setTextColor(Color.parseColor("#a7a9bd"));
			holder.middle_two_middle_1_right.setTextColor(Color.parseColor("#a7a9bd"));
			holder.middle_two_middle_1.setTextColor(Color.parseColor("#7e95d0"));
			
			holder.product_list_name_1.setText(model.getProduct_list_name());
			// Same badge test as status "3", but with the advancesell drawable.
			if("1".equalsIgnoreCase(model.getIs_supper_booking())){//是否预约抢购
				holder.is_supper_booking_1.setVisibility(View.VISIBLE);
				holder.is_supper_booking_1.setBackgroundResource(R.drawable.advancesell);
			}else {//如果没有，则不显示
				holder.is_supper_booking_1.setVisibility(View.GONE);
			}
			if(!"".equals(model.getFour_one()) && !"".equals(model.getFour_two())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.VISIBLE);
				holder.middle_two_middle_left_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setText(model.getFour_one());
				holder.middle_two_middle_1_right.setText(model.getFour_two());
			}else if(!"".equals(model.getFour_one())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.VISIBLE);
				holder.middle_two_middle_left_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setVisibility(View.GONE);
				holder.middle_two_middle_1_center.setText(model.getFour_one());
			}else if(!"".equals(model.getFour_two())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.GONE);
				holder.middle_two_middle_left_1.setVisibility(View.GONE);
				holder.middle_two_middle_1_right.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setText(model.getFour_two());
			}else {//都不显示
				holder.yunying_driver_1.setVisibility(View.GONE);
				holder.mangle_layout_1.setVisibility(View.GONE);
			}
			
			/**内容**/
			holder.product_list_mid_bottom_1.setText(model.getSec_two());
			holder.product_list_mid_bottom_two_1.setText(model.getSec_four());
			holder.product_list_mid_bottom_three_1.setText(model.getSec_six());
			holder.middle_two_middle_1.setText(model.getTree_two());
			//头部
			holder.product_list_left_1.setText(first_1);
			holder.product_list_right_1.setText(second_1);
			holder.product_list_left_bottom_one_1.setText(first_2);
			holder.product_list_right_bottom_one_1.setText(second_2);
			holder.product_list_left_bottom_two_1.setText(first_3);
			holder.product_list_right_bottom_two_1.setText(second_3);
			
			// Same tag parsing as in the status "3" branch, except that the first chip gets
			// bg_white_border3 and later ones bg_white_border5.
			if (!"".equals(model.getTree_one())) {// 产品标签1解析
				JSONArray array;
				try {
					array = new JSONArray(model.getTree_one());
					int childNum = array.length();
					if(childNum <= 0 && "".equals(model.getTree_two())){//二级标签隐藏父布局
						holder.middle_one_layout_1.setVisibility(View.GONE);
					}else {
						holder.middle_one_layout_1.setVisibility(View.VISIBLE);
					}
					if(childNum > 0){//二级标签
						holder.middle_two_layout_1.setVisibility(View.VISIBLE);
					}else {
						holder.middle_two_layout_1.setVisibility(View.GONE);
					}
					holder.middle_two_layout_1.removeAllViews();// 先删除所有控件
					for (int i = 0; i < childNum; i++) {
						View iteLayout = inflater.inflate(R.layout.product_tree_adapter, null, false);
						((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setText(array.getString(i));
						if(i > 0){
							((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setBackgroundResource(R.drawable.bg_white_border5);
						}else {
							((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setBackgroundResource(R.drawable.bg_white_border3);
						}
						holder.middle_two_layout_1.addView(iteLayout);
					}
				} catch (Exception e) {

				}
			} else {// 如果标签为空，隐藏标签
				holder.middle_two_layout_1.setVisibility(View.GONE);
			}
		}else {
			// Any other status, including an empty one, renders exactly like status "2", apart
			// from the debug log of sec_two.
			holder.product_list_name_1.setTextColor(Color.parseColor("#5d6079"));
			if("0".equals(is_up)){//默认
				holder.product_list_left_1.setTextColor(Color.parseColor("#5d6079"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#5d6079"));
			}else if("1".equals(is_up)){//上涨
				holder.product_list_left_1.setTextColor(Color.parseColor("#ee6666"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#ee6666"));
			}else if ("2".equals(is_up)) {//下跌
				holder.product_list_left_1.setTextColor(Color.parseColor("#59b07e"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#59b07e"));
			}else {//默认
				holder.product_list_left_1.setTextColor(Color.parseColor("#5d6079"));
				holder.product_list_right_1.setTextColor(Color.parseColor("#5d6079"));
			}
			
			holder.product_list_mid_bottom_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_mid_bottom_two_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_mid_bottom_three_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_left_bottom_one_1.setTextColor(Color.parseColor("#5d6079"));
			holder.product_list_right_bottom_one_1.setTextColor(Color.parseColor("#5d6079"));
			holder.product_list_left_bottom_two_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.product_list_right_bottom_two_1.setTextColor(Color.parseColor("#a7a9bd"));
			holder.middle_two_middle_1_center.setTextColor(Color.parseColor("#a7a9bd"));
			holder.middle_two_middle_1_right.setTextColor(Color.parseColor("#a7a9bd"));
			holder.middle_two_middle_1.setTextColor(Color.parseColor("#7e95d0"));
			
			holder.product_list_name_1.setText(model.getProduct_list_name());
			if("1".equalsIgnoreCase(model.getIs_supper_booking())){//是否预约抢购
				holder.is_supper_booking_1.setVisibility(View.VISIBLE);
				holder.is_supper_booking_1.setBackgroundResource(R.drawable.advancesell);
			}else {//如果没有，则不显示
				holder.is_supper_booking_1.setVisibility(View.GONE);
			}
			
			if(!"".equals(model.getFour_one()) && !"".equals(model.getFour_two())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.VISIBLE);
				holder.middle_two_middle_left_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setText(model.getFour_one());
				holder.middle_two_middle_1_right.setText(model.getFour_two());
			}else if(!"".equals(model.getFour_one())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.VISIBLE);
				holder.middle_two_middle_left_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setVisibility(View.GONE);
				holder.middle_two_middle_1_center.setText(model.getFour_one());
			}else if(!"".equals(model.getFour_two())){
				holder.yunying_driver_1.setVisibility(View.VISIBLE);
				holder.mangle_layout_1.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_center.setVisibility(View.GONE);
				holder.middle_two_middle_left_1.setVisibility(View.GONE);
				holder.middle_two_middle_1_right.setVisibility(View.VISIBLE);
				holder.middle_two_middle_1_right.setText(model.getFour_two());
			}else {//都不显示
				holder.yunying_driver_1.setVisibility(View.GONE);
				holder.mangle_layout_1.setVisibility(View.GONE);
			}
			
			/**内容**/
			LogDebugger.debug("newproduct", "model.getSec_two()"+model.getSec_two());
			holder.product_list_mid_bottom_1.setText(model.getSec_two());
			holder.product_list_mid_bottom_two_1.setText(model.getSec_four());
			holder.product_list_mid_bottom_three_1.setText(model.getSec_six());
			holder.middle_two_middle_1.setText(model.getTree_two());
			//头部
			holder.product_list_left_1.setText(first_1);
			holder.product_list_right_1.setText(second_1);
			holder.product_list_left_bottom_one_1.setText(first_2);
			holder.product_list_right_bottom_one_1.setText(second_2);
			holder.product_list_left_bottom_two_1.setText(first_3);
			holder.product_list_right_bottom_two_1.setText(second_3);
			
			if (!"".equals(model.getTree_one())) {// 产品标签1解析
				JSONArray array;
				try {
					array = new JSONArray(model.getTree_one());
					int childNum = array.length();
					if(childNum <= 0 && "".equals(model.getTree_two())){//二级标签隐藏父布局
						holder.middle_one_layout_1.setVisibility(View.GONE);
					}else {
						holder.middle_one_layout_1.setVisibility(View.VISIBLE);
					}
					if(childNum > 0){//二级标签
						holder.middle_two_layout_1.setVisibility(View.VISIBLE);
					}else {
						holder.middle_two_layout_1.setVisibility(View.GONE);
					}
					// As in the other branches, old chips are cleared before the new ones are
					// added.
					holder.middle_two_layout_1.removeAllViews();// 先删除所有控件
					for (int i = 0; i < childNum; i++) {
						View iteLayout = inflater.inflate(R.layout.product_tree_adapter, null, false);
						((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setText(array.getString(i));
						if(i > 0){
							((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setBackgroundResource(R.drawable.bg_white_border5);
						}else {
							((TextView) iteLayout.findViewById(R.id.product_tree_adapter_id)).setBackgroundResource(R.drawable.bg_white_border3);
						}
						holder.middle_two_layout_1.addView(iteLayout);
					}
				} catch (Exception e) {

				}
			} else {// 如果标签为空，隐藏标签
				holder.middle_two_layout_1.setVisibility(View.GONE);
			}
		}
		
		// Returned whether new or recycled; the holder in its tag stays with it for the next
		// reuse.
		return convertView;
	}
		
	
	/**
	* action说明:  本页面所有UI事件
	*/
	@Override
	public void onClick(View v) {
		// Only the empty view registers this listener (in onCreateView); tapping it reruns the
		// first load, which shows the loading indicator and resets pageIndex to 0.
		switch (v.getId()) {
			case R.id.layoutEmptyId://点击空布局
				requestProducts(2000);//重新尝试加载
			break;
		default:
			break;
		}
	}
	
	
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onResume() {
		// pageName is final and passed here and again in onPause, so both calls carry the same
		// name.
		super.onResume();
		/**页面统计**/
		com.c.a.b.a(pageName);
	}


	@Override
	public void onPause() {
		super.onPause();
		/**页面统计**/
		com.c.a.b.b(pageName);
	}

	/** 
	* 停止下拉刷新和加载更多，页码回到这次加载之前，返回false
	*/  
	@Override
	protected final boolean onNetworkError() {
		// Returns false after stopping the pull indicators and the loading view.
		listView.stopRefresh();//取消刷新
		listView.stopLoadMore();
		hideLoading();
		// Undoes the page move of the failed request while leaving products untouched; e.g. a
		// failed load-more from page 2 to 3 returns to 2, so the next pull asks for start 30
		// again.
		pageIndex = lastPageIndex;
		return false;
	}

	/**
	 * 一页产品: 2000 首次加载和 2002 上拉加载追加 (3000 还有下一页, 3001 没有了), 2001 下拉刷新替换
	 * (3004 还有下一页, 3003 没有了); 首次加载或刷新一个也没有时 3002 显示空页
	 */
	final class ProductListRequest extends Request {
		/**
		 * Fixed at construction so onSuccess knows which action the reply answers.
		 */
		private final int actionType;

		ProductListRequest(String postData, int actionType) {
			super(postData, false);
			this.actionType = actionType;
		}

		@Override
		protected void onSuccess(Map<?, ?> map) {
			try {
				// The reply's "result" entry is a JSON string holding "items" (the product array
				// as text) and "pager.count" (the total number of products); a missing key or bad
				// JSON throws JSONException.
				JSONObject result = new JSONObject((String) map.get("result"));
				List<ProductListNewModel> list = JsonUtils.bindDataList(result.getString("items"),
						ProductListNewModel.class);
				// more uses the pageIndex field, i.e. the page this reply answers: with pageIndex
				// 2, pageSize 10 and count 25, 30 < 25 is false, so there are no more pages; with
				// count 35 it is true.
				boolean more = (pageIndex + 1) * pageSize < result.getJSONObject("pager").getInt("count");
				// An empty result switches to the empty view only for first loads and refreshes;
				// an empty load-more page falls to the last branch and appends nothing.
				if (list.isEmpty() && actionType != 2002) {
					sendMessage(3002, list);
				} else if (actionType == 2001) {
					sendMessage(more ? 3004 : 3003, list);
				} else {
					// First loads (2000) and load-more (2002) both land here, so both append to
					// products.
					sendMessage(more ? 3000 : 3001, list);
				}
			} catch (JSONException e) {
				// A malformed reply takes the same path as a network failure, so pageIndex is
				// restored and no result code reaches onHandleMessage.
				onNetworkError();
			}
		}
	}
}
