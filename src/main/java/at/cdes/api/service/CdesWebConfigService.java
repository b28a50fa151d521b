/*
 * Supplies the configured grid cell limit as a Long.
 */
package at.cdes.api.service;

public interface CdesWebConfigService {

	Long getGridCellLimit();
}
