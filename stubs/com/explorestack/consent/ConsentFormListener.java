package com.explorestack.consent;

import com.explorestack.consent.exception.ConsentManagerException;

/**
 * Stand-in for the consent SDK (not served here).
 */
public interface ConsentFormListener {
	void onConsentFormLoaded();

	void onConsentFormOpened();

	void onConsentFormClosed(Consent consent);

	void onConsentFormError(ConsentManagerException error);
}
