/*
 * Loads the doctors of one department from the server in a background task and shows them, sorted,
 * in a pull-to-refresh list; tapping a row opens that doctor's detail page. newInstance stores the
 * department choice in arguments, onCreate reads it back, and onCreateView builds the list and
 * starts the first load. GetExpertDataTask copies each returned entity into LocalExpert, adding a
 * zero-padded order number and a sort letter, then sorts the list and hands it to mExpertAdapter.
 * The shared task field lets onDestroyView cancel the current load and lets the task drop its
 * results once cancelled.
 */
package com.rendatia.pathfinder.fragment.specialty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.bh.test.adapter.ExpertAdapter;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.OrderComparator;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SpecialtyDoctorsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		XPullToRefreshListView.IXListViewListener {

	/**
	 * Read from the "differentiate_key" argument with -1 as the default; loadData compares it to 0
	 * to choose between a department-name query and a sub-department query.
	 */
	private Integer isSub;
	private String departNameIssue="";
	private String departName = "";
	
	private XPullToRefreshListView listView;
	private RelativeLayout loading;
	
	private CharacterParser characterParser;
	private List<ExpertEntity> mListExpert;
	private OrderComparator orderComparator;
	/**
	 * The last parsed doctor list; onItemClick reads from it first and falls back to mListExpert
	 * only when this is null or empty.
	 */
	private List<ExpertEntity> LocalExpert=null;
	
	private ExpertAdapter mExpertAdapter;
	
	private DoctorListViewAdapter mAdapter;

	/**
	 * The most recently started load. onDestroyView cancels it, and GetExpertDataTask checks this
	 * field, not itself, for cancellation.
	 */
	protected AsyncTask<BasicNameValuePair, Integer, ReturnInfo> task;

	protected DataRequest request = DataRequest.getInstance(getActivity());
	
	public static SpecialtyDoctorsFragment newInstance(Integer isSub,String departNameIssue,String departName){
		SpecialtyDoctorsFragment _doctorFragment = new SpecialtyDoctorsFragment();
		Bundle _bundle = new Bundle();
		_bundle.putInt("differentiate_key", isSub);
		_bundle.putString("depart_name_issue", departNameIssue);
		_bundle.putString("depart_name_key", departName);
		_doctorFragment.setArguments(_bundle);
		return _doctorFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isSub = getArguments().getInt("differentiate_key",-1);
		departNameIssue = getArguments().getString("depart_name_issue");
		departName = getArguments().getString("depart_name_key");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.specialty_doctors, null);
		
		listView = (XPullToRefreshListView) ButterKnife.findById(v, R.id.listview);
		
		loading = (RelativeLayout) ButterKnife.findById(v, R.id.loading_view);
		characterParser = CharacterParser.getInstance();
		orderComparator = new OrderComparator();
		initExpertAdapter();
		// Passing true skips showing the loading overlay for this first load.
		loadData(true);
		
		return v;
	}
	
	@Override
	public void onDestroyView() {
		if (task != null) {
			// Cancels without interrupting the worker thread; the results are still discarded
			// because both task callbacks test isCancelled.
			task.cancel(false);
		}
		super.onDestroyView();
	}
	
	private void initExpertAdapter() {
		mExpertAdapter = new ExpertAdapter(getActivity(), new ArrayList<ExpertEntity>(),
				null);
		listView.setAdapter(mExpertAdapter);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		// Load-more stays off; onLoadMore does nothing, and a single request fills the list.
		listView.setPullLoadEnable(false);
	}
	private void freash(List<ExpertEntity> data) {
		// Sorts in place with OrderComparator before the adapter refresh, so the caller's
		// LocalExpert is reordered to match what is handed to the adapter.
		Collections.sort(data, orderComparator);
		mExpertAdapter.refreash(data, "Order");
	}
	
	private void showLoading(RelativeLayout loading) {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading(RelativeLayout loading) {
		loading.setVisibility(View.GONE);
	}

	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("" + new Date().toLocaleString());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so position 1 maps to entry 0. If neither list has
		// entries, the detail page opens with an empty id and name and a null entity.
		String doctorDetaiId="";
		String doctorName="";
		ExpertEntity mEntity = null;
		if (LocalExpert != null && LocalExpert.size() > 0) {
			doctorDetaiId = LocalExpert.get(position - 1).getId().toString();
			doctorName = LocalExpert.get(position - 1).getFullname().toString();
			mEntity = LocalExpert.get(position - 1);
		} else if (mListExpert != null && mListExpert.size() > 0) {
			doctorDetaiId = mListExpert.get(position - 1).getId().toString();
			doctorName = mListExpert.get(position-1).getFullname().toString();
			mEntity = mListExpert.get(position - 1);
		}
		Intent mIntent = new Intent(getActivity(), ExpertDetailPageActivity.class); 
		mIntent.putExtra("doctorDetaiId", doctorDetaiId); 
		mIntent.putExtra("doctorName", doctorName); 
		mIntent.putExtra("EXPERTENTITY_INFO", mEntity); 
		startActivity(mIntent);
	}

	@Override
	public void onRefresh() {
		// onLoad runs straight after the task is started, so the refresh indicator stops before
		// the new data arrives.
		loadData(true);
		onLoad();
	}

	@Override
	public void onLoadMore() {
	}
	
	/**
	 * Each call replaces task with a new GetExpertDataTask, so only the newest load is the one
	 * onDestroyView can cancel.
	 */
	private void loadData(boolean pullRefresh) {
		if (!pullRefresh) {
			showLoading(loading);
		}
		task = new GetExpertDataTask();
		task.execute(
				new BasicNameValuePair("actionType", "DoctorInfo"),
				new BasicNameValuePair("actionCode", "getDoctor"),
				new BasicNameValuePair("hospitalName",
						getResources().getString(R.string.sydey_hospitalNames)),
				// isSub 0 queries by department name, otherwise by sub-department
				new BasicNameValuePair(isSub.equals(0)?"departmentName":"subDepartment", isSub.equals(0)?departName:departNameIssue),
				new BasicNameValuePair("doctorName", ""),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().getAccount()));
	}
	
	private final class GetExpertDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			// Copies the varargs into a LinkedList because request.getData takes a List of
			// name/value pairs.
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// A flag of -1 or a cancelled load ends here without touching the views. Flags other
			// than 0 and -1 also leave the list and the loading overlay unchanged.
			if (task.isCancelled() || result.flag == -1) {
				return;
			}
			if (result.flag == 0) {
				
				Gson gson = new Gson();
				List<ExpertEntity> ret = gson.fromJson(result.mainData,
						new TypeToken<List<ExpertEntity>>() {
						}.getType());
				LocalExpert = new ArrayList<ExpertEntity>();
				
				for (int i = 0; i < ret.size(); i++) {
					ExpertEntity mExpert = new ExpertEntity();
					mExpert.setId(ret.get(i).getId());
					mExpert.setFullname(ret.get(i).getFullname());
					mExpert.setTitle(ret.get(i).getTitle());
					mExpert.setDepartment(ret.get(i).getDepartment());
					mExpert.setImagepath(ret.get(i).getImagepath());
					// The hospital name comes from saved preferences, not from the server entity.
					mExpert.setHospitalName(SharedPreferencesUtils
							.getHospitalName(getContext()));
					// Single-character order numbers get a leading zero, so "5" becomes "05",
					// while "12" is kept as it is.
					mExpert.setOrderNO(ret.get(i).getOrderNO().length() == 1 ? "0"
							+ ret.get(i).getOrderNO()
							: ret.get(i).getOrderNO());
					mExpert.setIsAttion(ret.get(i).getIsAttion());
					mExpert.setTotal(ret.get(i).getTotal());
					// Whitespace is stripped from the full name before conversion, and the first
					// character of the result is uppercased. Anything outside A-Z, or an empty
					// result, becomes "#".
					String pinyin = characterParser.getSelling(ret.get(i)
							.getFullname().replaceAll("\\s", ""));
					String sortString = "";
					if (pinyin.replaceAll("\\s", "").length() > 0) {
						sortString = pinyin.substring(0, 1).toUpperCase();
					}
					if (sortString.matches("[A-Z]")) {
						mExpert.setSortLetters(sortString.toUpperCase());
					} else {
						mExpert.setSortLetters("#");
					}
					LocalExpert.add(mExpert);
				}
				
				freash(LocalExpert);
				// Pull-to-load is disabled again when fewer than ten doctors arrive; with ten or
				// more it keeps whatever state it had.
				if (LocalExpert.size()<10) {
					listView.setPullLoadEnable(false);	
				}
				listView.stopRefresh();
				hideLoading(loading);
			}
		}
	}

	private class DoctorListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates specialty_doctor_item once per new row and caches its four views in a
			// ViewHolder tag, so recycled rows skip the lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.specialty_doctor_item, null);
				holder = new ViewHolder();
				
				holder.iv = ButterKnife.findById(convertView, R.id.specialty_doctor_iv);
				holder.name = ButterKnife.findById(convertView, R.id.specialty_doctor_name);
				holder.title = ButterKnife.findById(convertView, R.id.specialty_doctor_title);
				holder.depart = ButterKnife.findById(convertView, R.id.specialty_doctor_depart);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			return convertView;
		}
		
		private class ViewHolder{
			CircleImageView iv;
			TextView name;
			TextView title;
			TextView depart;
		}
	}
}
