package com.explorestack.consent;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the consent SDK's form (not served here). It loads at once and shows a plain
 * dialog with a personalized and a non-personalized choice, stores the choice and reports it.
 */
public class ConsentForm {
	private final Context context;
	private final ConsentFormListener listener;
	private boolean loaded;

	private ConsentForm(Context context, ConsentFormListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public static class Builder {
		private final Context context;
		private ConsentFormListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder withListener(ConsentFormListener listener) {
			this.listener = listener;
			return this;
		}

		public ConsentForm build() {
			return new ConsentForm(context, listener);
		}
	}

	public void load() {
		loaded = true;
		listener.onConsentFormLoaded();
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Unlike the SDK, no separate activity opens: the dialog lives in the given context, and
	 * onConsentFormError is never called.
	 */
	public void showAsActivity() {
		new AlertDialog.Builder(context)
				.setTitle("Ads")
				.setMessage("May ads be personalized for you?")
				.setCancelable(false)
				.setPositiveButton("Personalized", (dialog, which) -> close(Consent.Status.PERSONALIZED))
				.setNegativeButton("Non-personalized", (dialog, which) -> close(Consent.Status.NON_PERSONALIZED))
				.show();
		listener.onConsentFormOpened();
	}

	private void close(Consent.Status status) {
		ConsentManager.getInstance(context).storeConsent(status);
		listener.onConsentFormClosed(new Consent(status));
	}
}
