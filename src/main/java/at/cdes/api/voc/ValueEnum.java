package at.cdes.api.voc;

/** An enum whose constants carry a value, e.g. the code stored in the database. */
public interface ValueEnum<T> {
	T getValue();
}
