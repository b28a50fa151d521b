package at.cdes.impl.email;

import at.cdes.api.dto.Email;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.joinDto.AttachmentMailJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ProjectParticipantJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.TaskJoin;
import at.cdes.api.mime.VisitlessMimeSource;
import at.cdes.api.voc.MailStatus;
import at.cdes.impl.dao.EmailDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectParticipantDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.TaskDAO;
import at.cdes.impl.debug.DebugContext;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import at.cdes.preview.api.IMimeInputStream;
import at.cdes.preview.api.PreviewException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Methods for commonly used functionalities when sending email to a receiver.
 * 
 */
public class EmailUtils {

	/**
	 * The name of the product.
	 * This field is spring-injected and should never be set manually!
	 */
	private String applicationName;
	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	/**
	 * Access to document version content.
	 * This field is spring-injected and should never be set manually!
	 */
	private VisitlessMimeSource documentVersionMimeSource;
	public void setDocumentVersionMimeSource(
			VisitlessMimeSource documentVersionMimeSource) {
		this.documentVersionMimeSource = documentVersionMimeSource;
	}

	/**
	 * DAO for saving emails to the database.
	 * This field is spring-injected and should never be set manually!
	 */
	public EmailDAO emailDAO;
	public void setEmailDAO(EmailDAO emailDAO) {
		this.emailDAO = emailDAO;
	}
	
	/**
	 * Largest file size to include directly in an email.
	 * This field is spring-injected and should never be set manually!
	 */
	private Long maxEmailAttachmentFileSize;
	public void setMaxEmailAttachmentFileSize(Long maxEmailAttachmentFileSize) {
		this.maxEmailAttachmentFileSize = maxEmailAttachmentFileSize;
	}
	
	/**
	 * DAO for persistent access to OrganisationPersonJoin entities.
	 * This field is spring-injected and should never be set manually!
	 */
	private OrganisationPersonDAO organisationPersonDAO;
	public void setOrganisationPersonDAO(
			OrganisationPersonDAO organisationPersonDAO) {
		this.organisationPersonDAO = organisationPersonDAO;
	}

	/**
	 * DAO for persistent access to ProjectParticipantJoin entities.
	 * This field is spring-injected and should never be set manually!
	 */
	private ProjectParticipantDAO projectParticipantDAO;
	public void setProjectParticipantDAO(
			ProjectParticipantDAO projectParticipantDAO) {
		this.projectParticipantDAO = projectParticipantDAO;
	}

	/**
	 * DAO for persistent access to ProjectParticipationJoin entities.
	 * This field is spring-injected and should never be set manually!
	 */
	private ProjectParticipationDAO projectParticipationDAO;
	public void setProjectParticipationDAO(
			ProjectParticipationDAO projectParticipationDAO) {
		this.projectParticipationDAO = projectParticipationDAO;
	}

	/**
	 * DAO for persistent access to TaskJoin entities.
	 * This field is spring-injected and should never be set manually!
	 */
	private TaskDAO taskDAO;
	public void setTaskDAO(TaskDAO taskDAO) {
		this.taskDAO = taskDAO;
	}
	

	private static final Logger log =
			LoggerFactory.getLogger(EmailUtils.class);
	
	/**
	 * Checks if the current file size is within the limit defined at
	 * 'maxEmailAttachmentFileSize' and if not creates email notifications to
	 * the participants of the project participation.
	 *  
	 * @param attachmentFileSize File size.
	 * @param attachmentMailJoin The corresponding email join.
	 * @return True, if the size is within the limit, false if not.
	 */
	public boolean checkDocumentVersionAttachmentSizeAndSendWarnMailIfNecessary(
			Long attachmentFileSize, AttachmentMailJoin attachmentMailJoin) {
		// Deconstruct sent join object to values required in the logs.
		Long documentVersionId = attachmentMailJoin.getDocumentVersionId();
		String toMailName = PersonHelper.getCommonName(attachmentMailJoin.getPerson());
		String toMailAddress = attachmentMailJoin.getOrganisationPersonEmailAddress();
		// If the size happens to be over the limit
		if (attachmentFileSize > maxEmailAttachmentFileSize) {
			if (log.isErrorEnabled()) {
				// Guarded by the error level, the same level the message is written at.
				log.error("Maximum file size [" + maxEmailAttachmentFileSize + "] " +
						"exceeded when trying to create attachment email to " +
						"[" + toMailName + "] with address [" + toMailAddress + "] " +
						"for documentVersionId [" + documentVersionId + "]. " +
						" Observed file size: [" + attachmentFileSize + "]");
			}
			// Send a email to the project participants for more info about
			// this event.
			Long projectParticipationId = attachmentMailJoin.getProjectParticipationId();
			List<ProjectParticipationJoin> participationJoins = projectParticipationDAO.getParticipationJoins(
					projectParticipationId);
			for (ProjectParticipationJoin participationJoin : participationJoins) {
				// Retired participants are skipped; a null flag counts as active.
				if (participationJoin.getOrganisationPersonRetiredFlag() != null && participationJoin.getOrganisationPersonRetiredFlag()) {
					continue;
				}
				String documentVersionName = attachmentMailJoin.getDocumentVersionName();
				String locale = participationJoin.getPersonVariablesUserLocale();
				ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
				String unformattedMessage = resourceBundle.getString("requestOriginalsFileTooLargeMessageText");
				// Sizes are shown in decimal megabytes and truncated, e.g. 2,500,000 bytes shows
				// as 2, so the shown size can equal the shown limit.
				String realSizeString = String.valueOf(attachmentFileSize / (1000L * 1000L));
				String sizeLimitString = String.valueOf(maxEmailAttachmentFileSize / (1000L * 1000L));
				// Message placeholders: {0} document version name, {1} real size, {2} size limit,
				// {3} application name.
				String formattedMessage = MessageFormat.format(
		    			unformattedMessage, documentVersionName, realSizeString,
		    			sizeLimitString, applicationName);
				String contextString = getMailContextString(resourceBundle, attachmentMailJoin);
				
				OrganisationPerson receiver = participationJoin.getOrganisationPerson();
				Person receiverPerson = participationJoin.getPerson();
				String subject = resourceBundle.getString("requestOriginalsFileTooLargeMessageCaption");
				// Each participant gets the mail in their own locale, with the context block
				// appended to the message text.
				createMail(receiver, receiverPerson, subject, formattedMessage + contextString,
						null, null, null);
			}
			// False tells the caller the attachment must not be sent, after the warnings have been
			// queued.
			return false;
		}
		return true;
	}
	
	/**
	 * Creates a String for mails with context information.
	 * @param resourceBundle ResourceBundle for locale handling.
	 * @param baseJoin The AttachmentMailJoin entity containing the required
	 * information.
	 * @return The created String.
	 */
	public String getMailContextString(ResourceBundle resourceBundle,
			AttachmentMailJoin baseJoin) {
		String rawString = resourceBundle.getString("requestOriginalsMailContext");
		// Placeholders {0} to {9} in the resource string must follow this argument order.
		String formattedString = MessageFormat.format(
    			rawString, baseJoin.getNetworkName(),
    			baseJoin.getProjectCode(), baseJoin.getProjectName(),
    			baseJoin.getSubProjectCode(), baseJoin.getSubProjectName(),
    			baseJoin.getObjectCode(), baseJoin.getObjectName(),
    			baseJoin.getObjectPlannerCode(),
    			baseJoin.getObjectPlannerArea(),
    			baseJoin.getDocumentVersionName());
		return formattedString;
	}
	
	/**
	 * @param documentVersionId The document to get the size of.
	 * @return The size of the document, if possible, or null.
	 */
	public Long getDocumentVersionAttachmentMailSize(Long documentVersionId) {
		// Get the size of the document.
		IMimeInputStream mimeStream = null;
		Long attachmentFileSize = null;
		try {
			mimeStream = documentVersionMimeSource.getMimeStream(
					documentVersionId);
			// The stream is opened only to read its size; it is closed in finally whether or not
			// this succeeds.
			attachmentFileSize = mimeStream.getStreamSize();
		} catch (PreviewException e) {
			// Wrapped unchecked so callers need not handle PreviewException.
			throw new RuntimeException(e);
		} finally {
			if (mimeStream != null) {
				// A failure while closing is only logged, so it never hides the size or an earlier
				// exception.
				try {mimeStream.close();} catch (Throwable t) {
					log.warn("Error closing attachment stream", t);
				}
			}
		}
		return attachmentFileSize;
	}
	
	/**
	 * Send predefined email to an user, if there are as of today late tasks.
	 * @param organisationPersonId The organisation-person-join to determine
	 * who should receive the email.
	 * @param participantId ID of the project participant, whose project's
	 * late tasks are of interest.
	 */
	public void createLateTaskEmail(Long organisationPersonId,
			Long participantId) {
		OrganisationPersonJoin organisationPersonJoin = 
				organisationPersonDAO.getOrganisationPersonJoinById(organisationPersonId);
		OrganisationPerson receiverOrganisationPerson = organisationPersonJoin.getOrganisationPerson();
		Person receiverPerson = organisationPersonJoin.getPerson();
		String locale = organisationPersonJoin.getPersonVariablesUserLocale();
		ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
		
		ProjectParticipantJoin participantJoin =
				projectParticipantDAO.getParticipantJoinById(participantId);
		Long projectId = participantJoin.getProjectId();
		// An empty list still sends the mail, containing only the header text.
		List<TaskJoin> taskJoins = taskDAO.getLateTaskJoins(projectId);
		String subject = resourceBundle.getString("mailUtilsCreateLateTaskEmailCaption");
		// Generate body
		String projectCode = participantJoin.getProjectCode();
		String projectName = participantJoin.getProjectName();
		String networkName = participantJoin.getNetworkName();
		String automaticGeneratedRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyAutomaticGenerated");
		String projectRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyProject");
		String automaticGeneratedString = MessageFormat.format(automaticGeneratedRaw, applicationName);
		String followingDelayedString = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyFollowingDelayed");
		String projectString = MessageFormat.format(projectRaw, projectCode, projectName, networkName);
		String body = automaticGeneratedString + followingDelayedString + projectString;
		
		String documentLineRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyDocumentLine");
		String taskNameLineRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyTaskNameLine");
		String nodeLineRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyNodeLine");
		String dateLineRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyDateLine");
		String responsibleLineRaw = resourceBundle.getString("mailUtilsCreateLateTaskEmailBodyResonsibleLine");
		for (TaskJoin taskJoin : taskJoins) {
			// Name of the document and its content
			String documentName = taskJoin.getDocumentVersionId() != null ? taskJoin.getDocumentVersionName() : taskJoin.getDocumentName();
			String documentContent = taskJoin.getDocumentContent();
			String documentLine = MessageFormat.format(documentLineRaw, documentName, documentContent);
			String taskNodeLine = null;
			// Review cycle node for document versions, task name otherwise
			if (taskJoin.getDocumentVersionId() != null) {
				// Cell and node names are stored in the database in several languages and are
				// resolved for the receiver's locale.
				taskNodeLine = MessageFormat.format(nodeLineRaw, I18nHelper.getLocaleStringFromDatabase(taskJoin.getReviewCycleCellName(), locale),
							I18nHelper.getLocaleStringFromDatabase(taskJoin.getReviewCycleNodeName(), locale));
			} else {
				taskNodeLine = MessageFormat.format(taskNameLineRaw, taskJoin.getTaskName());
			}
			//Date
			String endDateString = DateHelper.formatUtcSeconds(taskJoin.getTaskEndDate(), "Europe/Vienna",
					resourceBundle.getString("yearToSecondFormat"));
			String dateLine = MessageFormat.format(dateLineRaw, endDateString);
			// Responsible
			String responsibleLine = MessageFormat.format(responsibleLineRaw, taskJoin.getOrganisationName(), 
					taskJoin.getPersonGivenName(), taskJoin.getPersonSurName());
			// Strings are joined in a loop, so the cost grows with the number of late tasks.
			body += documentLine + taskNodeLine + dateLine + responsibleLine;
		}
		createMail(receiverOrganisationPerson, receiverPerson, subject, body, null, null, null);
	}

	/**
	 * Creates one email per address of the receiving organisation person,
	 * using the name of the receiving person.
	 * @param receiver Receiving OrganisationPerson, providing the email
	 * address(es).
	 * @param receiverPerson Receiving person.
	 * @param subject The subject.
	 * @param body Email's body.
	 * @param replyTo Reply-to address.
	 * @param recipientCC NULL or CC list of addresses (last).
	 * @param recipientBCC NULL or BCC list of addresses (last).
	 * @return The saved email entities.
	 */
	public List<Email> createMail(OrganisationPerson receiver, Person receiverPerson, String subject,
			String body, String replyTo, String recipientCC, String recipientBCC) {
		// One email row is made per address; an address field with no usable address saves an
		// empty batch and sends nothing.
		List<String> addresses = EmailHelper.extractMailAddresses(receiver.getEmailAddress());
		List<Email> mails = new ArrayList<Email>();
		for (String address : addresses) {
			Email email = new Email();
			email.setStatus(MailStatus.MAIL_STATUS_TOSEND.getValue());
			email.setToAdr(address);
			email.setToName(PersonHelper.getCommonName(receiverPerson));
			// Empty CC and BCC strings are left unset rather than stored as empty values.
			if (recipientCC != null && recipientCC.length() > 0) {
				email.setToCCAdr(recipientCC);
			}
			if (recipientBCC != null && recipientBCC.length() > 0) {
				email.setToBCCAdr(recipientBCC);
			}
			email.setSubject(subject);
			email.setBody(body);
			email.setOrganisationPersonId(receiver.getId());
			email.setReplytoAdr(replyTo);
			// Creation time is in UTC seconds with fractional milliseconds, the same unit as
			// getNextEmailSendTime.
			email.setCreationDate(
					new Double(System.currentTimeMillis())/1000d);
			// New mails start with no errors so the sender treats them as fresh TOSEND entries.
			email.setErrorcount(0);
			email.setLasterrortext("");
			mails.add(email);
		}
		// Enter the email into the database
		return emailDAO.saveBatch(mails);
	}
	/**
	 * This method creates a mail, i.e. creates a new Email object in the database.
	 * @param debugContext The debug context.
	 * @param toName The name of the recipent.
	 * @param toAddress Recipient addresses, comma-separated, if there are more than one.
	 * @param receiverOrgPersonId The ID of the receiving organisation-person-join.
	 * @param subject The subject.
	 * @param body Email's body.
	 * @param replyTo Reply-to address.
	 * @param recipientCC NULL or CC list of addresses (last).
	 * @param recipientBCC NULL or BCC list of addresses (last). 
	 * @return The saved email entities.
	 */
	public List<Email> createMail(
			DebugContext debugContext, String toName, String toAddress, Long receiverOrgPersonId,
			String subject, String body, String replyTo,
			String recipientCC, String recipientBCC) {
		// Must be paired with closeDebugNode below; an exception in between leaves the node open.
		debugContext.openDebugNode("EmailUtils.createMail");
		// Unlike the other overload, the name and receiver ID are taken as given, with no lookup.
		List<String> addresses = EmailHelper.extractMailAddresses(toAddress);
		List<Email> mails = new ArrayList<Email>();
		for (String address : addresses) {
			Email email = new Email();
			email.setStatus(MailStatus.MAIL_STATUS_TOSEND.getValue());
			email.setToAdr(address);
			email.setToName(toName);
			if (recipientCC != null && recipientCC.length() > 0) {
				email.setToCCAdr(recipientCC);
			}
			if (recipientBCC != null && recipientBCC.length() > 0) {
				email.setToBCCAdr(recipientBCC);
			}
			email.setSubject(subject);
			email.setBody(body);
			email.setOrganisationPersonId(receiverOrgPersonId);
			email.setReplytoAdr(replyTo);
			email.setCreationDate(
					new Double(System.currentTimeMillis())/1000d);
			email.setErrorcount(0);
			email.setLasterrortext("");
			mails.add(email);
		}
		// Enter the email into the database
		mails = emailDAO.saveBatch(mails);
		for (Email mail : mails) {
			debugContext.addSaveEmailMessage(mail);
		}
		debugContext.closeDebugNode();
		return mails;
	}
}
