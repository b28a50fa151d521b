package at.cdes.api.plot.compositeDto;

public class CreatePlotOrderData {

	private boolean editablePlotProperties;

	public void setEditablePlotProperties(boolean editablePlotProperties) { this.editablePlotProperties = editablePlotProperties; }
}
