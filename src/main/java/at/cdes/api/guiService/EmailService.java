/*
 * Declares three ways to send mail from one sender in a network and project context: to one
 * receiver, to a list of receivers, or to a target project given by id.
 */
package at.cdes.api.guiService;

import java.util.List;

public interface EmailService {

	void sendEmail(Long senderOrganisationPersonId, Long receiverOrganisationPersonId, Long networkId, Long projectId, String subject, String body);
	void sendEmails(Long senderOrganisationPersonId, List<Long> receiverOrganisationPersonIds, Long networkId, Long projectId, String subject, String body);
	void sendEmailsToProject(Long senderOrganisationPersonId, Long targetProjectId, Long networkId, Long projectId, String subject, String body);
}
