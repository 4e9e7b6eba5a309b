/*
 * Plain Serializable bean for one answer option of a template item, with no behaviour beyond
 * setters and getters that store and return values unchanged. Its four number fields are boxed
 * Integers, so each is null until set. Unboxing an unset one into an int throws
 * NullPointerException.
 */
package com.rendatia.pathfinder.model.UserCenter;

import java.io.Serializable;

public class Answer implements Serializable {

    /**
     * Fixes the serialized version instead of letting it be derived from the class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Id
     **/
    private Integer id;
    /**
     * 模板题目选项答案
     **/
    private String answer;
    /**
     * 模板题目选项答案编号
     **/
    private String answerNo;
    /**
     * 模板题目Id
     **/
    private Integer itemId;
    /**
     * 下一题目No
     **/
    private Integer nextItemNo;
    /**
     * 模版Id
     **/
    private Integer templateId;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerNo() {
        return answerNo;
    }

    public void setAnswerNo(String answerNo) {
        this.answerNo = answerNo;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getItemId() {
        return itemId;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public Integer getNextItemNo() {
        return nextItemNo;
    }

    public void setNextItemNo(Integer nextItemNo) {
        this.nextItemNo = nextItemNo;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

}
