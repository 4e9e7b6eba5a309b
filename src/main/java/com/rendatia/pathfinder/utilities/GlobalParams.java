/*
 * Keeps process-wide session state in one lazily created instance: the login user, the offline
 * flags, and many ids and names that one screen sets and a later screen reads. getInstance creates
 * the object on its first call, and setInstance can replace or clear it. Login state itself is not
 * stored here but asked of LoginService on each check; getUser caches a User built from that
 * service, and loginOut drops the cache. Values live only as long as the process, so a screen that
 * reads a field must run after the screen that set it.
 */
package com.rendatia.pathfinder.utilities;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;

import cn.bh.test.activity.login.LoginService;
import cn.bh.test.bean.User;

import com.rendatia.pathfinder.MyApplication;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class GlobalParams 
{

	private static GlobalParams instance = null;
	
	/**
	 * Cached logged-in user: null until getUser first builds it or setUser sets it, and reset to
	 * null by loginOut.
	 */
	private User user = null;
	private boolean isOffline = false;//是否为离线登录状态
	private boolean isOfflineLogin = false;//是否账户密码登录
	private String templateID;//模板ID
	private String templateType;//模板类型:医生模板或是患者模板
	private String doctorUid;//医生ID
	private String departmentType;//科室名称
	private String searchKey;//搜索关键词
	private String address;//就诊医院地址
	private String symOrDiseOrOperID;//症状、体征、操作id
	private String hospitalName;//医院名字
	private String keshiName;//科室名字
	private String positionName;//职称名字
	private String doctorName;//医生名字
	private String newsID;//转发用的新闻ID
	private int from;//状态，用于改变返回事件
	private int healthRecordSubID;//大的子模块ID
	private String checkID;//检验检查ID
	private String initial;//首字母
	private String checkListID;//检验检查列表ID
	private String primarySymptomID; //主要症状ID
	private String bodyPartID; //具体到某一个部位的ID
	private String healthRecordDetailID;//病历详情
	private boolean existSdcard;//SDcard是否存在
	private boolean canWriteSdcard;//SDcard是否可读写
	
	private int healthCareType;//就诊类型，用于转诊时使用：0是专家，1是专科
	
	public Drawable drawable ;

	private int healthRecordSubPosition;//做标识的，看指标控件隐藏标示
	/**
	 * 观察与监测的ID与展示值
	 */
	private List<HashMap<String, String>> list;
	public String baikeCheckItemName;
	public String diagnoseSearchCondition;
    //观察与监测的setView的位置
	public	int	observationAdviceFrom = 0;
	public String observationFunctionType = null;
	
	
	private GlobalParams()
	{
	
	
	}

	
	/**
	 * Creates the instance on the first call; because the constructor is private, this and
	 * setInstance are the only ways to obtain one.
	 */
	public static GlobalParams getInstance(){
		
		if( instance == null ){
			
			instance = new GlobalParams();
		}
		
		return instance;
	}
	
	public boolean isOffline() {
		return isOffline;
	}

	public void setOffline(boolean isOffline) {
		this.isOffline = isOffline;
	}
	
	
	/**
	 * 是否已登录
	 * @return
	 */
	public boolean isLoggedIn(){
		// A new LoginService is made on every call, so the answer is whatever the service reports
		// now rather than a cached flag.
		LoginService mService = new LoginService();
		return mService.getLoggedInState();
	}
	
	public User getUser(){
		// Login is checked first, so the cached user is returned only while logged in. When logged
		// out, each call gets a new User with four empty strings, and that User is not cached.
		if( isLoggedIn() ){
			if(user!=null)
			{
				return user;
			}
			else
			{
				LoginService mService = new LoginService();
				// Built once from the service's stored username, password, name and token, then
				// reused until loginOut or setUser replaces it.
				user = new User(mService.getUsername(), mService.getPwd(), mService.getName(), mService.getToken());
				return user;
			}
		}
		else
		{
			return new User("", "", "", "");
		}
	}
	public void setUser(User user)
	{
		// A user set here is returned by getUser only while isLoggedIn reports true.
		this.user = user;
	}
	
	/**
	 * 登出
	 */
	public void loginOut(){
		LoginService mService = new LoginService();
		// Clearing the cache before the service logout makes the next logged-in getUser rebuild
		// the User from the service's data.
		user =null;
		mService.loginOut();
		// Also stores false through SharedPreferencesUtils.setThirdparty for the application
		// context, so that flag does not carry into the next session.
		SharedPreferencesUtils.setThirdparty(MyApplication.getInstance(),false);
	}
	
	
	public String getTemplateID() {
		return templateID;
	}

	public void setTemplateID(String templateID) {
		this.templateID = templateID;
	}
	public String getDepartmentType() {
		return departmentType;
	}

	public boolean isOfflineLogin() {
		return isOfflineLogin;
	}




	public void setOfflineLogin(boolean isOfflineLogin) {
		this.isOfflineLogin = isOfflineLogin;
	}




	public void setDepartmentType(String departmentType) {
		this.departmentType = departmentType;
	}
	
	
	
	public String getTemplateType() {
		return templateType;
	}

	public void setTemplateType(String templateType) {
		this.templateType = templateType;
	}

	public String getDoctorUid() {
		return doctorUid;
	}

	public void setDoctorUid(String doctorUid) {
		this.doctorUid = doctorUid;
	}

	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}
	
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * 获取转诊到的新闻id
	 * @return
	 */
	public String getNewsID() {
		
		return newsID;
	}

	/**
	 * 保存转诊到的新闻id
	 * @param newsID
	 */
	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}
	
	public void setFrom(int from)
	{
		this.from =from;
	}
	
	public int getFrom()
	{
		return from;
	}
    
	
	public int getHealthRecordSubPosition() {
		return healthRecordSubPosition;
	}


	public void setHealthRecordSubPosition(int healthRecordSubPosition) {
		this.healthRecordSubPosition = healthRecordSubPosition;
	}


	
	
	public String getCheckID() {
		return checkID;
	}

	public void setCheckID(String checkID) {
		this.checkID = checkID;
	}
	
	public String getCheckListID() {
		return checkListID;
	}

	public void setCheckListID(String checkListID) {
		this.checkListID = checkListID;
	}
	
	
	
	public int getHealthRecordSubID() {
		return healthRecordSubID;
	}

	public void setHealthRecordSubID(int healthRecordSubID) {
		this.healthRecordSubID = healthRecordSubID;
	}
	
	

	public String getSymOrDiseOrOperID() {
		return symOrDiseOrOperID;
	}

	public void setSymOrDiseOrOperID(String symOrDiseOrOperID) {
		this.symOrDiseOrOperID = symOrDiseOrOperID;
	}
	
	
	
	public String getInitial() {
		return initial;
	}

	public void setInitial(String initial) {
		this.initial= initial;
	}
	
	

	public String getPrimarySymptomID() {
		return primarySymptomID;
	}

	public void setPrimarySymptomID(String primarySymptomID) {
		this.primarySymptomID= primarySymptomID;
	}
	
	
	public String getBodyPartID() {
		return bodyPartID;
	}

	public void setBodyPartID(String bodyID) {
		this.bodyPartID= bodyID;
	}
	
	
	public int getHealthCareType() {
		return healthCareType;
	}

	public void setHealthCareType(int healthCareType) {
		this.healthCareType= healthCareType;
	}
	
	

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName= hospitalName;
	}
	
	
	
	public String getKeshiName() {
		return keshiName;
	}

	public void setKeshiName(String keshiName) {
		this.keshiName= keshiName;
	}
	
	

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName= positionName;
	}
	
	

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName= doctorName;
	}

	public static void setInstance(GlobalParams instance) {
		// Passing null makes the next getInstance create a new, empty object, dropping every
		// stored field including the cached user.
		GlobalParams.instance = instance;
	}


	/**
	 * The list is kept by reference, so later changes made by the caller show through
	 * getObservationList.
	 */
	public void setObservationList(List<HashMap<String, String>> list){
		this.list = list;
	}
	public  List<HashMap<String, String>> getObservationList(){
		return list;
	}
	
	
	public String getHealthRecordDetailID() {
		return healthRecordDetailID;
	}

	public void setHealthRecordDetailID(String healthRecordDetailID) {
		this.healthRecordDetailID= healthRecordDetailID;
	}
	
	
	public boolean isCanWriteSdcard() {
		return canWriteSdcard;
	}

	public void setCanWriteSdcard(boolean canWriteSdcard) {
		this.canWriteSdcard= canWriteSdcard;
	}
	
	
	
	public boolean isExistSdcard() {
		return existSdcard;
	}

	public void setExistSdcard(boolean existSdcard) {
		this.existSdcard= existSdcard;
	}
	
}
