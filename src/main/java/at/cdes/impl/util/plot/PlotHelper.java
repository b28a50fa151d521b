/*
 * Static helpers for plot orders: grouping delete joins and item templates by id, turning color
 * and mirror flags into localized labels, and computing plot areas in square meters. The area sums
 * build on getPlotPropertiesArea. The per-color, per-paper-quality and per-margin sums call it for
 * each item of a task that isInvalidated does not exclude, and getPlotAreaString formats such a
 * figure for display. No state is kept, and every method works only on its arguments.
 */
package at.cdes.impl.util.plot;

import at.cdes.api.dto.PlottOrderItemTemplate;
import at.cdes.api.dto.PlottProperties;
import at.cdes.api.joinDto.PlotOrderDeleteJoin;
import at.cdes.api.plot.compositeDto.PlotTaskInfo;
import at.cdes.api.plot.compositeDto.PlotTaskItemInfo;
import at.cdes.api.plot.voc.PlotColor;
import at.cdes.api.plot.voc.PlotMargin;
import at.cdes.api.plot.voc.PlotPaperQuality;
import at.cdes.api.voc.OrderStepMode;
import at.cdes.impl.plot.BoundingBox;
import at.cdes.impl.plot.LengthCalculator;
import at.cdes.impl.plot.LengthUnit;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

public class PlotHelper {
	
	/**
	 * Builds a map from plot order id to the delete joins that carry it, keeping input order
	 * within each list; an empty input gives an empty map.
	 */
	public static Map<Long, List<PlotOrderDeleteJoin>> groupDeleteJoinsByPlotOrder(
			List<PlotOrderDeleteJoin> deleteJoins) {
		Map<Long, List<PlotOrderDeleteJoin>> plotOrderIdToDeleteJoins = new HashMap<>();
		for (PlotOrderDeleteJoin deleteJoin : deleteJoins) {
			Long plotOrderId = deleteJoin.getPlotOrderId();
			// The first join for an id creates its list, so every list in the result has at least
			// one entry.
			if (!plotOrderIdToDeleteJoins.containsKey(plotOrderId)) {
				plotOrderIdToDeleteJoins.put(plotOrderId, new ArrayList<>());
			}
			
			plotOrderIdToDeleteJoins.get(plotOrderId).add(deleteJoin);
		}
		
		return plotOrderIdToDeleteJoins;
	}
	
	public static Collection<Long> getPlotOrderIdsByPlotOrderDeleteJoins(
			List<PlotOrderDeleteJoin> plotOrderDeleteJoins) {
		// A set, so an id shared by several joins appears once, and no input order is kept.
		Set<Long> plotOrderIds = new HashSet<>();
		for (PlotOrderDeleteJoin plotOrderDeleteJoin : plotOrderDeleteJoins) {
			plotOrderIds.add(plotOrderDeleteJoin.getPlotOrderId());
		}
		
		return plotOrderIds;
	}
	
	public static boolean isDeclined(Integer orderStepMode) {
		// A null mode counts as not declined instead of failing on unboxing.
		return orderStepMode != null && orderStepMode == OrderStepMode.DECLINED.getValue();
	}

	/**
	 * The ids gathered are each template's order contract id, with duplicates collapsed by the
	 * set.
	 */
	public static Set<Long> getPlotOrderTemplateIdsByItemTemplates(List<PlottOrderItemTemplate> itemTemplates) {
		Set<Long> orderContractIds = new HashSet<>();
		for (PlottOrderItemTemplate itemTemplate : itemTemplates) {
			orderContractIds.add(itemTemplate.getOrderContractId());
		}
		
		return orderContractIds;
	}

	/**
	 * Same grouping pattern as groupDeleteJoinsByPlotOrder, keyed by each template's order
	 * contract id.
	 */
	public static Map<Long, List<PlottOrderItemTemplate>> groupByOrderContractId(
			List<PlottOrderItemTemplate> plotOrderItemTemplates) {
		Map<Long, List<PlottOrderItemTemplate>> templateIdToItemTemplates = new HashMap<>();
		for (PlottOrderItemTemplate plotOrderItemTemplate : plotOrderItemTemplates) {
			Long orderContractId = plotOrderItemTemplate.getOrderContractId();
			if (!templateIdToItemTemplates.containsKey(orderContractId)) {
				templateIdToItemTemplates.put(orderContractId, new ArrayList<>());
			}
			
			templateIdToItemTemplates.get(orderContractId).add(plotOrderItemTemplate);
		}
		return templateIdToItemTemplates;
	}
	
	/**
	 * @return empty string if color is null
	 * @throws IllegalArgumentException if the color is not supported
	 */
	public static String getColorLabel(ResourceBundle resourceBundle, Integer color) {
		if (color == null) {
			return "";
		}
		
		// Any value other than the three known colors falls through to the exception below.
		if (color == PlotColor.IN_COLOR.getValue()) {
			return resourceBundle.getString("plotOrderItemColorLabel");
		} else if (color == PlotColor.LIKE_TEMPLATE.getValue()) {
			return resourceBundle.getString("plotOrderItemAsDisplayedLabel");
		} else if (color == PlotColor.MONOCHROME.getValue()) {
			return resourceBundle.getString("plotOrderItemBlackWhiteLabel");
		} else {
			throw new IllegalArgumentException("Unsupported color: [" + color + "]");
		}
	}
	
	/**
	 * Null gives an empty string so callers can print the label directly; otherwise the bundle's
	 * yes or no text is returned.
	 */
	public static String getMirrorLabel(ResourceBundle resourceBundle, Boolean mirror) {
		if (mirror==null) {
			return "";
		}
		if (mirror) {
			return resourceBundle.getString("yes");
		} else {
			return resourceBundle.getString("no");
		}
	}

	/**
	 * Kalkuliert aus den PlotProperties die Fläche des Plots in Metern Quadrat falls
	 * möglich. Der Return-Wert wird wie folgt kalkuliert: 1. Berechnung einer
	 * BoundingBox anhand der PlotProperties 2. Berechnung der Fläche anhand der
	 * BoundingBox 3. Falls aus PlotProperties.Scale eine Papierformatgröße
	 * ermittelt werden kann, wird diese als Fläche verwendet 4. Falls
	 * PlotProperties.Count angegeben, Multiplikation der Fläche mit
	 * PlotProperties.Count
	 * 
	 * @return gesamtgröße des Plots in m^2, oder null falls nicht berechenbar
	 */
	public static Double getPlotPropertiesArea(PlottProperties plotProperties) {
		
		BoundingBox boundingBox = BoundingBox.getByPlotProperties(plotProperties);
		
		Double area = LengthCalculator.getBBoxArea(boundingBox, LengthUnit.METER);
		// If the bounding box area is null the whole result is null, even when a paper format size
		// or a count would be known.
		if (area != null) {
			// A paper format derived from the scale replaces the bounding box area rather than
			// adding to it.
			Double paperFormatSquareSize = LengthCalculator.getPaperFormatSquareSize(plotProperties.getScale(), LengthUnit.METER);
			if (paperFormatSquareSize != null) {
				area = paperFormatSquareSize;
			}
			
			Integer count = plotProperties.getCount();
			if (count != null) {
				// Example: a bounding box of 0.5 m² with no paper format and count 3 yields 1.5
				// m².
				area = area * count;
			}
			
			return area;
		}
		
		return null;
	}

	/**
	 * 
	 * @param area in m^2
	 */
	public static String getPlotAreaString(Double area) {
		if (area != null) {
			// German grouping and decimal signs with exactly two decimals, so 1234.5 becomes
			// "1.234,50" followed by the square meter label.
			NumberFormat numberFormat = NumberFormat.getNumberInstance(Locale.GERMAN);
			numberFormat.setMinimumFractionDigits(2);
			numberFormat.setMaximumFractionDigits(2);
			String areaString = numberFormat.format(area);
			return areaString + " " + LengthCalculator.getSquareUnitLabel(LengthUnit.METER);
		}
		
		return "";
	}

	/**
	 * Items whose document version has status 4, 5 or 7 are left out of every sum below; the
	 * document version must be present, since its status is read unconditionally.
	 */
	private static boolean isInvalidated(PlotTaskItemInfo itemInfo) {
		int status = itemInfo.getDocumentVersion().getStatus();
		return status == 4 || status == 5 || status == 7;
	}

	/**
	 * Adds the areas of the counted items whose color value equals isInColorValue; items with no
	 * color or no computable area add nothing, and a null task gives 0.0.
	 */
	public static Double getSumForColorValue(PlotTaskInfo taskInfo, Integer isInColorValue) {
		Double sum = 0.0D;
		
		
		if (taskInfo != null) {
		    for (PlotTaskItemInfo itemInfo : taskInfo.getItemInfos()) {
		    	PlottProperties plotProperties = itemInfo.getPlotProperties();
		    	// isInColorValue is unboxed only once an item has a color, so a null argument
		    	// fails only in that case.
		    	if (!isInvalidated(itemInfo) && plotProperties.getIsInColor() != null
		    			&& plotProperties.getIsInColor().intValue() == isInColorValue.intValue()) {
		    		Double area = getPlotPropertiesArea(plotProperties);
		    		if (area != null) {
		    			sum += area;
		    		}
		    	}
		    }
		}
		
		return sum;
	}
	
	/**
	 * Ergibt Plotfläche gruppiert nach Papierqualität
	 * 
	 * @param taskInfo
	 * @return Plotfläche in m²
	 */
	public static double[] getSumForPaperQuality(PlotTaskInfo taskInfo) {
		// One slot per PlotPaperQuality constant, in the order values() returns them; a null task
		// returns all zeros.
		double[] resDPaperQuality = new double[PlotPaperQuality.values().length];
		if (taskInfo != null) {
			for (PlotTaskItemInfo itemInfo : taskInfo.getItemInfos()) {
				PlottProperties itemsPlotProperties = itemInfo.getPlotProperties();
				if (!isInvalidated(itemInfo) && itemsPlotProperties.getPaperQuality() != null) {
					for (int i = 0; i < PlotPaperQuality.values().length; i++) {
						// The item's area is added to each constant whose value equals its paper
						// quality, and a quality matching none is skipped.
						if (PlotPaperQuality.values()[i].getValue().equals(itemsPlotProperties.getPaperQuality())) {
							Double area = getPlotPropertiesArea(itemsPlotProperties);
							if (area != null) {
								resDPaperQuality[i] += area;
							}
						}
					}
				}
			}
		}
		return resDPaperQuality;
	}
	
	/**
	 * Ergibt Plotfläche gruppiert nach Rand
	 * 
	 * @param taskInfo
	 * @return Plotfläche in m²
	 */
	public static double[] getSumForPlotMargin(PlotTaskInfo taskInfo) {
		// Mirrors getSumForPaperQuality, indexed by PlotMargin constants and matched on the item's
		// margin.
		double[] resDPlotMargin = new double[PlotMargin.values().length];
		if (taskInfo != null) {
			for (PlotTaskItemInfo itemInfo : taskInfo.getItemInfos()) {
				PlottProperties itemsPlotProperties = itemInfo.getPlotProperties();
				if (!isInvalidated(itemInfo) && itemsPlotProperties.getMargin() != null) {
					for (int i = 0; i < PlotMargin.values().length; i++) {
						if (PlotMargin.values()[i].getValue().equals(itemsPlotProperties.getMargin())) {
							Double area = getPlotPropertiesArea(itemsPlotProperties);
							if (area != null) {
								resDPlotMargin[i] += area;
							}
						}
					}
				}
			}
		}
		return resDPlotMargin;
	}
}
