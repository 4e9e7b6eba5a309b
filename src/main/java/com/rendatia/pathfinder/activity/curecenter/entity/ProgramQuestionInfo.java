/*
 * Groups one ProgramInfo advice with its question-and-answer list and a selection flag. Callers
 * build the object through its setters.
 */
package com.rendatia.pathfinder.activity.curecenter.entity;

import com.rendatia.pathfinder.model.observation.bean.ProgramInfo;

import java.util.List;

public class ProgramQuestionInfo {

    /**
     * Defaults to false until setSelected is called.
     */
    private boolean selected;
    
    private ProgramInfo advice;
    
    private List<QuestionAsnwerInfo> questionAnswerList;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ProgramInfo getAdvice() {
        return advice;
    }

    public void setAdvice(ProgramInfo advice) {
        this.advice = advice;
    }

    public List<QuestionAsnwerInfo> getQuestionAnswerList() {
        return questionAnswerList;
    }

    public void setQuestionAnswerList(List<QuestionAsnwerInfo> questionAnswerList) {
        this.questionAnswerList = questionAnswerList;
    }
}
