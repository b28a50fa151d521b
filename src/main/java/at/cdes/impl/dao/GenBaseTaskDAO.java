/*
 * Finds base tasks by localisation, given as an entity, a single id or a collection of ids, on top
 * of the IIdDAO operations.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.BaseTask;
import at.cdes.api.dto.Localisation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenBaseTaskDAO extends IIdDAO<BaseTask> {

    List<BaseTask> getByLocalisation(Localisation localisation);

    List<BaseTask> getByLocalisation(Long localisationId);

    List<BaseTask> getByLocalisations(Collection<Long> localisationIds);

}
