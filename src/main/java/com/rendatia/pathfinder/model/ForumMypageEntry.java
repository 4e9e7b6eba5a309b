/*
 * Plain data holder for an expert's page, with one getter and setter per field and no logic.
 * hasAttention, hasUp and userType are strings holding the codes listed in their field comments,
 * not booleans or enums, so callers compare by string value. imagePaths holds a JSON array as raw
 * text and is never parsed here. The counters are boxed Long and stay null until set.
 */
package com.rendatia.pathfinder.model;

/**
 * 描述:专家页面实体
 */
public class ForumMypageEntry {

    // 部门
    private String department;

    // 领域
    private String field;

    // 姓名
    private String fullName;

    // 是否有关注
    /*0:没有;1:有*/
    private String hasAttention;

    // 是否赞过
    /*0:没有;1:有*/
    private String hasUp;

    // 专家信息/医院名称-职称
    private String hospital;

    // 图像
    private String imagePath;

    // 上传图片的json数组
    private String imagePaths;

    // 个人简介
    private String introduce;

    // 姓名/title
    private String title;

    // 唯一ＩＤ
    private String uid;

    // 用户类型，分：0普通，1专家，2提审
    private String userType;

    // 经验等级/experienceLevel
    private Long experienceLevel;

    // 经验值/experienceValue
    private Long experienceValue;

    // 粉丝数
    private Long fansNumber;

    // 勋章数目/medalNumber
    private Long medalNumber;

    // 回复数
    private Long replyNumber;

    // 话题数目
    private Long topicNumber;

    // 赞次数
    private Long upCount;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /**
     * fullName is a separate field from title, whose comment also names it as the name; the two
     * are not kept in step here.
     */
    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Returns the raw code, such as "1" when there is a follow. Any other string, including null,
     * is passed through unchecked.
     */
    public String getHasAttention() {
        return hasAttention;
    }

    public void setHasAttention(String hasAttention) {
        this.hasAttention = hasAttention;
    }

    /**
     * Same coding as hasAttention: "0" means not liked and "1" means liked, with no validation.
     */
    public String getHasUp() {
        return hasUp;
    }

    public void setHasUp(String hasUp) {
        this.hasUp = hasUp;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns the stored JSON array text unchanged; callers must parse it and handle null or
     * malformed text.
     */
    public String getImagePaths() {
        return imagePaths;
    }

    public void setImagePaths(String imagePaths) {
        this.imagePaths = imagePaths;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * No check limits the value to 0, 1 or 2, so any other string is stored and returned as given.
     */
    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Boxed counter; a null from an unset field throws NullPointerException if auto-unboxed into a
     * long.
     */
    public Long getExperienceLevel() {
        return experienceLevel;
    }

    public void setExperienceLevel(Long experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public Long getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(Long experienceValue) {
        this.experienceValue = experienceValue;
    }

    public Long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public Long getMedalNumber() {
        return medalNumber;
    }

    public void setMedalNumber(Long medalNumber) {
        this.medalNumber = medalNumber;
    }

    public Long getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(Long replyNumber) {
        this.replyNumber = replyNumber;
    }

    public Long getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(Long topicNumber) {
        this.topicNumber = topicNumber;
    }

    /**
     * Like the other counters, stays null until set.
     */
    public Long getUpCount() {
        return upCount;
    }

    public void setUpCount(Long upCount) {
        this.upCount = upCount;
    }
}
