/*
 * Sends free-text email from one organisation person to one or more others, appends a localized
 * signature that names the network or project and the sender, and sends the sender a copy. The
 * three public entry points take a single receiver, an explicit receiver list, or all active
 * members of a target project. Each one reduces its input to a list of receiver ids and hands it
 * to doSendEmail, which does every lookup and check before any mail is created. The DAO and
 * EmailUtils fields are filled through setters and must be set before any send call.
 */
package at.cdes.impl.service;

import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.guiService.EmailService;
import at.cdes.api.joinDto.ContextJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.voc.action.Action;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.NetworkDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.email.EmailUtils;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.ActionHelper;
import at.cdes.impl.util.ContainerHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.QueryHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class EmailServiceImpl implements EmailService {
    private ActionDAO actionDAO;
    private EmailUtils emailUtils;
    private NetworkDAO networkDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ProjectDAO projectDAO;

    public void setActionDAO(ActionDAO actionDAO) {
        this.actionDAO = actionDAO;
    }
    public void setEmailUtils(EmailUtils emailUtils) {
        this.emailUtils = emailUtils;
    }
    public void setNetworkDAO(NetworkDAO networkDAO) {
        this.networkDAO = networkDAO;
    }
    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }
    public void setProjectDAO(ProjectDAO projectDAO) {
        this.projectDAO = projectDAO;
    }

    /**
     * Wraps the one receiver in a one-element list so it takes the same path as the list-based
     * methods.
     */
    @Override
    public void sendEmail(Long senderOrganisationPersonId,
                          Long receiverOrganisationPersonId, Long networkId,
                          Long projectId, String subject, String body) {
        List<Long> receiverOrganisationPersonIds = new ArrayList<Long>();
        receiverOrganisationPersonIds.add(receiverOrganisationPersonId);
        doSendEmail(senderOrganisationPersonId, receiverOrganisationPersonIds, networkId, projectId, subject,
                    body);
    }

    /**
     * Checks run in a fixed order before any mail is created: the principal check, then sender and
     * receiver lookup, then the permission check, then network and project consistency. A failure
     * at any step leaves no mail sent.
     */
    private void doSendEmail(Long senderOrganisationPersonId,
                             List<Long> receiverOrganisationPersonIds, Long networkId,
                             Long projectId, String subject, String body) {
        // Runs before anything is loaded, so the person data of the given sender id is read only
        // after the principal check has passed.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, senderOrganisationPersonId);

        // Sender and receivers are looked up in one query rather than one query per receiver.
        List<Long> queryOrgPersonIds = new ArrayList<Long>();
        queryOrgPersonIds.add(senderOrganisationPersonId);
        queryOrgPersonIds.addAll(receiverOrganisationPersonIds);

        List<OrganisationPersonJoin> organisationPersonJoins = organisationPersonDAO.getOrganisationPersonJoin(
                queryOrgPersonIds.toArray(new Long[0]));
        Map<Long, OrganisationPersonJoin> idToOrganisationPersonJoin = PersonHelper.groupById(organisationPersonJoins);
        OrganisationPersonJoin senderJoin = idToOrganisationPersonJoin.get(senderOrganisationPersonId);

        // A missing entry means the sender id did not resolve to an organisation person.
        if (senderJoin == null) {
            throw new IllegalArgumentException("OrganisationPersonJoin of sender [" +
                                                       senderOrganisationPersonId +
                                                       "] doesn't exist, something is wrong here.");
        }
        // Every receiver is checked before any mail is created, so one unknown id stops the whole
        // batch. The send loop below relies on every receiver having a join in the map.
        for (Long receiverId : receiverOrganisationPersonIds) {
            if (idToOrganisationPersonJoin.get(receiverId) == null) {
                throw new IllegalArgumentException("OrganisationPersonJoin of receiver [" + receiverId +
                                                           "] doesn't exist, something is wrong here.");
            }
        }
        
        // get own networks and check if one of the permissions showPerson/editPerson exist
        Long senderPersonId = senderJoin.getPersonId();
        // Networks are looked up by the sender's person id, but actions are looked up for the
        // sender's organisation person. Holding either EDIT_PERSON or SHOW_PERSON in at least one
        // network is enough to pass.
        List<Network> networks = networkDAO.getNetworksByPerson(senderPersonId);
        List<Long> networkIds = ContainerHelper.getPersistentIdsList(networks);
        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(
                senderOrganisationPersonId, networkIds, Action.EDIT_PERSON, Action.SHOW_PERSON);
        if (!ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.EDIT_PERSON) &&
                !ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.SHOW_PERSON)) {
            throw new SecurityException("OrganisationPerson [" + senderOrganisationPersonId +
                                                "] is not allowed to send an email, since neither permission [" +
                                                Action.SHOW_PERSON.getName() + "] nor permission [" +
                                                Action.EDIT_PERSON + "] exists for any of its networks.");
        }
        // The passed network must be one of the sender's networks, even when a project is given.
        if (!networkIds.contains(networkId)) {
            throw new IllegalArgumentException("Passed networkId [" + networkId +
                                                       "] does not belong to senderOrganisationPerson [" +
                                                       senderOrganisationPersonId + "]");
        }
        
        Network network = null;
        Project project = null;
        // With a project, the network comes from the project's context and must equal networkId.
        // For example, project 7 in network 3 passed with networkId 4 is rejected. Without a
        // project, the network is loaded directly by id.
        if (projectId != null) {
            ContextJoin contextJoin = projectDAO.getProjectContextJoin(projectId);
            network = contextJoin.getNetwork();
            project = contextJoin.getProject();
            if (!network.getId().equals(networkId)) {
                throw new IllegalArgumentException("Passed inconsistent network/project pair [" + networkId + "/" +
                                                           projectId + "]");
            }
        }
        else {
            network = networkDAO.get(networkId);
        }
        
        // The sender's locale selects the bundle, so receivers get the signature and copy prefix
        // in the sender's language.
        String locale = senderJoin.getPersonVariablesUserLocale();
        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle(locale);
        
        Person senderPerson = senderJoin.getPerson();
        String personCommonName = PersonHelper.getCommonName(senderPerson); 
        String suffix;
        // The project pattern is filled as {0} project name, {1} network name, {2} sender common
        // name. The network pattern is filled as {0} network name, {1} sender common name.
        if (project != null) {
            String suffixRaw = resourceBundle.getString("emailServiceSendEmailProjectSuffix");
            suffix = MessageFormat.format(suffixRaw, project.getName(), network.getName(), personCommonName);
        }
        else {
            String suffixRaw = resourceBundle.getString("emailServiceSendEmailNetworkSuffix");
            suffix = MessageFormat.format(suffixRaw, network.getName(), personCommonName);
        }
        // The suffix is appended with no separator, so any spacing or line break has to come from
        // the bundle text.
        body = body + suffix;
        
        // Replies go to the sender's organisation person address.
        String replyTo = senderJoin.getOrganisationPersonEmailAddress();
        
        // send to receivers
        for (Long receiverOrganisationPersonId : receiverOrganisationPersonIds) {
            OrganisationPersonJoin receiverJoin = idToOrganisationPersonJoin.get(receiverOrganisationPersonId);
            OrganisationPerson receiverOrganisationPerson = receiverJoin.getOrganisationPerson();
            Person receiverPerson = receiverJoin.getPerson();
            emailUtils.createMail(receiverOrganisationPerson, receiverPerson, subject, body, replyTo, null, null);
        }
        
        // send CC to sender
        String copyBody = resourceBundle.getString("emailServiceSendEmailCopyPrefix") + body;
        OrganisationPerson senderOrganisationPerson = senderJoin.getOrganisationPerson();
        emailUtils.createMail(senderOrganisationPerson, senderPerson, subject, copyBody, replyTo, null, null);
    }

    /**
     * Loads the sender's join by id and performs the network permission check itself, then
     * delegates. doSendEmail runs the principal and permission checks again.
     */
    public void sendEmails(Long senderOrganisationPersonId,
                           List<Long> receiverOrganisationPersonIds, Long networkId,
                           Long projectId, String subject, String body) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, senderOrganisationPersonId);
        
        // get own networks and check if one of the permissions showPerson/editPerson exist
        OrganisationPersonJoin senderJoin = organisationPersonDAO.getOrganisationPersonJoinById(
                senderOrganisationPersonId);
        Long senderPersonId = senderJoin.getPersonId();
        List<Network> networks = networkDAO.getNetworksByPerson(senderPersonId);
        List<Long> networkIds = ContainerHelper.getPersistentIdsList(networks);
        Map<Long, Set<Action>> networkIdToActions = actionDAO.getNetworkToActionMap(
                senderOrganisationPersonId, networkIds, Action.EDIT_PERSON, Action.SHOW_PERSON);
        if (!ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.EDIT_PERSON) &&
                !ActionHelper.hasActionsForAnyNetwork(networkIdToActions, Action.SHOW_PERSON)) {
            throw new SecurityException("OrganisationPerson [" + senderOrganisationPersonId +
                                                "] is not allowed to send an email, since neither permission [" +
                                                Action.SHOW_PERSON.getName() + "] nor permission [" +
                                                Action.EDIT_PERSON + "] exists for any of its networks.");
        }
        
        doSendEmail(senderOrganisationPersonId, receiverOrganisationPersonIds, networkId, 
                projectId, subject, body);
    }

    /**
     * targetProjectId only selects the receivers and must carry SHOW_PROJECT_PARTICIPATION for the
     * sender. networkId and projectId only shape the signature and the network checks in
     * doSendEmail.
     */
    @Override
    public void sendEmailsToProject(Long senderOrganisationPersonId,
                                    Long targetProjectId, Long networkId,
                                    Long projectId, String subject, String body) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, senderOrganisationPersonId);
        if (!ActionHelper.hasActionsForProject(actionDAO, 
                senderOrganisationPersonId, targetProjectId,
                Action.SHOW_PROJECT_PARTICIPATION)) {
            throw new SecurityException("OrganisationPersonId [" + senderOrganisationPersonId +
                                                "] is not allowed to execute sendEmailsToProject, privilege [" +
                                                Action.SHOW_PROJECT_PARTICIPATION + "] is missing.");
        }
        // If the target project has no active members, the receiver list is empty and only the
        // sender's copy is sent.
        List<OrganisationPerson> organisationPersons = organisationPersonDAO.getActiveOrganisationPersonsByProject(
                targetProjectId);
        List<Long> organisationPersonIds = QueryHelper.getPersistentIds(organisationPersons);
        doSendEmail(senderOrganisationPersonId, organisationPersonIds, networkId,
                projectId, subject, body);
    }

}
