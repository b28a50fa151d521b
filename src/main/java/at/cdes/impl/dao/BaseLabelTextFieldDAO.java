/*
 * Lists BaseLabelTextField records by LabelContent or by ReviewCycle. Each key can be given as a
 * DTO, a Long id or a collection of ids, and id-based access comes from IIdDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseLabelTextField;
import at.cdes.api.dto.LabelContent;
import at.cdes.api.dto.ReviewCycle;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface BaseLabelTextFieldDAO extends IIdDAO<BaseLabelTextField>
{
	public List<BaseLabelTextField> getByLabel(LabelContent object);

	public List<BaseLabelTextField> getByLabel(Long labelContentId);

	public List<BaseLabelTextField> getByLabels(Collection<Long> labelContentIds);

	public List<BaseLabelTextField> getByReviewCycle(ReviewCycle object);

	public List<BaseLabelTextField> getByReviewCycle(Long reviewCycleId);

	public List<BaseLabelTextField> getByReviewCycles(Collection<Long> reviewCycleIds);
}
