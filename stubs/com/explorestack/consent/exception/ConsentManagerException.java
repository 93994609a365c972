package com.explorestack.consent.exception;

/**
 * Stand-in for the consent SDK (not served here).
 */
public class ConsentManagerException extends Exception {
}
