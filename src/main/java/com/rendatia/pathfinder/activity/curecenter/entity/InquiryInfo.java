/*
 * Holds the state of one question step: the current item, its answer choices, the step number and
 * page, the chosen answer, the advice text and a description. The class holds no behaviour apart
 * from a text summary of the item.
 */
package com.rendatia.pathfinder.activity.curecenter.entity;

import com.rendatia.pathfinder.model.observation.bean.AnswerInfo;
import com.rendatia.pathfinder.model.observation.bean.ItemInfo;

import java.util.List;

public class InquiryInfo {

    private ItemInfo currentItem;

    private List<AnswerInfo> currentAnswerList;

    private int currentNo;

    /**
     * Starts at -1, meaning no answer has been chosen yet. A valid choice is an index of zero or
     * more.
     */
    private int selected = -1;

    private String adVice;

    /**
     * This field is public and has no accessors, so callers read and write it directly.
     */
    public int currentPage;
    
    private String itemDesc;
    
    public String getAdVice() {
        return adVice;
    }

    public void setAdVice(String adVice) {
        this.adVice = adVice;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getCurrentNo() {
        return currentNo;
    }

    public void setCurrentNo(int currentNo) {
        this.currentNo = currentNo;
    }

    public ItemInfo getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(ItemInfo currentItem) {
        this.currentItem = currentItem;
    }

    public List<AnswerInfo> getCurrentAnswerList() {
        return currentAnswerList;
    }

    public void setCurrentAnswerList(List<AnswerInfo> currentAnswerList) {
        this.currentAnswerList = currentAnswerList;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    @Override
    public String toString() {
        // currentItem must be set before calling this, or it throws a NullPointerException. A null
        // name or description prints as "null"; for example, name "A" and description null give "A
        // null".
        StringBuilder sb = new StringBuilder(String.valueOf(currentItem.getName())).append(" ").append(
                currentItem.getDescription());
        return sb.toString();
    }

}
