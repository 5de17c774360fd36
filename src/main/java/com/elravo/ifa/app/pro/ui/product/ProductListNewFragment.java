/*
 * Shows a paged list of products for one product category and financial manager ID, loaded in
 * pages of pageSize items from the product.new_product_list call. loadPage turns the page type
 * into a start offset, and ProductListRequest2 sorts the reply into a message code (3000 to 3004).
 * onHandleMessage then appends to or replaces the shared products list and turns the list's
 * pull-refresh and pull-load gestures on or off. The adapter reads that same list, and getItemView
 * binds each row, with colours chosen by product status and column and tag text parsed from JSON
 * strings on the model. pageIndex and lastPageIndex are shared by loadPage, the request and
 * onNetworkError, so a failed load can roll the page number back.
 */
package com.elravo.ifa.app.pro.ui.product;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
 * ValidFragment is suppressed because of the two-argument constructor. When Android re-creates the
 * fragment it calls the no-argument constructor, so productCategory and financialId then hold
 * their field defaults.
 */
@SuppressLint("ValidFragment")
@TargetApi(11)
public class ProductListNewFragment extends BaseFragment implements
		View.OnClickListener {
	private final String title = "产品列表保险";
	/**
	 * Built once in onCreateView and kept across view re-creation, so the list, its adapter and
	 * the loaded products survive the fragment being detached and re-attached.
	 */
	private View rootView;
	private RelativeLayout emptyView;
	private XListView listView;
	private ProductListNewAdapter adapter;
	/**
	 * Taken from the activity in onCreateView and used by getItemView to inflate both rows and tag
	 * chips, so it must be set before the adapter asks for any view.
	 */
	private LayoutInflater layoutInflater;
	/**
	 * Written only in onHandleMessage and read by the adapter, getItemView and the item click
	 * listener. The adapter is notified after every change so its count stays in step with this
	 * list.
	 */
	List<ProductListNewModel> products = new ArrayList<ProductListNewModel>(1);
	/**
	 * Zero-based page number. The request's start offset is pageIndex * pageSize, and the
	 * response's "more" test reads this field again.
	 */
	int pageIndex = 0;
	/**
	 * pageIndex as it was before the most recent loadPage call, so onNetworkError can undo the
	 * advance made for a load-more.
	 */
	int lastPageIndex = 0;
	/**
	 * Page length sent as "limit"; also used with pageIndex to decide whether the server has
	 * another page.
	 */
	int pageSize = 10;
	int count = 0;

	/**
	 * Sent with every request as product_category.
	 */
	private String productCategory = "1";// 产品大类
	/**
	 * Sent with every request as financial_id; it stays an empty string when the no-argument
	 * constructor is used.
	 */
	private String financialId = "";// 理财经理ID

	/**
	 * Used when the caller picks the category and manager; both values go unchanged into every
	 * request this fragment sends.
	 */
	public ProductListNewFragment(String productCategory, String financialId) {
		this.productCategory = productCategory;
		this.financialId = financialId;
	}

	public ProductListNewFragment() {

	}

	/**
	 * Both pull indicators are stopped before the code is checked, so a finished refresh or
	 * load-more never leaves a spinner running. Codes 3000 and 3001 append a page, 3003 and 3004
	 * replace the whole list, and 3002 clears it and shows the retry view. Pull-load stays enabled
	 * only when the request reported another page (3000, 3002, 3004). The loading overlay is
	 * hidden whatever the code, including a code not listed here.
	 */
	@Override
	protected final void onHandleMessage(Message msg) {

		listView.stopRefresh();
		listView.stopLoadMore();
		if (msg.what == 3000) {// 追加数据
			// msg.obj is the list that ProductListRequest2.onSuccess parsed from the response's
			// "items", so the unchecked cast matches what the request sends.
			products.addAll((List<ProductListNewModel>) msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		} else if (msg.what == 3001) {// 上拉加载更多，无更多数据
			LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
			products.addAll((List<ProductListNewModel>) msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		} else if (msg.what == 3002) {// 加载为空
			products.clear();
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			// The retry layout is shown by the list while the adapter is empty. Tapping it goes to
			// onClick, which starts a fresh first load.
			listView.setEmptyView(emptyView);
		} else if (msg.what == 3003) {// 开始走到nomore
			products.clear();
			LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
			products.addAll((List<ProductListNewModel>) msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		} else if (msg.what == 3004) {// 下拉刷新
			products.clear();
			products.addAll((List<ProductListNewModel>) msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		}
		// Pairs with showLoading, which loadPage calls only for a first load (2000). For a refresh
		// or load-more this call has no overlay to hide.
		hideLoading();

	}

	/**
	 * The list's pull indicators and the loading overlay are stopped, the page index goes back to
	 * what it was before the failed load, and false is returned to the caller.
	 */
	@Override
	protected final boolean onNetworkError() {
		listView.stopRefresh();
		listView.stopLoadMore();
		hideLoading();
		// Example: a load-more moved pageIndex from 1 to 2 and then failed, so it goes back to 1
		// and the next load-more asks again for start 20.
		pageIndex = lastPageIndex;
		return false;
	}

	@Override
	public void onClick(View view) {
		// The only click this fragment handles is the empty-view retry. It runs the same path as
		// the first load, with the overlay shown and paging reset to page 0.
		switch (view.getId()) {
		case R.id.fragment_product_list_empty_retry:
			loadPage(2000);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When Android asks for the view again after a detach, the cached tree is returned as is.
		// The adapter, listeners and first load are not set up a second time.
		if (rootView == null) {
			// Kept in a field because getItemView inflates rows outside this method, with no
			// parent view, through this inflater.
			layoutInflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.fragment_product_list_new,
					container, false);
			adapter = new ProductListNewAdapter(this);
			emptyView = (RelativeLayout) rootView
					.findViewById(R.id.fragment_product_list_empty_retry);
			emptyView.setOnClickListener(this);
			listView = (XListView) rootView
					.findViewById(R.id.fragment_product_list_list);
			listView.setAdapter(adapter);
			// Load-more starts disabled. It is switched on by the first response that reports
			// another page, so the user cannot page past an empty or unfinished first load.
			listView.setPullLoadEnable(false);

			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setOnItemClickListener(new ProductItemClickListener(this));
			listView.setXListViewListener(new ProductRefreshListener(this));
			// First load: page 0 with the loading overlay. Its result arrives later as a 3000,
			// 3001 or 3002 message.
			loadPage(2000);
		}

		// A view can have only one parent, and returning a cached rootView that is still attached
		// to the old container would make the fragment manager's addView throw. It is detached
		// first for that reason.
		ViewGroup viewGroup = (ViewGroup) rootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.c.a.b.b(title);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.c.a.b.a(title);
	}

	// 2000 首次加载，2001 下拉刷新，2002 上拉加载更多
	private void loadPage(int pageType) {
		// Saved before pageIndex changes, so the value restored on error is always the page in use
		// before this call.
		lastPageIndex = pageIndex;
		if (pageType == 2000) {
			pageIndex = 0;
			showLoading();
		} else if (pageType == 2001) {
			pageIndex = 0;
		} else if (pageType == 2002) {
			// The index is advanced before the request is sent, so each load-more asks for the
			// page after the last one loaded.
			pageIndex = pageIndex + 1;
		}
		HashMap<String, String> param = new HashMap<String, String>(4);
		// Offset in items, not pages. Example: pageIndex 2 with pageSize 10 sends start "20" and
		// limit "10", which is the 21st to 30th products.
		param.put("start", pageIndex * pageSize + "");
		param.put("limit", pageSize + "");

		param.put("financial_id", financialId);
		param.put("product_category", productCategory);

		// The returned string is the request body that ProductListRequest2 posts. The pageType
		// passed beside it decides how the reply is merged into the list.
		String url = JsonrpcUtil.getPostData("1", "product.new_product_list",
				param);
		// The page type travels with the request, and its result comes back through onHandleMessage
		// as one of the 3000–3004 codes.
		doAsync(new ProductListRequest2(url, pageType));

	}

	/**
	 * Binds one row for the adapter. Positions past the end of products give null. Otherwise a
	 * fresh or recycled row view gets the colours, texts, visibility and tag chips for that
	 * product, according to its product_status.
	 */
	@SuppressLint("InflateParams")
	private View getItemView(int pos, View convertView) {

		if (pos >= products.size()) {
			return null;
		}
		ProductViewHolder2 viewHolder;

		// Each findViewById lookup runs once per inflated row, and the results are stored in the
		// row's tag for reuse.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.fragment_product_item_new, null, false);
			viewHolder = new ProductViewHolder2(this);

			// 第一行的名称
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_name);
			// 第一行预定提示
			viewHolder.bookingTipImage = (ImageView) convertView
					.findViewById(R.id.fragment_product_item_tip);

			viewHolder.firstColumnFirstText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_first_text);
			viewHolder.firstColumnSecondText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_second_text);
			viewHolder.firstColumnTitle = (TextView) convertView
					.findViewById(R.id.fragment_product_item_first_column_title);

			viewHolder.secondColumnFirstText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_second_column_first_text);

			viewHolder.secondColumnSecondText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_second_column_second_text);
			viewHolder.secondColumnTitle = (TextView) convertView
					.findViewById(R.id.fragment_product_item_second_column_title);
			viewHolder.thirdColumnFirstText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_third_column_first_text);
			viewHolder.thirdColumnSecondText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_third_column_second_text);
			viewHolder.thirdColumnTitle = (TextView) convertView
					.findViewById(R.id.fragment_product_item_third_column_title);

			viewHolder.fourthLine = (LinearLayout) convertView
					.findViewById(R.id.fragment_product_item_fourth_line);

			viewHolder.tagsLayout = (LinearLayout) convertView
					.findViewById(R.id.fragment_product_items_fourth_line_tags);
			viewHolder.tagText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_tag);

			viewHolder.fifthLineSeparator = convertView
					.findViewById(R.id.fragment_product_item_fifth_line_separator);

			viewHolder.fifthLine = (RelativeLayout) convertView
					.findViewById(R.id.fragment_product_item_fifth_line);

			viewHolder.fifthLineSeparatorIcon = (ImageView) convertView
					.findViewById(R.id.fragment_product_item_fifth_line_separator_icon);

			viewHolder.fifthLineFirstText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_five_text);

			viewHolder.fifthLineSecondText = (TextView) convertView
					.findViewById(R.id.fragment_product_item_six_text);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row still carries the colours, visibility, texts and tag chips of the
			// product it showed before. Each branch below therefore sets every one of them again,
			// and any new property must be set on every path as well.
			viewHolder = (ProductViewHolder2) convertView.getTag();
		}
		// 数据部
		ProductListNewModel model = products.get(pos);
		// 第二行
		String is_up = "";
		// These start empty, so a column whose JSON is missing or fails to parse is shown blank
		// instead of keeping a recycled row's old text.
		String sec_one_column_first_text = "";
		String sec_one_column_second_text = "";

		String sec_three_column_first_text = "";
		String sec_three_column_second_text = "";

		String sec_five_column_first_text = "";
		String sec_five_column_second_text = "";

		// sec_one is a JSON object with "is_up", "first" and "second". getString throws on a
		// missing key, and the catch keeps whatever was read before the failure. Example: if only
		// "second" is missing, is_up and the first text are still used and the second text stays
		// "".
		if (!"".equals(model.getSec_one())) {
			try {
				JSONObject object = new JSONObject(model.getSec_one());
				is_up = object.getString("is_up");
				sec_one_column_first_text = object.getString("first");
				sec_one_column_second_text = object.getString("second");
			} catch (Exception e) {
				LogDebugger.debug("productlist", "第二行第一列头部解析错误！！！！！！");
			}

		}

		// sec_three and sec_five have the same shape as sec_one but without "is_up". Each is
		// parsed on its own, so one bad column does not blank the others.
		if (!"".equals(model.getSec_three())) {

			try {
				JSONObject object = new JSONObject(model.getSec_three());
				sec_three_column_first_text = object.getString("first");
				sec_three_column_second_text = object.getString("second");
			} catch (Exception e) {
				LogDebugger.debug("productlist", "第二行第二列头部解析错误！！！！！！");
			}
		}
		if (!"".equals(model.getSec_five())) {
			try {
				JSONObject object = new JSONObject(model.getSec_five());
				sec_five_column_first_text = object.getString("first");
				sec_five_column_second_text = object.getString("second");
			} catch (Exception e) {
				LogDebugger.debug("productlist", "第二行第三列头部解析错误！！！！！！");
			}
		}
		// Status "3" shows the whole row in grey (#c4c4cb). The grey booking-tip drawable is used,
		// every tag chip gets the same background, and is_up is ignored here.
		if (model.getProduct_status().equalsIgnoreCase("3")) {
			viewHolder.nameText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色
			viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.firstColumnTitle.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.secondColumnFirstText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色
			viewHolder.secondColumnSecondText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.secondColumnTitle.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.thirdColumnFirstText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色
			viewHolder.thirdColumnSecondText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.thirdColumnTitle.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.tagText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.fifthLineFirstText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色
			viewHolder.fifthLineSecondText.setTextColor(Color.parseColor("#c4c4cb")); // 灰色

			viewHolder.nameText.setText(model.getProduct_list_name());

			if ("1".equalsIgnoreCase(model.getIs_supper_booking())) {
				viewHolder.bookingTipImage.setVisibility(View.VISIBLE);
				viewHolder.bookingTipImage
						.setBackgroundResource(R.drawable.product_item_booking_tip_grey);
			} else {
				viewHolder.bookingTipImage.setVisibility(View.GONE);
			}
			// First pass at the tag line: it shows if either tag field is non-empty. When tree_one
			// is non-empty, this is decided again below from the parsed array length.
			if ("".equals(model.getTree_one()) && "".equals(model.getTree_two())) {
				viewHolder.fourthLine.setVisibility(View.GONE);
			} else {
				viewHolder.fourthLine.setVisibility(View.VISIBLE);// 第四行可以显示了
			}
			// 根据tree one put on tags
			if (!"".equals(model.getTree_one())) {
				viewHolder.tagsLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.tagsLayout.setVisibility(View.GONE);
			}
			// 如果第四项不为空，动态添加
			if (!("".equals(model.getFour_one()))
					&& !("".equals(model.getFour_two()))) {
				// The bottom line has four cases. When both four_one and four_two are present,
				// both texts and the icon between them show. With only four_one, the first text
				// and the icon show. With only four_two, just the second text shows. With neither,
				// the separator and the whole line are hidden.
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setText(model.getFour_one());
				viewHolder.fifthLineSecondText.setText(model.getFour_two());

			} else if (!"".equals(model.getFour_one())) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setVisibility(View.GONE);

				viewHolder.fifthLineFirstText.setText(model.getFour_one());
			} else if (!"".equals(model.getFour_two())) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.GONE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.GONE);
				viewHolder.fifthLineSecondText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setText(model.getFour_two());
			} else {
				viewHolder.fifthLineSeparator.setVisibility(View.GONE);
				viewHolder.fifthLine.setVisibility(View.GONE);
			}
			// The three column titles and the single tag text are plain strings from the model,
			// set without parsing.
			viewHolder.firstColumnTitle.setText(model.getSec_two());

			viewHolder.secondColumnTitle.setText(model.getSec_four());

			viewHolder.thirdColumnTitle.setText(model.getSec_six());

			viewHolder.tagText.setText(model.getTree_two());

			// 主动填写第二行的三列头部
			viewHolder.firstColumnFirstText.setText(sec_one_column_first_text);
			viewHolder.firstColumnSecondText.setText(sec_one_column_second_text);

			viewHolder.secondColumnFirstText.setText(sec_three_column_first_text);
			viewHolder.secondColumnSecondText.setText(sec_three_column_second_text);

			viewHolder.thirdColumnFirstText.setText(sec_five_column_first_text);
			viewHolder.thirdColumnSecondText.setText(sec_five_column_second_text);

			// 主动填写标签数据
			if (!"".equals(model.getTree_one())) {
				try {
					// tree_one is a JSON array of tag strings. Example: tree_one "[]" with an
					// empty tree_two hides the tag line, and an array of two strings adds two
					// chips. If the text does not parse, the catch skips the whole tag update for
					// this row.
					JSONArray jsonArray = new JSONArray(model.getTree_one());
					int length = jsonArray.length();
					if (length <= 0 && "".equals(model.getTree_two())) {
						viewHolder.fourthLine.setVisibility(View.GONE);
					} else {
						viewHolder.fourthLine.setVisibility(View.VISIBLE); // 第四行可以显示了
					}
					if (length > 0) {
						viewHolder.tagsLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tagsLayout.setVisibility(View.GONE);
					}
					// Chips from the product this row showed before are removed before the new
					// ones are added, so tags never pile up on a recycled row.
					viewHolder.tagsLayout.removeAllViews();
					for (int i = 0; i < length; i++) {

						View product_tag = layoutInflater.inflate(
								R.layout.fragment_product_item_new_tag, null, false);
						((TextView) product_tag
								.findViewById(R.id.fragment_product_item_new_tag))
								.setText(jsonArray.getString(i));

						((TextView) product_tag
								.findViewById(R.id.fragment_product_item_new_tag))
								.setBackgroundResource(2130837934);
						viewHolder.tagsLayout.addView(product_tag);
					}
				} catch (Exception e) {
				}

			} else {
				viewHolder.tagsLayout.setVisibility(View.GONE);
			}
		} else if (model.getProduct_status().equalsIgnoreCase("2")) {
			// For status "2", only the first column's two texts follow is_up: "1" is red
			// (#ee6666), "2" is green (#59b07e), and any other value, including "0" or the empty
			// default after a failed parse, is the dark #5d6079.
			viewHolder.nameText.setTextColor(Color.parseColor("#5d6079")); // 黑色

			if (!"0".equals(is_up)) // 颜色判断
			{
				if ("1".equals(is_up)) {
					viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#ee6666")); // 红
					viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#ee6666")); // 红
				} else if ("2".equals(is_up)) {
					viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#59b07e")); // 绿
					viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#59b07e")); // 绿
				} else {
					viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#5d6079")); // 黑
					viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#5d6079")); // 黑
				}
			} else {
				viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#5d6079")); // 黑
				viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#5d6079")); // 黑
			}

			viewHolder.firstColumnTitle.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.secondColumnTitle.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.thirdColumnTitle.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.secondColumnFirstText.setTextColor(Color.parseColor("#5d6079")); // 黑色
			viewHolder.secondColumnSecondText.setTextColor(Color.parseColor("#5d6079")); // 黑色
			viewHolder.thirdColumnFirstText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.thirdColumnSecondText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色

			viewHolder.fifthLineFirstText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.fifthLineSecondText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色

			viewHolder.tagText.setTextColor(Color.parseColor("#7e95d0")); // 蓝色

			viewHolder.nameText.setText(model.getProduct_list_name());

			if ("1".equalsIgnoreCase(model.getIs_supper_booking())) {
				viewHolder.bookingTipImage.setVisibility(View.VISIBLE);
				viewHolder.bookingTipImage
						.setBackgroundResource(R.drawable.product_item_booking_tip);
			} else {
				viewHolder.bookingTipImage.setVisibility(View.GONE);
			}
			// 如果第四项不为空，动态添加
			if (!("".equals(model.getFour_one()))
					&& !("".equals(model.getFour_two()))) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setText(model.getFour_one());
				viewHolder.fifthLineSecondText.setText(model.getFour_two());

			} else if (!"".equals(model.getFour_one())) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setVisibility(View.GONE);

				viewHolder.fifthLineFirstText.setText(model.getFour_one());
			} else if (!"".equals(model.getFour_two())) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.GONE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.GONE);
				viewHolder.fifthLineSecondText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setText(model.getFour_two());
			} else {
				viewHolder.fifthLineSeparator.setVisibility(View.GONE);
				viewHolder.fifthLine.setVisibility(View.GONE);
			}

			viewHolder.firstColumnTitle.setText(model.getSec_two());

			viewHolder.secondColumnTitle.setText(model.getSec_four());

			viewHolder.thirdColumnTitle.setText(model.getSec_six());

			viewHolder.tagText.setText(model.getTree_two());

			// 主动填写第二行的三列头部
			viewHolder.firstColumnFirstText.setText(sec_one_column_first_text);
			viewHolder.firstColumnSecondText.setText(sec_one_column_second_text);

			viewHolder.secondColumnFirstText.setText(sec_three_column_first_text);
			viewHolder.secondColumnSecondText.setText(sec_three_column_second_text);

			viewHolder.thirdColumnFirstText.setText(sec_five_column_first_text);
			viewHolder.thirdColumnSecondText.setText(sec_five_column_second_text);

			// 主动填写标签数据
			if (!"".equals(model.getTree_one())) {
				try {
					JSONArray jsonArray = new JSONArray(model.getTree_one());
					int length = jsonArray.length();
					if (length <= 0 && "".equals(model.getTree_two())) {
						viewHolder.fourthLine.setVisibility(View.GONE);
					} else {
						viewHolder.fourthLine.setVisibility(View.VISIBLE); // 第四行可以显示了
					}
					if (length > 0) {
						viewHolder.tagsLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tagsLayout.setVisibility(View.GONE);
					}
					viewHolder.tagsLayout.removeAllViews();
					for (int i = 0; i < length; i++) {
						View product_tag = layoutInflater.inflate(
								R.layout.fragment_product_item_new_tag, null, false);
						((TextView) product_tag
								.findViewById(R.id.fragment_product_item_new_tag))
								.setText(jsonArray.getString(i));

						// Only the first chip gets the red background, and the rest get yellow.
						// Example: three tags give red, yellow, yellow.
						if (i > 0) {

							((TextView) product_tag
									.findViewById(R.id.fragment_product_item_new_tag))
									.setBackgroundResource(
											R.drawable.product_item_text_round_yellow);
						} else {
							((TextView) product_tag
									.findViewById(R.id.fragment_product_item_new_tag))
									.setBackgroundResource(
											R.drawable.product_item_text_round_red);
						}
						viewHolder.tagsLayout.addView(product_tag);
					}
				} catch (Exception e) {
				}

			} else {
				viewHolder.tagsLayout.setVisibility(View.GONE);
				// With no tree_one array to parse, the tag line depends only on tree_two: it shows
				// for a non-empty tree_two and is hidden otherwise.
				viewHolder.fourthLine.setVisibility("".equals(model.getTree_two()) ? View.GONE : View.VISIBLE);
			}

		} else {
			// Any status other than "3" or "2", including an empty one, is drawn the same way as
			// status "2". The only difference is the debug log of sec_two below.
			viewHolder.nameText.setTextColor(Color.parseColor("#5d6079")); // 黑色

			if (!"0".equals(is_up)) // 颜色判断
			{
				if ("1".equals(is_up)) {
					viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#ee6666")); // 红
					viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#ee6666")); // 红
				} else if ("2".equals(is_up)) {
					viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#59b07e")); // 绿
					viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#59b07e")); // 绿
				} else {
					viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#5d6079")); // 黑
					viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#5d6079")); // 黑
				}
			} else {
				viewHolder.firstColumnFirstText.setTextColor(Color.parseColor("#5d6079")); // 黑
				viewHolder.firstColumnSecondText.setTextColor(Color.parseColor("#5d6079")); // 黑
			}

			viewHolder.firstColumnTitle.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.secondColumnTitle.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.thirdColumnTitle.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.secondColumnFirstText.setTextColor(Color.parseColor("#5d6079")); // 黑色
			viewHolder.secondColumnSecondText.setTextColor(Color.parseColor("#5d6079")); // 黑色
			viewHolder.thirdColumnFirstText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.thirdColumnSecondText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色

			viewHolder.fifthLineFirstText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色
			viewHolder.fifthLineSecondText.setTextColor(Color.parseColor("#a7a9bd")); // 灰色

			viewHolder.tagText.setTextColor(Color.parseColor("#7e95d0")); // 蓝色

			viewHolder.nameText.setText(model.getProduct_list_name());

			if ("1".equalsIgnoreCase(model.getIs_supper_booking())) {
				viewHolder.bookingTipImage.setVisibility(View.VISIBLE);
				viewHolder.bookingTipImage
						.setBackgroundResource(R.drawable.product_item_booking_tip);
			} else {
				viewHolder.bookingTipImage.setVisibility(View.GONE);
			}
			// 如果第四项不为空，动态添加
			if (!("".equals(model.getFour_one()))
					&& !("".equals(model.getFour_two()))) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setText(model.getFour_one());
				viewHolder.fifthLineSecondText.setText(model.getFour_two());

			} else if (!"".equals(model.getFour_one())) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setVisibility(View.GONE);

				viewHolder.fifthLineFirstText.setText(model.getFour_one());
			} else if (!"".equals(model.getFour_two())) {
				viewHolder.fifthLineSeparator.setVisibility(View.VISIBLE); // separator
				viewHolder.fifthLine.setVisibility(View.VISIBLE);
				viewHolder.fifthLineFirstText.setVisibility(View.GONE);
				viewHolder.fifthLineSeparatorIcon.setVisibility(View.GONE);
				viewHolder.fifthLineSecondText.setVisibility(View.VISIBLE);
				viewHolder.fifthLineSecondText.setText(model.getFour_two());
			} else {
				viewHolder.fifthLineSeparator.setVisibility(View.GONE);
				viewHolder.fifthLine.setVisibility(View.GONE);
			}
			LogDebugger.debug("newproduct", "model.getSec_two()" + model.getSec_two());
			viewHolder.firstColumnTitle.setText(model.getSec_two());

			viewHolder.secondColumnTitle.setText(model.getSec_four());

			viewHolder.thirdColumnTitle.setText(model.getSec_six());

			viewHolder.tagText.setText(model.getTree_two());

			// 主动填写第二行的三列头部
			viewHolder.firstColumnFirstText.setText(sec_one_column_first_text);
			viewHolder.firstColumnSecondText.setText(sec_one_column_second_text);

			viewHolder.secondColumnFirstText.setText(sec_three_column_first_text);
			viewHolder.secondColumnSecondText.setText(sec_three_column_second_text);

			viewHolder.thirdColumnFirstText.setText(sec_five_column_first_text);
			viewHolder.thirdColumnSecondText.setText(sec_five_column_second_text);

			// 主动填写标签数据
			if (!"".equals(model.getTree_one())) {
				try {
					JSONArray jsonArray = new JSONArray(model.getTree_one());
					int length = jsonArray.length();
					if (length <= 0 && "".equals(model.getTree_two())) {
						viewHolder.fourthLine.setVisibility(View.GONE);
					} else {
						viewHolder.fourthLine.setVisibility(View.VISIBLE); // 第四行可以显示了
					}
					if (length > 0) {
						viewHolder.tagsLayout.setVisibility(View.VISIBLE);
					} else {
						viewHolder.tagsLayout.setVisibility(View.GONE);
					}
					viewHolder.tagsLayout.removeAllViews();
					for (int i = 0; i < length; i++) {
						View product_tag = layoutInflater.inflate(
								R.layout.fragment_product_item_new_tag, null, false);
						((TextView) product_tag
								.findViewById(R.id.fragment_product_item_new_tag))
								.setText(jsonArray.getString(i));

						if (i > 0) {

							((TextView) product_tag
									.findViewById(R.id.fragment_product_item_new_tag))
									.setBackgroundResource(
											R.drawable.product_item_text_round_yellow);
						} else {
							((TextView) product_tag
									.findViewById(R.id.fragment_product_item_new_tag))
									.setBackgroundResource(
											R.drawable.product_item_text_round_red);
						}
						viewHolder.tagsLayout.addView(product_tag);
					}
				} catch (Exception e) {
				}

			} else {
				viewHolder.tagsLayout.setVisibility(View.GONE);
				viewHolder.fourthLine.setVisibility("".equals(model.getTree_two()) ? View.GONE : View.VISIBLE);
			}

		}
		return convertView;
	}

	/**
	 * 一页产品: 2000 首次加载和 2002 上拉加载追加 (3000 还有下一页, 3001 没有了), 2001 下拉刷新替换
	 * (3004 还有下一页, 3003 没有了); 首次加载或刷新一个也没有时 3002 显示空页
	 */
	final class ProductListRequest2 extends Request {
		/**
		 * Fixed when the request is built, so the reply is classified by the load that sent it and
		 * not by any later loadPage call.
		 */
		private final int pageType;

		ProductListRequest2(String postData, int pageType) {
			super(postData, false);
			this.pageType = pageType;
		}

		@Override
		protected void onSuccess(Map<?, ?> map) {
			try {
				// The map's "result" entry is itself a JSON string. It holds "items", parsed into
				// models, and "pager"."count", the total number of products on the server.
				JSONObject result = new JSONObject((String) map.get("result"));
				List<ProductListNewModel> list = JsonUtils.bindDataList(result.getString("items"),
						ProductListNewModel.class);
				// There is another page when the items up to the end of this page are fewer than
				// the total. Example: pageSize 10 and count 25 give true on page 1 (20 < 25) and
				// false on page 2 (30 < 25 is false). pageIndex is read from the field when the
				// reply arrives.
				boolean more = (pageIndex + 1) * pageSize < result.getJSONObject("pager").getInt("count");
				// An empty reply shows the empty view only for a first load or a refresh. An empty
				// load-more falls through to 3000 or 3001, which appends nothing and keeps the
				// rows already shown.
				if (list.isEmpty() && pageType != 2002) {
					sendMessage(3002, list);
				} else if (pageType == 2001) {
					sendMessage(more ? 3004 : 3003, list);
				} else {
					sendMessage(more ? 3000 : 3001, list);
				}
			} catch (JSONException e) {
				// A reply that is not the expected JSON is handled like a failed network call, so
				// the page number is rolled back and the indicators stop.
				onNetworkError();
			}
		}
	}

	/**
	 * Holds the fragment and reads its products list on every call, so notifyDataSetChanged in
	 * onHandleMessage is enough to refresh the rows. Row building is delegated to getItemView.
	 */
	static final class ProductListNewAdapter extends BaseAdapter {
		private final ProductListNewFragment fragment;

		ProductListNewAdapter(ProductListNewFragment fragment) {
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
			// The row position serves as the ID. It is not the product's own ID, which the click
			// listener reads from the model instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return fragment.getItemView(position, convertView);
		}
	}

	/**
	 * 点击一个产品打开它的详情 (列表头部的下拉刷新行不算)
	 */
	static final class ProductItemClickListener implements AdapterView.OnItemClickListener {
		private final ProductListNewFragment fragment;

		ProductItemClickListener(ProductListNewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list counts its header rows in the position, so they are subtracted first.
			// Example: with one header, a tap at position 1 opens products[0]. Any result outside
			// the products list is ignored.
			position -= fragment.listView.getHeaderViewsCount();
			if (position < 0 || position >= fragment.products.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
			// ProductDetailActivity receives the product's ID under the "id" extra.
			intent.putExtra("id", fragment.products.get(position).getProduct_id());
			fragment.startActivity(intent);
		}
	}

	/**
	 * Turns the list's pull gestures into page loads: pulling down reloads page 0 (2001) and
	 * pulling up fetches the next page (2002).
	 */
	static final class ProductRefreshListener implements XListView.IXListViewListener {
		private final ProductListNewFragment fragment;

		ProductRefreshListener(ProductListNewFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			fragment.loadPage(2001);
		}

		@Override
		public void onLoadMore() {
			fragment.loadPage(2002);
		}
	}

	/**
	 * One per inflated row, stored as the row's tag. It keeps the views that getItemView
	 * recolours, fills and shows or hides on every bind.
	 */
	static final class ProductViewHolder2 {
		TextView nameText;
		ImageView bookingTipImage;
		TextView firstColumnFirstText;
		TextView firstColumnSecondText;
		TextView firstColumnTitle;
		TextView secondColumnFirstText;
		TextView secondColumnSecondText;
		TextView secondColumnTitle;
		TextView thirdColumnFirstText;
		TextView thirdColumnSecondText;
		TextView thirdColumnTitle;
		LinearLayout fourthLine;
		LinearLayout tagsLayout;
		TextView tagText;
		View fifthLineSeparator;
		RelativeLayout fifthLine;
		ImageView fifthLineSeparatorIcon;
		TextView fifthLineFirstText;
		TextView fifthLineSecondText;

		ProductViewHolder2(ProductListNewFragment fragment) {
		}
	}
}
