/*
 * Shows a list of candidate diagnoses with probabilities that a server computes, and lets the user
 * narrow, reorder and inspect it. onCreate builds the views, then loadData starts GetDataTask,
 * which posts the search keywords, user credentials and any filters stored for the current
 * account, and fills DiagnoseListProbabilityAdapter. The search box and spinner only act on rows
 * already in the adapter; the second loadData overload recomputes a single row, and saveFeedback
 * posts free text to the server. All three AsyncTasks share the activity's mProgressDialog field,
 * shown when a task is created or started and dismissed and nulled in that task's onPostExecute.
 * Tapping a row opens GuidePatientDetailActivity, whose returned keys filter the list and fill the
 * search box.
 */
package cn.bh.test.cure3.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.cure3.entity.GuidePatient;
import cn.bh.test.cure3.service.GuidePatientService;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.diagnose.entity.DiagnoseInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Registered as click listener for the two tab text views and as item-click listener for the
 * result list.
 */
public class GuidePatientQueryProbabilityActivity extends BaseActivity
		implements
			View.OnClickListener,
			AdapterView.OnItemClickListener {
	/**
	 * Request code passed to startActivityForResult when a row's detail screen is opened.
	 */
	private static final int REQUESTCODE = 1;
	private List<String> searchData = new ArrayList<String>();
	public String searchText;
	private TextView titleView;
	private DiagnoseListProbabilityAdapter adapter;
	private ListView listView;
	/**
	 * Not reassigned anywhere in this class, so GetDataTask always hands true to adapter.refresh.
	 */
	private boolean isPossible = true;

	public static String GOLD_STANDARD = "goldStandard";
	public static String NECCESSARY_CONDITION = "neccesary_condition";

	/**
	 * Local store queried in loadData for the GuidePatient record of the logged-in account, whose
	 * fields become request filters.
	 */
	private GuidePatientService operator = new GuidePatientService(getHelper());


	/**
	 * Sent as the "intentFor" extra to the detail screen; it keeps its empty initial value within
	 * this class.
	 */
	private String intentForTab = "";

	private EditText mEtSearchEditText;

	private ImageView mLLSerchBtn;

	private ImageView mIVClear;

	private TextView mPossibleText;

	private LinearLayout mPossibility;

	private Switch departProb;

	private Spinner departProbSpinner;

	private RelativeLayout tipsLayout;
	private ImageView iv_upArrow;

	@Override
	public void onCreate ( Bundle savedInstanceState ) {

		// Every task calls request.getData in doInBackground, so request must exist before
		// loadData at the end of onCreate starts the first one.
		request = new DataRequest( getApplicationContext() );
		super.onCreate( savedInstanceState );
		setContainer( R.layout.diagnose_query_result_probability );
		// initView runs before initSearch because the search listeners call methods on the adapter
		// it creates, and it looks the list up in rootView, so it follows setContainer.
		initView();
		initTitle();
		initSearch();

		// Initial load; this overload ignores its argument and takes keywords from
		// GuidePatientParams.
		loadData( "" );

	}

	/**
	 * Hides the plain title view and shows the marquee title with the diagnosis-result string
	 * resource.
	 */
	private void initTitle () {
		findViewById( R.id.prj_top_text ).setVisibility( View.GONE );
		titleView = ( TextView ) findViewById( R.id.prj_top_text_marquee );
		titleView.setText( getResources().getString( R.string.diagnosisResult ) );
		titleView.setVisibility( View.VISIBLE );
	}

	private DataRequest request;

	/**
	 * Wires the search button, the text watcher and the clear icon; all three act on the adapter's
	 * local filter and send no new request.
	 */
	private void initSearch () {
		mEtSearchEditText = ( EditText ) findViewById( R.id.prj_search_keyword );
		mLLSerchBtn = ( ImageView ) findViewById( R.id.prj_search_button );
		mIVClear = ( ImageView ) findViewById( cn.smssdk.R.id.iv_clear );
		mEtSearchEditText.setHint( "\u8f93\u5165\u7b5b\u9009\u5173\u952e\u8bcd" );
		mLLSerchBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick ( View arg0 ) {
				// Empty input only shows a toast; the current filter stays as it is.
				if ( ( mEtSearchEditText.getText() == null )
						|| ( mEtSearchEditText.getText().toString().equals( "" ) ) ) {
					Toast.makeText( getApplicationContext(), "\u8bf7\u8f93\u5165\u7b5b\u9009\u5173\u952e\u8bcd",
							Toast.LENGTH_SHORT ).show();
				}
				else {
					// Filtering and hiding the keyboard happen only when the adapter already holds
					// rows, so a search before data arrives does nothing.
					if ( ( adapter != null ) && ( adapter.getCount() > 0 ) ) {
						adapter.filter( mEtSearchEditText.getText().toString() );
						InputMethodManager imm = ( InputMethodManager ) getSystemService( Context.INPUT_METHOD_SERVICE );
						imm.hideSoftInputFromWindow( mEtSearchEditText.getWindowToken(), 0 );
					}
				}
			}

		} );
		mEtSearchEditText.addTextChangedListener( new TextWatcher() {

			@Override
			public void onTextChanged ( CharSequence s, int start, int before, int count ) {
				// The clear icon appears whenever characters are inserted; deleting characters
				// leaves it visible until the text is empty.
				if ( count > 0 ) mIVClear.setVisibility( View.VISIBLE );
			}

			@Override
			public void beforeTextChanged ( CharSequence s, int start, int count,
					int after ) {
			}

			@Override
			public void afterTextChanged ( Editable s ) {
				// Fires both for typed deletion and for setText(""), so emptying the box by any
				// route hides the clear icon and restores the unfiltered rows.
				if ( s.toString().equals( "" ) ) {
					mIVClear.setVisibility( View.GONE );
					adapter.resetFilter();
				}
			}
		} );

		mIVClear.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick ( View v ) {
				mEtSearchEditText.setText( "" );
				mIVClear.setVisibility( View.GONE );
				adapter.resetFilter();
			}
		} );
	}

	private TextView guide_expert_textview, guide_depart_textview,
			prj_depart_tab_line, prj_depart_tab_line2;

	/**
	 * Sets up the back button, tab labels, result list and the spinner that chooses how the
	 * adapter presents rows.
	 */
	private void initView () {
		findViewById( R.id.prj_top_back ).setVisibility( View.VISIBLE );
		guide_depart_textview = ( TextView ) findViewById( R.id.guide_depart_textview );
		guide_expert_textview = ( TextView ) findViewById( R.id.guide_expert_textview );

		guide_depart_textview.setOnClickListener( this );
		guide_expert_textview.setOnClickListener( this );

		listView = ( ListView ) rootView.findViewById( R.id.diagnose_query_listview );
		// The adapter starts with an empty list; rows arrive later from GetDataTask or
		// onActivityResult.
		adapter = new DiagnoseListProbabilityAdapter( this, rootView, listView, new ArrayList<DiagnoseInfo>() );
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( this );
		iv_upArrow = ( ImageView ) findViewById( R.id.iv_upArrow );
		tipsLayout = ( RelativeLayout ) findViewById( R.id.tips_guidepatent );
		departProbSpinner = ( Spinner ) findViewById( R.id.guidepatent_query_pos_depart_spinner );
		departProbSpinner
				.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected ( AdapterView<?> arg0, View arg1,
							int arg2, long arg3 ) {
						// Spinner position 0 calls refresh(true) and every other position calls
						// refresh(false); positions follow the order of spinner_guidepatient_arr.
						if ( arg2 == 0 ) adapter.refresh( true );
						else adapter.refresh( false );
					}

					@Override
					public void onNothingSelected ( AdapterView<?> arg0 ) {
					}
				} );

		// Spinner entries come from a string-array resource, drawn with a custom item layout and
		// the platform's standard drop-down layout.
		ArrayAdapter<CharSequence> flagAdapter = ArrayAdapter
				.createFromResource( this, R.array.spinner_guidepatient_arr,
						R.layout.top_spinner_item_fragment );
		departProbSpinner.setAdapter( flagAdapter );
		flagAdapter
				.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );

	}

	private List<DiagnoseInfo> data;

	/**
	 * Builds one computerIllPossibility request; keywords and illName come from the static
	 * GuidePatientParams, and hospitalName from shared preferences in both branches.
	 */
	public void loadData ( String searchText ) {
		// Creating the task shows the progress dialog immediately, before the local lookup and the
		// request start.
		GetDataTask task = new GetDataTask();
		GuidePatient patient = operator.getUserByName( GlobalParams.getInstance()
				.getUser().getAccount() );
		// With no stored record for the account, every filter field is sent as an empty string.
		if ( patient == null ) {
			task.execute(
					new BasicNameValuePair( "actionType", "DoctorDiagnosis" ),
					new BasicNameValuePair( "actionCode", "computerIllPossibility" ),
					new BasicNameValuePair( "keyWords",
							GuidePatientParams.SearchKeySetToString() ),
					new BasicNameValuePair( "userId", GlobalParams.getInstance()
							.getUser().account ),
					new BasicNameValuePair( "userPwd", GlobalParams.getInstance()
							.getUser().pwd ),
					new BasicNameValuePair( "expertName", "" ),
					new BasicNameValuePair( "illName",
							GuidePatientParams.illName ),
					new BasicNameValuePair( "ageIds", "" ),
					new BasicNameValuePair( "sexIds", "" ),
					new BasicNameValuePair( "provinces", "" ),
					new BasicNameValuePair( "cities", "" ),
					new BasicNameValuePair( "departments", "" ),
					new BasicNameValuePair( "hospitalName",
							SharedPreferencesUtils.getHospitalName( this ) ) );
		}
		else {
			// Each stored filter field is sent as is, with null replaced by "" so every parameter
			// carries a non-null value.
			task.execute(
					new BasicNameValuePair( "actionType", "DoctorDiagnosis" ),
					new BasicNameValuePair( "actionCode", "computerIllPossibility" ),
					new BasicNameValuePair( "keyWords",
							GuidePatientParams.SearchKeySetToString() ),
					new BasicNameValuePair( "userId", GlobalParams.getInstance()
							.getUser().account ),
					new BasicNameValuePair( "userPwd", GlobalParams.getInstance()
							.getUser().pwd ),
					new BasicNameValuePair( "expertName",
							patient.getExpertName() == null ? "" : patient
									.getExpertName() ),
					new BasicNameValuePair( "illName",
							GuidePatientParams.illName ),
					new BasicNameValuePair( "ageIds", patient.getAgeIds() == null ? "" : patient
							.getAgeIds() ),
					new BasicNameValuePair( "sexIds", patient.getSexIds() == null ? "" : patient
							.getSexIds() ),
					new BasicNameValuePair( "provinces",
							patient.getProvinces() == null ? "" : patient
									.getProvinces() ),
					new BasicNameValuePair( "cities", patient.getCities() == null ? "" : patient
							.getCities() ),
					new BasicNameValuePair( "departments",
							patient.getDepartments() == null ? "" : patient
									.getDepartments() ),
					new BasicNameValuePair( "hospitalName",
							SharedPreferencesUtils.getHospitalName( this ) ) );
		}
	}

	/**
	 * 加载指定疾病数据
	 */
	public void loadData (
			String searchText, String illName, String classification,
			Set<String> attachedKeys, String doctorUid ) {
		// The task keeps illName, classification, attachedKeys and doctorUid to find the matching
		// row in the response; the request itself sends only searchText as keywords, the global
		// doctor uid, credentials and isFromPad "1".
		ReComputeTask task = new ReComputeTask( classification, illName,
				attachedKeys, doctorUid );
		task.execute( new BasicNameValuePair( "actionType", "DoctorDiagnosis" ),
				new BasicNameValuePair( "actionCode", "computerIllPossibility" ),
				new BasicNameValuePair( "doctorUid", GlobalParams.getInstance()
						.getDoctorUid() ),
				new BasicNameValuePair( "keyWords", searchText ),
				new BasicNameValuePair( "userId", GlobalParams.getInstance()
						.getUser().account ),
				new BasicNameValuePair( "userPwd", GlobalParams.getInstance()
						.getUser().pwd ), new BasicNameValuePair( "isFromPad", "1" ) );
	}

	/**
	 * The dialog is shown here because SaveFeedbackTask's constructor does not show one; its
	 * onPostExecute dismisses it.
	 */
	public void saveFeedback ( String templateId, String templateName,
			String authorUid, String content ) {
		SaveFeedbackTask task = new SaveFeedbackTask();
		mProgressDialog = Utils.showProgressDialog( this );
		task.execute( new BasicNameValuePair( "actionType", "DoctorDiagnosis" ),
				new BasicNameValuePair( "actionCode", "saveFeedback" ),
				new BasicNameValuePair( "templateId", templateId ),
				new BasicNameValuePair( "templateName", templateName ),
				new BasicNameValuePair( "authorUid", authorUid ),
				new BasicNameValuePair( "content", content ),
				new BasicNameValuePair( "userId", GlobalParams.getInstance()
						.getUser().account ),
				new BasicNameValuePair( "userPwd", GlobalParams.getInstance()
						.getUser().pwd ) );
	}

	/**
	 * Not assigned within this class; while it is null, getProvince returns an empty list.
	 */
	private GuideInfo guideInfo;

	/**
	 * Keeps only districts whose level equals "1", mapping name to "title" and code to "id";
	 * levels "1","2","1" yield two maps.
	 */
	public List<HashMap<String, String>> getProvince () {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if ( guideInfo != null ) {
			for ( int i = 0 ; i < guideInfo.getDistrictList().size() ; i++ ) {
				if ( guideInfo.getDistrictList().get( i ).getLevel().equals( "1" ) ) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put( "title", guideInfo.getDistrictList().get( i ).getName() );
					map.put( "id", guideInfo.getDistrictList().get( i ).getCode() );
					data.add( map );
				}
			}
			return data;
		}
		else {
			return data;
		}

	}

	/**
	 * Wraps each hospital name in a map under the key "title"; a null list gives an empty result
	 * rather than null.
	 */
	private List<HashMap<String, String>> ArrayFromDictionary (
			List<String> hospitalList ) {
		List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
		if ( hospitalList != null ) {
			for ( int i = 0 ; i < hospitalList.size() ; i++ ) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put( "title", hospitalList.get( i ) );
				data.add( map );
			}
			return data;
		}
		else {
			return data;
		}
	}

	/**
	 * Fixed title that BaseActivity's feedback handling reads from this screen.
	 */
	@Override
	public String getFeedbackTitle () {
		return "诊断结果";
	}

	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public GetDataTask () {
			// Built on the main thread in loadData, so the dialog is shown before execute is
			// called.
			mProgressDialog = Utils.showProgressDialog( GuidePatientQueryProbabilityActivity.this );
		}

		@Override
		protected ReturnInfo doInBackground ( BasicNameValuePair... params ) {
			// The varargs are copied into a list because request.getData takes a List; the call
			// runs off the main thread.
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll( args, params );
			return request.getData( args );
		}

		@Override
		protected void onPostExecute ( ReturnInfo result ) {
			try {
				// Only flag 0 replaces the rows; any other flag, or an exception while parsing,
				// falls through to finally, which still dismisses the dialog.
				if ( result.flag == 0 ) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DiagnoseInfo>>() {
					}.getType();
					// mainData is parsed as a JSON array of DiagnoseInfo into the data field,
					// replacing the earlier result.
					data = gson.fromJson( result.mainData, type );
					if ( data != null ) {
						// Each row gets its own new set copied from the shared static keys, so
						// editing one row's keys later touches neither other rows nor
						// GuidePatientParams.
						for ( DiagnoseInfo info : data ) {
							Set<String> sets = new HashSet<String>();
							for ( String str : GuidePatientParams.attachedKeys ) {
								sets.add( new String( str ) );
							}
							info.setAttachedKeys( sets );

						}
					}
					adapter.refresh( data, isPossible );
					// The shared keys are cleared only after every row has its copy; the next
					// GetDataTask starts with whatever has been added since.
					GuidePatientParams.attachedKeys.clear();
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
			finally {
				// The dialog field is shared with the other tasks, so it is nulled after dismissal
				// so that no task dismisses it twice.
				if ( mProgressDialog != null ) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}

	}

	/**
	 * 指定疾病计算可能性
	 *
	 */
	private final class ReComputeTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		String mDoctorUid;
		String illName;
		String classification;
		private Set<String> attachedKeys;

		/**
		 * Shows the progress-only dialog variant on construction; onPostExecute dismisses it.
		 */
		ReComputeTask (
				String classification, String illName, Set<String> attachedKeys,
				String DoctorUid ) {
			this.mDoctorUid = DoctorUid;
			this.illName = illName;
			this.classification = classification;
			this.attachedKeys = attachedKeys;
			mProgressDialog = Utils.showOnlyProgressDialog( GuidePatientQueryProbabilityActivity.this );
		}

		@Override
		protected ReturnInfo doInBackground ( BasicNameValuePair... params ) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll( args, params );
			return request.getData( args );
		}

		@Override
		protected void onPostExecute ( ReturnInfo result ) {
			try {
				if ( result.flag == 0 ) {
					Gson gson = new Gson();
					Type type = new TypeToken<List<DiagnoseInfo>>() {
					}.getType();
					List<DiagnoseInfo> data = gson.fromJson( result.mainData, type );
					// Picks the first row whose illName, classification and doctorUid all equal
					// the task's values, gives it the caller's key set itself, not a copy, and
					// passes only that row to refreshOne; all other rows in the response are
					// dropped, and with no match the list stays as it was.
					for ( int i = 0 ; i < data.size() ; i++ ) {
						if ( !( data.get( i ).getIllName().equals( illName ) ) ) continue;
						if ( !( data.get( i ).getClassification().equals( classification ) ) ) continue;
						if ( !( data.get( i ).getDoctorUid().equals( mDoctorUid ) ) ) continue;
						// Prints the matched index and keys to standard output.
						System.out.println( "设置第 " + i + " 行的关键词 = "
								+ attachedKeys.toString() );
						data.get( i ).setAttachedKeys( attachedKeys );
						adapter.refreshOne( data.get( i ) );
						break;
					}

				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
			finally {
				if ( mProgressDialog != null ) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}

	}

	private final class SaveFeedbackTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		/**
		 * Builds no dialog of its own; it relies on saveFeedback having shown one.
		 */
		@Override
		protected ReturnInfo doInBackground ( BasicNameValuePair... params ) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll( args, params );
			return request.getData( args );
		}

		@Override
		protected void onPostExecute ( ReturnInfo result ) {
			try {
				// Only flag 0 shows the success toast; any other result closes the dialog with no
				// message.
				if ( result.flag == 0 ) {
					Toast.makeText( getApplicationContext(), "反馈意见保存成功",
							Toast.LENGTH_SHORT ).show();
				}
			}
			catch ( Exception e ) {
				e.printStackTrace();
			}
			finally {
				if ( mProgressDialog != null ) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			}
		}

	}

	@Override
	public void onClick ( View v ) {
		// The tab cases pass the selected view first to setTextColor and setTextbgColor, then the
		// other one.
		switch ( v.getId() ) {
			case R.id.guide_depart_textview: {
				setTextColor( guide_depart_textview, guide_expert_textview );
				setTextbgColor( prj_depart_tab_line, prj_depart_tab_line2 );
			}
				break;
			case R.id.guide_expert_textview: {
				setTextColor( guide_expert_textview, guide_depart_textview );
				setTextbgColor( prj_depart_tab_line2, prj_depart_tab_line );

			}
				break;
			// The arrow and the tips panel are toggled together, both keyed on the arrow's
			// visibility, so they stay in step.
			case R.id.iv_wenhao: {
				if ( iv_upArrow.getVisibility() == View.GONE ) {
					iv_upArrow.setVisibility( View.VISIBLE );
					tipsLayout.setVisibility( View.VISIBLE );
				}
				else {
					iv_upArrow.setVisibility( View.GONE );
					tipsLayout.setVisibility( View.GONE );
				}
			}
		}
	}

	@Override
	public void onItemClick ( AdapterView<?> arg0, View arg1, int arg2, long arg3 ) {
		// Sends the clicked adapter row as the serializable "data" extra along with its list
		// position; the result comes back in onActivityResult.
		Intent mIntent = new Intent( getApplicationContext(),
				GuidePatientDetailActivity.class );
		Bundle mBundle = new Bundle();
		mBundle.putSerializable( "data", ( Serializable ) adapter.getData().get( arg2 ) );
		mIntent.putExtras( mBundle );
		mIntent.putExtra( "position", arg2 );
		mIntent.putExtra( "intentFor", intentForTab );
		startActivityForResult( mIntent, REQUESTCODE );

	}

	@Override
	protected void onActivityResult (
			int requestCode, int resultCode, Intent data ) {

		// Acts only on RESULT_OK with an Intent; other results just reach the superclass.
		if ( resultCode == Activity.RESULT_OK ) {
			if ( data != null ) {
				// The returned keys filter the adapter and are joined with ", " into the search
				// box, so ["fever","cough"] shows "fever, cough"; that setText makes the watcher
				// show the clear icon.
				final ArrayList<String> strKeys = data
						.getStringArrayListExtra( "attachedKeys" );
				if ( adapter != null ) {
					adapter.filter( strKeys );
				}
				String[] keys = new String[strKeys.size()];
				final String showText = TextUtils.join( ", ", strKeys.toArray( keys ) );
				mEtSearchEditText.setText( showText );
			}
		}
		super.onActivityResult( requestCode, resultCode, data );
	}

	/**
	 * Copies the list into a new HashSet, so duplicates collapse: ["a","a","b"] gives a set of
	 * two.
	 */
	private Set<String> List2Set ( ArrayList<String> temp ) {
		Set<String> sets = new HashSet<String>();
		for ( String str : temp ) {
			sets.add( new String( str ) );
		}
		return sets;
	}
}
