/*
 * Shows one category of a DiagnoseInfo's entries as a checkable list, with the category fixed by
 * the tag given to the constructor. getCount and getView read the list that the tag selects. Each
 * row is filled with the entry name, a relevance label from getDegree and a required flag from
 * getIsNeed, and its box is ticked when the name is in the info's attached keys. When registered
 * as the list's item click listener, onItemClick toggles the box and adds or removes the name in
 * that same attached-keys collection. This keeps the drawn check state and the stored keys in
 * step.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bh.test.diagnose.entity.DiagnoseInfo;
import cn.bh.test.diagnose.entity.SymptomInfo;

import com.bh.sydey.R;

import java.util.List;

public class SymtomCheckAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private DiagnoseInfo data;
	private LayoutInflater inflater;
	/**
	 * This is one of the category constants below, and it is read on every getCount, getView and
	 * onItemClick call.
	 */
	private int tag;

	public SymtomCheckAdapter(Context mContext, DiagnoseInfo data, int tag) {
		this.mContext = mContext;
		this.tag = tag;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
		initText();
	}

	/**
	 * Category codes for tag: SYMPTOM reads getMainSymList, ITEM getVddConditionList, PROCESS
	 * getIllTypeList, HISTORY getIllHisList, FACTOR getInducementList and FEATHUR getSignList.
	 */
	public static final int SYMPTOM = 1;
	public static final int ITEM = 2;
	public static final int PROCESS = 3;
	public static final int HISTORY = 4;
	public static final int FACTOR = 5;
	public static final int FEATHUR = 6;

	private void initText() {
		switch (tag) {
		case SYMPTOM:
			data.getMatchingMainSymList();

			break;
		case FEATHUR:// 体征
			data.getMatchingSignList();
			break;
		case ITEM:
			data.getMatchingConditionList();
			break;
		case PROCESS:
			data.getMatchingIllTypeList();
			break;
		case HISTORY:
			data.getMatchingIllHisList();
			break;
		case FACTOR:// 诱因
			data.getMatchingInducementList();
			break;

		default:
			break;
		}
	}

	@Override
	public int getCount() {
		// The count stays 0 for a tag matching no constant, so the list then shows no rows.
		int num = 0;
		switch (tag) {
		case SYMPTOM:
			num = data.getMainSymList().size();
			break;
		case FEATHUR:
			num = data.getSignList().size();
			break;

		case ITEM:
			num = data.getVddConditionList().size();
			break;
		case PROCESS:
			num = data.getIllTypeList().size();
			break;
		case HISTORY:
			num = data.getIllHisList().size();
			break;
		case FACTOR:
			num = data.getInducementList().size();
			break;

		default:
			break;
		}
		return num;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox checkView;
		final TextView nameView;
		TextView degreeView;
		TextView isNeedView;
		// A new row is inflated and its four child views are cached in a ViewHolder stored as the
		// row's tag. Recycled rows take the views from that holder instead of searching the layout
		// again.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.diagnose_query_list_check_symptom_item, null);
			checkView = (CheckBox) convertView
					.findViewById(R.id.diagnose_query_list_check_symptom_item_checkbox);

			nameView = (TextView) convertView
					.findViewById(R.id.diagnose_query_list_check_symptom_item_name);

			degreeView = (TextView) convertView
					.findViewById(R.id.diagnose_query_list_check_symptom_item_degree);
			isNeedView = (TextView) convertView
					.findViewById(R.id.diagnose_query_list_check_symptom_item_is_need);
			ViewHolder holder = new ViewHolder();
			holder.checkView = checkView;
			holder.nameView = nameView;
			holder.degreeView = degreeView;
			holder.isNeedView = isNeedView;
			convertView.setTag(holder);

		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			checkView = holder.checkView;
			nameView = holder.nameView;
			degreeView = holder.degreeView;
			isNeedView = holder.isNeedView;
		}
		switch (tag) {
		case SYMPTOM:
			nameView.setText(data.getMainSymList().get(position).getName());
			degreeView.setText(getDegree(data.getMainSymList().get(position)
					.getRelevance()));
			isNeedView.setText(getIsNeed(data.getMainSymList(), position));
			// Both branches set the box explicitly because rows are recycled. Without the false
			// branch, a reused row could keep the tick of the entry it showed before.
			if (data.getAttachedKeys().contains(
					data.getMainSymList().get(position).getName())) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			break;
		case FEATHUR:// 体征
			nameView.setText(data.getSignList().get(position).getName());
			degreeView.setText(getDegree(data.getSignList().get(position)
					.getRelevance()));
			isNeedView.setText(getIsNeed(data.getSignList(), position));
			if (data.getAttachedKeys().contains(
					data.getSignList().get(position).getName())) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			break;
		case ITEM:
			// ITEM rows show "name:description", for example "Cough:dry", and onItemClick relies
			// on this form to recover the name.
			nameView.setText(data.getVddConditionList().get(position).getName()
					+ ":"
					+ data.getVddConditionList().get(position)
							.getDescription());
			degreeView.setText(getDegree(data.getVddConditionList()
					.get(position).getRelevance()));
			// getIsNeed compares only the entry's name, so the appended description has no effect
			// on the flag.
			isNeedView.setText(getIsNeed(data.getVddConditionList(), position));
			if (data.getAttachedKeys().contains(
					data.getVddConditionList().get(position).getName())) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			break;
		case PROCESS:
			nameView.setText(data.getIllTypeList().get(position).getName());
			degreeView.setText(getDegree(data.getIllTypeList().get(position)
					.getRelevance()));

			isNeedView.setText(getIsNeed(data.getIllTypeList(), position));

			if (data.getAttachedKeys().contains(
					data.getIllTypeList().get(position).getName())) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			break;
		case HISTORY:
			nameView.setText(data.getIllHisList().get(position).getName());
			degreeView.setText(getDegree(data.getIllHisList().get(position)
					.getRelevance()));

			isNeedView.setText(getIsNeed(data.getIllHisList(), position));

			if (data.getAttachedKeys().contains(
					data.getIllHisList().get(position).getName())) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			break;
		case FACTOR:// 诱因
			nameView.setText(data.getInducementList().get(position).getName());
			degreeView.setText(getDegree(data.getInducementList().get(position)
					.getRelevance()));

			isNeedView.setText(getIsNeed(data.getInducementList(), position));

			if (data.getAttachedKeys().contains(
					data.getInducementList().get(position).getName())) {
				checkView.setChecked(true);
			} else {
				checkView.setChecked(false);
			}
			break;

		default:
			break;
		}
		return convertView;
	}

	// 将相关度键值转换为显示文本
	public String getDegree(String degree) {
		// Each of the four keys maps to its label, for example "vdd_sym_rel_high" becomes 高. Any
		// other value, null included, is returned unchanged and shown as is.
		if ("vdd_sym_rel_high".equals(degree)) {
			degree = "高";
		} else if ("vdd_sym_rel_middle".equals(degree)) {
			degree = "中";
		} else if ("vdd_sym_rel_low".equals(degree)) {
			degree = "低";
		} else if ("vdd_sym_rel_mustBe".equals(degree)) {
			degree = "一定是";
		}
		return degree;
	}

	public String getIsNeed(List<SymptomInfo> infos, int position) {
		// This does a linear scan of data's required list by name equality. It answers 是 at the
		// first match, and 否 when no name matches or the required list is empty.
		String isNeed = "否";
		String name = infos.get(position).getName();
		for (int i = 0; i < data.getVddSymRequireList().size(); i++) {
			if (name.equals(data.getVddSymRequireList().get(i).getName())) {
				isNeed = "是";
				break;
			}
		}
		return isNeed;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The holder was attached to the row in getView, so this only works for rows this adapter
		// produced.
		ViewHolder holder = (ViewHolder) view.getTag();
		// The box is flipped first so the branch below reads its new state.
		holder.checkView.setChecked(!holder.checkView.isChecked());
		String name = holder.nameView.getText().toString();
		if (tag == ITEM) {
			// For ITEM rows the text before the first colon is the entry name, for example
			// "Cough:dry" gives "Cough". The other categories use the whole text.
			String[] arrs = name.split(":");
			name = arrs[0];
		}
		if (holder.checkView.isChecked()) {
			// A stored name makes getView tick that row again the next time it is drawn.
			data.getAttachedKeys().add(name);
		} else {
			data.getAttachedKeys().remove(name);
		}
	}

	/**
	 * Holds a row's four child views so that getView and onItemClick can reach them through the
	 * row's tag.
	 */
	class ViewHolder {
		CheckBox checkView;
		TextView nameView;
		TextView degreeView;
		TextView isNeedView;

	}

}
