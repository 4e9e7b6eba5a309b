/*
 * Lists keyword links grouped by department and sends either a tapped keyword or a typed search to
 * another screen. onCreate sets up the title, the search box and an empty adapter, then starts
 * KeywordsTask. The task posts the "AskDoctor" and "getKeywordsByDepart" pair through the
 * inherited request object on a background thread. Its Gson-decoded result goes to mHandler, which
 * builds the department and span lists, refreshes the adapter and expands every group. The task's
 * constructor shows the progress dialog, and the handler dismisses it.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.advisory.AdvisoryDepartmentActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.DepartmentQuestionAdapter;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.encyclopedia.Keywords;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Silences the lint warning about the anonymous Handler subclass below.
 */
@SuppressLint("HandlerLeak") 
public class DepartmentQuestion extends BaseActivity {

	private ExpandableListView listView;
	private DepartmentQuestionAdapter adapter;
	private List<Keywords> keywords;
	/**
	 * departments and words are parallel, so index i of words holds the spans for department i,
	 * and parseKeywords rebuilds both on each call.
	 */
	private List<String> departments;
	private List<List<ClickableSpan>> words;
	private ImageView mImageView;
	private EditText mEditText;
	private ImageView mIVClear;
	/**
	 * KeywordsTask sends a message with data only when flag is 0. A non-zero flag, sent from
	 * anywhere, closes the screen.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Bundle.getInt returns 0 for a missing key, so a message without "flag" takes the
			// data path.
			int flag = msg.getData().getInt("flag");
			if (flag != 0) {
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
					mProgressDialog=null;
				}
				finish();
				return;
			}
			@SuppressWarnings("unchecked")
			ListHolder<Keywords> temp = (ListHolder<Keywords>) msg.getData()
					.getSerializable("data");
			// ListHolder wraps the list so that it can travel in the Bundle as a Serializable.
			parseKeywords(temp.getData());
			if(mProgressDialog!=null){
				mProgressDialog.dismiss();
				mProgressDialog=null;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.self_exam_department_question);
		init();
		initAdapter();
		getKeyWords();
	}

	@Override
	public String getFeedbackTitle() {
		// Returns the class name of the application object, not of this activity.
		return getApplicationContext().getClass().getName();
	}
	
	private void init(){
		TextView titleView=(TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("科室问题");
		listView=(ExpandableListView) findViewById(R.id.department_question_listview);
		// A null indicator removes the default expand and collapse arrow from the groups.
		listView.setGroupIndicator(null);
		listView.setChildDivider(getResources().getDrawable(R.drawable.divider_white));
		mImageView=(ImageView) findViewById(R.id.prj_search_button);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String searchKey=mEditText.getText().toString();
				// Only the exact empty string is refused, so text made only of spaces still starts
				// a search.
				if(!"".equals(searchKey)){
					Intent mIntent=new Intent(DepartmentQuestion.this,AdvisoryDepartmentActivity.class);
			    	mIntent.putExtra("searchKey", searchKey);
			    	// The sex and age extras are sent as empty strings along with the search key.
			    	mIntent.putExtra("sexCode", "");
			    	mIntent.putExtra("ageIds", "");
			    	startActivity(mIntent);
				}else{
					Toast.makeText(getApplicationContext(), "请输入关键字!", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		mEditText=(EditText) findViewById(R.id.prj_search_keyword);
		mEditText.setHint("请输入疾病、症状");
		// The clear icon's id comes from the cn.smssdk R class, not the app's own R.
		mIVClear=(ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		mEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// the clear button is shown while the field holds text
				if(s.length()>0){
					mIVClear.setVisibility(View.VISIBLE);
				}else {
					mIVClear.setVisibility(View.GONE);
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
				// Clearing the text fires onTextChanged with length 0, which hides this icon
				// again.
				mEditText.setText("");
			}
		});
	}

	private void initAdapter() {
		adapter = new DepartmentQuestionAdapter(getApplicationContext());
		listView.setAdapter(adapter);
	}

	/**
	 * Example: entries A with keywords [x, y] and B with [z] give departments [A, B] and words
	 * [[x, y], [z]]. The parameter shadows the keywords field.
	 */
	private void parseKeywords(List<Keywords> keywords) {
		departments = new ArrayList<String>();
		words = new ArrayList<List<ClickableSpan>>();
		for (int i = 0; i < keywords.size(); i++) {
			Keywords keyword = keywords.get(i);
			String department = keyword.getDepartment();
			// Every span of a department shares this whole keyword array, so the list screen gets
			// all of that department's tabs as well as the tapped word.
			final String[] titles = keyword.getKeywords();
			departments.add(department);
			List<ClickableSpan> list = new ArrayList<ClickableSpan>();
			for (int j = 0; j < keyword.getKeywords().length; j++) {
				String word = keyword.getKeywords()[j];
				list.add(getClickableSpan(department, word, titles));
			}
			words.add(list);
		}
		adapter.refresh(departments, words);
		// Expansion runs after the refresh so that getGroupCount reflects the new departments.
		expandAll();
	}

	private void expandAll() {
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}

	/**
	 * The span copies its arguments into final fields, and its toString returns the keyword, so
	 * code holding only the span can read its text.
	 */
	private ClickableSpan getClickableSpan(final String department,
			final String word, final String[] titles) {
		return new ClickableSpan() {
			final String mWord = word;
			final String mDepartment = department;
			final String[] mTitles = titles;

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(getApplicationContext(),
						DepartmentQuestionList.class);
				intent.putExtra("department", mDepartment);
				intent.putExtra("word", mWord);
				intent.putExtra("titles", mTitles);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.gray_text));
				// Links are drawn in the gray_text color with the underline removed.
				ds.setUnderlineText(false);
			}

			@Override
			public String toString() {
				return mWord;
			}
		};
	}

	private void getKeyWords() {
		// An AsyncTask instance can run only once, so each call makes a new task, and building it
		// already shows the dialog.
		KeywordsTask task = new KeywordsTask();
		task.execute(new BasicNameValuePair("actionType", "AskDoctor"),
				new BasicNameValuePair("actionCode", "getKeywordsByDepart"));
	}

	private final class KeywordsTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		/**
		 * The constructor runs on the calling thread, here the main thread, so the dialog is up
		 * before execute starts the background work.
		 */
		public KeywordsTask() {
			mProgressDialog=Utils.showProgressDialog(DepartmentQuestion.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> data = new LinkedList<BasicNameValuePair>();
			Collections.addAll(data, params);
			// request is inherited from BaseActivity and is called here off the main thread.
			return request.getData(data);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only a flag of 0 is parsed; any other flag is forwarded alone.
			if (result.flag == 0) {
				Gson gson = new Gson();
				// Gson expects the main data to be a JSON array of Keywords objects.
				List<Keywords> keywords = gson.fromJson(result.mainData,
						new TypeToken<List<Keywords>>() {
						}.getType());
				Bundle bundle = new Bundle();
				bundle.putInt("flag", result.flag);
				bundle.putSerializable("data", new ListHolder<Keywords>(
						keywords));
				Message msg = new Message();
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("flag", result.flag);
				Message msg = new Message();
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}
	}

}
