/*
 * Shows the inducement entries of a DiagnoseInfo as a checkable list, with each row giving the
 * name, a relevance label and a required flag. The tick on each row mirrors whether the name is
 * among the info's attached keys. When the adapter is the list's item click listener, onItemClick
 * flips the box and adds or removes the name in that collection, so the drawn state and the stored
 * keys agree. The category is fixed and the row text is the bare name, so the click handler needs
 * no splitting.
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

public class SymtomCheckFactorAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	private Context mContext;
	private DiagnoseInfo data;
	private LayoutInflater inflater;

	public SymtomCheckFactorAdapter(Context mContext, DiagnoseInfo data) {
		this.mContext = mContext;
		this.data = data;
		inflater = LayoutInflater.from(mContext);
		initText();
	}

	private void initText() {
		infos = data.getMatchingInducementList();
	}

	List<SymptomInfo> infos = null;

	@Override
	public int getCount() {
		// Read fresh on each call, so changes to the inducement list appear once the list is told
		// to refresh through notifyDataSetChanged.
		return data.getInducementList().size();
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
		// The first use of a row inflates it and caches its child views in a ViewHolder on the
		// row's tag; later reuses read them back from the tag.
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

		nameView.setText(data.getInducementList().get(position).getName());
		degreeView.setText(getDegree(data.getInducementList().get(position)
				.getRelevance()));
		isNeedView.setText(getIsNeed(data.getInducementList(), position));
		// Both branches are needed because recycled rows would otherwise keep the tick of the
		// entry they showed before.
		if (data.getAttachedKeys().contains(
				data.getInducementList().get(position).getName())) {
			checkView.setChecked(true);
		} else {
			checkView.setChecked(false);
		}

		return convertView;
	}

	// 将相关度键值转换为显示文本
	public String getDegree(String degree) {
		// The four relevance keys become display labels, for example "vdd_sym_rel_low" becomes 低.
		// Any other value, including null, passes through unchanged.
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
		// This checks the entry's name against each name in data's required list. It returns 是 on
		// the first match, and 否 if none match or that list is empty.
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
		ViewHolder holder = (ViewHolder) view.getTag();
		// The box is flipped before it is read, so the add or remove below follows the new state.
		holder.checkView.setChecked(!holder.checkView.isChecked());
		// This text is exactly the name set in getView, so it matches the keys getView checks
		// against.
		String name = holder.nameView.getText().toString();

		if (holder.checkView.isChecked()) {
			data.getAttachedKeys().add(name);
		} else {
			data.getAttachedKeys().remove(name);
		}
	}

	/**
	 * Caches a row's child views for getView and for onItemClick, which reads them back through
	 * the row's tag.
	 */
	class ViewHolder {
		CheckBox checkView;
		TextView nameView;
		TextView degreeView;
		TextView isNeedView;

	}

}
