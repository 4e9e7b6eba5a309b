/*
 * Shows the DiagnoseInfo's ill-history list as checkable rows. Each row shows a name, a relevance
 * label from getDegree and a required flag from getIsNeed. getCount and getView read
 * data.getIllHisList() on each call, so the rows follow that list as it is at draw time. Checked
 * state is kept by name in data.getAttachedKeys(): getView reads it to set each checkbox, and
 * onItemClick, once registered as the list's click listener, flips the box and updates the keys.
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

public class SymtomCheckHistoryAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	public static final int SYMPTOM = 1;
	public static final int ITEM = 2;
	public static final int PROCESS = 3;
	public static final int HISTORY = 4;
	public static final int FACTOR = 5;
	public static final int FEATHUR = 6;
	private Context mContext;
	List<SymptomInfo> infos = null;

	private LayoutInflater inflater;
	private DiagnoseInfo data;

	public SymtomCheckHistoryAdapter(Context context, DiagnoseInfo data) {
		mContext = context;
		this.data = data;
		inflater = LayoutInflater.from(context);
		initText();
	}

	private void initText() {
		infos = data.getMatchingIllHisList();
	}

	@Override
	public int getCount() {
		return data.getIllHisList().size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	class ViewHolder {
		CheckBox checkView;
		TextView nameView;
		TextView degreeView;
		TextView isNeedView;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		CheckBox checkView;
		TextView nameView;
		TextView degreeView;
		TextView isNeedView;
		// A null convertView means there is no row to recycle. The layout is inflated, its four
		// child views are looked up once, and they are cached in a ViewHolder tag that recycled
		// rows reuse.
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

		nameView.setText(data.getIllHisList().get(arg0).getName());
		degreeView
				.setText(getDegree(data.getIllHisList().get(arg0).getRelevance()));
		isNeedView.setText(getIsNeed(data.getIllHisList(), arg0));
		// The checkbox is set in both branches because a recycled row still carries the previous
		// row's checked state.
		if (data.getAttachedKeys().contains(
				data.getIllHisList().get(arg0).getName())) {
			checkView.setChecked(true);
		} else {
			checkView.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Maps the four known relevance codes to short Chinese labels, so "vdd_sym_rel_low" gives 低.
	 * Any other value, null included, comes back unchanged.
	 */
	public String getDegree(String arg) {
		if ("vdd_sym_rel_high".equals(arg)) {
			arg = "高";
		} else if ("vdd_sym_rel_middle".equals(arg)) {
			arg = "中";
		} else if ("vdd_sym_rel_low".equals(arg)) {
			arg = "低";
		} else if ("vdd_sym_rel_mustBe".equals(arg)) {
			arg = "一定是";
		}
		return arg;
	}

	/**
	 * Scans data.getVddSymRequireList() for an entry whose name equals the name at pos in the
	 * given list. It returns 是 on the first match and 否 otherwise, including when the require list
	 * is empty. The parameter shadows the infos field.
	 */
	public String getIsNeed(List<SymptomInfo> infos, int pos) {
		String arg = infos.get(pos).getName();
		for (int i = 0; i < data.getVddSymRequireList().size(); i++) {
			if (arg.equals(data.getVddSymRequireList().get(i).getName())) {
				return "是";
			}
		}
		return "否";
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tag is the ViewHolder set in getView, so the clicked view must be a row this adapter
		// built. The box is flipped first, and its new state decides whether the shown name is
		// added to or removed from the attached keys.
		ViewHolder holder = (ViewHolder) arg1.getTag();
		holder.checkView.setChecked(!holder.checkView.isChecked());
		String str = holder.nameView.getText().toString();
		if (holder.checkView.isChecked()) {
			data.getAttachedKeys().add(str);
		} else {
			data.getAttachedKeys().remove(str);
		}
	}

}
