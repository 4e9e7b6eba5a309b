/*
 * Binds a list of DiagnoseInfoTemp records to the rows of a ListView. Each row shows the doctor's
 * name, the department with a department icon, the hospital, the illness name, its classification
 * and a possibility value. getView inflates a row once, caches its child views in a ViewHolder
 * stored as the row's tag, and on later calls refills the recycled row from the record at the
 * given position. refresh and refreshOne replace the backing list or one entry, then call
 * notifyDataSetChanged so the ListView calls getView again. A feedback dialog path maps a clicked
 * row to its record through listView and passes the typed text to the activity's saveFeedback.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.diagnose.entity.DiagnoseInfoTemp;
import cn.bh.test.diagnose.entity.SymptomInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.DepartmentUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Registers itself as the click listener of each row's feedback and identify buttons and of the
 * six underlined labels.
 */
public class DiagnoseListTempAdapter extends BaseAdapter implements View.OnClickListener{
	/**
	 * Activity that owns the list; it builds the feedback dialog, shows toasts and receives saved
	 * feedback through saveFeedback.
	 */
	private GuidePatientQueryActivity fragment;
	
	/**
	 * Application context taken from the activity in the constructor; it is used to inflate rows,
	 * load drawables and build the DataRequest.
	 */
	private Context mContext;
	/**
	 * Backing list read directly by getCount, getItem and getView; refresh swaps the reference and
	 * refreshOne edits entries in place, so this list is shared with the caller that passed it.
	 */
	private List<DiagnoseInfoTemp> data;
	private LayoutInflater inflater;
	/**
	 * Used to map a clicked child view back to its adapter position in showFeedbackDialog.
	 */
	private ListView listView;
	private int currentIndex;
	/**
	 * Record for the row whose feedback dialog was last opened; the dialog's OK listener reads
	 * this field when the button is pressed, not a value captured when the dialog opened.
	 */
	private DiagnoseInfoTemp currentInfo;
	private LinearLayout mLayout;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Overwritten with the record for the row being bound on every getView call.
	 */
	private DiagnoseInfoTemp info;
	
	private ViewGroup rootView;
	
	private DataRequest request;
	

	
	/**
	 * Stores the collaborators and prepares image decoding. RGB_565 uses two bytes per pixel
	 * instead of four for ARGB_8888, and inSampleSize 2 halves width and height, so an 800x600
	 * image decodes to 400x300, a quarter of the pixels.
	 */
	public DiagnoseListTempAdapter(GuidePatientQueryActivity fragment, 
			ViewGroup rootView, ListView listView,
            List<DiagnoseInfoTemp> data) {
		this.data = data;
		this.listView = listView;
		this.rootView = rootView;
		this.fragment = fragment;
		mContext = fragment.getApplicationContext();
		inflater = LayoutInflater.from(mContext);
		request = new DataRequest(mContext);
		imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;



		// The same placeholder drawable stands in while loading, for an empty URI and on failure;
		// images skip the memory cache, are written to the disc cache, and loading starts after a
		// 200 ms delay.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.empty_photo)
		.showImageForEmptyUri(R.drawable.empty_photo) 
		.showImageOnFail(R.drawable.empty_photo) 
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(false)// 不缓存至内存
		.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
		.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot rather than the record across
		// refreshes.
		return position;
	}

	/**
	 * Binds the record at position into a row, inflating a new row only when the ListView offers
	 * no recycled convertView; data is indexed without a null or range check, so position must be
	 * valid for it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TextView doctorNameView;
		TextView deptView;
		TextView hospitalNameView;
		Button feedbackButton;
		TextView diseaseNameView;
		TextView diseaseTypeView;
		TextView systemView;
		TextView allFactorView;
		TextView allFactorMatchView;
		TextView allFeatureView;
		TextView allFeatureMatchView;
		TextView allHistoryView;
		TextView allHistoryMatchView;
		TextView allItemView;
		TextView allItemMatchView;
		TextView allProcessView;
		TextView allProcessMatchView;
		TextView allSymptomView;
		TextView allSymptomMatchView;
		TextView possibilityView;
		TextView mustView;
		TextView goldStandardView;
		LinearLayout linerlayout1;
		LinearLayout linerlayout2;
		TextView timelessAreaView;

		Button identifyButton;
		info = data.get(position);
		// On a row's first use, every child view is looked up once, the six labels are underlined
		// and this adapter is set as their listener; recycled rows keep these settings, so the
		// else branch only reads the cached views.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.diagnose_query_list_item_temp, null);
			//初始化控件ID  
			doctorNameView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_doctor_name);
			deptView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_dept_name);
			hospitalNameView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_hospital);
			feedbackButton = (Button) convertView.findViewById(R.id.diagnose_feedback_btn);



			final ImageView doctorDepatrImg = (ImageView) convertView.findViewById(R.id.diagnose_listview_item_depatementImg);
			diseaseNameView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_disease_name);
			
			diseaseTypeView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_disease_type);
			systemView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_system);
			allFactorView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_factor);
			

			allFactorMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_factor_match);

			allFeatureView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_feathur);
			allFeatureMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_feathur_match);
			allHistoryView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_history);
			allHistoryMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_history_match);
			allItemView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_check_item);
			allItemMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_check_item_match);
			allProcessView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_process);
			allProcessMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_process_match);
			allSymptomView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_symptom);
			allSymptomMatchView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_all_symptom_match);
			possibilityView = (TextView) convertView.findViewById(R.id.diagnose_listview_item_possibility);
			goldStandardView =  (TextView) convertView.findViewById(R.id.diagnose_listview_item_gold_standard);
			linerlayout1 =  (LinearLayout) convertView.findViewById(R.id.linerlayout1);
			linerlayout2 = (LinearLayout) convertView.findViewById(R.id.linerlayout2);
			mustView =  (TextView) convertView.findViewById(R.id.diagnose_listview_item_must);
			timelessAreaView =  (TextView) convertView.findViewById(R.id.diagnose_listview_item_timeless_area);
			
			identifyButton = (Button) convertView.findViewById(R.id.diagnose_identify_btn);
			
			// setFlags replaces the paint's whole flag set with the underline flag alone rather
			// than adding it to flags already set.
			allFactorView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			allFeatureView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			allHistoryView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			allItemView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			allProcessView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			allSymptomView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			
			// All eight views share this adapter as listener, so onClick is the single entry point
			// for every one of them.
			feedbackButton.setOnClickListener(this);
			allFactorView.setOnClickListener(this);
			allFeatureView.setOnClickListener(this);
			allHistoryView.setOnClickListener(this);
			allItemView.setOnClickListener(this);
			allProcessView.setOnClickListener(this);
			allSymptomView.setOnClickListener(this);
			identifyButton.setOnClickListener(this);
			
			holder = new ViewHolder();  
			holder.doctorNameView = doctorNameView;
			holder.doctorDepartImg = doctorDepatrImg;
			holder.deptView = deptView;
			holder.hospitalNameView = hospitalNameView;
			holder.feedbackButton = feedbackButton;
			holder.diseaseNameView = diseaseNameView;
			holder.diseaseTypeView = diseaseTypeView;
			holder.systemView = systemView;
			
			
			holder.allFactorMatchView = allFactorMatchView;
			holder.allFactorView = allFactorView;

			
			holder.allFeatureMatchView = allFeatureMatchView;
			holder.allFeatureView = allFeatureView;

			
			holder.allHistoryMatchView = allHistoryMatchView;
			holder.allHistoryView = allHistoryView;

			
			holder.allItemMatchView = allItemMatchView;
			holder.allItemView = allItemView;

			
			holder.allProcessMatchView = allProcessMatchView;
			holder.allProcessView = allProcessView;

			
			holder.allSymptomMatchView = allSymptomMatchView;
			holder.allSymptomView = allSymptomView;
			holder.possibilityView = possibilityView;
			holder.mustView = mustView;
			holder.goldStandardView = goldStandardView;
			
			holder.linerlayout1 = linerlayout1;
			holder.linerlayout2 = linerlayout2;
	        holder.timelessAreaView = timelessAreaView; 

	        holder.identifyButton = identifyButton; 
	        
	        // The tag carries the holder so the recycled path below can skip findViewById.
	        convertView.setTag(holder);//绑定ViewHolder对象  
		}else{
			holder = (ViewHolder)convertView.getTag();//取出ViewHolder对象	
			
			doctorNameView = holder.doctorNameView;
			ImageView doctorDepartImg = holder.doctorDepartImg;
			deptView = holder.deptView;
			hospitalNameView = holder.hospitalNameView;
			feedbackButton = holder.feedbackButton;
			diseaseNameView = holder.diseaseNameView;
			diseaseTypeView = holder.diseaseTypeView;
			systemView = holder.systemView;
			allSymptomView = holder.allSymptomView;
			allSymptomMatchView = holder.allSymptomMatchView;
			allFeatureView = holder.allFeatureView;
			allFeatureMatchView = holder.allFeatureMatchView;
			allProcessView = holder.allProcessView;
			allProcessMatchView = holder.allProcessMatchView;
			allHistoryView = holder.allHistoryView;
			allHistoryMatchView = holder.allHistoryMatchView;
			allFactorView = holder.allFactorView;
			allFactorMatchView = holder.allFactorMatchView;
			allItemView = holder.allItemView;
			allItemMatchView = holder.allItemMatchView;
			possibilityView = holder.possibilityView;
			mustView = holder.mustView;
			goldStandardView = holder.goldStandardView;
			linerlayout1 = holder.linerlayout1;
			linerlayout2 = holder.linerlayout2;
	        timelessAreaView = holder.timelessAreaView; 

	        identifyButton = holder.identifyButton; 
		}
		
	
		// Looked up on every bind, recycled or not, because the holder does not cache this layout.
		mLayout=(LinearLayout)convertView.findViewById(R.id.guide_patient_doctor);
		
		 
		doctorNameView.setText(info.getDoctorName());
		deptView.setText(info.getDoctorDepart());
		hospitalNameView.setText(info.getDoctorHospital());
    	// getGoalValue maps the department name to a drawable id and returns -1 when it has none;
    	// -1 falls back to a default background so getDrawable is never given -1.
    	int id = DepartmentUtils.getGoalValue(info.getDoctorDepart());
    	if (id == -1) {	id = R.drawable.ui_self_exam_no_bg; }
        // Goes through the holder because the image view local to each branch is out of scope
        // here; the holder is filled in both branches.
        holder.doctorDepartImg.setImageDrawable(mContext.getResources().getDrawable(id));
        
        diseaseNameView.setText(info.getIllName());
        // An empty classification shows a placeholder word instead of a blank; a null one does not
        // equal the empty string and goes to setText as it is.
        if(!"".equals(info.getClassification()))
        	{diseaseTypeView.setText(info.getClassification());
        }else{
        	diseaseTypeView.setText("无");
        }


      //可能性
        possibilityView.setText(info.getPossibility());
        
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
	}
	
	/**
	 * Swaps in the given list by reference and asks the ListView to rebind; passing null yields
	 * zero rows through getCount.
	 */
	public void refresh(List<DiagnoseInfoTemp> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * 反馈意见弹框
	 * @param v
	 */
	private void showFeedbackDialog(View v) {
		// The clicked view must sit two levels below a row that is currently attached to listView,
		// so getPositionForView returns a valid index into data.
		View item = (View)v.getParent().getParent();
		final int position = listView.getPositionForView(item);
		currentInfo = data.get(position);
		// The activity is passed rather than the application context because the dialog needs a
		// window to attach to.
		FeedbackAlert alert = new FeedbackAlert(fragment, "反馈意见", 
				"保存", "取消", currentInfo.getDoctorUid());
		alert.setOKListener(new FeedbackAlert.OnOKClickListener() {
			@Override
			public void click(FeedbackAlert alert) {
				// Empty input leaves the dialog open and shows a toast; otherwise the record id is
				// turned into a string and sent to the activity with the ill name, doctor uid and
				// text, and only after that is the dialog closed.
				String content = alert.content.getText().toString() + "";
				if("".equals(content)) {
					Toast.makeText(fragment.getApplicationContext(), "请填写反馈意见", 
							Toast.LENGTH_SHORT).show();
				} else {
					fragment.saveFeedback(new StringBuilder(
							String.valueOf(currentInfo.getId())).toString(),
							currentInfo.getIllName(),
							currentInfo.getDoctorUid(), 
							content);
					alert.dismiss();
				}
			}
		});
		alert.setCancelListener(new FeedbackAlert.OnCancelClickListener() {
			@Override
			public void click(FeedbackAlert alert) {
				alert.dismiss();
			}
		});
		alert.show();
	}
	/**
	 * Colours the first run of digits in the view's text red unless that number is zero. For
	 * "Matched 12 of 30" the scan sets start to 8 and stops at the space at 10, so "12" turns red;
	 * for "0 items" the run parses to 0 and the text is set back unchanged. Empty text leaves the
	 * view untouched, and a digit run too long for an int makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	public void changeNumberColorToRed(TextView tv) {
		String text = tv.getText().toString();
		if(!"".equals(text)) {
			int start = -1, end = -1;
			char[] ch = text.toCharArray();
			for (int i = 0; i < ch.length; i++) {
				// start stays -1 until the first digit; after that the first non-digit marks the
				// exclusive end and stops the scan.
				if(start == -1) {
					if(Character.isDigit(ch[i])) {
						start = i;
					}
				} else {
					if(!Character.isDigit(ch[i])) {
						end = i;
						break;
					}
				}
			}
			// 数字位于末尾时一直取到结尾
			if(start != -1 && end == -1) {
				end = ch.length;
			}
			if(start != -1) {
				if(Integer.parseInt(text.substring(start, end)) == 0) {
					tv.setText(text);
					return;
				}
				SpannableString sp = new SpannableString(text);
				sp.setSpan(new ForegroundColorSpan(Color.RED), start, end, 
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				tv.setText(sp);
				return;
			} 
			// No digit was found, so the text is set back as plain text.
			tv.setText(text);
		}
	}

	/**
	 * Per-row cache of child views, created once when a row is inflated and kept as that row's
	 * tag.
	 */
	class ViewHolder{
		TextView doctorNameView;
		ImageView doctorDepartImg;
		TextView deptView;
		TextView hospitalNameView;
		Button feedbackButton;
		TextView diseaseNameView;
		TextView diseaseTypeView;
		TextView systemView;
		TextView allFactorView;
		TextView allFactorMatchView;
		TextView allFeatureView;
		TextView allFeatureMatchView;
		TextView allHistoryView;
		TextView allHistoryMatchView;
		TextView allItemView;
		TextView allItemMatchView;
		TextView allProcessView;
		TextView allProcessMatchView;
		TextView allSymptomView;
		TextView allSymptomMatchView;
		TextView possibilityView;
		TextView mustView;
		TextView goldStandardView;
		LinearLayout linerlayout1;
		LinearLayout linerlayout2;
        TextView timelessAreaView;
        Button identifyButton;
	}
	/**
	 * 现病症状包含检查
	 * @param symptomInfo
	 * @param list
	 * @return
	 */
	private boolean containsItem(SymptomInfo symptomInfo, List<SymptomInfo> list) {
		// Linear scan comparing names with equals; an empty list gives false, and entries in list
		// need non-null names because getName() is called on them.
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).getName().equals(symptomInfo.getName())) {
				return true;
			}
		}
		return false;
	}


	
	/**
	 * 刷新一条病症
	 * @param newInfo
	 */
	public void refreshOne(DiagnoseInfoTemp newInfo) {
		// Replaces the first entry whose ill name and classification both equal those of newInfo
		// and keeps its position; if no entry matches, the list stays as it is but
		// notifyDataSetChanged still runs. Stored entries need non-null ill names and
		// classifications because equals is called on them.
		for (int i = 0; i < data.size(); i++) {
			if(data.get(i).getIllName().equals(newInfo.getIllName()) &&
					data.get(i).getClassification().equals(newInfo.getClassification())) {
				data.set(i, newInfo);
				break;
			}
		}
		notifyDataSetChanged();
	}
}
