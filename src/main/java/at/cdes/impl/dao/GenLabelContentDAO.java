/*
 * Declares finders for LabelContent rows keyed on a Label and on a DigestCalculator, each as an
 * entity, a single id or an id collection returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.Label;
import at.cdes.api.dto.LabelContent;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenLabelContentDAO extends IIdDAO<LabelContent> {

    /**
     * The results match the key type of GenDocumentVersionDAO.getByLabel, which takes
     * LabelContent.
     */
    List<LabelContent> getByLabel(Label label);

    List<LabelContent> getByLabel(Long labelId);

    List<LabelContent> getByLabels(Collection<Long> labelIds);

    List<LabelContent> getByDigestCalculator(DigestCalculator digestCalculator);

    List<LabelContent> getByDigestCalculator(Long digestCalculatorId);

    List<LabelContent> getByDigestCalculators(Collection<Long> digestCalculatorIds);

}
