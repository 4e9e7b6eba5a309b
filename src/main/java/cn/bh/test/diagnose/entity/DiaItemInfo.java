/*
 * Maps one row of bh_diagnose_item_table to an object through ORMLite, with each column name kept
 * as a public constant so the annotations and any caller building a query share one spelling.
 * ORMLite reaches every persisted field through its getter and setter, and getPoint turns the
 * stored importance text into a numeric weight.
 */
package cn.bh.test.diagnose.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 疾病项目信息
 */
@DatabaseTable(tableName="bh_diagnose_item_table")
public class DiaItemInfo  implements Serializable{
	
	//主键
	public static final String ID="id";
	
	//模板主键
	public static final String TEMPLATE_ID = "template_id";
	
	//类型
	public static final String TYPE = "type";
	
	//项目名称
	public static final String NAME="name";
	
	//检查/化验说明
	public static final String DESCRIPTION = "description";
	
	//重要程度
	public static final String IMPORTANT = "important";
	
	//是否需要检查化验
	public static final String IS_NEED = "is_need";
	
	//显示顺序
	public static final String SHOW_ORDER = "show_order";
	
	//每个检验、检查项目的匹配度
	public static final String SCALE = "scale";
	
	/**
	 * Primary key. With id = true, ORMLite uses the value set by the caller and does not generate
	 * one. With useGetSet = true, ORMLite goes through getId and setId, so renaming those
	 * accessors breaks the mapping; the same holds for every annotated field below.
	 */
	@DatabaseField(useGetSet = true, id = true, columnName = ID)
	private Long id;
	
	/**
	 * Long, the same type as DiaTemplateInfo's primary key.
	 */
	@DatabaseField(useGetSet = true, columnName = TEMPLATE_ID)
	private Long templateId;
	
	@DatabaseField(useGetSet = true, columnName = TYPE)
	private String type;
	
	@DatabaseField(useGetSet = true, columnName = NAME)
	private String name;
	
	@DatabaseField(useGetSet = true, columnName = DESCRIPTION)
	private String description;
	
	@DatabaseField(useGetSet = true, columnName = IMPORTANT)
	private String important;
	
	@DatabaseField(useGetSet = true, columnName = IS_NEED)
	private String isNeed;
	
	@DatabaseField(useGetSet = true, columnName = SHOW_ORDER)
	private Integer showOrder;
	
	/**
	 * Primitive float, so an object built without setting it holds 0.0.
	 */
	@DatabaseField(useGetSet = true, columnName = SCALE)
	private float scale;
	
	  /**
	   * Converts the importance text to a weight: "高" gives 20, "中" 10, "低" 5 and "一定是" 99. Any
	   * other value, including null, falls through to -1. The match is exact, so "高" with a
	   * trailing space also yields -1.
	   */
	  public float getPoint()
	  {
	    float point = -1.0F;
	    // Calling equals on the literal lets a null important fall through to -1 instead of
	    // throwing.
	    if ("高".equals(this.important))
	      point = 20.0F;
	    else if ("中".equals(this.important))
	      point = 10.0F;
	    else if ("低".equals(this.important))
	      point = 5.0F;
	    else if ("一定是".equals(this.important))
	      point = 99.0F;
	    return point;
	  }
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImportant() {
		return important;
	}

	public void setImportant(String important) {
		this.important = important;
	}

	public String getIsNeed() {
		return isNeed;
	}

	public void setIsNeed(String isNeed) {
		this.isNeed = isNeed;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}
	
}
