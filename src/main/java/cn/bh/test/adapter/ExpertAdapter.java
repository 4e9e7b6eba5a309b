/*
 * Lists experts with photo, name, title and department, optionally grouped under letter headers.
 * The order string picks the mode: exactly "Order" hides every header, while any other value, null
 * included, shows a header on the first row whose sort letters start with each upper-cased letter.
 * getView finds that row by mapping its position to a section code with getSectionForPosition and
 * back to the first matching position with getPositionForSection. Photos load asynchronously
 * through the shared ImageLoader, using options built once in initLoader.
 */
package cn.bh.test.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ExpertAdapter extends BaseAdapter {
	private List<ExpertEntity> dataExpert;
	private LayoutInflater inflater;
	/**
	 * Record of the row being bound; its sort letters supply the header text. Overwritten on each
	 * getView call.
	 */
	private ExpertEntity currentExpert;
	private Context mContext;
	/**
	 * The constructor replaces this default with its own argument.
	 */
	private String order = "Order";

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public ExpertAdapter(Context applicationContext, List<ExpertEntity> expertEnties, String order) {
		mContext = applicationContext;
		dataExpert = expertEnties;
		inflater = LayoutInflater.from(mContext);
		this.order = order;
		initLoader();
	}

	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		// Decoding at inSampleSize 2 yields half the width and half the height, a quarter of the
		// pixels, and RGB_565 uses two bytes per pixel instead of four.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;
		// Stub, empty-URI and failure cases all show the same default picture; decoded images are
		// kept out of the memory cache but stored on disk, and each load starts after a 200 ms
		// delay.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.expert_default)
				.showImageForEmptyUri(R.drawable.expert_default)
				.showImageOnFail(R.drawable.expert_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.build();
	}

	public void refresh(List<ExpertEntity> dataExpert) {
		// The toast only informs; the list is still replaced, and a null list makes getCount
		// return zero.
		if (dataExpert == null || dataExpert.size() == 0) {
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		this.dataExpert = dataExpert;
		notifyDataSetChanged();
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
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.expert_list_item, null);
			viewHolder.expertImage = (ImageView) convertView
					.findViewById(R.id.expert_doctor_photo);
			viewHolder.expertName = (TextView) convertView
					.findViewById(R.id.expert_doctor_name);
			viewHolder.expertLevel = (TextView) convertView
					.findViewById(R.id.expert_doctor_level);
			viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.department = (TextView) convertView.findViewById(R.id.expert_doctor_department);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(dataExpert.get(position).getImagepath(),
				viewHolder.expertImage, options);
		String name = dataExpert.get(position).getFullname();
		viewHolder.expertName.setText(name);
		viewHolder.expertLevel.setText(dataExpert.get(position).getTitle());
		viewHolder.department.setText(dataExpert.get(position).getDepartment());
		// Example with sort letters "b", "B", "C": row 0 has section 66, and
		// getPositionForSection(66) returns 0, so it shows header "b" with its case unchanged; row
		// 1 also maps to 0 and hides its header; row 2 has section 67 and shows "C".
		if (order != null && order.equals("Order")){
			viewHolder.tvLetter.setVisibility(View.GONE);
		}else{
			if (dataExpert.get(position).getSortLetters() != null){
				int section = getSectionForPosition(position);
				if(position == getPositionForSection(section)){
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(currentExpert.getSortLetters());
				}else{
					viewHolder.tvLetter.setVisibility(View.GONE);
				}
			}else{
				// Rows with null sort letters never get a header.
				viewHolder.tvLetter.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public int getSectionForPosition(int position) {
		// Returns the character code of the upper-cased first sort letter, so the sort letters
		// must be non-empty.
		return dataExpert.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * Scans from the start, so it costs linear time per call, and every entry up to the match must
	 * have non-null, non-empty sort letters; returns -1 when no entry matches.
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

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	/**
	 * Like refresh, but it also switches the header mode and shows the not-found string resource
	 * for an empty or null list.
	 */
	public void refreash(List<ExpertEntity> experts, String order) {
		if (experts == null || experts.size() == 0) {
			Toast.makeText(mContext, R.string.prj_search_not_found,
					Toast.LENGTH_SHORT).show();
		}
		this.dataExpert = experts;
		this.order = order;
		notifyDataSetChanged();

	}

	class ViewHolder {
		ImageView expertImage;
		TextView expertName;
		TextView expertLevel;
		TextView tvLetter;
		TextView department;
	}
}
