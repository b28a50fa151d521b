package at.cdes.api.service;

public interface CdesWebConfigService {

	<H6T> H6T getGridCellLimit(); // H6UNKNOWN
}
