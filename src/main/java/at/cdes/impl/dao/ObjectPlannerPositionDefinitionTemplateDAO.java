/*
 * Reads ObjectPlannerPositionDefinitionTemplate records by their ObjectPlannerDefinitionTemplate
 * or by their RoleType. Each key can be given as the object, a single id or a collection of ids,
 * beyond IIdDAO's access by id.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectPlannerDefinitionTemplate;
import at.cdes.api.dto.ObjectPlannerPositionDefinitionTemplate;
import at.cdes.api.dto.RoleType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ObjectPlannerPositionDefinitionTemplateDAO extends IIdDAO<ObjectPlannerPositionDefinitionTemplate> {
    List<ObjectPlannerPositionDefinitionTemplate> getByDefinition(ObjectPlannerDefinitionTemplate d);
    /**
     * The id is that of an ObjectPlannerDefinitionTemplate, the same type the object overload
     * above accepts.
     */
    List<ObjectPlannerPositionDefinitionTemplate> getByDefinition(Long dId);
    List<ObjectPlannerPositionDefinitionTemplate> getByDefinitions(Collection<Long> dIds);

    List<ObjectPlannerPositionDefinitionTemplate> getByRoleType(RoleType r);
    List<ObjectPlannerPositionDefinitionTemplate> getByRoleType(Long rId);
    List<ObjectPlannerPositionDefinitionTemplate> getByRoleTypes(Collection<Long> rIds);
}
