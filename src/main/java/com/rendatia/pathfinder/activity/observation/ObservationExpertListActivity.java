/*
 * Shows observation templates for one department, or for a keyword search, as rows grouped by the
 * first pinyin letter of each doctor's name. onCreate reads the intent extras, builds the views
 * and adapter, then either reads the local cache through the operator or sends a server request
 * through GetExpertsOneDepartmentTask. Both paths end in fillData, which builds the sorted row
 * list that taps and rating buttons later index. Server results also go into the cache on a
 * background thread. Good, poor and favorite buttons raise the row's count at once, record the
 * template id so it is not rated twice on this screen, and post the evaluation through
 * UpTemplateDataTask.
 */
package com.rendatia.pathfinder.activity.observation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.TemplateAdapter;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.activity.expert.Template;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.observation.dao.ObservationOperator;
import com.rendatia.pathfinder.model.observation.dao.SQLConstants;
import com.rendatia.pathfinder.model.observation.entity.TEMPAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPDepartment;
import com.rendatia.pathfinder.model.observation.entity.TEMPOfflineAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.TempComparator;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.rendatia.pathfinder.view.Experts.PikerSideBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Implements the adapter's doctor callback, row taps, sidebar letter touches and row action
 * buttons, all of which read the shared data list.
 */
public class ObservationExpertListActivity extends BaseActivity implements
		OnCureHealthUpdataInterface, AdapterView.OnItemClickListener, View.OnClickListener,
		PikerSideBar.OnTouchingLetterChangedListener, ActionListView.OnActionClickListener {
	// 进行提交服务器请求和返回处理
	private UpTemplateDataTask upTemplateTask;
	/**
	 * Used only when a template is favorited, to store a local favorite record.
	 */
	private CureFavoriteService<CHCureFavoriteEntity> favoriteService;// 收藏

	/**
	 * Posts one evaluation and reports nothing back beyond a log line; the local count change made
	 * before the request is kept whatever the reply is.
	 */
	private final class UpTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		UpTemplateDataTask() {
			// The progress dialog appears when the task object is built, before execute is called.
			mProgressDialog = Utils.showProgressDialog(ObservationExpertListActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {

			List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
			// The varargs are copied into a list for request.getData.
			Collections.addAll(list, params);
			return request.getData(list);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {

			Log.i(tag, result.getFlag() + "");
			// The null check and reset let this task, fillData and the load task each dismiss the
			// dialog without dismissing it twice.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	private String tag = ObservationExpertListActivity.class.getSimpleName();

	/**
	 * user operator on the template
	 * 
	 * @param templateID
	 *            the template id
	 * @param evaluateType
	 *            the evaluate type user will use on the template
	 */
	private void updateUserOP(String templateID, String evaluateType) {
		// An AsyncTask runs only once, so each evaluation builds a new task; the field keeps only
		// the latest one.
		upTemplateTask = new UpTemplateDataTask();
		// evaluateType is "1", "2" or "3" for good, poor or favorite, as chosen in uploadToServer.
		upTemplateTask.execute(
				new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "evaluate"),
				new BasicNameValuePair("templateId", templateID),
				new BasicNameValuePair("evaluateType", evaluateType),
				new BasicNameValuePair("templateType", templateType),
				new BasicNameValuePair("userId", 
						GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd",
						GlobalParams.getInstance().getUser().pwd));

	}

	// top title bar
	private TextView titleView;
	/**
	 * Sent with evaluations, stored in favorite records and passed to the next screen.
	 */
	private String templateType = "7";// 模板类型
	/**
	 * Favorites are tracked apart from ratings, so a template can be both rated and favorited.
	 * Good and poor share clickedList, so a template gets only one of them. Both lists start empty
	 * for each activity instance.
	 */
	private List<String> favoriteList = new ArrayList<String>();
	// the list of clicked so one item has one operators
	private List<String> clickedList = new ArrayList<String>();

	// this activity has a list view display the templates
	private ActionListView listView;
	/**
	 * Starts empty, is set from the "departmentName" extra, then replaced by the serialized
	 * department's name; setData sends this field as departName.
	 */
	private String department = "";// 科室
	/**
	 * Nothing in this class sets it to anything but "", which matters for the sort bar check in
	 * init.
	 */
	private String doctor = "";// 专家
	private String searchValue;//搜索输入的信息
	/**
	 * Rows in sorted order. List position p maps to index p - 1 here.
	 */
	private List<Template> data = null; // 模板列表
	private TemplateAdapter adapter;
	// 排序栏
	private LinearLayout departOrder;
	private LinearLayout departOrderRule;
	private TextView depart_order_text;
	private TextView depart_order_rule_text;
	private ImageView depart_order_arrow;
	private ImageView depart_order_rule_arrow;
	private ImageView depart_order_rule_icon;
	
	/**
	 * Passed to the next screen only when online.
	 */
	private TEMPDepartment selectDepartment;// 当前选择的科室

	// popupwindow
	ListView popDepartList;
	ListView popOrderList;

	private PikerSideBar sideBar;
	private TextView dialog;
	private LinearLayout expert_order;

	/**
	 * 字母栏索引listview
	 */
	private TempComparator pinyinComparator;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	
	/**
	 * Reads and writes the local cache of department templates.
	 */
	private ObservationOperator operator = new ObservationOperator(getHelper(), this);
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	List<TEMPOfflineAdDepartmentTemplateInfo> offlineAdDepartmentTemplateInfos;
	/**
	 * Holds the last cache read done by loadData.
	 */
	List<TEMPAdDepartmentTemplateInfo> adDepartmentTemplateInfos;
	// the list that last filled the rows, from the cache or the server
	private List<? extends TEMPAdDepartmentTemplateInfo> shownTemplateInfos;

	/**
	 * 为ListView设置下拉刷新事件
	 */
	@SuppressLint("ShowToast")
	private void initPullToRefreshListView() {
			listView.setOnItemClickListener(this);
			listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
				public void onRefresh() {
					// Refresh calls setData with empty doctor and template names, so it always
					// goes to the server and skips the cache.
					setData("", "");
				}
			});
	}

	
	/**
	 * The extras are read before init because init shows the department name and decides the sort
	 * bar's visibility. initAdapter must run before any load, because fillData calls
	 * adapter.refresh.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.observation_expert_list);
		favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);

		department = this.getIntent().getExtras().getString("departmentName");
		searchValue = this.getIntent().getExtras().getString("searchValue");
		Log.v("mzc", "department = " + department);
		selectDepartment = (TEMPDepartment) this.getIntent().getSerializableExtra("department");
		
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new TempComparator();

		// 初始化
		init();
		// 加载适配器
		initAdapter();
		
		// The department name extra only decides whether to load. A non-empty name needs the
		// "department" extra too, because its getDepart() replaces the name.
		if(department!=null && !department.equals("")){
			department = selectDepartment.getDepart();
			loadData(department, "", "");
		}
		// When both extras are set, both loads run and whichever calls fillData last decides the
		// rows.
		if(searchValue!=null && !searchValue.equals("")){
			setSearchByKeyWords(searchValue);
		}
		// 下拉刷新List
		initPullToRefreshListView();
	}
	
	/**
	 * Offline, only the cache is used, so an empty cache leaves the list empty. Online, the cache
	 * is still tried first and the server is asked only when it is empty. templateName and
	 * doctorName matter only for that server request.
	 */
	private void loadData(String departmentName,String templateName,String doctorName){
		boolean isOffline = GlobalParams.getInstance().isOffline();
		Log.v("mzc", "isOffline = "+isOffline);
		if(isOffline){
			//离线获取缓存
			adDepartmentTemplateInfos 
				= operator.getAdDepartmentTemplates(getApplicationContext(), 
						GlobalParams.getInstance().getUser().account, departmentName);
			if(adDepartmentTemplateInfos !=null && adDepartmentTemplateInfos.size()>0){
				Log.v("mzc", "size = "+adDepartmentTemplateInfos.size());
				fillData(adDepartmentTemplateInfos);
			}
		}else{
			//获取缓存数据库
			adDepartmentTemplateInfos =
					operator.getAdDepartmentTemplates(getApplicationContext(), 
							GlobalParams.getInstance().getUser().account, departmentName);
			if(adDepartmentTemplateInfos !=null && adDepartmentTemplateInfos.size()>0){
				Log.v("mzc", "size = "+adDepartmentTemplateInfos.size());
				fillData(adDepartmentTemplateInfos);
			}else{
				setData(doctorName,templateName);
			}
		}
	}

	/**
	 * The department comes from the field, not a parameter, and the shared task field is replaced
	 * by the new task.
	 */
	private void setData(String doctorName,String templateName) {
		task = new ObservationExpertListActivity.GetExpertsOneDepartmentTask();
		task.execute(new BasicNameValuePair("actionType", "Observation2"),
				new BasicNameValuePair("actionCode", "searchSimpleObservationInfos"),
				new BasicNameValuePair("departName", department),
				new BasicNameValuePair("templateName", templateName),
				new BasicNameValuePair("doctorName", doctorName),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
	}
	
	/**
	 * A keyword search sends an empty departName and an empty orderBy, with keyWords in place of
	 * the template and doctor names.
	 */
	private void setSearchByKeyWords(String keyWords) {
		task = new ObservationExpertListActivity.GetExpertsOneDepartmentTask();
		task.execute(new BasicNameValuePair("actionType", "Observation2"),
				new BasicNameValuePair("actionCode", "searchSimpleObservationInfos"),
				new BasicNameValuePair("departName", ""),
				new BasicNameValuePair("keyWords", keyWords),
				new BasicNameValuePair("orderBy", ""),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param datas
	 */
	private void fillData(List<? extends TEMPAdDepartmentTemplateInfo> datas) {
		// A new list replaces the old one, so rating and tap lookups see only the latest fill.
		data = new ArrayList<Template>();
		// Kept so onItemClick can find the full record behind a sorted row.
		shownTemplateInfos = datas;
		
		if(datas!=null&&datas.size()>0){
			for (int i = 0; i < datas.size(); i++) {
				TEMPTemplateInfo info = datas.get(i);
				
				String doctoeName = info.getDoctorName();
				// The subtitle takes the form "Name (Level  Department)", with two spaces between
				// level and department.
				String subtitle = info.getDoctorName() + " (" + info.getDoctorLevel() + "  "
						+ info.getDoctorDepartment() + ")";
				
				
				Template template = new Template();
				template.setTitle(info.getIllName());
				template.setSubtitle(subtitle);
				// The id string becomes the row id that taps and action buttons match against.
				template.setId(info.getId().toString());
				template.setUpdateTime(info.getUpdateTime());
				template.setName(info.getDoctorName());
				template.setLevel(info.getDoctorLevel());
				template.setDepartment(info.getDoctorDepartment());
				template.setDoctorName(info.getDoctorName());
				template.setDoctorLevel(info.getDoctorLevel());
				template.setUpCount(String.valueOf(info.getUpCount()));
				template.setDownCount(String.valueOf(info.getDownCount()));
				template.setCollectCount(String.valueOf(info.getCollectCount()));
				template.setUseCount(String.valueOf(info.getUseCount()));
				template.setImagepath(info.getImagepath());
				template.setDoctorHospital(info.getDoctorHospital());
				template.setDoctorId(info.getDoctorId());
				
				// Whitespace is removed from the name before converting it to pinyin, and the
				// first letter is uppercased. For example, pinyin starting with "z" gives "Z",
				// while a first character outside A–Z, such as a digit, gives "#".
				if (doctoeName != null && !"".equals(doctoeName)) {
					String sortString = characterParser
							.getSelling(doctoeName.replaceAll("\\s", ""))
							.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]"))// 判定开头字母是否a-z
						template.setSortLetters(sortString.toUpperCase());
					else
						template.setSortLetters("#");
				} else {
					template.setSortLetters("#");// 空就是未知
				}
				data.add(template);
			}
		}
		// Sorting groups rows by letter, which the sidebar's section lookup relies on.
		Collections.sort(data, pinyinComparator);
		
		// The cache path runs without a task, so the dialog is also dismissed here.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		adapter.refresh(data);
	}

	/**
	 * 创建适配器并设置给listview
	 */
	private void initAdapter() {
		// Starts with no rows; fillData supplies them later.
		adapter = new TemplateAdapter(getApplicationContext(), new ArrayList<Template>());
		listView.setAdapter(adapter, R.id.cure_listItem_Arrowitem, R.id.item_info,
				R.id.cure_listItem_Arrow, true);
		// When a doctor in a row is tapped, the adapter calls update below.
		adapter.setUpdataInterface(this);// 设置adapter中点击医生时的回调
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("选择服务项目");
		departOrder = (LinearLayout) findViewById(R.id.depart_order);
		departOrderRule = (LinearLayout) findViewById(R.id.depart_order_rule);

		departOrder.setOnClickListener(this);
		departOrderRule.setOnClickListener(this);

		listView = (ActionListView) findViewById(R.id.departListview);
		listView.setOnItemClickListener(this);
		listView.setItemActionListener(this,
				R.id.cure_good_button, R.id.cure_poor_button,
				R.id.cure_favorite_button);
		listView.setStyle("show_bottom");
		// 设置专家和分组listview 的切换显示

		expert_order = (LinearLayout) findViewById(R.id.expert_order);

		sideBar = (PikerSideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		sideBar.setOnTouchingLetterChangedListener(this);
		depart_order_rule_icon = (ImageView) findViewById(R.id.depart_order_rule_icon);
		depart_order_text = (TextView) findViewById(R.id.depart_order_text);
		// Because doctor stays "", this condition holds and the expert sort bar is hidden.
		if ((("".equals(department)) || ("".equals(doctor)))){
			expert_order.setVisibility(View.GONE);
		}
		depart_order_text.setText(department);
		depart_order_rule_text = (TextView) findViewById(R.id.depart_order_rule_text);

		depart_order_arrow = (ImageView) findViewById(R.id.depart_order_arrow);
		depart_order_rule_arrow = (ImageView) findViewById(R.id.depart_order_rule_arrow);
	}


	/**
	 * 点击列表事件
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getApplicationContext(),
				DailyObserveActivity.class);
		// Position 1 is the first template, so index 0 in data.
		String templateId = data.get(position - 1).getId();
		String updateTime = data.get(position - 1).getUpdateTime();
		
		TEMPAdDepartmentTemplateInfo departmentTemplateInfo = null;
		// The record is looked up by id in the list that filled the rows, because the rows are
		// sorted and no longer follow that list's order.
		for (TEMPAdDepartmentTemplateInfo info : shownTemplateInfos) {
			if (info.getId().toString().equals(templateId)) {
				departmentTemplateInfo = info;
				break;
			}
		}
		
		// Offline, the next screen gets only the template type, id and update time.
		if (!GlobalParams.getInstance().isOffline()) {
			intent.putExtra("adDepartmentTemplateInfo", departmentTemplateInfo);
			intent.putExtra("department", selectDepartment);
		}
		intent.putExtra("templateType", templateType);
		intent.putExtra("templateId", templateId);
		intent.putExtra("updateTime", updateTime);
		startActivity(intent);
		// The adapter takes the raw list position, not the data index.
		adapter.updateCount(position);
	}

	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 点击科室排序 和 最新排序的时触发的点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {

			switch (v.getId()) {

			}

	}

	/**
	 * Only the first character of the touched letter is used; -1 means no row has that letter, and
	 * the list is not moved.
	 */
	public void onTouchingLetterChanged(String s) {
		int position = adapter.getPositionForSection(s.charAt(0));
		if (position != -1) {
			listView.setSelection(position);
		}
	}

	/**
	 * Opens the doctor page using the doctor id as doctorUid and a fixed detail id of "-1".
	 */
	public void update(Context ctx, String doctorName, String hospitalName,
			String doctorId) {
		Intent intent = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("doctorDetaiId", "-1");
		intent.putExtra("doctorUid", doctorId);
		startActivity(intent);
	}

	/**
	 * Each button's tag holds the template id of its row.
	 */
	public void onClick(View itemView, View v, int position) {

		String currentClickedID;
		switch (v.getId()) {
		case R.id.cure_good_button:
			currentClickedID = v.getTag().toString();
			if (clickedList.contains(currentClickedID)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(currentClickedID, USERCLICK.GOOD);
			}
			break;
		case R.id.cure_poor_button:
			currentClickedID = v.getTag().toString();
			if (clickedList.contains(currentClickedID)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(currentClickedID, USERCLICK.POOR);
			}
			break;
		case R.id.cure_favorite_button:
			currentClickedID = v.getTag().toString();
			if (favoriteList.contains(currentClickedID)) {
				Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(currentClickedID, USERCLICK.FAVORITE);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * The matching row's count is parsed, raised by one and stored as text, so "12" becomes "13".
	 * The id is recorded and the request is sent even if no row matches.
	 */
	private void uploadToServer(String currentClickedID, USERCLICK userOp) {
		switch (userOp) {
		case GOOD:
			for (Template element : data) {
				if (element.getId().equals(currentClickedID)) {
					Toast.makeText(this, "你评论了模板，给了好评", Toast.LENGTH_SHORT)
							.show();
					int added = Integer.parseInt(element.getUpCount()
							.toString()) + 1;
					element.setUpCount(String.valueOf(added));
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "1");
			break;
		case POOR:
			for (Template element : data) {
				if (element.getId().equals(currentClickedID)) {
					Toast.makeText(this, "你评论了模板，给了差评", Toast.LENGTH_SHORT)
							.show();
					int added = Integer.parseInt(element.getDownCount()
							.toString()) + 1;
					element.setDownCount(String.valueOf(added));
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "2");
			break;
		case FAVORITE:
			for (Template element : data) {
				if (element.getId().equals(currentClickedID)) {
					Toast.makeText(this, "你添加了收藏", Toast.LENGTH_SHORT).show();
					int added = Integer.parseInt(element.getCollectCount()
							.toString()) + 1;
					element.setCollectCount(String.valueOf(added));
					break;
				}
			}
			favoriteList.add(currentClickedID);
			updateUserOP(currentClickedID, "3");
			// 保存到数据库
			CHCureFavoriteEntity entity = new CHCureFavoriteEntity();
			entity.setCreateDate(new Date());
			// The favorite record needs a numeric id, because Integer.parseInt throws on anything
			// else.
			entity.setTemplateId(Integer.parseInt(currentClickedID));
			entity.setTemplateType(templateType);
			entity.setUsername(GlobalParams.getInstance().getUser().getAccount());
			// A failed save is only logged; the id is already in favoriteList, so it cannot be
			// retried on this screen.
			try {
				favoriteService.save(entity);
			} catch (Exception e) {
				Log.i(tag, "保存失败");
			}
			break;

		default:
			break;
		}
		// Refreshes the adapter so the changed counts are shown.
		adapter.refresh(data);
	}

	enum USERCLICK {
		GOOD, POOR, FAVORITE
	}

	/**
	 * Loads templates from the server. Cancellation is checked through the shared task field,
	 * which refers to the most recently started load.
	 */
	private final class GetExpertsOneDepartmentTask extends
	AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

	/**
	 * The dialog appears when the task is built; a newer task replaces the dialog reference.
	 */
	GetExpertsOneDepartmentTask() {
		mProgressDialog =
				Utils.showProgressDialog(ObservationExpertListActivity.this);
	}

	@Override
	protected ReturnInfo doInBackground(
			BasicNameValuePair... params) {

		ReturnInfo result = null;
		// If cancelled before the request, null is returned without contacting the server.
		if (task.isCancelled()) {
			return result;
		}

		List<BasicNameValuePair> list = new LinkedList<BasicNameValuePair>();
		Collections.addAll(list, params);
		result = request.getData(list);
		// If cancelled during the request, the reply is dropped.
		if (task.isCancelled()) {
			return null;
		}

		return result;
	}

	@Override
	protected void onPostExecute(
			final ReturnInfo result) {
		if (!task.isCancelled()) {
			
			// Only flag 0 fills the rows. Any other flag leaves the current rows unchanged and
			// just ends the refresh.
			if (result.flag == 0) {
				try{
					Log.i(tag, result.getMainData());
					// Date fields in the JSON are read as yyyy-MM-dd.
					final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
					// The parsed list is kept in a static field; fillData records it so that
					// onItemClick can hand the full server record for the tapped row to the next screen.
					SQLConstants.adDepartmentTemplateInfos 
						=  gson.fromJson(result.mainData,new TypeToken<List<TEMPAdDepartmentTemplateInfo>>() {}.getType());
					fillData(SQLConstants.adDepartmentTemplateInfos);
					
					// The JSON is parsed again on a new thread, so the cache write gets its own
					// list and does not block the UI thread.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							List<TEMPAdDepartmentTemplateInfo> infors = 
									gson.fromJson(result.mainData,
											new TypeToken<List<TEMPAdDepartmentTemplateInfo>>() {}.getType());
							operator.saveAdDepartmentTemplateInfos(getApplicationContext(), infors);
						}
					}).start();
					
				}catch(Exception e){
					e.printStackTrace();
				}finally{
					// The pull-to-refresh indicator stops even when parsing throws.
					listView.onRefreshComplete();
				}
				
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			} else {
				listView.onRefreshComplete();
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}
	}
}
}
