/*
 * Shows a form for drinking details and exposure to harmful substances, read from and written back
 * to a DOLifestyleGSON given to newInstance. onCreateView runs initView, initListener, initMap and
 * populateViews in order, since each step relies on fields the previous one set. mapDrink links
 * item names to two text views filled through a wheel dialog, and mapHazard links item names to
 * six check boxes stored as "1" or "0". populateEntity walks both maps to write current values
 * back under the same keys. Clicks and check changes call showCommit, whose commit button messages
 * the host DailyObserveLifeStyle's uploadHandler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveLifeStyle;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleGSON;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveItemModel;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 生活方式（饮酒、有害物质接触）
 */
public class LifeStyleFragment3 extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	// entity object
	private DOLifestyleGSON mEntity;

	/**
	 * This key links newInstance and onCreate.
	 */
	private static String ENTITY = "entity";

	/**
	 * Root of the inflated layout; initView and showCommit find views beneath it.
	 */
	private View mView;

	private TextView lifestyleDrinkTemperanceAgeText;
	private TextView lifestyleDrinkTypeText;
	private CheckBox lifestylePoisonCheckDust;
	private CheckBox lifestylePoisonCheckRadiate;
	private CheckBox lifestylePoisonCheckPhysics;
	private CheckBox lifestylePoisonCheckChem;
	private CheckBox lifestylePoisonCheckOther;
	private CheckBox lifestylePoisonCheckNo;
	
	private Map<String, View> mapDrink;
	
	/**
	 * Keys double as item names in the entity's hazard list, so populateViews and populateEntity
	 * must use the same strings.
	 */
	private Map<String, View> mapHazard;

	// 选择的文本项
	private String mItem = "";

	// 选择的选项数组

	private String[] drinkAgeStrArray = { "15", "16", "17", "18", "19", "20",
			"21" };
	private String[] DrinkTypeArray = { "白酒", "红酒", "啤酒","果酒" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Passes the entity as a Serializable argument under ENTITY for onCreate to read back.
	 */
	public static LifeStyleFragment3 newInstance(DOLifestyleGSON mEntity) {
		LifeStyleFragment3 fragment = new LifeStyleFragment3();
		Bundle args = new Bundle();
		args.putSerializable(ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// populateEntity writes into this instance's entity.
		mEntity = (DOLifestyleGSON) getArguments().getSerializable(ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The steps run in this order because initListener and initMap read the views found by
		// initView, and populateViews needs the maps.
		mView = inflater.inflate(R.layout.lifestyle_info3, container, false);
		initView();
		initListener();
		initMap();
		populateViews();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void initView() {
		((TextView) mView.findViewById(R.id.fragment_text)).setText("生活方式");
		mView.findViewById(R.id.fragment_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		mView.findViewById(R.id.fragment_commit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Requires the host to be a DailyObserveLifeStyle, since the cast fails on
						// any other activity; it sends an empty message with what 0.
						DailyObserveLifeStyle activity = (DailyObserveLifeStyle) getActivity();
						activity.uploadHandler.sendEmptyMessage(0);
					}
				});

		lifestyleDrinkTemperanceAgeText = (TextView) mView
				.findViewById(R.id.lifestyle_drink_temperance_age);
		lifestyleDrinkTypeText = (TextView) mView
				.findViewById(R.id.lifestyle_drink_type);
		lifestylePoisonCheckDust = (CheckBox) mView
				.findViewById(R.id.lifestyle_poison_check_dust);
		lifestylePoisonCheckRadiate = (CheckBox) mView
				.findViewById(R.id.lifestyle_poison_check_radiate);
		lifestylePoisonCheckPhysics = (CheckBox) mView
				.findViewById(R.id.lifestyle_poison_check_physics);
		lifestylePoisonCheckChem = (CheckBox) mView
				.findViewById(R.id.lifestyle_poison_check_chem);
		lifestylePoisonCheckOther = (CheckBox) mView
				.findViewById(R.id.lifestyle_poison_check_other);
		lifestylePoisonCheckNo = (CheckBox) mView
				.findViewById(R.id.lifestyle_poison_check_no);
	}

	private void initMap()
	{
		mapHazard = new HashMap<String, View>();
		mapHazard.put("lifestylePoisonCheckDust", lifestylePoisonCheckDust);
		mapHazard.put("lifestylePoisonCheckRadiate", lifestylePoisonCheckRadiate);
		mapHazard.put("lifestylePoisonCheckPhysics", lifestylePoisonCheckPhysics);
		mapHazard.put("lifestylePoisonCheckChem", lifestylePoisonCheckChem);
		mapHazard.put("lifestylePoisonCheckOther", lifestylePoisonCheckOther);
		mapHazard.put("lifestylePoisonCheckNo", lifestylePoisonCheckNo);
		
		mapDrink = new HashMap<String, View>();
		// Both drink entries are plain TextViews, so only the first branch of the dispatch in
		// populateViews and populateEntity runs for them.
		mapDrink.put("lifestyleDrinkTemperanceAgeText",	lifestyleDrinkTemperanceAgeText);
		mapDrink.put("lifestyleDrinkTypeText", lifestyleDrinkTypeText);
	}
	
	
	private void populateViews() {		
		
		if(mEntity.getDrink() != null){
			for (DailyObserveItemModel temModel:mEntity.getDrink())
			{
				View view = mapDrink.get(temModel.getItemName());
				if(view!=null){
					// A TextView cast succeeds for any text view, including EditText. The later
					// branches only matter for views that are not text views, such as a
					// SegmentedRadioGroup, whose value is read as a child index.
					try{
						((TextView)view).setText(temModel.getItemValue());
					}catch(Exception e)
					{
						try{
							((EditText)view).setText(temModel.getItemValue());
						}catch(Exception e1){
							if(Integer.valueOf(temModel.getItemValue())>=0)
							{
								RadioButton radiobutton = (RadioButton) ((SegmentedRadioGroup)view).getChildAt(Integer.valueOf(temModel.getItemValue()));
								radiobutton.setChecked(true);
							}					
						}
					}
				}
			}
		}
		
		if(mEntity.getHazards() != null)
		{
			for (DailyObserveItemModel temModel:mEntity.getHazards())
			{
				View view = mapHazard.get(temModel.getItemName());
				if(view!=null){
					try{
						// Only the exact string "1" checks the box; any other value unchecks it,
						// and a null value throws inside the try and is only logged. Because
						// listeners are attached before this runs, a box whose state changes here
						// calls showCommit.
						if(temModel.getItemValue().equals("1")){
							((CheckBox)view).setChecked(true);
						}else {
							((CheckBox)view).setChecked(false);
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}			
			}						
		}		
	}
	
	/**
	 * Drink text is written through addToDrink and every check box through addToHazards, one entry
	 * per map key, with "1" for checked and "0" otherwise.
	 */
	public void populateEntity(){
		
		Iterator<String> it = mapDrink.keySet().iterator();
		while(it.hasNext()){
			String temKey = it.next();
			View temView = mapDrink.get(temKey);
			try
			{
				mEntity.addToDrink(temKey, ((TextView)temView).getText().toString());
			}catch(Exception e){
				try{
					mEntity.addToDrink(temKey,((EditText)temView).getText().toString());
				}catch(Exception e1){
					// Returns -1 when no button is checked, so nothing is added. Otherwise the
					// checked button's position in the group is stored, for example "0" for the
					// first child.
					int childCount = ((SegmentedRadioGroup)temView).getCheckedRadioButtonId();
					if(childCount>=0){
						RadioButton radiobutton = (RadioButton)((SegmentedRadioGroup)temView).findViewById(childCount);
						int index = ((SegmentedRadioGroup)temView).indexOfChild(radiobutton); 
						mEntity.addToDrink(temKey, Integer.toString(index));
					}					
				}
			}								
		}
				
		// Iteration order of a HashMap is unspecified, so hazard entries may be added in any
		// order.
		it = mapHazard.keySet().iterator();
		while(it.hasNext()){
			String temKey = it.next();
			View temView = mapHazard.get(temKey);
			try
			{
				if(((CheckBox)temView).isChecked()){
					mEntity.addToHazards(temKey, "1");
				}else {
					mEntity.addToHazards(temKey, "0");
				}
			}catch(Exception e){
				e.printStackTrace();					
			}		
		}		
	}
	

	private void initListener() {

		// Clicks on the two drink texts open wheel dialogs through onClick; check changes go to
		// onCheckedChanged.
		lifestyleDrinkTemperanceAgeText.setOnClickListener(this);
		lifestyleDrinkTypeText.setOnClickListener(this);

		lifestylePoisonCheckDust.setOnCheckedChangeListener(this);
		lifestylePoisonCheckRadiate.setOnCheckedChangeListener(this);
		lifestylePoisonCheckPhysics.setOnCheckedChangeListener(this);
		lifestylePoisonCheckChem.setOnCheckedChangeListener(this);
		lifestylePoisonCheckOther.setOnCheckedChangeListener(this);
		lifestylePoisonCheckNo.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		showCommit();
		// mItem starts as the clicked text, then showWheelDialog replaces it with the wheel's
		// initial selection.
		if (v instanceof TextView)
			mItem = ((TextView) v).getText().toString();
		switch (v.getId()) {
		case R.id.lifestyle_drink_temperance_age:
			showWheelDialog(drinkAgeStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Reads mItem at the moment OK is pressed, which is the last item the
							// wheel reported.
							lifestyleDrinkTemperanceAgeText.setText(mItem);
						}
					});

			break;
		case R.id.lifestyle_drink_type:
			showWheelDialog(DrinkTypeArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lifestyleDrinkTypeText.setText(mItem);
						}
					});
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any box toggle, whether by the user or by populateViews, reveals the commit button.
		showCommit();
		switch (buttonView.getId()) {
		case R.id.lifestyle_poison_check_dust:

			break;
		case R.id.lifestyle_poison_check_radiate:

			break;
		case R.id.lifestyle_poison_check_physics:

			break;
		case R.id.lifestyle_poison_check_chem:

			break;
		case R.id.lifestyle_poison_check_other:

			break;
		case R.id.lifestyle_poison_check_no:

			break;
		}
	}

	/**
	 * The wheel writes its selection into mItem as it changes, and the caller's OK listener copies
	 * mItem into the target text. mItem is set once up front, so pressing OK without scrolling
	 * uses the preselected item.
	 */
	private void showWheelDialog(String[] strArray,
			DialogInterface.OnClickListener mListener) {
		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(strArray));
		wv.setSeletion(2);
		mItem = wv.getSeletedItem();
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
			}
		});

		new AlertDialog.Builder(getActivity())
				.setTitle("请在以下选项中选择").setView(outerView)
				.setPositiveButton("OK", mListener).show();
	}

	/**
	 * Shows commit and hides close on the first change; later calls find commit already visible
	 * and do nothing.
	 */
	private void showCommit() {
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(
					View.VISIBLE);
			mView.findViewById(R.id.fragment_close)
					.setVisibility(View.GONE);
		}
	}
}
