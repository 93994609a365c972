package com.google.firebase.appcheck;

/**
 * Stand-in for Firebase App Check (not served here).
 */
public interface AppCheckProviderFactory {
}
