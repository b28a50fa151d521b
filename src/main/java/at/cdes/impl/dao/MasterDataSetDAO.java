/*
 * Adds one lookup returning the MasterDataJoin rows for a master data set id.
 */
package at.cdes.impl.dao;

import at.cdes.api.joinDto.MasterDataJoin;

import java.util.List;

public interface MasterDataSetDAO extends GenMasterDataSetDAO {
    List<MasterDataJoin> getMasterData(Long masterDataSetId);
}
