/*
 * Lists customers under group titles, using the same map from title to customer list as the other
 * adapters. Children flagged isLast inflate an untagged count row, and other children reuse a
 * tagged holder and show the icon2 badge only when the customer's uid is empty. All group rows are
 * 20 dp high, and the pinned header shows the plain title. notifyDataSetChanged(String[], HashMap)
 * must be used to swap the titles and the map together so that the lookups stay consistent.
 */
package com.elravo.ifa.app.pro.ui.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elravo.ifa.app.pro.R;
import com.elravo.ifa.app.pro.model.MyCustomerModel;
import com.elravo.king.framework.util.CommonUtil;
import com.elravo.king.framework.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class PinnedHeaderExpandableAdapter_Latent extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
  
  private LayoutInflater inflater;  
  
  /**
   * Keyed by the strings in groupData; every title must be present for getChild and
   * getChildrenCount to work.
   */
  private HashMap<String, List<MyCustomerModel>> data_analy;
  private PinnedHeaderExpandableListView listView;  
  private String[] groupData;  
  private Context context;
  
  public PinnedHeaderExpandableAdapter_Latent(String[] groupData, HashMap<String, List<MyCustomerModel>> data_analy, Context context, PinnedHeaderExpandableListView listView) {  
      this.context = context;  
      this.groupData = groupData;  
      this.listView = listView;  
      this.data_analy = data_analy;  
      inflater = LayoutInflater.from(this.context);  
  }  
  
  /**
   * Replaces both references before notifying, so the list never mixes titles and a map from
   * different loads.
   */
  public void notifyDataSetChanged(String[] groupData, HashMap<String, List<MyCustomerModel>> data_analy) {    
    this.groupData = groupData;  
    this.data_analy = data_analy;  
    this.notifyDataSetChanged();  
  }  
  
  /**
   * Looks the list up by the group's title; returns null only when no map has been set.
   */
  public Object getChild(int groupPosition, int childPosition) {  
    return data_analy == null ? null : data_analy.get(groupData[groupPosition]).get(childPosition);  
  }  
  
  public long getChildId(int groupPosition, int childPosition) {  
    return 0;  
  }  
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ViewHoldChild viewHold = null;
      
      MyCustomerModel model = (MyCustomerModel) this.getChild(groupPosition, childPosition);
      // Count rows are inflated fresh and never tagged, so the getTag check below discards them
      // instead of casting them to ViewHoldChild.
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
	      
	      // The badge shows for any customer whose uid StringUtils.isEmpty reports as empty, and
	      // it is hidden for any other uid.
	      if(StringUtils.isEmpty(model.uid) )
	      {
	    	  viewHold.icon2.setVisibility(View.VISIBLE);
	      }
	      else
	      {
	    	  viewHold.icon2.setVisibility(View.GONE);
	      }
	      viewHold.childto.setText(model.name);  
	      // The first child hides its divider, so lines appear only between consecutive children.
	      if(childPosition == 0){
	          viewHold.line.setVisibility(View.GONE);
	      }else{
	          viewHold.line.setVisibility(View.VISIBLE);
	      }
      }
      return convertView;
  }  
                  
  public int getChildrenCount(int groupPosition) { 
    // Returns 0 when the map is null or empty; otherwise it returns the size of the title's list.
    return (data_analy != null && data_analy.size() >= 1) ? data_analy.get(groupData[groupPosition]).size() : 0;    
  }  
  
  public Object getGroup(int groupPosition) {  
    return groupData == null ? null : groupData[groupPosition];  
  }  
  
  public int getGroupCount() {  
    return groupData == null ? 0 : groupData.length;  
  }  
  
  public long getGroupId(int groupPosition) {
    return 0;  
  }  
  
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {  
    ViewHoldGroup viewHold = null;  
    // Also checks the tag, so an untagged view passed in is replaced rather than cast.
    if(convertView != null && convertView.getTag() != null){  
      viewHold = (ViewHoldGroup) convertView.getTag();  
    }else {  
      convertView = inflater.inflate(R.layout.customer_group, null);  
      viewHold = new ViewHoldGroup(convertView);  
      convertView.setTag(viewHold);  
    }  
    viewHold.groupto.setText(this.getGroup(groupPosition).toString());  

    // The LayoutParams of groupto is applied to the whole row with a height of 20 dp, so unlike
    // the customer adapter no group row is collapsed.
    ViewGroup.LayoutParams lp = viewHold.groupto.getLayoutParams();
    lp.height = CommonUtil.dip2px(context, 20f);
    convertView.setLayoutParams(lp);
    
    return convertView;  
  }  
  
  public boolean hasStableIds() {  
    return true;  
  }  
  
  public boolean isChildSelectable(int groupPosition, int childPosition) {  
    return true;  
  }  
  
 @Override  
  public int getHeaderState(int groupPosition, int childPosition) {    
    // With 3 children, child 2 returns 2, a collapsed group's title row (-1) returns 0, and an
    // expanded title row or an earlier child returns 1.
    final int childCount = getChildrenCount(groupPosition);    
    if (childPosition == (childCount - 1)) {    
      return 2;   //let group move up    
    } else if (childPosition == (-1) && !listView.isGroupExpanded(groupPosition)) {    
      return 0;    
    } else {    
      return 1;    //let group be pushed on top    
    }    
  }   
    
  /**
   * The pinned header shows the unchanged title, the same text as getGroupView.
   */
  public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {    
    String groupData = this.getGroup(groupPosition).toString();  
    ((TextView) header.findViewById(R.id.groupto)).setText(groupData);  
  }  
    
  class ViewHoldChild{  
    TextView childto;  
    TextView icon1;  
    TextView icon2;  
    View line;  
    public ViewHoldChild(View v){  
        childto = (TextView) v.findViewById(R.id.childto);  
        icon1 = (TextView) v.findViewById(R.id.icon1);
        icon2 = (TextView) v.findViewById(R.id.icon2);
        line = v.findViewById(R.id.line);  
    }  
  }  
  
  class ViewHoldGroup{  
    TextView groupto;  
    public ViewHoldGroup(View v){  
    	groupto = (TextView) v.findViewById(R.id.groupto);  
    }  
  }  
}
