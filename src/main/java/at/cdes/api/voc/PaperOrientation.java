/*
 * Two page orientations, portrait and landscape, as plain constants.
 */
package at.cdes.api.voc;

public enum PaperOrientation {
	PORTRAIT, LANDSCAPE;
}
