/*
 * Decides whether a person still has to sign the current user policy and how close the configured
 * deadline is. The deadline, its warning interval in days and the current policy version are
 * injected. checkStatus reads every policy version the person has signed through
 * CertificateRequestDAO and compares them with the configured version and the current time. When
 * no deadline is set, every person is reported as up to date.
 */
package at.cdes.impl.sec;

import at.cdes.api.joinDto.CertificateOrgPersonJoin;
import at.cdes.api.sec.UserPolicyStatus;
import at.cdes.api.sec.UserPolicyStatusChecker;
import at.cdes.impl.dao.CertificateRequestDAO;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UserPolicyStatusCheckerImpl implements UserPolicyStatusChecker {
    private static final Logger             log                          = LoggerFactory.getLogger(UserPolicyStatusCheckerImpl.class);

    private Instant                         userPolicyDeadline;

    private Long                            userPolicyDeadlineInterval;

    private Integer                         userPolicyVersion;

    private CertificateRequestDAO           certificateRequestDAO;

    public UserPolicyStatusCheckerImpl() {

    }

    /**
     * Expects the dd.MM.yyyy pattern; a null or empty string leaves the deadline unset, which
     * switches the check off. The date is resolved in the JVM's default zone, and an unparseable
     * string throws DateTimeParseException from LocalDate.parse.
     */
    public void setUserPolicyDeadline(String userPolicyDeadline) {
        if (userPolicyDeadline != null && userPolicyDeadline.length() > 0) {
            /*
             * add one day to userPolicyDeadline: the given date itself is still valid, the deadline is over when the
             * following day begins
             */
            this.userPolicyDeadline = LocalDate.parse(userPolicyDeadline, DateTimeFormatter.ofPattern("dd.MM.yyyy")).plusDays(1).atStartOfDay(ZoneId.systemDefault())
                    .toInstant();
        }
    }

    public void setUserPolicyDeadlineInterval(Long userPolicyDeadlineInterval) {
        this.userPolicyDeadlineInterval = userPolicyDeadlineInterval;
    }

    public void setUserPolicyVersion(Integer userPolicyVersion) {
        this.userPolicyVersion = userPolicyVersion;
    }

    public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
        this.certificateRequestDAO = certificateRequestDAO;
    }

    @Override
    public UserPolicyStatus checkStatus(final Long personId) {
        // first, check if there is a deadline
        if (userPolicyDeadline == null) {
            return UserPolicyStatus.UP_TO_DATE;
        }

        // second, check all of the persons requests
        boolean outdated = false;
        // The person counts as outdated if any returned entry has no upload version or one below
        // userPolicyVersion; an empty list leaves them up to date. userPolicyVersion is unboxed in
        // that comparison, so it must be set whenever a deadline is configured.
        List<CertificateOrgPersonJoin> signedUserPolicyVersions = certificateRequestDAO.getSignedUserPolicyVersionsForPerson(personId);
        for (CertificateOrgPersonJoin signedUserPolicyVersion : signedUserPolicyVersions) {
            Integer mostRecentSignedVersion = signedUserPolicyVersion.getCertificateRequestRequestPdfUploadVersion();
            outdated |= ((mostRecentSignedVersion == null) || (mostRecentSignedVersion < userPolicyVersion));
        }

        // third, check the according dates
        Instant shownDeadline = ChronoUnit.DAYS.addTo(userPolicyDeadline, -userPolicyDeadlineInterval);
        // shownDeadline is the deadline moved back by userPolicyDeadlineInterval days, which must
        // be non-null here. For an outdated person, a time from shownDeadline up to the deadline
        // gives WARN, a time after the deadline gives EXPIRED, and a time before shownDeadline
        // falls through to UP_TO_DATE. With an interval of 14, for example, WARN applies from 14
        // days before the deadline.
        Instant now = Instant.now();
        if (outdated && now.compareTo(shownDeadline) >= 0 && now.compareTo(userPolicyDeadline) <= 0) {
            return UserPolicyStatus.WARN;
        } else if (outdated && now.compareTo(userPolicyDeadline) > 0) {
            return UserPolicyStatus.EXPIRED;
        }
        return UserPolicyStatus.UP_TO_DATE;
    }
}
