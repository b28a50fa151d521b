/*
 * Exports one review instance to a ScratchFile when call() runs. It loads the instance info on
 * behalf of the login person and reads that person's user locale. From every review cycle tree
 * join it builds review cycle info in that locale, then hands all of it to the exporter. All
 * inputs are fixed in the constructor.
 */
package at.cdes.impl.export.review;

import at.cdes.api.guiService.ReviewService;
import at.cdes.api.joinDto.OrganisationPersonJoin;
import at.cdes.api.joinDto.ReviewCycleTreeJoin;
import at.cdes.api.review.compositeDto.InstanceInfo;
import at.cdes.api.review.compositeDto.ReviewCycleInfo;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.ProjectDAO;
import at.cdes.impl.dao.ReviewCycleDAO;
import at.cdes.impl.reviewCycle.ReviewUtils;

import java.util.List;

import org.clazzes.util.sched.cache.ScratchFile;
import org.clazzes.util.sched.impl.HasLoggingCallable;

public class InstanceInfoPdfCallable extends HasLoggingCallable<ScratchFile> {

	private InstanceInfoExporter exporter;
	/**
	 * The same person id is used to fetch the instance, to look up the locale and to run the
	 * export.
	 */
	private Long loginOrganisationPersonId;
	private ReviewService reviewService;
	private Long instanceId;
	/**
	 * Passed through to the exporter unchanged.
	 */
	private boolean enableCustomerLogo;
	private OrganisationPersonDAO organisationPersonDAO;
	private ProjectDAO projectDAO;
	private ReviewCycleDAO reviewCycleDAO;
	private ReviewUtils reviewUtils;

	public InstanceInfoPdfCallable(final InstanceInfoExporter exporter, ReviewService reviewService, OrganisationPersonDAO organisationPersonDAO,
			ProjectDAO projectDAO, ReviewCycleDAO reviewCycleDAO, ReviewUtils reviewUtils, final Long organisationPersonId, final Long instanceId,
			final boolean enableCustomerLogo) {
		this.exporter = exporter;
		this.loginOrganisationPersonId = organisationPersonId;
		this.reviewService = reviewService;
		this.instanceId = instanceId;
		this.enableCustomerLogo = enableCustomerLogo;
		this.organisationPersonDAO = organisationPersonDAO;
		this.projectDAO = projectDAO;
		this.reviewCycleDAO = reviewCycleDAO;
		this.reviewUtils = reviewUtils;
	}

	@Override
	public ScratchFile call() throws Exception {
		// Any exception thrown by the service or the DAOs below ends call() and propagates to
		// whoever runs the callable.
		InstanceInfo instanceInfo = reviewService.getInstanceInfo(this.loginOrganisationPersonId, this.instanceId);

		OrganisationPersonJoin callingOrganisationPersonJoin = this.organisationPersonDAO.getOrganisationPersonJoinById(loginOrganisationPersonId);
		// This locale is passed to the review cycle info builder below.
		String userLocale = callingOrganisationPersonJoin.getPersonVariablesUserLocale();

		// The context join is dereferenced without a null check.
		Long subProjectId = instanceInfo.getContextJoin().getSubProjectId();
		this.projectDAO.getLocalisationJoinBySubProject(subProjectId);
		List<String> locales = null;

		// Get all review cycle tree joins
		final List<ReviewCycleTreeJoin> reviewCycleTreeJoins = this.reviewCycleDAO.getAllReviewCycleTreeJoins();

		// Build a review cycle info object from them
		ReviewCycleInfo cycleInfo = this.reviewUtils.constructReviewCycleInfoByTreeJoins(reviewCycleTreeJoins, userLocale, locales);

		// The scratch file from the exporter is returned as is, as the callable's result.
		ScratchFile scratchFile = this.exporter.export(this.loginOrganisationPersonId, instanceInfo, cycleInfo, this.enableCustomerLogo);

		return scratchFile;
	}

}
