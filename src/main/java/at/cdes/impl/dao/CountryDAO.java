package at.cdes.impl.dao;

import at.cdes.api.dto.Country;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * Country data access object. Interface specified by implementation.
 */
public interface CountryDAO extends IIdDAO<Country>
{
}
