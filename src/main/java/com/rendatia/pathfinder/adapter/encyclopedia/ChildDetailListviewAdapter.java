/*
 * Shows an encyclopedia detail model as an expandable list in which each group is one of the
 * model's keys and has exactly one child. The group row shows the subtitle of the first sub-model
 * under that key, and the child shows that same sub-model's content rendered from HTML. Every
 * lookup goes through data.getKeys()[index] and then getSubModel, so group positions follow the
 * order of the key array.
 */
package com.rendatia.pathfinder.adapter.encyclopedia;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaDetailModel;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaDetailSubModel;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

public class ChildDetailListviewAdapter extends BaseExpandableListAdapter{

	private Context mContext;
	private LayoutInflater inflater;
	private EncyclopediaDetailModel data;
	
	
	public ChildDetailListviewAdapter(Context mContext, EncyclopediaDetailModel data){
		this.mContext = mContext;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Expects each key to map to a list with at least one sub-model, since index 0 is read
		// unconditionally.
		EncyclopediaDetailSubModel gTemp = data.getSubModel(data.getKeys()[groupPosition]).get(0); //first element contains the group name
		String title = gTemp.getSubtitle();
		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simple_exp_listview_heading, null);
			holder.title = (TextView) convertView.findViewById(R.id.textview);
			holder.selector = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows are recycled across groups, so both branches set the arrow and text color each
		// time; otherwise a reused row would keep the previous group's look.
		if(isExpanded){
			holder.selector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qz_icon_navbar_drop_up));
			holder.title.setTextColor(mContext.getResources().getColor(R.color.teal));
		}else{
			holder.selector.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.qz_icon_navbar_drop_down));
			holder.title.setTextColor(mContext.getResources().getColor(R.color.gray_dark_3));
			holder.title.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		holder.title.setText(title);
		return convertView;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.getSubModel(data.getKeys()[groupPosition]).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPos, int childPos, boolean isLastChild,
			View convertView, ViewGroup parent) {
	    ChildHolder holder;

	    if(convertView == null){
        	holder = new ChildHolder();
        	convertView = inflater.inflate(R.layout.simple_exp_listview_child_webview, null);
        	holder.textView = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);	 
        } 
        else{
        	holder = (ChildHolder) convertView.getTag();
        }
	    // Only the first sub-model's content is used: Utils.getHtmlContent wraps it, Html.fromHtml
	    // turns it into styled text, and Utils.trimHtmlTrailingWhiteSpace processes the result
	    // before display.
	    String content = Utils.getHtmlContent(data.getSubModel(data.getKeys()[groupPos]).get(0).getContent());
	    @SuppressWarnings("deprecation")
		Spanned formatedStr = Html.fromHtml(content);
	    CharSequence formatedstr = Utils.trimHtmlTrailingWhiteSpace(formatedStr);
	    holder.textView.setText(formatedstr);

	    return convertView;
	}

	/**
	 * Builds one h4 heading and one paragraph for every sub-model under the key, then passes the
	 * joined markup through Utils.getHtmlContent. For two sub-models the markup before wrapping is
	 * "<h4>s1</h4><p>c1</p><h4>s2</h4><p>c2</p>".
	 */
	private String getHtmlContent(int position){
		List<EncyclopediaDetailSubModel> content = data.getSubModel(data.getKeys()[position]);
		String ret = "";
		String p = "<p>", pe = "</p>";
		for(EncyclopediaDetailSubModel model: content){
			ret += "<h4>" + model.getSubtitle() + "</h4>";
			ret += p + model.getContent() + pe;
		}

		return Utils.getHtmlContent(ret);

	}
	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has one child, the single text view holding that group's content.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.getSubModel(data.getKeys()[groupPosition]);
	}

	@Override
	public int getGroupCount() {
		return data.getKeys().length;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		// IDs are plain positions, so they are not stable if the key array changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are display-only and do not take selection.
		return false;
	}
	class ViewHolder{
		TextView title;
		ImageView selector;		
	}
	class ChildHolder{
		TextView textView;
	}

}
