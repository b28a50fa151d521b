/*
 * Carries one flattened row that pairs a meta tag with a planning notification template, each
 * column in a field prefixed by the record it came from. Setters fill the fields, and only the two
 * ids have getters. getMetaTag and getPlanningNotificationTemplate regroup the remaining values
 * into new DTOs on each call, passing any unset field on as null.
 */
package at.cdes.api.joinDto;

import at.cdes.api.dto.MetaTag;
import at.cdes.api.dto.PlanningNotificationTemplate;

public class MetaTagJoin {

	/**
	 * Only metaTagId can be read back directly. The other meta tag fields reach callers solely
	 * through getMetaTag.
	 */
	private Long metaTagId;
	private String metaTagName;
	private Integer metaTagTagFormat;
	private String metaTagSharepointReferenceName;
	private Boolean metaTagMultiple;
	private Integer metaTagPosition;
	private Boolean metaTagMandatory;
	private Integer metaTagType;
	private String metaTagCssClass;
	private String metaTagCssRules;
	private Integer metaTagPriority;
	/**
	 * The CreateTrx, MutTrx and MutTs values are stored as Long for both records and copied
	 * unchanged by the builders. Nothing in this class orders or compares them.
	 */
	private Long metaTagCreateTrx;
	private Long metaTagMutTrx;
	private Long metaTagMutTs;
	/**
	 * Template columns, kept beside the meta tag columns. No field in this class links the two
	 * records, so how they relate depends entirely on how the row was filled.
	 */
	private Long planningNotificationTemplateId;
	private String planningNotificationTemplateName;
	private String planningNotificationTemplateComment;
	private Boolean planningNotificationTemplateGlobalTemplate;
	private Long planningNotificationTemplateCreateTrx;
	private Long planningNotificationTemplateMutTrx;
	private Long planningNotificationTemplateMutTs;

	public Long getMetaTagId() { return metaTagId; }
	public void setMetaTagId(Long metaTagId) { this.metaTagId = metaTagId; }
	public void setMetaTagName(String metaTagName) { this.metaTagName = metaTagName; }
	public void setMetaTagTagFormat(Integer metaTagTagFormat) { this.metaTagTagFormat = metaTagTagFormat; }
	public void setMetaTagSharepointReferenceName(String metaTagSharepointReferenceName) { this.metaTagSharepointReferenceName = metaTagSharepointReferenceName; }
	public void setMetaTagMultiple(Boolean metaTagMultiple) { this.metaTagMultiple = metaTagMultiple; }
	public void setMetaTagPosition(Integer metaTagPosition) { this.metaTagPosition = metaTagPosition; }
	public void setMetaTagMandatory(Boolean metaTagMandatory) { this.metaTagMandatory = metaTagMandatory; }
	public void setMetaTagType(Integer metaTagType) { this.metaTagType = metaTagType; }
	public void setMetaTagCssClass(String metaTagCssClass) { this.metaTagCssClass = metaTagCssClass; }
	public void setMetaTagCssRules(String metaTagCssRules) { this.metaTagCssRules = metaTagCssRules; }
	public void setMetaTagPriority(Integer metaTagPriority) { this.metaTagPriority = metaTagPriority; }
	public void setMetaTagCreateTrx(Long metaTagCreateTrx) { this.metaTagCreateTrx = metaTagCreateTrx; }
	public void setMetaTagMutTrx(Long metaTagMutTrx) { this.metaTagMutTrx = metaTagMutTrx; }
	public void setMetaTagMutTs(Long metaTagMutTs) { this.metaTagMutTs = metaTagMutTs; }
	public Long getPlanningNotificationTemplateId() { return planningNotificationTemplateId; }
	public void setPlanningNotificationTemplateId(Long planningNotificationTemplateId) { this.planningNotificationTemplateId = planningNotificationTemplateId; }
	public void setPlanningNotificationTemplateName(String planningNotificationTemplateName) { this.planningNotificationTemplateName = planningNotificationTemplateName; }
	public void setPlanningNotificationTemplateComment(String planningNotificationTemplateComment) { this.planningNotificationTemplateComment = planningNotificationTemplateComment; }
	public void setPlanningNotificationTemplateGlobalTemplate(Boolean planningNotificationTemplateGlobalTemplate) { this.planningNotificationTemplateGlobalTemplate = planningNotificationTemplateGlobalTemplate; }
	public void setPlanningNotificationTemplateCreateTrx(Long planningNotificationTemplateCreateTrx) { this.planningNotificationTemplateCreateTrx = planningNotificationTemplateCreateTrx; }
	public void setPlanningNotificationTemplateMutTrx(Long planningNotificationTemplateMutTrx) { this.planningNotificationTemplateMutTrx = planningNotificationTemplateMutTrx; }
	public void setPlanningNotificationTemplateMutTs(Long planningNotificationTemplateMutTs) { this.planningNotificationTemplateMutTs = planningNotificationTemplateMutTs; }
	/**
	 * Builds a new MetaTag from all fourteen metaTag fields, one setter per field. Boxed values
	 * such as metaTagMultiple and metaTagMandatory are passed as they are, null included.
	 */
	public MetaTag getMetaTag() {
		MetaTag d = new MetaTag();
		d.setId(metaTagId);
		d.setName(metaTagName);
		d.setTagFormat(metaTagTagFormat);
		d.setSharepointReferenceName(metaTagSharepointReferenceName);
		d.setMultiple(metaTagMultiple);
		d.setPosition(metaTagPosition);
		d.setMandatory(metaTagMandatory);
		d.setType(metaTagType);
		d.setCssClass(metaTagCssClass);
		d.setCssRules(metaTagCssRules);
		d.setPriority(metaTagPriority);
		d.setCreateTrx(metaTagCreateTrx);
		d.setMutTrx(metaTagMutTrx);
		d.setMutTs(metaTagMutTs);
		return d;
	}
	/**
	 * Builds a new PlanningNotificationTemplate from its seven fields. A fresh instance is created
	 * per call, so two calls return distinct objects.
	 */
	public PlanningNotificationTemplate getPlanningNotificationTemplate() {
		PlanningNotificationTemplate d = new PlanningNotificationTemplate();
		d.setId(planningNotificationTemplateId);
		d.setName(planningNotificationTemplateName);
		d.setComment(planningNotificationTemplateComment);
		d.setGlobalTemplate(planningNotificationTemplateGlobalTemplate);
		d.setCreateTrx(planningNotificationTemplateCreateTrx);
		d.setMutTrx(planningNotificationTemplateMutTrx);
		d.setMutTs(planningNotificationTemplateMutTs);
		return d;
	}
}
