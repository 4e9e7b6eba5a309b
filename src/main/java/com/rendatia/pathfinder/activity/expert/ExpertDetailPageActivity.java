/*
 * Shows one doctor's profile: a header with photo, title, department, hospital, fan count and a
 * follow button, above a container that holds either a detail fragment or a works fragment.
 * onCreate reads the doctor name and either an id with a passed ExpertEntity or a uid. A
 * background task then fetches the doctor's row by name, and freash fills the header and, while
 * the detail tab is selected, adds the detail fragment. Follow and unfollow post to the server
 * and, on success, flip mExpertEntity's flag and fan count locally. Tab clicks and the sort popup
 * swap fragments in the same container, and sharing first loads the doctor's photo, then opens a
 * share dialog built from expertDetail.
 */
package com.rendatia.pathfinder.activity.expert;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseFragmentActivity;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertDetailFragment;
import com.rendatia.pathfinder.fragments.expert.ExpertWorksFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * @content 专家信息页面
 */
public class ExpertDetailPageActivity extends BaseFragmentActivity {
	private final String tag = ExpertDetailPageActivity.class.getSimpleName();
	private AssessDao operator = new AssessDao(helper);
	/**
	 * Shared request object; GetdoctorDetailTask calls getData on it from its background thread.
	 */
	protected DataRequest request = DataRequest.getInstance(this);

	private TextView expert_name_tv, expert_fans_tv, expert_collect_tv,
			expert_detail_doctor_level;

	private ImageView expert_detail_doctor_photo, expert_detail_doctor_select,
			shareImg;

	private TextView expert_detail_doctor_depart, expert_detail_doctor_place;

	private TextView bar_expert_detail_tv, bar_expert_works_tv,
			bar_expert_detail_line, bar_expert_works_line;

	/**
	 * Bundle key under which initDetailFragment passes the loaded ExpertDetailEntity to the detail
	 * fragment.
	 */
	public static String EXPERTDETAIL = "EXPERTDETAIL";

	/**
	 * Empty when the page was opened by uid (an incoming "-1"); GetdoctorDetailTask overwrites it
	 * with the id parsed from the response, and both fragments and the follow requests receive it.
	 */
	private String doctorDetaiId = "";

	private String experName = "";

	private String appointment = "";

	/**
	 * Sort mode of the works list: WORKS_NEW_FLAG pairs with an empty orderBy, WORKS_MAX_FLAG with
	 * orderBy "1"; setSelectedLevel colours the popup options from it.
	 */
	private int WORKS_NEW_FLAG = 100, WORKS_MAX_FLAG = 110, WORKSFLAG = WORKS_NEW_FLAG;

	/**
	 * Holds the fan total and follow flag as strings; it comes from the intent, or from the first
	 * loaded row when the intent had none. The follow button and LoadAttion read and update it.
	 */
	private ExpertEntity mExpertEntity = null;

	private PopupWindow mPopupWindow;

	private ListView popWorksList;

	private View popuView;

	/**
	 * Order passed to the works fragment; kept so onActivityResult can rebuild the list in the
	 * same order.
	 */
	private String orderBy = "";

	/**
	 * True until a fragment transaction has used add on the container; later detail fragments
	 * replace instead.
	 */
	private boolean isFirst = true;

	/**
	 * Kept by setSelectView; freash checks it so a network reply that arrives late does not swap
	 * out the works tab.
	 */
	private boolean detailTabShown = true;

	private String doctorUid = "";

	FragmentManager fragmentManager;

	/**
	 * Last row handed to freash; null until loaded, and openShareDialog refuses to share while it
	 * is null.
	 */
	private ExpertDetailEntity expertDetail;

	/**
	 * Single object that the response parser refills for each row; showShareDialog falls back to
	 * its id.
	 */
	ExpertDetailEntity expert = new ExpertDetailEntity();

	private RelativeLayout works_relative;

	private DisplayImageOptions options;

	private ImageLoader imageLoader;

	private byte[] bytes = null;

	/**
	 * Image passed to the share dialog; set by the image-loading callbacks and kept between
	 * shares.
	 */
	private Bitmap bitmap = null;

	private String title, url, url_picture, synopsis;

	private ShareDialog mDialog;

	private Context myContext;

	/**
	 * Current detail request; onDestroy cancels it, and the task checks this field's isCancelled
	 * before doing its work.
	 */
	protected AsyncTask<BasicNameValuePair, Integer, ReturnInfo> task;
	/**
	 * AsyncHttpClient
	 */
	private AsyncHttpClient mAsyncHttpClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expertdetail_pageactivity);
		if (this.getIntent() != null) {
			doctorDetaiId = this.getIntent().getExtras()
					.getString("doctorDetaiId");
			experName = this.getIntent().getExtras().getString("doctorName");
		}

		if (experName.endsWith("　")) {
			experName = experName.substring(0, experName.indexOf("　"));
		}
		// "-1" means no id is known: the id is cleared and the uid extra is used instead, and no
		// ExpertEntity is read, so mExpertEntity stays null until freash builds one.
		if (doctorDetaiId.equals("-1")) {
			doctorDetaiId = "";
			doctorUid = this.getIntent().getExtras().getString("doctorUid");

		} else {
			mExpertEntity = (ExpertEntity) this.getIntent().getExtras()
					.getSerializable("EXPERTENTITY_INFO");
		}
		// Client for the follow and unfollow posts only; the detail lookup goes through
		// DataRequest instead.
		mAsyncHttpClient = new AsyncHttpClient();
		InitTitle();
		findView();
		// Runs before loadData because freash, called when the reply arrives, uses imageLoader and
		// options.
		initLoader();
		loadData();
		InitData();
		// Marks the detail tab selected, which sets detailTabShown so that freash adds the detail
		// fragment.
		setSelectView(bar_expert_detail_tv, bar_expert_detail_line);

	}

	private void InitTitle() {
		((TextView) findViewById(R.id.prj_top_text)).setText("医生详情");
		View back_btn = findViewById(R.id.prj_top_back);
		back_btn.setVisibility(View.VISIBLE);

		shareImg = (ImageView) findViewById(R.id.prj_top_favorite);
		shareImg.setImageResource(R.drawable.share);
		shareImg.setVisibility(View.VISIBLE);
		shareImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openShareDialog();
			}

		});
	}

	private void findView() {
		expert_name_tv = (TextView) findViewById(R.id.expert_detail_doctor_name);
		expert_fans_tv = (TextView) findViewById(R.id.expert_detail_doctor_fans);
		expert_collect_tv = (TextView) findViewById(R.id.expert_detail_doctor_collect);

		expert_name_tv.setText(experName);

		expert_detail_doctor_photo = (ImageView) findViewById(R.id.expert_detail_doctor_photo);
		expert_detail_doctor_level = (TextView) findViewById(R.id.expert_detail_doctor_level);
		expert_detail_doctor_depart = (TextView) findViewById(R.id.expert_detail_doctor_depart);
		expert_detail_doctor_place = (TextView) findViewById(R.id.expert_detail_doctor_place);

		bar_expert_detail_tv = (TextView) findViewById(R.id.bar_expert_detail_tv);
		bar_expert_works_tv = (TextView) findViewById(R.id.bar_expert_works_tv);
		bar_expert_detail_line = (TextView) findViewById(R.id.bar_expert_detail_line);
		bar_expert_works_line = (TextView) findViewById(R.id.bar_expert_works_line);

		expert_detail_doctor_select = (ImageView) findViewById(R.id.expert_detail_doctor_select);

		works_relative = (RelativeLayout) findViewById(R.id.works_relative);
	}

	private void InitData() {
		expert_collect_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An id-less page has no mExpertEntity before its data arrives, so following is
				// refused with a toast.
				if (mExpertEntity == null
						|| mExpertEntity.getIsAttion() == null) {
					Toast.makeText(ExpertDetailPageActivity.this, "暂无此医生信息，无法添加关注！",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// "1" means already followed: unfollowing goes through a confirmation dialog,
				// while following is sent at once.
				if (mExpertEntity.getIsAttion().equals("1")) {
					DeleteDialog();
				} else {
					LoadAttion(RequestParamsHelper.addDoctor(doctorUid,
							doctorDetaiId + ""));
				}
			}
		});
		bar_expert_detail_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectView(bar_expert_detail_tv, bar_expert_detail_line);
				// isFirst decides add versus replace; it is still true only if no fragment has
				// been put in the container yet.
				initDetailFragment(isFirst);
			}
		});

		bar_expert_works_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectView(bar_expert_works_tv, bar_expert_works_line);
				// Tapping the tab itself always loads the default order.
				orderBy = "";
				initWorksFragment(orderBy);
			}
		});
		expert_detail_doctor_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup drops down below the works tab's underline.
				showPopupWindow(bar_expert_works_line);
			}
		});
	}

	protected void DeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("取消关注?");
		builder.setMessage("您将对这位专家取消关注，\n以后将不会收到此专家的更新信息。");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Sends the same doctor ids as the follow request, built by cancelDoctor instead
				// of addDoctor.
				LoadAttion(RequestParamsHelper.cancelDoctor(doctorUid,
						doctorDetaiId + ""));
			}
		});
		builder.setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Posts follow or unfollow params and, when flag is 0, updates state from the current isAttion
	 * rather than from the request sent: from "0", total "12" becomes 13 and the button reads
	 * 取消关注; from "1", it becomes 11 and reads +关注. A non-zero flag leaves state unchanged and only
	 * shows mainData.
	 */
	protected void LoadAttion(BHRequestParams params) {
		showProgressDialog();
		mAsyncHttpClient.post(ExpertDetailPageActivity.this,
				NetLayerConfigParams.BASE_URL, null, params,
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo lists) {
						super.onSuccess(statusCode, lists);
						hideProgressDialog();
						if (lists.flag != 0) {
							Log.v("json-error", lists.flag + "------"
									+ lists.errorInfo);
							Toast.makeText(ExpertDetailPageActivity.this,
									lists.mainData, Toast.LENGTH_SHORT).show();
						} else {
							// The total is a numeric string; it is parsed here, changed by one and
							// stored back as a string.
							int total = Integer.parseInt(mExpertEntity
									.getTotal());
							if (mExpertEntity.getIsAttion().equals("0")) {
								total = total + 1;
								expert_collect_tv.setText("取消关注");
								mExpertEntity.setIsAttion("1");
							} else {
								total = total - 1;
								expert_collect_tv.setText("+关注");
								mExpertEntity.setIsAttion("0");
							}
							mExpertEntity.setTotal(total + "");
							expert_fans_tv.setText(mExpertEntity.getTotal()
									+ "粉丝");
							Toast.makeText(ExpertDetailPageActivity.this,
									lists.mainData, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Errors only close the progress dialog; follow state and fan count stay
						// as they were.
						hideProgressDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();
					}
				});
	}

	/**
	 * Inflates a new popup each time it opens; the arrow shows down while it is open and returns
	 * to up in the dismiss listener.
	 */
	public void showPopupWindow(View v) {
		expert_detail_doctor_select.setImageResource(R.drawable.arrow_down);
		popuView = getLayoutInflater().inflate(
				R.layout.expert_detail_doctor_works_level_pop_item, null);
		mPopupWindow = new PopupWindow(popuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A set background together with outside-touchable lets a tap outside the window dismiss
		// it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAsDropDown(v);
		final TextView expert_detail_pop_new_tv = (TextView) popuView
				.findViewById(R.id.expert_detail_pop_new_tv);
		final TextView expert_detail_pop_max_tv = (TextView) popuView
				.findViewById(R.id.expert_detail_pop_max_tv);
		expert_detail_pop_max_tv.setText(" 最高评分");

		// Colours the two options from WORKSFLAG before either is tapped.
		setSelectedLevel(expert_detail_pop_new_tv, expert_detail_pop_max_tv);
		expert_detail_pop_new_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSelectView(bar_expert_works_tv, bar_expert_works_line);
				WORKSFLAG = WORKS_NEW_FLAG;
				setSelectedLevel(expert_detail_pop_new_tv,
						expert_detail_pop_max_tv);
				orderBy = "";
				initWorksFragment(orderBy);
				mPopupWindow.dismiss();
			}
		});

		expert_detail_pop_max_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "1" is the orderBy value the works fragment receives for the highest-rated
				// order.
				WORKSFLAG = WORKS_MAX_FLAG;
				orderBy = "1";
				setSelectView(bar_expert_works_tv, bar_expert_works_line);
				initWorksFragment(orderBy);
				setSelectedLevel(expert_detail_pop_new_tv,
						expert_detail_pop_max_tv);
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				expert_detail_doctor_select
						.setImageResource(R.drawable.arrow_up);
			}
		});
	}

	/**
	 * Highlights the option matching WORKSFLAG in the top bar colour and greys the other.
	 */
	private void setSelectedLevel(TextView expert_detail_pop_new_tv,
			TextView expert_detail_pop_max_tv) {
		if (WORKSFLAG == WORKS_NEW_FLAG) {
			expert_detail_pop_new_tv.setTextColor(getResources().getColor(
					R.color.top_bar));
			expert_detail_pop_max_tv.setTextColor(getResources().getColor(
					R.color.gray_text));
		} else {
			expert_detail_pop_new_tv.setTextColor(getResources().getColor(
					R.color.gray_text));
			expert_detail_pop_max_tv.setTextColor(getResources().getColor(
					R.color.top_bar));
		}

	}

	/**
	 * Clears both tabs and underlines before marking the chosen pair, so exactly one tab is
	 * highlighted.
	 */
	protected void setSelectView(TextView mText, TextView mline) {
		setUnSelectColor(bar_expert_detail_tv);
		setUnSelectColor(bar_expert_works_tv);
		setUnSelectbgColor(bar_expert_detail_line);
		setUnSelectbgColor(bar_expert_works_line);
		setSelectColor(mText);
		setSelectbgColor(mline);
		detailTabShown = mText == bar_expert_detail_tv;

	}

	/**
	 * Does nothing once the activity is finishing, which matters because freash can call it from a
	 * late network reply.
	 */
	private void initDetailFragment(boolean isFirstLoad) {
		if (!ExpertDetailPageActivity.this.isFinishing()) {
			fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// 创建fragment类的对象
			ExpertDetailFragment mExpertDetailFragment = new ExpertDetailFragment();
			Bundle args = new Bundle();
			args.putString("doctorDetaiId", doctorDetaiId);
			args.putString("doctorName", experName);
			// expertDetail is null when the tab is opened before the reply arrives.
			args.putSerializable(EXPERTDETAIL, expertDetail);
			mExpertDetailFragment.setArguments(args);

			// The first fragment is added and clears isFirst; every later one replaces whatever
			// fragment the container holds.
			if (isFirstLoad) {
				isFirst = false;
				fragmentTransaction.add(R.id.expert_info_layout,
						mExpertDetailFragment);
			} else {

				// 替换
				fragmentTransaction.replace(R.id.expert_info_layout,
						mExpertDetailFragment);
			}
			// 提交
			fragmentTransaction.commit();
		}

	}

	/**
	 * Always replaces, building a new fragment with the current ids and order on each call.
	 */
	private void initWorksFragment(String orderBy) {

		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// 创建fragment类的对象
		ExpertWorksFragment mExpertWorksFragment = new ExpertWorksFragment();
		Bundle args = new Bundle();
		args.putString("doctorDetaiId", doctorDetaiId);
		args.putString("doctorUid", doctorUid);
		args.putString("orderBy", orderBy);
		mExpertWorksFragment.setArguments(args);

		// 替换
		fragmentTransaction.replace(R.id.expert_info_layout,
				mExpertWorksFragment);
		// 提交
		fragmentTransaction.commit();

	}

	private void loadData() {
		// Without a name no request is made, so the header keeps what findView set and no fragment
		// appears until a tab is tapped.
		if (experName != null && !experName.equals("")) {
			loadExpertforWebList();
		}

	}

	/**
	 * Fills the page from a ready list through the same freash path as the network reply.
	 */
	private void loadExpertforLocal(List<ExpertDetailEntity> mList) {
		freash(mList);
	}

	/**
	 * Decodes at RGB_565 with inSampleSize 2, halving width and height (a 400x400 photo decodes as
	 * 200x200). Images are cached on disk only, loading waits 200 ms, and expert_default shows
	 * while loading, for an empty URL and on failure.
	 */
	private void initLoader() {
		imageLoader = ImageLoader.getInstance();
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 2;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.expert_default)
				.showImageForEmptyUri(R.drawable.expert_default)
				.showImageOnFail(R.drawable.expert_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.build();
	}

	/**
	 * Each row overwrites expertDetail and the header, so the last row wins; mExpertEntity is
	 * created from the first row only when the intent gave none. With an empty list the header
	 * keeps its values, but the fragment step below still runs.
	 */
	private void freash(List<ExpertDetailEntity> data) {
		for (ExpertDetailEntity mPlanEntity : data) {
			expertDetail = mPlanEntity;
			imageLoader.displayImage(mPlanEntity.getImagepath(),
					expert_detail_doctor_photo, options);
			expert_detail_doctor_level.setText(expertDetail.getTitle());
			expert_detail_doctor_depart
					.setText(expertDetail.getDepartment());
			expert_detail_doctor_place.setText(expertDetail
					.getHospitalName());
			if (mExpertEntity == null) {
				mExpertEntity = new ExpertEntity();
				mExpertEntity.setTotal(mPlanEntity.getTotal());
				mExpertEntity.setIsAttion(mPlanEntity.getIsAttion());
			}
			// Fan count text, e.g. total "12" shows as "12粉丝".
			expert_fans_tv.setText(mExpertEntity.getTotal() + "粉丝");
			if (mExpertEntity.getIsAttion().equals("1")) {
				expert_collect_tv.setText("取消关注");
			} else {
				expert_collect_tv.setText("+关注");
			}
		}

		// Runs after the header is filled so the fragment's arguments carry the loaded
		// expertDetail. Skipped while the works tab is shown.
		if (detailTabShown) {
			initDetailFragment(isFirst);
		} else {
			// With the works tab showing, no detail fragment is added, but isFirst is cleared
			// since the works fragment already fills the container.
			isFirst = false;
		}
	}

	/**
	 * Shows progress and runs the lookup keyed by doctor name and the signed-in account; the reply
	 * is handled in onPostExecute on the main thread.
	 */
	private void loadExpertforWebList() {
		showProgressDialog();
		task = new GetdoctorDetailTask();
		task.execute(new BasicNameValuePair("actionType", "appointment"),
				new BasicNameValuePair("actionCode", "getDoctorInfo2"),
				new BasicNameValuePair("doctorName", experName),
				new BasicNameValuePair("userId", GlobalParams.getInstance()
						.getUser().getAccount()));
	}

	private final class GetdoctorDetailTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Checks the outer task field, which refers to this task while it is the current one.
			if (task.isCancelled()) {
				return null;
			}

			// The request API takes a list, so the varargs are copied into one.
			List<BasicNameValuePair> param = new LinkedList<BasicNameValuePair>();
			Collections.addAll(param, params);
			return request.getData(param);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			super.onPostExecute(result);
			// After onDestroy cancels the task, the reply is dropped without touching any views.
			if (task.isCancelled()) {
				return;
			}
			// A non-zero flag shows nothing and just closes the progress dialog below.
			if (result.flag == 0) {
				Log.i(tag, result.mainData);
				if (Constant.DEBUG_MODE) {
					Log.d("http_success", result.mainData);
				}

				Gson gson = new Gson();
				List<ExpertDetailEntity> mList = new ArrayList<ExpertDetailEntity>();
				List<ExpertDetailEntity> tableDuties = new ArrayList<ExpertDetailEntity>();
				try {
					// mainData is a JSON array of rows, each a positional array: 0 name, 1 photo
					// URL, 3 department, 4 title, 5 introduction, 8 schedule, 9 fan count, 10
					// follow flag, 11 id. The hospital name is taken from shared preferences, not
					// from the row.
					JSONArray arr = new JSONArray(result.mainData);
					for (int i = 0; i < arr.length(); i++) {
						JSONArray array = arr.getJSONArray(i);
						expert.setDepartment(array.getString(3));
						expert.setFullname(array.getString(0));
						expert.setTitle(array.getString(4));
						expert.setHospitalName(SharedPreferencesUtils.getHospitalName(ExpertDetailPageActivity.this));
						expert.setIntroduction(array.getString(5));
						expert.setImagepath(array.getString(1));
						expert.setSchedulingString(array.getString(8));
						// The fan count arrives as a number and is stored as a string, e.g. 12
						// becomes "12".
						expert.setTotal(array.getInt(9) + "");
						expert.setIsAttion(array.getString(10));
						expert.setId(Long.valueOf(array.getString(11)));
						// Keeps the latest row's id, so later fragments, follow requests and the
						// share link use it.
						doctorDetaiId = expert.getId().toString();
						tableDuties.add(expert);
					}
					mList = tableDuties;
					freash(mList);

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ExpertDetailPageActivity.this, "医生信息解析失败",
							Toast.LENGTH_SHORT).show();
				}
			}
			// Reached on both success and failure; only a cancelled task returns before it.
			hideProgressDialog();

		}
	}

	private void openShareDialog() {
		// Sharing needs the loaded row for its text, so it is refused until the reply has arrived.
		if (expertDetail == null) {
			Toast.makeText(this, "暂无此医生信息，无法分享！", Toast.LENGTH_SHORT).show();
			return;
		}
		url_picture = expertDetail.getImagepath();
		// Without a photo URL the dialog opens at once with whatever bitmap an earlier share left,
		// which is null on the first share.
		if (url_picture != null && !url_picture.equals("")) {
			ImageLoader imgLoader = ImageLoader.getInstance();// 载入缓存所需的图片
			// The loader calls back asynchronously. The callbacks set bitmap, falling back to a
			// bundled image on failure or cancel, and then build the dialog with it.
			imgLoader.displayImage(url_picture, new ImageView(
					getApplicationContext()), null,
					new PersistantImageLoadingListener(new ImageView(this)) {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Stores the dialog in the inherited field so that hideProgressDialog
							// in the other callbacks closes it.
							mProgressDialog = Utils
									.showProgressDialog(ExpertDetailPageActivity.this);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							hideProgressDialog();
							//如果返回图片请求失败，则直接使用默认图片
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.share_tacitly);
							showShareDialog();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedBitmap) {
							hideProgressDialog();
							bitmap = loadedBitmap;
							showShareDialog();
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
							hideProgressDialog();
							//如果图片请求被取消，则直接使用默认图片
							bitmap = BitmapFactory.decodeResource(getResources(),
									R.drawable.share_tacitly);
							showShareDialog();
						}
					});
		} else {
			showShareDialog();
		}
	}

	private void showShareDialog() {
		// Runs once bitmap is set, or at once when there is no photo.
		hideProgressDialog();
		title = "为您推荐「" + experName + "」" + ",可轻松获取医生服务";
		// The == test matches the empty literal this class assigns at declaration and in onCreate;
		// in that case the parsed expert's id goes into the link instead.
		url = "https://share-host.example/smart/public/hospital/share/doctorInfo.jsf?id="
				+ (doctorDetaiId == "" ? expert.getId() : doctorDetaiId);
		// Synopsis is the name, a tab and the title, then department and hospital on their own
		// lines.
		synopsis = experName + "\t" + expertDetail.getTitle() + "\n"
				+ expertDetail.getDepartment() + "\n"
				+ expertDetail.getHospitalName();
		mDialog = new ShareDialog(this, R.style.dialogTheme, url, url_picture,
				title, synopsis, bitmap, this,1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		// 设置对话框充满屏幕宽度
		WindowManager windowManager = getWindowManager();

		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		lp.width = display.getWidth();

		mDialog.getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		// Cancelling with interrupt lets the task's isCancelled checks drop a reply that arrives
		// after the page is gone.
		if (task != null) {
			task.cancel(true);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Constant.DEBUG_MODE) {
			Log.v("requestCode", requestCode + "");
			Log.v("resultCode", resultCode + "");
		}
		// 医生作品点评返回
		if (requestCode == BaseFragment.WORKREQUESTCODE) {
			// Rebuilds the works list with the kept orderBy, so the chosen sort survives the
			// return.
			initWorksFragment(orderBy);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
