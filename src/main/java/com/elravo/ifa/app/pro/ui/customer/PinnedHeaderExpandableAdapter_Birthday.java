/*
 * Shows customers grouped by month, using the same title-keyed map as the other adapters, with
 * each row giving a two-digit birthday day and a name. When consecutive children share a birthday,
 * the day and its separator line are hidden, so the entries read as one block under the first of
 * them. Both the group rows and the pinned header show the text that CommonUtil.num2Month returns
 * for the group key. notifyDataSetChanged(String[], HashMap) swaps the titles and the map together
 * before the list refreshes.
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

import java.util.HashMap;
import java.util.List;

public class PinnedHeaderExpandableAdapter_Birthday extends BaseExpandableListAdapter implements PinnedHeaderExpandableListView.HeaderAdapter {
  
  private LayoutInflater inflater;  
  
  /**
   * Keyed by the strings in groupData; the code expects each list to keep equal birthDay values
   * next to each other.
   */
  private HashMap<String, List<MyCustomerModel>> data_analy;
  private PinnedHeaderExpandableListView listView;  
  private String[] groupData;  
  private Context context;
  
  public PinnedHeaderExpandableAdapter_Birthday(String[] groupData, HashMap<String, List<MyCustomerModel>> data_analy, Context context, PinnedHeaderExpandableListView listView) {  
      this.context = context;  
      this.groupData = groupData;  
      this.listView = listView;  
      this.data_analy = data_analy;  
      inflater = LayoutInflater.from(this.context);  
  }  
  
  /**
   * Replaces both references before notifying, so the titles and the map always come from the same
   * load.
   */
  public void notifyDataSetChanged(String[] groupData, HashMap<String, List<MyCustomerModel>> data_analy) {    
    this.groupData = groupData;  
    this.data_analy = data_analy;  
    this.notifyDataSetChanged();  
  }  
  
  public Object getChild(int groupPosition, int childPosition) {  
    return data_analy == null ? null : data_analy.get(groupData[groupPosition]).get(childPosition);  
  }  
  
  public long getChildId(int groupPosition, int childPosition) {  
    return 0;  
  }  
  
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      ViewHoldChild viewHold = null;
      
      // Only tagged views are reused; an untagged one is inflated again and gets a new holder.
      if(convertView != null && convertView.getTag() != null){
          viewHold = (ViewHoldChild) convertView.getTag();
      }else {
          convertView = inflater.inflate(R.layout.customer_birthday_item, null);
          
          viewHold = new ViewHoldChild(convertView);
          
          convertView.setTag(viewHold);
      }
      
      MyCustomerModel child_model_detail = (MyCustomerModel) this.getChild(groupPosition, childPosition);
      
      // birthDay is parsed and zero-padded, so "5" becomes "05"; a non-numeric value throws
      // NumberFormatException, which is not caught here.
      int birday = Integer.parseInt(child_model_detail.birthDay);
      String txt_birdat = String.format("%02d",birday);
      viewHold.txt_birthday.setText(txt_birdat);
      
      viewHold.nameText.setText(child_model_detail.name);
      
      // Compares trimmed birthDay strings with the previous child's, so "5" and "05" count as
      // different days even though both are shown as "05".
      if(childPosition > 0){
          MyCustomerModel current = (MyCustomerModel) this.getChild(groupPosition, childPosition);
          MyCustomerModel previous = (MyCustomerModel) this.getChild(groupPosition, childPosition - 1);
          
          if(current.birthDay.trim().equals(previous.birthDay.trim())){
              // INVISIBLE keeps the day column's width so that names stay aligned, while GONE
              // removes the separator between entries on the same day.
              viewHold.txt_birthday.setVisibility(View.INVISIBLE);
              viewHold.day.setVisibility(View.INVISIBLE);
              viewHold.group_line.setVisibility(View.GONE);
          }else{
        	  viewHold.txt_birthday.setVisibility(View.VISIBLE);
              viewHold.day.setVisibility(View.VISIBLE);
              viewHold.group_line.setVisibility(View.VISIBLE);
          }
      }else{
          viewHold.group_line.setVisibility(View.GONE);
          viewHold.txt_birthday.setVisibility(View.VISIBLE);
          viewHold.day.setVisibility(View.VISIBLE);
      }
      return convertView;  
  }  
                  
  /**
   * Returns 0 when the map is null or empty; otherwise it returns the size of the title's list.
   */
  public int getChildrenCount(int groupPosition) { 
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
    if(convertView != null){  
      viewHold = (ViewHoldGroup) convertView.getTag();  
    }else {  
      convertView = inflater.inflate(R.layout.customer_group, null);  
      viewHold = new ViewHoldGroup(convertView);  
      convertView.setTag(viewHold);  
    }  
    // The row shows the num2Month text for the key, not the key itself.
    viewHold.groupto.setText(CommonUtil.num2Month(this.getGroup(groupPosition).toString()));  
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
    // Unlike the customer adapter, group 0 is not special here. With 4 children, child 3 returns
    // 2, a collapsed group's title row (-1) returns 0, and everything else returns 1.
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
   * Uses the same num2Month text as getGroupView, so the pinned header matches the row that
   * scrolled under it.
   */
  public void configureHeader(View header, int groupPosition, int childPosition, int alpha) {    
    String groupData = this.getGroup(groupPosition).toString();  
    ((TextView) header.findViewById(R.id.groupto)).setText(CommonUtil.num2Month(groupData));  
  }  
    
  /**
   * Holds the child row's views; day is the label shown or hidden together with the day number.
   */
  class ViewHoldChild{  
    TextView txt_birthday,day;  
    TextView nameText;  
    View group_line;
    public ViewHoldChild(View v){  
    	txt_birthday = (TextView) v.findViewById(R.id.txt_birthday);  
        nameText = (TextView) v.findViewById(R.id.nameText);  
        group_line = v.findViewById(R.id.group_line);
        day = (TextView) v.findViewById(R.id.day);
    }  
  }  
  
  class ViewHoldGroup{  
    TextView groupto;  
    public ViewHoldGroup(View v){  
    	groupto = (TextView) v.findViewById(R.id.groupto);  
    }  
  }  
}
