/*
 * Reads LabelDocumentVersionTextField records by their label text field, on top of IIdDAO's id
 * access. The field can be passed as a BaseLabelTextField object, as one id, or as a collection of
 * ids for a batch lookup.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelDocumentVersionTextField;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface LabelDocumentVersionTextFieldDAO extends IIdDAO<LabelDocumentVersionTextField> {
    List<LabelDocumentVersionTextField> getByLabelTextField(BaseLabelTextField ltf);
    List<LabelDocumentVersionTextField> getByLabelTextField(Long ltfId);
    List<LabelDocumentVersionTextField> getByLabelTextFields(Collection<Long> ltfIds);
}
