/*
 * Three modes, each carrying a lowercase string that getValue returns, unlike name().
 */
package paymentsheet.res;

public enum Mode {
	Client("client"), Server("server"), None("none");

	private final String value;

	Mode(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
