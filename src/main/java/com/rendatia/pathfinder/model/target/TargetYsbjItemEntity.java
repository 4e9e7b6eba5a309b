/*
 * Holds three two-dimensional arrays for sub-item icons (as ints), titles and contents; nothing
 * here checks that their dimensions match.
 */
package com.rendatia.pathfinder.model.target;

public class TargetYsbjItemEntity {

    private int[][] subItemIcon;
    private String[][] subItemTitle;
    private String[][] subItemContent;

    public int[][] getSubItemIcon() {
        return subItemIcon;
    }

    /**
     * The setter keeps the caller's array reference, so later changes to that array show through
     * the getters.
     */
    public void setSubItemIcon(int[][] subItemIcon) {
        this.subItemIcon = subItemIcon;
    }

    public String[][] getSubItemTitle() {
        return subItemTitle;
    }

    public void setSubItemTitle(String[][] subItemTitle) {
        this.subItemTitle = subItemTitle;
    }

    public String[][] getSubItemContent() {
        return subItemContent;
    }

    public void setSubItemContent(String[][] subItemContent) {
        this.subItemContent = subItemContent;
    }

}
