/*
 * Retrieves MetaInformation records by their MetaTag, alongside IIdDAO's id access. The tag can be
 * given as the object, as one tag id, or as a collection of tag ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.MetaInformation;
import at.cdes.api.dto.MetaTag;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface MetaInformationDAO extends IIdDAO<MetaInformation> {

	List<MetaInformation> getByMetaTag(MetaTag metaTag);
	List<MetaInformation> getByMetaTag(Long metaTagId);
	List<MetaInformation> getByMetaTags(Collection<Long> metaTagIds);
}
