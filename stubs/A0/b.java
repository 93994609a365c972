package A0;

/**
 * Stand-in for a library check whose name the code lost (RateActivity.onDestroy). The pref it
 * guards is read nowhere; it answers false.
 */
public class b {
	public static boolean E() {
		return false;
	}
}
