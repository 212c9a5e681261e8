/*
 * Immutable value holding four connection flags; equals, hashCode and toString are all built from
 * the same four fields, so equal states hash alike and print the same.
 */
package network;

public final class NetworkState {
	private final boolean isConnected;

	private final boolean isValidated;

	private final boolean isMetered;

	private final boolean isNotRoaming;

	public NetworkState(boolean isConnected, boolean isValidated, boolean isMetered, boolean isNotRoaming) {
		this.isConnected = isConnected;
		this.isValidated = isValidated;
		this.isMetered = isMetered;
		this.isNotRoaming = isNotRoaming;
	}

	public final boolean isConnected() {
		return isConnected;
	}

	public final boolean isMetered() {
		return isMetered;
	}

	public final boolean isNotRoaming() {
		return isNotRoaming;
	}

	public final boolean isValidated() {
		return isValidated;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Also rejects null, since instanceof is false for it.
		if (!(o instanceof NetworkState)) {
			return false;
		}
		NetworkState other = (NetworkState) o;
		if (isConnected != other.isConnected) {
			return false;
		}
		if (isValidated != other.isValidated) {
			return false;
		}
		if (isMetered != other.isMetered) {
			return false;
		}
		return isNotRoaming == other.isNotRoaming;
	}

	@Override
	public int hashCode() {
		// Folds the flags with multiplier 31 in field order; Boolean.hashCode gives 1231 for true
		// and 1237 for false, so an all-false state yields 1237 * 30784 = 38079808.
		return ((Boolean.hashCode(isConnected) * 31 + Boolean.hashCode(isValidated)) * 31 + Boolean.hashCode(isMetered)) * 31 + Boolean.hashCode(isNotRoaming);
	}

	@Override
	public String toString() {
		return "NetworkState(isConnected=" + isConnected + ", isValidated=" + isValidated + ", isMetered=" + isMetered + ", isNotRoaming=" + isNotRoaming + ")";
	}
}
