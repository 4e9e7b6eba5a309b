/*
 * Loads a question template in the background by the "id" extra, parses the JSON reply into an
 * AnswerDetail and drops answers whose text is empty. It then either opens the advice screen at
 * once through the handler, or builds an AdvisorQuestionAdapter and shows one question at a time.
 * Tapping an answer records it in the adapter and either moves to the linked question or opens the
 * advice for that answer. The back button and the advice screen's result both move through the
 * adapter's answer history.
 */
package com.rendatia.pathfinder.activity.advisory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.advisory.AdvisoryUtil;
import com.rendatia.pathfinder.model.advisory.questiondetail.AdviceList;
import com.rendatia.pathfinder.model.advisory.questiondetail.AnswerDetail;
import com.rendatia.pathfinder.model.advisory.questiondetail.AnswerList;
import com.rendatia.pathfinder.model.advisory.questiondetail.QuestionList;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("HandlerLeak")
public class AdvisorQuestionActivity extends BaseActivity {
	
	/**
	 * This one request code is used for both launches of the advice screen, and onActivityResult
	 * acts only on results carrying it.
	 */
	public final static int REQUESTION_CODE_ADVICE = 0x0001;

	public final static int PREVIOUS_STEP = 2;

	private ExpandableListView listView;

	private AdvisorQuestionAdapter adapter;
	
	private String id;
	
	private LinearLayout moveBack;
	
	private LinearLayout moveNext;
	
	private TextView titleView;
	
	HashMap<String, QuestionList> data;
	
	private ImageView mIVMainList;
	
	private LinearLayout mLLBack;
	
	private TextView mTVPreStep;
	
	private AnswerDetail answerDetail = new AnswerDetail();
	
	HashMap<String, Boolean> statusHashMap = new HashMap<String, Boolean>();
	
	private boolean isSelect;
	
	/**
	 * Set to false whenever the advice is shown without questions, which makes the handler close
	 * this screen right after launching the advice.
	 */
	private boolean haveQuestions;
	
	/**
	 * Expects a Bundle holding the AnswerDetail under "adviceLists". It joins the content of every
	 * advice, each followed by a newline, so advices "A" and "B" give "A\nB\n" and an empty list
	 * gives "".
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			Intent intent = new Intent(AdvisorQuestionActivity.this, AdvisorAdviceActivity.class);
			String content = "";
			
			AnswerDetail answerDetail=(AnswerDetail) msg.getData().get("adviceLists");
			List<AdviceList> adviceLists = answerDetail.getAdviceList();
			
			if (adviceLists.size() > 0) {
				for (AdviceList advice : adviceLists) {
					content += advice.getContent()+"\n";
				}
			}
			intent.putExtra("content", content);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			AdvisorQuestionActivity.this.startActivityForResult(intent, REQUESTION_CODE_ADVICE);
			// Without questions there is nothing to go back to, so this screen is closed with its
			// exit animation turned off.
			if (!haveQuestions) {
				overridePendingTransition(0, 0);
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.advisory_question_listview);
		
		// Sent as the "templateId" request parameter.
		id = getIntent().getStringExtra("id");
		
		init();
		
		loadQueDatailData(id);
		
	}

	/*
	 * Expand all items
	 */
	private void expandAll() {
		// The adapter reports at most one group, so this opens the single question group and its
		// answers show without a tap.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void init() {
        
		titleView = (TextView)findViewById(R.id.prj_top_text);
		
		mIVMainList = (ImageView)findViewById(R.id.iv_refresh);

		mIVMainList.setImageDrawable(this.getResources().getDrawable(R.drawable.list_button));

		mIVMainList.setVisibility(View.VISIBLE);
		
        listView = (ExpandableListView)findViewById(R.id.question_listview);
        
        listView.setGroupIndicator(null);
        
        listView.setChildDivider(this.getResources().getDrawable(R.drawable.border));
        
        moveBack = (LinearLayout)findViewById(R.id.prj_top_back);
        moveBack.setVisibility(View.VISIBLE);
        // Leaves the screen if the adapter is not built yet or no answer has been given. Otherwise
        // back() clears the current question's checks and reopens the question answered last.
        moveBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(adapter != null){
					if(adapter.isFirstQuestion()){
						finish();
					}
					else{
						adapter.back();
					}
				}
				else{
					finish();
				}
				
			}
		});
        
        moveNext = (LinearLayout)findViewById(R.id.prj_top_next);
        
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// childPosition indexes the current question's answers after empty ones were
				// dropped. next() must run before jumpToQuestion, because it pushes the question
				// being left onto the history.
				final List<AdviceList> adviceLists = answerDetail.getAdviceList();
				final QuestionList questionList = adapter.getCurrentQuestionList();
				List<AnswerList> answerLists = questionList.getAnswerList();
				String nextQuestionNo = answerLists.get(childPosition).getNextQuestionNo();
				String answerNo = answerLists.get(childPosition).getAnswerNo();
				String content = AdvisoryUtil.getAdvice(answerNo, adviceLists);
				AnswerList answerSelected = answerLists.get(childPosition);
				adapter.next(answerSelected);
				
				// An empty next question number ends the chain. The advice matched to the chosen
				// answer is then shown.
				if (nextQuestionNo.equals("")) {
					Intent intent = new Intent(AdvisorQuestionActivity.this, AdvisorAdviceActivity.class);
					intent.putExtra("content", content);
					AdvisorQuestionActivity.this.startActivityForResult(intent, REQUESTION_CODE_ADVICE);
				}
				else{
					// The boolean result is not checked here. A number that matches no question
					// leaves the current question shown.
					adapter.jumpToQuestion(nextQuestionNo);
				}
				
				return true;
			}
		});        
        
        mIVMainList.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	@Override
	public String getFeedbackTitle() {
		
		return "回答问题";
	}
	
	private void loadQueDatailData(String id){
		
		task = new GetQueDatailDataTask();		
		
		task.execute(
				new BasicNameValuePair("actionType", "AskDoctor"),
				new BasicNameValuePair("actionCode", "getMatchQuestionDetail"),
				new BasicNameValuePair("templateId", id));	
		
	}
	
	/**
	 * Sets the title and asks the adapter for question "1". The result decides whether the list is
	 * shown or the advice is opened directly.
	 */
	public boolean init(AnswerDetail answerDetail){
		titleView.setText(getResources().getString(R.string.askdoc_answer_question));
		return adapter.jumpToQuestion("1");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// "back" returns to the question that was answered last,
		// and "retry" restarts from the first question with all checks cleared.
		if(requestCode == REQUESTION_CODE_ADVICE && resultCode == RESULT_OK){
			// When the result is RESULT_OK, the advice screen is assumed to send a "result" extra.
			// A null Intent or extra would throw here.
			String result = data.getStringExtra("result");
			if(result.equals("back")){
				adapter.resetLastQuestion();
			}
			else if(result.equals("retry")){
				adapter.reset();
			}
		}
	}

	// Loads the question details of the template
	private final class GetQueDatailDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		/**
		 * This runs on the UI thread when loadQueDatailData builds the task, so the progress
		 * dialog and the "thinking" title appear before the request starts.
		 */
		public GetQueDatailDataTask() {
			mProgressDialog = Utils.showProgressDialog(
					AdvisorQuestionActivity.this);
			
			titleView.setText(getResources().getString(R.string.askdoc_thinking));
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled()) {
				return null;
			}
			// The varargs are copied into a list for request.getData.
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);	
			
			return request.getData(args);
			
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (task.isCancelled()) {
				return;
			}
			
			// Any other flag skips parsing, and the code below only dismisses the dialog.
			if (result.flag == 0) {

				Gson gson = new Gson();
				answerDetail = gson.fromJson(result.mainData, AnswerDetail.class);
				
				Log.v("mzc", "size = " + answerDetail.getAdviceList().size());
				
				// Drop answers without text
				for(QuestionList ql : answerDetail.getQuestionList()){
					// The iterator's remove is used because removing from the list inside a
					// for-each would throw ConcurrentModificationException. Null text counts as
					// empty too.
					Iterator<AnswerList> answerIterator = ql.getAnswerList().iterator();
					while(answerIterator.hasNext()){
						AnswerList al = answerIterator.next();
						if(TextUtils.isEmpty(al.getAnswer())){
							answerIterator.remove();
						}
					}
				}
				
				final List<AdviceList> adviceLists = answerDetail.getAdviceList();
				// With no advice entries, or oneOrMany equal to "1", questions are skipped. The
				// message is queued, so the advice screen opens after this method returns.
				if (adviceLists.size() < 1 || answerDetail.getOneOrMany().equals("1")) {
					haveQuestions = false;
					Bundle bundle=new Bundle();
			    	bundle.putSerializable("adviceLists", answerDetail);
					Message msg=new Message();
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					// The dialog is dismissed here because the return skips the shared dismissal
					// at the end.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						mProgressDialog = null;
					}
					return;
				}
				else{
					haveQuestions = true;
					adapter = new AdvisorQuestionAdapter(AdvisorQuestionActivity.this, answerDetail);
					boolean jumpSuccess = init(answerDetail);
					if(jumpSuccess){
						listView.setAdapter(adapter);
						expandAll();
					}
					else{
						// Question "1" could not be found, so the advice is shown in the same way
						// as the no-questions path.
						haveQuestions = false;
						Bundle bundle=new Bundle();
				    	bundle.putSerializable("adviceLists", answerDetail);
						Message msg=new Message();
						msg.setData(bundle);
						mHandler.sendMessage(msg);
					}
				}
				
			}
			
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}
	
}
