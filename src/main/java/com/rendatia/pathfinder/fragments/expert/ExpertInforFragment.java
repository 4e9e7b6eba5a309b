/*
 * Shows one expert's profile page, keyed by the uid passed in the fragment arguments. onCreateView
 * builds the views and starts four independent POST requests: reviews, joined communities, the
 * profile itself and communities the expert created. Each success callback stores its result in a
 * field and posts an empty message to its own Handler, which fills that section and scrolls back
 * to the top; responses may arrive in any order. Follow and like state is kept per uid in the
 * "issupport" preferences, and the follow and like buttons toggle it through addAttention and
 * cancelAttention.
 */
package com.rendatia.pathfinder.fragments.expert;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.PhotoViewActivity;
import com.rendatia.pathfinder.activity.forum.ForumExpertGroupMainActivity;
import com.rendatia.pathfinder.activity.forum.ForumMedalDetailActivity;
import com.rendatia.pathfinder.activity.forum.ForumMyPageActivity;
import com.rendatia.pathfinder.adapter.forum.ForumExpertGridViewAdapter;
import com.rendatia.pathfinder.adapter.forum.ForumExpertReviewContentAdapter;
import com.rendatia.pathfinder.adapter.forum.MyGroupAdapter;
import com.rendatia.pathfinder.adapter.forum.MyGroupSelfAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumExpertActivityEntry;
import com.rendatia.pathfinder.model.forum.ForumExpertAssessEntry;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.model.forum.MyGroupEntry;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.MyGridView;
import com.rendatia.pathfinder.view.TagView;
import com.rendatia.pathfinder.view.UtilityScroViewListView;
import com.rendatia.pathfinder.view.forum.ForumExpertSendMessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpertInforFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Replaced in onCreate by the UID argument, so every request and preference key built later
	 * uses the argument value.
	 */
	private String uid = "user@mail.example";
	private UtilityScroViewListView utility;

	/**
	 * One client is shared by every request this fragment sends, including the follow, like and
	 * profile calls.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Holds the parsed profile; null until loadData succeeds, and it stays null if the response
	 * body parses to nothing, in which case initData draws nothing.
	 */
	private ForumExpertActivityEntry entry = null;

	private List<ForumExpertActivityEntry> mList;
	private List<MyGroupEntry> mGroupList = null;
	private List<ForumExpertAssessEntry> mAssessList = null;
	private List<MyGroupEntry> mMyCreatGroupList = null;
	private List<TagView.Tag> mTagList = new ArrayList<TagView.Tag>();

	private ListView myGroupListView;
	private ForumExpertReviewContentAdapter mReviewContentAdapter;
	private MyGroupSelfAdapter myGroupSelfAdapter;
	private ListView reviewList;

	private String[] fieldStr = { "擅长领域11", "擅长领域22", "擅长领域33" };
	private String[] titles = { "安全必备", "音乐", "父母学", "上班族必备", "360手机卫士", "QQ",
			"输入法", "微信", "最美应用", "AndevUI", "蘑菇街" };

	private ForumExpertGridViewAdapter mGridViewAdapter;
	
	private MyGroupAdapter myGroupAdapter;

	private DisplayImageOptions options = Utils.getDisplayImageOptions(
			R.drawable.chat_tool_mask, R.drawable.chat_tool_mask);
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The five star view ids, in display order; findViews lights the first starNum of them.
	 */
	private int[] starArr = { R.id.star_one, R.id.star_two, R.id.star_three,
			R.id.star_four, R.id.star_five };
	/**
	 * Fixed at 3, so the first three stars are lit and the last two are not; no response changes
	 * it.
	 */
	private int starNum = 3;

	/**
	 * preferences is the "havechange" file and preferences2 the "issupport" file; preferences2
	 * holds per-uid keys such as uid+"attention" and uid+"hadsupport" with value 1 for on.
	 */
	private SharedPreferences preferences,preferences2;
	/**
	 * Keys are account + "hadjoincommunitybo" + groupId, with value 1 when the current user has
	 * joined that group.
	 */
	private SharedPreferences hadJoinCommunity;
	private TextView review_tv,mygroup_tv,mygroup_self_tv;
	
	/**
	 * The five badge rows filled by initData; initData counts the ones it leaves visible to get
	 * the badge total.
	 */
	private RelativeLayout doctorLevelRela,hospitalLevelRela,templateNumRela,fansNumRela,articleNumRela;
	private TextView doctorLevelTv,hospitalLevelTv,templateNumTv,fansNumTv,articleNumTv;
	/**
	 * 我拥有的勋章数量
	 */
	private int medalNum = 0;
	private ListView mygroup_self_listview;
	
	private LinearLayout medalLinear;
	private LinearLayout fieldToaddLinear;
	private LinearLayout docPhotosLinear;
	private CircleImageView docIconIv;
	private TextView doctorLevelIconTv;
	private TextView title;
	private TextView docNameTv;
	private TextView topicNumber;
	private TextView reviewTv;
	private TextView fansTv;
	private TextView medalTv;
	private TextView expertAttention;
	private TextView expertUpcount;
	private TextView expertCall;
	private TextView expertSendMessage;
	private WebView introduce;
	private MyGridView forumExpertGridview;
	private ScrollView mScrollView;
	private TextView recommendTv;
	private ImageView pictureToBigOneOne;
	private ImageView pictureToBigOneTwo;
	private ImageView pictureToBigOneThree;
	private ImageView pictureToBigOneFour;
	private ImageView pictureToBigTwoOne;
	private ImageView pictureToBigTwoTwo;
	private ImageView pictureToBigTwoThree;
	private ImageView pictureToBigTwoFour;
	
	/**
	 * Argument key under which callers must put the expert's uid; onCreate reads it.
	 */
	public static final String UID = "uid";
	private ForumExpertSendMessageDialog sendMessageDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getArguments() must be non-null here, so the fragment has to be created with an
		// arguments Bundle.
		super.onCreate(savedInstanceState);
		uid = getArguments().getString(UID);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root view.
		View view = inflater.inflate(R.layout.forum_expert_activity_two, null);
		// All three preference files must be opened before findViews, which already reads
		// preferences2 to choose the button backgrounds.
		preferences = this.getActivity().getSharedPreferences("havechange", Context.MODE_PRIVATE);
		preferences2 = this.getActivity().getSharedPreferences("issupport", Context.MODE_PRIVATE);
		hadJoinCommunity = this.getActivity().getSharedPreferences("hadjoincommunity", Context.MODE_PRIVATE);
		utility=new UtilityScroViewListView();
		mScrollView = (ScrollView) view.findViewById(R.id.forum_expert_sv);
		// Requests go out only after the views exist, because every success path writes into views
		// that findViews looks up.
		findViews(view);
		
		// 获取评价列表
		loadGetAssessList(uid);
		// 获取社区列表
		loadMyGroup(uid);
		// 根据UID获取用户信息
		loadData(uid);
		// 获取我创建的社区列表
		loadGroupSelfList(uid);
		// Resets the scroll position; each response handler repeats this after adding content,
		// since new content can move the view.
		mScrollView.scrollTo(0, 0);
		return view;
	}

	/**
	 * Looks up every view once and keeps it in a field, sets this fragment as click listener, and
	 * applies the saved like and follow state and the star row.
	 */
	private void findViews(View view) {
		mygroup_tv = (TextView) view.findViewById(R.id.mygroup_tv);
		review_tv = (TextView) view.findViewById(R.id.review_tv);
		mygroup_self_tv = (TextView) view.findViewById(R.id.mygroup_self_tv);
		doctorLevelRela = (RelativeLayout) view.findViewById(R.id.doctor_level_rela);
		hospitalLevelRela = (RelativeLayout) view.findViewById(R.id.hospital_level_rela);
		templateNumRela = (RelativeLayout) view.findViewById(R.id.template_num_rela);
		fansNumRela = (RelativeLayout) view.findViewById(R.id.fans_num_rela);
		articleNumRela = (RelativeLayout) view.findViewById(R.id.article_num_rela);
		
		doctorLevelTv = (TextView) view.findViewById(R.id.doctor_level_tv);
		hospitalLevelTv = (TextView) view.findViewById(R.id.hospital_level_tv);
		templateNumTv = (TextView) view.findViewById(R.id.template_num_tv);
		fansNumTv = (TextView) view.findViewById(R.id.fans_num_tv);
		articleNumTv = (TextView) view.findViewById(R.id.article_num_tv);
		
		doctorLevelRela.setOnClickListener(this);
		hospitalLevelRela.setOnClickListener(this);
		templateNumRela.setOnClickListener(this);
		fansNumRela.setOnClickListener(this);
		articleNumRela.setOnClickListener(this);
		docIconIv = (CircleImageView) view.findViewById(R.id.forum_expertgroup_expertIcon_iv);
		doctorLevelIconTv = (TextView) view.findViewById(R.id.doctor_level_icon_tv);
		title = (TextView) view.findViewById(R.id.title);
		docNameTv = (TextView) view.findViewById(R.id.forum_expertgroup_expertName);
		topicNumber = (TextView) view.findViewById(R.id.expert_topic_number);
		reviewTv = (TextView) view.findViewById(R.id.expert_upcount);
		fansTv = (TextView) view.findViewById(R.id.expert_fans_num);
		medalTv = (TextView) view.findViewById(R.id.medal_number);
		expertAttention = (TextView) view.findViewById(R.id.expert_attention);
		expertUpcount = (TextView) view.findViewById(R.id.expert_zan);
		expertCall = (TextView) view.findViewById(R.id.expert_call);
		expertSendMessage = (TextView) view.findViewById(R.id.expert_sendmessage);
		introduce = (WebView) view.findViewById(R.id.expert_introduce_webview);
		//领域
		fieldToaddLinear = (LinearLayout) view.findViewById(R.id.field_toadd_linear);
		//图片集
		medalLinear = (LinearLayout) view.findViewById(R.id.forum_expertgroup_expert_medal_lianear);
		docPhotosLinear = (LinearLayout) view.findViewById(R.id.doc_photos_linear);
		pictureToBigOneOne = (ImageView) view.findViewById(R.id.doc_life_images_one_one);
		pictureToBigOneTwo = (ImageView) view.findViewById(R.id.doc_life_images_one_two);
		pictureToBigOneThree = (ImageView) view.findViewById(R.id.doc_life_images_one_three);
		pictureToBigOneFour = (ImageView) view.findViewById(R.id.doc_life_images_one_four);
		pictureToBigTwoOne = (ImageView) view.findViewById(R.id.doc_life_images_two_one);
		pictureToBigTwoTwo = (ImageView) view.findViewById(R.id.doc_life_images_two_two);
		pictureToBigTwoThree = (ImageView) view.findViewById(R.id.doc_life_images_two_three);
		pictureToBigTwoFour = (ImageView) view.findViewById(R.id.doc_life_images_two_four);
		// Uses the stored like state for this uid, e.g. uid "42" reads key "42hadsupport"; a
		// missing key defaults to 0 and keeps the layout's background.
		if(preferences2.getInt(uid+"hadsupport", 0)==1){
			expertUpcount.setBackgroundDrawable(getResources().getDrawable(R.drawable.had_support));
		}
		if(preferences2.getInt(uid+"attention", 0)==1){
			expertAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.had_attention));
		}
		// The bound 5 matches starArr's length; with starNum 3, indexes 0 to 2 get the lit star
		// and 3 and 4 the unlit one.
		for (int i = 0; i < 5; i++) {
			if (i < starNum) {
				view.findViewById(starArr[i])
						.setBackgroundDrawable(
								getResources().getDrawable(
										R.drawable.forum_expert_star_linght));
			} else {
				view.findViewById(starArr[i]).setBackgroundDrawable(
						getResources().getDrawable(
								R.drawable.forum_expert_star_no_linght));
			}
		}
		myGroupListView =(ListView) view.findViewById(R.id.mygroup_listview);
		reviewList =(ListView) view.findViewById(R.id.review_listview);
		mygroup_self_listview = (ListView) view.findViewById(R.id.mygroup_self_listview);
		expertAttention.setOnClickListener(this);
		expertUpcount.setOnClickListener(this);
		expertCall.setOnClickListener(this);
		expertSendMessage.setOnClickListener(this);
		pictureToBigOneOne.setOnClickListener(this);
		pictureToBigOneTwo.setOnClickListener(this);
		pictureToBigOneThree.setOnClickListener(this);
		pictureToBigOneFour.setOnClickListener(this);
		pictureToBigTwoOne.setOnClickListener(this);
		pictureToBigTwoTwo.setOnClickListener(this);
		pictureToBigTwoThree.setOnClickListener(this);
		pictureToBigTwoFour.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (entry!=null) {
			doctorLevelIconTv.setText("V"+entry.getExperienceLevel());
			topicNumber.setText(String.valueOf(entry.getTopicNumber()));
			reviewTv.setText(String.valueOf(entry.getUpCount()));
			fansTv.setText(String.valueOf(entry.getFansNumber()));
			docNameTv.setText(entry.getFullName());
			title.setText(entry.getTitle());
			// The introduction is loaded as an HTML string with no base URL, so relative links in
			// it do not resolve.
			introduce.loadDataWithBaseURL(null, entry.getIntroduce(), "text/html", "utf-8", null);
			imageLoader.displayImage(entry.getImagePath(),docIconIv,options);
			//个人图集的第一张
			imageLoader.displayImage(entry.getImagePath(),pictureToBigOneOne,options);
			String [] fieldArr;
			// getField must not return null. An empty value gives one placeholder chip; otherwise
			// the value is split on commas, one chip per part.
			if(entry.getField().equals("")){
				fieldArr = new String[]{"暂无"};
			}else{
				fieldArr = entry.getField().split(",");
			}
			for (int i = 0; i < fieldArr.length; i++) {
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.forum_expert_activity_fied_item, null);
				TextView content = (TextView) view.findViewById(R.id.content);
				content.setText(fieldArr[i]);
				// Chip colours cycle every three: for "a,b,c,d", a is orange, b red, c purple and
				// d orange again.
				int indext = i % 3;
				if (indext == 0){
					content.setBackgroundColor(getResources().getColor(
							R.color.orange_field_1));
				}else if (indext == 1) {
					content.setBackgroundColor(getResources().getColor(
							R.color.red_field_2));
				}
				else {
					content.setBackgroundColor(getResources().getColor(
							R.color.purple_field_3));
				}
				fieldToaddLinear.addView(view);
			}
			// The remaining photos come from a comma-separated list and are added to medalLinear.
			// For "x.jpg,y.jpg" the loop runs twice and splits the string again on each pass.
			if(!entry.getImagePaths().equals("")){
				//个人图集的其他图片
				for (int i = 0; i < entry.getImagePaths().split(",").length; i++) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.forum_expert_activity_doc_photos_item, null);
					ImageView docPhotoTv = (ImageView) view.findViewById(R.id.doc_photo_tv);
					imageLoader.displayImage(entry.getImagePaths().split(",")[i],docPhotoTv,options);
					medalLinear.addView(view);
				}
			}
			//勋章逻辑
			//1 资深级别
			if(!entry.getMedalList().getTitle().equals("")){
				doctorLevelRela.setVisibility(View.VISIBLE);
				if(entry.getMedalList().getTitle().equals("政府特殊津贴专家")){
					doctorLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_level_5));
					doctorLevelTv.setText(entry.getMedalList().getTitle());
				}else if(entry.getMedalList().getTitle().equals("主任医师")){
					doctorLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_level_4));
					doctorLevelTv.setText(entry.getMedalList().getTitle());
				}else if(entry.getMedalList().getTitle().equals("副主任医师")){
					doctorLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_level_3));
					doctorLevelTv.setText(entry.getMedalList().getTitle());
				}else if(entry.getMedalList().getTitle().equals("主治医师")){
					doctorLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_level_2));
					doctorLevelTv.setText(entry.getMedalList().getTitle());
				}else if(entry.getMedalList().getTitle().equals("住院医师")){
					doctorLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_level_1));
					doctorLevelTv.setText(entry.getMedalList().getTitle());
				}else{
					doctorLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.doctor_level_0));
					doctorLevelTv.setText("住院医师");
				}
			}else{
				doctorLevelRela.setVisibility(View.GONE);
			}
			//2 医院等级
			if(!entry.getMedalList().getHospitalGrade().equals("")){
				hospitalLevelRela.setVisibility(View.VISIBLE);
				String hospitalString = entry.getMedalList().getHospitalGrade();
				if(hospitalString.equals("三甲") || hospitalString.equals("二甲") || hospitalString.equals("一甲") ){
					hospitalLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.hospital_level_3));
				}else if(hospitalString.equals("三乙") || hospitalString.equals("二乙") || hospitalString.equals("一乙")){
					hospitalLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.hospital_level_2));
				}else if(hospitalString.equals("三丙") || hospitalString.equals("二丙") || hospitalString.equals("一丙")){
					hospitalLevelRela.setBackgroundDrawable(getResources().getDrawable(R.drawable.hospital_level_1));
				}
				
				if(entry.getMedalList().getHospitalGrade().substring(0, 1).equals("三")){
					hospitalLevelTv.setText("3");
				}else if(entry.getMedalList().getHospitalGrade().substring(0, 1).equals("二")) {
					hospitalLevelTv.setText("2");
				}else if(entry.getMedalList().getHospitalGrade().substring(0, 1).equals("一")){
					hospitalLevelTv.setText("1");
				}
			}else{
				hospitalLevelRela.setVisibility(View.GONE);
			}
			//3 病历模板数
			if(entry.getMedalList().getTemplateAmount()!=0){
				templateNumRela.setVisibility(View.VISIBLE);
				templateNumTv.setText(""+entry.getMedalList().getTemplateAmount());
			}else{
				templateNumRela.setVisibility(View.GONE);
			}
			//4 粉丝数
			if(entry.getMedalList().getFansNumber()!=0){
				fansNumRela.setVisibility(View.VISIBLE);
				fansNumTv.setText(""+entry.getMedalList().getFansNumber());
			}else{
				fansNumRela.setVisibility(View.GONE);
			}
			//5 文章数
			if(entry.getMedalList().getArticleAmount()!=0){
				articleNumRela.setVisibility(View.VISIBLE);
				articleNumTv.setText(""+entry.getMedalList().getArticleAmount());
			}else{
				articleNumRela.setVisibility(View.GONE);
			}
			
			
			
			// The total is read back from the visibility just set, so it always matches what is on
			// screen. For example, a title, a grade, fans 5 and templates and articles 0 gives 3.
			int medalCount = 0;
			if(doctorLevelRela.getVisibility() == View.VISIBLE){
				medalCount ++ ;
			}
			if(hospitalLevelRela.getVisibility() == View.VISIBLE){
				medalCount ++ ;
			}
			if(templateNumRela.getVisibility() == View.VISIBLE){
				medalCount ++ ;
			}
			if(fansNumRela.getVisibility() == View.VISIBLE){
				medalCount ++ ;
			}
			if(articleNumRela.getVisibility() == View.VISIBLE){
				medalCount ++ ;
			}
			medalTv.setText(medalCount+"");
		}	
	}

	/**
	 * Binds the created-communities list and makes each row open that community's main page. It
	 * must run only after mMyCreatGroupList has been assigned, which handlerGroupSelf ensures.
	 */
	private void initGroupSelfListData(){
		myGroupSelfAdapter = new MyGroupSelfAdapter(getActivity(), mMyCreatGroupList);
		mygroup_self_listview.setAdapter(myGroupSelfAdapter);
		// Called after setAdapter so the adapter is in place when the list is sized for the
		// enclosing ScrollView.
		UtilityScroViewListView.setListViewHeightBasedOnChildren(mygroup_self_listview);
		mygroup_self_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Copies the clicked row into the entry type the group page reads; number fields
				// are turned into strings by concatenation.
				ForumGroupListEntry entry = new ForumGroupListEntry();
				entry.setCreateUid(mMyCreatGroupList.get(arg2).getCreateUid());
				entry.setExperienceLevel(mMyCreatGroupList.get(arg2).getExperienceLevel());
				entry.setExperienceValue(mMyCreatGroupList.get(arg2).getExperienceValue());
				entry.setExpertNumber(mMyCreatGroupList.get(arg2).getExpertNumber()+"");
				entry.setGroupId(mMyCreatGroupList.get(arg2).getGroupId());
				entry.setGroupName(mMyCreatGroupList.get(arg2).getGroupName());
				entry.setAmIIn(mMyCreatGroupList.get(arg2).getIsPass());
				entry.setTopicNumber(mMyCreatGroupList.get(arg2).getTopicNumber());
				entry.setUserNumber(mMyCreatGroupList.get(arg2).getUserNumber()+"");
				entry.setType(mMyCreatGroupList.get(arg2).getType());
				// The membership flag is always overwritten here, so the isPass value set just
				// above never reaches the next screen. Joined means the stored key for this user
				// and group is 1.
				if(hadJoinCommunity.getInt(GlobalParams.getInstance().getUser().account+"hadjoincommunitybo"+mMyCreatGroupList.get(arg2).getGroupId(), 0)==1){
					entry.setAmIIn("yes");
				}else{
					entry.setAmIIn("no");
				}
				Intent intent = new Intent(getActivity(),
						ForumExpertGroupMainActivity.class);
				// The receiving activity reads the entry under this extra key, so the key must
				// match on both sides.
				intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA", entry);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Same binding as initGroupSelfListData but for communities the expert has joined, backed by
	 * mGroupList.
	 */
	private void initGroupListData(){
		myGroupAdapter = new MyGroupAdapter(getActivity(), mGroupList);
		myGroupListView.setAdapter(myGroupAdapter);
		UtilityScroViewListView.setListViewHeightBasedOnChildren(myGroupListView);
		myGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				ForumGroupListEntry entry = new ForumGroupListEntry();
				entry.setCreateUid(mGroupList.get(arg2).getCreateUid());
				entry.setExperienceLevel(mGroupList.get(arg2).getExperienceLevel());
				entry.setExperienceValue(mGroupList.get(arg2).getExperienceValue());
				entry.setExpertNumber(mGroupList.get(arg2).getExpertNumber()+"");
				entry.setGroupId(mGroupList.get(arg2).getGroupId());
				entry.setGroupName(mGroupList.get(arg2).getGroupName());
				entry.setAmIIn(mGroupList.get(arg2).getIsPass());
				entry.setTopicNumber(mGroupList.get(arg2).getTopicNumber());
				entry.setUserNumber(mGroupList.get(arg2).getUserNumber()+"");
				entry.setType(mGroupList.get(arg2).getType());
				// As in the created list, the local join record decides "yes" or "no", replacing
				// the value copied from isPass.
				if(hadJoinCommunity.getInt(GlobalParams.getInstance().getUser().account+"hadjoincommunitybo"+mGroupList.get(arg2).getGroupId(), 0)==1){
					entry.setAmIIn("yes");
				}else{
					entry.setAmIIn("no");
				}
				Intent intent = new Intent(getActivity(),
						ForumExpertGroupMainActivity.class);
				intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA", entry);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Binds reviews; tapping one opens the reviewer's page using the review's creator uid.
	 */
	private void initAssessData(){
		mReviewContentAdapter = new ForumExpertReviewContentAdapter(getActivity(), mAssessList);
		reviewList.setAdapter(mReviewContentAdapter);
		UtilityScroViewListView.setListViewHeightBasedOnChildren(reviewList);
		reviewList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent mIntent = new Intent(getActivity(),
		   		        ForumMyPageActivity.class);
				mIntent.putExtra("uid", mAssessList.get(arg2).getCreateUid());
		   		startActivity(mIntent);
			}
		});	
	}
	
	/**
	 * Routes clicks by comparing the view to the stored fields. Type "1" is follow and "2" is
	 * like, and each button asks the server for the opposite of its stored state. Clicks on views
	 * that match no branch do nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v == expertCall) {
			Toast.makeText(getActivity(), "暂无手机信息", Toast.LENGTH_SHORT).show();
		} else if (v == expertUpcount) {
			if(preferences2.getInt(uid+"hadsupport", 0)==1){
				cancelAttention(uid,"2");
			}else{
				addAttention(uid,"2");
			}
		} else if (v == expertAttention) {
			if(preferences2.getInt(uid+"attention", 0)==1){
				cancelAttention(uid,"1");
			}else{
				addAttention(uid,"1");
			}
		} else if (v == expertSendMessage){
			showSendMessageDialog();
		}else if (v == pictureToBigOneOne && entry != null){
			Intent intent = new Intent(this.getActivity(), PhotoViewActivity.class);
			intent.putExtra("imgurl_string",entry.getImagePath());
			startActivity(intent);
		}else if (v == doctorLevelRela || v == hospitalLevelRela || v == templateNumRela || v == articleNumRela || v == fansNumRela){
			startActivity(new Intent(this.getActivity(), ForumMedalDetailActivity.class));
		}
	}

	/**
	 * Keeps at most one send-message dialog: any open one is cancelled before a new one is made.
	 * The result callbacks come from getHandler.
	 */
	private void showSendMessageDialog()
	{
		closeSendMessageDialog();
		sendMessageDialog = new ForumExpertSendMessageDialog(this.getActivity(), uid, 0L, getHandler(), "SendMessage");
		// Asks for a window without a title, done before show() so it takes effect.
		sendMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sendMessageDialog.show();
	}
	
	/**
	 * Cancels and drops the reference, so calling it again or with no dialog open does nothing.
	 */
	private void closeSendMessageDialog()
	{
		if(sendMessageDialog != null){
			sendMessageDialog.cancel();
			sendMessageDialog = null;
		}
	}
	
	/**
	 * 根据UID获取用户信息
	 */
	private void loadData(String personalUid) {
		showProgressDialog();
		mAsyncHttpClient.post(this.getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getForumExpertInfor(personalUid),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);

						entry = new ForumExpertActivityEntry();
						Gson gson = new Gson();
						// The object created just above is replaced by the parsed result, and
						// entry ends up null if mainData is null.
						entry = gson.fromJson(response.mainData,
								ForumExpertActivityEntry.class);
						// Drawing happens in handler's handleMessage rather than here, after the
						// field has been set.
						handler.sendEmptyMessage(0);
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
	 * 增加关注
	 */
	private void addAttention(final String attentionUid,final String type) {
		showProgressDialog();
		mAsyncHttpClient.post(this.getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.addAttentionDoc(attentionUid,type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
							// Only "1" is treated as follow; any other type, not just "2", updates
							// the like state.
							if(type.equals("1")){
								Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_SHORT)
								.show();
								expertAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.had_attention));
								// commit writes the preference before the next click reads it in
								// onClick.
								preferences2.edit().putInt(attentionUid+"attention", 1).commit();
							}else{
								Toast.makeText(getActivity(), "点赞成功", Toast.LENGTH_SHORT)
								.show();
								expertUpcount.setBackgroundDrawable(getResources().getDrawable(R.drawable.had_support));
								preferences2.edit().putInt(attentionUid+"hadsupport", 1).commit();
							}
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
	 * 取消关注
	 */
	private void cancelAttention(final String attentionUid,final String type) {
		showProgressDialog();
		mAsyncHttpClient.post(this.getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.cancelAttentionDoc(attentionUid,type),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if(type.equals("1")){
							Toast.makeText(getActivity(), "取消关注成功", Toast.LENGTH_SHORT)
							.show();
							expertAttention.setBackgroundDrawable(getResources().getDrawable(R.drawable.forum_expert_attention));
							// This flag is set here but never read in this fragment.
							preferences.edit().putInt("hadchange", 1).commit();
							preferences2.edit().putInt(attentionUid+"attention", 0).commit();
						}else{
							Toast.makeText(getActivity(), "取消点赞成功", Toast.LENGTH_SHORT)
							.show();
							expertUpcount.setBackgroundDrawable(getResources().getDrawable(R.drawable.forum_expert_support));
							preferences2.edit().putInt(attentionUid+"hadsupport", 0).commit();
						}
						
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
	 * Fetches communities the expert has joined. mainData is read as a JSON array and each element
	 * is parsed with Gson. No progress dialog is shown for this request.
	 */
	private void loadMyGroup(String uidString) {
		mAsyncHttpClient.post(this.getActivity(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getMyJoinGroup(uidString),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// A new list is made on each success, so the adapter built later is backed
						// by the latest response.
						mGroupList = new ArrayList<MyGroupEntry>();
						MyGroupEntry entry = null;
						Gson gson = new Gson();
						try {
							JSONArray array = new JSONArray(response.mainData);
							for (int i = 0; i < array.length(); i++) {
								entry = new MyGroupEntry();
								entry = gson.fromJson(array.getString(i),
										MyGroupEntry.class);
								mGroupList.add(entry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler2.sendEmptyMessage(0);
					}

					// The error paths post no message, so mGroupList stays null and the section is
					// never bound.
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});

	}

	/**
	 * Runs only after a successful loadMyGroup, so mGroupList is non-null when size() is called.
	 * Either the list or the "none" text is made visible, never both.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initGroupListData();
			mScrollView.scrollTo(0, 0);
			if(mGroupList.size()!=0){
				myGroupListView.setVisibility(View.VISIBLE);
			}else{
				mygroup_tv.setVisibility(View.VISIBLE);
			}
			
		};
	};

	/**
	 * Draws the profile once loadData has stored entry; the scroll reset undoes any shift from the
	 * views just added.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initData();
			mScrollView.scrollTo(0, 0);
		};
	};
	
	/**
	 * 获取话题擅长评论
	 * 
	 * @param uid
	 */
	private void loadGetAssessList(String uid) {
		mAsyncHttpClient.post(this.getActivity(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getAssessList(uid),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mAssessList = new ArrayList<ForumExpertAssessEntry>();
						Gson gson = new Gson();
						mAssessList = gson.fromJson(response.mainData,
								new TypeToken<List<ForumExpertAssessEntry>>() {
								}.getType());
						// Gson returns null for a null or empty body, and this replacement lets
						// handlerAssess call size() without a null check.
						if (mAssessList == null) {
							mAssessList = new ArrayList<ForumExpertAssessEntry>();
						}
						handlerAssess.sendEmptyMessage(0);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});

	}
	
	/**
	 * Binds reviews, then shows either the list or the empty-state text depending on whether any
	 * review came back.
	 */
	private Handler handlerAssess = new Handler() {
		public void handleMessage(Message msg) {
			initAssessData();
			mScrollView.scrollTo(0, 0);
			if(mAssessList.size()!=0){
				reviewList.setVisibility(View.VISIBLE);
			}else{
				review_tv.setVisibility(View.VISIBLE);
			}
		};
	};
	
	/**
	 * 获取我创建的社区
	 */
	private void loadGroupSelfList(String createUid) {

		mAsyncHttpClient.post(this.getActivity(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getMyCreateCommunityList(createUid),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						mMyCreatGroupList = new ArrayList<MyGroupEntry>();
						MyGroupEntry entry = null;
						Gson gson = new Gson();
						try {
							JSONArray array = new JSONArray(response.mainData);
							for (int i = 0; i < array.length(); i++) {
								entry = new MyGroupEntry();
								entry = gson.fromJson(array.getString(i),
										MyGroupEntry.class);
								mMyCreatGroupList.add(entry);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handlerGroupSelf.sendEmptyMessage(0);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});

	}
	
	/**
	 * Shows either the created-communities list or its empty-state text; it runs only after a
	 * success has set mMyCreatGroupList.
	 */
	private Handler handlerGroupSelf = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initGroupSelfListData();
			mScrollView.scrollTo(0, 0);
			if(mMyCreatGroupList.size()!=0){
				mygroup_self_listview.setVisibility(View.VISIBLE);
			}else{
				mygroup_self_tv.setVisibility(View.VISIBLE);
			}
			
		};
	};
	
	/**
	 * Builds the callback object passed to the send-message dialog, so a send shows a success
	 * toast or, on either kind of error, a failure toast. A new instance is made for each dialog.
	 */
	private BaseHttpResponseHandler getHandler(){
    	BaseHttpResponseHandler retHandler = new BaseHttpResponseHandler(ReturnInfo.class)
		{
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				Toast.makeText(getActivity(), "发送成功", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
			}
		};
		return retHandler;
	}
}
