package at.cdes.impl.dao;

import at.cdes.api.dto.PlottProperties;

import org.clazzes.util.sql.dao.IIdDAO;

// @formatter:off
public interface GenPlottPropertiesDAO extends IIdDAO<PlottProperties> {
}
// @formatter:on
