/*
 * Shows the detail page of an expert forum group: the group's own counts and introduction, the
 * creator's profile and medal badges, the expert members in a paged grid with dot indicators, the
 * fans in a grid, and up to three reviews. onCreateView binds the views and fills the header from
 * the argument entry. It then starts five asynchronous POSTs: two expert-profile loads, two
 * member-list loads and one review-list load. Each reply fills its own section. The Handler counts
 * the finished replies and hides the shared progress dialog once all five have reported. A review
 * posted through the send-message dialog triggers a fresh review load that manages its own
 * progress dialog.
 */
package com.rendatia.pathfinder.fragments.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.forum.ForumMedalDetailActivity;
import com.rendatia.pathfinder.activity.forum.ForumUserReviewListActivity;
import com.rendatia.pathfinder.adapter.forum.ForumGroupDataExpertMembersAdapter;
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
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.forum.ForumExpertSendMessageDialog;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ForumExpertGroupDataFragment extends BaseFragment implements
		OnClickListener {
	private LayoutInflater mInflater;
	private ImageView dataGroupIcon;
	private TextView dataGroupName;
	private TextView dataGroupPeopleCount;
	private TextView dataGroupExpertCount;
	private TextView dataGroupTopicCount;
	private TextView dataGroupAddComment;
	private TextView commentMoreTv;
	private TextView expertgroupInfoTv;
	private ForumExpertSendMessageDialog sendMessageDialog;
	private ForumGroupListEntry groupListData;
	private ViewPager expertMembers;
	/**
	 * One dot per expert page, built in initExpermembers. The page-change listener recolours them,
	 * so it depends on this array being rebuilt whenever the pager adapter is.
	 */
	private ImageView[] guiddImgs;
	/**
	 * Number of expert pages, derived from the expert list size in initExpermembers.
	 */
	private int PageCount;
	private ForumGroupViewPagerAdapter groupViewPagerAdapter;
	private GridView expertMembersItem;
	private LinearLayout expertMembersGuide;
	private GridView fansMemebersList;
	/**
	 * Expert list that backs every page's grid adapter. Each adapter gets the whole list plus its
	 * page index.
	 */
	private ArrayList<ForumCircleExpertListEntity> expertMembersDatas;
	private ArrayList<ForumCircleExpertListEntity> fansMembersDatas;
	private ForumGroupDataFansMembersAdapter mFansMembersAdapter;
	private LinearLayout fieldLayout;
	/**
	 * The three field labels, filled in order from the creator's comma-separated field string.
	 */
	private TextView[] expertFieldTvs;
	/**
	 * Creator profile parsed from an expert-info reply. setCreateInfoData reads it, so it must be
	 * assigned before that call.
	 */
	private ForumExpertActivityEntry createInfoModel;
	private ImageView expertIcon;
	private TextView expertName;
	private TextView expertLevel;
	private LinearLayout expertiseLayout;
	/**
	 * Last parsed review list. It is replaced as a whole on each successful review load.
	 */
	private ForumGroupReviewListModel mExpertiseDatasModel;
	private TextView expertiseHint;
	private TextView fansHint;
	private LinearLayout expertUp;
	/**
	 * Background colours paired by index with expertFieldTvs. Field i uses colour i, so both
	 * arrays must keep the same length.
	 */
	private int[] expertFieldBgColors = { R.color.orange_field_1,
			R.color.red_field_2, R.color.purple_field_3 };
	private RelativeLayout doctorLevelRela;
	private RelativeLayout hospitalLevelRela;
	private RelativeLayout templateNumRela;
	private RelativeLayout fansNumRela;
	private RelativeLayout articleNumRela;
	private TextView doctorLevelTv;
	private TextView hospitalLevelTv;
	private TextView templateNumTv;
	private TextView fansNumTv;
	private TextView articleNumTv;
	/**
	 * Image options for expert avatars, regular users and top-list images. They differ only in
	 * their placeholder drawable.
	 */
	protected DisplayImageOptions forum_doctor_options;
	protected DisplayImageOptions forum_toplist_options;
	protected DisplayImageOptions forum_user_options;

	// 多线程控制
	int msgSize = 0;
	/**
	 * Counts completion messages from the five requests LoadData starts with flag false. Each
	 * request, whether it succeeds or fails, posts one message with what 1 through hideProgress.
	 * The count is reset to zero in LoadData, so a reload starts a fresh count.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				msgSize++;
				// Five is the number of requests LoadData issues: two profile loads, two member
				// loads and one review load. Adding or removing a startup request means changing
				// this number, or the dialog would close early or never close.
				if (msgSize == 5) {
					hideProgressDialog();
				}
				break;
			// Any other message type closes the dialog at once, without waiting for the count.
			default:
				hideProgressDialog();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects the arguments bundle to carry the group entry under this key. A missing entry is
		// replaced by an empty one so the getters used later have an object to call on.
		groupListData = (ForumGroupListEntry) getArguments().getSerializable(
				"FORUM_GROUPLISTBYTYPE_DATA");
		if (groupListData == null) {
			groupListData = new ForumGroupListEntry();
		}
		// Decode options shared by the three image option sets below. RGB_565 stores two bytes per
		// pixel instead of four, and purgeable input lets the decoder release bitmap memory.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// All three sets skip the memory cache, cache on disk, wait 200 ms before loading and
		// round corners with a radius of 60.
		forum_doctor_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_doctor_default)
				.showImageForEmptyUri(R.drawable.forum_doctor_default)
				.showImageOnFail(R.drawable.forum_doctor_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(60)).build();
		forum_user_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_user_default)
				.showImageForEmptyUri(R.drawable.forum_user_default)
				.showImageOnFail(R.drawable.forum_user_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(60)).build();
		forum_toplist_options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.forum_topiclist_default)
				.showImageForEmptyUri(R.drawable.forum_topiclist_default)
				.showImageOnFail(R.drawable.forum_topiclist_default)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
				.delayBeforeLoading(200).decodingOptions(opt).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(60)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for initExpertiseDatas, which inflates one row per review after the reply arrives.
		mInflater = inflater;
		View view = inflater.inflate(
				R.layout.forum_expertgroup_data_fragment, container, false);
		// title
		dataGroupIcon = (ImageView) view
				.findViewById(R.id.forum_expertgroup_data_groupIcon);
		dataGroupName = (TextView) view
				.findViewById(R.id.forum_expertgroup_data_groupName);
		dataGroupPeopleCount = (TextView) view
				.findViewById(R.id.forum_expertgroup_data_peopleCount);
		dataGroupExpertCount = (TextView) view
				.findViewById(R.id.forum_expertgroup_data_expertCount);
		dataGroupTopicCount = (TextView) view
				.findViewById(R.id.forum_expertgroup_data_topicCount);
		dataGroupAddComment = (TextView) view
				.findViewById(R.id.forum_expert_publicgroup_addComment);
		doctorLevelRela = (RelativeLayout) view
				.findViewById(R.id.doctor_level_rela);
		hospitalLevelRela = (RelativeLayout) view
				.findViewById(R.id.hospital_level_rela);
		templateNumRela = (RelativeLayout) view
				.findViewById(R.id.template_num_rela);
		fansNumRela = (RelativeLayout) view.findViewById(R.id.fans_num_rela);
		articleNumRela = (RelativeLayout) view
				.findViewById(R.id.article_num_rela);
		// All five medal boxes share this fragment's onClick, which opens the medal detail screen.
		doctorLevelRela.setOnClickListener(this);
		hospitalLevelRela.setOnClickListener(this);
		templateNumRela.setOnClickListener(this);
		fansNumRela.setOnClickListener(this);
		articleNumRela.setOnClickListener(this);
		doctorLevelTv = (TextView) view.findViewById(R.id.doctor_level_tv);
		hospitalLevelTv = (TextView) view.findViewById(R.id.hospital_level_tv);
		templateNumTv = (TextView) view.findViewById(R.id.template_num_tv);
		fansNumTv = (TextView) view.findViewById(R.id.fans_num_tv);
		articleNumTv = (TextView) view.findViewById(R.id.article_num_tv);
		// data
		fieldLayout = (LinearLayout) view
				.findViewById(R.id.forum_expertgroup_field_Layout);
		expertIcon = (ImageView) view
				.findViewById(R.id.forum_expertgroup_expertIcon);
		expertName = (TextView) view
				.findViewById(R.id.forum_expertgroup_expertName);
		expertLevel = (TextView) view
				.findViewById(R.id.forum_expertgroup_expertLevel);
		expertUp = (LinearLayout) view
				.findViewById(R.id.forum_expertgroup_expertUp_layout);
		expertgroupInfoTv = (TextView) view
				.findViewById(R.id.forum_expertgroup_groupInfo_tv);
		expertMembers = (ViewPager) view
				.findViewById(R.id.forum_main_expertgroup_data_expertMembers);
		expertMembersGuide = (LinearLayout) view
				.findViewById(R.id.forum_main_expertgroup_data_expertMembers_guide);
		fansMemebersList = (GridView) view
				.findViewById(R.id.forum_main_expertgroup_data_fansMembers_gridview);
		mFansMembersAdapter = new ForumGroupDataFansMembersAdapter(
				getActivity());
		fansMemebersList.setAdapter(mFansMembersAdapter);
		expertiseLayout = (LinearLayout) view
				.findViewById(R.id.forum_expertgroup_data_expertise_layout);
		expertiseHint = (TextView) view
				.findViewById(R.id.forum_expertgroup_data_expertise_hint);
		fansHint = (TextView) view
				.findViewById(R.id.forum_expertgroup_data_fansMembers_hint);
		commentMoreTv = (TextView) view
				.findViewById(R.id.forum_expertpublicgroup_data_comment_more_tv);
		// Hidden until a review reply reports more than three usable reviews.
		commentMoreTv.setVisibility(View.GONE);

		// Looks up the three field TextViews by id in the same order as expertFieldBgColors.
		int[] expertFieldId = { R.id.forum_expertgroup_field_1,
				R.id.forum_expertgroup_field_2, R.id.forum_expertgroup_field_3 };
		expertFieldTvs = new TextView[expertFieldId.length];
		for (int i = 0; i < expertFieldId.length; i++) {
			expertFieldTvs[i] = (TextView) view.findViewById(expertFieldId[i]);
		}
		// Every view is bound before the requests start because their callbacks write straight
		// into these views. The header needs no network, so it is filled first. InitData only
		// attaches listeners, so running it after the requests are sent is fine while replies
		// arrive asynchronously.
		setData();
		LoadData();

		InitData();
		// 根视图获取焦点
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		return view;
	}

	/**
	 * 获取数据
	 */
	private void LoadData() {
		// Resets the completion count before the five requests whose replies it tallies.
		msgSize = 0;
		showProgressDialog();
		// Loads the group creator's profile, then the signed-in account's profile. The reply
		// handler decides what each one updates by comparing the requested id with the account.
		LoadCreatepersonal(groupListData.getCreateUid(), false);
		LoadCreatepersonal(GlobalParams.getInstance().getUser().getAccount(),
				false);
		// Type "1" fills the fans grid and type "2" fills the expert pager; see LoadGroupMembers.
		LoadGroupMembers("1", false);
		LoadGroupMembers("2", false);
		loadGroupReviewList(false);
	}

	/** 设置title数据 */
	private void setData() {
		// Uses only data already in the group entry. Numeric counts are turned into text by
		// concatenating an empty string.
		imageLoader.displayImage(groupListData.getImagePath(), dataGroupIcon,
				forum_group_options);
		dataGroupName.setText(groupListData.getGroupName());
		dataGroupPeopleCount.setText(groupListData.getUserNumber() + "");
		dataGroupExpertCount.setText(groupListData.getExpertNumber() + "");
		dataGroupTopicCount.setText(groupListData.getTopicNumber() + "");
		// A null or empty introduction shows a fixed placeholder text instead.
		if (TextUtils.isEmpty(groupListData.getIntroduction())) {
			expertgroupInfoTv.setText("暂无简介");
		} else {
			expertgroupInfoTv.setText(groupListData.getIntroduction());
		}
	}

	/** 操作 */
	private void InitData() {
		// The full review list screen receives the same group entry under the same key this
		// fragment was given.
		commentMoreTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						ForumUserReviewListActivity.class);
				intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA",
						groupListData);
				startActivity(intent);
			}
		});
		// Highlights the dot for the selected page and greys every other dot. guiddImgs must match
		// the pager's page count, or indexing by page fails.
		expertMembers
				.setOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageSelected(int page) {
						for (int i = 0; i < guiddImgs.length; i++) {
							guiddImgs[page]
									.setBackgroundResource(R.drawable.blue_count_circle_shape);
							if (page != i) {
								guiddImgs[i]
										.setBackgroundResource(R.drawable.gray_count_circle_shape);
							}
						}
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
		dataGroupAddComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AddComment();
			}
		});
	}

	/** 添加评论 */
	protected void AddComment() {
		// Any dialog still open is cancelled first, so at most one send-message dialog exists at a
		// time.
		closeSendMessageDialog();
		// The dialog sends for this group with the action name "addGroupReview" and reports its
		// reply to the handler from getHandler.
		sendMessageDialog = new ForumExpertSendMessageDialog(getActivity(),
				"", groupListData.getGroupId(), getHandler(), "addGroupReview");
		sendMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sendMessageDialog.show();
	}

	/** 关闭message部分 */
	private void closeSendMessageDialog() {
		if (sendMessageDialog != null) {
			sendMessageDialog.cancel();
			sendMessageDialog = null;
		}
	}

	/**
	 * Fills the creator card from createInfoModel: the avatar, name and title, then each medal
	 * badge whose value is present and non-zero, then up to three field labels.
	 */
	protected void setCreateInfoData() {
		imageLoader.displayImage(createInfoModel.getImagePath(), expertIcon,
				forum_doctor_options);
		expertName.setText(createInfoModel.getFullName());
		expertLevel.setText(createInfoModel.getTitle());
		// Without a medal list, the five badge boxes keep whatever visibility the layout gave
		// them.
		if (createInfoModel.getMedalList() != null) {
			// 认证标识
			if (!TextUtils.isEmpty(createInfoModel.getMedalList().getTitle())) {
				doctorLevelRela.setVisibility(View.VISIBLE);
				// Each known title text picks its own badge background, from doctor_level_5 down
				// to doctor_level_1. Any other non-empty title gets doctor_level_0. The title text
				// itself is shown in every case.
				if (createInfoModel.getMedalList().getTitle()
						.equals("政府特殊津贴专家")) {
					doctorLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.doctor_level_5));
				} else if (createInfoModel.getMedalList().getTitle()
						.equals("主任医师")) {
					doctorLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.doctor_level_4));
				} else if (createInfoModel.getMedalList().getTitle()
						.equals("副主任医师")) {
					doctorLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.doctor_level_3));
				} else if (createInfoModel.getMedalList().getTitle()
						.equals("主治医师")) {
					doctorLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.doctor_level_2));
				} else if (createInfoModel.getMedalList().getTitle()
						.equals("住院医师")) {
					doctorLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.doctor_level_1));
				} else {
					doctorLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.doctor_level_0));
				}
				doctorLevelTv.setText(createInfoModel.getMedalList().getTitle());
			} else {
				doctorLevelRela.setVisibility(View.GONE);
			}

			// 医院等级
			if (!TextUtils.isEmpty(createInfoModel.getMedalList()
					.getHospitalGrade())) {
				hospitalLevelRela.setVisibility(View.VISIBLE);
				String hospitalString = createInfoModel.getMedalList()
						.getHospitalGrade();
				// Grades ending in 甲, 乙 or 丙 map to hospital_level_3, _2 and _1. A grade outside
				// these nine leaves the box's current background unchanged.
				if (hospitalString.equals("三甲") || hospitalString.equals("二甲")
						|| hospitalString.equals("一甲")) {
					hospitalLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.hospital_level_3));
				} else if (hospitalString.equals("三乙")
						|| hospitalString.equals("二乙")
						|| hospitalString.equals("一乙")) {
					hospitalLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.hospital_level_2));
				} else if (hospitalString.equals("三丙")
						|| hospitalString.equals("二丙")
						|| hospitalString.equals("一丙")) {
					hospitalLevelRela.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.hospital_level_1));
				}
				// Only the first character of the grade is shown. For example, "三甲" becomes "三".
				hospitalLevelTv.setText(createInfoModel.getMedalList()
						.getHospitalGrade().substring(0, 1));
			} else {
				hospitalLevelRela.setVisibility(View.GONE);
			}

			// 模板量
			if (createInfoModel.getMedalList().getTemplateAmount() != null) {
				if (createInfoModel.getMedalList().getTemplateAmount() != 0) {
					templateNumRela.setVisibility(View.VISIBLE);
					templateNumTv.setText(""
							+ createInfoModel.getMedalList()
									.getTemplateAmount());
				} else {
					templateNumRela.setVisibility(View.GONE);
				}
			} else {
				templateNumRela.setVisibility(View.GONE);
			}

			// 粉丝数
			if (createInfoModel.getMedalList().getFansNumber() == null) {
				fansNumRela.setVisibility(View.GONE);
			} else if (createInfoModel.getMedalList().getFansNumber() != 0) {
				fansNumRela.setVisibility(View.VISIBLE);
				fansNumTv.setText(""
						+ createInfoModel.getMedalList().getFansNumber());
			} else {
				fansNumRela.setVisibility(View.GONE);
			}

			// 文章量
			if (createInfoModel.getMedalList().getArticleAmount() == null) {
				articleNumRela.setVisibility(View.GONE);
			} else if (createInfoModel.getMedalList().getArticleAmount() != 0) {
				articleNumRela.setVisibility(View.VISIBLE);
				articleNumTv.setText(""
						+ createInfoModel.getMedalList().getArticleAmount());
			} else {
				articleNumRela.setVisibility(View.GONE);
			}
		}

		// Fields are comma-separated. With "a,b,c,d" only a, b and c are shown. With "a" only the
		// first label is set, and the other two keep their layout text. An empty string hides the
		// whole row.
		String fieldStr = createInfoModel.getField();
		if (!TextUtils.isEmpty(fieldStr)) {
			String[] fields = fieldStr.split(",");
			for (int i = 0; i < fields.length && i < expertFieldTvs.length; i++) {
				expertFieldTvs[i].setText(fields[i]);
				expertFieldTvs[i].setBackgroundColor(getResources().getColor(
						expertFieldBgColors[i]));
			}
		} else {
			fieldLayout.setVisibility(View.GONE);
		}
	}

	/** 初始化专家信息 */
	List<GridView> gridViewsArray;

	/**
	 * Rebuilds the expert pager from expertMembersDatas, with one GridView page per group of
	 * experts and one dot per page. It then installs a new pager adapter over the new pages.
	 */
	private void initExpermembers() {
		// Float division rounds up partial pages. For example, 7 experts give ceil(1.17) = 2
		// pages, and 0 experts give 0 pages with no dots.
		PageCount = (int) Math.ceil(expertMembersDatas.size() / 6f);
		guiddImgs = new ImageView[PageCount];
		gridViewsArray = new ArrayList<GridView>();
		// A non-null grid means an earlier call already added dots, so those are removed before
		// new ones are added.
		if (expertMembersItem != null) {
			expertMembersGuide.removeAllViews();
		}
		// Each page's adapter receives the full list and its page index i. The grid lays the page
		// out in three columns.
		for (int i = 0; i < PageCount; i++) {
			expertMembersItem = new GridView(getActivity());
			expertMembersItem
					.setAdapter(new ForumGroupDataExpertMembersAdapter(
							getActivity(), expertMembersDatas, i));
			expertMembersItem.setNumColumns(3);
			expertMembersItem.setHorizontalSpacing(2);
			expertMembersItem.setVerticalSpacing(2);
			expertMembersItem.setOnItemClickListener(new GridListener(i));
			gridViewsArray.add(expertMembersItem);
			ImageView imageView = new ImageView(getActivity());// 创建一个ImageView
			// Dots are 15 by 15 pixels with 2 pixels of horizontal margin each.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(15,
					15);
			param.setMargins(2, 0, 2, 0);
			param.gravity = Gravity.CENTER;
			imageView.setLayoutParams(param);
			guiddImgs[i] = imageView; // 将创建的ImageView实例对象放到guiddImgs里
			// The first page starts selected, matching the pager's initial position.
			if (i == 0) {
				guiddImgs[i]
						.setBackgroundResource(R.drawable.blue_count_circle_shape);
			} else {
				guiddImgs[i]
						.setBackgroundResource(R.drawable.gray_count_circle_shape);
			}
			expertMembersGuide.addView(guiddImgs[i]);
		}
		groupViewPagerAdapter = new ForumGroupViewPagerAdapter(getActivity(),
				gridViewsArray);
		expertMembers.setAdapter(groupViewPagerAdapter);

	}

	/**
	 * Item listener for one expert page that records its page index. Its click callback has no
	 * body, so tapping an expert cell has no effect.
	 */
	class GridListener implements OnItemClickListener {
		int index;

		public GridListener(int index) {
			this.index = index;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		}
	}

	/** 初始化评论 */
	private void initExpertiseDatas() {
		// The row count comes from the reported total, limited to the size of the data list.
		Long size = mExpertiseDatasModel.getTotal();
		if (size > mExpertiseDatasModel.getData().size()) {
			size = (long) mExpertiseDatasModel.getData().size();
		}
		// At most three reviews are shown, and the "more" link appears only when there are more.
		// For example, total 5 with 100 items gives 3 rows and the link. Total 2 with 2 items
		// gives 2 rows and no link.
		if (size > 3) {
			size = 3L;
			commentMoreTv.setVisibility(View.VISIBLE);
		} else {
			commentMoreTv.setVisibility(View.GONE);
		}
		if (mExpertiseDatasModel == null || size == 0) {
			expertiseHint.setVisibility(View.VISIBLE);
		} else {
			expertiseHint.setVisibility(View.GONE);
		}

		// expertiseLayout is cleared first, so each call replaces the rows already shown.
		expertiseLayout.removeAllViews();
		// Reads items 0 to size-1 from the data list. The clamp above keeps size within that
		// list's length.
		for (int i = 0; i < size; i++) {
			View expertiseView = mInflater.inflate(
					R.layout.forum_groupdata_expertise_item, null);
			ForumGroupReviewListChild itemChild = mExpertiseDatasModel.getData()
					.get(i);

			ImageView commentItemIcon = (ImageView) expertiseView
					.findViewById(R.id.forum_datagroup_expert_icon);
			TextView commentItem_expertName = (TextView) expertiseView
					.findViewById(R.id.forum_datagroup_expert_name);
			TextView commentItemp_expertLlevel = (TextView) expertiseView
					.findViewById(R.id.forum_datagroup_expert_level);
			TextView commentItem_expertIntroduce = (TextView) expertiseView
					.findViewById(R.id.forum_datagroup_expert_introduce);
			TextView commentItem_expertPeople_count = (TextView) expertiseView
					.findViewById(R.id.forum_datagroup_expert_people_count);
			TextView commentItem_expertUp_count = (TextView) expertiseView
					.findViewById(R.id.forum_datagroup_expert_zan_count);

			// The extra block in the row layout is hidden for group reviews, and the level text is
			// cleared below.
			expertiseView.findViewById(R.id.forum_datagroup_expert_layout)
					.setVisibility(View.GONE);

			imageLoader.displayImage(itemChild.getImagepath(), commentItemIcon,
					forum_doctor_options);
			String usernameStr = itemChild.getFullname();
			// A name that passes the mobile-number check is masked to keep its first three and
			// last four digits. For example, "12345678901" becomes "123****8901". The substring
			// indices assume the 11-character form.
			if (Utils.isMobile(usernameStr)) {
				usernameStr = usernameStr.substring(0, 3) + "****"
						+ usernameStr.substring(7, 11);

			}
			commentItem_expertName.setText(usernameStr);
			commentItemp_expertLlevel.setText("");
			commentItem_expertIntroduce.setText(itemChild.getContent());
			// The row's people-count field shows the review's down count, and the next field shows
			// its up count.
			commentItem_expertPeople_count.setText(itemChild.getDownCount()
					+ "");
			commentItem_expertUp_count.setText(itemChild.getUpCount() + "");
			expertiseLayout.addView(expertiseView);
		}

	}

	/** 加载专家信息 */
	private void LoadCreatepersonal(String createUid, final boolean flag) {
		// With flag true this call owns its progress dialog. With flag false its completion is
		// counted by the Handler instead.
		if (flag) {
			showProgressDialog();
		}

		// Every callback path calls hideProgress, so the Handler's count reaches five even when
		// some requests fail.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getForumExpertInfor(createUid),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response != null) {
							// A non-zero flag means the server rejected the request, and its
							// errorInfo is shown as a toast.
							if (response.flag == 0) {
								Gson gson = new Gson();
								// The branch depends on the account, not on which of the two calls
								// made the request. When the group's creator is the signed-in
								// user, both replies land here and the creator info is also
								// filled in from them.
								if (GlobalParams.getInstance().getUser()
										.getAccount().equals(createUid)) {
									ForumExpertActivityEntry mUserEntry = gson
											.fromJson(response.mainData,
													ForumExpertActivityEntry.class);
									// Only a user type of "2" may add a review, so the add-comment
									// button is shown for that type and hidden otherwise.
									if (mUserEntry.getUserType().equals("2")) {
										dataGroupAddComment
												.setVisibility(View.VISIBLE);
									} else {
										dataGroupAddComment
												.setVisibility(View.GONE);
									}
									// The account's reply updates the creator card only when the
									// account is also the group creator.
									if (createUid.equals(groupListData.getCreateUid())) {
										createInfoModel = mUserEntry;
										setCreateInfoData();
									}

								} else {
									// A reply for any id other than the signed-in account is
									// treated as the creator's profile.
									createInfoModel = gson.fromJson(
											response.mainData,
											ForumExpertActivityEntry.class);
									setCreateInfoData();
								}
							} else {
								Toast.makeText(getActivity(),
										response.errorInfo, Toast.LENGTH_SHORT)
										.show();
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

	/** 加载成员列表 */
	private void LoadGroupMembers(String userType, final boolean flag) {
		// Requests members from index 0 with a length of 1000, sorted by order "2", with no name
		// or user filter.
		String orderBy = "2";
		String userName = null;
		Long groupId = groupListData.getGroupId();
		String userid = null;
		Long startIndex = 0l;
		Long length = 1000l;
		if (flag) {
			showProgressDialog();
		}
		mAsyncHttpClient.post(
				getActivity(),
				NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getForumExpertListData(orderBy, userType,
						userName, groupId, userid, startIndex, length),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE) {
								Log.v("return", "null");
							}
						} else {
							// An empty body or an empty JSON array is handled as a failure, and
							// errorInfo is shown even when the flag is 0.
							if (response.flag == 0
									&& !response.mainData.equals("")
									&& !response.mainData.equals("[]")) {
								Gson gson = new Gson();
								ForumCircleExpertEntity mGroupMembersModel = gson
										.fromJson(
												response.mainData,
												ForumCircleExpertEntity.class);

								// Type "2" replaces the expert list and rebuilds the pager. A
								// total of 0 gives an empty list and therefore zero pages.
								if (userType.equals("2")) {
									if (mGroupMembersModel.getTotal() > 0) {
										expertMembersDatas = mGroupMembersModel
												.getData();
									} else {
										expertMembersDatas = new ArrayList<ForumCircleExpertListEntity>();
									}
									initExpermembers();
								} else {
									// Any other type fills the fans grid. A positive total also
									// stores the same list as expertMembersDatas, but the pager is
									// not rebuilt from it.
									if (mGroupMembersModel.getTotal() > 0) {
										expertMembersDatas = mGroupMembersModel
												.getData();
										fansMembersDatas = mGroupMembersModel
												.getData();
									} else {
										fansMembersDatas = new ArrayList<ForumCircleExpertListEntity>();
									}
									// The fans hint is shown when the list is null or empty.
									mFansMembersAdapter
											.setFansDatas(fansMembersDatas);
									if (fansMembersDatas == null
											|| fansMembersDatas.size() == 0) {
										fansHint.setVisibility(View.VISIBLE);
									} else {
										fansHint.setVisibility(View.GONE);
									}
								}
							} else {
								if (Constant.DEBUG_MODE) {
									Log.v("json-error", response.flag + "------"
											+ response.errorInfo);
								}
								Toast.makeText(getActivity(),
										response.errorInfo, Toast.LENGTH_SHORT)
										.show();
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

	/** 加载评论列表 */
	private void loadGroupReviewList(final boolean flag) {
		// Requests the first 100 reviews of user type "2", sorted by order "1". Only three of them
		// are displayed.
		Long groupId = groupListData.getGroupId();
		String userId = null;
		Long startIndex = 0L;
		Long length = 100L;
		String userType = "2";
		String orderBy = "1";
		if (flag) {
			showProgressDialog();
		}

		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getGroupReviewList(userType, groupId,
						orderBy, userId, startIndex, length),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgress(flag);
						if (response == null) {
							if (Constant.DEBUG_MODE) {
								Log.v("return", "null");
							}
						} else {
							if (response.flag == 0
									&& !response.mainData.equals("")
									&& !response.mainData.equals("[]")) {
								if (Constant.DEBUG_MODE) {
									Log.v("http_success", response.mainData);
								}
								mExpertiseDatasModel = new ForumGroupReviewListModel();
								Gson gson = new Gson();
								mExpertiseDatasModel = gson.fromJson(
										response.mainData,
										ForumGroupReviewListModel.class);
								// Rebuilds the review rows from the newly parsed model.
								initExpertiseDatas();
							} else {
								if (Constant.DEBUG_MODE) {
									Log.v("json-error", response.flag + "------"
											+ response.errorInfo);
								}
								Toast.makeText(getActivity(),
										response.errorInfo, Toast.LENGTH_SHORT)
										.show();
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

	/** handler控制进度条隐藏 */
	protected void hideProgress(boolean flag) {
		// With flag true the request showed its own dialog and hides it directly. With flag false
		// it posts one counted message to the Handler.
		if (flag) {
			hideProgressDialog();
		} else {
			// A message with what 1 raises msgSize by one. Only the fifth such message closes the
			// dialog.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * Response handler for the add-review request sent by the dialog. Every path hides the dialog
	 * directly instead of counting toward the startup total.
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
						// After a successful post, the review list reloads with flag true so it
						// manages its own dialog. The server's mainData text is shown as a toast.
						loadGroupReviewList(true);
						Toast.makeText(getActivity(), response.mainData,
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(getActivity(), response.errorInfo,
								Toast.LENGTH_SHORT).show();
					}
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

	@Override
	public void onClick(View v) {
		// All five medal boxes open the same medal detail screen, and no extras are passed.
		if (v == doctorLevelRela || v == hospitalLevelRela
				|| v == templateNumRela || v == articleNumRela
				|| v == fansNumRela) {
			startActivity(new Intent(getActivity(),
					ForumMedalDetailActivity.class));
		}
	}
}
