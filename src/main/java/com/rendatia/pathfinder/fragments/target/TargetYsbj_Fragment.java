/*
 * Shows one level of a node tree as an expandable list and sends the user on to other screens when
 * they pick an entry. onCreate reads a ChildNodes object and a keywords id from the fragment
 * arguments and keeps its child list in listLayer, so it must run before onCreateView builds the
 * list. TreatAdapter turns each entry of listLayer into a group and that entry's own children into
 * its child rows. The expand and child-click listeners read the same listLayer. They either open
 * TreeModelConditionMatchActivity or TargetYSBJDetailActivity, passing the entry name and
 * keywordsId, or let one group open in place.
 */
package com.rendatia.pathfinder.fragments.target;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.target.TargetYSBJDetailActivity;
import com.rendatia.pathfinder.activity.target.TreeModelConditionMatchActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.target.ChildNodes;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

public class TargetYsbj_Fragment extends BaseFragment {
	/**
	 * Argument key for the Serializable ChildNodes whose children become the list's groups.
	 */
	public static final String KEY_DATA = "key_data";
	public static final String KEY_TYPE = "key_type";
	/**
	 * Key used both to read the keywords id from the arguments and to pass it on in every Intent
	 * this fragment starts.
	 */
	public static final String KEYWORDSID_KEY = "keywordsid_key";
	private String keywordsId;
	private static final String TAG = "TargetYsbj_Fragment";
	private TreatAdapter mAdapter;
	private ExpandableListView mListView; 
	/**
	 * Group list shared by the adapter and both listeners; a group's position is its index here.
	 */
	private List<ChildNodes> listLayer;

	/**
	 * Group icons picked by position modulo the array length, so with five entries group 7 gets
	 * index 7 % 5 = 2, the third drawable.
	 */
	private int[] leftDrawables = { R.drawable.ysbj_group_left_one,
			R.drawable.ysbj_group_left_two, R.drawable.ysbj_group_left_three,
			R.drawable.ysbj_group_left_four, R.drawable.ysbj_group_left_five,
			};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取相关参数
		Bundle bundle = getArguments();
		// The arguments must hold KEY_DATA; if the bundle or the object is missing, the next line
		// throws a NullPointerException.
		ChildNodes childNodes = (ChildNodes) bundle.getSerializable(KEY_DATA);
		listLayer = childNodes.getChildNodes();
		keywordsId = bundle.getString(KEYWORDSID_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View contentView = inflater.inflate(R.layout.fragment_targettreat, container, false);
		
		mListView = (ExpandableListView) contentView.findViewById(R.id.fragment_targettreat_listView);
		
		mAdapter = new TreatAdapter();
		
		mListView.setAdapter(mAdapter);
		
		// Expanding a group takes one of three paths: a rule entry opens the tree-model screen, a
		// leaf opens the detail screen, and any other entry stays open while the other groups
		// close.
		mListView.setOnGroupExpandListener(new OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int pos) {
				ChildNodes item = listLayer.get(pos);
				// hasRule is checked first, so an entry with a rule opens the tree-model screen
				// even when it has children.
				if (item.getHasRule()) {//有树模型 点击跳转树模型 
					Intent _intent = new Intent(getActivity(),TreeModelConditionMatchActivity.class);
					_intent.putExtra("name_key", listLayer.get(pos).getName());
					_intent.putExtra(KEYWORDSID_KEY, keywordsId);
					startActivity(_intent);
					// Collapsed at once so the row is closed again when the user comes back from
					// the started activity.
					mListView.collapseGroup(pos);
				} else {//没有子 跳转详情
					// A null child list and an empty one are both treated as a leaf.
					if (item.getChildNodes() == null || item.getChildNodes().size()==0) {
						Intent _intent = new Intent(getActivity(), TargetYSBJDetailActivity.class);
						_intent.putExtra("namekey", listLayer.get(pos).getName());//传入键值
						_intent.putExtra(KEYWORDSID_KEY, keywordsId);
						startActivity(_intent);
						mListView.collapseGroup(pos);
					}else {
						// Accordion behaviour: every group but pos is collapsed, so at most one
						// such group stays expanded.
						for (int i = mAdapter.getGroupCount()-1; i >=0; i--) {
							if (i!=pos) {
								mListView.collapseGroup(i);
							}
								
						}
					}
				}
				

			}
		});

		// Child rows never expand further; each tap starts an activity and the handler returns
		// true so the list does no more with the click.
		mListView.setOnChildClickListener(new OnChildClickListener() {
			
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				//需要跳转 但是跳转事件特殊处理

				ChildNodes _group = listLayer.get(groupPosition);
				// Non-null here, because a child row only exists when getChildrenCount found a
				// non-null, non-empty list.
				ChildNodes thisData = _group.getChildNodes().get(childPosition);

				if (thisData.getHasRule()) {//有树模型 点击跳转树模型
					Intent _intent = new Intent(getActivity(),TreeModelConditionMatchActivity.class);
					_intent.putExtra(KEYWORDSID_KEY, keywordsId);
					// The tree-model screen takes the name under "name_key", while the detail
					// screen below takes it under "namekey".
					_intent.putExtra("name_key", thisData.getName());
					startActivity(_intent);
				} else {//没有子 跳转详情
					Intent _intent = new Intent(getActivity(), TargetYSBJDetailActivity.class);
					_intent.putExtra("namekey", thisData.getName());//传入键值
					_intent.putExtra(KEYWORDSID_KEY, keywordsId);
					startActivity(_intent);
				}
				return true;
			}
		}); 
		
		return contentView;
	}
	
	/**
	 * Reads listLayer directly on each call, so the groups always follow the list's current
	 * contents.
	 */
	private class TreatAdapter extends BaseExpandableListAdapter {


		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View contentView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when contentView is null, and its
			// views are cached in a GroupHolder tag.
			GroupHolder holder = null;

			if (contentView == null) {
				contentView = LayoutInflater.from(getActivity()).inflate(
						R.layout.target_treat_group_adapter, null);
				holder = new GroupHolder();

				holder.iconIV = (ImageView) contentView
						.findViewById(R.id.target_treat_group_adapter_icon);
				
				holder.jiantouIV = (ImageView) contentView
						.findViewById(R.id.target_treat_group_adapter_jiantou);
				
				holder.nameWV = (WebView) contentView.findViewById(R.id.target_treat_group_adapter_name_webview);
				holder.nameTV = (TextView) contentView.findViewById(R.id.target_treat_group_adapter_name_textview);

				contentView.setTag(holder);
			} else {
				holder = (GroupHolder) contentView.getTag();
			}
			// The name goes to both views: the TextView gets it parsed by Html.fromHtml, and the
			// WebView renders the raw HTML. The visibility block below decides which one shows.
			holder.nameTV.setText(Html.fromHtml(listLayer.get(groupPosition).getName()));
			holder.nameWV.loadDataWithBaseURL(null, listLayer.get(groupPosition).getName(), "text/html", "utf-8", null);
			int icon = leftDrawables[(groupPosition)
					% leftDrawables.length];
			if (0!=icon) {
				holder.iconIV.setBackgroundResource(icon);	
			}
			else{
				holder.iconIV.setBackgroundResource(R.drawable.treat_faq);
			}
			
			
			ChildNodes item = listLayer.get(groupPosition);
			
			// Only an entry with no rule and a non-empty child list expands in place. It shows the
			// WebView and an up or down arrow that follows isExpanded. Every other entry shows the
			// TextView and a right arrow, because tapping it opens another screen.
			if (!item.getHasRule()&&!(item.getChildNodes() == null || item.getChildNodes().size()==0)) {//没有树模型且有孩子
				
					holder.nameWV.setVisibility(View.VISIBLE);
					holder.nameTV.setVisibility(View.GONE);
					if (isExpanded) {
						holder.jiantouIV.setBackgroundResource(R.drawable.arrow_up);	
					}else {
						holder.jiantouIV.setBackgroundResource(R.drawable.arrow_down);	
					}
					
				
			}else {
				
					holder.nameWV.setVisibility(View.GONE);
					holder.nameTV.setVisibility(View.VISIBLE);
					holder.jiantouIV.setBackgroundResource(R.drawable.to_right);
			}
			
			
			
			return contentView;
		}
		
		
		private int getIcon(String textName) {
			int icon = 0;
			if (textName.equals("常见问题及处理")) {
				icon = R.drawable.treat_faq;
			} else if (textName.equals("放疗")) {
				icon = R.drawable.treat_treat;
			} else if (textName.equals("复诊检查")) {
				icon = R.drawable.treat_checkup;
			} else if (textName.equals("复诊周期")) {
				icon = R.drawable.treat_cycle;
			} else if (textName.equals("护理")) {
				icon = R.drawable.treat_care;
			} else if (textName.equals("疾病预防")) {
				icon = R.drawable.treat_prevent;
			} else if (textName.equals("康复治疗")) {
				icon = R.drawable.treat_cure;
			} else if (textName.equals("理疗")) {
				icon = R.drawable.treat_maintain;
			} else if (textName.equals("手术治疗")) {
				icon = R.drawable.treat_operation;
			} else if (textName.equals("心理干预")) {
				icon = R.drawable.treat_psych;
			} else if (textName.equals("药物治疗")) {
				icon = R.drawable.treat_medicine;
			} else if (textName.equals("移植")) {
				icon = R.drawable.treat_transplant;
			} else if (textName.equals("饮食")) {
				icon = R.drawable.treat_diet;
			} else if (textName.equals("运动")) {
				icon = R.drawable.treat_exercise;
			} else if (textName.equals("中医治疗")) {
				icon = R.drawable.treat_cnmed;
			}

			return icon;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			// Same recycling pattern as the group rows, with views cached in a ChildHolder.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.target_treat_child_adapter, null);
				holder = new ChildHolder();
				holder.textTV = (TextView) convertView
						.findViewById(R.id.target_treat_child_adapter_text);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.target_treat_child_next_detail);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			ChildNodes _group = listLayer.get(groupPosition);
			ChildNodes thisData = _group.getChildNodes().get(childPosition);

			// A null child keeps whatever text the recycled row last held.
			if (thisData != null) {

				try {
					String content = thisData.getName();
					// Utils.getHtmlContent runs first, then Html.fromHtml parses the HTML. The
					// trailing-whitespace trim removes the blank space that fromHtml can add after
					// block elements, and toString drops the styling spans.
					content = Utils.trimHtmlTrailingWhiteSpace(
							Html.fromHtml(Utils.getHtmlContent(content)))
							.toString();

					holder.textTV.setText(content);
				} catch (Exception e) {
					e.printStackTrace();
				}
				holder.imageView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			ChildNodes thisNode = listLayer.get(groupPosition);
			// A null child list gives zero children, matching the leaf test used by the expand
			// listener and getGroupView.
			if (thisNode.getChildNodes() == null) {
				return 0;
			}
			return thisNode.getChildNodes().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			// One group per entry of listLayer.
			return listLayer.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * Must stay true: a child row that is not selectable is disabled in the list, and
		 * onChildClick would then not fire.
		 */
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Caches the group row's views: iconIV for the left icon, jiantouIV for the arrow, and one
		 * WebView and one TextView for the name, of which getGroupView shows only one.
		 */
		class GroupHolder {
			ImageView iconIV;
			ImageView jiantouIV;
			WebView nameWV;
			TextView nameTV;
		}

		/**
		 * Caches the child row's text and the arrow image that getChildView makes visible.
		 */
		class ChildHolder {
			TextView textTV;
			ImageView imageView;
		}
		

		private void addItemButton(LinearLayout btnLayout) {
			for (int i = 0; i < 3; i++) {
				View itemView=LayoutInflater.from(getActivity()).inflate(R.layout.target_treat_group_adapter, null);
				ImageView iconIV = (ImageView) itemView.findViewById(R.id.target_treat_group_adapter_icon);
				ImageView jiantouIV = (ImageView) itemView.findViewById(R.id.target_treat_group_adapter_jiantou);
				TextView nameTV = (TextView) itemView.findViewById(R.id.target_treat_group_adapter_name_textview);
				iconIV.setVisibility(View.GONE);
				nameTV.setGravity(Gravity.CENTER);
				jiantouIV.setBackgroundResource(R.drawable.target_treat_icon_jiantou_open);
				nameTV.setText("item "+i);
				itemView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "nameTV", Toast.LENGTH_SHORT).show();
					}
				});
				btnLayout.addView(itemView);
			}
			
		}
		private class WebViewClickListener implements
		View.OnTouchListener {
	// 将有OnClick的listview传入
			private ViewGroup vg;
			private WebView wv;
			private int position;

			public WebViewClickListener(WebView wv, ViewGroup vg, int position) {
				this.vg = vg;
				this.position = position;
				this.wv = wv;
			}

			public void sendClick() {
				((ExpandableListView) vg).performItemClick(wv, position, 0);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					sendClick();
				case MotionEvent.ACTION_CANCEL:
					return true;
				default:
					return false;
				}
			}
		}

	}
	

	
	
}
