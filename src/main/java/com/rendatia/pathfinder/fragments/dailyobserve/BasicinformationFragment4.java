/*
 * Shows a person's basic profile details from a DailyObserveInfoEntity passed in through the
 * fragment arguments, and lets the user edit them. initView fills the widgets from the entity, and
 * initListener attaches the change handlers afterwards. The first edit swaps the close button for
 * the commit button. The five text fields take a value from a fixed string array through a wheel
 * dialog, and the shared mItem field carries the wheel's current item to the dialog's OK button.
 * populateEntity copies the widget state back into the entity, and commit sends an empty message 0
 * to the hosting DailyObserveInfo activity's uploadHandler.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.dailyobserve.DailyObserveInfo;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DailyObserveInfoEntity;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.wheel.WheelView;

import java.util.Arrays;

public class BasicinformationFragment4 extends BaseFragment implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	public static final String TAG = BasicinformationFragment4.class
			.getSimpleName();

	private SegmentedRadioGroup mNation;
	private SegmentedRadioGroup mBloodType;
	private SegmentedRadioGroup RH_group;
	private TextView culturaldegreeText;
	private TextView occupationText;
	private TextView maritalstatusText;
	private TextView disabilityText;
	private TextView paymentText;
	private EditText emailEdit;
	private RadioButton nationHan;
	private RadioButton nationMinority;
	private RadioButton bloodA;
	private RadioButton bloodAB;
	private RadioButton bloodB;
	private RadioButton bloodO;
	/**
	 * Checked when the stored blood type contains "RH"; populateEntity appends "RH" to the chosen
	 * blood type while it is checked.
	 */
	CheckBox bloodRH;

	/**
	 * Holds the text of the item the wheel currently shows; the dialog's OK listener writes it
	 * into the field that opened the dialog. Only one wheel dialog at a time can use it safely,
	 * because every dialog shares it.
	 */
	private String mItem = "";

	private View mView;
	/**
	 * Bundle key under which newInstance stores the entity and onCreate reads it back.
	 */
	private static final String INFO_ENTITY = "info_entity";

	/**
	 * Option lists for the wheel dialogs; the chosen text itself, not its index, is shown in the
	 * field and copied into the entity.
	 */
	private String culturaldegreeStrArray[] = { "文盲及半文盲", "小学", "初中",
			"高中/技校/中专", "大学专科及以上" };
	private String occupationStrArray[] = { "国家机关、党群组织、企业、事业单位负责人",
			"专业技术人员", "办事人员和有关人员", "商业、服务业人员", "农、林、牧、渔、水利业生产人员",
			"生产、运输设备操作人员及有关人员", "军人", "不便分类的其他从业人员" };
	private String MaritalstatusStrArray[] = { "未婚", "已婚", "丧偶", "离婚",
			"未说明的婚姻状况" };
	private String DisabilityStrArray[] = { "无残疾", "视力残疾", "听力残疾", "言语残疾",
			"肢体残疾", "智力残疾", "精神残疾", "其他残疾" };
	private String paymentStrArray[] = { "城镇职工基本医疗保险", "城镇居民基本医疗保险",
			"新型农村合作医疗", "贫困救助", "商业医疗保险", "全公费", "全自费", "其他" };

	/**
	 * Entity that initView reads from and populateEntity writes into.
	 */
	private DailyObserveInfoEntity mInfoEntity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * Passes the entity through the argument Bundle as a Serializable so that onCreate can read it
	 * back.
	 */
	public static BasicinformationFragment4 newInstance(
			DailyObserveInfoEntity mEntity) {
		BasicinformationFragment4 fragment = new BasicinformationFragment4();
		Bundle args = new Bundle();
		args.putSerializable(INFO_ENTITY, mEntity);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments exist only when the fragment was built by newInstance; without them
		// getArguments() is null and this line throws.
		mInfoEntity = (DailyObserveInfoEntity) getArguments()
				.getSerializable(INFO_ENTITY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.basic_info4, container, false);
		// initView must run first: it sets the radio buttons from the entity before initListener
		// attaches onCheckedChanged, so prefilling does not reveal the commit button.
		initView();
		initListener();
		return mView;
	}

	private void initView() {

		mView.findViewById(R.id.fragment_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getActivity().finish();
					}
				});

		mView.findViewById(R.id.fragment_commit).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The host activity must be a DailyObserveInfo or this cast fails. The
						// message is sent without calling populateEntity here.
						final DailyObserveInfo mContext = (DailyObserveInfo) getActivity();
						mContext.uploadHandler.sendEmptyMessage(0);
					}
				});

		culturaldegreeText = (TextView) mView
				.findViewById(R.id.basic_info_Culturaldegree);
		occupationText = (TextView) mView.findViewById(R.id.basic_info_occupation);
		maritalstatusText = (TextView) mView
				.findViewById(R.id.basic_info_Maritalstatus);
		disabilityText = (TextView) mView.findViewById(R.id.basic_info_Disability);
		paymentText = (TextView) mView.findViewById(R.id.basic_info_Payment);
		emailEdit = (EditText) mView.findViewById(R.id.basic_info_email);
		mNation = (SegmentedRadioGroup) mView
				.findViewById(R.id.basic_info_Nation);
		nationHan = (RadioButton) mView.findViewById(R.id.basic_info_Nation_Han);
		nationMinority = (RadioButton) mView
				.findViewById(R.id.basic_info_Nation_Minority);
		mBloodType = (SegmentedRadioGroup) mView
				.findViewById(R.id.basic_info_blood);
		bloodA = (RadioButton) mView.findViewById(R.id.basic_info_blood_A);
		bloodB = (RadioButton) mView.findViewById(R.id.basic_info_blood_B);
		bloodO = (RadioButton) mView.findViewById(R.id.basic_info_blood_O);
		bloodAB = (RadioButton) mView.findViewById(R.id.basic_info_blood_AB);
		bloodRH = (CheckBox) mView.findViewById(R.id.blood_RH);
		// A click on the RH box only reveals the commit button; its checked state is read later by
		// populateEntity.
		bloodRH.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showCommit();
			}
		});

		// Each field is prefilled only when the entity has a value, so the layout's default text
		// stays for null fields.
		if (mInfoEntity.getEmail() != null) {
			emailEdit.setText(mInfoEntity.getEmail().toString());
		}
		if (mInfoEntity.getNationality() != null) {
			if (mInfoEntity.getNationality().equals("汉族")) {
				nationHan.setChecked(true);
			} else if (mInfoEntity.getNationality().equals("少数民族")) {
				nationMinority.setChecked(true);
			}
		}
		if (mInfoEntity.getBloodType() != null) {
			// "A_B" must be tested before "A", because contains("A") also matches it. For example,
			// "A_BRH" checks AB and then, below, the RH box; "BRH" checks B and RH.
			if (mInfoEntity.getBloodType().contains("A_B")) {
				bloodAB.setChecked(true);
			} else if (mInfoEntity.getBloodType().contains("A")) {
				bloodA.setChecked(true);
			} else if (mInfoEntity.getBloodType().contains("B")) {
				bloodB.setChecked(true);
			} else if (mInfoEntity.getBloodType().contains("O")) {
				bloodO.setChecked(true);
			}
			if (mInfoEntity.getBloodType().contains("RH")) {
				bloodRH.setChecked(true);
			}
		}
		if (mInfoEntity.getEducationStatus() != null) {
			culturaldegreeText.setText(mInfoEntity.getEducationStatus()
					.toString());
		}
		if (mInfoEntity.getOccupation() != null) {
			occupationText.setText(mInfoEntity.getOccupation());
		}
		if (mInfoEntity.getGetMarriedOrNot() != null) {
			maritalstatusText.setText(mInfoEntity.getGetMarriedOrNot());
		}
		if (mInfoEntity.getDisability() != null) {
			disabilityText.setText(mInfoEntity.getDisability());
		}
		if (mInfoEntity.getMedicalCostType() != null) {
			paymentText.setText(mInfoEntity.getMedicalCostType());
		}

	}

	/**
	 * Copies the widgets into the entity. If no radio button in a group is checked, the entity
	 * keeps its previous nationality or blood type.
	 */
	public void populateEntity() {
		if (emailEdit.getText() != null) {
			mInfoEntity.setEmail(emailEdit.getText().toString());
		}
		if (nationHan.isChecked()) {
			mInfoEntity.setNationality("汉族");
		} else if (nationMinority.isChecked()) {
			mInfoEntity.setNationality("少数民族");
		}
		// A checked blood button replaces the stored type with the bare letters, so any earlier
		// "RH" suffix is dropped before the check below.
		if (bloodA.isChecked()) {
			mInfoEntity.setBloodType("A");
		} else if (bloodB.isChecked()) {
			mInfoEntity.setBloodType("B");
		} else if (bloodAB.isChecked()) {
			mInfoEntity.setBloodType("A_B");
		} else if (bloodO.isChecked()) {
			mInfoEntity.setBloodType("O");
		}
		// Appends the suffix at most once. For example, AB plus RH gives "A_B" and then "A_BRH";
		// if no blood button is checked and the stored value is already "ORH", it stays as is.
		if (bloodRH.isChecked() && mInfoEntity.getBloodType() != null
				&& !mInfoEntity.getBloodType().endsWith("RH")) {
			mInfoEntity
					.setBloodType(mInfoEntity.getBloodType() + "RH");
		}
		if (culturaldegreeText.getText() != null) {
			mInfoEntity
					.setEducationStatus(culturaldegreeText.getText().toString());
		}
		if (occupationText.getText() != null) {
			mInfoEntity.setOccupation(occupationText.getText().toString());
		}
		if (maritalstatusText.getText() != null) {
			mInfoEntity.setGetMarriedOrNot(maritalstatusText.getText()
					.toString());
		}
		if (disabilityText.getText() != null) {
			mInfoEntity.setDisability(disabilityText.getText().toString());
		}
		if (paymentText.getText() != null) {
			mInfoEntity.setMedicalCostType(paymentText.getText().toString());
		}
	}

	private void initListener() {
		culturaldegreeText.setOnClickListener(this);
		occupationText.setOnClickListener(this);
		maritalstatusText.setOnClickListener(this);
		disabilityText.setOnClickListener(this);
		paymentText.setOnClickListener(this);
		mBloodType.setOnCheckedChangeListener(this);
		mNation.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		showCommit();
		// This value is overwritten straight away, because showWheelDialog resets mItem to the
		// wheel's initial item.
		if (v instanceof TextView) {
			mItem = ((TextView) v).getText().toString();
		}
		int id = v.getId();
		if (id == R.id.basic_info_Culturaldegree) {
			showWheelDialog(culturaldegreeStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							culturaldegreeText.setText(mItem);
						}
					});
		} else if (id == R.id.basic_info_occupation) {
			showWheelDialog(occupationStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							occupationText.setText(mItem);
						}
					});
		} else if (id == R.id.basic_info_Maritalstatus) {
			showWheelDialog(MaritalstatusStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							maritalstatusText.setText(mItem);
						}
					});
		} else if (id == R.id.basic_info_Disability) {
			showWheelDialog(DisabilityStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							disabilityText.setText(mItem);
						}
					});
		} else if (id == R.id.basic_info_Payment) {
			showWheelDialog(paymentStrArray,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							paymentText.setText(mItem);
						}
					});
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		showCommit();
		// Re-checks the button that matches checkedId. The real purpose of the call is the
		// showCommit above, which reveals commit on any change in either group.
		if (mNation == group) {
			if (checkedId == R.id.basic_info_Nation_Han) {
				nationHan.setChecked(true);
			} else if (checkedId == R.id.basic_info_Nation_Minority) {
				nationMinority.setChecked(true);
			}
		} else if (mBloodType == group) {
			if (checkedId == R.id.basic_info_blood_A) {
				bloodA.setChecked(true);
			} else if (checkedId == R.id.basic_info_blood_B) {
				bloodB.setChecked(true);
			} else if (checkedId == R.id.basic_info_blood_AB) {
				bloodAB.setChecked(true);
			} else if (checkedId == R.id.basic_info_blood_O) {
				bloodO.setChecked(true);
			}
		}

	}

	private void showWheelDialog(String[] s,
			DialogInterface.OnClickListener listener) {

		// Opening a picker counts as an edit, so commit is revealed even if the user then cancels.
		showCommit();

		View outerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wheel_view, null);
		WheelView wv = (WheelView) outerView.findViewById(R.id.wheel_view_wv);
		// Offset and initial selection are both 2, so the dialog opens with the item that
		// setSeletion(2) selects rather than with the field's current value.
		wv.setOffset(2);
		wv.setItems(Arrays.asList(s));
		wv.setSeletion(2);

		// Seeds mItem so that pressing OK without scrolling still writes the initially shown item;
		// the listener then tracks every scroll.
		mItem = wv.getSeletedItem();
		wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
			@Override
			public void onSelected(int selectedIndex, String item) {
				mItem = item;
			}
		});
		new AlertDialog.Builder(getActivity())
				.setTitle("请在以下选项中选择").setView(outerView)
				.setPositiveButton("OK", listener).show();
	}

	private void showCommit() {
		// Acts only while commit is hidden, so repeated calls change nothing. Once shown, commit
		// stays visible and close stays hidden for the life of this view.
		if (mView.findViewById(R.id.fragment_commit).getVisibility() == View.GONE) {
			mView.findViewById(R.id.fragment_commit).setVisibility(
					View.VISIBLE);
			mView.findViewById(R.id.fragment_close).setVisibility(View.GONE);
		}
	}

}
