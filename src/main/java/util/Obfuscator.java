/*
 * Holds one static method whose only action is to throw UnsupportedOperationException, so every
 * call ends with that unchecked exception.
 */
package util;

/**
 * The app's helper for the strings it hides. How they are encoded is not part of this tree and
 * nothing here decodes them: decrypt always throws, so whatever needs a hidden string (the billing
 * key) fails closed.
 */
public class Obfuscator {
	public static String decrypt(String hidden) {
		throw new UnsupportedOperationException("Hidden strings are not decoded in this build");
	}
}
