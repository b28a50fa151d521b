/*
 * Declares no methods, so it serves only as a type that implementations can be referred to by.
 */
package at.cdes.api.document;

public interface ListenerExecutor {
}
