/*
 * Carries one permission flag for a project list page, which is false unless set.
 */
package at.cdes.api.project.compositeDto;

public class ProjectListPageInfo {

	private boolean mayAddProject;

	public void setMayAddProject(boolean mayAddProject) { this.mayAddProject = mayAddProject; }
}
