/*
 * Declares the IIdDAO contract for EmailAttachment rows plus finders by Email, taking the entity,
 * a single id or a collection of ids.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.Email;
import at.cdes.api.dto.EmailAttachment;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenEmailAttachmentDAO extends IIdDAO<EmailAttachment> {

    List<EmailAttachment> getByEmail(Email email);

    List<EmailAttachment> getByEmail(Long emailId);

    List<EmailAttachment> getByEmails(Collection<Long> emailIds);

}
