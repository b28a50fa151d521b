/*
 * Lowest level of the person row nesting: one project with the list of PersonJoin role entries
 * shown beneath it.
 */
package at.cdes.impl.export.person;

import at.cdes.api.dto.Project;
import at.cdes.api.joinDto.PersonJoin;

import java.util.List;

public class PersonListProjectRow {
	private Project project;
	private List<PersonJoin> roleJoins;
	
	public Project getProject() {
		return project;
	}
	public void setProject(Project project) {
		this.project = project;
	}
	public List<PersonJoin> getRoleJoins() {
		return roleJoins;
	}
	public void setRoleJoins(List<PersonJoin> roleJoins) {
		this.roleJoins = roleJoins;
	}
}
