/*
 * Adds attachment-to-mail join lookups to the generated email attachment operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.MinAttachmentMailJoin;

import java.util.List;

/**
 * Both lookups return MinAttachmentMailJoin objects. The list form needs both the node instance id
 * and the sub project id.
 */
public interface EmailAttachmentDAO extends GenEmailAttachmentDAO {
	
	/**
	 * Returns the MinAttachmentMailJoin based on attachmentid and mailId
	 * 
	 * @param attachmentId the attachment id
	 * @param mailId the mail id
	 * @return the attachment mail join
	 */
	MinAttachmentMailJoin getAttachmentJoin(Long attachmentId, Long mailId);
	
	/**
	 * Returns the MinAttachmentMailJoin for the attachments of a NodeInstanceNotification
	 * 
	 * @param nodeInstanceId the node instance id
	 * @param subProjectId the sub project id
	 * @return the list of attachment mail joins
	 */
	List<MinAttachmentMailJoin> getAttachmentJoinByNodeInstanceNotification(Long nodeInstanceId, Long subProjectId);
}
