/*
 * Adds a lookup of ObjectPlannerDefinitionTemplateJoin views for a network id.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.ObjectPlannerDefinitionTemplateJoin;

import java.util.List;

public interface ObjectPlannerDefinitionTemplateDAO extends GenObjectPlannerDefinitionTemplateDAO {
    List<ObjectPlannerDefinitionTemplateJoin> getTemplateJoinsByNetwork(Long networkId);
}
