/*
 * Declares lookups that give the GUI its working context: document types, document number specs,
 * master data per network, a network, version info and a PageContext.
 */
package at.cdes.api.guiService;

import at.cdes.api.compositeDto.MasterDataInfo;
import at.cdes.api.compositeDto.PageContext;
import at.cdes.api.compositeDto.VersionInfo;
import at.cdes.api.dto.DocumentType;
import at.cdes.api.dto.Network;
import at.cdes.api.joinDto.DocumentNumberSpecJoinDto;
import java.util.List;
import java.util.Map;

public interface ContextService {

	List<DocumentType> getAllDocumentTypes();
	List<DocumentNumberSpecJoinDto> getDocumentNumberSpec(Long documentNumberPartGroupId);
	Map<Long, MasterDataInfo> getMasterData(Long networkId);
	Network getNetwork(Long networkId);
	/**
	 * Takes a network, project and sub-project id followed by separate pn network and pn project
	 * ids, all Long, so arguments that are passed out of order still compile.
	 */
	PageContext getPageContext(Long networkId, Long projectId, Long subProjectId, Long pnNetworkId, Long pnProjectId, Long organisationPersonId);
	VersionInfo getVersionInfo();
}
