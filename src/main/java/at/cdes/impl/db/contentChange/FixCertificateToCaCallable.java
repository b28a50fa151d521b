/*
 * Runs the admin service's repair of certificate-to-CA foreign keys as a schedulable task, giving
 * it a logging callback with no limit so that none of its messages are discarded.
 */
package at.cdes.impl.db.contentChange;

import at.cdes.impl.service.AdminServiceImpl;

import org.clazzes.util.sched.impl.HasLoggingCallable;

public class FixCertificateToCaCallable extends HasLoggingCallable<Void> {
	private AdminServiceImpl adminService;

	public FixCertificateToCaCallable(AdminServiceImpl adminService) {
		super(new CdesLoggingCallbackImpl(null));
		this.adminService = adminService;
	}

	@Override
	public Void call() {
		adminService.fixCertificateCaForeignKeys((CdesLoggingCallbackImpl) getCallback());
		return null;
	}
}
