/*
 * Lists questions matched to a department and keyword, and opens the chosen one in
 * AdvisorQuestionActivity. onCreate reads the arguments, and onCreateView sets the title, adds the
 * click handler and starts GetDataTask. The task sends name/value pairs through DataRequest on a
 * background thread. Back on the main thread it parses mainData with Gson into AdvisoryQuestions,
 * installs a new adapter and hides the loading view. Each failure path ends with the error toast,
 * except an adapter construction failure, which returns with the loading view still shown.
 */
package com.rendatia.pathfinder.fragments.encyclopedia;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.advisory.AdvisorQuestionActivity;
import com.rendatia.pathfinder.adapter.advisory.AdvisorQuestionListAdapter;
import com.rendatia.pathfinder.model.advisory.QuestionList.AdvisoryQuestions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class QuestionListFragment extends Fragment {
	private static final String ARG_DEPARTMENT = "department";
	private static final String ARG_KEYWORD = "keyword";
	private static final String ARG_SEXCODE = "sexCode";

	private String department;
	private String keyword;

	/**
	 * Shared request object that GetDataTask uses to send its pairs and receive a ReturnInfo.
	 */
	protected DataRequest request = DataRequest
			.getInstance(getActivity());

	private ListView listView;
	private AdvisorQuestionListAdapter adapter;

	/**
	 * Shown while GetDataTask runs and hidden once the list is filled or an error is shown.
	 */
	private RelativeLayout loading;

	public static QuestionListFragment newInstance(String department,
			String keyword, int pos) {
		QuestionListFragment fragment = new QuestionListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_DEPARTMENT, department);
		args.putString(ARG_KEYWORD, keyword);
		args.putString(ARG_SEXCODE, "1");
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		department = getArguments().getString(ARG_DEPARTMENT);
		keyword = getArguments().getString(ARG_KEYWORD);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.fragment_department_question_list, container, false);
		TextView tv = (TextView) v.findViewById(R.id.fragment_title);
		loading = (RelativeLayout) v.findViewById(R.id.fragment_loading);
		tv.setText(getResources().getString(R.string.encyclopedia_get_answer));
		tv.setVisibility(View.VISIBLE);
		listView = (ListView) v.findViewById(R.id.fragment_list);
		initView();
		loadData();
		return v;
	}

	/**
	 * Only the click handler is set here; the adapter is attached later, in onPostExecute.
	 */
	private void initView() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Items are the AdvisoryQuestions parsed in onPostExecute; only the question id is
				// passed on, under the key "id".
				final AdvisoryQuestions advisoryQuestions = (AdvisoryQuestions) parent.getItemAtPosition(position);
				String id_question = advisoryQuestions.getId();
				Intent intent = new Intent(getActivity(),
						AdvisorQuestionActivity.class);
				intent.putExtra("id", id_question);
				startActivity(intent);

			}
		});

	}

	private void loadData() {
		GetDataTask task = new GetDataTask();

		// The pairs name the action type, action code, department and keywords; gender and age are
		// sent with null values.
		task.execute(new BasicNameValuePair("actionType", "AskDoctor"),
				new BasicNameValuePair("actionCode", "getMatchQuestion"),
				new BasicNameValuePair("depart", department),
				new BasicNameValuePair("keyWords", keyword),
				new BasicNameValuePair("gender", null), new BasicNameValuePair(
						"age", null));

	}



	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(
				BasicNameValuePair... params) {
			// The varargs are copied into a List because that is the form DataRequest.getData
			// takes.
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {

			List<AdvisoryQuestions> ret = null;
			// Only flag 0 fills the list. Any other flag hides the loading view and shows an
			// error message.
			if (result.flag == 0) {
				// Logs the raw mainData before it is parsed.
				Log.i(getClass().getName(),
						"onPostExecute -:  result" + result.mainData);
				Gson gson = new Gson();
				try {
					// If the JSON does not parse, an error message is shown and no adapter is
					// built.
					ret = gson.fromJson(result.mainData,
							new TypeToken<List<AdvisoryQuestions>>() {
							}.getType());

				} catch (JsonSyntaxException e) {
					Log.i("mzc", e.getMessage());
					showLoadError();
					return;
				}

				// If the adapter cannot be built, the method returns with no adapter set and the
				// loading view still visible.
				try {
					adapter = new AdvisorQuestionListAdapter(
							getActivity(), ret);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}

				// A new adapter replaces the list contents in one step instead of updating an
				// existing one.
				listView.setAdapter(adapter);

				loading.setVisibility(View.GONE);
			} else {
				showLoadError();
			}
		}

		/**
		 * Shared by the flag check and the parse failure path: hides the loading view and shows a
		 * short failure toast.
		 */
		private void showLoadError() {
			loading.setVisibility(View.GONE);
			Toast.makeText(getActivity(), "加载失败",
					Toast.LENGTH_SHORT).show();
		}

	}



	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
}
