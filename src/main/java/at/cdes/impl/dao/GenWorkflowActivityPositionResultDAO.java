/*
 * Finds WorkflowActivityPositionResult rows by WorkflowActivity, DigestCalculator, Signature, or
 * the WorkflowNodePosition held as tokenInitiator. Each lookup comes as an object, Long id or
 * id-collection overload, beside the inherited id-keyed operations. All finders return lists, so
 * many results may match one reference.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Signature;
import at.cdes.api.dto.WorkflowActivity;
import at.cdes.api.dto.WorkflowActivityPositionResult;
import at.cdes.api.dto.WorkflowNodePosition;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenWorkflowActivityPositionResultDAO extends IIdDAO<WorkflowActivityPositionResult> {
	public java.util.List<WorkflowActivityPositionResult> getByWorkflowActivity(WorkflowActivity workflowActivity);
	public java.util.List<WorkflowActivityPositionResult> getByWorkflowActivity(final Long workflowActivityId);
	/**
	 * The plural method name is spelled getByWorkflowActivitys, so callers must use that exact
	 * spelling.
	 */
	public java.util.List<WorkflowActivityPositionResult> getByWorkflowActivitys(final java.util.Collection<Long> workflowActivityIds);
	
	/**
	 * Digest calculator and signature finders match those on the review-cycle position result DAO,
	 * but return this DTO type.
	 */
	public java.util.List<WorkflowActivityPositionResult> getByDigestCalculator(DigestCalculator digestCalculator);
	public java.util.List<WorkflowActivityPositionResult> getByDigestCalculator(final Long digestCalculatorId);
	public java.util.List<WorkflowActivityPositionResult> getByDigestCalculators(final java.util.Collection<Long> digestCalculatorIds);
	
	public java.util.List<WorkflowActivityPositionResult> getBySignature(Signature signature);
	public java.util.List<WorkflowActivityPositionResult> getBySignature(final Long signatureId);
	public java.util.List<WorkflowActivityPositionResult> getBySignatures(final java.util.Collection<Long> signatureIds);
	
	/**
	 * tokenInitiator is typed WorkflowNodePosition, so the argument is a node position, not a
	 * token.
	 */
	public java.util.List<WorkflowActivityPositionResult> getByTokenInitiator(WorkflowNodePosition tokenInitiator);
	public java.util.List<WorkflowActivityPositionResult> getByTokenInitiator(final Long tokenInitiatorId);
	public java.util.List<WorkflowActivityPositionResult> getByTokenInitiators(final java.util.Collection<Long> tokenInitiatorIds);
}
