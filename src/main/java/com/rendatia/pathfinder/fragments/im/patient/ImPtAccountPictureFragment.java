/*
 * Lists the patient's own consultations of one type in a pull-to-refresh list and opens a screen
 * chosen by each record's status. The type is fixed from the fragment arguments. The list loads on
 * creation and on every pull, using the "user" type and the doctorId field. A click parses the
 * record's askStatus and, together with the type, picks a message screen, a phone-consultation
 * wait screen or a completion screen. The completion screen of the image-text type is started for
 * a result, and result code 64 on that request finishes the host activity.
 */
package com.rendatia.pathfinder.fragments.im.patient;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.im.patient.ImPtCompleteAskToActivity;
import com.rendatia.pathfinder.activity.im.patient.ImPtMessage_new;
import com.rendatia.pathfinder.activity.im.patient.ImPtPhoneWaitRatePhoneConsultActivity;
import com.rendatia.pathfinder.adapter.im.patient.ImPtAccountPicAdapter;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;
import com.rendatia.pathfinder.utilities.ImPtUtil;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The adapter is attached once in initPullToRefreshListView, so loads only swap its data.
 */
@TargetApi(11)
public class ImPtAccountPictureFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private String ListType = "";
	private String doctorId = "";
	private static String userType = "user";

	private PullToRefreshListView refreshList;

	ArrayList<ImPtAccountAskToListModel> allAskToDatas;

	private ImPtAccountPicAdapter mImPtPicAdapter;

	@SuppressLint("NewApi")
	public static ImPtAccountPictureFragment newInstance(String type) {
		ImPtAccountPictureFragment f = new ImPtAccountPictureFragment();
		Bundle args = new Bundle();
		args.putSerializable(ImPtUtil.LISTTYPE_KEY, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the collect list, the type never changes after this point, so every load and
		// click uses the same branch.
		ListType = getArguments().getString(ImPtUtil.LISTTYPE_KEY);
		loadAskToListData(userType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.im_pt_pulltorefreshlistview,
				container, false);
		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.Refresh_im_pt_listview);
		initPullToRefreshListView();
		return view;
	}

	private void initPullToRefreshListView() {
		refreshList.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadAskToListData(userType);
			}
		});
		mImPtPicAdapter = new ImPtAccountPicAdapter(getActivity());
		// Attaching the adapter here means rows from a response that arrives before the view
		// exists cannot be shown.
		refreshList.setAdapter(mImPtPicAdapter, R.id.cure_listItem_Arrowitem,
				R.id.item_info, R.id.cure_listItem_Arrow, true);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// askStatus must be a numeric string, otherwise parseInt throws. The row at position p
		// maps to list index p-1.
		int valuekey = Integer.parseInt(mImPtPicAdapter
				.getAllAskToLists().get(position - 1).getAskStatus());

		if (ListType.equals(ImPtUtil.TYPE_KEY_IMAGETEXT)) {
			switch (valuekey) {
			case 0:
			case 1:
			case 2:
				Intent intent = new Intent(getActivity(),
						ImPtMessage_new.class);
				intent.putExtra(
						"IMPT_CONSULTID",
						mImPtPicAdapter
								.getAllAskToLists().get(position - 1).getId());

				intent.putExtra(
						"ASKSTATUS",
						mImPtPicAdapter
								.getAllAskToLists().get(position - 1)
								.getAskStatus());
				startActivity(intent);
				break;
			case 3:
			case 4:
				// Cases 3 and 4 read the record from allAskToDatas, the list last passed to the
				// adapter, and not through the adapter's getter.
				intent = new Intent();
				intent.setClass(getActivity(), ImPtCompleteAskToActivity.class);
				intent.putExtra(ImPtUtil.LISTTYPE_KEY, ListType);
				intent.putExtra("ASKSTATUS",
						allAskToDatas.get(position - 1).getAskStatus());
				intent.putExtra("CONSULTID", allAskToDatas.get(position - 1)
						.getId());
				intent.putExtra("IMPT_DOCTOR_NAME", allAskToDatas
						.get(position - 1).getAsktoRelationName());
				// Request code 100 is the one onActivityResult checks, so this is the only launch
				// whose result can close the host activity.
				startActivityForResult(intent, 100);
				break;
			default:
				break;
			}
		} else {
			switch (valuekey) {
			case 0:
				String dateStr = mImPtPicAdapter
						.getAllAskToLists().get(position - 1)
						.getConsultRealtionDate();
				String startConsultTime = mImPtPicAdapter
						.getAllAskToLists().get(position - 1)
						.getStartConsultTime();
				String endtConsultTime = mImPtPicAdapter
						.getAllAskToLists().get(position - 1)
						.getEndConsultTime();

				// times come as "HHmm" and are shown as "HH:mm-HH:mm"
				String selectedDate = "";
				// Each time needs at least four characters. Start "0930" and end "1000" give
				// "09:30-10:00", and an empty start with end "1000" gives "-10:00".
				if (startConsultTime != null && !startConsultTime.equals("")) {
					selectedDate = startConsultTime.substring(0, 2)
							+ ":"
							+ startConsultTime.substring(
									2,
									4);
				}
				if (endtConsultTime != null && !endtConsultTime.equals("")) {
					selectedDate += "-"
							+ endtConsultTime.substring(0, 2)
							+ ":"
							+ endtConsultTime.substring(
									2,
									4);
				}

				String phoneDay = ImPtUtil.strTodate(dateStr);
				// The formatted day and the time range are joined with no separator.
				String timeString = phoneDay + selectedDate;
				Intent intent = new Intent(getActivity(), ImPtPhoneWaitRatePhoneConsultActivity.class);
				intent.putExtra("timeconsult",timeString);
				intent.putExtra("DEPTART", "");
				intent.putExtra("ImPtMain_doctor_name", mImPtPicAdapter.getAllAskToLists().get(position - 1).getAsktoRelationName());
				intent.putExtra("USERPHONENUM", mImPtPicAdapter.getAllAskToLists().get(position - 1).getConsulterPhone());
				intent.putExtra(ImPtUtil.IMPT_ACCOUNT, ImPtUtil.IMPT_ACCOUNT);
				startActivity(intent);
				break;
			// Statuses 1 and 2 fall to default for this type, so tapping those rows does nothing.
			case 3:
				intent = new Intent(getActivity(),
						ImPtCompleteAskToActivity.class);
				intent.putExtra(ImPtUtil.LISTTYPE_KEY, ListType);
				intent.putExtra("ASKSTATUS",
						allAskToDatas.get(position - 1).getAskStatus());
				intent.putExtra("CONSULTID", allAskToDatas.get(position - 1)
						.getId());
				intent.putExtra("IMPT_DOCTOR_NAME", allAskToDatas
						.get(position - 1).getAsktoRelationName());
				
				startActivity(intent);
				break;
			case 4:
				intent = new Intent(getActivity(),
						ImPtCompleteAskToActivity.class);
				intent.putExtra(ImPtUtil.LISTTYPE_KEY, ListType);
				intent.putExtra("ASKSTATUS",
						allAskToDatas.get(position - 1).getAskStatus());
				intent.putExtra("CONSULTID", allAskToDatas.get(position - 1)
						.getId());
				intent.putExtra("IMPT_DOCTOR_NAME", allAskToDatas
						.get(position - 1).getAsktoRelationName());
				
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The parameter shadows the field of the same name, and both callers pass that field.
	 */
	private void loadAskToListData(String userType) {
		showLoading();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.impt_getAskToList(userType, doctorId,
						ListType), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (null == response) {
							refreshList.onRefreshComplete();
							hideLoading();
							Toast.makeText(getActivity(), "暂无咨询数据",
									Toast.LENGTH_SHORT).show();
							return;
						}

						if (response.flag == 0
								&& response.mainData != null
								&& !response.mainData.equals("")) {
							allAskToDatas = new ArrayList<ImPtAccountAskToListModel>();
							JSONArray arr;
							String json;
							ImPtAccountAskToListModel askToModel;
							Gson gson = new Gson();
							try {
								arr = new JSONArray(response.mainData);
								for (int ii = 0; ii < arr.length(); ii++) {
									json = arr.get(ii).toString();
									// Unlike the collect list, no element is skipped here. Each
									// array element is parsed and added in server order, with no
									// reversal.
									askToModel = new ImPtAccountAskToListModel();
									askToModel = gson.fromJson(json,
											ImPtAccountAskToListModel.class);
									allAskToDatas.add(askToModel);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
						}
						// allAskToDatas is null only before the first successful parse. After
						// that, an error response sets the previous list on the adapter again.
						if (allAskToDatas != null)
							mImPtPicAdapter.setAllAskToLists(allAskToDatas);

						// Runs on both the parsed and the logged-error paths, so the spinner
						// always stops for a non-null response.
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						refreshList.onRefreshComplete();
						hideLoading();
					}

				});
	}

	private void showLoading() {
		// A new dialog is stored on each load and cleared again by hideLoading.
		mProgressDialog = Utils.showProgressDialog(getActivity());
	}

	protected void hideLoading() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			switch (resultCode) {
			// Result 64 from the completion screen closes the whole host activity, not just this
			// fragment. Every other result only passes to the superclass.
			case 64:
				getActivity().finish();
				super.onActivityResult(requestCode, resultCode, data);
				return;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				return;
			}
		default:
			break;
		}
		// Request codes other than 100 also reach the superclass, so super is called exactly once
		// on every path.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
