package at.cdes.impl.email;

import at.cdes.api.dto.OrganisationPerson;
import at.cdes.api.voc.EmailSendMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Common logic on email sending.
 *
 */
public class EmailHelper {

	/**
	 * Does the given organisation person require that any emails should be
	 * sent?
	 * @param op The organisation person.
	 * @return True/False.
	 */
	public static boolean doSendEmail(OrganisationPerson op) {
		// A null mode means the stored value matched no known EmailSendMode, and that person gets
		// no email; a null retired flag counts as not retired.
		EmailSendMode ems = EmailSendMode.getByValue(op.getEmailSendMode());
		if (ems != null &&
				ems != EmailSendMode.NEVER &&
				(op.getRetiredFlag() == null || op.getRetiredFlag() == false)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the point in time when the next email message for this given
	 * organisation person should be sent or NULL, if there should be none.
	 * @param op The organisation person.
	 * @return NULL or a UTC time in seconds.
	 */
	public static Double getNextEmailSendTime(OrganisationPerson op) {
		EmailSendMode ems = EmailSendMode.getByValue(op.getEmailSendMode());
		if (ems != null &&
				ems != EmailSendMode.NEVER &&
				(op.getRetiredFlag() == null || op.getRetiredFlag() == false)) {
			if (ems == EmailSendMode.ALWAYS ||
					op.getEmailSendTime() == null) {
				// ALWAYS, or a mode with no configured send time, means send right away, returned
				// as the current UTC time in seconds.
				return System.currentTimeMillis()/1000d;
			}
			// HH:MM to minutes ...
			Calendar n = Calendar.getInstance();
			// Minutes since local midnight, e.g. 14:30 gives 870, the same unit as
			// getEmailSendTime().
			int nmin = (n.get(Calendar.HOUR_OF_DAY)*60)+n.get(Calendar.MINUTE);
			// Check if today's emails still need to be sent or tomorrow's.
			Calendar ret = new GregorianCalendar(n.get(Calendar.YEAR),
					n.get(Calendar.MONTH), n.get(Calendar.DAY_OF_MONTH),
					op.getEmailSendTime()/60, op.getEmailSendTime()%60);
			// A send time equal to the current minute still counts as today; only a strictly
			// earlier time moves to tomorrow, e.g. 480 (08:00) at 870 gives tomorrow 08:00.
			if (op.getEmailSendTime() < nmin) {
				// Calendar.add rolls month and year over, so the last day of a month yields the
				// first of the next.
				ret.add(Calendar.DAY_OF_MONTH, 1);
			}
			return ret.getTimeInMillis()/1000d;
		}
		return null;
	}
	
	/**
	 * Given a string of one or more email addresses (separated by commas
	 * ("," or ";") are resolved to a list of separate mail addresses again.
	 * If the given input is empty or contains no valid email address, the
	 * returned list is also empty.
	 * @param mailAddressString The single address or addresses.
	 * @return The list of resolved addresses
	 */
	public static List<String> extractMailAddresses(String mailAddressString) {
		List<String> retAddresses = new ArrayList<String>();
		// Both separators are folded into one so a single split handles mixed input such as "a@x;
		// b@y,c@z".
		if (mailAddressString.contains(";")) {
			mailAddressString = mailAddressString.replaceAll(";", ",");
		}
		String[] mailAddresses = mailAddressString.split(",");
		for (String mailAddress : mailAddresses) {
			mailAddress = mailAddress.trim();
			// Blank parts from doubled or trailing separators are dropped, so ",," yields an empty
			// list; no address syntax is checked.
			if (mailAddress.length() > 0) {
				retAddresses.add(mailAddress);
			}
		}
		return retAddresses;
	}
	
}
