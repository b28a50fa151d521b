/*
 * Exposes only the inherited IIdDAO operations for MetaTag and adds no finders.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaTag;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenMetaTagDAO extends IIdDAO<MetaTag> {

}
