/*
 * Changes a person's login password and keeps a bounded history of earlier password hashes, and
 * can also reset the security question and its encrypted answer. Both public entry points load the
 * person through PersonDAO and end in setPersonPassword. That method archives the current hash as
 * an OldPassword, stores a fresh BCrypt hash with the current time, and trims the history to the
 * configured limit. The combined change first re-encrypts every certificate private key with the
 * new password, so a failure on an active signing certificate stops the call before the person's
 * password is touched. All collaborators are injected through setters and must be set before use.
 */
package at.cdes.impl.sec;

import at.cdes.api.certificate.CertificateGenerator;
import at.cdes.api.dto.Certificate;
import at.cdes.api.dto.OldPassword;
import at.cdes.api.dto.Persistent;
import at.cdes.api.dto.Person;
import at.cdes.api.person.PasswordUtils;
import at.cdes.api.person.PersonPasswordChanger;
import at.cdes.impl.dao.CertificateDAO;
import at.cdes.impl.dao.OldPasswordDAO;
import at.cdes.impl.dao.PersonDAO;
import at.cdes.impl.sec.util.PasswordEncryption;

import java.time.Instant;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.clazzes.util.sec.BCryptPasswordHasher;
import org.clazzes.util.sec.PasswordHasher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PersonPasswordChangerImpl implements PersonPasswordChanger {
    private final static Logger               log = LoggerFactory.getLogger(PersonPasswordChangerImpl.class);
    private CertificateDAO                    certificateDAO;
    private CertificateGenerator              certificateGenerator;
    private PasswordUtils                     passwordUtils;
    private PersonDAO                         personDAO;
    private OldPasswordDAO                    oldPasswordDAO;
    /**
     * Total number of passwords to remember, counting the current one; the history keeps one fewer
     * than this. Null, zero or a negative value leaves no history at all after a change.
     */
    private Long                              maximumNumberOfOldPasswords;

    public PersonPasswordChangerImpl() {
    }

    public void setCertificateDAO(final CertificateDAO certificateDAO) {
        this.certificateDAO = certificateDAO;
    }

    public void setCertificateGenerator(final CertificateGenerator certificateGenerator) {
        this.certificateGenerator = certificateGenerator;
    }

    public void setPasswordUtils(final PasswordUtils passwordUtils) {
        this.passwordUtils = passwordUtils;
    }

    public void setPersonDAO(final PersonDAO personDAO) {
        this.personDAO = personDAO;
    }

    public void setOldPasswordDAO(final OldPasswordDAO oldPasswordDAO) {
        this.oldPasswordDAO = oldPasswordDAO;
    }

    public void setMaximumNumberOfOldPasswords(final Long maximumNumberOfOldPasswords) {
        this.maximumNumberOfOldPasswords = maximumNumberOfOldPasswords;
    }

    /**
     * Loads the person by id and applies the new password without checking an old one and without
     * touching certificates.
     */
    @Override
    public Person setPassword(final Long personId, final String newPassword) {
        Person person = personDAO.get(personId);
        return setPersonPassword(person, newPassword);
    }

    /**
     * Writes the person through personDAO.update here, and callers such as
     * changePersonPasswordAndSecurityQuestion may update it again afterwards. Returns the same
     * person object, now modified.
     */
    private Person setPersonPassword(final Person person, final String newPassword) {
        final Long personId = person.getId();

        // The old hash and its change time are copied out before the person is overwritten below;
        // after setPassword runs, the previous hash can no longer be read from the person.
        final OldPassword oldPassword = new OldPassword();
        oldPassword.setPersonId(personId);
        oldPassword.setPassword(person.getPassword());
        oldPassword.setSetTs(person.getLastPasswordChangeTs());

        final PasswordHasher pwhasher = new BCryptPasswordHasher();
        final String hashed = pwhasher.hashPassword(newPassword);
        // The change time is stored in epoch milliseconds; the OldPassword built above carries the
        // previous value of this field as its setTs.
        person.setLastPasswordChangeTs(Instant.now().toEpochMilli());
        person.setPassword(hashed);

        personDAO.update(person);
        
        {
            int maximumNumberOfOldPasswordsToStore = 0;
            // A person with no previous hash (null or empty) gets neither a history entry nor any
            // pruning, so setting the first password never creates an OldPassword.
            if (oldPassword.getPassword() != null && !oldPassword.getPassword().isEmpty()) {
                oldPasswordDAO.save(oldPassword);
                // A limit of 3 gives keep = 2: two archived hashes plus the current one held in
                // the person. intValue narrows the Long to int.
                if (maximumNumberOfOldPasswords != null && maximumNumberOfOldPasswords.longValue() > 0L)
                	maximumNumberOfOldPasswordsToStore = maximumNumberOfOldPasswords.intValue() - 1;

                List<OldPassword> allOldPasswords = oldPasswordDAO.getByPerson(personId);
                // Sorts oldest first by setTs. A missing timestamp counts as 0, so such entries
                // come first and are removed first.
                Collections.sort(allOldPasswords, new Comparator<OldPassword>() {
                    @Override
                    public int compare(OldPassword o1, OldPassword o2) {
                        Long tsOne = o1.getSetTs();
                        Long tsTwo = o2.getSetTs();

                        long diff = (tsOne != null ? tsOne : 0) - (tsTwo != null ? tsTwo : 0);
                        if (diff < 0) return -1;
                        if (diff > 0) return 1; 
                        return 0;
                    }
                });
                
                // The list was read after the save, so it already holds the newly archived hash.
                // With keep = 2 and four stored entries, subList(0, 2) picks the two oldest and
                // they are deleted by id, which leaves the two most recent. With keep = 0 every
                // entry is deleted, including the one just saved.
                if (allOldPasswords.size() > maximumNumberOfOldPasswordsToStore) {
                    List<OldPassword> oldPasswordsToRemove = allOldPasswords.subList(0, allOldPasswords.size() - maximumNumberOfOldPasswordsToStore);
                    oldPasswordDAO.deleteBatch(oldPasswordsToRemove.stream().map(Persistent::getId).collect(Collectors.toList()));
                }
            }
        }
        
        return person;
    }

    /**
     * Both parts are optional: an empty newPassword skips the password change, and an empty
     * question or answer leaves the security question as it was. The person is written at the end
     * in every case.
     */
    @Override
    public Person changePersonPasswordAndSecurityQuestion(final Long personId, final String newPassword, final String oldPassword,
                                                          final String question, final String answer) {
        Person person = personDAO.get(personId);

        log.info("Called PersonPasswordChangerImpl.changePersonPasswordAndSecurityQuestion for person [" + personId + "] with name ["
                + person.getGivenName() + " " + person.getSurName() + "]");

        if (newPassword != null && newPassword.length() > 0) {
            log.info("Received a new password, will proceed...");

            // Each certificate that holds a private key is given the new and old password, and the
            // returned certificate is stored, one at a time and before the person's own hash
            // changes. Certificates without a key are skipped.
            List<Certificate> certificates = certificateDAO.getCertificatesByPerson(person.getId());
            for (Certificate cert : certificates) {
                if (cert.getPrivateKey() != null && cert.getPrivateKey().length > 0) {
                    try {
                        cert = certificateGenerator.changePassword(newPassword, oldPassword, cert);
                        certificateDAO.update(cert);
                    } catch (SecurityException e) {
                        // certValidTo is in seconds, hence the current milliseconds divided by
                        // 1000. A failure on a certificate that may sign and is still valid is
                        // rethrown, which ends the loop and leaves the person's password
                        // unchanged; certificates updated earlier in the loop stay updated.
                        // Failures on other certificates are only logged and the loop goes on.
                        if (cert.isMaySign() && cert.getCertValidTo() != null && cert.getCertValidTo() > new Double(System.currentTimeMillis()) / 1000.0) {
                            log.error("Error changing password of active certificate[id=" + cert.getId() + "].", e);
                            throw e;
                        } else {
                            log.warn("Error changing password of inactive certificate[id=" + cert.getId() + "].", e);
                        }
                    }
                }
            }
            person = this.setPersonPassword(person, newPassword);
        } else {
            log.warn("Received NO password, did nothing.");
        }
        if (question != null && question.length() > 0 && answer != null && answer.length() > 0) {
            log.info("Received security question and answer, will continue");
            // The password that will be current after this call (the new one if given, otherwise the
            // supplied old one) is encrypted with the answer as key, as ChallengeLoginServiceImpl does.
            String passwordToBeEncypted = oldPassword;
            if (newPassword != null && newPassword.length() > 0) {
                passwordToBeEncypted = newPassword;
            }
            person.setQuestion(question);
            @SuppressWarnings("unused")
            final PasswordEncryption pwhasher = new PasswordEncryption();
            final String hashed = passwordUtils.encryptSecurityAnswer(passwordToBeEncypted, answer);
            person.setAnswerPassword(hashed);
        } else {
            log.info("Received NO security question and answer, will do NOTHING about it.");
        }

        personDAO.update(person);
        return person;
    }
}
