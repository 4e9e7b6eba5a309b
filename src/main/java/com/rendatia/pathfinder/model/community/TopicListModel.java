/*
 * ORMLite-mapped row for one community topic in bh_community_topiclist_table. It holds the post
 * text, author, latest reply, group, vote and collect counts, and the viewer's own flags. It is
 * also Serializable, so a row can be passed as a single object. The fields are public, but because
 * every annotation sets useGetSet, the library still goes through the getters and setters. Those
 * accessors must therefore keep names that match their fields.
 */
package com.rendatia.pathfinder.model.community;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "bh_community_topiclist_table")
public class TopicListModel implements Serializable{

	/**
	 * Fixed at 1, so previously serialized instances stay readable as long as the fields keep the
	 * same names and types.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key taken from the data rather than generated, so storing a topic with an existing
	 * id targets that same row.
	 */
	@DatabaseField(columnName = "id", id = true, useGetSet = true)
	public Long id;

	@DatabaseField(columnName = "content", useGetSet = true)
	public String content;// 帖子内容

	/**
	 * Stored as a String, so any sorting by time on this column compares text rather than dates.
	 */
	@DatabaseField(columnName = "createtime", useGetSet = true)
	public String createTime;// 创建时间

	/**
	 * Stored under the column name type, which is not derived from the field name, so any raw
	 * query on this value must use type.
	 */
	@DatabaseField(columnName = "type", useGetSet = true)
	public String createUid;// 用户账号

	@DatabaseField(columnName = "createuserfullname", useGetSet = true)
	public String createUserFullName;// 用户姓名

	@DatabaseField(columnName = "lastreply", useGetSet = true)
	public String lastReply;// 最近回复内容

	@DatabaseField(columnName = "lastreplyuid", useGetSet = true)
	public String lastReplyUid;// 最近回复用户账号

	@DatabaseField(columnName = "lastreplyfullname", useGetSet = true)
	public String lastReplyFullName;// 最近回复用户姓名

	/**
	 * All counts here are Integer, not int, so a missing value stays null. Unboxing one into an
	 * int without a null check throws NullPointerException.
	 */
	@DatabaseField(columnName = "replytimes", useGetSet = true)
	public Integer replyTimes;// 回复数量

	@DatabaseField(columnName = "title", useGetSet = true)
	public String title;// 主题

	/**
	 * Long, so a topic with no group id can hold null rather than 0.
	 */
	@DatabaseField(columnName = "groupid", useGetSet = true)
	public Long groupId;// 小组ID

	@DatabaseField(columnName = "groupname", useGetSet = true)
	public String groupName;// 小组

	@DatabaseField(columnName = "hotornew", useGetSet = true)
	public String hotOrNew;// 热帖或新帖

	@DatabaseField(columnName = "upCount", useGetSet = true)
	public Integer upCount;// 赞数量

	@DatabaseField(columnName = "downCount", useGetSet = true)
	public Integer downCount;// 踩数量

	@DatabaseField(columnName = "collectCount", useGetSet = true)
	public Integer collectCount;// 收藏数量

	/**
	 * Like hasUp, hasDown and hasCollect, this flag is a String rather than a boolean. It must be
	 * tested with equals against whatever text the data supplies, not with ==.
	 */
	@DatabaseField(columnName = "AmIIn", useGetSet = true)
	public String AmIIn;// 是否在该小组

	@DatabaseField(columnName = "hasUp", useGetSet = true)
	public String hasUp;// 是否赞过

	@DatabaseField(columnName = "hasDown", useGetSet = true)
	public String hasDown;// 是否踩过

	@DatabaseField(columnName = "hasCollect", useGetSet = true)
	public String hasCollect;// 是否收藏过

	@DatabaseField(columnName = "createUserImagepath", useGetSet = true)
	public String createUserImagepath;// 创建者图像

	/**
	 * The column name is spelled exactly like the field. Renaming the field also changes the
	 * accessor names that useGetSet looks up, and the stored column would then need to change with
	 * it.
	 */
	@DatabaseField(columnName = "lasrReplyImagepath", useGetSet = true)
	public String lasrReplyImagepath;// 最后回复者图像

	public String getHotOrNew() {
		return hotOrNew;
	}

	public void setHotOrNew(String hotOrNew) {
		this.hotOrNew = hotOrNew;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getCreateUid() {
		return createUid;
	}

	public void setCreateUid(String createUid) {
		this.createUid = createUid;
	}

	public String getCreateUserFullName() {
		return createUserFullName;
	}

	public void setCreateUserFullName(String createUserFullName) {
		this.createUserFullName = createUserFullName;
	}

	public String getLastReply() {
		return lastReply;
	}

	public void setLastReply(String lastReply) {
		this.lastReply = lastReply;
	}

	public String getLastReplyUid() {
		return lastReplyUid;
	}

	public void setLastReplyUid(String lastReplyUid) {
		this.lastReplyUid = lastReplyUid;
	}

	public String getLastReplyFullName() {
		return lastReplyFullName;
	}

	public void setLastReplyFullName(String lastReplyFullName) {
		this.lastReplyFullName = lastReplyFullName;
	}

	public Integer getReplyTimes() {
		return replyTimes;
	}

	public void setReplyTimes(Integer replyTimes) {
		this.replyTimes = replyTimes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getUpCount() {
		return upCount;
	}

	public void setUpCount(Integer upCount) {
		this.upCount = upCount;
	}

	public Integer getDownCount() {
		return downCount;
	}

	public void setDownCount(Integer downCount) {
		this.downCount = downCount;
	}

	public Integer getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(Integer collectCount) {
		this.collectCount = collectCount;
	}

	public String getAmIIn() {
		return AmIIn;
	}

	/**
	 * The assignment needs no this prefix, because the parameter amIIn differs from the field
	 * AmIIn only in letter case.
	 */
	public void setAmIIn(String amIIn) {
		AmIIn = amIIn;
	}

	public String getHasUp() {
		return hasUp;
	}

	public void setHasUp(String hasUp) {
		this.hasUp = hasUp;
	}

	public String getHasDown() {
		return hasDown;
	}

	public void setHasDown(String hasDown) {
		this.hasDown = hasDown;
	}

	public String getHasCollect() {
		return hasCollect;
	}

	public void setHasCollect(String hasCollect) {
		this.hasCollect = hasCollect;
	}

	public String getCreateUserImagepath() {
		return createUserImagepath;
	}

	public void setCreateUserImagepath(String createUserImagepath) {
		this.createUserImagepath = createUserImagepath;
	}

	public String getLasrReplyImagepath() {
		return lasrReplyImagepath;
	}

	public void setLasrReplyImagepath(String lasrReplyImagepath) {
		this.lasrReplyImagepath = lasrReplyImagepath;
	}
}
