/*
 * Runs one page of a health-record form. The page has three text fields, each filled from a wheel
 * dialog, and five segmented radio groups, all backed by a DOHistoryGSON entity passed in through
 * the fragment arguments. onCreateView inflates the layout, binds the views, builds a name-to-view
 * map, attaches listeners and then refills the views from the entity's checkup items, which are
 * keyed by the same names. populateEntity walks that map the other way and writes each text or
 * selected radio index back into the entity. The first user edit swaps the close button for a
 * commit button, which asks the hosting DailyObserveHistory activity to upload.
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
import java.util.Map;

/**
 * Handles its own clicks and radio changes, so a single onClick and a single onCheckedChanged tell
 * the views apart by id or by group identity.
 */
public class HistoryFragment5 extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Bundle key that newInstance writes and onCreate reads, so both must use this same value.
	 */
	private static String					ENTITY	= "entity";

	private DOHistoryGSON			mEntity;

	private View							mView;
	/**
	 * Holds the wheel choice in progress and is shared by onClick, showWheelDialog, the wheel
	 * listener and the OK listeners. Only the dialog that was opened last reads it.
	 */
	private String							mItem	= "";
	private String[]						historyInfoDorsalisPedisArteryStrArray;
	private String[]						historyInfoDreArray;
	private String[]						historyInfoBreastStrArray;
	private TextView						historyInfoDorsalisPedisArteryText;								// 足背动脉
	private TextView						historyInfoDreText;												// 直肠指检
	private TextView						historyInfoBreastText;											// 乳腺检查
	private SegmentedRadioGroup				historyInfoGynaecologyVulva;									// 妇科检查
																											// 外阴检查
	private SegmentedRadioGroup				historyInfoGynaecologyVagina;									// 妇科检查
																											// 阴道检查
	private SegmentedRadioGroup				historyInfoGynaecologyCervical;									// 妇科检查
																											// 宫颈检查
	private SegmentedRadioGroup				historyInfoGynaecologyCorpus;									// 妇科检查
																											// 宫体检查
	private SegmentedRadioGroup				historyInfoGynaecologyAppendix;									// 妇科检查
																											// 附件检查

	private Map<String, View>				map;

	/** Options offered by the wheel dialogs */
	public HistoryFragment5() {
		// The arrays are filled in the no-argument constructor, so a fragment the system recreates
		// has its options as well as one built by newInstance.
		historyInfoDorsalisPedisArteryStrArray = new String[] { "\u672a\u89e6\u53ca",
				"\u89e6\u53ca\u53cc\u4fa7\u5bf9\u79f0", "\u89e6\u51fb\u53f3\u4fa7\u5f31\u6216\u6d88\u5931",
				"\u89e6\u51fb\u5de6\u4fa7\u5f31\u6216\u6d88\u5931" };
		historyInfoDreArray = new String[] { "\u672a\u53ca\u5f02\u5e38", "\u89e6\u75db", "\u5305\u5757",
				"\u524d\u5217\u817a\u5f02\u5e38", "\u5176\u4ed6" };
		historyInfoBreastStrArray = new String[] { "\u672a\u89c1\u5f02\u5e38", "\u4e73\u623f\u5207\u9664",
				"\u5f02\u5e38\u6ccc\u4e73", "\u4e73\u817a\u5305\u5757", "\u5176\u4ed6" };
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The order matters: initView binds the fields, initMap and initListener need them, and
		// populateViews needs the map.
		mView = inflater.inflate(R.layout.history_info5, container, false);
		initView();
		initMap();
		initListener();
		populateViews();
		return mView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each instance keeps the entity passed through its own arguments; populateEntity writes
		// into that object.
		mEntity = (DOHistoryGSON) getArguments().getSerializable(ENTITY);
	}

	/**
	 * HistoryFragment factory method to generate new instance from entity
	 */
	public static HistoryFragment5 newInstance(DOHistoryGSON entity) {
		// Use this factory rather than the bare constructor, because onCreate reads the entity
		// from the arguments and would fail without them.
		HistoryFragment5 fragment = new HistoryFragment5();
		/****** Supply entity as an argument. *****/
		Bundle args = new Bundle();
		args.putSerializable(ENTITY, entity);
		fragment.setArguments(args);
		/****** Done, return fragment. ******/
		return fragment;
	}

	/**
	 * Initialize all View objects variables
	 */
	private void initView() {
		// 足背动脉
		historyInfoDorsalisPedisArteryText = (TextView) mView.findViewById(R.id.history_info_dorsalis_pedis_artery_text);
		// 直肠指检
		historyInfoDreText = (TextView) mView.findViewById(R.id.history_info_dre_text);
		// 乳腺检查
		historyInfoBreastText = (TextView) mView.findViewById(R.id.history_info_breast_text);
		// 妇科检查 外阴检查
		historyInfoGynaecologyVulva = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_gynaecology_vulva);
		// 妇科检查 阴道检查
		historyInfoGynaecologyVagina = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_gynaecology_vagina);
		// 妇科检查 宫颈检查
		historyInfoGynaecologyCervical = (SegmentedRadioGroup) mView
				.findViewById(R.id.history_info_gynaecology_cervical);
		// 妇科检查 宫体检查
		historyInfoGynaecologyCorpus = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_gynaecology_corpus);
		// 妇科检查 附件检查
		historyInfoGynaecologyAppendix = (SegmentedRadioGroup) mView
				.findViewById(R.id.history_info_gynaecology_appendix);

		// Closing finishes the whole host activity and does not write the entity back.
		mView.findViewById(R.id.fragment_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		mView.findViewById(R.id.fragment_commit)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// This requires a DailyObserveHistory host, or the cast throws. It only
						// posts an empty message with what 0, and the handler decides what is
						// uploaded.
						DailyObserveHistory activity = (DailyObserveHistory) getActivity();
						activity.uploadHandler.sendEmptyMessage(0);
					}
				});
		((TextView) mView.findViewById(R.id.fragment_text)).setText("\u5065\u5eb7\u8bb0\u5f55");

		// 足背动脉
		historyInfoDorsalisPedisArteryText = (TextView) mView.findViewById(R.id.history_info_dorsalis_pedis_artery_text);
		// 直肠指检
		historyInfoDreText = (TextView) mView.findViewById(R.id.history_info_dre_text);
		// 乳腺检查
		historyInfoBreastText = (TextView) mView.findViewById(R.id.history_info_breast_text);
		// 妇科检查 外阴检查
		historyInfoGynaecologyVulva = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_gynaecology_vulva);
		// 妇科检查 阴道检查
		historyInfoGynaecologyVagina = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_gynaecology_vagina);
		// 妇科检查 宫颈检查
		historyInfoGynaecologyCervical = (SegmentedRadioGroup) mView
				.findViewById(R.id.history_info_gynaecology_cervical);
		// 妇科检查 宫体检查
		historyInfoGynaecologyCorpus = (SegmentedRadioGroup) mView.findViewById(R.id.history_info_gynaecology_corpus);
		// 妇科检查 附件检查
		historyInfoGynaecologyAppendix = (SegmentedRadioGroup) mView
				.findViewById(R.id.history_info_gynaecology_appendix);

		// Binds the page's hint view to the title and body string resources through the shared
		// Utils helper.
		Utils.showHint(getActivity(), mView, mView.findViewById(R.id.fragment_hint), R.string.health_record_1_hinttitle, R.string.health_record_5_hint);
	}

	/**
	 * Initialize HashMap of all input View objects
	 */
	private void initMap() {
		// Each key must equal the item name stored in the entity's checkup list, because
		// populateViews looks views up by that name and populateEntity saves under the key.
		map = new HashMap<String, View>();
		map.put("historyInfoDorsalisPedisArteryText", historyInfoDorsalisPedisArteryText);
		map.put("historyInfoDreText", historyInfoDreText);
		map.put("historyInfoBreastText", historyInfoBreastText);
		map.put("historyInfoGynaecologyVulva", historyInfoGynaecologyVulva);
		map.put("historyInfoGynaecologyVagina", historyInfoGynaecologyVagina);
		map.put("historyInfoGynaecologyCervical", historyInfoGynaecologyCervical);
		map.put("historyInfoGynaecologyCorpus", historyInfoGynaecologyCorpus);
		map.put("historyInfoGynaecologyAppendix", historyInfoGynaecologyAppendix);

	}

	/**
	 * Initialize listener for all View objects
	 */
	private void initListener() {
		// 足背动脉
		historyInfoDorsalisPedisArteryText.setOnClickListener(this);
		// 直肠指检
		historyInfoDreText.setOnClickListener(this);
		// 乳腺检查
		historyInfoBreastText.setOnClickListener(this);
		// 妇科检查 外阴检查
		historyInfoGynaecologyVulva.setOnCheckedChangeListener(this);
		// 妇科检查 阴道检查
		historyInfoGynaecologyVagina.setOnCheckedChangeListener(this);
		// 妇科检查 宫颈检查
		historyInfoGynaecologyCervical.setOnCheckedChangeListener(this);
		// 妇科检查 宫体检查
		historyInfoGynaecologyCorpus.setOnCheckedChangeListener(this);
		// 妇科检查 附件检查
		historyInfoGynaecologyAppendix.setOnCheckedChangeListener(this);
	}

	/* ============================ onClick methods ============================ */
	/**
	 * OnClickListener method for View objects that trigger Dialogs
	 */
	@Override
	public void onClick(View v) {
		// Any click on a dialog field counts as an edit, so the commit button appears even if the
		// dialog is then dismissed.
		showCommit();
		if (v instanceof TextView) {
			// This text is soon overwritten, because showWheelDialog resets mItem from the wheel
			// before the dialog opens.
			mItem = ((TextView) v).getText().toString();
		}
		int id = v.getId();

		if (id == R.id.history_info_dorsalis_pedis_artery_text) { // 足背动脉
			showWheelDialog(historyInfoDorsalisPedisArteryStrArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Writes back whatever mItem held when OK was pressed, that is the last wheel
					// selection or the initial one.
					historyInfoDorsalisPedisArteryText.setText(mItem);
				}
			});
		} else if (id == R.id.history_info_dre_text) { // 直肠指检
			showWheelDialog(historyInfoDreArray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					historyInfoDreText.setText(mItem);
				}
			});

		} else if (id == R.id.history_info_breast_text) { // 乳腺检查
			showWheelDialog(historyInfoBreastStrArray, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					historyInfoBreastText.setText(mItem);
				}
			});
		}
	}

	/* ============================ onCheckedChanged methods ============================ */
	/**
	 * OnCheckedChangeListener method for the gynaecology radio groups; shows the commit button
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showCommit();
		// The branches do no work, so the only effect of a radio change is showCommit. The checked
		// values are read later in populateEntity.
		if (historyInfoGynaecologyVulva == group) { // 妇科检查 外阴检查

		} else if (historyInfoGynaecologyVagina == group) { // 妇科检查 阴道检查

		} else if (historyInfoGynaecologyCervical == group) { // 妇科检查 宫颈检查

		} else if (historyInfoGynaecologyCorpus == group) { // 妇科检查 宫体检查

		} else if (historyInfoGynaecologyAppendix == group) { // 妇科检查 附件检查
			if (checkedId == R.id.history_info_appendix_yes) {

			} else {

			}
		}
	}

	/**
	 * Builds a fresh wheel for each call, fed with the given options, and passes mListener as the
	 * OK handler.
	 */
	private void showWheelDialog(String[] strArray, DialogInterface.OnClickListener mListener) {
		View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		wv.setOffset(2);
		wv.setItems(Arrays.asList(strArray));
		wv.setSeletion(2);
		// Seeds mItem from the wheel after setSeletion(2), so OK without scrolling still commits
		// the item the wheel reports as selected.
		mItem = wv.getSeletedItem();

		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
			}
		});

		// Only a positive button is set, so closing the dialog any other way leaves the field text
		// unchanged.
		new AlertDialog.Builder(getActivity()).setTitle("\u8bf7\u5728\u4ee5\u4e0b\u9009\u9879\u4e2d\u9009\u62e9").setView(outerView)
				.setPositiveButton("OK", mListener).show();
	}

	/**
	 * Fill in the views if user is revisiting the page
	 */
	private void populateViews() {
		// An entity with no checkup list leaves every view at its layout default.
		if (mEntity.getCheckup() != null) {
			for (DailyObserveItemModel item : mEntity.getCheckup()) {
				View v = map.get(item.getItemName());
				if (v != null) {
					// The casts are tried in turn. A SegmentedRadioGroup is not a TextView, so its
					// cast throws and the code falls through to the radio branch, where the stored
					// value is read as a child index.
					try {
						((TextView) v).setText(item.getItemValue());
					} catch (Exception e) {
						try {
							((EditText) v).setText(item.getItemValue());
						} catch (Exception ex) {

							// The value is the child index that populateEntity saved. For example
							// "2" checks the third child, and a negative value checks nothing.
							if (Integer.valueOf(item.getItemValue()) >= 0) {
								((RadioButton) (((SegmentedRadioGroup) v).getChildAt(Integer.valueOf(item.getItemValue()))))
										.setChecked(true);

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Populate history entity for submitting
	 */
	public void populateEntity() {
		// HashMap iteration order is unspecified, so the order of the addToCheckup calls can vary
		// from run to run.
		for (String key : map.keySet()) {
			View v = map.get(key);
			try {
				mEntity.addToCheckup(key, ((TextView) v).getText().toString());
			} catch (Exception e) {
				try {
					mEntity.addToCheckup(key, ((EditText) v).getText().toString());
				} catch (Exception ex) {
					// A group with no button checked returns -1 here and adds no item for its key.
					int id = ((SegmentedRadioGroup) v).getCheckedRadioButtonId();
					if (id >= 0) {
						RadioButton btn = (RadioButton) ((SegmentedRadioGroup) v).findViewById(id);
						// Saves the button's position among the group's children, not its id. For
						// example, checking the second button stores "1", which populateViews
						// turns back into getChildAt(1).
						int index = ((SegmentedRadioGroup) v).indexOfChild(btn);
						mEntity.addToCheckup(key, Integer.toString(index));
					}
				}
			}
		}
	}

	private void showCommit() {
		// The check makes the swap happen only on the first edit. Later calls find commit already
		// visible and do nothing.
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}
}
