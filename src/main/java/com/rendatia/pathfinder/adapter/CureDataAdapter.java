/*
 * Binds care, treatment and assessment template rows, each held as a map, into the cure_item
 * layout and reuses recycled row views. Screens show or hide the delete and share buttons with
 * setDelete and showShareIcon, replace the list with refresh, and raise a row's local use count
 * with updateCount; each of these redraws the list through notifyDataSetChanged. Once updateCount
 * has run on a row, getView shows that row's useCount instead of the server's cureUseAccount.
 * Every button's tag is the row id as a string, so click handlers elsewhere can identify the
 * template from the clicked view alone.
 */
package com.rendatia.pathfinder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of care, treatment and assessment templates. Each row is a map with the keys the screens
 * fill: id, cureName, cureExpert, cureExpertTitle, cureExpertDepart, cureUseAccount,
 * cureGoodAmount, curePoorAmount, cureFavoriteAmount, imageView, useCount, doctorId. The action
 * buttons carry the row's id as their tag; the doctor photo opens the doctor through
 * setUpdataInterface's callback.
 */
public class CureDataAdapter extends BaseAdapter {

	private Context mContext;
	private List<HashMap<String, Object>> mData;
	private String templateType;
	/**
	 * Hides or shows the line_cure_item divider; it is fixed at construction, while delete and
	 * showShare can be toggled later.
	 */
	private boolean showBottom;
	private boolean delete;
	private boolean showShare;
	/**
	 * Stays null until setUpdataInterface is called; while it is null, clicks on the doctor photo
	 * do nothing.
	 */
	private OnCureHealthUpdataInterface updataInterface;

	public CureDataAdapter(Context context, List<HashMap<String, Object>> data,
			String templateType, boolean showBottom) {
		this.mContext = context;
		this.mData = data;
		this.templateType = templateType;
		this.showBottom = showBottom;
	}

	public void setUpdataInterface(OnCureHealthUpdataInterface updataInterface) {
		this.updataInterface = updataInterface;
	}

	/**
	 * Redraws every visible row so each row's delete button picks up the new visibility.
	 */
	public void setDelete(boolean delete) {
		this.delete = delete;
		notifyDataSetChanged();
	}

	public void showShareIcon(boolean showShare) {
		this.showShare = showShare;
		notifyDataSetChanged();
	}

	public void refresh(List<HashMap<String, Object>> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	/**
	 * One more use of the template at this row.
	 */
	public void updateCount(int position) {
		// An out-of-range position or a null list is ignored silently instead of throwing.
		if (mData == null || position < 0 || position >= mData.size()) {
			return;
		}
		HashMap<String, Object> map = mData.get(position);
		Object count = map.get("useCount");
		// A missing or empty useCount counts as 0, so the first call stores 1, and a stored "3"
		// becomes 4. A non-numeric string throws NumberFormatException.
		int used = count == null || "".equals(count.toString()) ? 0 : Integer.parseInt(count.toString());
		// Stores an Integer, which getView shows through toString just like the string values.
		map.put("useCount", used + 1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list reports 0 rows, so getItem and getView are never called on it.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cure_item, parent, false);
		}
		final HashMap<String, Object> map = mData.get(position);
		// A missing id becomes the string "null", and every button tag below then carries that
		// text.
		String id = "" + map.get("id");
		setText(convertView, R.id.cure_name, map.get("cureName"));
		setText(convertView, R.id.cure_expert, map.get("cureExpert"));
		setText(convertView, R.id.cure_expert_title, map.get("cureExpertTitle"));
		setText(convertView, R.id.cure_expert_depart, map.get("cureExpertDepart"));
		// Prefers the locally bumped useCount, so a use recorded by updateCount shows without
		// reloading from the server.
		setText(convertView, R.id.cure_use_account,
				map.get("useCount") != null ? map.get("useCount") : map.get("cureUseAccount"));
		setText(convertView, R.id.cure_good_amount, map.get("cureGoodAmount"));
		setText(convertView, R.id.cure_poor_amount, map.get("curePoorAmount"));
		setText(convertView, R.id.cure_favorite_amount, map.get("cureFavoriteAmount"));

		convertView.findViewById(R.id.cure_good_button).setTag(id);
		convertView.findViewById(R.id.cure_poor_button).setTag(id);
		convertView.findViewById(R.id.cure_favorite_button).setTag(id);
		View share = convertView.findViewById(R.id.cure_share_button);
		share.setTag(id);
		// Visibility is set on every bind because a recycled row keeps whatever the previous row
		// left.
		share.setVisibility(showShare ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.line_cure_item).setVisibility(showBottom ? View.VISIBLE : View.GONE);
		View deleteView = convertView.findViewById(R.id.delete);
		deleteView.setTag(id);
		deleteView.setVisibility(delete ? View.VISIBLE : View.GONE);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.imageview);
		Object path = map.get("imageView");
		if (path != null && !"".equals(path.toString())) {
			ImageLoader.getInstance().displayImage(path.toString(), imageView);
		} else {
			// Cancels any pending load before clearing, so a late image meant for this view's
			// previous row cannot land on a row that has no image.
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}
		// Replaced on every bind and captures this row's map, so a recycled view opens the doctor
		// of the row it currently shows.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (updataInterface != null) {
					updataInterface.update(mContext, (String) map.get("cureExpert"),
							mContext.getString(R.string.app_hospitalNames), (String) map.get("doctorId"));
				}
			}
		});
		return convertView;
	}

	/**
	 * Shows null values as empty text instead of the literal "null".
	 */
	private static void setText(View row, int id, Object value) {
		((TextView) row.findViewById(id)).setText(value == null ? "" : value.toString());
	}
}
