/*
 * ORMLite-mapped, serializable record of one expert's details, stored in
 * bh_assess_experts_detail_table with id as primary key. Every column is declared with useGetSet,
 * so ORMLite reads and writes each field through its getter and setter rather than directly. Those
 * accessors must therefore keep their JavaBean names and signatures. All fields except id are
 * strings, even total and the scheduling values, so any numeric or structured meaning is left to
 * callers.
 */
package com.rendatia.pathfinder.model.Expert.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 描述:专家详细信息实体
 */
@DatabaseTable(tableName = "bh_assess_experts_detail_table")
public class ExpertDetailEntity implements Serializable {

    /**
     * ORMLite builds an instance through this no-argument constructor when it maps a query row, so
     * the constructor must stay.
     */
    public ExpertDetailEntity() {
    }

    /**
     * Fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @DatabaseField(columnName = "id",id = true,useGetSet = true)
    private Long id;

    /**
     * 医院名称
     */
    @DatabaseField(columnName = "hospitalName", useGetSet = true)
    private String hospitalName;

    /**
     * 总共数目
     */
    @DatabaseField(columnName = "total", useGetSet = true)
    private String total;


    /**
     * Mapped to column isAttion as plain text; no format is checked here.
     */
    @DatabaseField(columnName = "isAttion", useGetSet = true)
    private String isAttion;
    /*姓名*/
    @DatabaseField(columnName = "detail_fullname",useGetSet = true)
    private String fullname;

    /*科室*/
    @DatabaseField(columnName = "detail_department",useGetSet = true)
    private String department;

    /*职称*/
    @DatabaseField(columnName = "detail_title",useGetSet = true)
    private String title;

    /*门诊费用*/
    @DatabaseField(columnName = "detail_outpatientCharges",useGetSet = true)
    private String outpatientCharges;

    /*图像路径*/
    @DatabaseField(columnName = "detail_imagepath",useGetSet = true)
    private String imagepath;

    /*专家简介*/
    @DatabaseField(columnName = "detail_introduction",useGetSet = true)
    private String introduction;

    /*门诊时间*/
    @DatabaseField(columnName = "detail_outpatientTime",useGetSet = true)
    private String outpatientTime;

    /*门诊排班*/
    @DatabaseField(columnName = "detail_scheduling",useGetSet = true)
    private String scheduling;

    /*门诊排班*/
    @DatabaseField(columnName = "detail_schedulingString",useGetSet = true)
    private String schedulingString;

    /*大楼*/
    @DatabaseField(columnName = "detail_building",useGetSet = true)
    private String building;

    /*楼层*/
    @DatabaseField(columnName = "detail_floor",useGetSet = true)
    private String floor;

    /**
     * total is kept as text, so callers must parse it before doing arithmetic and handle null or
     * non-numeric values.
     */
    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getIsAttion() {
        return isAttion;
    }

    public void setIsAttion(String isAttion) {
        this.isAttion = isAttion;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * Kept in its own column apart from schedulingString; nothing here keeps the two consistent.
     */
    public String getScheduling() {
        return scheduling;
    }

    public void setScheduling(String scheduling) {
        this.scheduling = scheduling;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getSchedulingString() {
        return schedulingString;
    }

    public void setSchedulingString(String schedulingString) {
        this.schedulingString = schedulingString;
    }

    /**
     * id is declared with id = true rather than as generated, so the caller must set this boxed
     * Long before insert. ORMLite reads it through this getter.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOutpatientCharges() {
        return outpatientCharges;
    }

    public void setOutpatientCharges(String outpatientCharges) {
        this.outpatientCharges = outpatientCharges;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOutpatientTime() {
        return outpatientTime;
    }

    public void setOutpatientTime(String outpatientTime) {
        this.outpatientTime = outpatientTime;
    }
}
