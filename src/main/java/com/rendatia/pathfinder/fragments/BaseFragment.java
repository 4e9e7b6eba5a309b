/*
 * Base for the app's platform fragments: it holds a per-instance HTTP client, the shared database
 * helper with two DAOs built on it, an image loader with rounded-corner options, and helpers for
 * the progress dialog, selection colours and a text dialog. ChooseActivity reports a template's
 * use to the server without waiting, then opens a screen picked by the template type. For forecast
 * and cure-care templates, doForecast and doCureCare first store the id in GlobalParams. Offline,
 * or with a local copy, the screen opens at once; otherwise the load method fetches the template,
 * saves it through its DAO and only then opens the screen.
 */
package com.rendatia.pathfinder.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.activity.curecenter.SelectTypeActivity;
import com.rendatia.pathfinder.activity.curecenter.dao.CureHealthDaoOperator;
import com.rendatia.pathfinder.activity.healthforecast.QuestionActivity;
import com.rendatia.pathfinder.activity.observation.DailyObserveActivity;
import com.rendatia.pathfinder.activity.target.TargetTreatActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.db.BHOpenHelper;
import com.rendatia.pathfinder.fragments.usercenter.UserShowAdviceDetialDialogFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.apache.http.message.BasicNameValuePair;

public class BaseFragment extends Fragment{
	//健康预测id
	public static final String PREDICTION_ID_KEY = "prediction_id";
	//诊疗中心名称key
	public static final String CURE_NAME_KEY = "cureName_key";
	/**
	 * Set by showProgressDialog and set back to null by hideProgressDialog, so a second hide call
	 * does nothing.
	 */
	public Dialog mProgressDialog;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	public BHOpenHelper helper = BHOpenHelper.getInstance();
	/**
	 * Request code for every startActivityForResult in this class; those calls go through the host
	 * activity, so results arrive in its onActivityResult rather than this fragment's.
	 */
	public static int WORKREQUESTCODE = 100;
	public static int UPDATEEXPERTLISTREQUESTCODE = 200;
	private AssessDao operator =new AssessDao(helper);
	CureHealthDaoOperator operatorCure = new CureHealthDaoOperator(helper);
	protected AsyncTask<BasicNameValuePair, Integer, ReturnInfo> task;
	/**
	 * doForecast and doCureCare replace this field. loadCureCareData reads it when the request
	 * is sent, so a newer call made before the response does not change which screen opens.
	 */
	private Intent i = new Intent();
	/**
	 * Runs during construction, before attach; it works because getContext below returns the
	 * application context instead of the host.
	 */
	protected DataRequest request = DataRequest.getInstance(getContext());
	protected ImageLoader imageLoader;
	private BitmapFactory.Options opt;
	protected DisplayImageOptions forum_group_options;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// imageLoader and forum_group_options stay null until this runs, so subclasses may use
		// them only after calling super.onCreate.
		imageLoader = ImageLoader.getInstance();
        //解析位图的额外的参数
        opt = new	BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving decoded bitmap
        // memory at the cost of the alpha channel.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //显示图片的参数
        forum_group_options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.forum_main_group_empty)
		.showImageForEmptyUri(R.drawable.forum_main_group_empty)
		.showImageOnFail(R.drawable.forum_main_group_empty)
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(false).delayBeforeLoading(200).decodingOptions(opt)
		.cacheOnDisc(true)
		.displayer(new RoundedBitmapDisplayer(60))
		.build();
	}
	@Override
	public Context getContext(){
		return MyApplication.getInstance().getContext();
	}
	
	public void ShowContentDialog(String content){//popup dialog
		FragmentManager hfm= getFragmentManager();
		 UserShowAdviceDetialDialogFragment tvdFragment =UserShowAdviceDetialDialogFragment.newInstance("0",content);
		 tvdFragment.show(hfm, "DetialDialog"); 		
	}
	
	protected void setIMptUnSelectColor(TextView selectView) {
		selectView.setTextColor(getResources().getColor(R.color.dark_gray_5_color));
	}
	protected void setIMptUnSelectbgColor(View selectView) {
		selectView.setBackgroundResource(R.color.transparent);
	}
	
	protected void setSelectColor(TextView selectView) {
		selectView.setTextColor(getResources().getColor(R.color.department_select));
	}
	protected void setSelectbgColor(View selectView) {
		selectView.setBackgroundResource(R.color.department_select);
	}
	protected void hideProgressDialog(){
		if (mProgressDialog!=null){
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	protected void showProgressDialog(){
		// The dialog returned by Utils is kept so hideProgressDialog can later dismiss it.
		this.mProgressDialog = Utils.showProgressDialog(getActivity());
	}
	
	/**
	 * Opens the screen that belongs to the given template type.
	 */
	public void ChooseActivity(String templateType, String templateId, String cureName, String uuid, String url_picture) {
		// 增加历史记录
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.updateTemplateUseCount(templateType, templateId),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					// All three callbacks are empty: the use-count update is sent and the screen
					// below opens without waiting, and any failure is ignored.
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
					}
				});
		// templateType must be non-null; types 5 and 6 share the cure-care path, and any value not
		// listed, such as "2", sends only the count update and opens nothing.
		if (templateType.equals("1")) {
			doForecast(templateId, cureName);
		} else if (templateType.equals("5") || templateType.equals("6")) {
			doCureCare(templateId, cureName);
		} else if (templateType.equals("7")) {
			// Types 7 and 8 open their screens directly, with no local template check or download.
			Intent intent = new Intent(getActivity(),DailyObserveActivity.class);
			intent.putExtra("templateId", templateId);
			getActivity().startActivityForResult(intent, WORKREQUESTCODE);
		} else if (templateType.equals("8")) {
			Intent intent = new Intent();
			intent.putExtra("uuidkey", uuid);// 唯一标识
			intent.putExtra("name_key", cureName);// 健康计划中的一个名字
			intent.putExtra("url_picture", url_picture);
			intent.setClass(getActivity(), TargetTreatActivity.class);
			intent.putExtra("curehealth_type_key", 11);
			getActivity().startActivityForResult(intent, WORKREQUESTCODE);
		}

	}

	private void doForecast(String templateId,String cureName){
		// Replaces the shared field i, which the offline, cached and download paths below all
		// open.
		i = new Intent(getActivity(), QuestionActivity.class);
		i.putExtra("HEALTHFORECAST_KEY", "CLOUD");
		i.putExtra(CURE_NAME_KEY, cureName);
		i.putExtra(PREDICTION_ID_KEY, templateId);
		// The id is stored globally first, and the checks below read it back from GlobalParams,
		// where it equals templateId.
		GlobalParams.getInstance().setTemplateID(templateId);
		// Offline, the screen opens without checking whether the template is stored locally.
		if(GlobalParams.getInstance().isOffline()){
			this.getActivity().startActivityForResult(i, WORKREQUESTCODE);
			return;
		}
		// A missing local template is fetched first; the screen opens only after the download is
		// saved.
		if(!operator.hasTemplate(getActivity(),GlobalParams.getInstance().getTemplateID())){
			//去服务器loadData
			loadForecastData(GlobalParams.getInstance().getTemplateID(),i);
		}else{
			i.putExtra("prediction_id", templateId);
			this.getActivity().startActivityForResult(i, WORKREQUESTCODE);
		}
	}
	
	/**
	 * The intent is passed in and captured as final, so the response opens it whatever doForecast
	 * does to the field i meanwhile.
	 */
	protected void loadForecastData(String id,final Intent i){
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getForecastTemplate(id),
				NetLayerConfigParams.CONTENT_TYPE, 	
				new BaseHttpResponseHandler(ReturnInfo.class)
				 {
					protected void onSuccess(int statusCode,ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// If the fragment was detached before the response, the dialog is closed
						// and nothing is saved or opened.
						if(getActivity() == null){
							hideProgressDialog();
							return;
						}
						// Three outcomes: flag 0 with data saves and opens; flag 0 with empty
						// mainData just closes the dialog; any other flag also shows errorInfo as
						// a toast.
						if(response.flag == 0&&!response.mainData.equals("")){
							operator.saveTemplateWithJSON(getActivity(), response.mainData);
						getActivity().startActivityForResult(i, WORKREQUESTCODE);
							
						}else if(response.flag !=0){
							Toast.makeText(getActivity(), response.errorInfo, Toast.LENGTH_SHORT).show();
						}
						hideProgressDialog();
					};
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					};
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					hideProgressDialog();
				};
		});
	}

	private void doCureCare(String templateId,String cureName){
		// Same flow as doForecast, but through operatorCure and with an intent that carries no
		// extras.
		i = new Intent(getActivity(), SelectTypeActivity.class);
		GlobalParams.getInstance().setTemplateID(templateId);
		if(GlobalParams.getInstance().isOffline()){
			this.getActivity().startActivityForResult(i, WORKREQUESTCODE);
			return;
		}
		if(!operatorCure.hasCureTemplate(getActivity(),GlobalParams.getInstance().getTemplateID())){
			//去服务器loadData
			loadCureCareData(GlobalParams.getInstance().getTemplateID());
		}else{
			this.getActivity().startActivityForResult(i, WORKREQUESTCODE);
		}
	}
	
	protected void loadCureCareData(String id){
		final Intent target = i;
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getCureCareTemplate(id),
				NetLayerConfigParams.CONTENT_TYPE, 	
				new BaseHttpResponseHandler(ReturnInfo.class)
				 {
					protected void onSuccess(int statusCode,ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if(getActivity() == null){
							hideProgressDialog();
							return;
						}
						// On success the template is saved with the doctor uid from GlobalParams;
						// every other response, including a non-zero flag, is only logged, with no
						// toast as in loadForecastData.
						if(response.flag == 0&&!response.mainData.equals("")){
							operatorCure.saveCureTemplateWithJSON(getActivity(), response.mainData,GlobalParams.getInstance().getDoctorUid());
							// This uses startActivity, so unlike the other paths no result comes
							// back under WORKREQUESTCODE. It opens the intent the field i held
							// when the request was sent.
							getActivity().startActivity(target);
							
						}else{
							Log.v("json-error", response.flag+"------"+response.errorInfo);
						}
						hideProgressDialog();
					};
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();
					};
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					hideProgressDialog();
				};
		});
	}
	/**
	 * Inner, not static, so each handler keeps a reference to the fragment that made it; it only
	 * passes the entity class through to BHResponseHandler.
	 */
	public class BaseHttpResponseHandler extends BHResponseHandler{

		public BaseHttpResponseHandler(
				Class<ReturnInfo> entityClass) {
			super(entityClass);
		}
		
	}
}
