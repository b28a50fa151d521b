package at.cdes.impl.service;

import at.cdes.api.compositeDto.PlanningNotificationInfo;
import at.cdes.api.compositeDto.PlanningNotificationOrderInfo;
import at.cdes.api.dto.Job;
import at.cdes.api.dto.PlanningNotificationOrder;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.SiteType;
import at.cdes.api.dto.msp.MspItem;
import at.cdes.api.dto.msp.MspListField;
import at.cdes.api.dto.msp.MspResult;
import at.cdes.api.dto.searchModel.PlanningNotificationSearchModel;
import at.cdes.api.guiService.PlanningNotificationService;
import at.cdes.api.joinDto.PlanningNotificationOrderJoin;
import at.cdes.api.service.MspService;
import at.cdes.api.voc.action.Action;
import at.cdes.api.voc.job.JobStartStrategy;
import at.cdes.api.voc.job.JobState;
import at.cdes.api.voc.job.JobType;
import at.cdes.impl.dao.ActionDAO;
import at.cdes.impl.dao.JobDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PlanningNotificationOrderDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.msp.MspHelper;
import at.cdes.impl.msp.MspServiceImpl;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.BatchedDAOGetter;
import at.cdes.impl.util.QueryHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import java.lang.reflect.Type;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import org.clazzes.util.sched.api.LogPriority;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanningNotificationServiceImpl implements PlanningNotificationService {

    private ActionDAO actionDAO;

    private JobDAO jobDAO;

    private MspService rawMspService;

    private OrganisationPersonDAO organisationPersonDAO;

    private PlanningNotificationOrderDAO planningNotificationOrderDAO;

    private int sqlQueryBatchSize;

    private static final Logger log = LoggerFactory.getLogger(PlanningNotificationServiceImpl.class);

    @Override
    public void exportPlanningNotificationOrdersToMsp(final Long organisationPersonId,
                                                      Long networkId,
                                                      final String mspProjectPath,
                                                      final List<Long> workflowEntityIds) {
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);

        Job job = new Job();
        job.setType(JobType.EXPORT_STATUTORY_DUTY_TO_MSP.getValue());
        job.setOrganisationPersonId(organisationPersonId);
        job.setNetworkId(networkId);
        job.setProjectId(null);
        job.setParameters(null);
        job.setStartStrategy(JobStartStrategy.CALLABLE.getValue());
        job.setState(JobState.STARTED.getValue());
        job.setStartTimestamp(System.currentTimeMillis());

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();
        List<OrderExportMessage> messages = new ArrayList<>();

        try {

            // Find the destination folder 'Rechte und Pflichten' of the MSP project
            List<MspItem> projectFolders = rawMspService.getProjectFolders(mspProjectPath);
            MspItem destFolder = null;
            // If several folders share the title, the last match wins. Having no match aborts the
            // export before anything is loaded or written.
            for (MspItem projectFolder : projectFolders) {
                if ("Rechte und Pflichten".equals(projectFolder.getTitle())) {
                    destFolder = projectFolder;
                }
            }
            if (destFolder == null) {
                throw new IllegalArgumentException("No 'Rechte und Pflichten' folder for project [" + mspProjectPath + "] found.");
            }

            // Load all the orders for the entity-ids, batched
            List<PlanningNotificationOrderInfo> orderInfos =
                QueryHelper.executeDAOGetter(workflowEntityIds,
                                             sqlQueryBatchSize / 10,
                                             new BatchedDAOGetter<PlanningNotificationOrderInfo, Long>() {
                                                 @Override
                                                 public List<PlanningNotificationOrderInfo> execute(List<Long> ids) {
                                                     return getPlanningNotificationOrderJoinsByIds(organisationPersonId,
                                                                                                   ids);
                                                 }
                                             });

            // We have to check for privileges for each project which is part of an order to be exported

            // First we need the planning-notifications linked to the orders
            Set<Long> planningNotificationIds = new HashSet<>();
            for (PlanningNotificationOrderInfo orderInfo : orderInfos) {
                PlanningNotificationOrderJoin orderJoin = orderInfo.getOrderJoin();
                planningNotificationIds.add(orderJoin.getPlanningNotificationId());
            }

            // Now we can load the joins for each planning-notification to find the projects linked to
            // the planning-notification. We batch the loading in case we use a large number of entity-ids
            List<Long> planningNotificationIdsList = new ArrayList<>();
            planningNotificationIdsList.addAll(planningNotificationIds);
            List<PlanningNotificationInfo> notificationInfos =
                QueryHelper.executeDAOGetter(planningNotificationIdsList,
                                             sqlQueryBatchSize / 10,
                                             new BatchedDAOGetter<PlanningNotificationInfo, Long>() {
                                                 @Override
                                                 public List<PlanningNotificationInfo> execute(List<Long> ids) {
                                                     PlanningNotificationSearchModel notificationSearchModel
                                                         = new PlanningNotificationSearchModel();
                                                     notificationSearchModel.setPlanningNotificationIds(ids);
                                                     return getPlanningNotificationJoins(notificationSearchModel);
                                                 }
                                             });

            // Collect the project ids and put the planning-notifications in a map by their id
            Set<Long> projectIds = new HashSet<>();
            Map<Long, PlanningNotificationInfo> idToNotificationInfo = new HashMap<>();
            for (PlanningNotificationInfo notificationInfo : notificationInfos) {
                List<Project> projects = notificationInfo.getProjects();
                for (Project project : projects) {
                    projectIds.add(project.getId());
                }
                idToNotificationInfo.put(notificationInfo.getPlanningNotification().getId(), notificationInfo);
            }

            // Now we can do the security check
            SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
            Map<Long, Set<Action>> projectIdToActions = actionDAO.getActionsForProjects(organisationPersonId,
                                                                                        projectIds,
                                                                                        Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP);
            // The user needs the export privilege on every project linked to any selected order. A
            // single missing privilege throws, and the whole export is aborted before anything is
            // sent to MSP.
            for (Long projectId : projectIds) {
                if ((!projectIdToActions.containsKey(projectId) ||
                     !projectIdToActions.get(projectId).contains(Action.EXPORT_PLANNING_NOTIFICATION_ORDERS_MSP))) {
                    // No privilege here
                    throw new SecurityException("OrganisationPerson [" + organisationPersonId + "] is not allowed to " +
                                                "export planning notification orders for project ["
                                                + projectId + "] to MSP. " +
                                                "Privilege [exportPlanningNotificationOrdersMSP] would be required.");
                }
            }

            String destListGuid = destFolder.getGuid();
            // Load Msp metadata of destination list and construct categories
            Map<String, MspListField> nameToField = MspHelper.getListFieldMap(rawMspService, mspProjectPath,
                                                                              destListGuid);
            // The taxonomy column "Anlagenklasse" must exist in the destination list. If it is
            // absent, the lookup returns null and the call on the next line fails.
            MspListField anlagentypField = nameToField.get("Anlagenklasse");
            String anlagentypId = MspHelper.stripId(anlagentypField.getId());

            // export all items to the list in the destination folder
            List<Long> processedWorkflowEntityIds = new ArrayList<>();
            List<PlanningNotificationOrderJoin> itemOrderJoins = new ArrayList<>();
            List<Map<String, String>> items = new ArrayList<>();

            for (PlanningNotificationOrderInfo orderInfo : orderInfos) {

                PlanningNotificationOrderJoin orderJoin = orderInfo.getOrderJoin();

                // get the data from the order
                Long workflowEntityId = orderJoin.getWorkflowEntityId();
                Boolean exportedToMsp = orderJoin.getPlanningNotificationOrderExportedToMsp();
                String statutoryDutyName = orderJoin.getStatutoryDutyName();
                Boolean expired = orderJoin.getPlanningNotificationOrderStatutoryDutyExpired();

                Boolean orderInvalidated = orderJoin.getWorkflowEntityInvalidated();

                // An order is skipped if it is already exported, has no statutory duty, is expired
                // or is invalidated. Skipped orders produce no MSP item and no message. A null
                // flag counts as false.
                if (exportedToMsp != null && exportedToMsp) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] is already marked as exported to " +
                             "MSP, will do nothing about it.");
                    continue;
                }

                // A missing duty name, or the literal "Keine Rechtspflicht" after trimming, means
                // there is no duty to export.
                if (statutoryDutyName == null || "Keine Rechtspflicht".equals(statutoryDutyName.trim())) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] has no statutory duty, " +
                             "will do nothing about it.");
                    continue;
                }

                if (expired != null && expired) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] has the expired flag set, " +
                             "will do nothing about it.");
                    continue;
                }

                if (orderInvalidated != null && orderInvalidated) {
                    log.info("PlanningNotificationOrder [" + workflowEntityId + "] is invalidated, " +
                             "will do nothing about it.");
                    continue;
                }

                processedWorkflowEntityIds.add(workflowEntityId);

                String text = orderJoin.getPlanningNotificationOrderText(); // Vorgaben
                String statutoryDuty = orderJoin.getStatutoryDutyName(); // Rechtspflicht
                String personInCharge = orderJoin.getPersonInChargeName(); // Durchführungsverantwortlich
                Long fromSeconds = orderJoin.getPlanningNotificationOrderStatutoryDutyFrom(); // Beginn Rechtspflicht
                Long toSeconds = orderJoin.getPlanningNotificationOrderStatutoryDutyTo(); // Ende Rechtspflicht
                // The duty dates are stored in seconds and the formatter takes milliseconds. For
                // example, 1000 seconds becomes 1000000 ms. A null date passes through as null.
                String from = MspServiceImpl.formatMspUtcMillis(fromSeconds != null ? fromSeconds * 1000L : null);
                String to = MspServiceImpl.formatMspUtcMillis(toSeconds != null ? toSeconds * 1000L : null);

                Integer interval = orderJoin.getPlanningNotificationOrderStatutoryDutyInterval(); // Intervall der Rechtspflicht
                Integer leadTime = orderJoin.getPlanningNotificationOrderStatutoryDutyLeadTime(); // Vorlaufzeit
                String comment = orderJoin.getPlanningNotificationOrderComment(); // Comment
                Long serialNumber = orderJoin.getPlanningNotificationOrderSerialNumber(); // Serialnumber

                // Construct the category strings
                List<SiteType> siteTypes = orderInfo.getSiteTypes();
                // A set is used so that duplicate site type names collapse to one taxonomy value.
                Set<String> anlagenTypen = new HashSet<>();
                for (SiteType siteType : siteTypes) {
                    anlagenTypen.add(siteType.getName());
                }
                String anlagentypString = rawMspService.getTaxonomyMultiString(mspProjectPath, anlagentypField,
                                                                               anlagenTypen);

                // Prepare the item and put it into the items list
                Map<String, String> item = new HashMap<>();
                item.put("Rechtspflicht", statutoryDuty);
                item.put("Durchfuehrungsverantwortlich", personInCharge);
                // This is always "0", because expired orders were skipped above.
                item.put("RechtspflichtErloschen", (expired != null && expired) ? "1" : "0");
                item.put("BeginnRechtspflicht", from);
                item.put("EndeRechtspflicht", to);
                item.put("IntervallRechtspflicht", interval != null ? interval.toString() : null);
                item.put("Vorlaufzeit", leadTime != null ? leadTime.toString() : null);
                item.put("Bemerkung", comment);
                item.put("Title", serialNumber != null ? serialNumber.toString() : null);
                item.put("_Vorgaben", text);
                // The taxonomy column is keyed by its stripped field id rather than by a display
                // name.
                item.put(anlagentypId, anlagentypString);

                items.add(item);

                itemOrderJoins.add(orderJoin);
            }

            // Add results
            String listName = destFolder.getTitle();
            if (log.isDebugEnabled()) {
                log.debug("Exporting [" + items.size()+ "] planning notification orders to list [" + listName
                          + "] in mspProjectPath [" + mspProjectPath + "]");
            }

            // MSP is called only when at least one order passed the filters. With no items, no
            // messages are produced and the job result is an empty JSON array.
            if (items.size() > 0) {

                List<MspResult> results = rawMspService.addListItems(mspProjectPath, listName, items);

                log.info("Received [" + results.size() + "] results for [" + items.size() + "] items and [" +
                         processedWorkflowEntityIds.size() + "] processedWorkflowEntityIds.");

                // Construct log messages
                Set<Long> okOrderIds = new HashSet<>();

                // itemOrderJoins and items are filled in the same loop, so index n pairs each
                // order with the n-th MSP result. A missing or null result, including any index
                // past results.size(), counts as "ignored" instead of causing an
                // IndexOutOfBoundsException.
                for (int n = 0; n < itemOrderJoins.size(); n++) {
                    PlanningNotificationOrderJoin orderJoin = itemOrderJoins.get(n);
                    if (n >= results.size() || results.get(n) == null) {
                        // no result for this item
                        OrderExportMessage exportMessage = new OrderExportMessage(
                                LogPriority.WARN, orderJoin,
                                resourceBundle.getString("planningNotificationOrderExportOrderIgnored"));
                        messages.add(exportMessage);
                    } else {
                        MspResult result = results.get(n);
                        if (!result.getSuccess()) {
                            String errorCode = result.getNumericCode();

                            OrderExportMessage exportMessage;
                            // This MSP error code is reported as a field value that is too long.
                            // Any other code is inserted into the generic failure text.
                            if ("0x81020018".equals(errorCode)) {

                                // a field value is too long for MSP
                                exportMessage = new OrderExportMessage(
                                    LogPriority.ERROR, orderJoin,
                                    resourceBundle.getString("planningNotificationOrderExportOrderFieldTooShort"));

                            } else {
                                exportMessage = new OrderExportMessage(
                                        LogPriority.ERROR, orderJoin,
                                        MessageFormat.format(resourceBundle.getString("planningNotificationOrderExportOrderFailed"),
                                                             errorCode));
                            }
                            messages.add(exportMessage);
                        } else {
                            OrderExportMessage exportMessage = new OrderExportMessage(
                                    LogPriority.OK, orderJoin,
                                    resourceBundle.getString("planningNotificationOrderExportOrderSuccess"));
                            messages.add(exportMessage);

                            okOrderIds.add(orderJoin.getWorkflowEntityId());
                        }
                    }
                }

                // Every order that was sent is loaded again and written back in a single batch,
                // but only those whose result succeeded get exportedToMsp set. Failed and ignored
                // orders stay unmarked, so a later export picks them up again. The size check
                // skips the DAO call when nothing was processed.
                List<PlanningNotificationOrder> planningNotificationOrders =
                        processedWorkflowEntityIds.size() > 0 ? planningNotificationOrderDAO.getBatch(processedWorkflowEntityIds)
                                                              : new ArrayList<PlanningNotificationOrder>();

                log.info("Setting [" + planningNotificationOrders.size() + "] results.");

                for (PlanningNotificationOrder planningNotificationOrder : planningNotificationOrders) {
                    if (okOrderIds.contains(planningNotificationOrder.getWorkflowEntityId())) {
                        planningNotificationOrder.setExportedToMsp(true);
                    }
                }
                planningNotificationOrderDAO.updateBatch(planningNotificationOrders);
            }
        } catch (SecurityException e) {
            OrderExportMessage exportMessage = new OrderExportMessage(
                    LogPriority.ERROR, null,
                    resourceBundle.getString("missingPrivilegesError"));
            messages.add(exportMessage);
            throw e;
        } catch (Exception e) {
            OrderExportMessage exportMessage = new OrderExportMessage(
                    LogPriority.ERROR, null,
                    resourceBundle.getString("unknownExceptionOccurred"));
            messages.add(exportMessage);
            throw new RuntimeException(e);
        } finally {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(OrderExportMessage.class, new OrderExportMessageSerializer())
                    .create();
            String result = gson.toJson(messages);

            job.setEndTimestamp(System.currentTimeMillis());
            job.setState(JobState.FINISHED.getValue());
            job.setResult(result);
            jobDAO.save(job);
        }

    }

    /**
     * This is one line of the job result. It holds a priority, the order's serial number, a
     * shortened order text, the notification title and a localized message. The order is null for
     * errors that apply to the whole export.
     */
    private static class OrderExportMessage {

        private LogPriority category;

        private Long serialNumber;

        private String textPrefix;

        private String notificationTitle;

        private String message;

        private OrderExportMessage(LogPriority category, PlanningNotificationOrderJoin orderJoin, String message) {
            this.category           = category;
            this.serialNumber      = orderJoin != null ? orderJoin.getPlanningNotificationOrderSerialNumber() : null;
            String text             = orderJoin != null ? orderJoin.getPlanningNotificationOrderText() : null;
            // A null text becomes "". Text shorter than 50 characters is kept as is. Longer text
            // is cut to its first 50 characters and followed by ".....", so a 120-character text
            // becomes 55 characters.
            if (text == null) {
                textPrefix = "";
            } else if (text.length() < 50) {
                textPrefix = text;
            } else {
                textPrefix = text.substring(0, 50) + ".....";
            }
            this.notificationTitle  = orderJoin != null ? orderJoin.getPlanningNotificationTitle() : null;
            this.message            = message;
        }

        public LogPriority getCategory() {
            return category;
        }

        public Long getSerialNumber() {
            return serialNumber;
        }

        public String getTextPrefix() {
            return textPrefix;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Null fields are written as explicit JSON nulls, so every key except "category" is always
     * present. "category" is omitted when it is null.
     */
    private static class OrderExportMessageSerializer implements JsonSerializer<OrderExportMessage> {
        @Override
        public JsonElement serialize(OrderExportMessage orderExportMessage, Type type, JsonSerializationContext context) {
            JsonObject result = new JsonObject();
            LogPriority category = orderExportMessage.getCategory();
            if (category != null) {
                result.add("category", new JsonPrimitive(orderExportMessage.getCategory().toString()));
            }
            Long serialNumber = orderExportMessage.getSerialNumber();
            String textPrefix = orderExportMessage.getTextPrefix();
            String notificationTitle = orderExportMessage.getNotificationTitle();
            String message = orderExportMessage.getMessage();
            result.add("serialNumber",      serialNumber != null ? new JsonPrimitive(serialNumber) : JsonNull.INSTANCE);
            result.add("textPrefix",        textPrefix != null ? new JsonPrimitive(textPrefix) : JsonNull.INSTANCE);
            result.add("notificationTitle", notificationTitle != null ? new JsonPrimitive(notificationTitle) : JsonNull.INSTANCE);
            result.add("message",           message != null ? new JsonPrimitive(message) : JsonNull.INSTANCE);
            return result;
        }
    }
}
