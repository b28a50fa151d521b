/*
 * Reads LabelSignatureTextField records along two keys: the label text field and the review cycle
 * node. Each key comes in three forms, taking the related object, one Long id, or a collection of
 * ids for a batch lookup, and all forms return lists. Access by the record's own id comes from
 * IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelSignatureTextField;
import at.cdes.api.dto.ReviewCycleNode;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface LabelSignatureTextFieldDAO extends IIdDAO<LabelSignatureTextField> {
    List<LabelSignatureTextField> getByLabelTextField(BaseLabelTextField ltf);
    List<LabelSignatureTextField> getByLabelTextField(Long ltfId);
    List<LabelSignatureTextField> getByLabelTextFields(Collection<Long> ltfIds);

    List<LabelSignatureTextField> getByReviewCycleNode(ReviewCycleNode rcn);
    List<LabelSignatureTextField> getByReviewCycleNode(Long rcnId);
    List<LabelSignatureTextField> getByReviewCycleNodes(Collection<Long> rcnIds);
}
