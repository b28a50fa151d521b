/*
 * Declares lookups of OriginalDocumentOrderItem records by order, by document version and by
 * receiver, each as an entity, a single id or a collection of ids, with IIdDAO supplying id-keyed
 * persistence.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentVersion;
import at.cdes.api.dto.OriginalDocumentOrder;
import at.cdes.api.dto.OriginalDocumentOrderItem;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface OriginalDocumentOrderItemDAO extends IIdDAO<OriginalDocumentOrderItem> {
	/**
	 * The relation is named orderContract, but its entity type is OriginalDocumentOrder.
	 */
	List<OriginalDocumentOrderItem> getByOrderContract(OriginalDocumentOrder orderContract);
	List<OriginalDocumentOrderItem> getByOrderContract(Long orderContractId);
	List<OriginalDocumentOrderItem> getByOrderContracts(Collection<Long> orderContractIds);
	List<OriginalDocumentOrderItem> getByDocumentVersion(DocumentVersion documentVersion);
	List<OriginalDocumentOrderItem> getByDocumentVersion(Long documentVersionId);
	List<OriginalDocumentOrderItem> getByDocumentVersions(Collection<Long> documentVersionIds);
	/**
	 * The receiver is itself typed as an OriginalDocumentOrderItem, so an item refers to another
	 * item of the same type.
	 */
	List<OriginalDocumentOrderItem> getByReceiver(OriginalDocumentOrderItem receiver);
	List<OriginalDocumentOrderItem> getByReceiver(Long receiverId);
	List<OriginalDocumentOrderItem> getByReceivers(Collection<Long> receiverIds);
}
