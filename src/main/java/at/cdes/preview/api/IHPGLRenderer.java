package at.cdes.preview.api;

import java.util.List;

/** Renders plot files (HPGL, PDF, ...) and reads their page geometry. */
public interface IHPGLRenderer {

	List<BoundingBoxWithAngle> getPageBoundingBoxes(IMimeInputStream stream) throws PreviewException;
}
