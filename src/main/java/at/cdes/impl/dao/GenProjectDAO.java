/*
 * Declares finders for Project rows on top of IIdDAO's id-based operations. A project refers to
 * two OrganisationPerson roles (CreatedBy and ModifiedBy), a Network, a Localisation, a
 * DocumentNumberPartGroup, an allowed ReviewCycleResultOption and a ProjectConfig. Each reference
 * has a DTO, a Long id and a collection-of-ids overload, each returning a List of projects.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.dto.Localisation;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.ProjectConfig;
import at.cdes.api.dto.ReviewCycleResultOption;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenProjectDAO extends IIdDAO<Project> {
    /**
     * CreatedBy and ModifiedBy share the OrganisationPerson type, so the compiler cannot catch a
     * call to the wrong one of the two.
     */
    List<Project> getByCreatedBy(OrganisationPerson                CreatedBy);
    List<Project> getByCreatedBy(Long                        CreatedById);
    List<Project> getByCreatedBys(Collection<Long>            CreatedByIds);
    List<Project> getByModifiedBy(OrganisationPerson                ModifiedBy);
    List<Project> getByModifiedBy(Long                        ModifiedById);
    List<Project> getByModifiedBys(Collection<Long>            ModifiedByIds);
    List<Project> getByNetwork(Network                Network);
    List<Project> getByNetwork(Long                        NetworkId);
    List<Project> getByNetworks(Collection<Long>            NetworkIds);
    List<Project> getByLocalisation(Localisation                Localisation);
    List<Project> getByLocalisation(Long                        LocalisationId);
    List<Project> getByLocalisations(Collection<Long>            LocalisationIds);
    /**
     * Calling getByDocumentNumberPartGroup(null) does not compile, because a null literal fits
     * both this DTO overload and the Long one; a typed variable or cast is needed.
     */
    List<Project> getByDocumentNumberPartGroup(DocumentNumberPartGroup                DocumentNumberPartGroup);
    List<Project> getByDocumentNumberPartGroup(Long                        DocumentNumberPartGroupId);
    List<Project> getByDocumentNumberPartGroups(Collection<Long>            DocumentNumberPartGroupIds);
    List<Project> getByAllowedResultOption(ReviewCycleResultOption                AllowedResultOption);
    List<Project> getByAllowedResultOption(Long                        AllowedResultOptionId);
    List<Project> getByAllowedResultOptions(Collection<Long>            AllowedResultOptionIds);
    List<Project> getByProjectConfig(ProjectConfig                ProjectConfig);
    List<Project> getByProjectConfig(Long                        ProjectConfigId);
    List<Project> getByProjectConfigs(Collection<Long>            ProjectConfigIds);
}
// @formatter:on
