/*
 * Shows an editable form for smoking and drinking answers, filled from and written back to a
 * DOLifestyleGSON passed in through newInstance. onCreateView inflates the layout, then runs
 * initView, initListener, initMap and populateViews in that order, because each later step reads
 * fields the earlier ones set. Two string-keyed maps link item names to views. populateViews reads
 * the entity's smoke and drink lists through them, and populateEntity walks the same maps to write
 * current values back under the same keys. Edits, slider moves, clicks and radio changes all call
 * showCommit, and the commit button asks the hosting DailyObserveLifeStyle to upload by messaging
 * its handler.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveLifeStyle;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOLifestyleGSON;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveItemModel;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 生活方式（吸烟、饮酒）
 */
public class LifeStyleFragment2 extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	// 记录传过来的值
	private DOLifestyleGSON mEntity;
	/**
	 * ENTITY is the argument key that newInstance and onCreate must both use.
	 */
	private static String ENTITY = "entity";

	/**
	 * Root of the inflated layout; initView and showCommit look up views beneath it, so it must be
	 * set before either runs.
	 */
	private View mView;

	
	// 吸烟
	private EditText lifestyleSmokeAgeText;
	private EditText lifestyleQuitSmokeAgeText;
	private SegmentedRadioGroup lifestyleSmoke;

	// 饮酒
	private SegmentedRadioGroup lifestyleDrink;
	private TextView lifestyleDrinkTemperanceText;
	private EditText lifestyleDrinkAmountEdit;
	private RangeBar lifestyleDrinkBar;
	
	/**
	 * Keys are the item names stored in the entity; an item round-trips only when the name
	 * populateViews looks up is the same string populateEntity writes.
	 */
	private Map<String, View> mapSmoke;
	private Map<String, View> mapDrink;

	// 选择的文本项
	private String mItem = "";
	// 选择的选项数组
	private String[] smokeAgeStrArray = { "15", "16", "17", "18", "19", "20",
			"21" };
	private String[] quitsmokAgeArray = { "45", "46", "47", "48", "49", "50",
			"51", "52", "53" };
	private String[] drinkTemperanceStrArray = { "是", "否" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Stores the entity as a Serializable argument under ENTITY so that onCreate can read it back,
	 * including when the framework recreates the fragment from its arguments.
	 */
	public static LifeStyleFragment2 newInstance(DOLifestyleGSON mEntity) {
		LifeStyleFragment2 fragment = new LifeStyleFragment2();
		Bundle args = new Bundle();
		args.putSerializable(ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// populateEntity later writes into this instance's entity.
		mEntity = (DOLifestyleGSON) getArguments().getSerializable(ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		mView = inflater.inflate(R.layout.lifestyle_info2, container, false);
		// The order matters: initListener and initMap read the view fields set by initView, and
		// populateViews needs the maps built by initMap.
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
						// Close finishes the hosting activity; nothing in this handler writes the
						// form back into the entity.
						getActivity().finish();
					}
				});
		mView.findViewById(R.id.fragment_commit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The cast requires the host to be a DailyObserveLifeStyle, so any other
						// activity throws ClassCastException on commit; an empty message with what
						// 0 goes to its uploadHandler.
						DailyObserveLifeStyle activity = (DailyObserveLifeStyle) getActivity();
						activity.uploadHandler.sendEmptyMessage(0);
					}
				});

		lifestyleSmokeAgeText = (EditText) mView
				.findViewById(R.id.lifestyle_smoke_age);
		lifestyleQuitSmokeAgeText = (EditText) mView
				.findViewById(R.id.lifestyle_quitsmoke_age);
		lifestyleDrinkTemperanceText = (TextView) mView
				.findViewById(R.id.lifestyle_drink_temperance);
		lifestyleDrinkAmountEdit = (EditText) mView.findViewById(R.id.lifestyle_drink_amount);
		lifestyleDrinkBar = (RangeBar) mView.findViewById(R.id.lifestyle_drink_bar);
		// Only the right thumb is active, so the bar acts as a single slider whose right index is
		// the drink amount; setTickCount(200) sets how many positions it has.
		lifestyleDrinkBar.setmLeft_Thumb_On(false);
		lifestyleDrinkBar.setTickCount(200);
		mView.findViewById(R.id.lifestyle_drink_min).setOnClickListener(this);
		mView.findViewById(R.id.lifestyle_drink_add).setOnClickListener(this);

		// Seeds the amount field from the slider's starting right index. This runs before the
		// TextWatcher below is attached, so it does not call showCommit.
		lifestyleDrinkAmountEdit.setText(lifestyleDrinkBar.getRightIndex()+ "");

		lifestyleSmoke = (SegmentedRadioGroup) mView
				.findViewById(R.id.lifestyle_smoke);
		lifestyleSmoke.setOnCheckedChangeListener(this);
		lifestyleDrink = (SegmentedRadioGroup) mView
				.findViewById(R.id.lifestyle_drink);
		lifestyleDrink.setOnCheckedChangeListener(this);

		
		// Each watcher only calls showCommit. Because they are attached before populateViews runs,
		// restoring saved text also reveals the commit button.
		lifestyleSmokeAgeText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showCommit();
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		
		lifestyleQuitSmokeAgeText.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {	
				showCommit();
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		
		
		lifestyleDrinkAmountEdit.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				showCommit();
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}});
		
	}
	
	/**
	 * Must run after initView, since it captures the view fields that initView assigns.
	 */
	private void initMap()
	{
		mapSmoke = new HashMap<String, View>();
		mapSmoke.put("lifestyleSmokeAgeText",lifestyleSmokeAgeText);
		mapSmoke.put("lifestyleQuitSmokeAgeText", lifestyleQuitSmokeAgeText);
		mapSmoke.put("lifestyleSmoke", lifestyleSmoke);
		
		mapDrink = new HashMap<String, View>();
		mapDrink.put("lifestyleDrinkTemperanceText", lifestyleDrinkTemperanceText);
		mapDrink.put("lifestyleDrinkAmountEdit",lifestyleDrinkAmountEdit);
		mapDrink.put("lifestyleDrink",lifestyleDrink);
	}

	private void populateViews() {
		if(mEntity.getSmoke()!= null){
			for(DailyObserveItemModel temModel:mEntity.getSmoke()){
				// Item names with no matching key return null here and are skipped.
				View view = mapSmoke.get(temModel.getItemName());
				if(view!=null){
					// The first cast covers both text fields, since EditText extends TextView.
					// Only the SegmentedRadioGroup fails it and then the EditText cast, reaching
					// the innermost branch, where the value is read as a child index. For example,
					// value "1" checks the group's second child; a negative value is ignored, and
					// a non-numeric one throws NumberFormatException out of populateViews.
					try{
						((TextView)view).setText(temModel.getItemValue());
					}catch(Exception e){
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
		// Same three-way dispatch as the smoke loop, applied to mapDrink.
		if(mEntity.getDrink()!= null)
		{
			for(DailyObserveItemModel temModel:mEntity.getDrink()){
				View view = mapDrink.get(temModel.getItemName());
				if(view!=null){
					try{
						((TextView)view).setText(temModel.getItemValue());
					}catch(Exception e){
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
	}
	
	/**
	 * Writes each mapped view's current state into the entity under its map key, drink items
	 * first, then smoke. Text views contribute their text; a radio group contributes the index of
	 * its checked child as a string.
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
					// getCheckedRadioButtonId returns the view id of the checked button, or -1
					// when none is checked, so an unanswered group adds nothing. The id is turned
					// into a position with indexOfChild; for example, checking the third button
					// writes "2".
					int childCount = ((SegmentedRadioGroup)temView).getCheckedRadioButtonId();
					if(childCount>=0){
						RadioButton radiobutton = (RadioButton)((SegmentedRadioGroup)temView).findViewById(childCount);
						int index = ((SegmentedRadioGroup)temView).indexOfChild(radiobutton); 
						mEntity.addToDrink(temKey, Integer.toString(index));
					}					
				}
			}								
		}
		
		// The same dispatch applied to mapSmoke, writing through addToSmoke.
		it = mapSmoke.keySet().iterator();
		while(it.hasNext()){
			String temKey = it.next();
			View temView = mapSmoke.get(temKey);
			try
			{
				mEntity.addToSmoke(temKey, ((TextView)temView).getText().toString());
			}catch(Exception e){
				try{
					mEntity.addToSmoke(temKey,((EditText)temView).getText().toString());
				}catch(Exception e1){
					int childCount = ((SegmentedRadioGroup)temView).getCheckedRadioButtonId();
					if(childCount>=0){
						RadioButton radiobutton = (RadioButton)((SegmentedRadioGroup)temView).findViewById(childCount);
						int index = ((SegmentedRadioGroup)temView).indexOfChild(radiobutton); 
						mEntity.addToSmoke(temKey, Integer.toString(index));
					}					
				}
			}
								
		}
		
	}

	private void initListener() {

		// Moving the slider copies its right thumb index into the amount field, which in turn
		// fires that field's TextWatcher.
		lifestyleDrinkBar
				.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {

					@Override
					public void onIndexChangeListener(RangeBar rangeBar,
							int leftThumbIndex, int rightThumbIndex) {
						showCommit();
						lifestyleDrinkAmountEdit.setText(rightThumbIndex + "");
					}
				});
		
		
		// Clicking the temperance text opens the yes/no wheel through onClick.
		lifestyleDrinkTemperanceText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// mItem first takes the clicked view's own text; for the temperance text, showWheelDialog
		// then replaces it with the wheel's current item.
		showCommit();
		if (v instanceof TextView)
			mItem = ((TextView) v).getText().toString();
		switch (v.getId()) {
		case R.id.lifestyle_drink_min:

			break;
		case R.id.lifestyle_drink_add:

			break;
		case R.id.lifestyle_drink_temperance:
			// The OK handler reads mItem only when OK is pressed, so it shows whatever the wheel
			// last reported, not the value at the time of the click.
			showWheelDialog(drinkTemperanceStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							lifestyleDrinkTemperanceText.setText(mItem);
						}
					});
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any change in either group, including checks made by populateViews, reveals the commit
		// button.
		showCommit();
		if (lifestyleSmoke == group) {
			
		} else if (lifestyleDrink == group) {
			switch (checkedId) {
			case R.id.lifestyle_drink_never:
	
				break;
			case R.id.lifestyle_drink_once:
	
				break;
			case R.id.lifestyle_drink_often:
	
				break;
			}
		}
	}

	/**
	 * Shares mItem with the caller's OK listener. mItem is set to the wheel's selection right
	 * away, so pressing OK without scrolling still yields that initial item, and each onSelected
	 * callback overwrites it.
	 */
	private void showWheelDialog(String[] strArray,
			DialogInterface.OnClickListener mListener) {
		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(1);
		wv.setItems(Arrays.asList(strArray));
		wv.setSeletion(1);
		mItem = wv.getSeletedItem();
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
			}
		});

		// The dialog has only a positive button, so leaving it any other way keeps the target text
		// unchanged.
		new AlertDialog.Builder(getActivity())
				.setTitle("请在以下选项中选择").setView(outerView)
				.setPositiveButton("OK", mListener).show();
	}

	/**
	 * Swaps the close button for the commit button the first time any input changes; once commit
	 * is visible, the check makes later calls do nothing.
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
