/*
 * Describes one row that ORMLite persists in the target_woman_entity table, carrying a title, type
 * fields, a point value and an image path. Every annotated field sets useGetSet, so ORMLite reads
 * and writes each column through the getters and setters rather than through the fields directly.
 * Renaming or changing an accessor therefore affects how that column is persisted.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "target_woman_entity")
public class TargetWomanEntity implements Serializable {

    /**
     * id = true makes this column the primary key; as a primitive long, it reads 0 until it is
     * set.
     */
    @DatabaseField(columnName = "id", id = true, useGetSet = true)
    private long id;

    @DatabaseField(columnName = "title", useGetSet = true)
    private String title;

    @DatabaseField(columnName = "ebook_type", useGetSet = true)
    private String ebookType;

    @DatabaseField(columnName = "type", useGetSet = true)
    private String type;

    @DatabaseField(columnName = "sub_type", useGetSet = true)
    private String subType;

    /**
     * The column and the field share the name typeString but hold an int, not text.
     */
    @DatabaseField(columnName = "typeString", useGetSet = true)
    private int typeString;

    public int getTypeString() {
        return typeString;
    }

    public void setTypeString(int typeString) {
        this.typeString = typeString;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    /**
     * These two columns are declared after the accessors above but are mapped the same way, by
     * their annotations rather than by their position in the class.
     */
    @DatabaseField(columnName = "point_value", useGetSet = true)
    private long pointValue;

    @DatabaseField(columnName = "image_path", useGetSet = true)
    private String imagePath;

    public long getPointValue() {
        return pointValue;
    }

    public void setPointValue(long pointValue) {
        this.pointValue = pointValue;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

}
