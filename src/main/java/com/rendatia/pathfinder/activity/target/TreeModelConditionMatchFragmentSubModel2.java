/*
 * Sends the current subject id and a condition string to the tree-model service, then rebuilds the
 * fragment's question and scheme state from the JSON reply. It is a variant of
 * TreeModelConditionMatchFragment that only overrides loadData. The inherited fields subjectId,
 * mData, mQuestionList and mSchemes are shared with the parent class. The parent's loadViews
 * redraws the screen from them after each successful reply.
 */
package com.rendatia.pathfinder.activity.target;

import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

public class TreeModelConditionMatchFragmentSubModel2 extends
		TreeModelConditionMatchFragment {

	public static final String CONDITION = "condition";

	@Override
	protected void loadData() {
		// The condition comes from the fragment arguments under CONDITION, so the creator must put
		// it there before the fragment loads.
		String condition = getArguments().getString(CONDITION);
		RequestParams params = null;
		// With a null or empty subjectId, params stays null: no request is sent and no loading
		// indicator appears.
		if (subjectId != null && !subjectId.equals("")) {
			params = RequestParamsHelper.getTreeModelConditionsResult(subjectId,
					condition, TreeModelParamHelper.getInstance().getSubModelType());
		}

		if (params != null) {
			showLoading();
			mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
					null, params, NetLayerConfigParams.CONTENT_TYPE,
					new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {

						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							hideLoading();

							// A blank body or an empty JSON array "[]" counts as no result and
							// only shows a short toast, leaving the previous data and views in
							// place.
							if (!response.mainData.equals("")
									&& !response.mainData.equals("[]")) {
								Gson gson = new Gson();
								mData = new DataSet();
								mData = gson.fromJson(response.mainData,
										DataSet.class);
								mQuestionList = mData.AskQuetion;
								mSchemes = mData.SCHEME;
								// The returned current_uuid replaces subjectId, so the next
								// loadData call sends the node the server just returned.
								subjectId = mData.current_uuid;
								try {
									loadViews();
								} catch (Exception e) {
									e.printStackTrace();
								}
								hideLoading();
							}else{
								Toast.makeText(getActivity(),"请检查您输入的信息是否正确",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onErrorCodeError(int responseCode,
								String errorMessage) {
							super.onErrorCodeError(responseCode, errorMessage);
							// Each failure path hides the loading indicator that was shown before
							// the post.
							hideLoading();
						}

						@Override
						public void onHttpError(int errorCode,
								String errorMessage) {
							super.onHttpError(errorCode, errorMessage);
							hideLoading();
						}

					});
		}
	}
}
