package com.explorestack.consent;

/**
 * Stand-in for the consent SDK's consent (not served here): the user's stored choice.
 */
public class Consent {
	public enum Status { UNKNOWN, PERSONALIZED, NON_PERSONALIZED }

	public enum ShouldShow { TRUE, FALSE }

	private final Status status;

	Consent(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
