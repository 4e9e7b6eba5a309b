/*
 * Plain holder for the brief figures shown for an expert: a name, a practice institution and three
 * counts. The counts are boxed Long, so each is null until set.
 */
package com.rendatia.pathfinder.model;

/**
 * 描述:专家brief显示数据实体
 */
public class ForumExpertActivitySubEntry {

    // 姓名/title
    private String title;

    // 执业机构
    private String hospitalGrade;

    // 热点关注/templateAmount
    private Long templateAmount;

    // 问答数/articleAmount
    private Long articleAmount;

    // 粉丝数/fansNumber
    private Long fansNumber;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHospitalGrade() {
        return hospitalGrade;
    }

    public void setHospitalGrade(String hospitalGrade) {
        this.hospitalGrade = hospitalGrade;
    }

    /**
     * May return null; unboxing it into a long without a check throws NullPointerException.
     */
    public Long getTemplateAmount() {
        return templateAmount;
    }

    public void setTemplateAmount(Long templateAmount) {
        this.templateAmount = templateAmount;
    }

    public Long getArticleAmount() {
        return articleAmount;
    }

    public void setArticleAmount(Long articleAmount) {
        this.articleAmount = articleAmount;
    }

    /**
     * Same null rule as the other counts: no default of zero is applied.
     */
    public Long getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }
}
