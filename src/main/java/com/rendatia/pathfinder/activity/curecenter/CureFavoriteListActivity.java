/*
 * Shows the logged-in user's favorite cure or assessment templates in a list with a delete action
 * per row, and lets the user open or remove an entry. Online, the favorites come from the server
 * and each fetched id is mirrored into the local favorite store for the current account; offline,
 * the local store is read instead. When templateType is "1" the list and open requests use the
 * Assess action family; any other value uses Cure2. Tapping a row records its template id in
 * GlobalParams, downloads and stores the template if the local DAO lacks it, then starts the next
 * screen. The background tasks share mProgressDialog: each task constructor opens it, and their
 * completion paths, or mHandler, dismiss it and clear the field.
 */
package com.rendatia.pathfinder.activity.curecenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.CureDataAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OnCureHealthUpdataInterface;
import com.rendatia.pathfinder.model.curecenter.entity.CHCureFavoriteEntity;
import com.rendatia.pathfinder.model.curecenter.service.CureFavoriteService;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.model.observation.bean.CureDepartmentEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.ActionHealthLogListView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own listener for row taps, for the per-row delete view, and for the adapter's doctor
 * callback.
 */
public class CureFavoriteListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, ActionHealthLogListView.OnActionClickListener,
		OnCureHealthUpdataInterface {

	private ActionHealthLogListView listView;
	private CureDataAdapter cureDataAdapter;
	/**
	 * Row maps with keys such as "id" and "cureName". The field is assigned only in
	 * GetDataTask.onPostExecute after a flag of 0. onItemClick reads it by position and mHandler
	 * removes deleted rows from it.
	 */
	List<HashMap<String, Object>> data;
	private String tag = CureFavoriteListActivity.class.getSimpleName();
	/**
	 * One dialog slot shared by every task; a newer task's dialog replaces the reference to an
	 * older one.
	 */
	private Dialog mProgressDialog;
	private List<String> deleted = new ArrayList<String>();
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * Task references kept so a started request can be looked up later.
	 */
	private GetTemplateDataTask templateTask;
	private GetAssesseDataTask assessTask;
	/**
	 * Read from the launching intent; "1" selects the assessment path and any other value the cure
	 * path.
	 */
	private String templateType;
	/**
	 * Checks for and stores downloaded cure templates; assessOperator does the same for assessment
	 * templates.
	 */
	private CureHealthDaoOperator operator = new CureHealthDaoOperator(
			getHelper());
	private AssessDao assessOperator = new AssessDao(getHelper());
	/**
	 * Local store of favorites, read offline and written by freshData when online.
	 */
	private CureFavoriteService<CHCureFavoriteEntity> favoriteService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.cure_favorite);

		favoriteService = new CureFavoriteService<CHCureFavoriteEntity>(
				getApplicationContext());
		mAsyncHttpClient = new AsyncHttpClient();
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		templateType = getIntent().getExtras().getString("templateType");
		// init must run first, because initAdapter uses listView and the adapter that init
		// creates.
		init();
		initAdapter();
	}

	// 初始化适配器
	private void initAdapter() {
		// Offline, the local favorite store decides whether the screen has anything to show.
		if (GlobalParams.getInstance().isOfflineLogin()) {
			List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			// TODO ：添加离线数据的代码
			List<CHCureFavoriteEntity> list = favoriteService
					.getListByClass(CHCureFavoriteEntity.class);
			if (list.size() > 0) {
				// init has already assigned cureDataAdapter, so after onCreate this takes the
				// refresh branch.
				if (cureDataAdapter == null) {
					cureDataAdapter = new CureDataAdapter(
							getApplicationContext(), data, templateType, false);
					cureDataAdapter.setUpdataInterface(this);
					cureDataAdapter.setDelete(true);
				} else {
					cureDataAdapter.refresh(data);
				}
				listView.setStyle("hidden_bottom");
				listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
						R.id.item_info, R.id.cure_listItem_Arrow, false);
			} else {
				Toast.makeText(getApplicationContext(), "当前没有收藏的模版",
						Toast.LENGTH_SHORT).show();
				// With no stored favorites, the screen closes right after the toast.
				finish();
			}

		} else {
			// The GetDataTask constructor shows the progress dialog before the request starts.
			task = new GetDataTask();
			// Both requests send the same parameters; only actionType differs between Assess and
			// Cure2.
			if ("1".equals(templateType)) {
				task.execute(new BasicNameValuePair("actionType", "Assess"),
						new BasicNameValuePair("actionCode",
								"getCollectTemplates"), new BasicNameValuePair(
								"templateType", templateType),
						new BasicNameValuePair("userId", GlobalParams
								.getInstance().getUser().account),
						new BasicNameValuePair("userPwd", GlobalParams
								.getInstance().getUser().pwd));
			} else {
				task.execute(new BasicNameValuePair("actionType", "Cure2"),
						new BasicNameValuePair("actionCode",
								"getCollectTemplates"), new BasicNameValuePair(
								"templateType", templateType),
						new BasicNameValuePair("userId", GlobalParams
								.getInstance().getUser().account),
						new BasicNameValuePair("userPwd", GlobalParams
								.getInstance().getUser().pwd));
			}
		}
	}

	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.prj_top_text)).setText("我的收藏");
		listView = (ActionHealthLogListView) findViewById(R.id.cure_homelist);
		listView.setOnItemClickListener(this);
		listView.setItemActionListener(this, R.id.delete);
		// An empty adapter is attached up front so the list is usable before the server data
		// arrives.
		cureDataAdapter = new CureDataAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), templateType, false);
		cureDataAdapter.setUpdataInterface(this);
		cureDataAdapter.setDelete(true);
		listView.setStyle("hidden_bottom");
		listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, false);

	}

	/**
	 * The task stores the downloaded cure template and starts intent only if the response flag is
	 * 0.
	 */
	private void loadTemplateById(String templateID, Intent intent) {
		templateTask = new GetTemplateDataTask(intent);

		templateTask.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account), new BasicNameValuePair("userPwd",
						GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("templateId", templateID));

	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Same flow as loadTemplateById, but with the Assess action and the assessment DAO.
	 */
	private void loadAssessTemplateById(String templateID, Intent mIntent) {
		assessTask = new GetAssesseDataTask(mIntent);

		assessTask.execute(new BasicNameValuePair("actionType", "Assess"),
				new BasicNameValuePair("actionCode", "getTemplate"),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account), new BasicNameValuePair("userPwd",
						GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("templateId", templateID));
	}

	@Override
	public void onClick(View v, View actionView, int position) {
		if (actionView.getId() == R.id.delete) {
			// The delete view's tag must hold the row's template id; a null tag makes toString
			// throw.
			final String id = actionView.getTag().toString();
			deleteOldRequestMethod(id);

		}
	}

	/**
	 * Posts the deletion through AsyncHttpClient. On success it hands the id to mHandler, the same
	 * way DeleteTask does.
	 */
	private void delete(final String id) {

		mProgressDialog = Utils.showProgressDialog(this);

		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getCureDeleteFavoritesParams(id,
						templateType), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(final int statusCode,
							final ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Bundle bundle = new Bundle();
						bundle.putSerializable("id", id);
						Message msg = new Message();
						msg.setData(bundle);
						mHandler.sendMessage(msg);

					}
				});

	}

	/**
	 * Sends the deletion as an evaluate action with evaluateType "4" and the current templateType.
	 * DeleteTask forwards the id to mHandler once the flag is 0.
	 */
	private void deleteOldRequestMethod(String templateID) {
		DeleteTask task = new DeleteTask(templateID, this);
		task.execute(new BasicNameValuePair("actionType", "Cure2"),
				new BasicNameValuePair("actionCode", "evaluate"),
				new BasicNameValuePair("templateId", templateID),
				new BasicNameValuePair("templateType", templateType),
				new BasicNameValuePair("evaluateType", "4"),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().account), new BasicNameValuePair("userPwd",
						GlobalParams.getInstance().getUser().pwd));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's "id" must be a Long, as GetDataTask stores it; for example, 42L becomes "42".
		// Any other type makes the cast throw ClassCastException.
		String templateId = ((Long) ((HashMap<String, Object>) parent
				.getItemAtPosition(position)).get("id")).toString();
		// Stored globally so the local-template checks below, and the screens started here, read
		// the same id.
		GlobalParams.getInstance().setTemplateID(templateId);
		if ("1".equals(templateType)) {
			Intent mIntent = new Intent(getApplicationContext(),
					com.rendatia.pathfinder.activity.healthforecast.QuestionActivity.class);
			mIntent.putExtra("HEALTHFORECAST_KEY", "CLOUD");
			// Indexes data with the adapter position, so the list rows must follow data's order.
			mIntent.putExtra("cureName_key", data.get(position)
					.get("cureName").toString());
			// If the template is missing locally, it is downloaded first and the task starts
			// mIntent. Otherwise the question screen opens at once.
			if (!assessOperator.hasTemplate(this,
					GlobalParams.getInstance().getTemplateID())) {
				loadAssessTemplateById(GlobalParams.getInstance()
						.getTemplateID(), mIntent);
			} else {
				startActivity(mIntent);
			}

		} else {
			// Every non-"1" type goes through SelectTypeActivity, with the same
			// download-if-missing step.
			Intent intent = new Intent(getApplicationContext(),
					SelectTypeActivity.class);
			if (!operator.hasCureTemplate(this, GlobalParams.getInstance()
					.getTemplateID())) {
				loadTemplateById(GlobalParams.getInstance().getTemplateID(),
						intent);
			} else {
				startActivity(intent);
			}
		}

	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the UI
	 * thread and may touch the adapter.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String id = (String) msg.getData().get("id");
			// The stored id is compared through toString, so the tag "42" matches Long 42. The
			// break right after remove keeps the for-each loop from iterating the changed list.
			for (HashMap<String, Object> value : data) {
				String thisID = value.get("id").toString();
				if (thisID.equals(id)) {
					data.remove(value);
					break;
				}
			}
			cureDataAdapter.refresh(data);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		};
	};

	@Override
	public void update(Context context, String doctorName, String hospitalName,
			String doctorId) {
		// Adapter callback for a doctor entry; opens the expert page with the given name and uid.
		Intent intent = new Intent(getApplicationContext(),
				ExpertDetailPageActivity.class);
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("doctorDetaiId", "-1");
		intent.putExtra("doctorUid", doctorId);
		startActivity(intent);

	}

	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		public GetDataTask() {
			// The dialog appears on construction, before execute, so it shows even while the task
			// waits to run.
			mProgressDialog = Utils.showProgressDialog(CureFavoriteListActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Checks the activity's current task field, not this instance, so a replaced task is
			// judged by its successor.
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
			Collections.addAll(nvps, params);
			return request.getData(nvps);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(ReturnInfo result) {
			// A cancelled task skips everything, including dismissing the dialog.
			if (!task.isCancelled()) {
				Log.i(tag, result.flag + "");
				// Only flag 0 rebuilds the list. Any other flag leaves the current rows and just
				// closes the dialog.
				if (result.flag == 0) {
					Log.i(tag, result.mainData);
					// A new list replaces data, so rows removed earlier through mHandler are not
					// carried over.
					data = new ArrayList<HashMap<String, Object>>();
					Gson gson = new Gson();
					List<CureDepartmentEntity> ret = null;
					String json = result.mainData;
					try {
						// The TypeToken keeps the generic element type, so Gson builds
						// CureDepartmentEntity objects rather than maps.
						ret = (List<CureDepartmentEntity>) gson.fromJson(json,
								new TypeToken<List<CureDepartmentEntity>>() {
								}.getType());
					} catch (JsonSyntaxException ex) {
						Log.i(tag, ex.getMessage());
					}

					// an unparsable or empty response leaves ret null and yields an empty list
					for (int i = 0; ret != null && i < ret.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// The id is stored as getId returns it; onItemClick later casts it to
						// Long.
						map.put("id", ret.get(i).getId());
						// Each toString call throws NullPointerException if that field is missing
						// from the parsed JSON.
						map.put("cureName", ret.get(i).getName().toString());
						map.put("cureExpert", ret.get(i).getDoctorName().toString());
						map.put("cureExpertTitle", ret.get(i).getDoctorLevel().toString());
						map.put("cureExpertDepart", ret.get(i)
								.getDoctorDepartment().toString());
						map.put("cureUseAccount",
								ret.get(i).getCollectCount().toString());
						map.put("cureGoodAmount", ret.get(i).getUpCount().toString());
						map.put("curePoorAmount", ret.get(i).getDownCount().toString());
						map.put("cureFavoriteAmount",
								ret.get(i).getCollectCount().toString());
						map.put("imageView", ret.get(i).getImagepath().toString());
						map.put("useCount", String.valueOf(ret.get(i)
								.getUseCount()));
						map.put("doctorId", ret.get(i).getDoctorId().toString());
						data.add(map);
					}
					freshData(data);
				}
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}

		/**
		 * Records each fetched favorite in the local store under the logged-in account, then shows
		 * the rows.
		 */
		private void freshData(List<HashMap<String, Object>> data) {
			favoriteService.getCount(CHCureFavoriteEntity.class);

			List<CHCureFavoriteEntity> list = favoriteService
					.getListByClass(CHCureFavoriteEntity.class);
			// For each row: when the store is empty, it saves. Otherwise it looks the row up by
			// template_id and saves when nothing is found or the match belongs to another account.
			// For example, id 7 stored for account "a" gets a second entry when "b" is logged in.
			for(int i=0;i<data.size();i++){
				if(list==null||list.size()==0){
					CHCureFavoriteEntity entity=new CHCureFavoriteEntity();
					entity.setCreateDate(new Date());
					// parseInt throws NumberFormatException for ids outside the int range, such as
					// "3000000000".
					entity.setTemplateId(Integer.parseInt(data.get(i).get("id").toString()));
					// The entity's username is filled with the logged-in account. The
					// comparison below uses that same value.
					entity.setUsername(GlobalParams.getInstance().getUser().account);
					entity.setTemplateType(templateType);
					favoriteService.save(entity);
					
				}else{
					CHCureFavoriteEntity entity=favoriteService.getOneById(CHCureFavoriteEntity.class, "template_id", data.get(i).get("id").toString());
					if(entity==null){
						CHCureFavoriteEntity _entity=new CHCureFavoriteEntity();
						_entity.setCreateDate(new Date());
						_entity.setTemplateId(Integer.parseInt(data.get(i).get("id").toString()));
						_entity.setUsername(GlobalParams.getInstance().getUser().account);
						_entity.setTemplateType(templateType);
						favoriteService.save(_entity);
					}else{
						// A stored entity whose username differs from the logged-in account gets a
						// second entity saved next to it. The first one is kept.
						if(!GlobalParams.getInstance().getUser().account.equals(entity.getUsername())){
							CHCureFavoriteEntity _entity=new CHCureFavoriteEntity();
							_entity.setCreateDate(new Date());
							_entity.setTemplateId(Integer.parseInt(data.get(i).get("id").toString()));
							_entity.setUsername(GlobalParams.getInstance().getUser().account);
							_entity.setTemplateType(templateType);
							favoriteService.save(_entity);
						}else{
							// A row that is already stored with the same value is skipped, and
							// the loop goes on with the next row.
							continue;
						}
					}
				}
			}
			
			// Unlike the offline path, an empty result only shows a toast and keeps the screen
			// open.
			if (data.size() > 0) {
				if (cureDataAdapter == null) {
					cureDataAdapter = new CureDataAdapter(
							getApplicationContext(), data, templateType, false);
					cureDataAdapter.setUpdataInterface(CureFavoriteListActivity.this);
					cureDataAdapter.setDelete(true);
				} else {
					cureDataAdapter.refresh(data);
				}
				listView.setStyle("hidden_bottom");
				listView.setAdapter(cureDataAdapter, R.id.cure_listItem_Arrowitem,
						R.id.item_info, R.id.cure_listItem_Arrow, false);
			} else {
				Toast.makeText(getApplicationContext(), "没有找到你收藏的模板",
						Toast.LENGTH_SHORT).show();

			}
		}

	}

	/**
	 * Downloads one assessment template, stores it, and then opens the prepared question screen.
	 */
	private final class GetAssesseDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		private Intent intent;

		public GetAssesseDataTask(Intent mIntent) {
			mProgressDialog = Utils.showProgressDialog(CureFavoriteListActivity.this);
			intent = mIntent;
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
			Collections.addAll(nvps, params);
			ReturnInfo result = request.getData(nvps);
			// The template is stored before onPostExecute runs, so QuestionActivity finds it when
			// started. This happens whatever the flag is.
			assessOperator.saveTemplateWithJSON(getApplicationContext(),
					result.mainData);

			return result;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// The screen opens only on flag 0; otherwise a failure toast is shown.
			if (result.flag == 0) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

	/**
	 * Downloads one cure template and stores it under the doctor uid held in GlobalParams before
	 * opening SelectTypeActivity.
	 */
	private final class GetTemplateDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		Intent intent;

		GetTemplateDataTask(Intent intent) {
			this.intent = intent;
			mProgressDialog = Utils.showProgressDialog(CureFavoriteListActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
			Collections.addAll(nvps, params);
			ReturnInfo result = request.getData(nvps);
			// Saving runs on the background thread, so the template exists locally before the
			// activity starts.
			operator.saveCureTemplateWithJSON(getApplicationContext(),
					result.mainData, GlobalParams.getInstance().getDoctorUid());
			return result;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (result.flag == 0) {
				startActivity(intent);
			} else {
				Toast.makeText(getApplicationContext(), "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

	/**
	 * Carries the template id so that, on success, the matching row can be removed.
	 */
	private final class DeleteTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		String id;

		public DeleteTask(String id, Context context) {
			this.id = id;
			mProgressDialog = Utils.showProgressDialog(context);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> nvps = new LinkedList<BasicNameValuePair>();
			Collections.addAll(nvps, params);
			return request.getData(nvps);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// On success the dialog stays open here, because mHandler dismisses it after removing
			// the row.
			if (result.flag == 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("id", id);
				Message msg = new Message();
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else if (mProgressDialog != null) {
				// 失败情况只关闭进度框
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
}
