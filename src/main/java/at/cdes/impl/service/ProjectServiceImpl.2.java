package at.cdes.impl.service;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.Network;
import at.cdes.api.dto.ObjectPlannerPositionDefinition;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.Organisation;
import at.cdes.api.dto.Person;
import at.cdes.api.dto.Project;
import at.cdes.api.dto.Realm;
import at.cdes.api.dto.ReviewCycle;
import at.cdes.api.dto.ReviewCycleCell;
import at.cdes.api.dto.ReviewCycleInstanceReleased;
import at.cdes.api.dto.ReviewCycleNode;
import at.cdes.api.dto.SubProject;
import at.cdes.api.guiService.ProjectService;
import at.cdes.api.joinDto.ObjectPlannerPositionReleaseChainJoin;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.OrganisationPersonSelectionJoin;
import at.cdes.api.joinDto.ProjectParticipationJoin;
import at.cdes.api.joinDto.ReviewCycleRealmChainJoin;
import at.cdes.api.project.compositeDto.ParticipationSearchInfo;
import at.cdes.impl.dao.CdesRoleDAO;
import at.cdes.impl.dao.ObjectPlannerReleaseDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.dao.ProjectParticipationDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.PersonHelper;
import at.cdes.impl.util.i18n.I18nHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ProjectServiceImpl implements ProjectService
{
    private CdesRoleDAO cdesRoleDAO;
    private ObjectPlannerReleaseDAO objectPlannerReleaseDAO;
    private OrganisationPersonDAO organisationPersonDAO;
    private ProjectParticipationDAO projectParticipationDAO;
    private ReviewCycleDAO reviewCycleDAO;
    private PersonDAO personDAO;
    
    @Override
    public ParticipationSearchInfo getParticipationSearchInfo( Long organisationPersonId, Long personId )
    {
        // Security check
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        
        // Get overview of person and organisation variety
        Map<Long, Person> idToPerson = new HashMap<>();
        Map<Long, Organisation> idToOrganisation = new HashMap<>();
        Person person = personDAO.get(personId);
        List<OrganisationPersonSelectionJoin> orgPersonJoins = organisationPersonDAO
                .getParticipationSearchOrganisationPersonSelectionJoins(personId);
        for (OrganisationPersonSelectionJoin join : orgPersonJoins)
        {
            idToPerson.put(join.getPersonId(), join.getPerson());
            idToOrganisation.put(join.getOrganisationId(), join.getOrganisation());
        }
        // Get CdesRoles
        List<CdesRole> cdesRoles = cdesRoleDAO.getByPersonViaParticipations(personId);
        
        // Get networks, projects, subprojects and object releases
        Map<Long, Network> idToNetwork = new HashMap<>();
        Map<Long, Project> idToProject = new HashMap<>();
        Map<Long, SubProject> idToSubProject = new HashMap<>();
        Map<Long, ObjectRelease> idToObjectRelease = new HashMap<>();
        Map<Long, Set<Long>> subProjectIdToObjectReleaseIds = new HashMap<>();
        
        // Get object planner releases and basic peripherals
        Map<Long, ObjectPlannerRelease> idToObjectPlannerRelease = new HashMap<>();
        Map<Long, ReviewCycleInstanceReleased> idToReviewCycleInstanceReleased = new HashMap<>();
        Map<Long, ObjectPlannerPositionDefinition> idToObjectPlannerPositionDefinition =
                new HashMap<>();
        Map<Long, List<Long>> projectIdToObjectPlannerPositionDefinitionIds =
                new HashMap<>();
        // Find object planner positions and object planner releases
        List<ObjectPlannerPositionReleaseChainJoin> objectPlannerReleaseChainJoins = objectPlannerReleaseDAO
                .getObjectPlannerPositionReleaseChainJoinsByPersonViaObjectPlannerPositionRelease(
                        personId);
        for (ObjectPlannerPositionReleaseChainJoin join : objectPlannerReleaseChainJoins)
        {
            // Add object planner peripherals
            if (join.getNetworkId() != null)
            {
                idToNetwork.put(join.getNetworkId(), join.getNetwork());
            }
            if (join.getProjectId() != null)
            {
                idToProject.put(join.getProjectId(), join.getProject());
            }
            if (join.getSubProjectId() != null)
            {
                idToSubProject.put(join.getSubProjectId(), join.getSubProject());
            }
            if (join.getObjectReleaseId() != null)
            {
                idToObjectRelease.put(join.getObjectReleaseId(), join.getObjectRelease());
                Long subProjectId = join.getSubProjectId();
                if (!subProjectIdToObjectReleaseIds.containsKey(subProjectId))
                {
                    subProjectIdToObjectReleaseIds.put(subProjectId, new HashSet<>());
                }
                subProjectIdToObjectReleaseIds.get(subProjectId).add(join.getObjectReleaseId());
            }
            if (join.getObjectPlannerReleaseId() != null)
            {
                idToObjectPlannerRelease.put(join.getObjectPlannerReleaseId(), join.getObjectPlannerRelease());
            }
            if (join.getReviewCycleInstanceReleased() != null
                    && join.getReviewCycleInstanceReleasedId() != null)
            {
                idToReviewCycleInstanceReleased.put(join.getReviewCycleInstanceReleasedId(),
                        join.getReviewCycleInstanceReleased());
            }
            Long positionDefinitionId = join.getObjectPlannerPositionDefinitionId();
            if (positionDefinitionId != null)
            {
                idToObjectPlannerPositionDefinition.put(positionDefinitionId,
                        join.getObjectPlannerPositionDefinition());
                // Deal with associations to projects
                Long projectId = join.getObjectPlannerDefinitionProjectId();
                if (projectId != null)
                {
                    if (!projectIdToObjectPlannerPositionDefinitionIds.containsKey(projectId))
                    {
                        projectIdToObjectPlannerPositionDefinitionIds.put(projectId, new ArrayList<>());
                    }
                    projectIdToObjectPlannerPositionDefinitionIds.get(projectId)
                            .add(positionDefinitionId);    
                }
            }
        }
        
        // Person language variables
        OrganisationPersonJoin orgPersonJoin = organisationPersonDAO
                .getOrganisationPersonJoinById(organisationPersonId);
        String personVariablesUserLocale = orgPersonJoin.getPersonVariablesUserLocale();
        
        // Find review cycle instance release positions
        Map<Long, ReviewCycle> idToReviewCycle = new HashMap<>();
        Map<Long, List<Long>> networkIdToReviewCycleIds = new HashMap<>();
        Map<Long, ReviewCycleCell> idToReviewCycleCell = new HashMap<>();
        Map<Long, ReviewCycleNode> idToReviewCycleNode = new HashMap<>();
        Map<Long, Realm> idToRealm = new HashMap<>();
        List<ReviewCycleRealmChainJoin> reviewCycleRealmChainJoins = reviewCycleDAO
                .getReviewCycleRealmChainJoinsByPersonViaInstanceReleased(personId);
        for (ReviewCycleRealmChainJoin join : reviewCycleRealmChainJoins)
        {
            if (join.getReviewCycleId() != null)
            {
                ReviewCycle reviewCycle = join.getReviewCycle();
                String reviewCycleName = I18nHelper.convertDatabaseToJs(reviewCycle.getName(),
                        personVariablesUserLocale, null);
                reviewCycle.setName(reviewCycleName);
                idToReviewCycle.put(join.getReviewCycleId(), reviewCycle);
            }
            Long networkId = join.getNetworkReviewCycleNetworkId();
            if (!networkIdToReviewCycleIds.containsKey(networkId))
            {
                networkIdToReviewCycleIds.put(networkId, new ArrayList<>());
            }
            networkIdToReviewCycleIds.get(networkId).add(join.getNetworkReviewCycleReviewCycleId());
            if (join.getReviewCycleCellId() != null)
            {
                ReviewCycleCell reviewCycleCell = join.getReviewCycleCell();
                String reviewCycleCellName = I18nHelper.convertDatabaseToJs(
                        reviewCycleCell.getName(), personVariablesUserLocale,
                        null);
                reviewCycleCell.setName(reviewCycleCellName);
                idToReviewCycleCell.put(join.getReviewCycleCellId(), reviewCycleCell);
            }
            if (join.getReviewCycleNodeId() != null)
            {
                ReviewCycleNode reviewCycleNode = join.getReviewCycleNode();
                String reviewCycleNodeName = I18nHelper.convertDatabaseToJs(
                        reviewCycleNode.getName(), personVariablesUserLocale,
                        null);
                reviewCycleNode.setName(reviewCycleNodeName);
                idToReviewCycleNode.put(join.getReviewCycleNodeId(), reviewCycleNode);
            }
            if (join.getRealmId() != null)
            {
                Realm realm = join.getRealm();
                String realmName = I18nHelper.convertDatabaseToJs(realm.getName(),
                        personVariablesUserLocale, null);
                realm.setName(realmName);
                idToRealm.put(join.getRealmId(), realm);
            }
            // Add object planner peripherals
            if (join.getSubProjectId() != null)
            {
                idToSubProject.put(join.getSubProjectId(), join.getSubProject());
            }
            if (join.getObjectReleaseId() != null)
            {
                idToObjectRelease.put(join.getObjectReleaseId(), join.getObjectRelease());
                Long subProjectId = join.getSubProjectId();
                if (!subProjectIdToObjectReleaseIds.containsKey(subProjectId))
                {
                    subProjectIdToObjectReleaseIds.put(subProjectId, new HashSet<>());
                }
                subProjectIdToObjectReleaseIds.get(subProjectId).add(join.getObjectReleaseId());
            }
            if (join.getObjectPlannerReleaseId() != null)
            {
                idToObjectPlannerRelease.put(join.getObjectPlannerReleaseId(), join.getObjectPlannerRelease());
            }
            if (join.getNetworkId() != null)
            {
                idToNetwork.put(join.getNetworkId(), join.getNetwork());
            }
            if (join.getProjectId() != null)
            {
                idToProject.put(join.getProjectId(), join.getProject());
            }
        }
        
        // Construct result object
        ParticipationSearchInfo searchInfo = new ParticipationSearchInfo();
        searchInfo.setPersonName(person.getSurName() + " " + person.getGivenName());
        searchInfo.setOrganisations(getUniqueOrganisationList(idToOrganisation));
        searchInfo.setPersons(getUniquePersonList(idToPerson));
        searchInfo.setCdesRoles(getUniqueCdesRoleList(cdesRoles));
        searchInfo.setNetworks(idToNetwork.values().stream().collect(Collectors.toList()));
        searchInfo.setProjects(idToProject.values().stream().collect(Collectors.toList()));
        searchInfo.setSubProjects(getUniqueSubProjectList(idToSubProject));
        searchInfo.setIdToObjectRelease(getUniqueObjectReleaseMap(idToObjectRelease));
        searchInfo.setSubProjectIdToObjectReleaseIds(subProjectIdToObjectReleaseIds);
        searchInfo.setObjectPlannerReleases(getUniqueObjectPlannerReleaseList(idToObjectPlannerRelease));
        searchInfo.setReviewCycleInstanceReleaseds(getUniqueReviewCycleInstanceReleasedList(idToReviewCycleInstanceReleased));
        searchInfo.setIdToObjectPlannerPositionDefinition(getUniqueObjectPlannerPositionDefinitionMap(idToObjectPlannerPositionDefinition));
        searchInfo.setProjectIdToObjectPlannerPositionDefinitionIds(projectIdToObjectPlannerPositionDefinitionIds);
        searchInfo.setIdToReviewCycle(idToReviewCycle);
        searchInfo.setNetworkIdToReviewCycleIds(networkIdToReviewCycleIds);
        searchInfo.setReviewCycleCells(getUniqueReviewCycleCellList(idToReviewCycleCell));
        searchInfo.setReviewCycleNodes(getUniqueReviewCycleNodeList(idToReviewCycleNode));
        searchInfo.setRealms(getUniqueRealmList(idToRealm));
        
        return searchInfo;
        
    }
    
    
    
    private List<CdesRole> getUniqueCdesRoleList( List<CdesRole> roles )
    {
        List<CdesRole> newRoles = new ArrayList<>();
        Set<String> roleNamesSoFar = new HashSet<>();
        for (CdesRole role : roles)
        {
            String name = role.getName();
            if (!roleNamesSoFar.contains(name))
            {
                newRoles.add(role);
                roleNamesSoFar.add(name);
            }
        }
        return newRoles;
    }
    
    
    
    private List<Person> getUniquePersonList( Map<Long, Person> idToPerson )
    {
        List<Person> persons = new ArrayList<>();
        Set<String> foundPersonKeys = new HashSet<>();
        for (Person person : idToPerson.values())
        {
            String key = PersonHelper.getInverseCommonName(person);
            if (!foundPersonKeys.contains(key))
            {
                persons.add(person);
                foundPersonKeys.add(key);
            }
        }
        return persons;
    }
    
    
    
    private List<Organisation> getUniqueOrganisationList( Map<Long, Organisation> idToOrganisation )
    {
        List<Organisation> organisations = new ArrayList<>();
        Set<String> foundOrganisationNames = new HashSet<>();
        for (Organisation organisation : idToOrganisation.values())
        {
            String organisationName = organisation.getName();
            if (!foundOrganisationNames.contains(organisationName))
            {
                organisations.add(organisation);
                foundOrganisationNames.add(organisationName);
            }
        }
        return organisations;
    }
    
    
    
    private List<SubProject> getUniqueSubProjectList( Map<Long, SubProject> idToSubProject )
    {
        List<SubProject> subProjects = new ArrayList<>();
        Set<String> foundSubProjectKeys = new HashSet<>();
        for (SubProject subProject : idToSubProject.values())
        {
            String subProjectKey = subProject.getCode()
                    + (subProject.getNumber() != null ? subProject.getNumber() : "") + " "
                    + subProject.getName();
            if (!foundSubProjectKeys.contains(subProjectKey))
            {
                subProjects.add(subProject);
                foundSubProjectKeys.add(subProjectKey);
            }
        }
        return subProjects;
    }
    
    
    
    private Map<Long, ObjectRelease> getUniqueObjectReleaseMap(Map<Long, ObjectRelease> idToObjectRelease)
    {
        Map<Long, ObjectRelease> newObjectReleases = new HashMap<>();
        Set<String> foundObjectReleaseKeys = new HashSet<>();
        for (ObjectRelease objectRelease : idToObjectRelease.values())
        {
            String subProjectKey = objectRelease.getCode() + " " + objectRelease.getName();
            if (!foundObjectReleaseKeys.contains(subProjectKey))
            {
                newObjectReleases.put(objectRelease.getId(), objectRelease);
                foundObjectReleaseKeys.add(subProjectKey);
            }
        }
        return newObjectReleases;
    }
    
    
    
    private List<ObjectPlannerRelease> getUniqueObjectPlannerReleaseList(
            Map<Long, ObjectPlannerRelease> idToObjectPlannerRelease)
    {
        List<ObjectPlannerRelease> objectPlannerReleases = new ArrayList<>();
        Set<String> foundObjectPlannerReleaseKeys = new HashSet<>();
        for (ObjectPlannerRelease objectPlannerRelease : idToObjectPlannerRelease.values())
        {
            String subProjectKey = objectPlannerRelease.getCode() + " "
                    + objectPlannerRelease.getArea();
            if (!foundObjectPlannerReleaseKeys.contains(subProjectKey))
            {
                objectPlannerReleases.add(objectPlannerRelease);
                foundObjectPlannerReleaseKeys.add(subProjectKey);
            }
        }
        return objectPlannerReleases;
    }
    
    
    
    private Map<Long, ObjectPlannerPositionDefinition> getUniqueObjectPlannerPositionDefinitionMap(
            Map<Long, ObjectPlannerPositionDefinition> idToObjectPlannerPositionDefinition )
    {
        Map<Long, ObjectPlannerPositionDefinition> newObjectPlannerPositionDefinitions = new HashMap<>();
        Set<String> foundObjectPlannerPositionDefinitionNames = new HashSet<>();
        for (ObjectPlannerPositionDefinition objectPlannerPositionDefinition : idToObjectPlannerPositionDefinition
                .values())
        {
            String objectPlannerPositionDefinitionName = objectPlannerPositionDefinition.getName();
            if (!foundObjectPlannerPositionDefinitionNames.contains(objectPlannerPositionDefinitionName))
            {
                newObjectPlannerPositionDefinitions.put(objectPlannerPositionDefinition.getId(),
                        objectPlannerPositionDefinition);
                foundObjectPlannerPositionDefinitionNames.add(objectPlannerPositionDefinitionName);
            }
        }
        return newObjectPlannerPositionDefinitions;
    }
    
    
    
    private List<ReviewCycleInstanceReleased> getUniqueReviewCycleInstanceReleasedList(
            Map<Long, ReviewCycleInstanceReleased> idToReviewCycleInstanceReleased)
    {
        List<ReviewCycleInstanceReleased> reviewCycleInstanceReleaseds = new ArrayList<>();
        Set<String> foundReviewCycleInstanceReleasedNames = new HashSet<>();
        for (ReviewCycleInstanceReleased reviewCycleInstanceReleased : idToReviewCycleInstanceReleased
                .values())
        {
            String reviewCycleInstanceReleasedName = reviewCycleInstanceReleased.getName();
            if (!foundReviewCycleInstanceReleasedNames.contains(reviewCycleInstanceReleasedName))
            {
                reviewCycleInstanceReleaseds.add(reviewCycleInstanceReleased);
                foundReviewCycleInstanceReleasedNames.add(reviewCycleInstanceReleasedName);
            }
        }
        return reviewCycleInstanceReleaseds;
    }
    
    
    
    private List<ReviewCycleCell> getUniqueReviewCycleCellList(
            Map<Long, ReviewCycleCell> idToReviewCycleCell )
    {
        List<ReviewCycleCell> reviewCycleCells = new ArrayList<>();
        Set<String> foundReviewCycleCellKeys = new HashSet<>();
        for (ReviewCycleCell reviewCycleCell : idToReviewCycleCell.values())
        {
            String reviewCycleCellKey = reviewCycleCell.getCode() + " "
                    + reviewCycleCell.getName();
            if (!foundReviewCycleCellKeys.contains(reviewCycleCellKey))
            {
                reviewCycleCells.add(reviewCycleCell);
                foundReviewCycleCellKeys.add(reviewCycleCellKey);
            }
        }
        return reviewCycleCells;
    }
    
    
    
    private List<ReviewCycleNode> getUniqueReviewCycleNodeList(
            Map<Long, ReviewCycleNode> idToReviewCycleNode )
    {
        List<ReviewCycleNode> reviewCycleNodes = new ArrayList<>();
        Set<String> foundReviewCycleNodeKeys = new HashSet<>();
        for (ReviewCycleNode reviewCycleNode : idToReviewCycleNode.values())
        {
            String reviewCycleNodeKey = reviewCycleNode.getName();
            if (!foundReviewCycleNodeKeys.contains(reviewCycleNodeKey))
            {
                reviewCycleNodes.add(reviewCycleNode);
                foundReviewCycleNodeKeys.add(reviewCycleNodeKey);
            }
        }
        return reviewCycleNodes;
    }
    
    
    
    private List<Realm> getUniqueRealmList( Map<Long, Realm> idToRealm )
    {
        List<Realm> realms = new ArrayList<>();
        Set<String> foundRealmKeys = new HashSet<>();
        for (Realm realm : idToRealm.values())
        {
            String realmKey = realm.getCode() + " " + realm.getName();
            if (!foundRealmKeys.contains(realmKey))
            {
                realms.add(realm);
                foundRealmKeys.add(realmKey);
            }
        }
        return realms;
    }
    
    
    
    @Override
    public List<ProjectParticipationJoin> getParticipationJoins(
            Long organisationPersonId, Long roleTypeId, List<Long> projectIds )
    {
        // Security check
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        List<ProjectParticipationJoin> participationJoins = projectParticipationDAO.getParticipationJoins(roleTypeId, projectIds);
        return participationJoins;
    }



    @Override
    public List<ProjectParticipationJoin> getParticipationJoinsByIds( Long organisationPersonId,
            List<Long> projectParticipationIds )
    {
        // Security check
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        Map<Long, ProjectParticipationJoin> participationJoins = new HashMap<>();
        for (Long id : projectParticipationIds)
        {
            List<ProjectParticipationJoin> participationJoinsPart = projectParticipationDAO.getParticipationJoins(id);
            for (ProjectParticipationJoin pj : participationJoinsPart)
            {
                // Keep one join per organisation person
                participationJoins.put(pj.getOrganisationPersonId(), pj);
            }
        }
        return new ArrayList<>(participationJoins.values());
    }
}
