/*
 * Holds the shared constants of the forum screens: keys for passing values between screens, the
 * labels of the search categories, the request codes for the inbox and outbox lists, one activity
 * request code, color resource ids and page sizes. Nothing here has state or behavior, so changing
 * a value changes every screen that reads it at once.
 */
package com.rendatia.pathfinder.utilities;

import com.bh.sydey.R;

public class ForumUtil {
	public static final String FORUM_SEARCH_KEYWORDS = "FORUM_SEARCH_KEYWORDS";

	public static final String FORUM_SEARCH_TYPE = "FORUM_SEARCH_TYPE";//搜索分类（全部、搜专家、搜活动、搜圈子、搜用户）

	/**
	 * The search category values are display text, so any code that matches on them must use
	 * exactly these strings.
	 */
	public static final String FORUM_SEARCH_TYPE_ALL = "全部";
	
	public static final String FORUM_SEARCH_TYPE_EXPERT = "搜专家";
	
	public static final String FORUM_SEARCH_TYPE_GROUP = "搜圈子";
	
	public static final String FORUM_SEARCH_TYPE_USER = "搜用户";
	
	public static final String FORUM_SEARCH_TYPE_ACTIVITY = "搜活动";
	
	public static final String FORUM_EXPERT_GROUP = "FORUM_EXPERT_GROUP";//专家圈子

	public static final String FORUM_DEPARTMENT = "FORUM_DEPARTMENT";//科室分类

	public static final String FORUM_PUBLIC_GROUP = "FORUM_PUBLIC_GROUP";//公共圈子

	public static final String FORUM_GROUPTYPE = "FORUM_GROUPTYPE";//圈子分类

	public static final String FORUM_GROUP_TOPICLIST = "FORUM_GROUP_TOPICLIST";//某一圈子帖子列表

	public static final String FORUM_USERTYPE = "FORUM_USERTYPE";//用户类型--轻分享

	public static final String FORUM_HOTorNEW = "FORUM_HOTORNEW";//热门帖子（日，周，月）

	public static final String FORUM_DAYorWEEKorMONTH = "FORUM_DAY_WEEK_MONTH";//最新帖子（最新，最热，精华）

	public static final String FORUM_GROUPLISTBYTYPE_DATA = "FORUM_GROUPLISTBYTYPE_DATA";//所有公共圈，专家圈，专科圈列表

	public static final String FORUM_ALL = "FORUM_ALL";

	public static final String FORUM_GROUP_NEWLIST = "FORUM_GROUP_NEWLIST";

	public static final String FORUM_RECEIVE_ACTIONCODE = "getMyAcceptMessageList";//收件箱Actioncode

	public static final String FORUM_SEND_ACTIONCODE = "getMySendMessageList";//发件箱Actioncode

	public static final String FORUM_MY_INFORMATION = "ForumMyInformation";//我的消息界面请求类别

	public static final String FORUM_MY_INFORMATION_CONTENT = "ForumMyInformationContent";//我的收件箱，发件箱具体内容请求

	public static final int groupMainRequestCode = 100;//圈子首页请求Requestcode

	public static final String FORUM_GROUP_LISTTYPE = "forumGrouplistType";//圈子列表请求类型

	/**
	 * These are resource ids, not color values, so they must be resolved through the context's
	 * resources before being set on a view.
	 */
	public static final int FORUM_SELECT_COLOR = R.color.prj_blue_top_bar;//（控件）选中状态颜色

	public static final int FORUM_UNSELECT_COLOR = R.color.black;//（控件）未选中状态颜色

	public static final int FORUM_UNBGSELECT_COLOR = R.color.gray;//（控件）灰色（背景）颜色

	/**
	 * Declared as float, so dividing an item count by it keeps the fraction: 17 items give 2.125
	 * pages, which Math.ceil turns into 3, where integer division would give 2.
	 */
	public static final float FORUM_PAGE_SIZE =8;//每一页显示的条目数目

	public static final float FORUM_PAGE_EXPERTMEMBERS_SIZE = 6;//专家圈成员每页显示条目数

	public static final int FORUM_GRIDVIEW_SIZE = 8;//GridView每一段小格子显示数量（搜索类型）

	public static final String THREAD_ID = "Thread_id";

	public static final String THREAD_TITLE = "Thread_title";

}
