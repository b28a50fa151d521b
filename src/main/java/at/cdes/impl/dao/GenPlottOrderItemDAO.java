/*
 * Declares the query contract for PlottOrderItem rows on top of IIdDAO's id-based operations. An
 * item refers to a PlottOrder, a DocumentVersion, PlottProperties, a delivery OrderAddress and a
 * PlottOrderItemTemplate, and names a receiver, a receiving person, a release and an initiator.
 * Every reference gets a DTO finder, a Long id finder and a collection-of-ids finder.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OrderAddress;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.PlottOrder;
import at.cdes.api.dto.PlottOrderItem;
import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.dto.ProjectParticipant;
import at.cdes.api.dto.ProjectParticipation;
import at.cdes.api.dto.ReviewCycleNodeInstanceReleased;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenPlottOrderItemDAO extends IIdDAO<PlottOrderItem> {
    /**
     * The order an item belongs to is looked up as OrderContract but typed PlottOrder, so a
     * PlottOrder loaded through GenPlottOrderDAO is the argument here.
     */
    List<PlottOrderItem> getByOrderContract(PlottOrder                OrderContract);
    List<PlottOrderItem> getByOrderContract(Long                        OrderContractId);
    List<PlottOrderItem> getByOrderContracts(Collection<Long>            OrderContractIds);
    List<PlottOrderItem> getByDocumentVersion(DocumentVersion                DocumentVersion);
    List<PlottOrderItem> getByDocumentVersion(Long                        DocumentVersionId);
    List<PlottOrderItem> getByDocumentVersions(Collection<Long>            DocumentVersionIds);
    /**
     * GenPlottPropertiesDAO declares no finders of its own beyond IIdDAO, so this is the lookup
     * that finds items sharing one PlottProperties record.
     */
    List<PlottOrderItem> getByPlottProperties(PlottProperties                PlottProperties);
    List<PlottOrderItem> getByPlottProperties(Long                        PlottPropertiesId);
    List<PlottOrderItem> getByPlottPropertiess(Collection<Long>            PlottPropertiesIds);
    List<PlottOrderItem> getByDeliveryAddress(OrderAddress                DeliveryAddress);
    List<PlottOrderItem> getByDeliveryAddress(Long                        DeliveryAddressId);
    List<PlottOrderItem> getByDeliveryAddresss(Collection<Long>            DeliveryAddressIds);
    /**
     * The person-related references use three distinct types: Receiver is a ProjectParticipation,
     * ReceiverOrganisationPerson an OrganisationPerson and Initiator a ProjectParticipant, so
     * their Long ids are ids of different types and must not be swapped.
     */
    List<PlottOrderItem> getByReceiver(ProjectParticipation                Receiver);
    List<PlottOrderItem> getByReceiver(Long                        ReceiverId);
    List<PlottOrderItem> getByReceivers(Collection<Long>            ReceiverIds);
    List<PlottOrderItem> getByTemplate(PlottOrderItemTemplate                Template);
    List<PlottOrderItem> getByTemplate(Long                        TemplateId);
    List<PlottOrderItem> getByTemplates(Collection<Long>            TemplateIds);
    List<PlottOrderItem> getByReceiverOrganisationPerson(OrganisationPerson                ReceiverOrganisationPerson);
    List<PlottOrderItem> getByReceiverOrganisationPerson(Long                        ReceiverOrganisationPersonId);
    List<PlottOrderItem> getByReceiverOrganisationPersons(Collection<Long>            ReceiverOrganisationPersonIds);
    /**
     * The release reference is typed ReviewCycleNodeInstanceReleased, so the id passed to the Long
     * overload is that record's id.
     */
    List<PlottOrderItem> getByNodeInstanceRelease(ReviewCycleNodeInstanceReleased                NodeInstanceRelease);
    List<PlottOrderItem> getByNodeInstanceRelease(Long                        NodeInstanceReleaseId);
    List<PlottOrderItem> getByNodeInstanceReleases(Collection<Long>            NodeInstanceReleaseIds);
    List<PlottOrderItem> getByInitiator(ProjectParticipant                Initiator);
    List<PlottOrderItem> getByInitiator(Long                        InitiatorId);
    List<PlottOrderItem> getByInitiators(Collection<Long>            InitiatorIds);
}
// @formatter:on
