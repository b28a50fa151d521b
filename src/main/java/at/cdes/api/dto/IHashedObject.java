/*
 * Contract for any object that can report a digest string.
 */
package at.cdes.api.dto;

public interface IHashedObject {
	String getDigest();
}
