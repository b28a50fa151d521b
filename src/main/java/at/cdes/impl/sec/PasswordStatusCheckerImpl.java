/*
 * Classifies a person's password as valid, near expiry or expired from the days since its last
 * change, using configured day counts. It also computes a back-dated change timestamp that grants
 * an expired password a short grace period. When no timestamp is passed in, both methods read the
 * person through the DAO.
 */
package at.cdes.impl.sec;

import at.cdes.api.dto.Person;
import at.cdes.api.sec.PasswordStatus;
import at.cdes.api.sec.PasswordStatusChecker;
import at.cdes.impl.dao.PersonDAO;

import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PasswordStatusCheckerImpl implements PasswordStatusChecker {
	@SuppressWarnings("unused")
	private final static Logger log = LoggerFactory.getLogger(PasswordStatusCheckerImpl.class);

	private Long passwordMaxAge;
	private Long passwordExpireInterval;
	private Long passwordExpireExtendInterval;
	private PersonDAO personDAO;

	public void setPasswordMaxAge(Long passwordMaxAge) {
		this.passwordMaxAge = passwordMaxAge;
	}

	public void setPasswordExpireInterval(Long passwordExpireInterval) {
		this.passwordExpireInterval = passwordExpireInterval;
	}

	public void setPasswordExpireExtendInterval(Long passwordExpireExtendInterval) {
		this.passwordExpireExtendInterval = passwordExpireExtendInterval;
	}

	public void setPersonDAO(PersonDAO personDAO) {
		this.personDAO = personDAO;
	}

	@Override
	public PasswordStatus checkPasswordStatus(Long personId, Long lastPasswordChangeTs) {
		// A maximum age of 0 turns expiry off entirely.
		if (passwordMaxAge == 0) {
			return PasswordStatus.VALID;
		}

		// A caller may skip the timestamp; the stored value on the person is used instead.
		if (lastPasswordChangeTs == null) {
			Person person = personDAO.get(personId);
			lastPasswordChangeTs = person.getLastPasswordChangeTs();
		}

		// With no recorded change at all, the user is warned rather than blocked.
		if (lastPasswordChangeTs == null)
			return PasswordStatus.WARN;

		Long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(lastPasswordChangeTs), Instant.now());

		// With max age 90 and expire interval 14: under 76 days is VALID, 76 to 90 days is WARN,
		// and 91 or more is EXPIRED.
		if (days < passwordMaxAge - passwordExpireInterval)
			return PasswordStatus.VALID;

		if (days <= passwordMaxAge)
			return PasswordStatus.WARN;

		return PasswordStatus.EXPIRED;
	}

	@Override
	public Long extendLastPasswordChangeTs(Long personId) {
		Person person = personDAO.get(personId);
		Long lastPasswordChangeTs = person.getLastPasswordChangeTs();
		Long days = ChronoUnit.DAYS.between(Instant.ofEpochMilli(lastPasswordChangeTs), Instant.now());
		if (days > passwordMaxAge) {
			// Back-dates the change to now minus (maxAge - extend) days; with max age 90 and
			// extend 7 the password reads as 83 days old, so it is in the warning window and
			// expires again after 7 more days.
			Instant newPasswordChangeTsInst = ChronoUnit.DAYS.addTo(Instant.now(),
					passwordExpireExtendInterval - passwordMaxAge);
			lastPasswordChangeTs = newPasswordChangeTsInst.toEpochMilli();
		}
		return lastPasswordChangeTs;
	}

}
