/*
 * Turns an array of group titles and a map from each title to a list of customers into an
 * expandable list whose current group title stays pinned at the top. Every title in groupData must
 * be a key of data_analy, because getChild and getChildrenCount look the list up by title and the
 * view and header methods build on them. Children flagged isLast get a separate count layout, and
 * other children reuse a tagged holder and get badges chosen from the group index, uid and
 * supportOrder. Group 0 is special: its title row has zero height and getHeaderState returns 0 for
 * all of its positions.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.king.framework.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class PinnedHeaderExpandableAdapter extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
  
  private LayoutInflater inflater;  
  
  /**
   * Keyed by the strings in groupData; the order of each list is the order in which the children
   * are shown.
   */
  private HashMap<String, List<MyCustomerModel>> data_analy;
  private PinnedHeaderExpandableListView listView;  
  private String[] groupData;  
  private Context context;
  
  public PinnedHeaderExpandableAdapter(String[] groupData, HashMap<String, List<MyCustomerModel>> data_analy, Context context, PinnedHeaderExpandableListView listView) {  
      this.context = context;  
      this.groupData = groupData;  
      this.listView = listView;  
      this.data_analy = data_analy;  
      inflater = LayoutInflater.from(this.context);
  }  
  
  /**
   * Replaces the titles and the map together before refreshing, so the list never pairs titles
   * from one load with a map from another.
   */
  public void notifyDataSetChanged(String[] groupData, HashMap<String, List<MyCustomerModel>> data_analy) {    
    this.groupData = groupData;  
    this.data_analy = data_analy;  
    this.notifyDataSetChanged();  
  }  
  
  /**
   * Finds the list by the group's title rather than by index; returns null only when no map has
   * been set.
   */
  public Object getChild(int groupPosition, int childPosition) {  
    return data_analy == null ? null : data_analy.get(groupData[groupPosition]).get(childPosition);  
  }
  
  public long getChildId(int groupPosition, int childPosition) {  
    return (long) childPosition;  
  }  
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ViewHoldChild viewHold = null;
      
      MyCustomerModel model = (MyCustomerModel) this.getChild(groupPosition, childPosition);
      // Count rows are inflated fresh and never tagged, so the getTag check below makes such a
      // recycled view get replaced instead of being cast to ViewHoldChild.
      if(model.isLast) {
    	  
    	  convertView = inflater.inflate(R.layout.customer_num, null);	  
    	  TextView customerNum = (TextView) convertView.findViewById(R.id.customerNum);
    	  customerNum.setText(model.name);
    	  
      }else {
	      if(convertView != null && convertView.getTag() != null){
	          viewHold = (ViewHoldChild) convertView.getTag();
	      }else {
	          convertView = inflater.inflate(R.layout.customer_child, null);
	          viewHold = new ViewHoldChild(convertView);
	          convertView.setTag(viewHold);
	      }
	      
	      // lp is changed in the branches below and applied once after them; branches that hide
	      // icon2 leave lp at whatever size the recycled view last had.
	      ViewGroup.LayoutParams lp = viewHold.icon2.getLayoutParams();
	      
	      // In group 0 the row shows the model's icon and a 10×15 dp arrow in icon2 with empty
	      // text.
	      if(groupPosition ==0){
	    	  viewHold.img.setImageResource(model.iconId);
	    	  viewHold.img.setVisibility(View.VISIBLE); 
	          viewHold.icon2.setVisibility(View.VISIBLE);
	          lp.height = CommonUtil.dip2px(context, 15f);
	          lp.width = CommonUtil.dip2px(context, 10f);
	          viewHold.icon2.setText("");
	          viewHold.icon2.setBackgroundResource(R.drawable.common_go);
	      }else{
	    	  // A null or non-numeric uid makes parseInt throw; the catch only logs it, so img is
	    	  // already hidden and icon2 keeps its recycled state.
	    	  try {
		          viewHold.img.setVisibility(View.GONE); 
	    		  int uid = Integer.parseInt(model.uid);
		    	  String supportOrder = model.supportOrder;
		    	  // In the group with this fixed title the badge is hidden whatever the uid is.
		    	  if (groupData[groupPosition].equals("待联系的新客户")) {
		    		  viewHold.icon2.setVisibility(View.GONE);
		    	  } else {
		    		  // For uid > 0, supportOrder "1" hides the badge and any other value shows
		    		  // the orange 100×22 dp badge; for uid <= 0 the red badge is shown, so uid
		    		  // "0" gets the red one.
		    		  if(uid>0){
				    	  if("1".equals(supportOrder)){
				    		  viewHold.icon2.setVisibility(View.GONE);
				    	  }else{
						      viewHold.icon2.setVisibility(View.VISIBLE);
						      lp.height = CommonUtil.dip2px(context, 22f);
						      lp.width = CommonUtil.dip2px(context, 100f);
						      viewHold.icon2.setText("已注册，未绑卡");
			                  viewHold.icon2.setTextColor(Color.parseColor("#ff8d40"));
						      viewHold.icon2.setBackgroundResource(R.drawable.customer_no_band);
			    		  }
		    		  }else{
					      viewHold.icon2.setVisibility(View.VISIBLE);
					      lp.height = CommonUtil.dip2px(context, 22f);
					      lp.width = CommonUtil.dip2px(context, 100f);
		    			  viewHold.icon2.setText("未注册财富方舟");
		                  viewHold.icon2.setTextColor(Color.parseColor("#f65959"));
					      viewHold.icon2.setBackgroundResource(R.drawable.customer_no_sign);
		    		  }
		    	  }
	    	  }catch(Exception e) {
	    		  e.printStackTrace();
	    	  }
	      }
	      // icon1 depends only on the group title and is set outside the try, so it is updated
	      // even when uid parsing fails.
	      if("待联系的新客户".equals(groupData[groupPosition].toString())){
	          viewHold.icon1.setVisibility(View.VISIBLE);
	      }else{
	          viewHold.icon1.setVisibility(View.GONE);
	      }
	      viewHold.icon2.setLayoutParams(lp);
	      
	      viewHold.childto.setText(model.name);  
	      // The first child of each group hides its divider, so the line sits only between
	      // children.
	      if(childPosition == 0){
	          viewHold.line.setVisibility(View.GONE);
	      }else{
	          viewHold.line.setVisibility(View.VISIBLE);
	      }
      }
      return convertView;
  }  
                  
  public int getChildrenCount(int groupPosition) { 
    // Returns 0 when the map is null or empty; otherwise it returns the size of the list stored
    // under the group's title.
    return (data_analy != null && data_analy.size() >= 1) ? data_analy.get(groupData[groupPosition]).size() : 0;    
  }  
  
  public Object getGroup(int groupPosition) {  
    return groupData == null ? null : groupData[groupPosition];  
  }  
  
  public int getGroupCount() {  
    return groupData == null ? 0 : groupData.length;  
  }  
  
  public long getGroupId(int groupPosition) {
    return groupPosition;  
  }  
  
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    ViewHoldGroup viewHold = null;  
    if(convertView != null){  
      viewHold = (ViewHoldGroup) convertView.getTag();  
    }else {  
      convertView = inflater.inflate(R.layout.customer_group, null);  
      viewHold = new ViewHoldGroup(convertView);  
      convertView.setTag(viewHold);  
    }  
    viewHold.groupto.setText(getGroup(groupPosition).toString());
    // The LayoutParams object of groupto is applied to the whole row: height 0 collapses group 0's
    // title row, and the other groups get 20 dp.
    if(groupPosition ==0){
        ViewGroup.LayoutParams lp = viewHold.groupto.getLayoutParams();
        lp.height = 0;
        convertView.setLayoutParams(lp);
    }else{
        ViewGroup.LayoutParams lp = viewHold.groupto.getLayoutParams();
        lp.height = CommonUtil.dip2px(context, 20f);
        convertView.setLayoutParams(lp);
    }
    return convertView;  
  }  
  
  public boolean hasStableIds() {  
    return true;  
  }  
  
  public boolean isChildSelectable(int groupPosition, int childPosition) {  
    return true;  
  }  
  
  @SuppressWarnings("unused")
  private View createChildrenView() {  
    return inflater.inflate(R.layout.customer_child, null);  
  }  
  
  /**
   * For groups other than 0 it returns 2 on the last child, 0 for the title row (childPosition -1)
   * of a collapsed group and 1 otherwise. For example, group 1 with 3 children gives 2 at child 2
   * and 1 at child 0; group 0 stays at 0.
   */
  public int getHeaderState(int groupPosition, int childPosition) {
    int headerState = 0;
    if(groupPosition!= 0){
        int childCount = getChildrenCount(groupPosition);    
        if (childPosition == childCount - 1) {    
          headerState = 2;    
        } else if (childPosition == -1 && !this.listView.isGroupExpanded(groupPosition)) {    
          headerState = 0;    
        } else {    
          headerState = 1;    
        }  
    }
    return headerState;    
  }  
  
  /**
   * The pinned header shows the same plain title as the group row.
   */
  public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {    
    String groupData = this.getGroup(groupPosition).toString();  
    ((TextView) header.findViewById(R.id.groupto)).setText(groupData);  
  }  
    
  /**
   * Caches the child row's lookups so that a recycled view is not searched again.
   */
  class ViewHoldChild{  
    TextView childto;  
    ImageView img;
    TextView icon1;
    TextView icon2;
    View line;  
    
    public ViewHoldChild(View view){  
        childto = (TextView)view.findViewById(R.id.childto);  
        img = (ImageView) view.findViewById(R.id.img);
        icon1 = (TextView) view.findViewById(R.id.icon1);
        icon2 = (TextView) view.findViewById(R.id.icon2);
        line = view.findViewById(R.id.line);  
    }  
  }  
  
  class ViewHoldGroup{  
    TextView groupto;  
    public ViewHoldGroup(View view){  
    	groupto = (TextView) view.findViewById(R.id.groupto);  
    }  
  }  

}
