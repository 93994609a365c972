package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

/**
 * Stand-in for the consent SDK (not served here).
 */
public interface ConsentInfoUpdateListener {
	void onConsentInfoUpdated(Consent consent);

	void onFailedToUpdateConsentInfo(ConsentManagerException error);
}
