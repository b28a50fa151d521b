/*
 * Reads LabelFreeTextField records by their label text field, on top of IIdDAO's id access. The
 * field can be given as the object, as one id, or as a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelFreeTextField;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface LabelFreeTextFieldDAO extends IIdDAO<LabelFreeTextField> {
    List<LabelFreeTextField> getByLabelTextField(BaseLabelTextField ltf);
    List<LabelFreeTextField> getByLabelTextField(Long ltfId);
    List<LabelFreeTextField> getByLabelTextFields(Collection<Long> ltfIds);
}
