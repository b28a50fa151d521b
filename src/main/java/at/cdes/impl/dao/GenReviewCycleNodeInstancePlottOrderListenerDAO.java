/*
 * Looks up ReviewCycleNodeInstancePlottOrderListener records by three references: the
 * ReviewCycleNodeInstance, the ReviewCycleNodeListener and a PlottOrderTemplate. Each reference is
 * offered as an object, a Long id or a collection of ids, and each returns a list. The first two
 * references match the notification lookups in GenReviewCycleNodeInstanceNotificationDAO.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.PlottOrderTemplate;
import at.cdes.api.dto.ReviewCycleNodeInstance;
import at.cdes.api.dto.ReviewCycleNodeInstancePlottOrderListener;
import at.cdes.api.dto.ReviewCycleNodeListener;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenReviewCycleNodeInstancePlottOrderListenerDAO extends IIdDAO<ReviewCycleNodeInstancePlottOrderListener> {
    List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeInstance(ReviewCycleNodeInstance reviewCycleNodeInstance);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeInstance(Long reviewCycleNodeInstanceId);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeInstances(Collection<Long> reviewCycleNodeInstanceIds);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeListener(ReviewCycleNodeListener reviewCycleNodeListener);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeListener(Long reviewCycleNodeListenerId);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReviewCycleNodeListeners(Collection<Long> reviewCycleNodeListenerIds);
    /**
     * The PlottOrderTemplate reference is named just reference, so getByReference and
     * getByReferences filter on the template and not on the node instance or the listener.
     */
    List<ReviewCycleNodeInstancePlottOrderListener> getByReference(PlottOrderTemplate reference);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReference(Long referenceId);
    List<ReviewCycleNodeInstancePlottOrderListener> getByReferences(Collection<Long> referenceIds);
}
