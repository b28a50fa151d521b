package at.cdes.api.voc;

/** Error codes of the JSON-RPC answers. */
public final class CdesErrors {
	public static final int UNFINISHED_PLOT_ORDERS = 1001;
	public static final int CANNOT_CHANGE_ROLE = 1002;

	private CdesErrors() {
	}
}
