/*
 * A tree node for a term, holding ids, a default label, a list of all labels and child terms of
 * the same type, so terms can nest to any depth.
 */
package at.cdes.api.dto.msp;

import java.util.List;

public class MspTerm {

	private String id;
	private String uuid;
	private String defaultLabel;
	private List<String> allLabels;
	/**
	 * mayHaveChildren is a separate primitive flag, not derived from children, and it defaults to
	 * false.
	 */
	private boolean mayHaveChildren;
	/**
	 * Null until set. The code never creates an empty list on its own.
	 */
	private List<MspTerm> children;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getUuid() { return uuid; }
	public void setUuid(String uuid) { this.uuid = uuid; }
	public String getDefaultLabel() { return defaultLabel; }
	public void setDefaultLabel(String defaultLabel) { this.defaultLabel = defaultLabel; }
	public List<String> getAllLabels() { return allLabels; }
	public void setAllLabels(List<String> allLabels) { this.allLabels = allLabels; }
	public boolean isMayHaveChildren() { return mayHaveChildren; }
	public void setMayHaveChildren(boolean mayHaveChildren) { this.mayHaveChildren = mayHaveChildren; }
	public List<MspTerm> getChildren() { return children; }
	public void setChildren(List<MspTerm> children) { this.children = children; }
}
