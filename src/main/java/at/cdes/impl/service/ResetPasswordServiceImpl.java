/*
 * Handles password changes for the logged-in user, the data for the password expiry screen, and
 * the user policy signing status. Each method takes the person id from the login principal held by
 * ThreadLocalManager. Password checks go through PasswordUtil and the injected validator, and the
 * actual change goes through PersonPasswordChanger. Expiry and policy settings come in through
 * setters, and the day-based values are applied with ChronoUnit.DAYS.
 */
package at.cdes.impl.service;

import at.cdes.api.compositeDto.ResetPasswordInfo;
import at.cdes.api.compositeDto.UserPolicyInfo;
import at.cdes.api.dto.Person;
import at.cdes.api.guiService.ResetPasswordService;
import at.cdes.api.joinDto.CertificateOrgPersonJoin;
import at.cdes.api.person.PersonPasswordChanger;
import at.cdes.api.sec.CdesPrincipal;
import at.cdes.api.sec.PasswordValidationError;
import at.cdes.api.sec.PasswordValidator;
import at.cdes.api.voc.ResetPasswordResult;
import at.cdes.impl.dao.CertificateRequestDAO;
import at.cdes.impl.dao.OrganisationPersonDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.i18n.CdesImplMessages;
import at.cdes.impl.sec.util.SecurityHelper;
import at.cdes.impl.util.DateHelper;
import at.cdes.impl.util.PasswordUtil;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import org.clazzes.util.aop.ThreadLocalManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResetPasswordServiceImpl implements ResetPasswordService {
    private static final Logger log = LoggerFactory.getLogger(ResetPasswordServiceImpl.class);
    
    private PersonDAO personDAO;
    private CertificateRequestDAO certificateRequestDAO;
    private PasswordValidator passwordValidator;
    /**
     * Both this value and passwordExpireInterval are applied as day counts.
     */
    private Long passwordMaxAge;
    private Long passwordExpireInterval;
    private PersonPasswordChanger personPasswordChanger;
    private Integer securityAnswerMinLength;
    private OrganisationPersonDAO organisationPersonDAO;
    private Integer passwordMinLength;
    /**
     * Holds the start of the day after the configured date in the system default zone, so the
     * configured day itself counts as fully inside the deadline. A null or empty setting leaves
     * the field unset.
     */
    private Instant userPolicyDeadline;
    private Long userPolicyDeadlineInterval;
    private Integer userPolicyVersion;

    public void setPersonDAO(PersonDAO personDAO) {
        this.personDAO = personDAO;
    }
    public void setCertificateRequestDAO(CertificateRequestDAO certificateRequestDAO) {
        this.certificateRequestDAO = certificateRequestDAO;
    }
    public void setPasswordValidator(PasswordValidator passwordValidator) {
        this.passwordValidator = passwordValidator;
    }
    public void setPasswordMaxAge(Long passwordMaxAge) {
        this.passwordMaxAge = passwordMaxAge;
    }
    public void setPasswordExpireInterval(Long passwordExpireInterval) {
        this.passwordExpireInterval = passwordExpireInterval;
    }
    public void setPersonPasswordChanger(PersonPasswordChanger personPasswordChanger) {
        this.personPasswordChanger = personPasswordChanger;
    }
    public void setSecurityAnswerMinLength(Integer securityAnswerMinLength) {
        this.securityAnswerMinLength = securityAnswerMinLength;
    }
    public void setOrganisationPersonDAO(OrganisationPersonDAO organisationPersonDAO) {
        this.organisationPersonDAO = organisationPersonDAO;
    }
    public void setPasswordMinLength(Integer passwordMinLength) {
        this.passwordMinLength = passwordMinLength;
    }
    public void setUserPolicyDeadline(String userPolicyDeadline) {
        if (userPolicyDeadline != null && userPolicyDeadline.length() > 0) {
            this.userPolicyDeadline = LocalDate
                    .parse(userPolicyDeadline, DateTimeFormatter.ofPattern("dd.MM.yyyy"))
                    .plusDays(1L)
                    .atStartOfDay(ZoneId.systemDefault())
                    .toInstant();
        }
    }
    public void setUserPolicyDeadlineInterval(Long userPolicyDeadlineInterval) {
        this.userPolicyDeadlineInterval = userPolicyDeadlineInterval;
    }
    public void setUserPolicyVersion(Integer userPolicyVersion) {
        this.userPolicyVersion = userPolicyVersion;
    }

    public ResetPasswordResult resetPassword(Long organisationPersonId, String oldPassword, String newPassword,
            String question, String answer) {
        
        // The id passed in is only checked against the principal; the password that gets changed
        // belongs to the principal's own person.
        SecurityHelper.checkOrganisationPersonIdAgainstPrincipal(organisationPersonDAO, organisationPersonId);
        
        final Long personId = ((CdesPrincipal)ThreadLocalManager.getLoginPrincipal()).getPersonId();
        Person person = personDAO.get(personId);
        
        log.info("Called ResetPasswordServiceImpl.resetPassword for person [" + personId + "] with name [" 
                + person.getGivenName() + " " + person.getSurName() + "]");
        
        // The order of checks decides the result. A wrong old password returns WRONG_PASSWORD
        // before the new password is validated. A rejected new password returns INVALID_PASSWORD.
        // SUCCESS comes only after the changer has run.
        boolean ok = PasswordUtil.checkPassword(person.getPassword(), oldPassword);
        if (!ok) {
            return ResetPasswordResult.WRONG_PASSWORD;
        }
        
        PasswordValidationError validationResult = passwordValidator.validate(newPassword, personId);
        if (validationResult != PasswordValidationError.OK) {
            return ResetPasswordResult.INVALID_PASSWORD;
        }
        
        // The old password is passed along with the new password, question and answer.
        personPasswordChanger.changePersonPasswordAndSecurityQuestion(personId, newPassword, oldPassword, question,
                                                                      answer);
        return ResetPasswordResult.SUCCESS;
    }

    /**
     * Validates against the logged-in person without changing anything.
     */
    public PasswordValidationError validatePassword(String newPassword) {
        final Long personId = ((CdesPrincipal)ThreadLocalManager.getLoginPrincipal()).getPersonId();
        return passwordValidator.validate(newPassword, personId);
    }

    @Override
    public ResetPasswordInfo getResetPasswordInfo() {
        final Long personId = ((CdesPrincipal)ThreadLocalManager.getLoginPrincipal()).getPersonId();
        ResetPasswordInfo ret = new ResetPasswordInfo();
        Person person = personDAO.get(personId);
        
        // Serves as the default when no change timestamp is stored. For example, a max age of 90
        // and an expire interval of 14 give 76 passed days and 14 remaining.
        long passedDays = this.passwordMaxAge - this.passwordExpireInterval;
         
        if (person.getLastPasswordChangeTs() != null) {
            // Counts whole days between the last change and now, so a partial day is dropped.
            passedDays = ChronoUnit.DAYS.between(
                    Instant.ofEpochMilli(person.getLastPasswordChangeTs()),
                    Instant.now()
            );
        }
        else {
            // With no stored timestamp, this read call writes one, dated passedDays back, and
            // persists it. Later calls then count from that stored value.
            Instant lastPasswordChange = Instant.now();
            lastPasswordChange = ChronoUnit.DAYS.addTo(lastPasswordChange, (-1) * passedDays);
            person.setLastPasswordChangeTs(lastPasswordChange.toEpochMilli());
            personDAO.update(person);
        }
        // The result goes negative once the age exceeds the maximum. For example, 100 passed days
        // with a max age of 90 gives -10.
        Long remainingDays = this.passwordMaxAge - passedDays;
        // The flag is set to true on every call.
        ret.setNeedsSecurityQuestion(true);
        ret.setPasswordMaxAge(passwordMaxAge.toString());
        ret.setPasswordRemainingDays(remainingDays.toString());
        ret.setSecurityAnswerMinLength(this.securityAnswerMinLength);
        ret.setPasswordMinLength(this.passwordMinLength);
        
        
        
        return ret;
    }
    
    public UserPolicyInfo getUserPolicyInfo(Long personId) {
        // The personId argument is replaced by the principal's person id, so the value passed in
        // has no effect.
        personId = ((CdesPrincipal)ThreadLocalManager.getLoginPrincipal()).getPersonId();
        UserPolicyInfo ret = new UserPolicyInfo();

        ResourceBundle resourceBundle = CdesImplMessages.getResourceBundle();

        // The deadline shown to users lies the deadline interval plus one day
        // before the configured deadline.
        Instant shownDeadline = ChronoUnit.DAYS.addTo(this.userPolicyDeadline, -(this.userPolicyDeadlineInterval + 1L));

        // Formatted from epoch seconds in the Europe/Vienna zone, using the bundle's
        // yearToDayFormat pattern.
        String userPolicyDeadlineString = DateHelper.formatUtcSeconds(Long.valueOf(
                        shownDeadline.getEpochSecond()).doubleValue(),
                "Europe/Vienna",
                resourceBundle.getString("yearToDayFormat"));
        ret.setUserPolicyDeadline(userPolicyDeadlineString);
        ret.setUserPolicyVersion(this.userPolicyVersion);

        List<Long> orgPersonIds = new ArrayList<Long>();
        List<CertificateOrgPersonJoin> signedUserPolicyVersions =
                certificateRequestDAO.getSignedUserPolicyVersionsForPerson(personId);
        // An entry is listed when it has no signed version or one older than the configured
        // version. For example, with version 3 configured, an entry at 2 is listed and an entry at
        // 3 is not.
        for (CertificateOrgPersonJoin signedUserPolicyVersion : signedUserPolicyVersions) {
            Integer mostRecentSignedVersion = signedUserPolicyVersion.getCertificateRequestRequestPdfUploadVersion();
            if (mostRecentSignedVersion == null ||
                    mostRecentSignedVersion.intValue() < this.userPolicyVersion.intValue()) {
                orgPersonIds.add(signedUserPolicyVersion.getCertificateOrganisationPersonId());
            }
        }
        
        // These are the organisation persons of this person whose signed policy version is missing
        // or outdated.
        ret.setOrgPersonIds(orgPersonIds);
        return ret;
    }
    
}
