/*
 * Loads the current user's forum messages and, when in received-message mode, their reply list,
 * and shows them in two nested lists. onCreate reads the action code and a content filter from the
 * arguments, and onCreateView finds the views and then starts loadChatData. The chat callback
 * parses into mData, updates the chat header, and in received mode chains loadDynamicData, which
 * reads mData to decide the empty hint and so must run after it. Each callback posts a Message
 * whose arg1 tells the handler which adapter to build. Every adapter gets a fresh response handler
 * from getHandler that toasts the outcome of a send.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.forum.ForumNotificationFragmentAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumNotificationFragmentEntity;
import com.rendatia.pathfinder.model.forum.ForumPersonalReplyListEntity;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;

public class ForumNotificationFragment extends BaseFragment {
	private TextView chat_information_count, dynamic_information_count;
	private NestedListView nestedListView_chat, nestedListView_dynamic;
	/**
	 * Set only by the chat callback, and read later by the dynamic callback and by the handler, so
	 * it is null until the chat request succeeds.
	 */
	private ForumNotificationFragmentEntity mData;
	/**
	 * Set by the reply-list callback and handed to the dynamic adapter.
	 */
	private ForumPersonalReplyListEntity threadData;
	private ForumNotificationFragmentAdapter adapter_chat = null;
	private ForumNotificationFragmentAdapter adapter_dynamic = null;
	private RelativeLayout no_record_hint;
	private LinearLayout chat_ll, dynamic_ll;
	/**
	 * These codes travel in Message.arg1 to the handler and are also passed to the adapter as its
	 * mode.
	 */
	public static final int RECEIVE_CHAT_TAB = 1;
	public static final int SEND_CHAT_TAB = 2;
	public static final int DYNAMIC_TAB = 3;
	/**
	 * The default is overwritten in onCreate. "getMyAcceptMessageList" selects received mode and
	 * any other value selects sent mode.
	 */
	private String actionCode = "getMyAcceptMessageList";
	private String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is used without a check, so the fragment must be created with an
		// arguments bundle.
		actionCode = getArguments().getString("ForumMyInformation");
		content = getArguments().getString("ForumMyInformationContent");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_notification_fragment,
				container, false);
		no_record_hint = (RelativeLayout) view
				.findViewById(R.id.no_record_hint);
		chat_information_count = (TextView) view
				.findViewById(R.id.chat_information_count);
		dynamic_information_count = (TextView) view
				.findViewById(R.id.dynamic_information_count);
		nestedListView_chat = (NestedListView) view
				.findViewById(R.id.nestedListView_chat);
		nestedListView_dynamic = (NestedListView) view
				.findViewById(R.id.nestedListView_dynamic);
		dynamic_ll = (LinearLayout) view.findViewById(R.id.dynamic_ll);
		chat_ll = (LinearLayout) view.findViewById(R.id.chat_ll);
		// The request starts only after every view is looked up, because its callbacks write to
		// them.
		loadChatData(actionCode, content);
		return view;
	}

	/**
	 * A new handler is built on each call, and one is passed to every adapter. Each override calls
	 * super first and then shows a toast.
	 */
	public BaseHttpResponseHandler getHandler() {
		BaseHttpResponseHandler retHandler = new BaseHttpResponseHandler(
				ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT)
						.show();
			}
		};
		return retHandler;
	}

	/**
	 * 加载数据
	 */
	private void loadChatData(final String actionCode,
			String content) {
		// The dialog is hidden in all three callbacks below. In received mode it is hidden again
		// by the reply-list callbacks.
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getMyMessageList(
						actionCode, null, null, content), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							Gson gson = new Gson();
							mData = gson
									.fromJson(
											response.mainData,
											ForumNotificationFragmentEntity.class);
							// The header and its container are touched only when total > 0, and
							// the label is capped at 5. For example, a total of 8 shows "(5)" and
							// a total of 3 shows "(3)".
							if (mData.getTotal() > 0) {
								chat_information_count
										.setText(new StringBuilder("聊天信息(")
												.append(mData.getTotal() > 5 ? 5
														: mData.getTotal())
												.append(")").toString());
								chat_ll.setVisibility(View.VISIBLE);
							}
							// The reply list is requested only in received mode, and only after
							// mData is assigned, because its callback reads mData.getTotal().
							if (actionCode.equals("getMyAcceptMessageList")) {
								loadDynamicData(content);
							}
							// Delivery goes through the handler, and arg1 picks received or sent
							// chat mode.
							Message msg = new Message();
							if (actionCode.equals("getMyAcceptMessageList")) {
								msg.arg1 = RECEIVE_CHAT_TAB;
							} else {
								msg.arg1 = SEND_CHAT_TAB;
							}
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs whether or not the block above threw, so the dialog never
						// stays open after a successful HTTP reply.
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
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
	 * 加载动态数据
	 */
	private void loadDynamicData(String content) {
		// Requests the reply list for the logged-in account from GlobalParams, passing
		// "people,doctor" and the same content filter. A user must be set in GlobalParams.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getPersonalReplyList(null, GlobalParams.getInstance().getUser().getAccount(), null, null, "people,doctor", content),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							Gson gson = new Gson();
							threadData = gson.fromJson(response.mainData,
									ForumPersonalReplyListEntity.class);
							if (threadData.getTotal() > 0) {
								dynamic_information_count
										.setText(new StringBuilder("动态信息(")
												.append(threadData.getTotal() > 5 ? 5
														: threadData.getTotal())
												.append(")").toString());
								dynamic_ll.setVisibility(View.VISIBLE);
							}
							// The hint appears only when both totals are zero. mData comes from
							// the chat request that chained this one.
							if (mData.getTotal() == 0 && threadData.getTotal() == 0) {
								no_record_hint.setVisibility(View.VISIBLE);
							} else{
								no_record_hint.setVisibility(View.GONE);
							}
							Message msg = new Message();
							msg.arg1 = DYNAMIC_TAB;
							handler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// In received mode the chat callback has already hidden the dialog, so
						// this call hides it a second time.
						hideProgressDialog();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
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
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
	 * builds adapters in response to the callbacks' messages.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case RECEIVE_CHAT_TAB:
				adapter_chat = new ForumNotificationFragmentAdapter(
						getActivity(), mData,
						RECEIVE_CHAT_TAB, getHandler());
				nestedListView_chat.setAdapter(adapter_chat);
				break;
			// In sent mode no reply list is requested, so the empty hint depends on mData alone.
			case SEND_CHAT_TAB:
				adapter_chat = new ForumNotificationFragmentAdapter(
						getActivity(), mData,
						SEND_CHAT_TAB, getHandler());
				nestedListView_chat.setAdapter(adapter_chat);
				if (mData.getTotal() == 0) {
					no_record_hint.setVisibility(View.VISIBLE);
				} else{
					no_record_hint.setVisibility(View.GONE);
				}
				break;
			// Uses threadData, which the reply-list callback assigned just before posting.
			case DYNAMIC_TAB:
				adapter_dynamic = new ForumNotificationFragmentAdapter(
						getActivity(), threadData,
						DYNAMIC_TAB, getHandler());
				nestedListView_dynamic.setAdapter(adapter_dynamic);
				break;
			}
		}

	};

}
