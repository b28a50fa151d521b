/*
 * Extends GenReviewCycleNodeInstancePlottOrderListenerDAO with listener lists by subproject, by
 * instance, or by listener within one instance.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;

import java.util.List;

public interface ReviewCycleNodeInstancePlottOrderListenerDAO
    extends GenReviewCycleNodeInstancePlottOrderListenerDAO {

  List<ReviewCycleNodeInstancePlottOrderListener> getBySubProject(Long subProjectId);

  List<ReviewCycleNodeInstancePlottOrderListener> getByInstance(Long instanceId);

  List<ReviewCycleNodeInstancePlottOrderListener> getByListenerAndInstance(Long listenerId, Long instanceId);

}
