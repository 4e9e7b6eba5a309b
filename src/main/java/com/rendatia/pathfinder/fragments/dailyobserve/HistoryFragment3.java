/*
 * Shows one page of a checkup record form: four text fields filled from option wheels, a
 * heart-rate field tied to a range bar, and two segmented radio groups. The entity given to
 * newInstance travels through the fragment arguments. onCreateView finds the views, maps each one
 * under the item name used in the entity's checkup list, and copies saved values into them.
 * populateEntity runs the other way, writing each view's text or checked-button index back into
 * the entity. The first edit swaps the close button for a commit button, whose click sends message
 * 0 to the host DailyObserveHistory's uploadHandler.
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
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 体检信息记录Fragment3 - 一般检查一
 */
public class HistoryFragment3 extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Bundle key shared by newInstance and onCreate for the entity argument.
	 */
	private static String ENTITY = "entity";
	/**
	 * Each instance keeps the entity from its own arguments, and populateEntity writes into it.
	 */
	private DOHistoryGSON mEntity;
	private View mView;// 主视图

	// 页面打开所需要的数据

	private Map<String, View> map;
	/**
	 * Option text last picked in a wheel dialog; showWheelDialog and the wheel listener write it,
	 * and the dialog's OK handler copies it into the clicked field.
	 */
	private String mItem = "";
	/**
	 * Option lists for the four wheel dialogs; the chosen string itself, not its index, is what
	 * lands in the field and later in the entity.
	 */
	private String[] historyInfoSkinStrArray = { "正常", "潮红", "苍白", "发绀", "黄染", "色素沉着", "其他" };
	private String[] historyInfoScleraArray = { "正常", "黄染", "充血", "其他" };
	private String[] historyInfoLymphStrArray = { "未触及", "锁骨上", "腋窝", "其他" };
	private String[] historyInfoRaleStrArray = { "无", "干啰音", "湿啰音", "其他" };
	private TextView historyInfoSkinText;
	private TextView historyInfoScleraText;
	private TextView historyInfoLymphText;
	private TextView historyInfoRaleText;
	private EditText historyInfoHeartrateEdit;
	private RangeBar historyInfoHeartrateBar;
	private SegmentedRadioGroup historyInfoBarrelchest;
	private SegmentedRadioGroup historyInfoBreathsounds;
	private Map<String, RangeBar> barMap;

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
	public static HistoryFragment3 newInstance(DOHistoryGSON mEntity) {

		HistoryFragment3 fragment = new HistoryFragment3();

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
		// getArguments() is non-null only when the fragment was made through newInstance, so
		// creating it any other way fails here.
		mEntity = (DOHistoryGSON) getArguments().getSerializable(ENTITY);
	}

	/**
	 * fragment Create it's view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.history_info3, container, false);

		// Order matters: initMap stores the view references that initView finds, and populateViews
		// looks views up in that map. Listeners are attached before saved values are copied in, so
		// checking a saved radio button fires onCheckedChanged and with it showCommit.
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

		// Keys are the item names stored in the entity's checkup list; none of them appear in
		// HistoryFragment4's map, so each page reads and writes only its own items.
		map = new HashMap<String, View>();
		map.put("historyInfoSkinText", historyInfoSkinText);// --皮肤
		map.put("historyInfoScleraText", historyInfoScleraText);// --巩膜
		map.put("historyInfoLymphText", historyInfoLymphText);// --淋巴结
		map.put("historyInfoRaleText", historyInfoRaleText);// --啰音
		map.put("historyInfoHeartrateEdit", historyInfoHeartrateEdit);// --心率
		map.put("historyInfoBarrelchest", historyInfoBarrelchest);// --桶状胸
		map.put("historyInfoBreathsounds", historyInfoBreathsounds);// --呼吸音

		barMap = new HashMap<String, RangeBar>();
		barMap.put("historyInfoHeartrateEdit", historyInfoHeartrateBar);

	}

	/**
	 * findViewById and initialize
	 */
	private void initView() {

		// Close finishes the whole host activity, not just this page.
		mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getActivity().finish();
			}
		});

		mView.findViewById(R.id.fragment_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The host must be a DailyObserveHistory or this cast throws; what message 0 does
				// is decided by its uploadHandler.
				DailyObserveHistory activity = ((DailyObserveHistory) getActivity());
				activity.uploadHandler.sendEmptyMessage(0);

			}
		});

		((TextView) mView.findViewById(R.id.fragment_text)).setText("健康记录");

		historyInfoSkinText = (TextView) mView.findViewById(R.id.history_info_skin);// --皮肤
		historyInfoScleraText = (TextView) mView.findViewById(R.id.history_info_sclera);// --巩膜
		historyInfoLymphText = (TextView) mView.findViewById(R.id.history_info_lymph);// --淋巴结
		historyInfoRaleText = (TextView) mView.findViewById(R.id.history_info_rale_text);// --啰音
		historyInfoHeartrateEdit = (EditText) mView.findViewById(R.id.history_info_heartrate_edit);// --心率
		historyInfoHeartrateBar = (RangeBar) mView.findViewById(R.id.history_info_heartrate_bar);// --心率
		historyInfoHeartrateBar.setmLeft_Thumb_On(false);
		historyInfoHeartrateBar.setTickCount(500);
		mView.findViewById(R.id.history_info_correct_lefteye_min).setOnClickListener(this);
		mView.findViewById(R.id.history_info_correct_lefteye_add).setOnClickListener(this);
		// Seeds the field from the bar's starting right thumb so both show the same number before
		// any saved value is applied.
		historyInfoHeartrateEdit.setText(historyInfoHeartrateBar.getRightIndex()+"");
		historyInfoBarrelchest = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_barrelchest);// --桶状胸
		historyInfoBreathsounds = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_breathsounds);// --呼吸音

		Utils.showHint(getActivity(), mView, mView.findViewById(R.id.fragment_hint),
				R.string.health_record_1_hinttitle, R.string.health_record_3_hint);

	}

	private void populateViews() {
		// A null checkup list leaves every view at its layout default; item names with no entry in
		// map are skipped.
		if (mEntity.getCheckup() != null) {

			for (DailyObserveItemModel itemModel : mEntity.getCheckup()) {

				View v = map.get(itemModel.getItemName());
				if (v != null) {

					// The kind of view is found by trying casts in turn: a failed cast throws
					// ClassCastException into the next branch, and the radio groups, which are not
					// TextViews, end in the last one.
					try {
						((TextView) v).setText(itemModel.getItemValue());

					} catch (Exception e) {
						try {
							((EditText) v).setText(itemModel.getItemValue());
							if(itemModel.getItemName().equals("historyInfoHeartrateEdit")){
								historyInfoHeartrateBar.setThumbIndices(0,Integer.valueOf(itemModel.getItemValue()));
							}
						} catch (Exception e1) {

							// For a radio group the stored value is a child index as a string,
							// e.g. "1" checks the second button; a negative value leaves the group
							// unchanged. The value must parse as an integer.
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

		// Walks every mapped view in HashMap order, so items are added in no fixed sequence; text
		// fields store their current text.
		for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {

			String key = iterator.next();
			View v = map.get(key);
			try {
				mEntity.addToCheckup(key, ((TextView) v).getText().toString());
			} catch (Exception e) {
				try {
					mEntity.addToCheckup(key, ((EditText) v).getText().toString());
				} catch (Exception e1) {

					// getCheckedRadioButtonId returns -1 when nothing is checked, so an untouched
					// group adds nothing. Otherwise the checked button's position is stored, e.g.
					// the second button gives "1", the same form populateViews reads back.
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
		
		// Dragging the bar writes the right thumb index into the field as text, and that text is
		// what populateEntity saves.
		historyInfoHeartrateBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				historyInfoHeartrateEdit.setText(rightThumbIndex+"");
				
			}
		});
		
		
		historyInfoSkinText.setOnClickListener(this);// --皮肤
		historyInfoScleraText.setOnClickListener(this);// --巩膜
		historyInfoLymphText.setOnClickListener(this);// --淋巴结
		historyInfoRaleText.setOnClickListener(this);// --啰音
		// These calls replace the listeners initView set on the same two views with this fragment.
		mView.findViewById(R.id.history_info_correct_lefteye_min).setOnClickListener(this);
		mView.findViewById(R.id.history_info_correct_lefteye_add).setOnClickListener(this);
		historyInfoBarrelchest.setOnCheckedChangeListener(this);// --桶状胸
		historyInfoBreathsounds.setOnCheckedChangeListener(this);// --呼吸音

	}


	@Override
	public void onClick(View v) {

		// Any click, including on the two buttons whose cases below do nothing, reveals the commit
		// button first.
		showCommit();

		// mItem first takes the field's current text; showWheelDialog then overwrites it with the
		// wheel's starting item.
		if (v instanceof TextView) {
			mItem = ((TextView) v).getText().toString();
		}

		switch (v.getId()) {
		
		case R.id.history_info_correct_lefteye_min:
		{
			
		}
		break;
		case R.id.history_info_correct_lefteye_add:
		{
			
		}
		break;
		
		case R.id.history_info_skin:// --皮肤
		{

			showWheelDialog(historyInfoSkinStrArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// mItem is read when OK is pressed, so the field gets whatever the wheel last
					// reported.
					historyInfoSkinText.setText(mItem);
				}
			});

		}
			break;
		case R.id.history_info_sclera:// --巩膜
		{

			showWheelDialog(historyInfoScleraArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					historyInfoScleraText.setText(mItem);
				}
			});

		}
			break;
		case R.id.history_info_lymph:// --淋巴结
		{

			showWheelDialog(historyInfoLymphStrArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					historyInfoLymphText.setText(mItem);
				}
			});

		}
			break;
		case R.id.history_info_rale_text:// --啰音
		{

			showWheelDialog(historyInfoRaleStrArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					historyInfoRaleText.setText(mItem);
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

		// For every group the only effect is showCommit; the branches below do nothing further.
		showCommit();

		if (historyInfoBarrelchest == group) {// --桶状胸

		} else if (historyInfoBreathsounds == group) {// --呼吸音

			switch (checkedId) {
			case R.id.history_info_breathsounds_normal:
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

		// Inflated with no parent because AlertDialog.setView attaches it.
		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(wheelArray));
		wv.setSeletion(2);
		// Seeding mItem from the wheel's starting selection means OK without scrolling still
		// writes an option; onSelected keeps it current while the wheel moves. Dismissing the
		// dialog without OK leaves the field unchanged.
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

	private void showCommit() {
		// After the first call the commit button is visible, so later calls skip this block, and
		// the close button stays hidden from then on.
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}

}
