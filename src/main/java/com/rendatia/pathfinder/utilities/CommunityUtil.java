/*
 * Provides string key constants for community screens and helpers that format the current time.
 * ChangeDate turns a "yyyy-MM-dd HH:mm:ss" timestamp into a relative label such as minutes, hours
 * or days ago. Every method builds its own SimpleDateFormat, so no formatter is shared between
 * calls. Times use the device's default time zone.
 */
package com.rendatia.pathfinder.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommunityUtil {
	public static final String COMMUNITY = "COMMUNITY";// 社区常量
	public static final String ACTIONTYPE_FORUM = "forum";// 论坛
	public static final String ACTIONTYPE_HEALTHEDUCATION = "HealthEducation";// 健康教育
	public static final String ACTIONTYPE_ARRENTION = "attention";// 健康关注
	public static final String COMMUNITY_GROUPID = "GROUPID"; // 圈组ID
	public static final String COMMUNITY_GROUPNAME = "GROUPNAME"; // 圈组名称
	public static final String COMMUNITY_TOPICID = "TOPICID"; // 话题ID
	public static final String COMMUNITY_TOPICTITLE = "TOPICTITLE"; // 话题标题

	public static final String COMMUNITY_REPLYFLOOR = "REPLYFLOOR"; // 话题回复信息
	public static final String COMMUNITY_FLAGING = "FLAGING";// 跳转的标识
	public static final String COMMUNITY_TOPICLIST = "TOPICLIST";// 话题列表
	public static final String COMMUNITY_TOPICLISTMODEL = "TOPICLISTMODEL";// 话题列表

	/**
	 * 处理间隔
	 * 
	 * @param oldDate
	 */
	public static String ChangeDate(String oldDate) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long betweenTime = 0;// 时间间隔
		try {
			// The current time is formatted and parsed back so that milliseconds are dropped,
			// matching the whole-second precision of oldDate.
			Date now = df.parse(df.format(new Date()));
			Date date = df.parse(oldDate);
			betweenTime = now.getTime() - date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		betweenTime = betweenTime / 1000;
		// A year counts as 365 days and a month as 30 days, so 40 days gives "1月前". hour and min
		// are remainders within the day and hour: 90000 s gives day = 1, hour = 25 - 24 = 1 and
		// min = 0, so the result is "1天前".
		long year = betweenTime / (60 * 60 * 24 * 365);
		long month = betweenTime / (60 * 60 * 24 * 30);
		long day = betweenTime / (60 * 60 * 24);
		long hour = (betweenTime / (60 * 60) - 24 * day);
		long min = (betweenTime / 60 - 24 * day * 60 - 60 * hour);
		long s = (betweenTime - 24 * day * 60 * 60 - 60 * hour * 60 - 60 * min);
		// Prints the breakdown and the current time to stdout on every call; s is only used here.
		System.out.println(day + "天" + hour + "小时" + min + "分" + s + "秒");
		System.out.println(df.format(new Date()));

		String changeStr;
		// A future timestamp gives a negative difference, which is also labelled "刚刚".
		if(betweenTime <=0){
			changeStr = "刚刚";
		}else{
			if (year > 0) {
				changeStr = year + "年前";
			} else if (month > 0) {
				changeStr = month + "月前";
			} else if (day > 0) {
				changeStr = day + "天前";
			} else if (hour > 0) {
				changeStr = hour + "小时前";
			} else if (min > 0) {
				changeStr = min + "分钟前";
			} else {
				// Reached only for differences under a minute; for example, 45 s produces "45秒前".
				changeStr = betweenTime + "秒前";
			}

		}
		
		return changeStr;

	}
	/**
	 * 获取系统时间yyyy-MM-dd
	 * @return
	 */
	public static String getCurDate() {
		// Date only, with no time part.
		SimpleDateFormat sDateFormat    =   new    SimpleDateFormat("yyyy-MM-dd");   
		return sDateFormat.format(new java.util.Date());
	}
	/**
	 * 获取系统时间yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getCurDateTime(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDateTime = new Date(System.currentTimeMillis());
		return formatter.format(curDateTime);
	}
	/**
	 * 获取系统时间HH:mm
	 * @return
	 */
	public static String getCurTime(){
		// 24-hour clock, hours and minutes only.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDateTime = new Date(System.currentTimeMillis());
		return formatter.format(curDateTime);
	}
}
