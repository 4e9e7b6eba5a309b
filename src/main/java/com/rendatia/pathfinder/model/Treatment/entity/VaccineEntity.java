/*
 * Maps each row of bh_assess_vaccine_table to five nullable String columns. useGetSet makes
 * ORMLite read and write the values through the getters and setters rather than the fields, so the
 * mapping depends on those accessors. No field is declared as an id, so ORMLite can create and
 * query these rows but has no key for id-based calls such as update or queryForId.
 */
package com.rendatia.pathfinder.model.Treatment.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 疫苗数据库实体类.
 *
 */
@DatabaseTable(tableName = "bh_assess_vaccine_table")
public class VaccineEntity implements Serializable {

    /**
     * Keeps the serialized version fixed rather than computed from the class's shape.
     */
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "name", useGetSet = true)
    private String name;

    @DatabaseField(columnName = "zuoyong", useGetSet = true)
    private String zuoyong;

    @DatabaseField(columnName = "duixiang", useGetSet = true)
    private String duixiang;

    @DatabaseField(columnName = "jinjizheng", useGetSet = true)
    private String jinjizheng;

    @DatabaseField(columnName = "fuzuoyong", useGetSet = true)
    private String fuzuoyong;

    public String getName() {
        return name;
    }

    public void setName(String mname) {
        this.name = mname;
    }

    public String getZuoyong() {
        return zuoyong;
    }

    public void setZuoyong(String zuoyong) {
        this.zuoyong = zuoyong;
    }

    public String getDuixiang() {
        return duixiang;
    }

    public void setDuixiang(String duixiang) {
        this.duixiang = duixiang;
    }

    public String getJinjizheng() {
        return jinjizheng;
    }

    public void setJinjizheng(String jinjizheng) {
        this.jinjizheng = jinjizheng;
    }

    public String getFuzuoyong() {
        return fuzuoyong;
    }

    public void setFuzuoyong(String fuzuoyong) {
        this.fuzuoyong = fuzuoyong;
    }
}
