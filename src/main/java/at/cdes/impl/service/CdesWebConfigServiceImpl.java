package at.cdes.impl.service;

import at.cdes.api.service.CdesWebConfigService;

/** Settings of the web front end, set by the wiring. */
public class CdesWebConfigServiceImpl implements CdesWebConfigService {

	private Long gridCellLimit;

	public void setGridCellLimit(Long gridCellLimit) {
		this.gridCellLimit = gridCellLimit;
	}

	@Override
	public Long getGridCellLimit() {
		return gridCellLimit;
	}
}
