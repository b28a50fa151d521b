/*
 * Declares finders for DocumentNumberPart rows by their DocumentNumberPartGroup, plus one query
 * that returns join rows instead of parts.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DocumentNumberPart;
import at.cdes.api.dto.DocumentNumberPartGroup;
import at.cdes.api.joinDto.DocumentNumberSpecJoinDto;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

public interface GenDocumentNumberPartDAO extends IIdDAO<DocumentNumberPart> {

    List<DocumentNumberPart> getByGroup(DocumentNumberPartGroup group);

    List<DocumentNumberPart> getByGroup(Long groupId);

    List<DocumentNumberPart> getByGroups(Collection<Long> groupIds);

    /**
     * Unlike the other finders, this returns DocumentNumberSpecJoinDto rows for one part id, not
     * DocumentNumberPart entities.
     */
    List<DocumentNumberSpecJoinDto> getDocumentNumberSpecJoin(Long documentNumberPartId);

}
