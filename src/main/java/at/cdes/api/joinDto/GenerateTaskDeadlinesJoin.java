/*
 * Carries one row of a joined lookup as whole DTO objects rather than flat columns. It has one
 * slot each for the review cycle cell and its connection, the cell, node and cycle instances with
 * their released counterparts, the released node position, a document version, a project holiday,
 * a project participation and a result option, plus an integer marker. It implements
 * ReviewCycleContextJoin, so code written against that type can receive it. Each setter stores the
 * reference it is given and each getter hands the same reference back, so nothing is copied and
 * changes made through a returned DTO are seen by every holder of this join.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.ProjectHoliday;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellInstance;
import at.cdes.api.dto.ReviewCycleCellInstanceReleased;
import at.cdes.api.dto.ReviewCycleInstance;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleNodePositionReleased;
import at.cdes.api.dto.ReviewCycleResultOption;

public class GenerateTaskDeadlinesJoin implements ReviewCycleContextJoin {

	/**
	 * Every slot starts null and stays null until its setter runs; nothing here checks that a slot
	 * was filled, so any getter can return null.
	 */
	private ReviewCycleCell cell;
	private ReviewCycleCellConnection cellConnection;
	private ReviewCycleCellInstance cellInstance;
	private ReviewCycleCellInstanceReleased cellInstanceReleased;
	private DocumentVersion documentVersion;
	private ReviewCycleInstance instance;
	private ReviewCycleInstanceReleased instanceReleased;
	private ReviewCycleNode node;
	private ReviewCycleNodeInstance nodeInstance;
	private ReviewCycleNodeInstanceReleased nodeInstanceReleased;
	private ReviewCycleNodePositionReleased nodePositionReleased;
	private ProjectHoliday projectHoliday;
	private ProjectParticipation projectParticipation;
	private ReviewCycleResultOption resultOption;
	/**
	 * Boxed Integer, so it is null until set, and unboxing it into an int in that state throws
	 * NullPointerException.
	 */
	private Integer unionClause;

	/**
	 * Getters and setters pair up per slot with no validation or copying; calling a setter again
	 * replaces the slot and drops the join's link to the previous object.
	 */
	public ReviewCycleCell getCell() { return cell; }
	public void setCell(ReviewCycleCell cell) { this.cell = cell; }
	public ReviewCycleCellConnection getCellConnection() { return cellConnection; }
	public void setCellConnection(ReviewCycleCellConnection cellConnection) { this.cellConnection = cellConnection; }
	public void setCellInstance(ReviewCycleCellInstance cellInstance) { this.cellInstance = cellInstance; }
	public ReviewCycleCellInstanceReleased getCellInstanceReleased() { return cellInstanceReleased; }
	public void setCellInstanceReleased(ReviewCycleCellInstanceReleased cellInstanceReleased) { this.cellInstanceReleased = cellInstanceReleased; }
	public DocumentVersion getDocumentVersion() { return documentVersion; }
	public void setDocumentVersion(DocumentVersion documentVersion) { this.documentVersion = documentVersion; }
	public ReviewCycleInstance getInstance() { return instance; }
	public void setInstance(ReviewCycleInstance instance) { this.instance = instance; }
	public ReviewCycleInstanceReleased getInstanceReleased() { return instanceReleased; }
	public void setInstanceReleased(ReviewCycleInstanceReleased instanceReleased) { this.instanceReleased = instanceReleased; }
	public ReviewCycleNode getNode() { return node; }
	public void setNode(ReviewCycleNode node) { this.node = node; }
	public ReviewCycleNodeInstance getNodeInstance() { return nodeInstance; }
	public void setNodeInstance(ReviewCycleNodeInstance nodeInstance) { this.nodeInstance = nodeInstance; }
	public ReviewCycleNodeInstanceReleased getNodeInstanceReleased() { return nodeInstanceReleased; }
	public void setNodeInstanceReleased(ReviewCycleNodeInstanceReleased nodeInstanceReleased) { this.nodeInstanceReleased = nodeInstanceReleased; }
	public ReviewCycleNodePositionReleased getNodePositionReleased() { return nodePositionReleased; }
	public void setNodePositionReleased(ReviewCycleNodePositionReleased nodePositionReleased) { this.nodePositionReleased = nodePositionReleased; }
	public ProjectHoliday getProjectHoliday() { return projectHoliday; }
	public void setProjectHoliday(ProjectHoliday projectHoliday) { this.projectHoliday = projectHoliday; }
	public ProjectParticipation getProjectParticipation() { return projectParticipation; }
	public void setProjectParticipation(ProjectParticipation projectParticipation) { this.projectParticipation = projectParticipation; }
	public ReviewCycleResultOption getResultOption() { return resultOption; }
	public void setResultOption(ReviewCycleResultOption resultOption) { this.resultOption = resultOption; }
	public Integer getUnionClause() { return unionClause; }
	public void setUnionClause(Integer unionClause) { this.unionClause = unionClause; }
}
