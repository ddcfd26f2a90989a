package common;

/**
 * Stand-in for the maker's licence check, which is not part of this program: no key exists or
 * is made, so every copy runs unregistered.
 */
public class Registration {

	public static boolean isRegistered() {
		return false;
	}
}
