/*
 * Lists cure templates of one type fetched from the server, and lets the user search them, switch
 * sort order, open one, rate it or favorite it. onCreate sets templateType from the "from" extra
 * and wires the views. initAdapter then runs GetDataTask, whose onPostExecute parses the JSON into
 * HashMap rows in data and hands them to cureDataAdapter. Tapping a row stores its id in
 * GlobalParams and opens SelectTypeActivity; when online and CureDao lacks that template,
 * GetTemplateDataTask downloads and saves it first. Good, poor and favorite taps raise the
 * matching count in data locally, record the id to block repeats, and post the evaluation through
 * UpTemplateDataTask.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureDao;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.CureDataAdapter;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionListView;
import com.rendatia.pathfinder.view.ActionListView.OnActionClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CureHomeActivity extends BaseActivity implements OnClickListener, OnItemClickListener,
		OnActionClickListener,OnCureHealthUpdataInterface {
	
	private String tag = CureHomeActivity.class.getSimpleName();
	private ImageView imageButton;
	private ImageView favoriteButton;
	private TextView expertTextView;
	private TextView departTextView;
	private ActionListView listView;
	private EditText keywordEditText;
	/**
	 * Sent as orderBy. "1" means the expert tab is selected and "2", the default, means the depart
	 * tab. onClick reloads only when this value actually changes.
	 */
	private String leftOrRight = "2";
	/**
	 * Set in init from the "from" extra (21 gives "5", 22 gives "6", 23 gives "203"). Any other
	 * value leaves it null. It is sent with every list and evaluate request and stored with each
	 * favorite.
	 */
	private String templateType;

	private GetTemplateDataTask templateTask;
	private UpTemplateDataTask upTemplateTask;
	private TextView prj_depart_tab_line;
	private TextView prj_depart_tab_line2;
	private CureDataAdapter cureDataAdapter;
	/**
	 * Rows from the latest successful list load, keyed as built in GetDataTask.onPostExecute.
	 * uploadToServer edits these maps in place and passes them back to the adapter.
	 */
	List<HashMap<String, Object>> data ;
	private String keyword = "";
	/**
	 * Ids favorited while this instance lives. The list is held only in memory, so the repeat
	 * check starts empty again whenever the activity is recreated.
	 */
	private List<String> favoriteList = new ArrayList<String>();
	/**
	 * One list covers both good and poor ratings, so rating a template one way also blocks rating
	 * it the other way.
	 */
	private List<String> clickedList = new ArrayList<String>();
	/**
	 * Checks for and stores locally cached templates. It is built during field initialization,
	 * before onCreate runs.
	 */
	private CureDao operator = new CureDao(getHelper());
	private CureFavoriteService<CHCureFavoriteEntity> favoriteService ;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContainer(R.layout.cure_home);
		favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(this);
		init();
		initAdapter();

	}

	/**
	 * Disables search and both tabs, shows a progress dialog and starts a list request with the
	 * current keyword, templateType and orderBy. GetDataTask.onPostExecute re-enables the
	 * controls. This runs on create, on each search and on each tab switch, and each call replaces
	 * task with a new instance.
	 */
	private void initAdapter() {
		imageButton.setEnabled(false);
		expertTextView.setEnabled(false);
		departTextView.setEnabled(false);
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "getCureTemplates"),
				new BasicNameValuePair("keyWords", keyword),
				new BasicNameValuePair("templateType", templateType),
				new BasicNameValuePair("orderBy", leftOrRight),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd)
				);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_button:
			inputManager.hideSoftInputFromWindow(keywordEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// The keyword is read only when the button is pressed, then the list is reloaded
			// filtered by it.
			keyword = keywordEditText.getText().toString();
			initAdapter();
			break;
		case R.id.prj_top_favorite:
			Intent intent = new Intent(getApplicationContext(), CureFavoriteListActivity.class);
			intent.putExtra("templateType",templateType);
			startActivity(intent);
			break;
		case R.id.prj_expert_tab:
			// Acts only when switching from the other tab. It clears the stored keyword so the
			// reordered list is unfiltered, though the edit box keeps its text.
			if ("2".equals(leftOrRight)) {
				leftOrRight = "1";
				keyword = "";
				changeStyle();
			}

			break;
		case R.id.prj_depart_tab:
			if ("1".equals(leftOrRight)) {
				leftOrRight = "2";
				keyword = "";
				changeStyle();
			}
			break;
		}
	}

	/**
	 * Must run before initAdapter, because it assigns the views that initAdapter disables and it
	 * sets templateType. It parses the "from" extra as an int, so a missing or non-numeric extra
	 * throws here.
	 */
	private void init() {
		int type = Integer.parseInt(this.getIntent().getExtras().get("from").toString());
		keywordEditText = (EditText) findViewById(R.id.prj_search_keyword);
		switch (type) {
		case 21:
			templateType = "5";
			break;
		case 22:
			templateType = "6";
			keywordEditText.setHint("输入话题 如:保养");
			break;
		case 23:
			templateType = "203";
			keywordEditText.setHint("输入疾病");
			break;
		}
		
		findViewById(R.id.prj_top_home).setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_favorite).setVisibility(View.VISIBLE);
		imageButton = (ImageView) findViewById(R.id.search_button);
		favoriteButton = (ImageView) findViewById(R.id.prj_top_favorite);
		expertTextView = (TextView) findViewById(R.id.prj_expert_tab);
		departTextView = (TextView) findViewById(R.id.prj_depart_tab);
		prj_depart_tab_line = (TextView) findViewById(R.id.prj_depart_tab_line);
		prj_depart_tab_line2 = (TextView) findViewById(R.id.prj_depart_tab_line2);
		imageButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		listView = (ActionListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(this);
		listView.setItemActionListener(this, R.id.cure_good_button, R.id.cure_poor_button,
				R.id.cure_favorite_button);
		// Starts with an empty list so the list view has an adapter before the first response
		// arrives.
		cureDataAdapter = new CureDataAdapter(getApplicationContext(), new ArrayList<HashMap<String, Object>>(),
				templateType, true);
		cureDataAdapter.setUpdataInterface(this);
		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow,
				true);
		departTextView.setOnClickListener(this);
		expertTextView.setOnClickListener(this);
	}

	/**
	 * When offline, opens SelectTypeActivity straight away. When online, it opens the screen
	 * directly only if CureDao already holds the template whose id is in GlobalParams; otherwise
	 * it downloads the template first.
	 */
	private void startTemplate() {
		Intent intent = new Intent(getApplicationContext(), SelectTypeActivity.class);
		if (GlobalParams.getInstance().isOffline()) {
			startActivity(intent);
		} else {
			if (!operator.hasCureTemplate(this, GlobalParams.getInstance().getTemplateID())) {
				loadTemplateById(GlobalParams.getInstance().getTemplateID(), intent);
			} else {
				startActivity(intent);
			}
		}

	}

	/**
	 * The task keeps the intent and starts it in onPostExecute, whether or not the download
	 * succeeded.
	 */
	private void loadTemplateById(String id, Intent intent) {
		templateTask = new GetTemplateDataTask(intent);
		templateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("templateId", id));
	}

	/**
	 * Fetches the template list off the UI thread. Both callbacks check the cancellation of the
	 * activity's task field, so that field must point at this instance.
	 */
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			ReturnInfo returnInfo = null;
			// If the task was cancelled before it began, it returns null and makes no request.
			if (task.isCancelled()) {
				return returnInfo;
			}
			List<BasicNameValuePair> pars = new LinkedList<BasicNameValuePair>();
			Collections.addAll(pars, params);
			returnInfo = request.getData(pars);
			return returnInfo;
		}

		/**
		 * Reuses the existing adapter when there is one, swapping in the new rows. In either case
		 * the adapter is set on the list view again.
		 */
		private void freshData(List<HashMap<String, Object>> cureTemp) {
		
			if (cureDataAdapter == null) {
				cureDataAdapter = new CureDataAdapter(getApplicationContext(), cureTemp, templateType, true);
				cureDataAdapter.setUpdataInterface(CureHomeActivity.this);
			} else {
				cureDataAdapter.refresh(cureTemp);
			}
			listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem, R.id.item_info, R.id.cure_listItem_Arrow,
					true);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Once cancelled, all UI work is skipped, including dismissing the dialog and
			// re-enabling the controls.
			if (!task.isCancelled()) {
				Log.i(tag, result.flag + "");
				// A flag of 0 marks success. With any other flag the previous rows stay on screen,
				// but the dialog is still dismissed and the controls re-enabled.
				if (result.flag == 0) {
					Log.i(tag, result.mainData);
					data = new ArrayList<HashMap<String, Object>>();
					Gson gson = new Gson();
					List<CureDepartmentEntity> temp = null;
					// Malformed JSON is only logged. temp then stays null, the loop adds nothing,
					// and the list is refreshed to empty.
					try {
						temp = gson.fromJson(result.mainData,new TypeToken<List<CureDepartmentEntity>>() {}.getType());

					} catch (JsonSyntaxException e) {
						Log.i(tag, e.getMessage());
					}
					for (int i = 0; temp != null && i < temp.size(); i++) {
						// The id keeps whatever type getId() returns, while every other field is
						// converted with toString(). onItemClick and uploadToServer read these
						// keys.
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("id", temp.get(i).getId());
						item.put("cureName", temp.get(i).getName().toString());
						item.put("cureExpert", temp.get(i).getDoctorName().toString());
						item.put("cureExpertTitle", temp.get(i).getDoctorLevel().toString());
						item.put("cureExpertDepart", temp.get(i).getDoctorDepartment().toString());
						item.put("cureUseAccount", temp.get(i).getUseCount().toString());
						item.put("cureGoodAmount", temp.get(i).getUpCount().toString());
						item.put("curePoorAmount", temp.get(i).getDownCount().toString());
						item.put("cureFavoriteAmount", temp.get(i).getCollectCount().toString());
						item.put("imageView", temp.get(i).getImagepath().toString());
						item.put("doctorId",temp.get(i).getDoctorId().toString());
						data.add(item);
					}
					freshData(data);

				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
				imageButton.setEnabled(true);
				expertTextView.setEnabled(true);
				departTextView.setEnabled(true);
			}
		}

	}

	private final class GetTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		Intent intent;
		GetTemplateDataTask(Intent intent){
			this.intent = intent;
		}
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> pars = new LinkedList<BasicNameValuePair>();
			Collections.addAll(pars, params);
			ReturnInfo returnInfo = request.getData(pars);
			// On success, stores the fetched template JSON on the background thread, before
			// onPostExecute opens the next screen.
			if (returnInfo.flag == 0) {
				operator.saveCureTemplateWithJSON(getApplicationContext(), returnInfo.mainData, GlobalParams.getInstance().getDoctorUid());
			}
			return returnInfo;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {		
			// A failure only shows a toast. The screen below is still opened, with no template
			// saved.
			if (result.flag != 0) {
				Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
			} 
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			// Any exception from starting the activity is caught and ignored.
			try {
				CureHomeActivity.this.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Posts one evaluation and only logs the response's flag. Local counts already raised in
	 * uploadToServer stay as they are whatever the result.
	 */
	private final class UpTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		UpTemplateDataTask() {
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> pars = new LinkedList<BasicNameValuePair>();
			Collections.addAll(pars, params);
			return request.getData(pars);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			Log.i(tag, result.getFlag() + "");
		}
	}

	/**
	 * Picks which tab underline is passed first to setTextbgColor according to leftOrRight, then
	 * reloads the list with the new orderBy.
	 */
	private void changeStyle() {
		if ("1".equals(leftOrRight)) {
			setTextColor(expertTextView, departTextView);
			setTextbgColor(prj_depart_tab_line, prj_depart_tab_line2);

		} else {
			setTextColor(expertTextView, departTextView);
			setTextbgColor(prj_depart_tab_line2, prj_depart_tab_line);
		}
		initAdapter();
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are the HashMaps built in GetDataTask. The chosen id is passed through
		// GlobalParams, which startTemplate reads.
		HashMap<String, Object> tempData = (HashMap<String, Object>) parent.getItemAtPosition(position);
		GlobalParams.getInstance().setTemplateID((String) tempData.get("id"));
		startTemplate();
	}

	@Override
	public void onClick(View itemView, View clickView, int position) {

		switch (clickView.getId()) {
		case R.id.cure_good_button:
			String goodId = clickView.getTag().toString();

			if (clickedList.contains(goodId)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(goodId, USERCLICK.GOOD);
			}
			break;
		case R.id.cure_poor_button:
			String poorId = clickView.getTag().toString();
			if (clickedList.contains(poorId)) {
				Toast.makeText(this, "你已经评价过了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(poorId, USERCLICK.POOR);
			}
			break;
		case R.id.cure_favorite_button:
			String favoriteId = clickView.getTag().toString();
			if (favoriteList.contains(favoriteId)) {
				Toast.makeText(this, "你已经收藏了", Toast.LENGTH_SHORT).show();
			} else {
				uploadToServer(favoriteId, USERCLICK.FAVORITE);
			}
			break;
		}
	}

	/**
	 * optype is "1" for good, "2" for poor and "3" for favorite, matching the cases in
	 * uploadToServer.
	 */
	private void updateUserOP(String id, String optype) {
		upTemplateTask = new UpTemplateDataTask();
		upTemplateTask.execute(new BasicNameValuePair("actionType", "Cure2"),

		new BasicNameValuePair("actionCode", "evaluate"),
				new BasicNameValuePair("templateId", id),
				new BasicNameValuePair("evaluateType", optype),
				new BasicNameValuePair("templateType", templateType),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd));

	}

	/**
	 * Chooses which counter uploadToServer increments and which evaluateType it sends.
	 */
	enum USERCLICK{
		GOOD,POOR,FAVORITE;
	}

	/**
	 * Updates the shown count at once instead of waiting for the server. It finds the row whose id
	 * equals the tag string, adds one to the counter and stores the result back as an Integer
	 * where it was a String, so a cureGoodAmount of "7" becomes 8. The id is recorded and the
	 * request sent even when no row matches.
	 */
	private void uploadToServer(String currentClickedID, USERCLICK userOp) {
		int temp;
		switch (userOp) {
		case GOOD:

			for (HashMap<String, Object> arrays : data) {
				if (arrays.get("id").equals(currentClickedID)) {
					Toast.makeText(CureHomeActivity.this, "你评论了模板，给了好评", Toast.LENGTH_SHORT).show();
					temp = Integer.parseInt(arrays.get("cureGoodAmount").toString()) + 1;
					arrays.remove("cureGoodAmount");
					arrays.put("cureGoodAmount", temp);
					// The scan stops at the first row with a matching id.
					break;
				}
			}

			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "1");
			break;
		case POOR:
			for (HashMap<String, Object> arrays : data) {
				if (arrays.get("id").equals(currentClickedID)) {

					Toast.makeText(CureHomeActivity.this, "你评论了模板，给了差评", Toast.LENGTH_SHORT).show();
					temp = Integer.parseInt(arrays.get("curePoorAmount").toString()) + 1;
					arrays.remove("curePoorAmount");
					arrays.put("curePoorAmount", temp);
					break;
				}
			}
			clickedList.add(currentClickedID);
			updateUserOP(currentClickedID, "2");
			break;

			
		case FAVORITE:
			for (HashMap<String, Object> arrays : data) {

				if (arrays.get("id").equals(currentClickedID)) {
					Toast.makeText(CureHomeActivity.this, "你添加了收藏", Toast.LENGTH_SHORT).show();
					temp = Integer.parseInt(arrays.get("cureFavoriteAmount").toString()) + 1;
					arrays.remove("cureFavoriteAmount");
					arrays.put("cureFavoriteAmount", temp);
					break;
				}
			}
			favoriteList.add(currentClickedID);
			updateUserOP(currentClickedID, "3");
			// Favorites are also saved locally through favoriteService. The id must parse as an
			// int, and that parse runs outside the try, so only a failure in save is caught and
			// logged.
			CHCureFavoriteEntity entity = new CHCureFavoriteEntity();
			entity.setCreateDate(new Date());
			entity.setTemplateId(Integer.parseInt(currentClickedID));
			entity.setTemplateType(templateType);
			entity.setUsername(GlobalParams.getInstance().getUser().getAccount());
			try {
				favoriteService.save(entity);
			} catch (Exception e) {
				Log.i(tag, "保存失败");
			}
			break;

		default:
			break;
		}
		// Passes the edited rows back to the adapter so the raised counts appear in the list.
		if (cureDataAdapter == null) {
			cureDataAdapter = new CureDataAdapter(getApplicationContext(), data, templateType, true);
			cureDataAdapter.setUpdataInterface(CureHomeActivity.this);
		} else {
			cureDataAdapter.refresh(data);
		}

	}

	@Override
	public void update(Context context,String doctorName,String hospitalName,String doctorId) {

		Intent intent = new Intent(getApplicationContext(),ExpertDetailPageActivity.class);
		intent.putExtra("doctorName",doctorName);
		intent.putExtra("doctorDetaiId","-1");
		intent.putExtra("doctorUid",doctorId);
		startActivity(intent);
	}

}
