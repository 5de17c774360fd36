/*
 * Shows one paged list of products for a category and a parent category, fetched from the
 * "product.new_product_list" JSON-RPC method. loadData builds an offset/limit request and runs
 * ProductListTask through doAsync. The task reads the items and the pager count, moves pageIndex
 * forward on load-more, and posts a result code. onHandleMessage uses that code to clear, append
 * to or keep models, and to switch pull-to-load on or off. ProductListAdapter2 reads models and
 * hands each row to bindItemView, which fills an ItemHolder and styles the row by product status.
 * RefreshListener drives pull gestures, ItemClickListener2 opens details, and onNetworkError
 * restores pageIndex from lastPageIndex after a failed request.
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
 * 保险  二级产品列表
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ValidFragment")
public class ProductListSecondaryFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Taken from the activity in the first onCreateView call and used by bindItemView to inflate
	 * rows and tag chips, so it stays null until the view has been built once.
	 */
	private LayoutInflater inflater;
	/**
	 * Root view kept across onCreateView calls, so the list, adapter and loaded models outlive a
	 * destroyed view; everything in the creation block runs only while this is null.
	 */
	private View view ;
	/**
	 * Reads models directly, so every change to models must be followed by notifyDataSetChanged,
	 * as onHandleMessage does.
	 */
	private  ProductListAdapter2 adapter;
	/**
	 * Attached to the list as its empty view only by the refresh result codes; a click on it
	 * starts a fresh MSG_LOAD.
	 */
	private RelativeLayout emptyView;

	//    接口加载的数据列表
	List<ProductListNewModel> models = new ArrayList<ProductListNewModel>(1);
	//	    当前第几页
	int pageIndex = 0;
	//	    这次加载之前的页, 加载失败时回到这一页
	int lastPageIndex = 0;
	//	    每页加载多少条
	int pageSize = 10;
	//	    当前载入的数据量
	int loadedCount =0;

	/**
	 * Request kinds for loadData and ProductListTask: MSG_LOAD and MSG_REFRESH both go back to
	 * page 0 (only MSG_LOAD shows the loading view), and MSG_LOADMORE asks for the page after
	 * pageIndex.
	 */
	private static final int MSG_LOAD = 2000;
	private static final int MSG_REFRESH = 2001;
	private static final int MSG_LOADMORE = 2002;

	/**
	 * Result codes handled in onHandleMessage. Each code fixes whether models is cleared, appended
	 * to or left as is, and whether pull-to-load stays enabled.
	 */
	private static final int MSG_AFTER_LOAD = 3000;
	private static final int MSG_AFTER_REFRESH = 3002;
	private static final int MSG_AFTER_LOADMORE = 3001;
	/**
	 * ProductListTask picks _DISABLE_LOAD or _ENABLE_LOAD for a refresh depending on whether the
	 * server's count leaves another page after the one received.
	 */
	private static final int MSG_AFTER_REFRESH_DISABLE_LOAD = 3003;
	private static final int MSG_AFTER_REFRESH_ENABLE_LOAD = 3004;
	/**
	 * 当前的产品分类id
	 */
	private String productCategory = "2";
	/**
	 * 当前的父分类id
	 */
	private String financialId = "";
	/**
	 * 展示数据的listView
	 */
	private XListView listView ;
	/**
	 * Builds or rebinds the row for a position, reusing convertView and its ItemHolder when one is
	 * passed in. It parses sec_one, sec_three and sec_five as JSON objects with "first" and
	 * "second" keys (sec_one also has "is_up"). It then branches on product_status "3", "2" or
	 * anything else to set colours, texts, the super-booking icon, the fourth row and the tag
	 * chips from tree_one.
	 */
	@SuppressLint("InflateParams")
	private View bindItemView(int position, View convertView) {
		View view = null;
		// A position at or past models.size() skips all binding and returns the still-null local
		// view.
		if(position<models.size()){
			ItemHolder holder;
			// Only fresh inflations look up their child views; recycled rows carry the holder in
			// their tag, so each branch below must reset every view's text, colour and visibility,
			// or the previous product's state shows through.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.product_list_secondary_item, null,false);
				holder = new ItemHolder(this);
				holder.nameText = (TextView)convertView.findViewById(R.id.product_item_ronghedu_value);
				holder.superBookingIcon = (ImageView) convertView.findViewById(R.id.product_list_item_super_icon);//超级预约图标
				holder.secOneFirstText = (TextView)convertView.findViewById(R.id.product_item_jingzhi_value);
				holder.secOneSecondText = (TextView)convertView.findViewById(R.id.product_item_ruzhozri_value);
				holder.secTwoText = (TextView)convertView.findViewById(R.id.product_item_zhouqi_value);
				holder.secThreeFirstText = (TextView)convertView.findViewById(R.id.product_item_shijizhaomuguimo_value);
				holder.secThreeSecondText = (TextView)convertView.findViewById(R.id.product_item_jilizhishe_value);
				holder.secFourText = (TextView)convertView.findViewById(R.id.product_item_licai_leixin_value);
				holder.secFiveFirstText = (TextView)convertView.findViewById(R.id.product_item_toubiao_value);
				holder.secFiveSecondText = (TextView)convertView.findViewById(R.id.product_item_jiaoge_jine_value);
				holder.secSixText = (TextView)convertView.findViewById(R.id.product_item_zuidi_touzi_value);
				holder.tagRowLayout = (LinearLayout)convertView.findViewById(R.id.product_item_second_row);
				holder.tagContainer = (LinearLayout)convertView.findViewById(R.id.product_item_first_row);
				holder.treeTwoText = (TextView)convertView.findViewById(R.id.product_item_first_tag);
				holder.fourthRowLine = convertView.findViewById(R.id.product_item_seprate_line);
				holder.fourthRowLayout = (RelativeLayout)convertView.findViewById(R.id.product_item_list_fourth_row);
				holder.fourDivider = (ImageView) convertView.findViewById(R.id.product_item_sousuo_divider);
				holder.fourOneText = (TextView)convertView.findViewById(R.id.product_item_baokuolvyouxiangmu);
				holder.fourTwoText = (TextView)convertView.findViewById(R.id.product_item_licaidisanfang_value);
				convertView.setTag(holder);
			}else{
				holder = (ItemHolder)convertView.getTag();
			}

			ProductListNewModel temp = models.get(position);

			//第二行的第一列
			String isUp = "";
			String firstUpupShitem = "";
			String secondUponItem = "";
			//第二行第二列
			String firstSecondShitem = "";
			String secondSecondIItem = "";
			//第二行第三列
			String firstThirdShitem = "";
			String secondThirdItem = "";


			// Each pair stays "" when its field is empty or unparsable. org.json's getString
			// throws on a missing key, so results can be partial: {"is_up":"1","first":"a"} sets
			// isUp and the first text, then throws, leaving the second text "".
			if(!"".equals(temp.getSec_one())){
				JSONObject upObject;
				try {
					upObject = new JSONObject(temp.getSec_one());
					isUp = upObject.getString("is_up");
					firstUpupShitem = upObject.getString("first");
					secondUponItem = upObject.getString("second");
				} catch (Exception e) {
					LogDebugger.debug("productlist", "第二行第一列头部解析错误！！！！！！");
				}
			}

			if(!"".equals(temp.getSec_three())){
				try {
					JSONObject object = new JSONObject(temp.getSec_three());
					firstSecondShitem = object.getString("first");
					secondSecondIItem = object.getString("second");
				} catch (Exception e) {
					LogDebugger.debug("productlist", "第二行第二列头部解析错误！！！！！！");
				}
			}
			if(!"".equals(temp.getSec_five())){
				try {
					JSONObject object = new JSONObject(temp.getSec_five());
					firstThirdShitem = object.getString("first");
					secondThirdItem = object.getString("second");
				} catch (Exception e) {
					LogDebugger.debug("productlist", "第二行第三列头部解析错误！！！！！！");
				}

			}



			// Status "3" paints every text in one grey and uses a different icon and chip
			// background from the other two branches.
			if(temp.getProduct_status().equalsIgnoreCase("3")){

				//设置产品状态  置灰
				holder.nameText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secOneFirstText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secOneSecondText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secTwoText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secThreeFirstText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secThreeSecondText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secFourText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secFiveFirstText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secFiveSecondText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.secSixText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.treeTwoText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.fourOneText.setTextColor(Color.parseColor("#c4c4cb"));
				holder.fourTwoText.setTextColor(Color.parseColor("#c4c4cb"));


				holder.nameText.setText(temp.getProduct_list_name());
				// This branch uses product_list_supper_circle2; the other two branches use
				// product_list_supper_circle.
				if("1".equalsIgnoreCase(temp.getIs_supper_booking())){//超级预约
					holder.superBookingIcon.setVisibility(View.VISIBLE);
					holder.superBookingIcon.setBackgroundResource(R.drawable.product_list_supper_circle2);
				}else{
					holder.superBookingIcon.setVisibility(View.GONE);
				}
				//处理标签是否显示
				if("".equals(temp.getTree_one())&&"".equals(temp.getTree_two())){
					holder.tagRowLayout.setVisibility(View.GONE);
				}else{
					holder.tagRowLayout.setVisibility(View.VISIBLE);
				}
				if(!"".equals(temp.getTree_one())){
					holder.tagContainer.setVisibility(View.VISIBLE);
				}else{
					holder.tagContainer.setVisibility(View.GONE);
				}
				// Fourth row, four cases: both texts shown with the divider; only four_one shown,
				// still with the divider; only four_two shown, without the divider; or the whole
				// line and layout hidden, leaving the inner views as they were inside the hidden
				// layout.
				if(!"".equals(temp.getFour_one())&&!"".equals(temp.getFour_two())){
					//都要显示
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.VISIBLE);
					holder.fourDivider.setVisibility(View.VISIBLE);
					holder.fourTwoText.setVisibility(View.VISIBLE);
					holder.fourOneText.setText(temp.getFour_one());
					holder.fourTwoText.setText(temp.getFour_two());
				}else if(!"".equals(temp.getFour_one())){
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.VISIBLE);
					holder.fourDivider.setVisibility(View.VISIBLE);
					holder.fourTwoText.setVisibility(View.GONE);
					holder.fourOneText.setText(temp.getFour_one());
				}
				else if(!"".equals(temp.getFour_two())){
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.GONE);
					holder.fourDivider.setVisibility(View.GONE);
					holder.fourTwoText.setVisibility(View.VISIBLE);
					holder.fourTwoText.setText(temp.getFour_two());
				}
				else{//都不显示
					holder.fourthRowLine.setVisibility(View.GONE);
					holder.fourthRowLayout.setVisibility(View.GONE);
				}

				//二级头部
				holder.secTwoText.setText(temp.getSec_two());
				holder.secFourText.setText(temp.getSec_four());
				holder.secSixText.setText(temp.getSec_six());
				holder.treeTwoText.setText(temp.getTree_two());

				//二级内容
				holder.secOneFirstText.setText(firstUpupShitem);
				holder.secOneSecondText.setText(secondUponItem);

				holder.secThreeFirstText.setText(firstSecondShitem);
				holder.secThreeSecondText.setText(secondSecondIItem);

				holder.secFiveFirstText.setText(firstThirdShitem);
				holder.secFiveSecondText.setText(secondThirdItem);


				// tree_one holds a JSON array of chip labels. An empty array "[]" hides the
				// container, and hides the whole tag row too if tree_two is also empty. Parse
				// errors are swallowed, so the visibility set above stays.
				if(!"".equals(temp.getTree_one())){
					try {
						JSONArray jsonArray = new JSONArray(temp.getTree_one());
						int number = jsonArray.length();
						if(number<=0&&"".equals(temp.getTree_two())){
							holder.tagRowLayout.setVisibility(View.GONE);
						}else{
							holder.tagRowLayout.setVisibility(View.VISIBLE);
						}
						if(number>0){
							holder.tagContainer.setVisibility(View.VISIBLE);
						}else{
							holder.tagContainer.setVisibility(View.GONE);
						}
						// Chips are rebuilt on every bind; without this, a recycled row would keep
						// adding chips to those of the product it showed before.
						holder.tagContainer.removeAllViews();
						for(int i =0;i<number;i++){
							// In the status "3" branch every chip gets the same released
							// background.
							View impleView = inflater.inflate(R.layout.product_item_layout_of_view_item, null, false);
							((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setText(jsonArray.getString(i));
							((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setBackgroundResource(R.drawable.product_item_first_tag_bg_released);
							holder.tagContainer.addView(impleView);
						}
					} catch (Exception e) {
					}
				}else{
					holder.tagContainer.setVisibility(View.GONE);
				}
			}else if(temp.getProduct_status().equalsIgnoreCase("2")){

				// is_up picks the colour of the sec_one pair: "1" gives #ee6666 and "2" gives
				// #59b07e. "0", any other value and "" (field empty or unparsable) all give
				// #5d6079, the same colour as the product name.
				holder.nameText.setTextColor(Color.parseColor("#5d6079"));
				if(!"0".equals(isUp)){
					if("1".equals(isUp)){
						holder.secOneFirstText.setTextColor(Color.parseColor("#ee6666"));
						holder.secOneSecondText.setTextColor(Color.parseColor("#ee6666"));
					}else if("2".equals(isUp)){
						holder.secOneFirstText.setTextColor(Color.parseColor("#59b07e"));
						holder.secOneSecondText.setTextColor(Color.parseColor("#59b07e"));
					}
					else{
						holder.secOneFirstText.setTextColor(Color.parseColor("#5d6079"));
						holder.secOneSecondText.setTextColor(Color.parseColor("#5d6079"));
					}
				}else{
					holder.secOneFirstText.setTextColor(Color.parseColor("#5d6079"));
					holder.secOneSecondText.setTextColor(Color.parseColor("#5d6079"));
				}
				holder.secTwoText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.secFourText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.secSixText.setTextColor(Color.parseColor("#a7a9bd"));

				holder.secThreeFirstText.setTextColor(Color.parseColor("#5d6079"));
				holder.secThreeSecondText.setTextColor(Color.parseColor("#5d6079"));

				holder.secFiveFirstText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.secFiveSecondText.setTextColor(Color.parseColor("#a7a9bd"));


				holder.fourOneText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.fourTwoText.setTextColor(Color.parseColor("#a7a9bd"));

				//三级标签
				holder.treeTwoText.setTextColor(Color.parseColor("#7e95d0"));

				holder.nameText.setText(temp.getProduct_list_name());
				if("1".equalsIgnoreCase(temp.getIs_supper_booking())){//超级预约
					holder.superBookingIcon.setVisibility(View.VISIBLE);
					holder.superBookingIcon.setBackgroundResource(R.drawable.product_list_supper_circle);
				}else{
					holder.superBookingIcon.setVisibility(View.GONE);
				}

				if(!"".equals(temp.getFour_one())&&!"".equals(temp.getFour_two())){
					//都要显示
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.VISIBLE);
					holder.fourDivider.setVisibility(View.VISIBLE);
					holder.fourTwoText.setVisibility(View.VISIBLE);
					holder.fourOneText.setText(temp.getFour_one());
					holder.fourTwoText.setText(temp.getFour_two());
				}else if(!"".equals(temp.getFour_one())){
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.VISIBLE);
					holder.fourDivider.setVisibility(View.VISIBLE);
					holder.fourTwoText.setVisibility(View.GONE);
					holder.fourOneText.setText(temp.getFour_one());
				}
				else if(!"".equals(temp.getFour_two())){
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.GONE);
					holder.fourDivider.setVisibility(View.GONE);
					holder.fourTwoText.setVisibility(View.VISIBLE);
					holder.fourTwoText.setText(temp.getFour_two());
				}
				else{//都不显示
					holder.fourthRowLine.setVisibility(View.GONE);
					holder.fourthRowLayout.setVisibility(View.GONE);
				}

				holder.secTwoText.setText(temp.getSec_two());
				holder.secFourText.setText(temp.getSec_four());
				holder.secSixText.setText(temp.getSec_six());
				holder.treeTwoText.setText(temp.getTree_two());

				//二级内容
				holder.secOneFirstText.setText(firstUpupShitem);
				holder.secOneSecondText.setText(secondUponItem);

				holder.secThreeFirstText.setText(firstSecondShitem);
				holder.secThreeSecondText.setText(secondSecondIItem);
				holder.secFiveFirstText.setText(firstThirdShitem);
				holder.secFiveSecondText.setText(secondThirdItem);

				if(!"".equals(temp.getTree_one())){
					try {
						JSONArray jsonArray = new JSONArray(temp.getTree_one());
						int number = jsonArray.length();
						if(number<=0&&"".equals(temp.getTree_two())){
							holder.tagRowLayout.setVisibility(View.GONE);
						}else{
							holder.tagRowLayout.setVisibility(View.VISIBLE);
						}
						if(number>0){
							holder.tagContainer.setVisibility(View.VISIBLE);
						}else{
							holder.tagContainer.setVisibility(View.GONE);
						}
						holder.tagContainer.removeAllViews();
						for(int i =0;i<number;i++){
							View impleView = inflater.inflate(R.layout.product_item_layout_of_view_item, null, false);
							((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setText(jsonArray.getString(i));

							// The first chip (i == 0) gets noreleased_2 and each later chip gets
							// noreleased_1.
							if(i>0){
								((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setBackgroundResource(R.drawable.product_item_first_tag_bg_noreleased_1);
							}else{
								((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setBackgroundResource(R.drawable.product_item_first_tag_bg_noreleased_2);
							}
							holder.tagContainer.addView(impleView);
						}
					} catch (Exception e) {
					}
				}else{
					// With tree_one empty the tag row depends on tree_two alone. The status "3"
					// branch leaves the row as set by its earlier check.
					holder.tagRowLayout.setVisibility("".equals(temp.getTree_two())?View.GONE:View.VISIBLE);
					holder.tagContainer.setVisibility(View.GONE);
				}

			}else{
				//产品名称
				holder.nameText.setTextColor(Color.parseColor("#5d6079"));
				//2行3列头部
				if (!"0".equals(isUp)) {
					if ("1".equals(isUp)) {
						holder.secOneFirstText.setTextColor(Color.parseColor("#ee6666"));
						holder.secOneSecondText.setTextColor(Color.parseColor("#ee6666"));
					} else if ("2".equals(isUp)) {
						holder.secOneFirstText.setTextColor(Color.parseColor("#59b07e"));
						holder.secOneSecondText.setTextColor(Color.parseColor("#59b07e"));
					} else {
						holder.secOneFirstText.setTextColor(Color.parseColor("#5d6079"));
						holder.secOneSecondText.setTextColor(Color.parseColor("#5d6079"));
					}
				} else {
					holder.secOneFirstText.setTextColor(Color.parseColor("#5d6079"));
					holder.secOneSecondText.setTextColor(Color.parseColor("#5d6079"));
				}


				holder.secTwoText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.secFourText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.secSixText.setTextColor(Color.parseColor("#a7a9bd"));

				holder.secThreeFirstText.setTextColor(Color.parseColor("#5d6079"));
				holder.secThreeSecondText.setTextColor(Color.parseColor("#5d6079"));

				holder.secFiveFirstText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.secFiveSecondText.setTextColor(Color.parseColor("#a7a9bd"));


				holder.fourOneText.setTextColor(Color.parseColor("#a7a9bd"));
				holder.fourTwoText.setTextColor(Color.parseColor("#a7a9bd"));


				//三级标签
				holder.treeTwoText.setTextColor(Color.parseColor("#7e95d0"));

				holder.nameText.setText(temp.getProduct_list_name());
				if("1".equalsIgnoreCase(temp.getIs_supper_booking())){//超级预约
					holder.superBookingIcon.setVisibility(View.VISIBLE);
					holder.superBookingIcon.setBackgroundResource(R.drawable.product_list_supper_circle);
				}else{
					holder.superBookingIcon.setVisibility(View.GONE);
				}


				if(!"".equals(temp.getFour_one())&&!"".equals(temp.getFour_two())){
					//都要显示
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.VISIBLE);
					holder.fourDivider.setVisibility(View.VISIBLE);
					holder.fourTwoText.setVisibility(View.VISIBLE);
					holder.fourOneText.setText(temp.getFour_one());
					holder.fourTwoText.setText(temp.getFour_two());
				}else if(!"".equals(temp.getFour_one())){
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.VISIBLE);
					holder.fourDivider.setVisibility(View.VISIBLE);
					holder.fourTwoText.setVisibility(View.GONE);
					holder.fourOneText.setText(temp.getFour_one());
				}
				else if(!"".equals(temp.getFour_two())){
					holder.fourthRowLine.setVisibility(View.VISIBLE);
					holder.fourthRowLayout.setVisibility(View.VISIBLE);
					holder.fourOneText.setVisibility(View.GONE);
					holder.fourDivider.setVisibility(View.GONE);
					holder.fourTwoText.setVisibility(View.VISIBLE);
					holder.fourTwoText.setText(temp.getFour_two());
				}
				else{//都不显示
					holder.fourthRowLine.setVisibility(View.GONE);
					holder.fourthRowLayout.setVisibility(View.GONE);
				}

				// Apart from this debug log, this fallback branch binds the row exactly as the
				// status "2" branch does.
				LogDebugger.debug("newproduct", "model.getSec_two()"+temp.getSec_two());
				//二级头部
				holder.secTwoText.setText(temp.getSec_two());
				holder.secFourText.setText(temp.getSec_four());
				holder.secSixText.setText(temp.getSec_six());
				holder.treeTwoText.setText(temp.getTree_two());

				//二级内容
				holder.secOneFirstText.setText(firstUpupShitem);
				holder.secOneSecondText.setText(secondUponItem);

				holder.secThreeFirstText.setText(firstSecondShitem);
				holder.secThreeSecondText.setText(secondSecondIItem);
				holder.secFiveFirstText.setText(firstThirdShitem);
				holder.secFiveSecondText.setText(secondThirdItem);

				if(!"".equals(temp.getTree_one())){
					try {
						JSONArray jsonArray = new JSONArray(temp.getTree_one());
						int number = jsonArray.length();
						if(number<=0&&"".equals(temp.getTree_two())){
							holder.tagRowLayout.setVisibility(View.GONE);
						}else{
							holder.tagRowLayout.setVisibility(View.VISIBLE);
						}
						if(number>0){
							holder.tagContainer.setVisibility(View.VISIBLE);
						}else{
							holder.tagContainer.setVisibility(View.GONE);
						}
						holder.tagContainer.removeAllViews();
						for(int i =0;i<number;i++){
							View impleView = inflater.inflate(R.layout.product_item_layout_of_view_item, null, false);
							((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setText(jsonArray.getString(i));

							if(i>0){
								((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setBackgroundResource(R.drawable.product_item_first_tag_bg_noreleased_1);
							}else{
								((TextView)impleView.findViewById(R.id.product_item_sanjifutou_value)).setBackgroundResource(R.drawable.product_item_first_tag_bg_noreleased_2);
							}

							holder.tagContainer.addView(impleView);
						}
					} catch (Exception e) {
					}
				}else{
					holder.tagRowLayout.setVisibility("".equals(temp.getTree_two())?View.GONE:View.VISIBLE);
					holder.tagContainer.setVisibility(View.GONE);
				}

			}
			return convertView;

		}else{
			return view;
		}
	}

	// 供同包的适配器和监听器访问本类的私有成员
	static View getItemView(ProductListSecondaryFragment fragment, int position, View convertView) {
		return fragment.bindItemView(position, convertView);
	}

	/**
	 * Lets RefreshListener, a static nested class, start a load through the private loadData.
	 */
	static void requestData(ProductListSecondaryFragment fragment, int loadWhat) {
		fragment.loadData(loadWhat);
	}

	/**
	 * Posts MSG_AFTER_REFRESH with no list, so models stay as they are and only the empty view is
	 * attached. Used when a first load returns no items and after a parse failure.
	 */
	static void sendEmptyResult(ProductListSecondaryFragment fragment) {
		fragment.sendMessage(MSG_AFTER_REFRESH);
	}

	/**
	 * The values live only in fields. When the system recreates the fragment through the
	 * no-argument constructor, productCategory falls back to "2" and financialId to "".
	 */
	public ProductListSecondaryFragment(String productCategory,String financialId){
		this.productCategory = productCategory;
		this.financialId = financialId;
	}
    /**
     * 构造方法
     */
	public ProductListSecondaryFragment(){
	}




    @Override
    public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {

		// Pull-to-load stays off until a result code enables it, so load-more cannot be requested
		// before the first page arrives.
		if(view == null){//之前没有创建过fragment的view
			inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.product_list_fragment_layout, container, false);
			adapter = new ProductListAdapter2(this);
			emptyView = ((RelativeLayout)view.findViewById(R.id.fragement_product_list_content_empty_view));
			emptyView.setOnClickListener(this);
			listView = (XListView)view.findViewById(R.id.fragment_product_list_xlistview);
			listView.setAdapter(adapter);
			listView.setPullLoadEnable(false);
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
			listView.setOnItemClickListener(new ItemClickListener2(this));
			listView.setXListViewListener(new RefreshListener(this));
			// The first request is made only here, so it runs once per fragment instance rather
			// than on every view recreation.
			loadData(MSG_LOAD);
		}
		//     缓存的rootView需要判断是否已经被加过parent，
//        如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}

		return view;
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
		com.c.a.b.b(pageName);
	}

    @Override
    public void onResume() {
		super.onResume();
		com.c.a.b.a(pageName);
	}
	/**
	 * 页面名称
	 */
	private final String pageName = "产品列表保险";

	/**
	 * 获取请求数据
	 * @param loadWhat        加载类型
	 */
	private void loadData(int loadWhat) {
		// Saved before pageIndex changes so onNetworkError can roll back. For MSG_LOADMORE
		// pageIndex is not touched here, so the saved value equals the current one.
		lastPageIndex = pageIndex;
		// Resetting to page 0 does not clear models; only the refresh result codes in
		// onHandleMessage clear them.
		if (loadWhat == MSG_LOAD) {
			pageIndex = 0;
			showLoading();
		} else if (loadWhat == MSG_REFRESH) {//刷新
			pageIndex = 0;
		}


        /*
         * 取网络上的最新数据
         */
		Map<String, String> params = new HashMap<String, String>(4);
		// Offset-based paging. For example, page 2 with pageSize 10 sends start=20 and
		// limit=10. Load-more asks for the page after pageIndex; pageIndex goes up once that page
		// arrives.
		int start = (loadWhat == MSG_LOADMORE ? pageIndex + 1 : pageIndex) * pageSize;
		params.put("start", start + "");
		params.put("limit", pageSize + "");
		params.put("financial_id",financialId);//一级分类ID
		params.put("product_category",productCategory);
		// The request body is built with JSON-RPC id "1". ProductListTask receives loadWhat so its
		// result can be routed to the right result code.
		String url = JsonrpcUtil.getPostData(
				"1", "product.new_product_list", params);
		doAsync(new ProductListTask(url,loadWhat));
	}

    @Override
    protected final void onHandleMessage(Message msg) {
		// 供refresh和loadMore调用
		listView.stopRefresh();
		listView.stopLoadMore();

		// Appends the received page and keeps load-more enabled. Example: the first load receives
		// 10 of 25 items, so (0+1)*10 < 25 and the list grows to 10 with more to come.
		if (msg.what == MSG_AFTER_LOAD) {
			models.addAll((List<ProductListNewModel>)msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		} else if (msg.what == MSG_AFTER_LOADMORE) {
			LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
			models.addAll((List<ProductListNewModel>)msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
		} else if (msg.what == MSG_AFTER_REFRESH) {
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setEmptyView(emptyView);
		} else if (msg.what == MSG_AFTER_REFRESH_DISABLE_LOAD) {
			// Refresh results replace the whole list. The _DISABLE_LOAD and _ENABLE_LOAD variants
			// differ in whether load-more stays available; _DISABLE_LOAD also attaches the empty view.
			models.clear();
			LogDebugger.debug("tab", "MSG_NO_MORE_DATA走到nomore");
			models.addAll((List<ProductListNewModel>)msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(false);
			listView.setEmptyView(emptyView);
		} else if (msg.what == MSG_AFTER_REFRESH_ENABLE_LOAD) {
			models.clear();
			models.addAll((List<ProductListNewModel>)msg.obj);
			adapter.notifyDataSetChanged();
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
		}


		// Runs after every code, including unrecognised ones, so the loading view never stays up
		// after a result.
		hideLoading();

	}

    @Override
    protected final boolean onNetworkError() {
		listView.stopRefresh();
		listView.stopLoadMore();
		hideLoading();
		// Example: with pageIndex 3 (models hold pages 0 to 3), a refresh sets 0 and then fails;
		// restoring 3 makes the next load-more ask start=(3+1)*10=40, matching the rows still
		// shown.
		pageIndex = lastPageIndex;
		// Returns false after stopping the pull indicators and the loading view, with pageIndex
		// back to what it was before the failed load.
		return false;
	}


	/**
     * 点击刷新调用，刷新数据
     *
     * @param view
     */
	@Override
	public void onClick(View view) {
		// Only the empty view is handled; a click repeats the initial MSG_LOAD, including the
		// loading view.
		switch (view.getId()) {
			case R.id.fragement_product_list_content_empty_view:
				loadData(MSG_LOAD);
				break;
		}
	}

	/**
	 * 一页产品: MSG_LOAD 和 MSG_LOADMORE 追加 (还有下一页为 MSG_AFTER_LOAD, 没有了为 MSG_AFTER_LOADMORE),
	 * MSG_REFRESH 替换; 首次加载或刷新一个也没有时显示空页
	 */
	final class ProductListTask extends Request {
		private final int loadWhat;

		ProductListTask(String postData, int loadWhat) {
			super(postData, false);
			this.loadWhat = loadWhat;
		}

		@Override
		protected void onSuccess(Map<?, ?> map) {
			try {
				// The "result" entry is a JSON string holding an "items" array and a "pager"
				// object whose "count" is the server's total; a missing key throws JSONException,
				// handled below.
				JSONObject result = new JSONObject((String) map.get("result"));
				List<ProductListNewModel> list = JsonUtils.bindDataList(result.getString("items"),
						ProductListNewModel.class);
				int count = result.getJSONObject("pager").getInt("count");
				if (loadWhat == MSG_LOADMORE) {
					// pageIndex advances only once a load-more page has parsed, so a failed
					// load-more leaves it pointing at the last page shown.
					pageIndex++;
				}
				// Whether another page exists after the one just received. Example: pageIndex 1,
				// pageSize 10, count 25 gives 20 < 25, true; count 20 gives false. For a refresh
				// (pageIndex 0) with count 10, 10 < 10 is false, so _DISABLE_LOAD is chosen.
				boolean more = (pageIndex + 1) * pageSize < count;
				// An empty first load posts MSG_AFTER_REFRESH, which keeps models and shows the
				// empty view. An empty refresh instead reaches _DISABLE_LOAD, which clears models.
				if (list.isEmpty() && loadWhat == MSG_LOAD) {
					sendEmptyResult(ProductListSecondaryFragment.this);
				} else if (loadWhat == MSG_REFRESH) {
					sendMessage(more ? MSG_AFTER_REFRESH_ENABLE_LOAD : MSG_AFTER_REFRESH_DISABLE_LOAD, list);
				} else {
					sendMessage(more ? MSG_AFTER_LOAD : MSG_AFTER_LOADMORE, list);
				}
			} catch (JSONException e) {
				// The exception is thrown before pageIndex++ runs. onNetworkError rolls pageIndex
				// back and stops the indicators, then the empty result attaches the empty view
				// while models stay as they were.
				onNetworkError();
				sendEmptyResult(ProductListSecondaryFragment.this);
			}
		}
	}

	/**
	 * Count and items come straight from fragment.models, and each row is built by the fragment's
	 * bindItemView through getItemView.
	 */
	static final class ProductListAdapter2 extends BaseAdapter {
		private final ProductListSecondaryFragment fragment;

		ProductListAdapter2(ProductListSecondaryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public int getCount() {
			return fragment.models.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.models.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; no stable ids come from the products.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getItemView(fragment, position, convertView);
		}
	}

	/**
	 * 点击一个产品打开它的详情 (列表头部的下拉刷新行不算)
	 */
	static final class ItemClickListener2 implements AdapterView.OnItemClickListener {
		private final ProductListSecondaryFragment fragment;

		ItemClickListener2(ProductListSecondaryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Adapter positions are offset by the header rows XListView adds; taps outside models
			// after the shift, such as on a header or footer, are ignored.
			position -= fragment.listView.getHeaderViewsCount();
			if (position < 0 || position >= fragment.models.size()) {
				return;
			}
			Intent intent = new Intent(fragment.getActivity(), ProductDetailActivity.class);
			// The detail screen receives the product's product_id under the "id" extra.
			intent.putExtra("id", fragment.models.get(position).getProduct_id());
			fragment.startActivity(intent);
		}
	}

	/**
	 * A pull-down maps to MSG_REFRESH and a pull-up to MSG_LOADMORE; both go through requestData
	 * to the fragment's loadData.
	 */
	static final class RefreshListener implements XListView.IXListViewListener {
		private final ProductListSecondaryFragment fragment;

		RefreshListener(ProductListSecondaryFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			requestData(fragment, MSG_REFRESH);
		}

		@Override
		public void onLoadMore() {
			requestData(fragment, MSG_LOADMORE);
		}
	}

	/**
	 * Child views of one row, looked up once when the row is inflated and kept in the row's tag so
	 * rebinding skips findViewById.
	 */
	static final class ItemHolder {
		TextView nameText;
		ImageView superBookingIcon;
		TextView secOneFirstText;
		TextView secOneSecondText;
		TextView secTwoText;
		TextView secThreeFirstText;
		TextView secThreeSecondText;
		TextView secFourText;
		TextView secFiveFirstText;
		TextView secFiveSecondText;
		TextView secSixText;
		LinearLayout tagRowLayout;
		LinearLayout tagContainer;
		TextView treeTwoText;
		View fourthRowLine;
		RelativeLayout fourthRowLayout;
		ImageView fourDivider;
		TextView fourOneText;
		TextView fourTwoText;

		/**
		 * Keeps nothing from the fragment it is given.
		 */
		ItemHolder(ProductListSecondaryFragment fragment) {
		}
	}
}
