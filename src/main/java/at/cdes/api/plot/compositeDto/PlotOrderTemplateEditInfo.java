/*
 * Gathers what is needed to edit a plot order template: the template info, the order addresses,
 * two PersonJoin lists for delivery persons and plotters, and the review cycle tree. All five
 * fields can only be set.
 */
package at.cdes.api.plot.compositeDto;

import at.cdes.api.dto.OrderAddress;
import at.cdes.api.joinDto.PersonJoin;
import at.cdes.api.review.compositeDto.ReviewCycleTreeInfo;
import java.util.List;

public class PlotOrderTemplateEditInfo {

	private List<PersonJoin> deliveryPersonJoins;
	private List<OrderAddress> orderAddresses;
	private List<PersonJoin> plotterJoins;
	private ReviewCycleTreeInfo reviewCycleTreeInfo;
	/**
	 * This is the template being edited; its items list carries the PlotOrderItemTemplateInfo
	 * entries.
	 */
	private PlotOrderTemplateInfo templateInfo;

	public void setDeliveryPersonJoins(List<PersonJoin> deliveryPersonJoins) { this.deliveryPersonJoins = deliveryPersonJoins; }
	public void setOrderAddresses(List<OrderAddress> orderAddresses) { this.orderAddresses = orderAddresses; }
	public void setPlotterJoins(List<PersonJoin> plotterJoins) { this.plotterJoins = plotterJoins; }
	public void setReviewCycleTreeInfo(ReviewCycleTreeInfo reviewCycleTreeInfo) { this.reviewCycleTreeInfo = reviewCycleTreeInfo; }
	public void setTemplateInfo(PlotOrderTemplateInfo templateInfo) { this.templateInfo = templateInfo; }
}
