/*
 * Fetches a server-computed list of DiagnoseInfo records, groups them by doctor department in a
 * sticky-header expandable list, and lets the user filter them by keywords. onCreate wires the
 * views and calls loadData(""), which starts a GetDataTask that posts name/value pairs through
 * DataRequest. Its onPostExecute parses the JSON with Gson, groups entries by department in
 * first-seen order and builds a DiagnoseListAdapter. The second loadData overload runs
 * ReComputeTask to refresh one entry, and saveFeedback posts a comment. All three tasks share
 * mProgressDialog, and keywords pass through the static GuidePatientParams.attachedKeys set, which
 * the search button fills and a successful load clears.
 */
package cn.bh.test.cure3.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure3.entity.GuidePatient;
import cn.bh.test.cure3.service.GuidePatientService;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.diagnose.entity.DiagnoseInfo;
import cn.bh.test.diagnose.entity.Group;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.StickyExpandableListView;
import com.rendatia.pathfinder.view.StickyLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class GuidePatientQueryActivity extends BaseActivity implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener, StickyExpandableListView.OnHeaderUpdateListener, StickyLayout.OnGiveUpTouchEventListener {
	
	/**
	 * Last text submitted with the search button.
	 */
	public String searchText;
	/**
	 * Built only by a successful, non-empty GetDataTask result and replaced on every such load;
	 * child clicks, the pinned header and ReComputeTask all read entries through it.
	 */
	private DiagnoseListAdapter adapter;
	private StickyExpandableListView listView;
	private StickyLayout stickyLayout;
	/**
	 * Kept parallel to data: groupList.get(i) is the department title whose entries are
	 * data.get(i).
	 */
	private List<Group> groupList;
	private TextView guide_depart_textview;
	private TextView guide_expert_textview;
	private RelativeLayout tipsLayout;
	private TextView prj_depart_tab_line;
	private TextView prj_depart_tab_line2;

    private DataRequest request;
    private List<List<DiagnoseInfo>> data;
    /**
     * The whole parsed response list, before grouping.
     */
    private List<DiagnoseInfo> diagnoseInfos;

    private ImageView iv_upArrow;

	private EditText mEtSearchEditText;
	private TextView titleView;
    private ImageView mLLSerchBtn;
    
	private AssociateListShow shower;
	
	private List<String> searchData = new ArrayList<String>();
	
	/**
	 * Read only by getProvince, which returns an empty list while this is null.
	 */
	private GuideInfo guideInfo;
	private boolean isPossible = false;
    /**
     * Sent with every detail-screen launch; onActivityResult only defers to the superclass.
     */
    private static final int REQUESTCODE = 1; // 请求码
    /**
     * Looks up the stored filter profile for the logged-in account in loadData.
     */
    private GuidePatientService operator = new GuidePatientService(getHelper());

    private LinearLayout mPossibility;
    private TextView mPossibleText;
	private Switch departProb;
	/**
	 * Forwarded to the detail screen as the "intentFor" extra.
	 */
	private String intentForTab = "";
    
    private ImageView mIVClear;
	@Override
	public void onCreate(Bundle savedInstanceState) {
        request = new DataRequest(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diagnose_query_result);
		// initView must run before initTitle, because initTitle reads name, which initView takes
		// from the intent.
		initView();
		initTitle();
		initSearch();
		// Runs last, since the task's result fills listView, which initView has just looked up.
		loadData("");
	}
	private String name = "";
	private void initTitle(){
		findViewById(R.id.prj_top_text).setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.prj_top_text_marquee);
        // Only the exact value 疾病预测 selects the diagnosis title; any other name falls back to the
        // department title.
        if (!name.equals("") && name.equals("疾病预测")) {
        	titleView.setText(this.getResources().getString(R.string.diagnosisResult));
		}else{
			titleView.setText(this.getResources().getString(R.string.departmentResult));
		}

		titleView.setVisibility(View.VISIBLE);      
	}
	private void initSearch() {
		mEtSearchEditText = (EditText) findViewById(R.id.prj_search_keyword);
		mLLSerchBtn = (ImageView) findViewById(R.id.prj_search_button);
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mEtSearchEditText.setHint("输入筛选关键词");
		mLLSerchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input shows a toast and leaves the current list untouched.
				if (mEtSearchEditText.getText() != null && !mEtSearchEditText.getText().toString().equals("")) {
					searchText = mEtSearchEditText.getText().toString();
					// The static key set is rebuilt from scratch: if formatKeywords returned
					// "a,b", attachedKeys would end up holding exactly "a" and "b".
					GuidePatientParams.attachedKeys.clear();
					String[] strs = TextUtils.split(GuidePatientParams.formatKeywords(searchText), ",");
					for (int i = 0; i < strs.length; i++) {
						GuidePatientParams.attachedKeys.add(strs[i]);
					}
					// The keywords reach the request through
					// GuidePatientParams.SearchKeySetToString(), not through this argument.
					loadData(searchText);
					// Hides the soft keyboard once a search has been submitted.
					InputMethodManager imm = (InputMethodManager) getSystemService(GuidePatientQueryActivity.this.INPUT_METHOD_SERVICE);   
					imm.hideSoftInputFromWindow(mEtSearchEditText.getWindowToken(), 0);    
				} else {
					Toast.makeText(getApplicationContext(), "请输入筛选关键词", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mEtSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears whenever characters are inserted; deleting text does not
                // hide it, only the clear button does.
                if (count > 0) {
                    mIVClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
		
		mIVClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box does not reload the list; the last results stay shown.
                mEtSearchEditText.setText("");
                mIVClear.setVisibility(View.GONE);
            }
        });
	}
	private void initView() {
		name = getIntent().getStringExtra("name");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		guide_depart_textview = (TextView) findViewById(R.id.guide_depart_textview);
		guide_expert_textview = (TextView) findViewById(R.id.guide_expert_textview);
		guide_depart_textview.setOnClickListener(this);
		guide_expert_textview.setOnClickListener(this);
		// The list and sticky layout are found through rootView rather than the activity window.
		listView = (StickyExpandableListView) rootView.findViewById(R.id.diagnose_query_listview);
		stickyLayout = (StickyLayout) rootView.findViewById(R.id.sticky_layout);
		// The sticky layout asks giveUpTouchEvent whether it may take over a drag.
		stickyLayout.setOnGiveUpTouchEventListener(this);
		iv_upArrow = (ImageView) findViewById(R.id.iv_upArrow);
		tipsLayout = (RelativeLayout) findViewById(R.id.tips_guidepatent);
	}

	/**
	 * 	初始化/筛选查询数据
	 */
	public void loadData(String searchText) {
		// The task's constructor opens the progress dialog at once, so it must be created on the
		// UI thread.
		final GetDataTask task = new GetDataTask();
		GuidePatient patient = operator.getUserByName(GlobalParams.getInstance().getUser().getAccount());
		// With no stored profile for this account, every filter field is sent as an empty string.
		if (patient == null) {
			task.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
					new BasicNameValuePair("actionCode", "computerDepartPossibility"),
					new BasicNameValuePair("keyWords", GuidePatientParams.SearchKeySetToString()),
					new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
					new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
					new BasicNameValuePair("expertName", ""),
					new BasicNameValuePair("illName", GuidePatientParams.illName),
					new BasicNameValuePair("ageIds", ""),
					new BasicNameValuePair("sexIds", ""),
					new BasicNameValuePair("provinces", ""),
					new BasicNameValuePair("cities", ""),
					new BasicNameValuePair("departments", ""),
					new BasicNameValuePair("hospitalName", SharedPreferencesUtils.getHospitalName(this)));
		} else {
			// Same request, but filled from the stored profile, with each null field sent as "".
			task.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
					new BasicNameValuePair("actionCode", "computerDepartPossibility"),
					new BasicNameValuePair("keyWords", GuidePatientParams.SearchKeySetToString()),
					new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
					new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
					new BasicNameValuePair("expertName", patient.getExpertName() == null? "" : patient.getExpertName() ),
					new BasicNameValuePair("illName", GuidePatientParams.illName),
					new BasicNameValuePair("ageIds", patient.getAgeIds() == null? "" : patient.getAgeIds()),
					new BasicNameValuePair("sexIds", patient.getSexIds() == null? "" : patient.getSexIds()),
					new BasicNameValuePair("provinces",	patient.getProvinces() == null ? "" : patient.getProvinces()),
					new BasicNameValuePair("cities", patient.getCities() == null ? "" : patient.getCities()),
					new BasicNameValuePair("departments", patient.getDepartments() == null ? "" : patient.getDepartments()),
					new BasicNameValuePair("hospitalName", SharedPreferencesUtils.getHospitalName(this)));
		}
	}
	
	/**
	 * 	重新计算疾病可能性
	 */
	public void loadData(String searchText, String illName, String classification, Set<String> attachedKeys, String doctorUid) {
		// The task keeps the entry's illness, classification and doctor id so it can find that
		// entry again in the response.
		final ReComputeTask task = new ReComputeTask(classification, illName, attachedKeys, doctorUid);
		// The doctorUid request parameter comes from GlobalParams; the doctorUid argument is only
		// used to match the returned entry.
		task.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
				new BasicNameValuePair("actionCode", "computerIllPossibility"),
				new BasicNameValuePair("doctorUid", GlobalParams.getInstance().getDoctorUid()),
				new BasicNameValuePair("keyWords", searchText),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("isFromPad", "1"));
	}
	
	/**
	 * 	保存反馈信息
	 */
	public void saveFeedback(String templateId, String templateName, String authorUid, String content) {
		final SaveFeedbackTask task = new SaveFeedbackTask();
		// Unlike the other tasks, SaveFeedbackTask opens no dialog itself, so it is shown here
		// before execute.
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(new BasicNameValuePair("actionType", "DoctorDiagnosis"),
				new BasicNameValuePair("actionCode", "saveFeedback"),
				new BasicNameValuePair("templateId", templateId), // 模板ID	
				new BasicNameValuePair("templateName", templateName), // 模板名字
				new BasicNameValuePair("authorUid", authorUid), // 医生id
				new BasicNameValuePair("content", content), // 评论内容
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
	}

	/**
	 * 	省份数据获取
	 * @return	List<HashMap<String, String>>		省份列表
	 */
	public List<HashMap<String, String>> getProvince() {
		// Keeps only districts whose level is "1", mapping each name to "title" and its code to
		// "id"; with no guideInfo the list is empty.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (guideInfo != null) {
			for (int i = 0; i < guideInfo.getDistrictList().size(); i++) {
				if (guideInfo.getDistrictList().get(i).getLevel().equals("1")) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("title", guideInfo.getDistrictList().get(i).getName());
					map.put("id", guideInfo.getDistrictList().get(i).getCode());
					data.add(map);
				}
			}
			return data;
		} else {
			return data;
		}
	}

	private List<HashMap<String, String>> ArrayFromDictionary(List<String> hospitalList) {
		// Wraps each hospital name in a map under "title", keeping order; null input gives an
		// empty list.
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if (hospitalList != null) {
			for (int i = 0; i < hospitalList.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("title", hospitalList.get(i));
				data.add(map);
			}
			return data;
		} else {
			return data;
		}
	}
	
	@Override
	public String getFeedbackTitle() {
		return "诊断结果";
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Each tab case passes the chosen tab first, then the other one, to restyle its text
			// and underline.
			case R.id.guide_depart_textview: {				
				setTextColor(guide_depart_textview, guide_expert_textview);
				setTextbgColor(prj_depart_tab_line, prj_depart_tab_line2);
				break;
			}
			case R.id.guide_expert_textview: {				
				setTextColor(guide_expert_textview, guide_depart_textview);
				setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
				break;
			}
			case R.id.iv_wenhao:
				// The arrow and the tips panel are always toggled together, so both are shown or
				// both hidden.
				if (iv_upArrow.getVisibility() == View.GONE) {
					iv_upArrow.setVisibility(View.VISIBLE);
					tipsLayout.setVisibility(View.VISIBLE);
				} else {
					iv_upArrow.setVisibility(View.GONE);
					tipsLayout.setVisibility(View.GONE);
				}
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent(getApplicationContext(), GuidePatientDetailActivity.class);
		Bundle mBundle = new Bundle();
		// The selected entry travels as a Serializable under "data", together with its position
		// and the tab marker.
		mBundle.putSerializable("data", (Serializable) adapter.getData(position).get(position));
		mIntent.putExtras(mBundle);
		mIntent.putExtra("position", position);
		mIntent.putExtra("intentFor", intentForTab);
		startActivityForResult(mIntent, REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 	将 ArrayList<String> 转为 Set<String>
	 */
	private Set<String> List2Set(ArrayList<String> temp) {
		// Copies each string into a HashSet, so duplicates collapse into one entry.
		Set<String> sets = new HashSet<String>();
		Iterator<String> it = temp.iterator();
    	while (it.hasNext()) {
    		String str = new String(it.next());  
			sets.add(str);
		}  
		return sets;
	}
	
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public GetDataTask() {
    		// Opens the shared progress dialog as soon as the task is created; onPostExecute
    		// closes it.
    		mProgressDialog = Utils.showProgressDialog(GuidePatientQueryActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            // Runs off the UI thread; request.getData does the network call with the pairs in
            // order.
            List<BasicNameValuePair> args = new LinkedList<>();
            Collections.addAll(args, params);
            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            try {
                // A flag of 0 counts as success; any other flag leaves the shown list as it was.
                if (result.flag == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<DiagnoseInfo>>() {}.getType();
                    diagnoseInfos = gson.fromJson(result.mainData, type);
                    // A null or empty list also keeps the previous adapter and groups.
                    if (diagnoseInfos != null && diagnoseInfos.size() > 0) {
                        data = new ArrayList<>();
                        groupList = new ArrayList<>();
                        // LinkedHashMap keeps departments in order of first appearance: departs A,
                        // B, A give group A with the first and third entries, then group B with
                        // the second.
                        Map<String, List<DiagnoseInfo>> map = new LinkedHashMap<>();
                        for (DiagnoseInfo info : diagnoseInfos) {
                            if (map.containsKey(info.getDoctorDepart())) {
                                map.get(info.getDoctorDepart()).add(info);
                            } else {
                                List<DiagnoseInfo> list = new ArrayList<>();
                                list.add(info);
                                map.put(info.getDoctorDepart(), list);
                            }
                            // 初始化地方专家数据的关键字
                            Set<String> sets = new HashSet<String>();
                    		Iterator<String> it = GuidePatientParams.attachedKeys.iterator();
                    		while (it.hasNext()) {
                    			String str = new String(it.next());  
                    			sets.add(str);
                    		}  
                            info.setAttachedKeys(sets);
                        }
                        // groupList and data are filled in the same loop so their indexes stay
                        // aligned.
                        Iterator<String> mIterator = map.keySet().iterator();
                        while (mIterator.hasNext()) {
                            Group temp = new Group();
                            String str = new String(mIterator.next());
                            Log.e("cifer",str);
							temp.setTitle(str);
                            groupList.add(temp);
                            data.add(map.get(str));
                        }
                        // A fresh adapter and fresh listeners are attached on every successful
                        // load.
                        adapter = new DiagnoseListAdapter(GuidePatientQueryActivity.this, rootView, listView, data, groupList, name);
                        listView.setAdapter(adapter);
                        listView.setOnHeaderUpdateListener(GuidePatientQueryActivity.this);
                        listView.setOnChildClickListener(GuidePatientQueryActivity.this);
                        listView.setOnGroupClickListener(GuidePatientQueryActivity.this);
                    }
                    // Keys are cleared after every successful response, even an empty one, so the
                    // next load without a search sends none.
                    GuidePatientParams.attachedKeys.clear();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                // Nulling the field after dismissing stops a later task from dismissing the same
                // dialog twice.
                if (mProgressDialog != null) {
                	mProgressDialog.dismiss();
                	mProgressDialog = null;
                }
            }
        }
    }
	
	private final class ReComputeTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		// 用来更新获取关键字数据
		String mDoctorUid, illName, classification;
		/**
		 * The key set put on the matched entry once the response arrives.
		 */
		private Set<String> attachedKeys;
		
        ReComputeTask(String classification, String illName, Set<String> attachedKeys, String DoctorUid) {
        	this.mDoctorUid = DoctorUid;
        	this.illName = illName;
        	this.classification = classification;
        	this.attachedKeys = attachedKeys;
    		// Uses the bare progress dialog variant while the single entry is recomputed.
    		mProgressDialog = Utils.showOnlyProgressDialog(GuidePatientQueryActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> args = new LinkedList<>();
            Collections.addAll(args, params);
            return request.getData(args);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            try {
                if (result.flag == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<DiagnoseInfo>>(){}.getType();
                    List<DiagnoseInfo> data;
                    data = gson.fromJson(result.mainData, type);
                    // Only the first entry matching illness, classification and doctor id is
                    // updated: if entries 2 and 5 both match, only entry 2 is refreshed.
                    for (int i = 0; i < data.size(); i++) {
						if (data.get(i).getIllName().equals(illName)
								&& data.get(i).getClassification().equals(
										classification)
								&& data.get(i).getDoctorUid().equals(mDoctorUid)) {
                            System.out.println("设置第 " + i + " 行的关键词 = " + attachedKeys.toString());
                            // The caller's key set replaces the keys on the freshly computed entry
                            // before the adapter redraws it.
                            data.get(i).setAttachedKeys(attachedKeys);
                            adapter.refreshOne(data.get(i));
							break;
						}
                    }
                }
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                if (mProgressDialog != null) {
                	mProgressDialog.dismiss();
                	mProgressDialog = null;
                }
            }
        }
    }
	
	private final class SaveFeedbackTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> args = new LinkedList<>();
            Collections.addAll(args, params);
            return request.getData(args);
        }
        @Override
        protected void onPostExecute(ReturnInfo result) {
            try {
                // Only success is reported; any other flag closes the dialog with no message.
                if (result.flag == 0) {
                	Toast.makeText(getApplicationContext(), "反馈意见保存成功", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            	e.printStackTrace();
            } finally {
                if (mProgressDialog != null) {
                	mProgressDialog.dismiss();
                	mProgressDialog = null;
                }
            }
        }
    }
	
	public static String GOLD_STANDARD = "goldStandard";
	public static String NECCESSARY_CONDITION = "neccesary_condition";
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning false lets the list do its normal expand and collapse.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent mIntent = new Intent(getApplicationContext(), GuidePatientDetailActivity.class);
		Bundle mBundle = new Bundle();
		// Same launch as onItemClick, addressed by group and child index.
		mBundle.putSerializable("data", (Serializable) adapter.getData(groupPosition).get(childPosition));
		mIntent.putExtras(mBundle);
		mIntent.putExtra("position", childPosition);
		mIntent.putExtra("intentFor", intentForTab);
		startActivityForResult(mIntent, REQUESTCODE);
		// Returns false after starting the detail screen.
		return false;
	}
	@Override
	public boolean giveUpTouchEvent(MotionEvent event) {
		// Gives up the touch only when the list is at its very top: the first visible position is
		// 0 and that row's top is at or below the list edge, so a top of -5 returns false.
		boolean flag = false;
		if (listView.getFirstVisiblePosition() == 0) {
			View view = listView.getChildAt(0);
			if (view != null && view.getTop() >= 0) {
				flag = true;
			}
		}
		return flag;
	}
	@Override
	public View getPinnedHeader() {
		// Inflated from the group row layout at full width, so the pinned header looks like a
		// group row.
		ViewGroup groupLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.group, null);
		groupLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return groupLayout;
	}

	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		// -1 means no group is visible; the header then keeps its previous text.
		if (firstVisibleGroupPos != -1) {
			// The header shows the title of the first visible group, read from the adapter.
			Group firstVisibleGroup = (Group) adapter.getGroup(firstVisibleGroupPos);
			TextView textView = (TextView) headerView.findViewById(R.id.group);
			textView.setText(firstVisibleGroup.getTitle());
		}
	}
}
