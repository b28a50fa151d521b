/*
 * Adds to GenOriginalDocumentOrderDAO one search that turns an OriginalDocumentOrderSearchModel
 * into a list of OriginalDocumentOrderJoin views.
 */
package at.cdes.impl.dao;

import at.cdes.api.document.searchModel.OriginalDocumentOrderSearchModel;
import at.cdes.api.joinDto.OriginalDocumentOrderJoin;

import java.util.List;

public interface OriginalDocumentOrderDAO extends GenOriginalDocumentOrderDAO {
	
	List<OriginalDocumentOrderJoin> getOriginalDocumentOrderJoins(OriginalDocumentOrderSearchModel searchModel);

}
