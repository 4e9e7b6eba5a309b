/*
 * Shows a forum group's detail page: the group header from the entry passed in the fragment
 * arguments, the creator's profile with a like toggle, a paged grid of members, and up to three
 * reviews. onCreateView binds the views, fills the header, starts three POST requests through
 * LoadData and then wires the listeners in InitData. The three first requests share one progress
 * dialog: each reports through hideProgress(false), and the handler closes the dialog when the
 * count msgSize reaches three. Later requests, such as the like toggle or the reload after a
 * review is posted, open and close the dialog themselves.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumUserReviewListActivity;
import com.rendatia.pathfinder.adapter.forum.ForumExpertGroupItemAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumGroupDataFansMembersAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumGroupViewPagerAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertListEntity;
import com.rendatia.pathfinder.model.forum.ForumExpertActivityEntry;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.model.forum.ForumGroupReviewListChild;
import com.rendatia.pathfinder.model.forum.ForumGroupReviewListModel;
import com.rendatia.pathfinder.model.forum.ForumMainExpertGroupListModel;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.forum.ForumExpertSendMessageDialog;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The arguments must hold a serializable ForumGroupListEntry under "FORUM_GROUPLISTBYTYPE_DATA";
 * every request below takes its group id or creator id from it.
 */
public class ForumExpertPublicGroupDataFragment extends BaseFragment{
	private ImageView dataGroupIcon;
	private TextView dataGroupAddComment;
	private TextView dataGroupInfo,dataGroupName;
	private TextView dataGroupPeopleCount;
	private LinearLayout publicgroupDataExpertCountLayout;
	private TextView dataGroupTopicCount;
	private ImageView createExpertIcon;
	private TextView createExpertName,createrUpTv;
	private TextView expertgroupInfoTv;
	private ViewPager groupMembers;
	private LinearLayout groupMembersGuide;
	private GridView groupMembersGridView;
	private LinearLayout commentLayout;
	private TextView commentHint;
	private LayoutInflater mInflater;
	private TextView commentMoreTv;
	private TextView forum_expert_publicgroup_zan;
	/**
	 * Counts how many of the three first loads have reported back; LoadData resets it and the
	 * handler compares it with 3.
	 */
	int msgSize = 0;
	/**
	 * Stays null until the creator request succeeds, so the like button ignores taps until then.
	 */
	private ForumExpertActivityEntry createInfoModel;
	ForumCircleExpertEntity mGroupMembersModel;
	private ArrayList<ForumMainExpertGroupListModel> fansMembersDatas;
	private ForumGroupDataFansMembersAdapter mFansMembersAdapter;
	private ForumGroupReviewListModel mGroupReviewListModel;
	/**
	 * Number of member pages, eight members per page (four columns by two rows).
	 */
	private int PageCount;
	/**
	 * One indicator dot per member page, indexed like the ViewPager pages.
	 */
	private ImageView[] guiddImgs;
	List<GridView> gridViewsArray;
	private ForumGroupViewPagerAdapter groupViewPagerAdapter;
	private ForumExpertSendMessageDialog sendMessageDialog;
	private ForumGroupListEntry groupListData;
	protected DisplayImageOptions forum_doctor_options;
	protected DisplayImageOptions forum_toplist_options;
	protected DisplayImageOptions forum_user_options;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() has to be non-null here; a missing entry under the key only gives a null
		// groupListData, which onCreateView replaces.
		groupListData = (ForumGroupListEntry) getArguments().getSerializable("FORUM_GROUPLISTBYTYPE_DATA");
		// Shared decode settings for all three image option sets: RGB_565 uses two bytes per pixel
		// instead of four.
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// The three option sets below differ only in their placeholder drawable; each skips the
		// memory cache, caches on disk, waits 200 ms before loading and rounds the corners with
		// radius 60.
		forum_doctor_options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.forum_doctor_default).showImageForEmptyUri(R.drawable.forum_doctor_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.forum_doctor_default) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.cacheInMemory(false).delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(60)) // 设置成圆角图片
		.build();

		forum_user_options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.forum_user_default).showImageForEmptyUri(R.drawable.forum_user_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.forum_user_default) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.cacheInMemory(false).delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(60)) // 设置成圆角图片
		.build();

		forum_toplist_options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.forum_topiclist_default).showImageForEmptyUri(R.drawable.forum_topiclist_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.forum_topiclist_default) // 设置图片加载或解码过程中发生错误显示的图片
		.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.cacheInMemory(false).delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
		.displayer(new RoundedBitmapDisplayer(60)) // 设置成圆角图片
		.build();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for initCommentDatas, which inflates one row per review after the review request
		// returns.
		mInflater = inflater;
		View view = inflater.inflate(R.layout.forum_expertpublicgroup_data_fragment, container, false);
		dataGroupIcon = (ImageView) view.findViewById(R.id.forum_expertgroup_data_groupIcon);
		dataGroupAddComment = (TextView) view.findViewById(R.id.forum_expert_publicgroup_addComment);
		dataGroupAddComment.setVisibility(View.VISIBLE);
		dataGroupInfo = (TextView) view.findViewById(R.id.forum_expertgroup_data_groupInfo);
		dataGroupName = (TextView) view.findViewById(R.id.forum_expertgroup_data_groupName);
		dataGroupPeopleCount = (TextView) view.findViewById(R.id.forum_expertgroup_data_peopleCount);
		publicgroupDataExpertCountLayout = (LinearLayout) view.findViewById(R.id.forum_expertgroup_data_expertCount_Layout); 
		// The expert-count block is always hidden on this public group page; only people and topic
		// counts are shown.
		publicgroupDataExpertCountLayout.setVisibility(View.GONE);
		dataGroupTopicCount = (TextView) view.findViewById(R.id.forum_expertgroup_data_topicCount);
		createExpertIcon = (ImageView) view.findViewById(R.id.forum_expertpulbicgroup_expertIcon);
		createExpertName = (TextView) view.findViewById(R.id.forum_expertpublicgroup_createName_Tv);
		createrUpTv = (TextView) view.findViewById(R.id.forum_expertpublicgroup_expertzan_count_Tv);
		expertgroupInfoTv= (TextView) view.findViewById(R.id.forum_expertgroup_groupInfo_tv);
		groupMembers = (ViewPager) view.findViewById(R.id.forum_main_expertgroup_data_groupMembers);
		groupMembersGuide = (LinearLayout) view.findViewById(R.id.forum_main_expertpublicgroup_data_grouptMembers_guide);
		commentLayout = (LinearLayout) view.findViewById(R.id.forum_expertpublicgroup_data_comment_layout);
		commentHint = (TextView) view.findViewById(R.id.forum_expertgroup_data_comment_hint);
		commentMoreTv = (TextView) view.findViewById(R.id.forum_expertpublicgroup_data_comment_more_tv);
		// Hidden until initCommentDatas finds more than three reviews.
		commentMoreTv.setVisibility(View.GONE);
		forum_expert_publicgroup_zan =  (TextView) view.findViewById(R.id.forum_expert_publicgroup_zan);
		// With no entry in the arguments the header keeps its layout defaults, and an empty entry
		// stands in so the getters used by the requests do not act on null.
		if (groupListData != null) {
			setGroupData();
		}else
			groupListData = new ForumGroupListEntry();
		// LoadData opens the shared dialog before the requests go out; InitData attaches listeners
		// that read createInfoModel and guiddImgs, which the responses fill in later.
		LoadData();
		InitData();
		return view;
	}
	
	private void LoadData(){
		// Reset before the three requests so the handler counts from zero again on each call.
		msgSize = 0;
		showProgressDialog();
		// Each of the three loads gets flag false, so none opens its own dialog and each reports
		// through the handler.
		LoadCreatepersonal(groupListData.getCreateUid(), false);
		LoadGroupMembers(false);
		loadGroupReviewList(false);
	}
	
	private void InitData() {
		forum_expert_publicgroup_zan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params;
				String hasUpStr;
				// Without the creator's data there is no like state to toggle.
				if (createInfoModel == null) {
					return;
				}
				// The current state picks the request: "1" sends the cancel request and the new
				// state becomes "0"; otherwise the add request is sent and the new state becomes
				// "1". The state is only stored once the server answers with flag 0.
				if (createInfoModel.getHasUp().equals("1")) {
					params = RequestParamsHelper.cancelAttentionDoc(groupListData.getCreateUid(), "2");
					hasUpStr = "0";
				}else{
					params = RequestParamsHelper.addAttentionDoc(groupListData.getCreateUid(), "2");
					hasUpStr = "1";
				}
				LoadUpDoctor(params,hasUpStr);
			}
		});
		
		commentMoreTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),ForumUserReviewListActivity.class);
				// Passes the whole group entry on so the full review list can query the same
				// group.
				intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA", groupListData);
				startActivity(intent);
			}
		});
		
		groupMembers.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrollStateChanged(int arg0) {}
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			// guiddImgs must already be built by initGroupMembers; each pass marks the selected
			// page blue and turns any other index gray, so with 3 pages and page 1 selected, dots
			// 0 and 2 end gray and dot 1 blue.
			public void onPageSelected(int page) {
				for (int i = 0; i < guiddImgs.length; i++) {
					guiddImgs[page].setBackgroundResource(R.drawable.blue_count_circle_shape);
					if (page != i) {
						guiddImgs[i].setBackgroundResource(R.drawable.gray_count_circle_shape);
					}
				}
			}
		});
		
		dataGroupAddComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddComment();
			}
		});
	}
	
	protected void AddComment() {
		// Any open dialog is cancelled first so only one compose dialog is held at a time.
		closeSendMessageDialog();
		// The dialog receives getHandler() as its response handler, so a posted review makes this
		// fragment reload its review list.
		sendMessageDialog = new ForumExpertSendMessageDialog(getActivity(), "",
				groupListData.getGroupId(), getHandler(), "addGroupReview");
		sendMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sendMessageDialog.show();
	}
	
	private void closeSendMessageDialog() {
		if (sendMessageDialog != null) {
			sendMessageDialog.cancel();
			sendMessageDialog = null;
		}
	}
	
	/**
	 * Fills the header straight from the passed entry, without a request; an empty introduction
	 * shows the placeholder text "暂无简介".
	 */
	private void setGroupData() {
		dataGroupName.setText(groupListData.getGroupName());
		imageLoader.displayImage(groupListData.getImagePath(),
				dataGroupIcon, forum_group_options);
		dataGroupPeopleCount.setText(groupListData.getUserNumber()+"");
		dataGroupTopicCount.setText(groupListData.getTopicNumber()+"");
		if (TextUtils.isEmpty(groupListData.getIntroduction()))
			expertgroupInfoTv.setText("暂无简介");
		else
			expertgroupInfoTv.setText(groupListData.getIntroduction());
	}
	
	/**
	 * Called only after createInfoModel has been parsed; getHasUp() equal to "1" shows "已点赞", any
	 * other value shows "点赞".
	 */
	protected void setCreateInfoData() {
		imageLoader.displayImage(createInfoModel.getImagePath(),
				createExpertIcon, forum_doctor_options);
		createExpertName.setText(createInfoModel.getFullName());
		createrUpTv.setText(createInfoModel.getUpCount()+"");
		if (createInfoModel.getHasUp().equals("1")) {
			forum_expert_publicgroup_zan.setText("已点赞");
		}else
			forum_expert_publicgroup_zan.setText("点赞");
	}
	
	private void initGroupMembers() {
		// Rounds up so a partial page still gets its own grid: 17 members give ceil(17 / 8.0) = 3
		// pages, and 0 members give 0 pages and an empty pager.
		PageCount = (int) Math.ceil(mGroupMembersModel.getData().size() / 8.0f);
		guiddImgs = new ImageView[PageCount];
		gridViewsArray = new ArrayList<GridView>();
		// A non-null grid means this has run before, so the old dots are cleared before new ones
		// are added.
		if (groupMembersGridView != null) {
			groupMembersGuide.removeAllViews();
		}
		// Each page gets its own GridView, and its adapter receives the whole member list with the
		// page index i.
		for (int i = 0; i < PageCount; i++) {
			groupMembersGridView = new GridView(getActivity());
			groupMembersGridView.setAdapter(new ForumExpertGroupItemAdapter(
					getActivity(), mGroupMembersModel.getData(), i));// 绑定适配器
			groupMembersGridView.setNumColumns(4);
			groupMembersGridView.setHorizontalSpacing(2);
			groupMembersGridView.setVerticalSpacing(2);
			groupMembersGridView.setSelector(R.color.transparent);
			// The listener gets the page index so it can turn a cell position into a position in
			// the full list.
			groupMembersGridView
					.setOnItemClickListener(new MembersGridListener(i, mGroupMembersModel.getData()));
			gridViewsArray.add(groupMembersGridView);
			ImageView imageView = new ImageView(getActivity());
			// 15 by 15 in pixels, with 2 pixels of margin on each side.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					15, 15);
			param.setMargins(2, 0, 2, 0);
			param.gravity = Gravity.CENTER;
			imageView.setLayoutParams(param);
			guiddImgs[i] = imageView;
			// The first page starts selected, matching the ViewPager's initial page 0.
			if (i == 0) {
				guiddImgs[i]
						.setBackgroundResource(R.drawable.blue_count_circle_shape);
			} else {
				guiddImgs[i]
						.setBackgroundResource(R.drawable.gray_count_circle_shape);
			}
			groupMembersGuide.addView(guiddImgs[i]);
		}
		// The pager adapter receives the grids in page order, so pager page i is
		// gridViewsArray.get(i).
		groupViewPagerAdapter = new ForumGroupViewPagerAdapter(getActivity(), gridViewsArray);
		groupMembers.setAdapter(groupViewPagerAdapter);
	}
	
	/**
	 * Maps a tap inside one page's grid back to an index in the full member list.
	 */
	class MembersGridListener implements AdapterView.OnItemClickListener {
		ArrayList<ForumCircleExpertListEntity> membersList;
		int index;
			public MembersGridListener(int index,ArrayList<ForumCircleExpertListEntity> membersList) {
				this.index = index;
				this.membersList = membersList;			
		}
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Eight members per page: a tap on cell 3 of page index 1 gives 1 * 8 + 3 = 11.
			int position = index * 8 + arg2;
			
		}
	}
	
	private void initCommentDatas() {
		// The total comes from the server and can be larger than the reviews that arrived; it is
		// capped to three rows here.
		Long length = mGroupReviewListModel.getTotal();
		// More than three reviews shows the "more" link, which opens the full list; a total of 5
		// draws three rows and shows the link.
		if (length > 3) {
			length = 3L;
			commentMoreTv.setVisibility(View.VISIBLE);
		}else
			commentMoreTv.setVisibility(View.GONE);
		// Clears the rows from an earlier load, such as the reload after a new review is posted.
		if (commentLayout.getChildCount()>0) {
			commentLayout.removeAllViews();
		}
		// The empty hint is shown when there is no model, no data list, or a total of zero.
		if (mGroupReviewListModel != null && mGroupReviewListModel.getData() != null 
				&& mGroupReviewListModel.getTotal() != 0) {
			commentHint.setVisibility(View.GONE);
		}else {
			commentHint.setVisibility(View.VISIBLE);
		}
		// Reads reviews 0 to length-1 from the reversed list built in loadGroupReviewList.
		for (int i = 0; i < length; i++) {
			View commentView = mInflater.inflate(R.layout.forum_expertgroup_newlist_adapter, null);
			ForumGroupReviewListChild mChild = mGroupReviewListModel.getData().get(i);
			
			ImageView userIcon = (ImageView) commentView.findViewById(R.id.forum_expertgroup_newlist_icon);
			TextView userName = (TextView) commentView.findViewById(R.id.forum_expertgroup_newlist_name_tv);
			TextView itemDate = (TextView) commentView.findViewById(R.id.forum_expertgroup_newlist_date_tv);
			TextView userContentTV = (TextView) commentView.findViewById(R.id.forum_expertgroup_newlist_info_tv);
			TextView itemUpCount = (TextView) commentView.findViewById(R.id.forum_expertgroup_newlist_zan_count);
			TextView itemComments = (TextView) commentView.findViewById(R.id.forum_expertgroup_newlist_comment_count);
			View commenLayout = commentView.findViewById(R.id.forum_expertgroup_newlist_layout);
			commenLayout.setVisibility(View.GONE);
			
			String tempStr = mChild.getFullname();
			// When Utils.isMobile accepts the name, the middle is masked: "12345678901" keeps
			// characters 0–2 and 7–10 and becomes "123****8901".
			if (Utils.isMobile(tempStr)) {
				tempStr = tempStr.substring(0, 3)+"****"+tempStr.substring(7, 11);
			}
			userName.setText(tempStr);
			imageLoader.displayImage(mChild.getImagepath(), userIcon, forum_toplist_options);
			userContentTV.setText(mChild.getContent());
			
			itemUpCount.setText(mChild.getUpCount()+"");
			itemComments.setText(mChild.getDownCount()+"");
			String dateString = mChild.getCreateTime();
			itemDate.setText(CommunityUtil.ChangeDate(dateString));
			// Each row's listener keeps its row index and review.
			commentView.setOnClickListener(new UserCommentListener(i, mChild));
			commentLayout.addView(commentView);
		}
	}
	
	/**
	 * Holds the row index and review behind a tapped review row; a tap runs onClick with no
	 * further action.
	 */
	class UserCommentListener implements View.OnClickListener{
		ForumGroupReviewListChild mChild;
		int index;
		public UserCommentListener(int index,ForumGroupReviewListChild mChild) {
			this.mChild = mChild;
			this.index = index;
		}
		@Override
		public void onClick(View arg0) {
			
		}
		
	}
	
	/**
	 * Sends the like or unlike request built in InitData and opens its own dialog, since it is not
	 * one of the three counted loads.
	 */
	protected void LoadUpDoctor(final RequestParams params, final String hasUpStr) {
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, params,
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						if (response != null) {
							if (response.flag != 0) {
								Toast.makeText(getActivity(), response.errorInfo,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), response.mainData,
										Toast.LENGTH_SHORT).show();
								// The new state is stored only on flag 0, so a failed request
								// leaves the button text and the next toggle direction as they
								// were.
								createInfoModel.setHasUp(hasUpStr);
								if (createInfoModel.getHasUp().equals("1")) {
									forum_expert_publicgroup_zan.setText("已点赞");
								}else
									forum_expert_publicgroup_zan.setText("点赞");
							}
						}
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
	 * flag true opens and closes its own dialog; flag false leaves that to the shared dialog and
	 * the handler count.
	 */
	private void LoadCreatepersonal(String createUid,final boolean flag) {
		RequestParams params = null;
		if (flag) {
			showProgressDialog();			
		}
		params = RequestParamsHelper.getForumExpertInfor(createUid);
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, params,
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response != null) {
							if (response.flag != 0) {
								Toast.makeText(getActivity(), response.errorInfo,
										Toast.LENGTH_SHORT).show();
							} else {
								Gson gson = new Gson();
								// The parsed creator becomes the state the like button reads, then
								// the creator block is filled.
								createInfoModel = gson.fromJson(response.mainData,ForumExpertActivityEntry.class);
								setCreateInfoData();
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgress(flag);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgress(flag);
					}

				});
	}
	
	/**
	 * 获取圈子内的专家成员列表
	 */
	private void LoadGroupMembers(final boolean flag) {
		RequestParams params = null;
		String searchKey = null;
		String searchType = null;		
		String platformId = null;
		// Both this and the review request read the group id from the same entry, so both depend
		// on groupListData being set first.
		Long groupId = groupListData.getGroupId();		
		String orderBy = null;
		Long startIndex = (long) 0;
		// Asks for one batch of up to 100 members starting at 0; no more pages are requested.
		Long length  = (long) 100;
		if (flag) {
			showProgressDialog();			
		}
		params = RequestParamsHelper.getForumExpertListData(orderBy, searchType,
				searchKey, groupId,
				platformId, startIndex, length);
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, params,
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE) {
								Log.v("return", "null");
							}							
						} else {
							// An empty string or "[]" counts as no data and goes to the toast
							// branch with the server's errorInfo.
							if (response.flag == 0 && !response.mainData.equals("")
									&& !response.mainData.equals("[]")) {
								mGroupMembersModel = new ForumCircleExpertEntity();
								Gson gson = new Gson();									
								// The parsed model replaces the empty one made just before;
								// initGroupMembers then rebuilds the pages from its list.
								mGroupMembersModel = gson.fromJson(response.mainData,ForumCircleExpertEntity.class);
								initGroupMembers();									
							}else{
								if (Constant.DEBUG_MODE) {
									Log.v("json-error", response.flag+"------"+response.errorInfo);
								}
								Toast.makeText(getActivity(), response.errorInfo,Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgress(flag);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgress(flag);
					}

				});
	}
	
	
	/**
	 * Called with false from LoadData and with true after a review is posted, so each path handles
	 * the progress dialog differently.
	 */
	private void loadGroupReviewList(final boolean flag) {
		if (flag) {
			showProgressDialog();
		}
		String platformId = "";
		Long groupId = groupListData.getGroupId();
		String topicId = null;
		// Asks for the first 100 reviews at offset 0, ordered by the "1" criterion.
		String orderBy = "1";
		Long startIndex = (long) 0;
		Long length = (long) 100;// 默认取第一页
		
		RequestParams params = RequestParamsHelper.getGroupReviewList(
				platformId, groupId, orderBy, topicId, startIndex, length);
		mAsyncHttpClient.post(getActivity(),
				NetLayerConfigParams.BASE_URL, null, params,
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE) {
								Log.v("return", "null");
							}
						} else {
							if (response.flag == 0 && !response.mainData.equals("")
									&& !response.mainData.equals("[]")) {
								if (Constant.DEBUG_MODE) {
									Log.v("http_success", response.mainData);
								}
								mGroupReviewListModel = new ForumGroupReviewListModel();
								Gson gson = new Gson();
								ForumGroupReviewListModel mModel = new ForumGroupReviewListModel();
								mModel = gson.fromJson(response.mainData,ForumGroupReviewListModel.class);
								
								// The list is copied in reverse order, so [a, b, c] becomes [c, b,
								// a], and the first three shown are the last three the server
								// sent.
								int size = mModel.getData().size();
								ArrayList<ForumGroupReviewListChild> data = new ArrayList<ForumGroupReviewListChild>();
								for (int i = 0; i < size; i++) {
									data.add(mModel.getData().get(size-i-1));
								}
								
								// The server total is kept as is; initCommentDatas uses it to
								// decide the row count and the "more" link.
								mGroupReviewListModel.setTotal(mModel.getTotal());
								mGroupReviewListModel.setData(data);
								initCommentDatas();
							}else{
								if (Constant.DEBUG_MODE) {
									Log.v("json-error", response.flag+"------"+response.errorInfo);
								}
								Toast.makeText(getActivity(), response.errorInfo, Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgress(flag);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgress(flag);
					}

				});
	}
	
	/**
	 * true closes the dialog at once; false sends message 1 so the handler counts this result
	 * toward the three first loads.
	 */
	protected void hideProgress(boolean flag) {
		if (flag) {
			hideProgressDialog();
		} else {
			// Every callback path of the three first loads calls this exactly once, whether it
			// succeeds or fails, so the count reaches three even when some fail.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Message 1 adds one to msgSize and hides the dialog when the third arrives; any other code
	 * hides it at once.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				msgSize++;
				// The check is == 3, so counts past three after a later reload do not hide the
				// dialog again.
				if (msgSize == 3) {
					hideProgressDialog();
				}
				break;

			default:
				hideProgressDialog();
				break;
			}

		};
	};
	
	/**
	 * Builds the handler given to the compose dialog; its callbacks close the progress dialog
	 * through hideProgress(true).
	 */
	private BaseHttpResponseHandler getHandler() {
		BaseHttpResponseHandler retHandler = new BaseHttpResponseHandler(
				ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				hideProgress(true);
				if (response == null) {
					if (Constant.DEBUG_MODE) {
						Log.v("return", "null");
					}
				} else {
					if (response.flag == 0 && !response.mainData.equals("")
							&& !response.mainData.equals("[]")) {
						if (Constant.DEBUG_MODE) {
							Log.v("http_success", response.mainData);
						}
						// A successful post reloads the reviews with flag true, so the reload
						// shows its own dialog and redraws the review rows.
						loadGroupReviewList(true);
						Toast.makeText(getActivity(), response.mainData, Toast.LENGTH_SHORT).show();
					}else
						Toast.makeText(getActivity(), response.errorInfo, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				hideProgress(true);
			}

			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				hideProgress(true);
			}

		};
		return retHandler;
	}
}
