/*
 * Reads the ConsortiumMember rows that tie an organisation to a consortium, where both sides are
 * Organisation records. Rows can be read from either side by DTO, id or id collection, and all
 * rows of one consortium or of one organisation can be deleted.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ConsortiumMember;
import at.cdes.api.dto.Organisation;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface ConsortiumMemberDAO extends IIdDAO<ConsortiumMember>
{
	public List<ConsortiumMember> getByConsortium(Organisation consortium);

	public List<ConsortiumMember> getByConsortium(Long consortiumId);

	public List<ConsortiumMember> getByConsortiums(Collection<Long> consortiumIds);

	public List<ConsortiumMember> getByOrganisation(Organisation organisation);

	public List<ConsortiumMember> getByOrganisation(Long organisationId);

	public List<ConsortiumMember> getByOrganisations(Collection<Long> organisationIds);

	/**
	 * Deletes by consortium id, so its member rows need not be loaded first; the method below does
	 * the same by organisation id.
	 */
	public void deleteByConsortium(Long consortiumId);
	
	public void deleteByOrganisation(Long organisationId);
}
