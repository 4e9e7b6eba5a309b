/*
 * Shows five spinner choices about the living environment (kitchen, fuel, water, toilet, pens) and
 * stores each one in a DailyObserveHabitEntity as the spinner position written as a decimal
 * string. initView builds each spinner from an array resource and restores its position from the
 * entity through setSelection. onItemSelected writes changed non-zero positions into the entity
 * and reveals the commit button. Commit copies all five positions into the entity, sends an empty
 * message 0 to the hosting DailyObserveHabit activity's uploadHandler and shows close again.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveHabit;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveHabitEntity;

/**
 * 生活环境
 *
 */
public class EnvironmentFragment1 extends BaseFragment implements
		AdapterView.OnItemSelectedListener {

	private View mView;
	private TextView commit;
	private ImageView close;

	private Spinner kitchen;
	private Spinner fuel;
	private Spinner water;
	private Spinner bathroom;
	private Spinner pet;
	
	/**
	 * Bundle key shared by newInstance and onCreate for the Serializable entity.
	 */
	private static final String ENTITY = "entity";
	private DailyObserveHabitEntity mEntity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	public static EnvironmentFragment1 newInstance(DailyObserveHabitEntity mEntity) {
		EnvironmentFragment1 fragment = new EnvironmentFragment1();
		Bundle args = new Bundle();
		args.putSerializable(ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set by newInstance; otherwise getArguments() is null and this line
		// throws.
		mEntity = (DailyObserveHabitEntity) getArguments().getSerializable(ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.environment_fragment, container,
				false);
		initView();
		return mView;
	}

	/**
	 * 根据取到字符串赋值spinner
	 * @param spinner
	 * @param str
	 */
	private void setSelection(Spinner spinner, String str){
		// Parses the stored position: "3" selects position 3. Text that is not a number, such as
		// "abc", throws NumberFormatException, which is caught, and the spinner falls back to
		// position 0.
		try {
			Integer i = Integer.valueOf(str);
			if(i !=null){
				spinner.setSelection(i);
			}
		} catch (Exception e) {
			spinner.setSelection(0);
		}
	}
	private void initView() {
		((TextView) mView.findViewById(R.id.fragment_text))
				.setText("生活环境");

		kitchen = (Spinner) mView.findViewById(R.id.kitchen_spinner);
		kitchen.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapterKitchen = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.environment_kitchen,
						R.layout.top_spinner_item_fragment);
		kitchen.setAdapter(adapterKitchen);
		adapterKitchen
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		// Null or empty stored values skip setSelection, so the spinner stays at the adapter's
		// first item.
		if(mEntity.getKitchenFacilities() !=null && !mEntity.getKitchenFacilities().equals("")){
			setSelection(kitchen,mEntity.getKitchenFacilities());
		}
		fuel = (Spinner) mView.findViewById(R.id.fuel_spinner);
		fuel.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapterFuel = ArrayAdapter
				.createFromResource(getActivity(), R.array.environment_fuel,
						R.layout.top_spinner_item_fragment);
		fuel.setAdapter(adapterFuel);
		adapterFuel
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		if(mEntity.getFuel() !=null && !mEntity.getFuel().equals("")){
			setSelection(fuel,mEntity.getFuel());
		}	
		
		water = (Spinner) mView.findViewById(R.id.water_spinner);
		water.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapterWater = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.environment_water,
						R.layout.top_spinner_item_fragment);
		water.setAdapter(adapterWater);
		adapterWater
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		if(mEntity.getWaterOfLife() !=null && !mEntity.getWaterOfLife().equals("")){
			setSelection(water,mEntity.getWaterOfLife());
		}
		
		bathroom = (Spinner) mView.findViewById(R.id.bathroom_spinner);
		bathroom.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapterBathroom = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.environment_bathroom,
						R.layout.top_spinner_item_fragment);
		bathroom.setAdapter(adapterBathroom);
		adapterBathroom
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		if(mEntity.getToilet() !=null && !mEntity.getToilet().equals("")){
			setSelection(bathroom,mEntity.getToilet());
		}
		
		pet = (Spinner) mView.findViewById(R.id.pet_spinner);
		pet.setOnItemSelectedListener(this);
		ArrayAdapter<CharSequence> adapterPet = ArrayAdapter
				.createFromResource(getActivity(),
						R.array.environment_pet,
						R.layout.top_spinner_item_fragment);
		pet.setAdapter(adapterPet);
		adapterPet
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		if(mEntity.getPoultryPen() !=null && !mEntity.getPoultryPen().equals("")){
			setSelection(pet,mEntity.getPoultryPen());
		}
		// Commit and close share the header slot; showCommit and showClose swap which one is
		// visible.
		commit = (TextView) mView.findViewById(R.id.fragment_commit);
		commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				uploadData();
			}
		});

		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * populateEntity runs before the message is sent, so the entity holds every spinner's current
	 * position when the upload is requested. showClose then hides commit until the next change.
	 */
	private void uploadData(){
		populateEntity();
		final DailyObserveHabit mContext = (DailyObserveHabit) getActivity();
		mContext.uploadHandler.sendEmptyMessage(0);
		showClose();
	}
	
	/**
	 * Unlike onItemSelected, this also writes position 0, so every field ends up with an explicit
	 * "0" through "n" value.
	 */
	private void populateEntity(){
		mEntity.setFuel(Integer.toString(fuel.getSelectedItemPosition()));
		mEntity.setWaterOfLife(Integer.toString(water.getSelectedItemPosition()));
		mEntity.setKitchenFacilities(Integer.toString(kitchen.getSelectedItemPosition()));
		mEntity.setPoultryPen(Integer.toString(pet.getSelectedItemPosition()));
		mEntity.setToilet(Integer.toString(bathroom.getSelectedItemPosition()));
	 }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 returns early, so choosing the first item neither changes the entity nor
		// reveals commit. Because the value comes from Integer.toString, info is never null or
		// empty.
		Integer i = parent.getSelectedItemPosition();
		String info = i.toString();
		if(info == null || info.equals("") || i == 0){
			return ;
		}
		
		int itemId = parent.getId();
		if(itemId == R.id.kitchen_spinner){
			// Compares with the stored string so that a selection equal to the restored value
			// (stored "2", spinner at 2) does not reveal commit.
			if(!info.equals(mEntity.getKitchenFacilities())){
				mEntity.setKitchenFacilities(info);
				showCommit();
			}
		}else if(itemId == R.id.fuel_spinner){
			if(!info.equals(mEntity.getFuel())){
				mEntity.setFuel(info);
				showCommit();
			}
		}else if(itemId == R.id.water_spinner){
			if(!info.equals(mEntity.getWaterOfLife())){
				mEntity.setWaterOfLife(info);
				showCommit();
			}
		}else if(itemId == R.id.bathroom_spinner){
			if(!info.equals(mEntity.getToilet())){
				mEntity.setToilet(info);
				showCommit();
			}
		}else if(itemId == R.id.pet_spinner){
			if(!info.equals(mEntity.getPoultryPen())){
				mEntity.setPoultryPen(info);
				showCommit();
			}
		}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	
	/**
	 * Acts only while commit is hidden, so repeated selections do nothing more.
	 */
	private void showCommit() {
		if (commit.getVisibility() == View.GONE) {
			close.setVisibility(View.GONE);
			commit.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs after an upload request and swaps back only while close is hidden.
	 */
	private void showClose() {
		if (close.getVisibility() == View.GONE) {
			close.setVisibility(View.VISIBLE);
			commit.setVisibility(View.GONE);
		}
	}
}
