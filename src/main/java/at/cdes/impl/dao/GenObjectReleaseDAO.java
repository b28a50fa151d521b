/*
 * Declares lookups for ObjectRelease rows over IIdDAO by the object, objectListRelease,
 * digestCalculator and objectType keys. Each key can be matched as an entity, a single id or an id
 * collection, and each returns a list.
 */
package at.cdes.impl.dao;

import at.cdes.api.dto.DigestCalculator;
import at.cdes.api.dto.ObjectListRelease;
import at.cdes.api.dto.ObjectRelease;
import at.cdes.api.dto.ObjectType;

import java.util.Collection;
import java.util.List;

import org.clazzes.util.sql.dao.IIdDAO;

@SuppressWarnings("unused")
public interface GenObjectReleaseDAO extends IIdDAO<ObjectRelease> {

	/**
	 * Returns a list of {@link ObjectRelease} with the given <code>object</code>
	 * (foreign key) attribute.
	 * 
	 * @param object
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectRelease} with the given <code>object</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectRelease> getByObject(at.cdes.api.dto.Object object);

	/**
	 * Id form of the object lookup. The entity overload above writes at.cdes.api.dto.Object in
	 * full because the bare name would mean java.lang.Object.
	 */
	public abstract List<ObjectRelease> getByObject(Long objectId);

	/**
	 * Batch form, e.g. ids 3 and 5 return releases of both objects together.
	 */
	public abstract List<ObjectRelease> getByObjects(Collection<Long> objectIds);
	/**
	 * Returns a list of {@link ObjectRelease} with the given <code>objectListRelease</code>
	 * (foreign key) attribute.
	 * 
	 * @param objectListRelease
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectRelease} with the given <code>objectListRelease</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectRelease> getByObjectListRelease(ObjectListRelease objectListRelease);

	/**
	 * Key form of the objectListRelease lookup; pass an ObjectListRelease id.
	 */
	public abstract List<ObjectRelease> getByObjectListRelease(Long objectListReleaseId);

	/**
	 * Batch form over several object list release ids.
	 */
	public abstract List<ObjectRelease> getByObjectListReleases(Collection<Long> objectListReleaseIds);
	/**
	 * Returns a list of {@link ObjectRelease} with the given <code>digestCalculator</code>
	 * (foreign key) attribute.
	 * 
	 * @param digestCalculator
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectRelease} with the given <code>digestCalculator</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectRelease> getByDigestCalculator(DigestCalculator digestCalculator);

	/**
	 * Key form of the digestCalculator lookup.
	 */
	public abstract List<ObjectRelease> getByDigestCalculator(Long digestCalculatorId);

	/**
	 * Batch form over several digest calculator ids.
	 */
	public abstract List<ObjectRelease> getByDigestCalculators(Collection<Long> digestCalculatorIds);
	/**
	 * Returns a list of {@link ObjectRelease} with the given <code>objectType</code>
	 * (foreign key) attribute.
	 * 
	 * @param objectType
	 *            The foreign key object to match against.
	 * @return List of {@link ObjectRelease} with the given <code>objectType</code>
	 *         attribute value or an empty list if none does match.
	 */
	public abstract List<ObjectRelease> getByObjectType(ObjectType objectType);

	/**
	 * Key form of the objectType lookup; pass an ObjectType id.
	 */
	public abstract List<ObjectRelease> getByObjectType(Long objectTypeId);

	/**
	 * Returns releases whose objectType is any listed id.
	 */
	public abstract List<ObjectRelease> getByObjectTypes(Collection<Long> objectTypeIds);

}
