/*
 * Shows the detail page for one encyclopedia entry of the kind given by the "from" intent extra:
 * 81 for diseases, 82 for operations, 83 for symptoms. It first looks for a stored copy through
 * AssessDao, and if there is none it fetches the entry from the server in GetDataTask. onCreate
 * must run init, configFrom, initTitle, initListener and loadData in that order, because every
 * later step needs the bound views and the from value, and the listeners must exist before
 * AttachData calls performClick. Each section is a header layout, a CheckBox and a text layout;
 * clicking the header flips the CheckBox, and the CheckBox listener shows or hides the text.
 * Fetched data comes as a nested JSON array whose detail part, when it is not a JSON object, is
 * rebuilt by a marker-based parser, then shown and saved for later visits.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.encyclopedia.Encyclopedia;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All per-section views live in fields so initTitle, AttachData and the listeners can reach them.
 * from, methodName and paramName are shared by the title setup, the local lookup and the
 * background task.
 */
public class EncyclopediaDetailActivity extends BaseActivity {

	/**
	 * Server action code and ID parameter name, chosen by loadData from from. They stay null when
	 * from matches none of 81, 82 or 83, and GetDataTask copies them onto the entry it saves.
	 */
	private String methodName = null;
	private String paramName = null;
	/**
	 * Entry kind read from the intent in configFrom, or -1 when the extra is absent. initTitle,
	 * loadData, AttachData and jsonFix all switch on it.
	 */
	private int from;
	/**
	 * Local store used both to look up a stored Encyclopedia before any network call and to save
	 * one after a successful fetch. Java field initialisation builds it from getHelper() before
	 * onCreate runs.
	 */
	private AssessDao operator = new AssessDao(getHelper());
	private TextView titleView;
	/**
	 * Section icons. Only initTitle changes them, hiding those whose section does not belong to
	 * the entry kind.
	 */
	private ImageView indicationImg; // 适应证
	private ImageView tabooImg; // 禁忌症
	private ImageView stepImg; // 步骤
	private ImageView prepareImg; // 准备工作
	private ImageView nurseImg; // 护理
	private ImageView attentionImg; // 注意事项
	private ImageView explainImg; // 说明
	private ImageView causeImg; // 病因
	private ImageView symptomImg; // 症状
	private ImageView dietImg; // 饮食
	private ImageView treatImg; // 治疗
	private ImageView checkImg; // 检查
	private ImageView identifyImg; // 鉴别
	private ImageView complicationsImg; // 并发症
	private ImageView preventImg; // 预防

	/**
	 * Per-section toggles. Checking one makes its text layout visible through the listener set in
	 * initListener.
	 */
	private CheckBox explainCheckBox; // 说明
	private CheckBox causeCheckBox; // 病因
	private CheckBox symptomCheckBox; // 症状
	private CheckBox dietCheckBox; // 饮食
	private CheckBox nurseCheckBox; // 护理
	private CheckBox treatCheckBox; // 治疗
	private CheckBox checkCheckBox; // 检查
	private CheckBox identifyCheckBox; // 鉴别
	private CheckBox complicationsCheckBox; // 并发症
	private CheckBox preventCheckBox; // 预防

	private CheckBox tabooCheckBox; // 禁忌症
	private CheckBox indicationCheckBox; // 适应证
	private CheckBox prepareCheckBox; // 准备工作
	private CheckBox stepCheckBox; // 步骤
	private CheckBox attentionCheckBox; // 注意事项

	/**
	 * Clickable section headers. Each click flips its CheckBox, and setting a header to GONE in
	 * initTitle or AttachData removes the whole section from view.
	 */
	private View explainLayout;
	private View causeLayout;
	private View symptomLayout;
	private View dietLayout;
	private View nurseLayout;
	private View treatLayout;
	private View checkLayout;
	private View identifyLayout;
	private View complicationsLayout;
	private View preventLayout;

	private View tabooLayout;
	private View indicationLayout;
	private View prepareLayout;
	private View stepLayout;
	private View attentionLayout;

	/**
	 * Collapsible bodies whose visibility follows the matching CheckBox.
	 */
	private View explainTextLayout;
	private View causeTextLayout;
	private View symptomTextLayout;
	private View dietTextLayout;
	private View nurseTextLayout;
	private View treatTextLayout;
	private View checkTextLayout;
	private View identifyTextLayout;
	private View complicationsTextLayout;
	private View preventTextLayout;

	private View tabooTextLayout;
	private View tabooDiagramLayout;
	private View indicationTextLayout;
	private View prepareTextLayout;
	private View stepTextLayout;
	private View attentionTextLayout;

	/**
	 * Targets for the section text, which AttachData fills with HTML rendered through
	 * Html.fromHtml.
	 */
	private TextView explainView;
	private TextView causeView;
	private TextView symptomView;
	private TextView dietView;
	private TextView nurseView;
	private TextView treatView;
	private TextView checkView;
	private TextView identifyView;
	private TextView complicationsView;
	private TextView preventView;

	private TextView tabooView;
	private TextView indicationView;
	private TextView prepareView;
	private TextView stepView;
	private TextView attentionView;
	private TextView diagramView;

	/**
	 * Header fields filled for every entry kind at the end of AttachData. introduceView also gets
	 * the fallback message when a fetched entry cannot be parsed or shown.
	 */
	private TextView regionView;
	private TextView introduceView;
	private TextView departmentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content layout must be set before init looks up any view.
		setContainer(R.layout.disease_detail);
		// Order matters: init binds the views every later step uses, and configFrom sets from
		// before initTitle and loadData switch on it. initListener runs before loadData because
		// AttachData may click the explain header at once, and that click only expands the text
		// through these listeners.
		init();
		configFrom();
		initTitle();
		initListener();
		loadData();

	}

	/**
	 * Shows the title bar text and back button, then sets the title and hides the headers and
	 * icons of sections that do not belong to the entry kind. For any other from value the default
	 * branch sets no title text and leaves every section visible.
	 */
	private void initTitle() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		View backBtn = findViewById(R.id.prj_top_back);
		backBtn.setVisibility(View.VISIBLE);
		switch (from) {
		// Disease entries drop the operation-only sections and the prevent section.
		case 81: // 疾病
			titleView.setText("自查-疾病明细");
			indicationLayout.setVisibility(View.GONE);
			tabooLayout.setVisibility(View.GONE);
			stepLayout.setVisibility(View.GONE);
			prepareLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			preventLayout.setVisibility(View.GONE);

			indicationImg.setVisibility(View.GONE);
			tabooImg.setVisibility(View.GONE);
			stepImg.setVisibility(View.GONE);
			prepareImg.setVisibility(View.GONE);
			attentionImg.setVisibility(View.GONE);
			preventImg.setVisibility(View.GONE);
			break;
		// Operation entries keep only taboo, indication, prepare, nurse, step and attention.
		case 82: // 手术
			titleView.setText("自查-手术明细");
			explainLayout.setVisibility(View.GONE);
			causeLayout.setVisibility(View.GONE);
			symptomLayout.setVisibility(View.GONE);
			dietLayout.setVisibility(View.GONE);
			treatLayout.setVisibility(View.GONE);
			checkLayout.setVisibility(View.GONE);
			identifyLayout.setVisibility(View.GONE);
			complicationsLayout.setVisibility(View.GONE);
			preventLayout.setVisibility(View.GONE);

			explainImg.setVisibility(View.GONE);
			causeImg.setVisibility(View.GONE);
			symptomImg.setVisibility(View.GONE);
			dietImg.setVisibility(View.GONE);
			treatImg.setVisibility(View.GONE);
			checkImg.setVisibility(View.GONE);
			identifyImg.setVisibility(View.GONE);
			complicationsImg.setVisibility(View.GONE);
			preventImg.setVisibility(View.GONE);
			break;
		// Symptom entries keep explain, cause, check, identify and prevent, the same five sections
		// AttachData fills for this kind.
		case 83: // 症状
			titleView.setText("自查-症状明细");
			indicationLayout.setVisibility(View.GONE);
			tabooLayout.setVisibility(View.GONE);
			stepLayout.setVisibility(View.GONE);
			prepareLayout.setVisibility(View.GONE);
			nurseLayout.setVisibility(View.GONE);
			attentionLayout.setVisibility(View.GONE);
			symptomLayout.setVisibility(View.GONE);
			dietLayout.setVisibility(View.GONE);
			nurseLayout.setVisibility(View.GONE);
			treatLayout.setVisibility(View.GONE);
			complicationsLayout.setVisibility(View.GONE);

			indicationImg.setVisibility(View.GONE);
			tabooImg.setVisibility(View.GONE);
			stepImg.setVisibility(View.GONE);
			prepareImg.setVisibility(View.GONE);
			nurseImg.setVisibility(View.GONE);
			attentionImg.setVisibility(View.GONE);
			symptomImg.setVisibility(View.GONE);
			dietImg.setVisibility(View.GONE);
			nurseImg.setVisibility(View.GONE);
			treatImg.setVisibility(View.GONE);
			complicationsImg.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the entry kind once. It must run before initTitle and loadData.
	 */
	private void configFrom() {
		from = getIntent().getIntExtra("from", -1);
	}

	/**
	 * Picks the server action and ID parameter for the entry kind. It then shows a stored entry at
	 * once, or starts GetDataTask to fetch one.
	 */
	private void loadData() {
		switch (from) {
		case 81: // 疾病
			paramName = "DiseaseID";
			methodName = "getDiseaseByID";
			break;
		case 82: // 手术
			paramName = "OperationID";
			methodName = "getOperationByID";
			break;
		case 83: // 症状
			methodName = "getSymptomByID";
			paramName = "SymptomID";
			break;
		}

		Log.v("mzc", " from = " + from);
		Log.v("mzc", " ** id = " + GlobalParams.getInstance().getSymOrDiseOrOperID());
		// The lookup takes the kind, action, parameter name and the ID held in GlobalParams. On a
		// hit no request is made and no progress dialog appears.
		Encyclopedia en = operator.getEncyclopediaInfo(from, methodName, paramName,
				GlobalParams.getInstance().getSymOrDiseOrOperID());
		if (en == null) {
			// Building the task shows the progress dialog, and onPostExecute dismisses it whatever
			// the result.
			GetDataTask task = new GetDataTask();
			// Sends actionType, actionCode and the kind-specific ID parameter. For from 82, for
			// example, the pairs are actionCode=getOperationByID and OperationID set to the
			// current ID from GlobalParams.
			task.execute(new BasicNameValuePair("actionType", "HealthKonwledge"), new BasicNameValuePair("actionCode",
					methodName), new BasicNameValuePair(paramName, GlobalParams.getInstance().getSymOrDiseOrOperID()));
		} else {
			AttachData(en);
		}
	}

	/**
	 * Fills the sections for the entry kind from an Encyclopedia, whether it came from the store
	 * or from GetDataTask, then fills the shared header fields. Every section follows one rule:
	 * text that is blank after trim() hides the header, and any other text is rendered as HTML
	 * into the section's TextView.
	 */
	private void AttachData(Encyclopedia mEncyclopedia) {
		switch (from) {
		case 81:

			String cause = mEncyclopedia.getCause();
			// A whitespace-only value such as "  " trims to length 0 and hides the section, so no
			// header is shown with nothing behind it.
			if (cause.trim().length() <= 0) {
				causeLayout.setVisibility(View.GONE);
			} else {
				causeView.setText(Html.fromHtml(cause));
			}
			String explain = mEncyclopedia.getExplain();
			if (explain.trim().length() <= 0) {
				explainLayout.setVisibility(View.GONE);
			} else {
				explainView.setText(Html.fromHtml(explain));
			}
			String identify = mEncyclopedia.getIdentify();
			if (identify.trim().length() <= 0) {
				identifyLayout.setVisibility(View.GONE);
			} else {
				identifyView.setText(Html.fromHtml(identify));
			}
			String check = mEncyclopedia.getCheck();
			if (check.trim().length() <= 0) {
				checkLayout.setVisibility(View.GONE);
			} else {
				checkView.setText(Html.fromHtml(check));
			}
			String symptom = mEncyclopedia.getSymptom();
			if (symptom.trim().length() <= 0) {
				symptomLayout.setVisibility(View.GONE);
			} else {
				symptomView.setText(Html.fromHtml(symptom));
			}
			String complications = mEncyclopedia.getComplications();
			if (complications.trim().length() <= 0) {
				complicationsLayout.setVisibility(View.GONE);
			} else {
				complicationsView.setText(Html.fromHtml(complications));
			}
			String treat = mEncyclopedia.getTreat();
			if (treat.trim().length() <= 0) {
				treatLayout.setVisibility(View.GONE);
			} else {
				treatView.setText(Html.fromHtml(treat));
			}
			String nurse = mEncyclopedia.getNurse();
			if (nurse.trim().length() <= 0) {
				nurseLayout.setVisibility(View.GONE);
			} else {
				nurseView.setText(Html.fromHtml(nurse));
			}
			String diet = mEncyclopedia.getDiet();
			if (diet.trim().length() <= 0) {
				dietLayout.setVisibility(View.GONE);
			} else {
				dietView.setText(Html.fromHtml(diet));
			}
			// Simulates a tap on the explain header. The header listener flips explainCheckBox,
			// whose own listener then sets explainTextLayout, so the description is expanded when
			// the box starts unchecked.
			explainLayout.performClick();
			break;
		case 82:

			// Operation entries fill taboo, indication, prepare, nurse, step and attention. This
			// branch expands no section itself.
			String taboo = mEncyclopedia.getTaboo();
			if (taboo.trim().length() <= 0) {
				tabooLayout.setVisibility(View.GONE);
			} else {
				tabooView.setText(Html.fromHtml(taboo));
			}
			mEncyclopedia.getDiagram();
			String indication = mEncyclopedia.getIndication();
			if (indication.trim().length() <= 0) {
				indicationLayout.setVisibility(View.GONE);
			} else {
				indicationView.setText(Html.fromHtml(indication));
			}
			String prepare = mEncyclopedia.getPrepare();
			if (prepare.trim().length() <= 0) {
				prepareLayout.setVisibility(View.GONE);
			} else {
				prepareView.setText(Html.fromHtml(prepare));
			}
			mEncyclopedia.getPrice();
			String nurse1 = mEncyclopedia.getNurse();
			if (nurse1.trim().length() <= 0) {
				nurseLayout.setVisibility(View.GONE);
			} else {
				nurseView.setText(Html.fromHtml(nurse1));
			}
			String step = mEncyclopedia.getStep();
			if (step.trim().length() <= 0) {
				stepLayout.setVisibility(View.GONE);
			} else {
				stepView.setText(Html.fromHtml(step));
			}
			String attention = mEncyclopedia.getAttention();
			if (attention.trim().length() <= 0) {
				attentionLayout.setVisibility(View.GONE);
			} else {
				attentionView.setText(Html.fromHtml(attention));
			}

			break;
		case 83:
			// Symptom entries fill the five sections initTitle left visible, then expand explain
			// as the disease case does.
			String explain1 = mEncyclopedia.getExplain();
			if (explain1.trim().length() <= 0) {
				explainLayout.setVisibility(View.GONE);
			} else {
				explainView.setText(Html.fromHtml(explain1));
			}
			String cause1 = mEncyclopedia.getCause();
			if (cause1.trim().length() <= 0) {
				causeLayout.setVisibility(View.GONE);
			} else {
				causeView.setText(Html.fromHtml(cause1));
			}
			String check1 = mEncyclopedia.getCheck();
			if (check1.trim().length() <= 0) {
				checkLayout.setVisibility(View.GONE);
			} else {
				checkView.setText(Html.fromHtml(check1));
			}
			String identify1 = mEncyclopedia.getIdentify();
			if (identify1.trim().length() <= 0) {
				identifyLayout.setVisibility(View.GONE);
			} else {
				identifyView.setText(Html.fromHtml(identify1));
			}
			String prevent = mEncyclopedia.getPrevent();
			if (prevent.trim().length() <= 0) {
				preventLayout.setVisibility(View.GONE);
			} else {
				preventView.setText(Html.fromHtml(prevent));
			}
			explainLayout.performClick();
			break;
		}

		// These run for every kind, including an unrecognised from value where no section is
		// filled.
		regionView.setText(mEncyclopedia.getRegion());
		departmentView.setText(mEncyclopedia.getDepartment());
		introduceView.setText(mEncyclopedia.getIntroduce());
	}

	/**
	 * Wires two links for each section. The CheckBox listener maps checked to VISIBLE and
	 * unchecked to GONE for its text layout, and the header click flips the CheckBox. Because
	 * setChecked(!isChecked()) always changes the state, each header click fires the CheckBox
	 * listener once.
	 */
	private void initListener() {
		explainCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					explainTextLayout.setVisibility(View.VISIBLE);
				} else {
					explainTextLayout.setVisibility(View.GONE);
				}
			}
		});

		causeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					causeTextLayout.setVisibility(View.VISIBLE);
				} else {
					causeTextLayout.setVisibility(View.GONE);
				}
			}
		});

		symptomCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					symptomTextLayout.setVisibility(View.VISIBLE);
				} else {
					symptomTextLayout.setVisibility(View.GONE);
				}
			}
		});

		dietCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					dietTextLayout.setVisibility(View.VISIBLE);
				} else {
					dietTextLayout.setVisibility(View.GONE);
				}
			}
		});

		nurseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					nurseTextLayout.setVisibility(View.VISIBLE);
				} else {
					nurseTextLayout.setVisibility(View.GONE);
				}
			}
		});

		treatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					treatTextLayout.setVisibility(View.VISIBLE);
				} else {
					treatTextLayout.setVisibility(View.GONE);
				}
			}
		});

		checkCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkTextLayout.setVisibility(View.VISIBLE);
				} else {
					checkTextLayout.setVisibility(View.GONE);
				}
			}
		});

		identifyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					identifyTextLayout.setVisibility(View.VISIBLE);
				} else {
					identifyTextLayout.setVisibility(View.GONE);
				}
			}
		});

		complicationsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					complicationsTextLayout.setVisibility(View.VISIBLE);
				} else {
					complicationsTextLayout.setVisibility(View.GONE);
				}
			}
		});

		preventCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					preventTextLayout.setVisibility(View.VISIBLE);
				} else {
					preventTextLayout.setVisibility(View.GONE);
				}
			}
		});

		tabooCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					tabooTextLayout.setVisibility(View.VISIBLE);
				} else {
					tabooTextLayout.setVisibility(View.GONE);
				}
			}
		});
		indicationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					indicationTextLayout.setVisibility(View.VISIBLE);
				} else {
					indicationTextLayout.setVisibility(View.GONE);
				}
			}
		});
		prepareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					prepareTextLayout.setVisibility(View.VISIBLE);
				} else {
					prepareTextLayout.setVisibility(View.GONE);
				}
			}
		});
		stepCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					stepTextLayout.setVisibility(View.VISIBLE);
				} else {
					stepTextLayout.setVisibility(View.GONE);
				}
			}
		});
		attentionCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					attentionTextLayout.setVisibility(View.VISIBLE);
				} else {
					attentionTextLayout.setVisibility(View.GONE);
				}
			}
		});
		// Header clicks go through the CheckBox rather than setting the text layout directly, so
		// the box state and the body visibility stay in step.
		explainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				explainCheckBox.setChecked(!explainCheckBox.isChecked());
			}
		});
		causeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				causeCheckBox.setChecked(!causeCheckBox.isChecked());
			}
		});
		symptomLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				symptomCheckBox.setChecked(!symptomCheckBox.isChecked());
			}
		});
		dietLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dietCheckBox.setChecked(!dietCheckBox.isChecked());
			}
		});
		nurseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nurseCheckBox.setChecked(!nurseCheckBox.isChecked());
			}
		});
		treatLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				treatCheckBox.setChecked(!treatCheckBox.isChecked());
			}
		});
		checkLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkCheckBox.setChecked(!checkCheckBox.isChecked());
			}
		});
		identifyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				identifyCheckBox.setChecked(!identifyCheckBox.isChecked());
			}
		});
		complicationsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complicationsCheckBox.setChecked(!complicationsCheckBox.isChecked());
			}
		});
		preventLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				preventCheckBox.setChecked(!preventCheckBox.isChecked());
			}
		});

		tabooLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tabooCheckBox.setChecked(!tabooCheckBox.isChecked());
			}
		});
		indicationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				indicationCheckBox.setChecked(!indicationCheckBox.isChecked());
			}
		});
		prepareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prepareCheckBox.setChecked(!prepareCheckBox.isChecked());
			}
		});
		stepLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stepCheckBox.setChecked(!stepCheckBox.isChecked());
			}
		});
		attentionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				attentionCheckBox.setChecked(!attentionCheckBox.isChecked());
			}
		});
	}

	/**
	 * Binds every field to its view in the disease_detail layout. The ids carry disease_detail,
	 * synptom_detail and operation_detail prefixes, but all three entry kinds share this one
	 * layout.
	 */
	private void init() {
		indicationImg = (ImageView) findViewById(R.id.img_indication);
		tabooImg = (ImageView) findViewById(R.id.img_taboo);
		stepImg = (ImageView) findViewById(R.id.img_step);
		prepareImg = (ImageView) findViewById(R.id.img_prepare);
		nurseImg = (ImageView) findViewById(R.id.img_nurse);
		attentionImg = (ImageView) findViewById(R.id.img_attention);

		explainImg = (ImageView) findViewById(R.id.img_expain);
		causeImg = (ImageView) findViewById(R.id.img_cause);
		symptomImg = (ImageView) findViewById(R.id.img_symptom);
		dietImg = (ImageView) findViewById(R.id.img_diet);
		treatImg = (ImageView) findViewById(R.id.img_treat);
		checkImg = (ImageView) findViewById(R.id.img_check);
		identifyImg = (ImageView) findViewById(R.id.img_identify);
		complicationsImg = (ImageView) findViewById(R.id.img_complications);
		preventImg = (ImageView) findViewById(R.id.img_prevent);

		explainCheckBox = (CheckBox) findViewById(R.id.disease_detail_explain_switch);
		causeCheckBox = (CheckBox) findViewById(R.id.disease_detail_cause_switch);
		symptomCheckBox = (CheckBox) findViewById(R.id.disease_detail_symptom_switch);
		dietCheckBox = (CheckBox) findViewById(R.id.disease_detail_diet_switch);
		nurseCheckBox = (CheckBox) findViewById(R.id.disease_detail_nurse_switch);
		treatCheckBox = (CheckBox) findViewById(R.id.disease_detail_treat_switch);
		checkCheckBox = (CheckBox) findViewById(R.id.disease_detail_check_switch);
		identifyCheckBox = (CheckBox) findViewById(R.id.disease_detail_identify_switch);
		complicationsCheckBox = (CheckBox) findViewById(R.id.disease_detail_complications_switch);
		preventCheckBox = (CheckBox) findViewById(R.id.synptom_detail_prevent_switch);

		tabooCheckBox = (CheckBox) findViewById(R.id.operation_detail_taboo_switch);
		indicationCheckBox = (CheckBox) findViewById(R.id.operation_detail_indication_switch);
		prepareCheckBox = (CheckBox) findViewById(R.id.operation_detail_prepare_switch);
		stepCheckBox = (CheckBox) findViewById(R.id.operation_detail_step_switch);
		attentionCheckBox = (CheckBox) findViewById(R.id.operation_detail_attention_switch);

		explainLayout = findViewById(R.id.disease_detail_explain_layout);
		causeLayout = findViewById(R.id.disease_detail_cause_layout);
		symptomLayout = findViewById(R.id.disease_detail_symptom_layout);
		dietLayout = findViewById(R.id.disease_detail_diet_layout);
		nurseLayout = findViewById(R.id.disease_detail_nurse_layout);
		treatLayout = findViewById(R.id.disease_detail_treat_layout);
		checkLayout = findViewById(R.id.disease_detail_check_layout);
		identifyLayout = findViewById(R.id.disease_detail_identify_layout);
		complicationsLayout = findViewById(R.id.disease_detail_complications_layout);
		preventLayout = findViewById(R.id.synptom_detail_prevent_layout);

		tabooLayout = findViewById(R.id.operation_detail_taboo_layout);
		indicationLayout = findViewById(R.id.operation_detail_indication_layout);
		prepareLayout = findViewById(R.id.operation_detail_prepare_layout);
		stepLayout = findViewById(R.id.operation_detail_step_layout);
		attentionLayout = findViewById(R.id.operation_detail_attention_layout);

		explainTextLayout = findViewById(R.id.disease_detail_explain_text_layout);
		causeTextLayout = findViewById(R.id.disease_detail_cause_text_layout);
		symptomTextLayout = findViewById(R.id.disease_detail_symptom_text_layout);
		dietTextLayout = findViewById(R.id.disease_detail_diet_text_layout);
		nurseTextLayout = findViewById(R.id.disease_detail_nurse_text_layout);
		treatTextLayout = findViewById(R.id.disease_detail_treat_text_layout);
		checkTextLayout = findViewById(R.id.disease_detail_check_text_layout);
		identifyTextLayout = findViewById(R.id.disease_detail_identify_text_layout);
		complicationsTextLayout = findViewById(R.id.disease_detail_complications_text_layout);
		preventTextLayout = findViewById(R.id.synptom_detail_prevent_text_layout);

		tabooTextLayout = findViewById(R.id.operation_detail_taboo_text_layout);
		tabooDiagramLayout = findViewById(R.id.operation_detail_diagram_text_layout);
		indicationTextLayout = findViewById(R.id.operation_detail_indication_text_layout);
		prepareTextLayout = findViewById(R.id.operation_detail_prepare_text_layout);
		stepTextLayout = findViewById(R.id.operation_detail_step_text_layout);
		attentionTextLayout = findViewById(R.id.operation_detail_attention_text_layout);

		explainView = (TextView) findViewById(R.id.disease_detail_explain_text);
		causeView = (TextView) findViewById(R.id.disease_detail_cause_text);
		symptomView = (TextView) findViewById(R.id.disease_detail_symptom_text);
		dietView = (TextView) findViewById(R.id.disease_detail_diet_text);
		nurseView = (TextView) findViewById(R.id.disease_detail_nurse_text);
		treatView = (TextView) findViewById(R.id.disease_detail_treat_text);
		checkView = (TextView) findViewById(R.id.disease_detail_check_text);
		identifyView = (TextView) findViewById(R.id.disease_detail_identify_text);
		complicationsView = (TextView) findViewById(R.id.disease_detail_complications_text);
		preventView = (TextView) findViewById(R.id.synptom_detail_prevent_text);

		tabooView = (TextView) findViewById(R.id.operation_detail_taboo_text);
		diagramView = (TextView) findViewById(R.id.operation_detail_diagram_text);
		indicationView = (TextView) findViewById(R.id.operation_detail_indication_text);
		prepareView = (TextView) findViewById(R.id.operation_detail_prepare_text);
		stepView = (TextView) findViewById(R.id.operation_detail_step_text);
		attentionView = (TextView) findViewById(R.id.operation_detail_attention_text);

		// The introduce, region and department views sit outside any collapsible section and are
		// shown for every kind.
		introduceView = (TextView) findViewById(R.id.disease_detail_instroduce);

		regionView = (TextView) findViewById(R.id.disease_detail_region);
		departmentView = (TextView) findViewById(R.id.disease_detail_department);
	}

	@Override
	public String getFeedbackTitle() {
		return "疾病明细";
	}

	/**
	 * Fetches one entry off the main thread through the shared request object, then parses, shows
	 * and stores it back on the main thread. It reads from, methodName and paramName from the
	 * activity, so it must start only after loadData has set them.
	 */
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		/**
		 * Runs on the thread that builds the task, which is the main thread in loadData. It keeps
		 * the dialog in the shared mProgressDialog field so onPostExecute can dismiss it.
		 */
		GetDataTask() {
			mProgressDialog = Utils.showProgressDialog(EncyclopediaDetailActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only a flag of 0 counts as success. Any other flag skips parsing and only closes the
			// dialog.
			if (result.flag == 0) {
				try {
					Gson gson = new Gson();
					// mainData is a JSON array whose first element is itself an array: index 0 is
					// the department, 1 the region, 2 the introduce text and 3 the detail. An
					// example is [["dept","region","intro",{...}]].
					JSONArray mainArray = new JSONArray(result.mainData).getJSONArray(0);

					String department = mainArray.getString(0);
					String region = mainArray.getString(1);
					String introduce = mainArray.getString(2);

					Encyclopedia mEncyclopedia = null;
					String detail = mainArray.getString(3);
					// getJSONObject(3) only probes the type. When the detail is already a JSON
					// object, its string form from getString(3) is used as it is. When the detail
					// is plain text, the call throws and jsonFix rebuilds an object from the
					// marker text.
					try {
						mainArray.getJSONObject(3);
					} catch (Exception e) {
						// An exception thrown while rebuilding leaves this catch block and reaches
						// the outer catch, which shows the no-data message.
						detail = jsonFix(mainArray.getString(3)).toString();
					}
					// Gson fills only the detail fields. The header values and the from, method,
					// parameter and ID values are set afterwards, so the saved entry carries the
					// same values loadData passes to the lookup.
					mEncyclopedia = gson.fromJson(detail, Encyclopedia.class);
					mEncyclopedia.setDepartment(department);
					mEncyclopedia.setRegion(region);
					mEncyclopedia.setIntroduce(introduce);
					mEncyclopedia.setFrom(from);
					mEncyclopedia.setMethodName(methodName);
					mEncyclopedia.setParamName(paramName);
					// Long.valueOf throws NumberFormatException for a non-numeric ID, and the
					// outer catch handles it like any other parse failure.
					mEncyclopedia.setId(Long.valueOf(GlobalParams.getInstance().getSymOrDiseOrOperID()));
					// The entry is shown first and then handed to the store for later visits.
					AttachData(mEncyclopedia);
					operator.saveEncyclopediaInfo(mEncyclopedia);
				} catch (Exception e) {
					// Any failure in parsing, showing or saving ends here, and the page then shows
					// the no-data message in the introduce area.
					Log.e("this.getClass().getName()", "onPostExecute - 数据异常: " + e.getMessage());
					introduceView.setText("没有可用数据");
				}
			}

			// The dialog is closed on every path (success, failure or a non-zero flag), and the
			// field is reset to null afterwards.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		// Rebuilds a JSON object from the loosely formatted "key:'value'" detail text
		private JSONObject jsonFix(String data) {
			// Operation entries (82) and unrecognised kinds get this empty object back.
			JSONObject obj = new JSONObject();
			switch (from) {
			case 81:
				// Insertion order matters because it is the order in which the markers must appear
				// in the text: createMap2 ends each value where the next key's marker starts. Keys
				// are the field names Gson expects, and the values are titles used only as
				// in-between map keys.
				Map<String, String> keyMap = new LinkedHashMap<String, String>();
				keyMap.put("explain", "描述");
				keyMap.put("cause", "病因");
				keyMap.put("symptom", "症状");
				keyMap.put("diet", "饮食保健");
				keyMap.put("nurse", "护理");
				keyMap.put("treat", "治疗");
				keyMap.put("check", "检查");
				keyMap.put("identify", "鉴别");
				keyMap.put("complications", "并发症");
				obj = jsonConvertFromMap(data, keyMap);
				break;
			case 82:
				break;
			case 83:
				// Symptom text must carry these five markers, in this order.
				keyMap = new LinkedHashMap<String, String>();
				keyMap.put("explain", "描述");
				keyMap.put("cause", "病因");
				keyMap.put("check", "检查");
				keyMap.put("identify", "鉴别");
				keyMap.put("prevent", "预防保健");
				obj = jsonConvertFromMap(data, keyMap);
				break;
			}
			return obj;
		}

		/**
		 * Maps field name to title to extracted text, so each output key gets the text found after
		 * its own marker. If a title has no entry the value is null, and org.json's put with a
		 * null value removes the key instead of storing null.
		 */
		private JSONObject jsonConvertFromMap(String data, Map<String, String> keyMap) {
			JSONObject obj = new JSONObject();
			Map<String, String> dataMap = createMap2(data, keyMap);
			Set<String> keys = keyMap.keySet();
			for (String key : keys) {
				String d = keyMap.get(key);
				d = dataMap.get(d);
				try {
					obj.put(key, d);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return obj;
		}

		/**
		 * Cuts the trimmed text into values by marker position. Each value starts just after its
		 * marker (the field name followed by :') and ends two characters before the next marker,
		 * which drops the closing quote and the separator. For example, in {explain:'A',cause:'B'}
		 * the nine-character marker explain:' sits at index 1, so explain starts at 10; cause:'
		 * begins at 13, and substring(10, 11) yields A.
		 */
		public Map<String, String> createMap2(String jsonmemo, Map<String, String> keyMap) {
			String[] valueArray = map2KeyArray(keyMap);
			String[] titleArray = map2TitleArray(keyMap);
			int start, end;
			String s = jsonmemo.trim();
			Map<String, String> map = new LinkedHashMap<String, String>();
			// One pass per marker. valueArray holds the markers and titleArray the titles, paired
			// by index.
			for (int i = 0; i < valueArray.length; i++) {
				// The last value has no following marker, so it runs to three characters before
				// the end of the trimmed text.
				if (i == valueArray.length - 1) {
					// indexOf returns the first occurrence of each marker. When a marker is absent
					// it returns -1, and substring can then throw StringIndexOutOfBoundsException,
					// which ends in onPostExecute's outer catch.
					start = s.indexOf(valueArray[i]) + valueArray[i].length();
					map.put(titleArray[i], s.substring(start, s.length() - 3).trim());
				} else {
					start = s.indexOf(valueArray[i]) + valueArray[i].length();
					end = s.indexOf(valueArray[i + 1]);
					map.put(titleArray[i], s.substring(start, end - 2).trim());
				}
			}
			return map;
		}

		/**
		 * Turns each field name into its in-text marker by appending :', so explain becomes
		 * explain:'. The order follows the LinkedHashMap's insertion order.
		 */
		private String[] map2KeyArray(Map<String, String> keyMap) {
			String[] keyArray = new String[keyMap.size()];
			int i = 0;
			for (Object key : keyMap.keySet()) {
				keyArray[i] = key.toString() + ":'";
				i++;
			}
			return keyArray;
		}

		/**
		 * Lists the titles in the same iteration order, so in createMap2 titleArray[i] pairs with
		 * the marker at index i of the key array.
		 */
		private String[] map2TitleArray(Map<String, String> keyMap) {
			String[] titleArray = new String[keyMap.size()];
			int i = 0;
			for (Object key : keyMap.values()) {
				titleArray[i] = key.toString();
				i++;
			}
			return titleArray;
		}
	}
}
