/*
 * A row that ORMLite maps to type_list_table, holding an id and an ebook type, plus two lists that
 * have no column annotations and so are not stored in that table.
 */
package com.rendatia.pathfinder.model.target;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "type_list_table")
public class TypeList implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "id", id = true, useGetSet = true)
    private Long id;

    private List<String> type;

    /**
     * Java serialization of an instance also writes both lists, so their elements need to be
     * serializable.
     */
    private List<SubTypeList> typeList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<SubTypeList> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SubTypeList> typeList) {
        this.typeList = typeList;
    }

    /**
     * Declared after the accessors, but mapped by its annotation in the same way as id.
     */
    @DatabaseField(columnName = "ebook_type", useGetSet = true)
    private String ebookType;

    public String getEbookType() {
        return ebookType;
    }

    public void setEbookType(String ebookType) {
        this.ebookType = ebookType;
    }
}
