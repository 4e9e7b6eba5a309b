/*
 * Holds one user's menstrual cycle settings as a plain bean, with dates kept as strings and the
 * cycle lengths kept as ints.
 */
package com.rendatia.pathfinder.model.target;

public class TargetYuejingEntity {

    // 唯一码(系统产生)
    private long id;

    // 用户ID
    private String uid;

    // 前一次经期日期
    private String lastStartDate;

    // 平均经期时长
    private int duration;

    // 最短周期
    private int mincycle;

    // 最长周期
    private int maxcycle;

    /**
     * Stored as text like the start date, and no format is parsed here.
     */
    private String createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLastStartDate() {
        return lastStartDate;
    }

    public void setLastStartDate(String lastStartDate) {
        this.lastStartDate = lastStartDate;
    }

    /**
     * The int fields read 0 until they are set, so a zero duration or cycle length cannot be told
     * apart from a missing one.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMincycle() {
        return mincycle;
    }

    public void setMincycle(int mincycle) {
        // Each setter stores its value unchecked, so any ordering between mincycle and maxcycle is
        // left to callers.
        this.mincycle = mincycle;
    }

    public int getMaxcycle() {
        return maxcycle;
    }

    public void setMaxcycle(int maxcycle) {
        this.maxcycle = maxcycle;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
