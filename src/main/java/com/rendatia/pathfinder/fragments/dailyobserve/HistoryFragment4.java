/*
 * Shows a second checkup page: heart rhythm and oedema fields picked from option wheels, and six
 * segmented radio groups for heart murmur and abdominal findings. It follows the same flow as
 * HistoryFragment3. The entity arrives in the arguments, and onCreateView finds the views, maps
 * them under their checkup item names and fills them from the entity. populateEntity writes text
 * or checked-button indices back into the entity. The first edit swaps the close button for
 * commit, which sends message 0 to the host DailyObserveHistory's uploadHandler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveHistory;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOHistoryGSON;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveItemModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 *  体检信息记录Fragment4 - 一般检查二
 */
public class HistoryFragment4 extends BaseFragment  implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	/**
	 * Bundle key shared by newInstance and onCreate for the entity argument.
	 */
	private static String ENTITY = "entity";
	/**
	 * As in HistoryFragment3, each instance keeps the entity from its own arguments, and
	 * populateEntity writes into that one.
	 */
	private DOHistoryGSON mEntity;
	private View mView;// 主视图

	// 页面打开所需要的数据

	private Map<String, View> map;
	/**
	 * Option text last picked in a wheel dialog; set by showWheelDialog and the wheel listener,
	 * read by the OK handler of the clicked field.
	 */
	private String mItem = "";
	/**
	 * Wheel options for the rhythm and oedema fields; the chosen string is stored as the field
	 * text, not its index.
	 */
	private String[] historyInfOrhytheartStrArray = {"齐", "不齐", "绝对不齐" };
	private String[] historyInfoOedemaArray = {"无", "单侧", "双侧不对称", "双侧对称" };
	private TextView historyInfoRhytheartText;
	private TextView historyInfoOedemaText;
	private SegmentedRadioGroup historyInfoHeartnoise;
	private SegmentedRadioGroup historyInfoBellyTenderness;
	private SegmentedRadioGroup historyInfoBellyMass;
	private SegmentedRadioGroup historyInfoBellyLiver;
	private SegmentedRadioGroup historyInfoBellySplenomegaly;
	private SegmentedRadioGroup historyInfoBellyShiftingDullness;


	/**
	 * this activity attach with
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * 创建Fragment时传递参数
	 */
	public static HistoryFragment4 newInstance(DOHistoryGSON mEntity) {

		HistoryFragment4 fragment = new HistoryFragment4();

		Bundle args = new Bundle();
		args.putSerializable(ENTITY, mEntity);

		fragment.setArguments(args);

		return fragment;

	}

	/**
	 * fragment Created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Works only when the fragment was made through newInstance; otherwise getArguments() is
		// null.
		mEntity = (DOHistoryGSON) getArguments().getSerializable(ENTITY);
	}

	/**
	 * fragment Create it's view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.history_info4, container, false);

		// initMap needs the views initView found, and populateViews needs the map. Because
		// listeners are attached before values are copied in, checking a saved radio button fires
		// onCheckedChanged and so showCommit.
		initView();

		initMap();
		
		initListener();

		populateViews();

		return mView;
	}

	/**
	 * fragment SaveInstanceState
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
	
	private void initMap() {

		// Keys are the entity's checkup item names and do not overlap HistoryFragment3's, so the
		// two pages split one checkup list by name.
		map = new HashMap<String, View>();
		
		map.put("historyInfoRhytheartText", historyInfoRhytheartText);// --心律
		map.put("historyInfoOedemaText", historyInfoOedemaText);// --水肿
		map.put("historyInfoHeartnoise", historyInfoHeartnoise);// --心脏杂音
		map.put("historyInfoBellyTenderness", historyInfoBellyTenderness);// --腹部压痛
		map.put("historyInfoBellyMass", historyInfoBellyMass);// --腹部包块
		map.put("historyInfoBellyLiver", historyInfoBellyLiver);// --肝脏触诊
		map.put("historyInfoBellySplenomegaly", historyInfoBellySplenomegaly);// --脾大
		map.put("historyInfoBellyShiftingDullness", historyInfoBellyShiftingDullness);// --移动浊音
		

	}
	

	/**
	 * findViewById and initialize
	 */
	private void initView() {

		// Close finishes the host activity.
		mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		mView.findViewById(R.id.fragment_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				// Throws if the host is not a DailyObserveHistory; message 0's effect belongs to
				// its uploadHandler.
				DailyObserveHistory activity = ((DailyObserveHistory) getActivity());
				activity.uploadHandler.sendEmptyMessage(0);
				
			}
		});

		((TextView) mView.findViewById(R.id.fragment_text)).setText("健康记录");

		historyInfoRhytheartText = (TextView) mView.findViewById(R.id.history_info_rhytheart_text);// --心律
		historyInfoOedemaText = (TextView) mView.findViewById(R.id.history_info_oedema_text);// --水肿
		historyInfoHeartnoise = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_heartnoise);// --心脏杂音
		historyInfoBellyTenderness = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_belly_tenderness);// --腹部压痛
		historyInfoBellyMass = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_belly_mass);// --腹部包块
		historyInfoBellyLiver = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_liver);// --肝脏触诊
		historyInfoBellySplenomegaly = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_splenomegaly);// --脾大
		historyInfoBellyShiftingDullness = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_shifting_dullness);// --移动浊音
		
		
		Utils.showHint(getActivity(), mView, mView.findViewById(R.id.fragment_hint),
				R.string.health_record_1_hinttitle, R.string.health_record_4_hint);

	}
	
	private void populateViews() {
		// A null checkup list leaves defaults in place; names missing from map are skipped.
		if (mEntity.getCheckup() != null) {

			for (DailyObserveItemModel itemModel : mEntity.getCheckup()) {

				View v = map.get(itemModel.getItemName());
				if (v != null) {

					// Casts pick the branch, a failed one throwing into the next: the two text
					// fields are handled by the first cast, and the radio groups, not TextViews,
					// fall to the last.
					try {
						((TextView) v).setText(itemModel.getItemValue());

					} catch (Exception e) {
						try {
							((EditText) v).setText(itemModel.getItemValue());
						} catch (Exception e1) {

							// The stored value is a child index string, e.g. "0" checks the first
							// button; negative values change nothing, and the value must parse as
							// an integer.
							SegmentedRadioGroup seg = (SegmentedRadioGroup) v;

							if (Integer.valueOf(itemModel.getItemValue()) >= 0) {
								((RadioButton) seg.getChildAt(Integer.valueOf(itemModel.getItemValue()))).setChecked(true);
							}

						}

					}

				}

			}

		}
	}

	public void populateEntity() {

		// Visits every mapped view in HashMap order; text fields store their current text.
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {

			String key = iterator.next();
			View v = map.get(key);
			try {
				mEntity.addToCheckup(key, ((TextView) v).getText().toString());
			} catch (Exception e) {
				try {
					mEntity.addToCheckup(key, ((EditText) v).getText().toString());
				} catch (Exception e1) {

					// An unchecked group reports -1 and is left out; a checked one stores its
					// button's position, e.g. "2" for the third, matching what populateViews
					// reads.
					SegmentedRadioGroup seg = (SegmentedRadioGroup) v;

					int id = seg.getCheckedRadioButtonId();
					
					if(id>=0){
					
						RadioButton radioButton = (RadioButton) seg.findViewById(id);
						int indexOfChild = seg.indexOfChild(radioButton);
						
						mEntity.addToCheckup(key, Integer.toString(indexOfChild));
					
					}

				}

			}
		}

	}

	private void initListener() {

		// The two text fields open wheel dialogs through onClick; the six groups only trigger
		// showCommit through onCheckedChanged.
		historyInfoRhytheartText.setOnClickListener(this);// --心律
		historyInfoOedemaText.setOnClickListener(this);// --水肿
		historyInfoHeartnoise.setOnCheckedChangeListener(this);// --心脏杂音
		historyInfoBellyTenderness.setOnCheckedChangeListener(this);// --腹部压痛
		historyInfoBellyMass.setOnCheckedChangeListener(this);// --腹部包块
		historyInfoBellyLiver.setOnCheckedChangeListener(this);// --肝脏触诊
		historyInfoBellySplenomegaly.setOnCheckedChangeListener(this);// --脾大
		historyInfoBellyShiftingDullness.setOnCheckedChangeListener(this);// --移动浊音

	}

	@Override
	public void onClick(View v) {

		// Every click reveals the commit button before handling the field.
		showCommit();
		
		// mItem briefly holds the current text until showWheelDialog replaces it with the wheel's
		// starting item.
		if (v instanceof TextView) {
			mItem = ((TextView) v).getText().toString();
		}
		
		switch (v.getId()) {

		case R.id.history_info_rhytheart_text:// --心律
		{

			showWheelDialog(historyInfOrhytheartStrArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Uses mItem as it stands when OK is pressed.
					historyInfoRhytheartText.setText(mItem);
				}
			});

		}
			break;
		case R.id.history_info_oedema_text:// --水肿
		{

			showWheelDialog(historyInfoOedemaArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					historyInfoOedemaText.setText(mItem);
				}
			});

		}
			break;
		default:
			break;
		}

	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// showCommit is the only effect for any group; the branches below do nothing further.
		showCommit();
		
		if (historyInfoHeartnoise == group) {//--心脏杂音

		} else if (historyInfoBellyTenderness == group) {//--腹部压痛

		} else if (historyInfoBellyMass == group) {//--腹部包块

		} else if (historyInfoBellyLiver == group) {//--肝脏触诊

		} else if (historyInfoBellySplenomegaly == group) {//--脾大

		} else if (historyInfoBellyShiftingDullness == group) {// --移动浊音

			switch (checkedId) {
			case R.id.history_info_shifting_dullness_yes:

				break;
			}

		} 

	}
	/**
	 * 显示滚轮Dialog
	 * 
	 * @param wheelArray
	 *            滚轮Array
	 * @param mListener
	 *            OnClickListener
	 */
	private void showWheelDialog(String[] wheelArray, DialogInterface.OnClickListener mListener) {
		
		// No parent is given because the dialog attaches the view.
		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(wheelArray));
		wv.setSeletion(2);
		// Starting value for mItem, so OK without scrolling still writes an option; onSelected
		// updates it as the wheel moves. Cancelling leaves the field unchanged.
		mItem = wv.getSeletedItem();
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
			}
		});

		new AlertDialog.Builder(getActivity()).setTitle("请在以下选项中选择").setView(outerView)
				.setPositiveButton("OK", mListener).show();

	}
	
	private void showCommit(){
		// Only the first call changes anything; afterwards commit stays visible and close stays
		// hidden.
		if(mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE){
			mView.findViewById(R.id.fragment_commit).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}

}
