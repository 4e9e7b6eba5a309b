/*
 * Maps one row of the essay-list table to an object through ORMLite annotations and also lets the
 * object travel through Java serialization. Eleven annotated fields become columns, each read and
 * written through its getter and setter rather than directly, while hasSubTopic lives only in
 * memory. ORMLite builds each row object with the no-argument constructor, then fills it through
 * the setters.
 */
package com.rendatia.pathfinder.model.healthchannel;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * The table name is fixed here; renaming it without migrating stored data leaves existing rows
 * unreachable.
 */
@DatabaseTable(tableName = "health_channel_essay_list_essay")
public class EssayList implements Serializable {
    /**
     * A fixed version stops Java from computing one from the class shape, so small changes to the
     * class do not break objects serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id = true makes this column the primary key, so lookups and updates by id use it; useGetSet
     * means ORMLite goes through getId and setId, so those accessors must stay in place.
     */
    @DatabaseField(columnName = "id", id = true, useGetSet = true)
    private int id;

    @DatabaseField(columnName = "nametype", useGetSet = true)
    private String nameType;

    @DatabaseField(columnName = "title", useGetSet = true)
    private String title;

    @DatabaseField(columnName = "ebooktype", useGetSet = true)
    private String ebookType;

    @DatabaseField(columnName = "type", useGetSet = true)
    private String type;

    @DatabaseField(columnName = "subtype", useGetSet = true)
    private String subType;

    /**
     * The read, review and up counts are stored as text, so sorting or adding them needs a parse
     * first.
     */
    @DatabaseField(columnName = "readcount", useGetSet = true)
    private String readCount;

    @DatabaseField(columnName = "reviewcount", useGetSet = true)
    private String reviewCount;

    @DatabaseField(columnName = "upcount", useGetSet = true)
    private String upCount;

    @DatabaseField(columnName = "provenance", useGetSet = true)
    private String provenance;

    @DatabaseField(columnName = "imagepath", useGetSet = true)
    private String imagePath;

    /**
     * Not annotated, so it is never stored in the table; objects loaded from the database start at
     * false, yet it is still included when the object is serialized.
     */
    private Boolean hasSubTopic = false;// 是否有二级目录

    /**
     * ORMLite needs this no-argument constructor to create an object for each row it reads.
     */
    public EssayList() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameType() {
        return nameType;
    }

    public void setNameType(String nameType) {
        this.nameType = nameType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEbookType() {
        return ebookType;
    }

    public void setEbookType(String ebookType) {
        this.ebookType = ebookType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getReadCount() {
        return readCount;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public String getUpCount() {
        return upCount;
    }

    public void setUpCount(String upCount) {
        this.upCount = upCount;
    }

    public String getProvenance() {
        return provenance;
    }

    public void setProvenance(String provenance) {
        this.provenance = provenance;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Boolean getHasSubtopic() {
        return hasSubTopic;
    }

    /**
     * Accepts null, so callers that unbox getHasSubtopic's result should guard against it.
     */
    public void setHasSubtopic(Boolean hasSubTopic) {
        this.hasSubTopic = hasSubTopic;
    }

}
