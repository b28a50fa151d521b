/*
 * Declares finders for Object rows, keyed on object list, modifying organisation person, object
 * type and an as-built reference to another Object, each as an entity, a single id or an id
 * collection returning a List.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.ObjectList;
import at.cdes.api.dto.ObjectType;
import at.cdes.api.dto.OrganisationPerson;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

/**
 * The entity type is written fully qualified throughout because a plain Object would resolve to
 * java.lang.Object.
 */
public interface GenObjectDAO extends IIdDAO<at.cdes.api.dto.Object> {

    List<at.cdes.api.dto.Object> getByObjectList(ObjectList objectList);

    List<at.cdes.api.dto.Object> getByObjectList(Long objectListId);

    List<at.cdes.api.dto.Object> getByObjectLists(Collection<Long> objectListIds);

    List<at.cdes.api.dto.Object> getByModifiedBy(OrganisationPerson modifiedBy);

    List<at.cdes.api.dto.Object> getByModifiedBy(Long modifiedById);

    List<at.cdes.api.dto.Object> getByModifiedBys(Collection<Long> modifiedByIds);

    List<at.cdes.api.dto.Object> getByObjectType(ObjectType objectType);

    List<at.cdes.api.dto.Object> getByObjectType(Long objectTypeId);

    List<at.cdes.api.dto.Object> getByObjectTypes(Collection<Long> objectTypeIds);

    /**
     * The key here is self-referencing: the argument is another at.cdes.api.dto.Object.
     */
    List<at.cdes.api.dto.Object> getByAsBuiltReference(at.cdes.api.dto.Object asBuiltReference);

    List<at.cdes.api.dto.Object> getByAsBuiltReference(Long asBuiltReferenceId);

    List<at.cdes.api.dto.Object> getByAsBuiltReferences(Collection<Long> asBuiltReferenceIds);

}
