package at.cdes.impl.util.odf;

/**
 * Pairs a row's metadata with its index and row count; the fields are public and mutable.
 */
public class RowPos<T> {

	/** Metadata object for the row */
	public T	info;

	/** Row index */
	public int	idx;

	/** Row count */
	public int	count;

	public RowPos(T info, int idx, int count) {
		this.info = info;
		this.idx = idx;
		this.count = count;
	}

}
