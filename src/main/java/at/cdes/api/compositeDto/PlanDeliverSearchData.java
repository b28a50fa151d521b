/*
 * Holds the option data for a plan delivery search: roles, content locales, document list release
 * versions, persons, object planners, objects, and an object type lookup by id. It also carries
 * whether the search starts automatically and how many object list releases exist.
 */
package at.cdes.api.compositeDto;

import at.cdes.api.dto.CdesRole;
import at.cdes.api.dto.ObjectPlannerRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.joinDto.PlanDeliverSearchJoin;
import java.util.List;
import java.util.Map;

public class PlanDeliverSearchData {

	private List<CdesRole> cdesRoles;
	private List<String> contentLocales;
	/**
	 * Document list release versions and persons both use PlanDeliverSearchJoin as their element
	 * type, so one join type serves both lists.
	 */
	private List<PlanDeliverSearchJoin> documentListReleaseVersions;
	/**
	 * Boxed Boolean, so it can be null when left unset, unlike the int count below, which defaults
	 * to 0.
	 */
	private Boolean enableAutoInitSearch;
	private int numberOfObjectListReleases;
	private List<ObjectPlannerRelease> objectPlanners;
	private Map<Long,ObjectType> objectTypeIdToObjectType;
	private List<ObjectRelease> objects;
	private List<PlanDeliverSearchJoin> persons;

	public void setCdesRoles(List<CdesRole> cdesRoles) { this.cdesRoles = cdesRoles; }
	public void setContentLocales(List<String> contentLocales) { this.contentLocales = contentLocales; }
	public void setDocumentListReleaseVersions(List<PlanDeliverSearchJoin> documentListReleaseVersions) { this.documentListReleaseVersions = documentListReleaseVersions; }
	public void setEnableAutoInitSearch(Boolean enableAutoInitSearch) { this.enableAutoInitSearch = enableAutoInitSearch; }
	public void setNumberOfObjectListReleases(int numberOfObjectListReleases) { this.numberOfObjectListReleases = numberOfObjectListReleases; }
	public void setObjectPlanners(List<ObjectPlannerRelease> objectPlanners) { this.objectPlanners = objectPlanners; }
	public void setObjectTypeIdToObjectType(Map<Long,ObjectType> objectTypeIdToObjectType) { this.objectTypeIdToObjectType = objectTypeIdToObjectType; }
	public void setObjects(List<ObjectRelease> objects) { this.objects = objects; }
	public void setPersons(List<PlanDeliverSearchJoin> persons) { this.persons = persons; }
}
