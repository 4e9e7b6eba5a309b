/*
 * Maps one restriction text of an observation to an ORMLite table, read and written through its
 * getters and setters.
 */
package cn.bh.test.observation.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 观察限制条件
 */
@DatabaseTable(tableName = "bh_observation_restriction_table")
public class OBRestrictionInfo implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is set by the caller, not generated, so a new row needs it filled in before it is
	 * saved.
	 */
	@DatabaseField(columnName = "id", useGetSet = true, id = true)
	private Long id;
	@DatabaseField(columnName = "observation_id", useGetSet = true)
	private Long observationId;
	@DatabaseField(columnName = "content", useGetSet = true)
	private String content;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getObservationId() {
		return observationId;
	}

	public void setObservationId(Long observationId) {
		this.observationId = observationId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
