// Stand-in for org.clazzes.util.sql (not served by any registry): own code written from its callers.
package org.clazzes.util.sql.helper;

/** One row referring to an own id: which entity and foreign key column refer, and the referring id. */
public class ForeignKeyInstance {

	private Long ownId;
	private Long foreignId;
	private String foreignEntity;
	private String foreignKeyAttribute;

	public Long getOwnId() {
		return ownId;
	}

	public void setOwnId(Long ownId) {
		this.ownId = ownId;
	}

	public void setForeignId(Long foreignId) {
		this.foreignId = foreignId;
	}

	public String getForeignEntity() {
		return foreignEntity;
	}

	public void setForeignEntity(String foreignEntity) {
		this.foreignEntity = foreignEntity;
	}

	public String getForeignKeyAttribute() {
		return foreignKeyAttribute;
	}

	public void setForeignKeyAttribute(String foreignKeyAttribute) {
		this.foreignKeyAttribute = foreignKeyAttribute;
	}
}
