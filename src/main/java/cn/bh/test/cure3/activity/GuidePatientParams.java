/*
 * Process-wide static store for the patient guide search, holding keyword sets, selected filters
 * with their display strings, located province and city, hospital names and the shared
 * GuideCommonInfo, all reached without an instance.
 */
package cn.bh.test.cure3.activity;

import java.util.HashSet;
import java.util.Set;

public class GuidePatientParams {
	/**
	 * Private so the class is used only through its static members.
	 */
	private GuidePatientParams(){
		
	}
	
	public static Set<String> inputKeys = new HashSet<String>();//用户输入的关键字
	public static Set<String> attachedKeys = new HashSet<String>();//由用户输入关键字产生的索引词汇
	
	public static String illName;// 病症名称
	public static String expertName;// 专家名称
	public static String searchText;// 搜索详情
	public static String cities;// 城市
	public static String citystring;// 城市字符串
	public static String ageIds;// 年龄
	public static String agestring;// 年龄字符串
	public static String sexIds;// 性别
	public static String sexstring;// 性别字符串
	public static GuideCommonInfo guideInfo;
	public static String departments;// 科室
	public static String departmentstring;// 科室字符串
	public static String provinces;// 省
	public static String gpsProvinces;// 定位省份名称
	public static String gpsCities;// 定位城市名称
	public static String provincestring;// 省
	public static String gpsProvincestring;// 定位省份名称字符串
	public static String gpsCitystring;// 定位城市名称字符串
	public static String hospitalNames;// 医院名称
	public static String hospitalstring;// 医院名称字符串
	/**
	 * Turns full-width commas, semicolons of both widths and spaces into commas, so "a；b c"
	 * becomes "a,b,c"; adjacent separators leave empty items, so "a, b" becomes "a,,b". A null
	 * argument throws NullPointerException.
	 */
	public static String formatKeywords(String keywords){
		String str = keywords;
		str = str.replaceAll("，", ",");
		str = str.replaceAll(";", ",");
		str = str.replaceAll("；", ",");
		str = str.replaceAll(" ", ",");
		return str;
	}
	/**
	 * Joins attachedKeys with single spaces in HashSet iteration order, which is unspecified; an
	 * empty set gives an empty string.
	 */
	public static String SearchKeySetToString(){
		String str = "";
		for(String key:attachedKeys){
			str += " " + key;
		}
		return str.trim();
	}
}
