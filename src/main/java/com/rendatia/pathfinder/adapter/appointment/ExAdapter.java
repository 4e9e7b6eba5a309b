/*
 * Drives an expandable list in which each group is an expert held in a TreeNode and each group has
 * exactly one child: a grid of that expert's duty values. getGroupView fills the expert's texts
 * and arrow, while getChildView gathers every "isOnduty" value from the node's childList and binds
 * them through a fresh DateGridViewAdapter. The node list is set from outside with updateTreeNode,
 * and the adapter also serves as an item-click listener that toasts the clicked item's "itemName".
 */
package com.rendatia.pathfinder.adapter.appointment;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExAdapter extends BaseExpandableListAdapter implements  AdapterView.OnItemClickListener{  
    private LayoutInflater layoutInflater;  
    private SimpleAdapter simpleAdapter;
    private GridlistView gridView; 
    private DisplayMetrics dm; 
    private int NUM = 5;
    private HorizontalScrollView horizontalScrollView;
    private int hSpacing = 20;
    private Context context;
    private GridlistView  gridlistView;
      
    /**
     * One group's data; every map in childList must hold a non-null value under "isOnduty", since
     * getChildView calls toString on it.
     */
    public static class TreeNode{  
    	public String photoUrl;
        public Object name;  
        public String title;
        public String department;
        public Integer parentImg;  
        public List<Map<String,Object>> childList = new ArrayList<Map<String,Object>>();   
    }  
     
    /**
     * After updateTreeNode this is the caller's own list object, so removeAll also empties the
     * list the caller passed in.
     */
    private List<TreeNode> treeNodes = new ArrayList<TreeNode>();  
  
    public ExAdapter(Context context){  
        this.context = context;
        layoutInflater = LayoutInflater.from(context);  
    }  
      
    public List<TreeNode> getTreeNode(){  
        return treeNodes;  
    }  
      
    /**
     * Swaps the list without notifying; call notifyDataSetChanged afterwards for the expandable
     * list to redraw.
     */
    public void updateTreeNode( List<TreeNode> nodes){  
        treeNodes = nodes;  
    }  
      
    public void removeAll(){  
        treeNodes.clear();  
    }  
      
    /**
     * With one child per group, only childPosition 0 is requested, which returns the first map of
     * childList rather than the whole list.
     */
    public Object getChild(int groupPosition, int childPosition){  
        return treeNodes.get(groupPosition).childList.get(childPosition);  
    }  
  
    public long getChildId(int groupPosition, int childPosition){  
        return childPosition; 
    }  
  
    public View getChildView(int parentPos, int childPos, boolean isLastChild, View view,  
            ViewGroup parent){  
    	if (view == null) {
			view = layoutInflater.inflate(R.layout.testc_ui_appointment_expert_gridview, null);
		} 
    	
        List<Map<String, Object>> data = new ArrayList<Map<String,Object>>();  
        Map<String,Object> map;  
        List<String> value = new ArrayList<String>();
        int len=treeNodes.get(parentPos).childList.size();
        // Collects the values in childList order: a childList of 14 entries yields a 14-value list
        // for the grid.
        for(int j=0;j<len ;j++){
        	map=new HashMap<String, Object>();  
            String vlaue=treeNodes.get(parentPos).childList.get(j).get("isOnduty").toString();
            Log.v("mzc", "**value = "+vlaue);
            value.add(vlaue);
        }
        
        // The gridView field is overwritten on every bind, so it holds whichever child grid was
        // bound most recently.
        gridView=(GridlistView) view.findViewById(R.id.gridView1);
        DateGridViewAdapter adapter = new DateGridViewAdapter(context,
				value);
        gridView.setAdapter(adapter);

        return view;  
    }  
    
    
    private void setValue(List<String> data) {
		
		DateGridViewAdapter adapter = new DateGridViewAdapter(context, data);
		gridView.setAdapter(adapter);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				680,
				android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);                //宽：getItemWhith()*总列数+horizontalSpacing*(总列数-1)+leftPadding+rightPadding; 高：查看api;
		gridView.setLayoutParams(params);
		//dm.widthPixels/NUM 设置的百分比为5
		gridView.setColumnWidth(dm.widthPixels/NUM);    //只能显示高：count+4列,宽：5列   
		gridView.setStretchMode(gridView.NO_STRETCH);   //宽：count *(dm.widthPixels/5)     || 宽：dm.widthPixels+(count-5)*(dm.widthPixels/5)     || 宽：count *(dm.widthPixels/5)
		int count=adapter.getCount();
		gridView.setNumColumns(count % 2 == 0 ? count / 2 : (count / 2 + 1));  //宽：count *(dm.widthPixels/5)+(count -1)*gridView.getHorizontalSpacing()
	}
    
    private void getScreenDen(){
		dm = new DisplayMetrics();      
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);  
	}
      
    /**
     * The whole schedule is one child view, so each group always has exactly one child regardless
     * of childList size.
     */
    public int getChildrenCount(int groupPosition){  
        return 1;  
    }  
  
    public Object getGroup(int groupPosition){  
        return  treeNodes.get(groupPosition).name;  
    }  
  
    public int getGroupCount() {  
        return treeNodes.size();  
    }  
  
    public long getGroupId(int groupPosition){  
        return groupPosition; 
    }

    public Integer getGroupImg(int groupPosition){
        return  treeNodes.get(groupPosition).parentImg;
    }
  
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,  
            ViewGroup parent){  
    	if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.testc_ui_appointment_expert_groupitem, null);
		} 
        ImageView iconImage = (ImageView) convertView  
            .findViewById(R.id.group_img);  
        TextView tvExpertlevel = (TextView) convertView.findViewById(R.id.tv_expert_level);
        TextView tvDepartment =(TextView)convertView.findViewById(R.id.cure_expert_depart);
        TextView tvExpertname =(TextView)convertView.findViewById(R.id.tv_expert_name);
        // name is printed through toString, so it must not be null.
        tvExpertname.setText(treeNodes.get(groupPosition).name.toString());
        tvExpertlevel.setText(treeNodes.get(groupPosition).title);
        tvDepartment.setText(treeNodes.get(groupPosition).department);
        
        ImageView ImGuide = (ImageView) convertView.findViewById(R.id.cure_listItem_Arrow);
        // The arrow background is set in both states on every bind so a recycled group view shows
        // the current expanded state.
        if(isExpanded){
            ImGuide.setBackgroundResource(R.drawable.guide_listview_item_arrow_off);
		}else{
			ImGuide.setBackgroundResource(R.drawable.guide_listview_item_arrow_on);
		}
        return convertView;  
    }  
      
    public boolean hasStableIds() {  
        return true;  
    }  
  
    public boolean isChildSelectable(int groupPosition, int childPosition) {  
        return true;  
    }

	/**
	 * Expects the clicked adapter's items to be Maps holding a String under "itemName"; a missing
	 * value shows as the text "null" through string concatenation.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map itemName= (Map) parent.getItemAtPosition(position);
		String name = (String) itemName.get("itemName");
	    Toast.makeText(context, ""+name,   Toast.LENGTH_SHORT).show();
		
	}  
}
