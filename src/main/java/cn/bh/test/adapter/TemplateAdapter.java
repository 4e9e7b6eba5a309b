/*
 * Lists care templates with title, doctor name, title and department, use, up, down and collect
 * counts, and a picture loaded through the shared ImageLoader. Each bind tags the three count
 * buttons with the template id and gives the picture a click listener holding that template. That
 * listener forwards doctor name, hospital and id to the callback set by setUpdataInterface.
 * updateCount raises one template's use count and redraws the list.
 */
package cn.bh.test.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.expert.Template;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TemplateAdapter extends BaseAdapter {
	private List<Template> dataExpert;
	private LayoutInflater inflater;
	/**
	 * Record bound by the latest getView call, or the one last changed by updateCount; any later
	 * call overwrites it.
	 */
	private Template currentExpert;
	private Context mContext;
	/**
	 * Must be set through setUpdataInterface before the first picture click, since loadData calls
	 * it without a check.
	 */
	private OnCureHealthUpdataInterface onCureHealthUpdataInterface;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public TemplateAdapter(Context applicationContext, List<Template> tempEnties) {
		mContext = applicationContext;
		dataExpert = tempEnties;
		inflater = LayoutInflater.from(mContext);
		initLoader();
	}

	public void refresh(List<Template> dataExpert) {
		// The toast only informs; the list is still replaced, and a null list makes getCount
		// return zero.
		if (dataExpert == null || dataExpert.size() == 0) {
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		this.dataExpert = dataExpert;
		notifyDataSetChanged();
	}

	public void setUpdataInterface(
			OnCureHealthUpdataInterface onCureHealthUpdataInterface) {
		this.onCureHealthUpdataInterface = onCureHealthUpdataInterface;
	}

	@Override
	public int getCount() {
		return (dataExpert == null) ? 0 : dataExpert.size();
	}

	@Override
	public Object getItem(int position) {
		return (dataExpert == null) ? null : dataExpert.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		currentExpert = dataExpert.get(position);
		if (convertView == null) {
			Log.i("null", " " + position);
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.cure_item,
					null);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageview);
			viewHolder.cureName = (TextView) convertView.findViewById(R.id.cure_name);
			viewHolder.cureExpert = (TextView) convertView
					.findViewById(R.id.cure_expert);
			viewHolder.cureExpertTitle = (TextView) convertView
					.findViewById(R.id.cure_expert_title);
			viewHolder.cureExpertDepart = (TextView) convertView
					.findViewById(R.id.cure_expert_depart);
			viewHolder.cureUseAccount = (TextView) convertView
					.findViewById(R.id.cure_use_account);
			viewHolder.cureGoodAmount = (TextView) convertView
					.findViewById(R.id.cure_good_amount);
			viewHolder.curePoorAmount = (TextView) convertView
					.findViewById(R.id.cure_poor_amount);
			viewHolder.cureFavoriteAmount = (TextView) convertView
					.findViewById(R.id.cure_favorite_amount);
			viewHolder.cureGoodAmountButton = (LinearLayout) convertView
					.findViewById(R.id.cure_good_button);
			viewHolder.curePoorAmountButton = (LinearLayout) convertView
					.findViewById(R.id.cure_poor_button);
			viewHolder.cureFavoriteAmountButton = (LinearLayout) convertView
					.findViewById(R.id.cure_favorite_button);
			viewHolder.item_info = (LinearLayout) convertView
					.findViewById(R.id.line_cure_item);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.tvLetterLine = (TextView) convertView
					.findViewById(R.id.catalog_tag_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.cureName.setText(currentExpert.getTitle());

		viewHolder.cureExpert.setText(currentExpert.getDoctorName());
		viewHolder.cureExpertTitle.setText(currentExpert.getDoctorLevel());
		viewHolder.cureExpertDepart.setText(currentExpert.getDoctorDepartment());
		viewHolder.cureUseAccount.setText(currentExpert.getUseCount());
		viewHolder.cureGoodAmount.setText(currentExpert.getUpCount());
		viewHolder.curePoorAmount.setText(currentExpert.getDownCount());
		viewHolder.cureFavoriteAmount.setText(currentExpert.getCollectCount());
		imageLoader.displayImage(currentExpert.getImagepath(),
				viewHolder.imageView, options);

		// The tag carries the template id so a click handler on these buttons can tell which
		// template its row shows; a recycled row gets the new id here.
		viewHolder.cureGoodAmountButton.setTag(currentExpert.getId());
		viewHolder.curePoorAmountButton.setTag(currentExpert.getId());
		viewHolder.cureFavoriteAmountButton.setTag(currentExpert.getId());
		// A fresh listener is set on every bind and replaces the one from the row's previous
		// template, so a click on a recycled row reports the template it now shows.
		viewHolder.imageView
				.setOnClickListener(new lvButtonListener(currentExpert));
		return convertView;
	}

	/**
	 * Holds the template object itself rather than an index, so what it reports stays the same
	 * even if the list is later replaced.
	 */
	class lvButtonListener implements View.OnClickListener {
		private Template position;

		lvButtonListener(Template pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			loadData(mContext, position.getDoctorName(),
					position.getDoctorHospital(), position.getDoctorId());
		}
	}

	/**
	 * Passes the arguments straight to the registered callback; the name and hospital come from
	 * the clicked template.
	 */
	public void loadData(Context ctx, final String name, final String hospital,
			final String doctorId) {
		onCureHealthUpdataInterface.update(ctx, name, hospital, doctorId);
	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		// Same loading setup as in ExpertAdapter: default picture for stub, empty URI and failure,
		// half-size RGB_565 decoding, disk cache on, memory cache off, and a 200 ms delay before
		// each load.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.expert_default)
				.showImageForEmptyUri(R.drawable.expert_default)
				.showImageOnFail(R.drawable.expert_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.build();
	}

	/**
	 * Returns the char code of the first sort letter as stored, so sort letters must be non-null
	 * and non-empty.
	 */
	public int getSectionForPosition(int position) {
		return dataExpert.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan that compares each entry's upper-cased first sort letter with section and
	 * returns the first matching index, or -1. For sort letters "a", "B", section 66 returns 1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataExpert.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Trims str and upper-cases its first character: " x" gives "X" and "9" gives "#"; an empty or
	 * all-space str makes substring throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	class ViewHolder {
		ImageView imageView;
		LinearLayout item_info;
		TextView cureName;
		TextView cureExpert;
		TextView cureExpertTitle;
		TextView cureExpertDepart;
		TextView cureUseAccount;
		TextView cureGoodAmount;
		TextView curePoorAmount;
		TextView cureFavoriteAmount;
		LinearLayout cureGoodAmountButton;
		LinearLayout curePoorAmountButton;
		LinearLayout cureFavoriteAmountButton;
		TextView tvLetter;
		TextView tvLetterLine;
		ImageView deleteIV;
	}

	/**
	 * position is one above the list index, so updateCount(3) changes the template at index 2. The
	 * use count must parse as a decimal int, or Integer.valueOf throws NumberFormatException. For
	 * example, "41" becomes "42", which is stored back on the same object before the list is
	 * redrawn.
	 */
	public void updateCount(int position) {
		currentExpert = dataExpert.get(position - 1);
		Integer integer = Integer.valueOf(currentExpert.getUseCount());
		integer = integer + 1;
		currentExpert.setUseCount("" + integer);
		notifyDataSetChanged();
	}

}
