/*
 * ORMLite-mapped, serializable record of one expert in a list, stored in bh_assess_experts_table
 * with id as primary key. Every column is accessed through its getter and setter. The name
 * accessors differ from the plain ones: a two-character name is padded with a full-width space,
 * and this rewrites the field itself. Because ORMLite persists through the getter, the padded form
 * is what gets stored.
 */
package com.rendatia.pathfinder.model.Expert.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 描述:专家列表实体
 */

@DatabaseTable(tableName = "bh_assess_experts_table")
public class ExpertEntity implements Serializable {

    /**
     * ORMLite needs this no-argument constructor to build instances from query rows.
     */
    public ExpertEntity (){}

    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @DatabaseField(columnName = "id",id = true,useGetSet = true)
    private Long  id;

    /*图像路径*/
    @DatabaseField(columnName = "imagepath", useGetSet = true)
    private String  imagepath;

    /*姓名*/
    @DatabaseField(columnName = "fullname",useGetSet = true)
    private String  fullname;

    /*科室*/
    @DatabaseField(columnName = "department",useGetSet = true)
    private String  department;

    /*职称*/
    @DatabaseField(columnName = "title",useGetSet = true)
    private String  title;

    /*门诊费用*/
    @DatabaseField(columnName = "outpatientCharges",useGetSet = true)
    private String  outpatientCharges;

    /*医院名称*/
    @DatabaseField(columnName = "hospitalName", useGetSet = true)
    private String hospitalName;

    /*总共数目*/
    @DatabaseField(columnName = "total", useGetSet = true)
    private String total;


    @DatabaseField(columnName = "isAttion", useGetSet = true)
    private String isAttion;

    @DatabaseField(columnName = "sortLetters", useGetSet = true)
    private String sortLetters;


    @DatabaseField(columnName = "orderNO", useGetSet = true)
    private String orderNO;
    /**
     * 总共数目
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

    /**
     * 获取医院名称
     * @return String
     */
    public String getHospitalName() {
        return hospitalName;
    }

    /**
     * 设置医院名称
     */
    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * id is a caller-assigned primary key, not a generated one, so it must be set before insert.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Padding is applied before returning. For example, a name set as a two-character value comes
     * back three characters long, ending in U+3000. The field keeps the padded form, so later
     * calls do not pad again.
     */
    public String getFullname() {
        editFullName();
        return fullname;
    }
    /**
     * editFullName runs on the old value before it is replaced, so a new two-character name stays
     * unpadded until the next getFullname call.
     */
    public void setFullname(String fullname) {
        editFullName();
        this.fullname = fullname;
    }
    // pads two-character names with a full-width space
    private void editFullName() {
        // Only names of exactly two UTF-16 chars are padded; null, empty and other lengths are
        // left as they are. The result has length three, so a name is never padded twice.
        if(this.fullname!=null&&!this.fullname.equals("")&&this.fullname.length()==2){
            this.fullname=this.fullname+"\u3000";
        }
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

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }
}
