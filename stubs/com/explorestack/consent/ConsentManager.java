package com.explorestack.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent SDK's manager (not served here). It asks no server: the info update
 * answers with the stored consent, and the dialog should show until a choice is stored.
 */
public class ConsentManager {
	private final SharedPreferences store;

	private ConsentManager(Context context) {
		store = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
	}

	public static ConsentManager getInstance(Context context) {
		return new ConsentManager(context.getApplicationContext());
	}

	/**
	 * The listener runs synchronously inside this call; onFailedToUpdateConsentInfo is never
	 * called.
	 */
	public void requestConsentInfoUpdate(String appKey, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(new Consent(Consent.Status.valueOf(
				store.getString("status", Consent.Status.UNKNOWN.name()))));
	}

	public Consent.ShouldShow shouldShowConsentDialog() {
		return store.contains("status") ? Consent.ShouldShow.FALSE : Consent.ShouldShow.TRUE;
	}

	void storeConsent(Consent.Status status) {
		store.edit().putString("status", status.name()).apply();
	}
}
