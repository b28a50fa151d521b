/*
 * Shows the admin and import pages, and starts a certificate CA foreign key task that returns a
 * string.
 */
package at.cdes.api.service;

public interface AdminService {

	void showAdminPage();
	void showImportPage();
	String triggerFixCertificateCaForeignKeys();
}
