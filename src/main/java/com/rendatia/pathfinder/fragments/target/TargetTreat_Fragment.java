/*
 * Shows a tree of treatment nodes, taken from the fragment arguments, as an expandable list where
 * each top-level node is a group and its child nodes are the rows. Tapping a group or a child
 * either opens the condition-matching screen, opens the detail screen with its children's bodies
 * joined into one page, or expands in place. Before each branch the node's sub-model type is
 * written to the shared TreeModelParamHelper singleton. The entry type is added to each launched
 * intent when set, and the host activity is finished after any launch.
 */
package com.rendatia.pathfinder.fragments.target;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.target.TargetYSBJDetailActivity;
import com.rendatia.pathfinder.activity.target.TreeModelConditionMatchActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.target.TreatChildNodes;
import com.rendatia.pathfinder.model.target.TreatChildNodesResource;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class TargetTreat_Fragment extends BaseFragment {

	private static final String TAG = TargetTreat_Fragment.class.getSimpleName();
	public static final String KEY_DATA = "key_data";
	public static final String KEY_TYPE = "key_type";
	/**
	 * Sentinel -1 means no entry type; the listeners only forward it under "curehealth_type_key"
	 * when it differs from -1.
	 */
	private int enterType = -1;
	private ExpandableListView mListView;
	private TreatAdapter mAdapter;
	/**
	 * Group icons are picked by group position modulo the array length, so group 7 gets index 7 %
	 * 5 = 2, the third drawable.
	 */
	private int[] leftDrawables = new int[] {
			R.drawable.ysbj_group_left_one, R.drawable.ysbj_group_left_two,
			R.drawable.ysbj_group_left_three, R.drawable.ysbj_group_left_four,
			R.drawable.ysbj_group_left_five };

	/**
	 * Top-level nodes; the adapter and both listeners look nodes up here by group and child
	 * position.
	 */
	private List<TreatChildNodes> listLayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// getArguments() must be non-null and KEY_DATA must hold a TreatChildNodes, otherwise this
		// throws.
		listLayer = ((TreatChildNodes) bundle
				.getSerializable(TargetTreat_Fragment.KEY_DATA)).getChildNodes();
		// Read under the literal key that the listeners put on outgoing intents, not under
		// KEY_TYPE.
		enterType = bundle.getInt("curehealth_type_key");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle args) {
		View layout = inflater.inflate(R.layout.fragment_targettreat, container, false);
        mListView = (ExpandableListView) layout.findViewById(R.id.fragment_targettreat_listView);
        mAdapter = new TreatAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            
            @Override
            public void onGroupExpand(int arg0) {
            	// The sub-model type is set before branching so whichever screen is launched sees
            	// this group's type.
            	TreatChildNodes clickAdapter = listLayer.get(arg0);
				TreeModelParamHelper.getInstance().setSubModelType(clickAdapter.getModelType());
				// Groups with conditions always go to condition matching, checked before any look
				// at their children.
				if(clickAdapter.hasConditions()){
					Intent intent = new Intent(getActivity(),
							TreeModelConditionMatchActivity.class);
					intent.putExtra(
							"subjectid_key", 
							listLayer.get(arg0).getUuid());
					intent.putExtra(
							"name_key", 
							listLayer.get(arg0).getContext());
					if (enterType != -1) {
						intent.putExtra(
								"curehealth_type_key",
								enterType);
					}
					startActivity(intent);
					// The group is collapsed again so the expansion the click caused does not
					// remain, then the host activity closes.
					mListView.collapseGroup(arg0);
					finish();

				}
				else if ((clickAdapter.getChildNodes() != null && clickAdapter.getChildNodes().size() >= 1) 
						&&
						(clickAdapter.getChildNodes().get(0).getChildNodes() == null ||
						clickAdapter.getChildNodes().get(0).getChildNodes().size() == 0)) {
					StringBuilder detail = new StringBuilder();
					ArrayList<TreatChildNodesResource> resourceList = new ArrayList<TreatChildNodesResource>();
					// Each child's body is appended in list order; addAll throws if a node's
					// getResource() returns null.
					for (TreatChildNodes node : clickAdapter.getChildNodes()) {
						detail.append(Utils.getItemBody(node.getContext_json()));
						resourceList.addAll(node.getResource());
					}
					Intent intent = new Intent(getActivity(),
							TargetYSBJDetailActivity.class);
					intent.putExtra(TargetYSBJDetailFragment.NAME_KEY,
							clickAdapter.getContext());
					intent.putExtra("content_key",
							detail.toString());
					intent.putExtra("from_pager",
							true);
					intent.putExtra("resource_key", resourceList);
					if (enterType != -1) {
						intent.putExtra(
								"curehealth_type_key",
								enterType);
					}
					startActivity(intent);
					mListView.collapseGroup(arg0);
					finish();
				}
        		else{
					// Accordion behaviour: every group except the one just expanded is collapsed,
					// walking from the last group down.
					for (int i = mAdapter.getGroupCount() - 1; i >= 0; i--) {
						if (i != arg0)
							mListView.collapseGroup(i);
					}
				}
            }
        });
        
        // 孩子节点点击回调
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            
            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
            	// Same sub-model type step as for groups; only children that have their own child
            	// nodes lead anywhere.
            	TreatChildNodes thisData = listLayer.get(groupPosition).getChildNodes().get(childPosition);
            	TreeModelParamHelper.getInstance().setSubModelType(thisData.getModelType());
                if (thisData.getChildNodes() != null && thisData.getChildNodes().size() > 0) {
					// The condition check is nested here, so a child with conditions but no child
					// nodes does nothing on tap.
					if (!thisData.hasConditions()) {
						StringBuilder detail = new StringBuilder();
						ArrayList<TreatChildNodesResource> resourceList = new ArrayList<TreatChildNodesResource>();
						for (TreatChildNodes node : thisData.getChildNodes()) {
							detail.append(Utils.getItemBody(node.getContext_json()));
							resourceList.addAll(node.getResource());
						}
						Intent intent = new Intent(getActivity(),
								TargetYSBJDetailActivity.class);
						intent.putExtra(TargetYSBJDetailFragment.NAME_KEY,
								thisData.getContext());
						intent.putExtra("content_key",
								detail.toString());
						intent.putExtra("from_pager",
								true);
						intent.putExtra("resource_key", resourceList);
						if (enterType != -1) {
							intent.putExtra(
									"curehealth_type_key",
									enterType);
						}
						startActivity(intent);
					} else {
						Intent intent = new Intent(
								getActivity(),
								TreeModelConditionMatchActivity.class);
						intent.putExtra(
								"subjectid_key",
								thisData.getUuid());
						intent.putExtra(
								"name_key",
								thisData.getContext());
						if (enterType != -1) {
							intent.putExtra(
									"curehealth_type_key",
									enterType);
						}
						startActivity(intent);
					}
					finish();
                }
                // The click is reported handled even for leaf children, so the list does no
                // default handling for them.
                return true;
            }
        });
		return layout;
	}

	/**
	 * Closes the hosting activity; getActivity() is null once the fragment is detached, so this
	 * then throws.
	 */
	private void finish() {
		getActivity().finish();
	}

	/**
	 * Turns a finger lift on a WebView into an item click on the list at the stored position, so
	 * tapping rendered HTML acts like tapping the row. vg must be the ExpandableListView, since
	 * sendClick casts it. ACTION_CANCEL is consumed without a click and every other action returns
	 * false.
	 */
	private class WebViewClickListener implements View.OnTouchListener {

		private ViewGroup vg;
		private int position;
		private WebView wv;

		public WebViewClickListener(WebView wv, ViewGroup vg, int position) {
			this.vg = vg;
			this.position = position;
			this.wv = wv;
		}

		public void sendClick() {
			ExpandableListView lv = (ExpandableListView) vg;
			lv.performItemClick(wv, position, 0);
		}

		@Override
		public boolean onTouch(View arg0, MotionEvent arg1) {
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_UP:
				sendClick();
				return true;
			case MotionEvent.ACTION_CANCEL:
				return true;
			}
			return false;
		}
	}

	/**
	 * getChild and getGroup return null and all ids are 0, so every view reads its data straight
	 * from listLayer.
	 */
	private class TreatAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder = null;
			// View-holder pattern: the lookups happen once per inflated row and are reused through
			// the tag on recycled rows.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.target_treat_child_adapter, null);
				holder = new ChildHolder();
				holder.textTV = (TextView) convertView.findViewById(R.id.target_treat_child_adapter_text);
				holder.imageView=(ImageView) convertView.findViewById(R.id.target_treat_child_next_detail);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}
			TreatChildNodes thisData = listLayer.get(groupPosition)
					.getChildNodes().get(childPosition);
			// With a null child the recycled row keeps whatever text and arrow it showed before.
			if (thisData != null) {
				try {
					String content = thisData.getContext();

					holder.textTV.setText(Utils.trimHtmlTrailingWhiteSpace(Html
							.fromHtml((content))));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The arrow appears exactly when the child has children, the same test the
				// child-click listener uses to act.
				if (thisData.getChildNodes() != null
							&& thisData.getChildNodes().size() > 0) {
						holder.imageView.setVisibility(View.VISIBLE);
					} else {
						holder.imageView.setVisibility(View.GONE);
					}
			}
			return convertView;
		}
		
		
		class GroupHolder {
			ImageView iconIV,jiantouIV;
			TextView nameTV;
			WebView nameWV;
		}
		
		class ChildHolder {
			TextView textTV;
			ImageView imageView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			TreatChildNodes thisNode = listLayer.get(groupPosition);
			// A null child list counts as zero rows.
			return thisNode.getChildNodes() == null ? 0 : thisNode.getChildNodes().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return listLayer.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			
			GroupHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getActivity())
						.inflate(R.layout.target_treat_group_adapter, null);
				holder = new GroupHolder();
				holder.iconIV = (ImageView) convertView.findViewById(R.id.target_treat_group_adapter_icon);
				holder.jiantouIV = (ImageView) convertView.findViewById(R.id.target_treat_group_adapter_jiantou);
				holder.nameWV = (WebView) convertView.findViewById(R.id.target_treat_group_adapter_name_webview);
				holder.nameTV = (TextView) convertView.findViewById(R.id.target_treat_group_adapter_name_textview);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			
			holder.nameTV.setText(listLayer.get(groupPosition).getContext());
			// JavaScript is enabled and a WebviewPhotoInterface is exposed to page scripts as
			// "Android" on every bind, recycled views included.
			holder.nameWV.getSettings().setJavaScriptEnabled(true);
			holder.nameWV.addJavascriptInterface(
					new WebviewPhotoInterface(getActivity()), "Android");
			// The group's body from context_json is wrapped into a full page by getHtmlContent
			// with its flag set to true.
			holder.nameWV.loadDataWithBaseURL(null, Utils.getHtmlContent(
					Utils.getItemBody(listLayer.get(groupPosition).getContext_json()),
					true), "text/html", "utf-8", null);
			int leftId = leftDrawables[groupPosition % leftDrawables.length];
			if (leftId != 0) {
				holder.iconIV.setBackgroundResource(leftId);
			} else {
				holder.iconIV.setBackgroundResource(R.drawable.treat_faq);
			}
			// Both icons are reset to visible first because the no-children branch below hides
			// them and rows are recycled.
			holder.iconIV.setVisibility(View.VISIBLE);
			holder.jiantouIV.setVisibility(View.VISIBLE);
			
			// Branch order: conditions give a right arrow; a first child with its own children
			// gives an up or down arrow for expanding; no children shows the body inline in the
			// WebView with both icons hidden; any other case gives a right arrow, matching the
			// group click that opens the detail page.
			if (listLayer.get(groupPosition).hasConditions()) {
				holder.jiantouIV.setBackgroundResource(R.drawable.to_right);
				holder.nameWV.setVisibility(View.GONE);
				holder.nameTV.setVisibility(View.VISIBLE);
			} else if ((listLayer.get(groupPosition).getChildNodes() != null
					&& listLayer.get(groupPosition).getChildNodes().size() != 0)&&
					listLayer.get(groupPosition).getChildNodes().get(0).getChildNodes() != null &&
					listLayer.get(groupPosition).getChildNodes().get(0).getChildNodes().size()!=0	) {// 子条目还有子条目时，可展开
				holder.nameTV.setVisibility(View.VISIBLE);
				holder.nameWV.setVisibility(View.GONE);
				if(isExpanded) holder.jiantouIV.setBackgroundResource(R.drawable.arrow_up);
				else holder.jiantouIV.setBackgroundResource(R.drawable.arrow_down);
			}
			else if(!listLayer.get(groupPosition).hasConditions()
					&& (listLayer.get(groupPosition).getChildNodes() == null || listLayer
					.get(groupPosition).getChildNodes().size() <= 0)){// 无子条目时
				holder.nameWV.setVisibility(View.VISIBLE);
				holder.nameTV.setVisibility(View.GONE);
				holder.iconIV.setVisibility(View.GONE);
				holder.jiantouIV.setVisibility(View.GONE);
			}
			else {
				holder.jiantouIV.setBackgroundResource(R.drawable.to_right);
				holder.nameWV.setVisibility(View.GONE);
				holder.nameTV.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}

		/**
		 * Maps an exact title string to its drawable and returns 0 when nothing matches; a null
		 * title throws.
		 */
		private int getIcon(String textName) {

			int ret = 0;
			if (textName.equals("常见问题及处理")) {
				ret = R.drawable.treat_faq;
			} else if (textName.equals("放疗")) {
				ret = R.drawable.treat_treat;
			} else if (textName.equals("复诊检查")) {
				ret = R.drawable.treat_checkup;
			} else if (textName.equals("复诊周期")) {
				ret = R.drawable.treat_cycle;
			} else if (textName.equals("护理")) {
				ret = R.drawable.treat_care;
			} else if (textName.equals("疾病预防")) {
				ret = R.drawable.treat_prevent;
			} else if (textName.equals("康复治疗")) {
				ret = R.drawable.treat_cure;
			} else if (textName.equals("理疗")) {
				ret = R.drawable.treat_maintain;
			} else if (textName.equals("手术治疗")) {
				ret = R.drawable.treat_operation;
			} else if (textName.equals("心理干预")) {
				ret = R.drawable.treat_psych;
			} else if (textName.equals("药物治疗")) {
				ret = R.drawable.treat_medicine;
			} else if (textName.equals("移植")) {
				ret = R.drawable.treat_transplant;
			} else if (textName.equals("饮食")) {
				ret = R.drawable.treat_diet;
			} else if (textName.equals("运动")) {
				ret = R.drawable.treat_exercise;
			} else if (textName.equals("中医治疗")) {
				ret = R.drawable.treat_cnmed;
			}

			return ret;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are all 0, so they are declared unstable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

}
