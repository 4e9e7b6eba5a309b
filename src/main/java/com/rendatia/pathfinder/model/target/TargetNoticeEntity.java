/*
 * Pairs an item name with its text; both are plain strings that the accessors store and return
 * unchanged.
 */
package com.rendatia.pathfinder.model.target;

public class TargetNoticeEntity {
    private String itemname;
    private String text;

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
