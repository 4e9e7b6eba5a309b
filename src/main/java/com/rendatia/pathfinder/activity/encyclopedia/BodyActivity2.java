/*
 * Shows a body figure that the user touches to pick a region, then opens search results for that
 * region, and also offers a free-text search with an age filter. onCreate wires the views, fills
 * the age spinner, builds two hit-test models (adult and child) from fixed corner coordinates and
 * passes them the measured image size. A touch on the image hit-tests the current model against
 * the shown side and sex and places a label bubble next to the finger. Tapping the bubble either
 * opens a grid of sub-parts or goes straight to SearchFragmentActivity. The sex, side and age
 * switches, the radio group and the spinner all write shared fields (sexShown, sideShown,
 * ageShown, toPage, selectArea) that the launch methods read later.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.bh.test.cure3.activity.PopGridViewer;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.encyclopedia.BodyPart;
import com.rendatia.pathfinder.model.encyclopedia.BodyPartModel;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper.AgeParam;
import com.rendatia.pathfinder.model.encyclopedia.PartsContainer;
import com.rendatia.pathfinder.model.encyclopedia.ResultData;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.view.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ShowToast")
public class BodyActivity2 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Reference frame for every BodyPartModel: the literal coordinates in initBodyMap span 0..300
	 * horizontally and 0..600 vertically.
	 */
	private final double pheight = 600.0;
	private final double pwidth = 300.0;

	private RadioGroup searchParam;
	private RadioButton disease;
	private RadioButton symptomp;
	private RadioButton operation;
	private Switch sex, chooseSide, ageRange;
	private ImageView bodyImageMap;
	private TextView touchID;
	private RelativeLayout touchLayout;
	private BodyPartModel map;
	private SparseArray<BodyPartModel> bodyMaps;
	private Spinner ageSpinner;
	private EditText searchET;
	private ImageView searchIV;

	/**
	 * Search kind. LaunchSearch sends it with byName appended as "checkParam", and
	 * launchDetailActivity derives its "from" code from it.
	 */
	private String PARAM = _DISEASE;
	public final static String _DISEASE = "getDiseaseList";
	public final static String _SYMPTOMP = "getSymptomList";
	public final static String _OPERATION = "getOperationList";
	/**
	 * Index of the checked radio button (0, 1 or 2), forwarded as the "page" extra by both launch
	 * paths.
	 */
	private int toPage = 0;
	/**
	 * FRONT/BACK and RIGHT/LEFT reuse the values 0 and 1. NO_SIDE and NO_SEX are used only as part
	 * tags in initBodyMap, never as the shown state.
	 */
	public final static int FRONT = 0;
	public final static int BACK = 1;
	public final static int RIGHT = 0;
	public final static int LEFT = 1;
	public final static int NO_SIDE = 2;
	/**
	 * Current bubble direction. It starts at RIGHT, so bubbleDir(RIGHT) does nothing until LEFT
	 * has been used once.
	 */
	private int thisDIR = RIGHT;
	public final static int MALE = 0;
	public final static int FEMALE = 1;
	public final static int NO_SEX = 2;
	private int sexShown = MALE;
	public final static int ADULT = 0;
	public final static int CHILD = 1;
	private int ageShown = ADULT;
	private String byName = "ByName";
	private String searchAllHint = "搜索所有数据";
	private String searchChildHint = "搜索小儿数据";
	private String searchAdultHint = "搜索成人数据";

	/**
	 * AGE_ALL is static, so it is already set when this instance field is initialised, even though
	 * it is declared further down.
	 */
	private String searchAgeParam = AGE_ALL;

	private double hRatio, wRatio;

	/**
	 * Part found by the last successful hit test; the bubble tap reads it. A miss hides the bubble
	 * but leaves this value unchanged.
	 */
	private BodyPart selectArea;
	/**
	 * Holds the touched part while selectArea is temporarily replaced by a grid choice;
	 * onActivityResult puts it back.
	 */
	private BodyPart selectAreaCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.body_check);
		// Order matters: init finds ageSpinner, which loadSpinner needs, and finds bodyImageMap,
		// which initBodyMap measures.
		init();
		loadSpinner();
		initBodyMap();
		isShowGuide();
	}

	/**
	 * Shows the guide at most once per screen. The key is the class simple name, and
	 * hideGuideCheck records it so later launches skip the guide.
	 */
	private void isShowGuide() {
		String simpleName = BodyActivity2.class.getSimpleName();
		if (SharedPreferencesUtils.guideCheck(this, simpleName)) {
			guideDialog.show();
			setBackground(R.drawable.guide_body_bg);
			SharedPreferencesUtils.hideGuideCheck(this, simpleName);
		}
	}

	private void loadSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.self_check_spinner_arr, R.layout.top_spinner_item);
		ageSpinner.setAdapter(adapter);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Resets the shared age filter to ALL, matching the spinner's initial position 0.
		EncyclopediaParamHelper.setAgeParam(AgeParam.ALL);
		ageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Spinner positions mean 0 = all, 1 = adult, 2 = child. Here they only change the
				// hint; LaunchSearch applies the matching age filter when a search starts.
				if (position == 0) {
					setSearchTextHint(searchAllHint);
				} else if (position == 1) {
					setSearchTextHint(searchAdultHint);
				} else if (position == 2) {
					setSearchTextHint(searchChildHint);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		ageSpinner.setVisibility(View.VISIBLE);
	}

	private void init() {
		((TextView) findViewById(R.id.prj_top_text)).setText("选择部位");
		findViewById(R.id.prj_top_home).setVisibility(View.VISIBLE);
		initSearch();
		initBody();
	}

	private void initSearch() {

		searchET = (EditText) findViewById(R.id.prj_search_keyword);
		setSearchTextHint(searchAllHint);
		searchIV = (ImageView) findViewById(R.id.prj_search_button);
		final ImageView clearIV = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		searchET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon follows the total text length, not the latest change.
				if (s.length() > 0) {
					clearIV.setVisibility(View.VISIBLE);
				} else {
					clearIV.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchET.setText("");
				clearIV.setVisibility(View.GONE);
			}
		});
		searchIV.setOnClickListener(new LaunchSearch());

		// ageSpinner is looked up here rather than in loadSpinner, so loadSpinner must run after
		// init.
		ageSpinner = (Spinner) findViewById(R.id.age_range_spinner);
	}

	private void initBody() {
		bodyImageMap = (ImageView) this.findViewById(R.id.body_image_layout);
		touchID = (TextView) this.findViewById(R.id.touch_id);
		touchLayout = (RelativeLayout) this.findViewById(R.id.touch_layout);
		touchLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Read by onItemClick to choose between the detail activity and
				// BodyDetailActivity.
				bodyClicked = true;
				// Parts that have a sub-part container open the grid, which launches the search
				// itself after a choice; other parts launch the search directly.
				boolean hasDetail = loadPartDetail();
				if (!hasDetail) {
					launchDetailsPage();
				}

			}
		});

		bodyImageMap.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final float x = event.getX();
				final float y = event.getY();
				Log.d("pzs", "Adult (" + x + "," + y + ")");
				// Touches exactly on the left or top edge (x or y equal to 0) are ignored.
				// Returning true keeps the gesture here, so each move event repeats the hit test
				// and the bubble follows the finger.
				if (x != 0 && y != 0) {
					setTextAndID(x, y);
				}
				return true;
			}
		});

		final RelativeLayout imageScreen = (RelativeLayout) findViewById(R.id.image_screen);
		// A swipe in either direction flips the side switch, whose listener redraws the figure.
		// The bubble is hidden first because it pointed at a part of the previous view.
		imageScreen.setOnTouchListener(new OnSwipeTouchListener(this) {

			public void onSwipeLeft() {
				touchLayout.setVisibility(View.INVISIBLE);
				chooseSide.setChecked(!chooseSide.isChecked());
			}

			public void onSwipeRight() {
				touchLayout.setVisibility(View.INVISIBLE);
				chooseSide.setChecked(!chooseSide.isChecked());
			}

		});

		searchParam = (RadioGroup) findViewById(R.id.check_rg);
		searchParam.setOnCheckedChangeListener(this);

		disease = (RadioButton) findViewById(R.id.disease);
		symptomp = (RadioButton) findViewById(R.id.symptomp);
		operation = (RadioButton) findViewById(R.id.operation);
		// Needs searchParam to be assigned already; this highlights the initially checked button
		// before any change event arrives.
		updateRadioColors();
		sex = (Switch) findViewById(R.id.choose_sex);
		sex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecked means male, checked means female. The bubble is hidden because the
				// figure changes, but selectArea keeps the old part.
				touchLayout.setVisibility(View.INVISIBLE);
				if (!isChecked) {
					sexShown = MALE;
				} else {
					sexShown = FEMALE;
				}
				updateBodyDrawable();
			}
		});

		chooseSide = (Switch) findViewById(R.id.choose_side);
		chooseSide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				touchLayout.setVisibility(View.INVISIBLE);
				if (!isChecked) {
					sideShown = FRONT;
				} else {
					sideShown = BACK;
				}
				updateBodyDrawable();
			}
		});

		ageRange = (Switch) findViewById(R.id.choose_agerange);
		ageRange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				touchLayout.setVisibility(View.INVISIBLE);
				if (!isChecked) {
					ageShown = ADULT;
					// Keeps the spinner in step with the figure: adult selects position 1 and
					// child selects position 2, which also updates the search hint.
					ageSpinner.setSelection(1);
				} else {
					ageShown = CHILD;
					ageSpinner.setSelection(2);
				}
				updateRadioNames();
				updateBodyDrawable();
			}
		});
	}

	public static String AGE_ALL = "年龄不限";
	public static String AGE_CHILD = "儿童";
	public static String AGE_ADULT = "成人";

	/**
	 * Picks one of eight drawables from age, sex and side; for example child, female and back
	 * gives body_girl_back. It then calls updateMap so that the hit-test model matches the image.
	 */
	private void updateBodyDrawable() {
		if (ageShown == ADULT) {
			if (sexShown == MALE) {
				if (sideShown == FRONT) {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_male_front));
				} else {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_male_back));
				}

			} else {
				if (sideShown == FRONT) {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_female_front));
				} else {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_female_back));
				}

			}
		}

		else if (ageShown == CHILD) {
			if (sexShown == MALE) {
				if (sideShown == FRONT) {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_boy_front));
				} else {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_boy_back));
				}

			} else {
				if (sideShown == FRONT) {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_girl_front));
				} else {
					bodyImageMap.setImageDrawable(getResources().getDrawable(
							R.drawable.body_girl_back));
				}

			}
		}
		updateMap();
	}

	/**
	 * Any age value other than ADULT selects the child model.
	 */
	private void updateMap() {
		if (ageShown == ADULT) {
			if (map != bodyMaps.get(ADULT)) {
				map = bodyMaps.get(ADULT);
			}
		} else {
			if (map != bodyMaps.get(CHILD)) {
				map = bodyMaps.get(CHILD);
			}
		}

	}

	/**
	 * Both models receive the size once, at creation, so switching age later does not need a new
	 * measurement.
	 */
	private void normalizeMaps() {
		final double measuredWidth = getMeasuredWidth();
		final double measuredHeight = getMeasuredHeight();
		bodyMaps.get(ADULT).normalizeToScrn(measuredWidth, measuredHeight);
		bodyMaps.get(CHILD).normalizeToScrn(measuredWidth, measuredHeight);
	}

	private double getMeasuredHeight() {
		// measure(0, 0) uses UNSPECIFIED specs, so the result is the view's desired size, not its
		// laid-out size, which is still 0 during onCreate.
		bodyImageMap.measure(0, 0);
		return bodyImageMap.getMeasuredHeight();
	}

	private double getMeasuredWidth() {
		bodyImageMap.measure(0, 0);
		return bodyImageMap.getMeasuredWidth();
	}

	private int calcHeight(int value) {
		// Integer-truncated division, for example 300 / 2.0 gives 150.
		return (int) (value / hRatio);
	}

	private int calcWidth(int value) {
		return (int) (value / wRatio);
	}

	/**
	 * Each BodyPart gets four x,y points in the 300×600 frame, an ID, a name, a side tag and a sex
	 * tag; a model's getPart filters on side and sex.
	 */
	private void initBodyMap() {

		bodyMaps = new SparseArray<BodyPartModel>();

		// ADULT BODY
		BodyPartModel model = new BodyPartModel(pheight, pwidth);
		bodyMaps.put(ADULT, model);
		BodyPart head = new BodyPart(100, 0, 190, 0, 100, 73, 190, 73, "1",
				"头部", NO_SIDE, NO_SEX);
		model.add(head);
		model.add(new BodyPart(95, 73, 195, 73, 95, 98, 195, 98, "2", "颈部",
				NO_SIDE, NO_SEX));
		// The same rectangle is registered twice, once FRONT with one ID and once BACK with "82",
		// so the shown side decides which part a touch resolves to.
		model.add(new BodyPart(90, 98, 90, 184, 200, 184, 200, 98, "3", "胸部",
				FRONT, NO_SEX));
		model.add(new BodyPart(90, 98, 90, 184, 200, 184, 200, 98, "82", "背部",
				BACK, NO_SEX));
		model.add(new BodyPart(111, 184, 179, 184, 111, 256, 179, 256, "4",
				"腹部", FRONT, NO_SEX));
		model.add(new BodyPart(111, 184, 179, 184, 111, 256, 179, 256, "82",
				"背部", BACK, NO_SEX));
		// Two rectangles share ID "5", one on each side of the abdomen (x 83..111 and 179..205).
		model.add(new BodyPart(83, 184, 111, 184, 83, 256, 111, 256, "5", "腰部",
				NO_SIDE, NO_SEX));
		model.add(new BodyPart(179, 184, 205, 184, 179, 256, 205, 256, "5",
				"腰部", NO_SIDE, NO_SEX));
		model.add(new BodyPart(65, 70, 92, 183, 0, 210, 25, 410, "7", "上肢",
				NO_SIDE, NO_SEX));
		model.add(new BodyPart(199, 80, 199, 165, 270, 390, 284, 290, "7",
				"上肢", NO_SIDE, NO_SEX));
		// The 256..306 band overlaps on purpose: the entries differ only by side and sex tags, so
		// the sex switch changes which part a touch there finds.
		model.add(new BodyPart(83, 256, 205, 256, 83, 277, 205, 277, "89",
				"男性股沟", BACK, MALE));
		model.add(new BodyPart(83, 256, 205, 256, 83, 277, 205, 277, "90",
				"女性盆骨", FRONT, FEMALE));
		model.add(new BodyPart(83, 256, 205, 256, 83, 306, 205, 306, "13", "盆腔",
				FRONT, MALE));
		model.add(new BodyPart(83, 277, 205, 277, 83, 306, 205, 306, "13",
				"盆腔", FRONT, NO_SEX));
		model.add(new BodyPart(83, 277, 205, 277, 83, 306, 205, 306, "6", "臀部",
				BACK, NO_SEX));
		model.add(new BodyPart(75, 300, 210, 300, 75, 600, 210, 600, "8", "下肢",
				NO_SIDE, NO_SEX));

		// In the adult model only the head gets a container, so only a head tap opens the sub-part
		// grid.
		PartsContainer cont = new PartsContainer();
		head.setContainer(cont);
		cont.add("1", "头部");
		cont.add("23", "眼");
		cont.add("17", "鼻");
		cont.add("18", "耳");
		cont.add("19", "口");
		cont.add("80", "皮肤");
		cont.add("14", "全身");

		// CHILD BODY
		BodyPartModel cmodel = new BodyPartModel(pheight, pwidth);
		bodyMaps.put(CHILD, cmodel);

		// Child model, same reference frame; the child figure uses its own ID range.
		BodyPart headChild = new BodyPart(81, 0, 81, 125, 207, 0, 207, 125,
				"9999", "头颈部", NO_SIDE, NO_SEX);
		cmodel.add(headChild);
		cmodel.add(new BodyPart(98, 125, 99, 221, 192, 223, 195, 125, "1228",
				"胸部", FRONT, NO_SEX));

		BodyPart spinal = new BodyPart(98, 125, 99, 270, 192, 270, 195, 125,
				"1249", "脊柱区", BACK, NO_SEX);
		cmodel.add(spinal);

		BodyPart leftArm = new BodyPart(40, 113, 92, 153, 0, 300, 32, 336,
				"1241", "上肢", NO_SIDE, NO_SEX);
		BodyPart rightArm = new BodyPart(243, 112, 195, 152, 263, 328, 300,
				310, "1241", "上肢", NO_SIDE, NO_SEX);
		cmodel.add(leftArm);
		cmodel.add(rightArm);

		// Same polygon as the buttocks entry below, tagged FRONT here and NO_SIDE there.
		cmodel.add(new BodyPart(93, 270, 80, 335, 195, 270, 216, 335, "1231",
				"盆部和会阴部", FRONT, NO_SEX));
		BodyPart legs = new BodyPart(70, 335, 230, 335, 70, 600, 230, 600,
				"1242", "下肢", NO_SIDE, NO_SEX);
		cmodel.add(legs);

		cmodel.add(new BodyPart(93, 270, 80, 335, 195, 270, 216, 335, "1230",
				"臀部", NO_SIDE, NO_SEX));

		// Added to the head container as a ready ResultData instead of through add(id, name).
		ResultData wholeBody = new ResultData();
		wholeBody.id = "1247";
		wholeBody.name = "全身";

		PartsContainer hcont = new PartsContainer();
		headChild.setContainer(hcont);
		hcont.add("1220", "颅脑");
		hcont.add("1221", "眼");
		hcont.add("1222", "耳");
		hcont.add("1223", "鼻");
		hcont.add("1224", "口");
		hcont.add("1225", "喉部");
		hcont.add("1226", "面部");
		hcont.add("1227", "颈部");
		hcont.add(wholeBody);

		PartsContainer armcont = new PartsContainer();
		// Both arms share one container instance, so either arm shows the same list.
		leftArm.setContainer(armcont);
		rightArm.setContainer(armcont);
		armcont.add("1236", "上臂");
		armcont.add("1237", "前臂");
		armcont.add("1238", "肘");
		armcont.add("1239", "腕");
		armcont.add("1240", "手");
		armcont.add("1241", "肩");

		PartsContainer spinalcont = new PartsContainer();
		spinal.setContainer(spinalcont);
		spinalcont.add("1232", "项区");
		spinalcont.add("1233", "胸背区");
		spinalcont.add("1234", "腰区");
		spinalcont.add("1235", "骶尾区");
		
		PartsContainer legcont = new PartsContainer();
		legs.setContainer(legcont);
		legcont.add("1243", "股部");
		legcont.add("1243", "膝部");
		legcont.add("1244", "小腿部");
		legcont.add("1245", "踝部");
		legcont.add("1246", "足部");

		// Runs after every part is added so all are sized to the screen. map stays null until
		// updateMap picks the model for ageShown (ADULT at start).
		normalizeMaps();
		updateMap();

	}

	/**
	 * Hit-tests the current model using raw touch coordinates, the shown side and the shown sex. A
	 * hit labels the bubble, remembers the part and positions the bubble.
	 */
	private void setTextAndID(float x, float y) {

		final BodyPart part = map.getPart(x, y, sideShown, sexShown);
		if (part != null) {

			touchID.setText(part.name);
			selectArea = part;
			setLocation(x, y);
		} else {
			touchLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Places the bubble next to the touch. Past the model's threshold it flips to point left and
	 * shifts left by the layout's width so it ends at the finger.
	 */
	private void setLocation(float x, float y) {
		touchLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) touchLayout
				.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		touchLayout.measure(0, 0);

		if (map.isReachThreshold(x)) {
			bubbleDir(LEFT);
			x = x - touchLayout.getWidth();
		} else {
			bubbleDir(RIGHT);
		}
		params.leftMargin = (int) x;
		// Centres the bubble vertically on the touch: with y = 200 and a height of 60, topMargin =
		// 170.
		params.topMargin = (int) y - touchLayout.getHeight() / 2;
		Log.d("pzs", "Display at (" + x + "," + y + ")");
		touchLayout.invalidate();
	}

	/**
	 * Expects selectArea to be set by an earlier hit. It returns true only when a grid was shown.
	 */
	private boolean loadPartDetail() {
		boolean moreDetails = false;
		PartsContainer container = selectArea.getContainer();
		if (container != null) {
			displayPartDialog(container.getList());
			moreDetails = true;
		}
		return moreDetails;
	}

	/**
	 * On a choice, the touched part is cached and selectArea becomes a placeholder that carries
	 * only the chosen id and title (zero coordinates, tags 0), because launchDetailsPage reads
	 * only ID and name.
	 */
	private void displayPartDialog(List<ResultData> list) {
		PopGridViewer pop = new PopGridViewer(BodyActivity2.this,
				ArrayFromDictionary(list));
		pop.setTitle("请选择部位");
		pop.setButtonCancelText("返回");
		pop.showButtonCancel();
		pop.setOnSelectListener(new PopGridViewer.OnSelectListener() {
			@Override
			public void select(String title, String id) {
				selectAreaCache = selectArea;
				selectArea = new BodyPart(0, 0, 0, 0, 0, 0, 0, 0, id, title, 0,
						0);
				launchDetailsPage();
			}
		});

		pop.show();

	}

	private boolean bodyClicked;

	/**
	 * Builds the region search. Adults send the bare ID as "condition"; children append a sex
	 * code, for example ID "1228" with male gives "1228,1200". Both set the shared age filter
	 * before starting.
	 */
	private void launchDetailsPage() {
		final Intent i = new Intent();
		i.putExtra("name", selectArea.name);
		i.putExtra("page", toPage);
		i.putExtra("fromBodyClick", true);
		if (ageShown == ADULT) {
			EncyclopediaParamHelper.ageParam = AgeParam.ADULT;
			i.putExtra("condition", selectArea.ID);
			i.setClass(getApplicationContext(), SearchFragmentActivity.class);
		} else if (ageShown == CHILD) {
			String cond = selectArea.ID;
			if (sexShown == MALE) {
				cond = cond + ",1200";
				i.putExtra("condition", cond);
			} else if (sexShown == FEMALE) {
				cond = cond + ",1201";
				i.putExtra("condition", cond);
			}
			EncyclopediaParamHelper.ageParam = AgeParam.CHILD;
			i.setClass(getApplicationContext(), SearchFragmentActivity.class);

		} else {
			return;
		}
		startActivityForResult(i, 0);
	}

	@Override
	public String getFeedbackTitle() {
		return "自查";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EncyclopediaParamHelper.clearAdvSearchConditions();
		if (selectAreaCache != null) {
			selectArea = selectAreaCache;
			selectAreaCache = null;
		}
	}

	/**
	 * Turns parts into "title"/"id" maps for the grid. A null list gives an empty list.
	 */
	private List<HashMap<String, String>> ArrayFromDictionary(
			List<ResultData> hashData) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (hashData != null) {
			for (int i = 0; i < hashData.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", hashData.get(i).name);
				map.put("id", hashData.get(i).id);
				data.add(map);
			}
			return data;
		}
		return data;
	}

	/**
	 * Swaps bubble and arrow backgrounds only when the direction changes, avoiding repeated
	 * lookups and resets on every move event.
	 */
	private void bubbleDir(int DIR) {
		if (DIR != thisDIR) {
			thisDIR = DIR;
			final ImageView leftBubble = (ImageView) touchLayout
					.findViewById(R.id.bubble_left);
			final ImageView rightBubble = (ImageView) touchLayout
					.findViewById(R.id.bubble_right);
			if (DIR == LEFT) {
				leftBubble.setBackgroundResource(R.drawable.to_left_bubble);
				rightBubble.setBackgroundResource(R.drawable.to_left_arrow);
			} else {
				leftBubble.setBackgroundResource(R.drawable.to_right_bubble);
				rightBubble.setBackgroundResource(R.drawable.to_right_arrow);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == disease.getId()) {
			toPage = 0;
		} else if (checkedId == symptomp.getId()) {
			toPage = 1;
		} else {
			toPage = 2;
		}
		updateRadioColors();
	}

	private void updateRadioColors() {
		final int max = searchParam.getChildCount();
		RadioButton rb;
		for (int i = 0; i < max; i++) {
			rb = (RadioButton) searchParam.getChildAt(i);
			if (searchParam.getCheckedRadioButtonId() == rb.getId()) {
				rb.setTextColor(getResources().getColor(R.color.white));
			} else {
				rb.setTextColor(getResources().getColor(R.color.gray_dark_3));
			}
		}
	}

	/**
	 * Relabels the buttons by child index, so each name array needs at least as many entries as
	 * the group has buttons (both have 3). IDs and toPage stay the same, so one index reaches the
	 * same page whichever labels are shown.
	 */
	private void updateRadioNames() {
		final int max = searchParam.getChildCount();
		String[] names;
		if (ageShown == ADULT) {
			names = adultNames;
		} else {
			names = childNames;
		}
		RadioButton rb;
		for (int i = 0; i < max; i++) {
			rb = (RadioButton) searchParam.getChildAt(i);
			rb.setText(names[i]);
		}
	}

	private String[] adultNames = { "疾病", "症状", "手术" };
	private String[] childNames = { "疾病", "保健", "疗法" };

	private void setSearchTextHint(String hint) {
		if (searchET != null) {
			searchET.setHint(hint);
		}
	}

	/**
	 * The free-text search. The spinner position is turned into the shared age filter just before
	 * the start; any position outside 0..2 leaves the filter as it was.
	 */
	private class LaunchSearch implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("checkParam", PARAM + byName);
			intent.putExtra("searchKey", searchET.getText().toString());
			intent.putExtra("ageParam", searchAgeParam);
			intent.putExtra("page", toPage);
			int pos = ageSpinner.getSelectedItemPosition();
			if (pos == 0) {
				EncyclopediaParamHelper.setAgeParam(AgeParam.ALL);
			} else if (pos == 1) {
				EncyclopediaParamHelper.setAgeParam(AgeParam.ADULT);
			} else if (pos == 2) {
				EncyclopediaParamHelper.setAgeParam(AgeParam.CHILD);
			}
			intent.setClass(getApplicationContext(),
					SearchFragmentActivity.class);
			startActivityForResult(intent, 0);
		}
	}

	private int sideShown = FRONT;

	/**
	 * After any bubble tap, bodyClicked is true and the item's id opens the detail activity;
	 * otherwise BodyDetailActivity opens for the touched part.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final ResultData d = (ResultData) parent.getItemAtPosition(position);
		if (bodyClicked) {
			launchDetailActivity(d.id);
		} else {
			Intent i = new Intent();
			i.putExtra("name", selectArea.name);
			i.putExtra("ID", selectArea.ID);
			i.setClass(getApplicationContext(), BodyDetailActivity.class);
			startActivity(i);
		}
	}

	/**
	 * The item id travels through the GlobalParams singleton rather than the intent; only the
	 * "from" code, chosen by PARAM, is put in the extras.
	 */
	private void launchDetailActivity(String id) {
		Intent intent = new Intent(this, EncyclopediaDetailActivity.class);
		int from;
		if (PARAM.equals(_DISEASE)) {
			from = 81;
		} else if (PARAM.equals(_SYMPTOMP)) {
			from = 83;
		} else {
			from = 82;
		}
		intent.putExtra("from", from);
		GlobalParams.getInstance().setSymOrDiseOrOperID(id);
		startActivity(intent);
	}

}
