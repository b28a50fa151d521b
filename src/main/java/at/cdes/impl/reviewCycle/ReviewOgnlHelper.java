package at.cdes.impl.reviewCycle;

import at.cdes.api.dto.Document;
import at.cdes.api.dto.DocumentList;
import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleCellConnection;
import at.cdes.api.dto.ReviewCycleCellResult;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;
import at.cdes.api.dto.ReviewCycleResultOption;
import at.cdes.api.dto.SubProject;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.GenSelectCellTaskConnectionJoin;
import at.cdes.api.joinDto.GenSelectCellTaskVersionJoin;
import at.cdes.api.ognl.OgnlEvaluator;
import at.cdes.impl.dao.DocumentDAO;
import at.cdes.impl.dao.DocumentListDAO;
import at.cdes.impl.dao.DocumentVersionDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleCellConnectionDAO;
import at.cdes.impl.dao.ReviewCycleCellDAO;
import at.cdes.impl.dao.ReviewCycleCellResultDAO;
import at.cdes.impl.dao.ReviewCycleNodeDAO;
import at.cdes.impl.dao.ReviewCycleNodeInstanceReleasedDAO;
import at.cdes.impl.dao.ReviewCycleResultOptionDAO;
import at.cdes.impl.dao.SubProjectDAO;

import ognl.Ognl;
import ognl.OgnlContext;
import ognl.OgnlException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReviewOgnlHelper implements OgnlEvaluator {

	private DocumentDAO documentDAO;
	
	private DocumentVersionDAO documentVersionDAO;
	
	private DocumentListDAO documentListDAO;
	
	private SubProjectDAO subProjectDAO;
	
	private ProjectDAO projectDAO;
	
	private ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO;
	
	private ReviewCycleNodeDAO reviewCycleNodeDAO;
	
	private ReviewCycleCellDAO reviewCycleCellDAO;
	
	private ReviewCycleResultOptionDAO reviewCycleResultOptionDAO;
	
	private OrganisationPersonDAO organisationPersonDAO;
	
	private ReviewCycleCellResultDAO reviewCycleCellResultDAO;
	
	private ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO;
	
	
	public void setDocumentDAO(DocumentDAO documentDAO) {
		this.documentDAO = documentDAO;
	}

	public void setDocumentVersionDAO(DocumentVersionDAO documentVersionDAO) {
		this.documentVersionDAO = documentVersionDAO;
	}

	public void setDocumentListDAO(DocumentListDAO documentListDAO) {
		this.documentListDAO = documentListDAO;
	}

	public void setSubProjectDAO(SubProjectDAO subProjectDAO) {
		this.subProjectDAO = subProjectDAO;
	}

	public void setProjectDAO(ProjectDAO projectDAO) {
		this.projectDAO = projectDAO;
	}

	public void setReviewCycleNodeInstanceReleasedDAO(ReviewCycleNodeInstanceReleasedDAO reviewCycleNodeInstanceReleasedDAO) {
		this.reviewCycleNodeInstanceReleasedDAO = reviewCycleNodeInstanceReleasedDAO;
	}

	public void setReviewCycleNodeDAO(ReviewCycleNodeDAO reviewCycleNodeDAO) {
		this.reviewCycleNodeDAO = reviewCycleNodeDAO;
	}

	public void setReviewCycleCellDAO(ReviewCycleCellDAO reviewCycleCellDAO) {
		this.reviewCycleCellDAO = reviewCycleCellDAO;
	}

	public void setReviewCycleResultOptionDAO(ReviewCycleResultOptionDAO reviewCycleResultOptionDAO) {
		this.reviewCycleResultOptionDAO = reviewCycleResultOptionDAO;
	}
	
	public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}
	
	public void setReviewCycleCellResultDAO(ReviewCycleCellResultDAO reviewCycleCellResultDAO) {
		this.reviewCycleCellResultDAO = reviewCycleCellResultDAO;
	}
	
	public void setReviewCycleCellConnectionDAO(ReviewCycleCellConnectionDAO reviewCycleCellConnectionDAO) {
		this.reviewCycleCellConnectionDAO = reviewCycleCellConnectionDAO;
	}
	

	
	private static final Logger log = LoggerFactory.getLogger(ReviewOgnlHelper.class);
	
	
	/**
	 * A simple object structure for executing paths like "document.documentList.subProject.project.network" 
	 */

	private static class DocumentToNetworkPath {
		
		
		private DocumentListToNetworkPath documentListToNetworkPath;
		
		DocumentToNetworkPath(Long networkId) {
			this.documentListToNetworkPath = new DocumentListToNetworkPath(networkId);
		}
		
		public DocumentListToNetworkPath getDocumentList() {
			return this.documentListToNetworkPath;
		}
	}
	
	private static class DocumentListToNetworkPath {
		
		private SubProjectToNetworkPath subProjectToNetworkPath;
		
		DocumentListToNetworkPath(Long networkId) {
			this.subProjectToNetworkPath = new SubProjectToNetworkPath(networkId);
		}
		
		public SubProjectToNetworkPath getSubProject() {
			return this.subProjectToNetworkPath;
		}
	}
	
	private static class SubProjectToNetworkPath {
		
		private ProjectToNetworkPath projectToNetworkPath;
		
		SubProjectToNetworkPath(Long networkId) {
			this.projectToNetworkPath = new ProjectToNetworkPath(networkId);
		}
		
		public ProjectToNetworkPath getProject() {
			return this.projectToNetworkPath;
		}
	}
	
	private static class ProjectToNetworkPath {
		
		private NetworkPath networkPath;
		
		ProjectToNetworkPath(Long networkId) {
			this.networkPath = new NetworkPath(networkId);
		}
		
		public NetworkPath getNetwork() {
			return this.networkPath;
		}
	}
	
	private static class NetworkPath {
		
		private Long id;
		
		NetworkPath(Long id) {
			this.id = id;
		}
		
		public Long getId() {
			return this.id;
		}
	}
	
	
	public boolean verifyReviewCycleNodeSkippingRule(Long reviewCycleNodeInstanceReleasedId, Long documentVersionId, OrganisationPerson asBuiltContractorOrganisationPerson) {
		DocumentVersion dv = documentVersionDAO.get(documentVersionId);
		
		final Long dvAsBuiltReferenceId = dv.getAsBuiltReference();
		
		final DocumentVersion asBuiltReference = dvAsBuiltReferenceId != null ? documentVersionDAO.get(dvAsBuiltReferenceId) : null;
		
		ContextJoin contextJoin = documentVersionDAO.getContextJoin(documentVersionId);
		Network network = contextJoin.getNetwork();
		DocumentToNetworkPath documentToNetworkPath = new DocumentToNetworkPath(network.getId());
		
		final OrganisationPerson plannerOrgPerson = organisationPersonDAO.getPlannerMainParticipantOrgPersonByDocumentVersionId(documentVersionId);
		
		ReviewCycleNodeInstanceReleased nodeInstanceRel = reviewCycleNodeInstanceReleasedDAO.get(reviewCycleNodeInstanceReleasedId);
		
		return doVerifyReviewCycleNodeSkippingRule(nodeInstanceRel.getReviewCycleNodeId(), null, dv, asBuiltReference, null, plannerOrgPerson, asBuiltContractorOrganisationPerson, documentToNetworkPath);
	}
	
	public boolean verifyReviewCycleNodeSkippingRuleForDocument(Long reviewCycleNodeInstanceReleasedId, Long documentId, OrganisationPerson asBuiltContractorOrganisationPerson) {
		
		final OrganisationPerson plannerOrgPerson = organisationPersonDAO.getPlannerMainParticipantOrgPersonByDocumentId(documentId);
		
		Document document = documentDAO.get(documentId);
		
		ContextJoin contextJoin = documentDAO.getContextJoin(documentId);
		Network network = contextJoin.getNetwork();
		DocumentToNetworkPath documentToNetworkPath = new DocumentToNetworkPath(network.getId());
		
		ReviewCycleNodeInstanceReleased nodeInstanceRel = reviewCycleNodeInstanceReleasedDAO.get(reviewCycleNodeInstanceReleasedId);
		
		return doVerifyReviewCycleNodeSkippingRule(nodeInstanceRel.getReviewCycleNodeId(), null, null, null, document, plannerOrgPerson, asBuiltContractorOrganisationPerson, documentToNetworkPath);
	}
	
	public boolean verifyReviewCycleNodeSkippingRuleForNode(Long subProjectId, Long reviewCycleNodeId) {
	
		return doVerifyReviewCycleNodeSkippingRule(reviewCycleNodeId, subProjectId, null, null, null, null, null, null);
	}
	

	/**
	 * @param nodeId used to look up the skipping rule 
	 * @return true if the node's skipping rule is set and evaluates to true
	 */
	private boolean doVerifyReviewCycleNodeSkippingRule(Long nodeId, Long subProjectId, DocumentVersion documentVersion, DocumentVersion asBuiltReference, Document document, OrganisationPerson plannerOrgPerson, OrganisationPerson asBuiltContractorOrganisationPerson, DocumentToNetworkPath documentToNetworkPath) {
		
		ReviewCycleNode node = reviewCycleNodeDAO.get(nodeId);
		
		if(documentVersion != null && document == null) {
			document = documentDAO.get(documentVersion.getDocumentId());
		}
		
		if(subProjectId == null) {
			DocumentList documentList = documentListDAO.get(document.getDocumentListId());
			subProjectId = documentList.getSubProjectId();
		}
		
		SubProject subProject = subProjectDAO.get(subProjectId);
		
		Project project = projectDAO.get(subProject.getProjectId());

		String ognlRule = node.getSkippingRule();
		if (ognlRule == null || ognlRule.isEmpty() || ognlRule.trim().isEmpty()) {
			return false;
		}
		
		//add required (default) variables in case they are missing
		ognlRule = "#key=\"moveNode\", #key=\"showNode\", " + ognlRule;

		try {
			Ognl.parseExpression(ognlRule);
		} catch (OgnlException e) {
			throw new RuntimeException("Ognl parse error in expression [" + ognlRule + "]", e);
		}

		OgnlContext context = new OgnlContext();
		
		//replace object structure path - use shorter names - and pass them as part of Ognl Context
		
		ognlRule = shortenObjectPaths(ognlRule, documentVersion == null && document != null);
		
		context.put("project", project);
		context.put("documentVersion", documentVersion);
		context.put("document", document);
		context.put("asBuiltReference", asBuiltReference);
		context.put("plannerOrgPerson", plannerOrgPerson);
		context.put("asBuiltContractorOrgPerson", asBuiltContractorOrganisationPerson);
		
		Boolean result = ReviewCycleHelper.evaluateBooleanOgnlRule(ognlRule, context, true);
		
		if(result == null) {
			return false;
		} else {
			return result.booleanValue();
		}
	}
	
	/**
	 * Rewrites the paths through document version (and, if documentPaths is set, through document)
	 * to sub project and project as the short names "subProject" and "project".
	 */
	static String shortenObjectPaths(String ognlRule, boolean documentPaths) {
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentList\\.subProject\\.project", "project");
		ognlRule = ognlRule.replaceAll("documentVersion\\.document\\.documentList\\.subProject", "subProject");
		
		if(documentPaths) {
			ognlRule = ognlRule.replaceAll("document\\.documentList\\.subProject\\.project", "project");
			ognlRule = ognlRule.replaceAll("document\\.documentList\\.subProject", "subProject");
		}
		return ognlRule;
	}
	

	public boolean verifyCellConnectionRule(GenSelectCellTaskVersionJoin versionJoin, GenSelectCellTaskConnectionJoin connectionJoin) {
		
		String ognlRule = connectionJoin.getReviewCycleCellConnectionOgnlRule();
		if (ognlRule == null || ognlRule.isEmpty() || ognlRule.trim().isEmpty()) {
			return false;
		}
		
		ognlRule = replaceIdentifiersInCellConnectionRule(ognlRule, versionJoin);

		return doVerifyCellConnectionRule(ognlRule);
	}

	
	private boolean doVerifyCellConnectionRule(String ognlRule) {
		
		try {
			Object result = Ognl.getValue(ognlRule, null); // there should be no further objects needed for the evaluation - just constants and basic operators
			return Boolean.parseBoolean(String.valueOf(result));
		} catch (OgnlException e) {
			throw new RuntimeException(e);
		}

	}
	
	private String replaceIdentifiersInCellConnectionRule(String ognlRule, GenSelectCellTaskVersionJoin versionJoin) {
		ognlRule = ognlRule.replace(" ", "");

		final Integer reviewCycleResultOptionValue = versionJoin.getReviewCycleResultOptionValue() != null ? versionJoin.getReviewCycleResultOptionValue() : -1003; // use an identifier that cannot equal the defined result option in the rule predicate
		
		ognlRule = ognlRule.replace("sourceResult.reviewCycleResultOption.value", String.valueOf(reviewCycleResultOptionValue));
		ognlRule = ognlRule.replace("sourceResult.reviewCycleResultOption!=null", Boolean.valueOf(versionJoin.getReviewCycleResultOptionId() != null).toString());
		
		final Integer resultOptionFiveValue = versionJoin.getNodeResultOptionFiveValue() != null ? versionJoin.getNodeResultOptionFiveValue() : -1002; // use an identifier that cannot equal the defined result option in the rule predicate
		
		ognlRule = ognlRule.replace("sourceResult.getNodeResultByPosition(5).reviewCycleResultOption.value", String.valueOf(resultOptionFiveValue));
		ognlRule = ognlRule.replace("sourceResult.getNodeResultByPosition(5)!=null", Boolean.valueOf(versionJoin.getNodeResultOptionFiveId() != null).toString());
		
		final Long reviewCycleResultOptionId = versionJoin.getReviewCycleResultOptionId() != null ? versionJoin.getReviewCycleResultOptionId() : -1001L; // use an identifier that cannot equal any defined result option in the rule predicate
		
		ognlRule = ognlRule.replace("sourceResult.reviewCycleResultOption.id", String.valueOf(reviewCycleResultOptionId));

		if(ognlRule.contains("sourceResult")) {
			throw new IllegalArgumentException("Found unexpected content in ognlRule --- all sourceResult occurrences should be replaced at this point.");
		}
		
		ognlRule = ognlRule.replace("documentVersion.id", String.valueOf(versionJoin.getDocumentVersionId()));
		
		final Long allowedResultOptionId = versionJoin.getProjectAllowedResultOptionId() != null ? versionJoin.getProjectAllowedResultOptionId() : -1000L; // use an identifier that cannot equal any defined result option in the rule predicate
		
		ognlRule = ognlRule.replace("documentVersion.document.documentList.subProject.project.allowedResultOption.id", String.valueOf(allowedResultOptionId));
		ognlRule = ognlRule.replace("documentVersion.document.documentList.subProject.project.allowedResultOption!=null", Boolean.valueOf(versionJoin.getProjectAllowedResultOptionId() != null).toString());
		

		
		if(ognlRule.contains("documentVersion")) {
			throw new IllegalArgumentException("Found unexpected content in ognlRule --- all documentVersion occurrences should be replaced at this point.");
		}
		
		return ognlRule;
	}
	


	public boolean verifyCellConnectionRule(ReviewCycleCellResult reviewCycleCellResult, ReviewCycleCellConnection reviewCycleCellConnection) {
		
		String ognlRule = reviewCycleCellConnection.getOgnlRule();
		if (ognlRule == null || ognlRule.isEmpty() || ognlRule.trim().isEmpty()) {
			return false;
		}

		return doVerifyCellConnectionRuleByObjects(ognlRule, reviewCycleCellResult, reviewCycleCellConnection);
	}

	private boolean doVerifyCellConnectionRuleByObjects(String ognlRule, ReviewCycleCellResult reviewCycleCellResult, ReviewCycleCellConnection reviewCycleCellConnection) {
		
		Object expression;
		try {
			expression = Ognl.parseExpression(ognlRule);
		} catch (OgnlException e) {
			throw new RuntimeException("Ognl parse error in expression [" + ognlRule + "]", e);
		}
		
		OgnlContext context = new OgnlContext();
		
		//collect and enrich all available data within this method - no matter if used by current expression
		
		reviewCycleCellResult.getReviewCycleCellId();
		
		DocumentVersion documentVersion = documentVersionDAO.get(reviewCycleCellResult.getDocumentVersionId());
		
		reviewCycleCellResult.getFinished();
		
		ReviewCycleResultOption resultOption = reviewCycleResultOptionDAO.get(reviewCycleCellResult.getReviewCycleResultOptionId());
		
		Long sourceCellId = reviewCycleCellResult.getPreviousReviewCycleCellId();
		ReviewCycleCell sourceCell = reviewCycleCellDAO.get(sourceCellId);

		Long destinationCellId = reviewCycleCellResult.getNextReviewCycleCellId();
		ReviewCycleCell destinationCell = reviewCycleCellDAO.get(destinationCellId);
		
		//replace some identifiers in expression for Ognl evaluation - if possible with our current Java naming
		
		ognlRule = ognlRule.replaceAll("sourceResult\\.reviewCycleResultOption", "resultOption");
		ognlRule = ognlRule.replaceAll("sourceResult\\.getNodeResultByPosition\\.reviewCycleResultOption", "nodeResultResultOption");
		
		//fill context with required objects
		
		context.put("sourceResult", reviewCycleCellResult);
		context.put("documentVersion", documentVersion);
		context.put("connection", reviewCycleCellConnection);
		context.put("sourceCell", sourceCell); 
		context.put("destinationCell", destinationCell); 
		context.put("resultOption", resultOption); // this holds a reference to the result option for the currently used cell result (for evaluating connection rules)
		
		//evaluate OGNL expression and return result
		
		try {
			
			Object res = Ognl.getValue(expression, context, context);
			
			if(res == null) {
				return false;
			}
			
			if(log.isDebugEnabled()) {
				log.debug("OGNL evaluation: expression [" + ognlRule + "], res [" + res + "]."); 
			}
			
			return Boolean.parseBoolean(String.valueOf(res));
			
		} catch (OgnlException e) {
			throw new RuntimeException("OGNL evaluation error in expression [" + ognlRule + "]", e);
		}
	}
	

	@Override
	public Boolean evaluateConnection(Long cellResultId, Long connectionId) {
		return verifyCellConnectionRule(reviewCycleCellResultDAO.get(cellResultId), reviewCycleCellConnectionDAO.get(connectionId));
	}

	/**
	 * Evaluates the connection rule for the active cell result of the document version as if the
	 * given result option had been chosen.
	 */
	@Override
	public Boolean evaluateConnectionForDojoImpl(Long documentVersionId, Long resultOptionId, Long connectionId) {
		ReviewCycleCellResult cellResult = reviewCycleCellResultDAO.getByActiveNodeInstanceAndDocumentVersion(documentVersionId);
		cellResult.setReviewCycleResultOptionId(resultOptionId);
		return verifyCellConnectionRule(cellResult, reviewCycleCellConnectionDAO.get(connectionId));
	}
	
}
