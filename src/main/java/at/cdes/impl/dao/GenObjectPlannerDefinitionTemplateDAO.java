/*
 * Adds nothing beyond the generic IIdDAO operations, typed for ObjectPlannerDefinitionTemplate.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectPlannerDefinitionTemplateDAO extends IIdDAO<ObjectPlannerDefinitionTemplate> {

}
