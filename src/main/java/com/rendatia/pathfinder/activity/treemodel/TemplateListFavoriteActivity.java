/*
 * Shows the same template screen as its parent but fills it from the favorite-list request instead
 * of the paged, filtered one. Only loadData is overridden, so onCreate, the search box, the pull
 * gestures and the like, dislike and favorite handling all come from TemplateListActivity and call
 * this version.
 */
package com.rendatia.pathfinder.activity.treemodel;

import android.widget.Toast;
import cn.bh.test.data.net.ReturnInfo;

import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.treemodel.TemplateListModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateListFavoriteActivity extends TemplateListActivity {
	@Override
	protected void loadData(final boolean reset) {
		// The request is built from this fixed id alone. The department, disease, keyword,
		// startIndex and length are not sent, so refresh, load-more and search all issue the same
		// request.
		String id = "153253";
		mProgressDialog = Utils.showProgressDialog(this);

		mAsyncHttpClient
				.post(this, NetLayerConfigParams.BASE_URL, null,
						RequestParamsHelper.getCureTemplateFavoriteList(id),
						NetLayerConfigParams.CONTENT_TYPE,
						new BaseHttpResponseHandler(ReturnInfo.class) {

							@Override
							protected void onSuccess(int statusCode,
									ReturnInfo response) {

								super.onSuccess(statusCode, response);
								Gson gson = new Gson();

								List<TemplateListModel> mTempData;
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(
											response.mainData);

									mTempData = gson
											.fromJson(
													jsonObject.getString("data"),
													new TypeToken<List<TemplateListModel>>() {
													}.getType());

									// reset still decides between replacing and appending, so a
									// load-more appends the returned rows after the existing ones.
									if (mAdapter != null && listView != null) {
										if (reset) {
											mAdapter.refreshData(mTempData);
										} else {
											mAdapter.addData(mTempData);
										}
									} else {
										initPullToRefreshListView(mTempData);
									}

									// startIndex is not advanced here, unlike in the parent's
									// loadData.
									listView.onRefreshComplete();
									listView.onLoadMoreComplete();

								} catch (JSONException e) {
									e.printStackTrace();
									// listView is still null when the very first response fails to
									// parse.
									if (listView != null) {
										listView.onRefreshComplete();
										listView.onLoadMoreComplete();
									}
									Toast.makeText(TemplateListFavoriteActivity.this,
											"获取数据失败", Toast.LENGTH_SHORT).show();
								}

								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onErrorCodeError(int errorCode,
									String errorMsg) {
								// Errors leave the current rows in place and only stop the list
								// spinners and the dialog.
								super.onErrorCodeError(errorCode, errorMsg);
								if (listView != null) {
									listView.onRefreshComplete();
									listView.onLoadMoreComplete();
								}
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}

							@Override
							public void onHttpError(int errorCode,
									String errorMsg) {
								super.onHttpError(errorCode, errorMsg);
								if (listView != null) {
									listView.onRefreshComplete();
									listView.onLoadMoreComplete();
								}
								if (mProgressDialog != null) {
									mProgressDialog.dismiss();
									mProgressDialog = null;
								}
							}
						});
	}
}
