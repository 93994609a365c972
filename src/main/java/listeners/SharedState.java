package listeners;

/**
 * State that the screens share.
 */
public class SharedState {
	public static int flags;
}
