/*
 * Carries one message in a question's conversation: its text, extra info, status, creation time,
 * creator id and type, the platform, source and version it came from, its message type and a
 * related message id, each through a plain getter and setter. Every String field starts as "",
 * while createTime starts null.
 */
package com.rendatia.pathfinder.model.im.patient;

public class ImPtAskToDetailModel {
	//提问明细
	private String consultInfoDetial = "";
	/**
	 * Separate text slot beside consultInfoDetial; neither setter touches the other field.
	 */
	private String consultInfoDetialStr = "";
	//评估信息
	private String consultOtherInfo = "";
	//消息状态
	private String consultStatus = "";
	//创建时间
	private CreateTimeChlid createTime;
	/**
	 * Text form of the creation time, independent of createTime.
	 */
	private String createTimeStr = "";
	//创建用户ID
	private String createUid = "";
	//创建用户类型
	private String createUtype = "";
	//对话ID
	private String id = "";
    //消息终端
	private String infoPlatform = "";
	//消息渠道
	private String infoSource = "";
	//消息版本
	private String infoVersion = "";
	//消息类型
	private String newsType = "";
	//相关联消息ID
	private String relationConsultId = "";
	
	public String getConsultInfoDetial() {
		return consultInfoDetial;
	}
	public void setConsultInfoDetial(String consultInfoDetial) {
		this.consultInfoDetial = consultInfoDetial;
	}
	public String getConsultOtherInfo() {
		return consultOtherInfo;
	}

	/**
	 * Returns "" until set, whatever consultInfoDetial holds.
	 */
	public String getConsultInfoDetialStr(){
		return consultInfoDetialStr;
	}

	public void setConsultInfoDetialStr(String consultInfoDetialStr){
		this.consultInfoDetialStr = consultInfoDetialStr;
	}

	public void setConsultOtherInfo(String consultOtherInfo) {
		this.consultOtherInfo = consultOtherInfo;
	}
	public String getConsultStatus() {
		return consultStatus;
	}
	public void setConsultStatus(String consultStatus) {
		this.consultStatus = consultStatus;
	}
	/**
	 * Returns null until setCreateTime is called.
	 */
	public CreateTimeChlid getCreateTime() {
		return createTime;
	}
	public void setCreateTime(CreateTimeChlid createTime) {
		this.createTime = createTime;
	}
	public String getCreateTimeStr() {
		return createTimeStr;
	}
	public void setCreateTimeStr(String createTimeStr) {
		this.createTimeStr = createTimeStr;
	}
	public String getCreateUid() {
		return createUid;
	}
	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}
	public String getCreateUtype() {
		return createUtype;
	}
	public void setCreateUtype(String createUtype) {
		this.createUtype = createUtype;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInfoPlatform() {
		return infoPlatform;
	}
	public void setInfoPlatform(String infoPlatform) {
		this.infoPlatform = infoPlatform;
	}
	public String getInfoSource() {
		return infoSource;
	}
	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}
	public String getInfoVersion() {
		return infoVersion;
	}
	public void setInfoVersion(String infoVersion) {
		this.infoVersion = infoVersion;
	}
	public String getNewsType() {
		return newsType;
	}
	public void setNewsType(String newsType) {
		this.newsType = newsType;
	}
	public String getRelationConsultId() {
		return relationConsultId;
	}
	public void setRelationConsultId(String relationConsultId) {
		this.relationConsultId = relationConsultId;
	}
	
	
}
