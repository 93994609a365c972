/*
 * Acts as the launcher screen. It opens the timer or stopwatch screens, shows a banner ad with a
 * consent form, and sells one premium in-app product through BillingManager, whose results come
 * back through the PurchaseListener callbacks below. onCreate starts the billing connection and
 * the SKU query. When details load, onSkuDetailsLoaded either completes a purchase the user queued
 * earlier, or acknowledges owned purchases and counts toward a premium offer. Counters stored in
 * Prefs decide when the rating and premium dialogs appear, and both depend on Prefs.isOnline().
 */
package com.belromex.timeuntil;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.SkuDetails;
import com.appodeal.ads.Appodeal;
import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.timer.TimerActivity;
import com.belromex.timeuntil.timer.TimerDialog;
import com.belromex.timeuntil.timer.TimerService;
import com.belromex.timeuntil.ui.About;
import com.explorestack.consent.Consent;
import com.explorestack.consent.ConsentForm;
import com.explorestack.consent.ConsentFormListener;
import com.explorestack.consent.ConsentInfoUpdateListener;
import com.explorestack.consent.ConsentManager;
import com.explorestack.consent.exception.ConsentManagerException;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import app.billing.BillingManager;
import app.billing.PurchaseData;
import app.billing.PurchaseListener;
import utils.Prefs;

public class MainActivity extends AppCompatActivity implements PurchaseListener, View.OnClickListener {
	private BillingManager billingHelper;
	private AlertDialog premiumDialog;
	private Button timerButton;
	private Button stopwatchButton;
	private ConsentForm consentForm;
	/**
	 * Set when buyProduct runs before SKU details exist. onSkuDetailsLoaded uses it to retry the
	 * purchase, and onSetupFailed clears it with a toast so a failed setup leaves no pending
	 * request.
	 */
	private boolean purchaseQueued = false;

	/**
	 * Returns the title with the matching SKU's price in parentheses, e.g. "Get (1.99 USD)". Any
	 * exception while reading the list, including a for-each over a null list, falls back to the
	 * bare title.
	 */
	private String appendPrice(String title, String sku) {
		try {
			for (SkuDetails skuDetails : billingHelper.getInAppSkuDetails()) {
				if (skuDetails != null && skuDetails.getSku().equals(sku)) {
					return Prefs.format("%s (%s)", title, skuDetails.getPrice());
				}
			}
		} catch (Exception e) {
		}
		return title;
	}

	private void initAds() {
		// Defaults to true when never written. onConsentFormClosed later stores false for a
		// non-personalized choice and true otherwise, and the value goes to Appodeal.initialize as
		// its consent flag.
		boolean npa = Prefs.getBoolean("npa", true);
		MobileAds.initialize(this);
		Appodeal.muteVideosIfCallsMuted(true);
		Appodeal.setBannerAnimation(true);
		Appodeal.setChildDirectedTreatment(false);
		// Auto-caching lets banners and interstitials load in the background without explicit
		// cache calls.
		Appodeal.setAutoCache(Appodeal.BANNER, true);
		Appodeal.setAutoCache(Appodeal.INTERSTITIAL, true);
		Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", Appodeal.BANNER_VIEW, npa);
		// Consent info is only refreshed online; offline, ads keep the stored npa value.
		if (Prefs.isOnline()) {
			ConsentManager consentManager = ConsentManager.getInstance(this);
			consentManager.requestConsentInfoUpdate("YOUR_APPODEAL_APP_KEY",
					new ConsentInfoUpdateListener() {
						@Override
						public void onConsentInfoUpdated(Consent consent) {
							// The form opens only on an explicit TRUE; any other answer leaves the
							// stored consent unchanged.
							if (consentManager.shouldShowConsentDialog() == Consent.ShouldShow.TRUE) {
								showConsentForm();
							}
						}

						@Override
						public void onFailedToUpdateConsentInfo(ConsentManagerException errorDescription) {
						}
					});
		}
	}

	private void showConsentForm() {
		// The form is built once and reused, so a later call shows the already loaded form instead
		// of loading again.
		if (consentForm == null) {
			consentForm = new ConsentForm.Builder(this).withListener(new ConsentFormListener() {
				@Override
				public void onConsentFormLoaded() {
					// load() is asynchronous, so a form requested before loading finished is shown
					// from this callback.
					consentForm.showAsActivity();
				}

				@Override
				public void onConsentFormOpened() {
				}

				@Override
				public void onConsentFormClosed(Consent consent) {
					// Stores the choice and pushes it to Appodeal so the current session and later
					// launches agree.
					if (consent.getStatus() == Consent.Status.NON_PERSONALIZED) {
						Prefs.setBoolean("npa", false);
						Appodeal.updateConsent(false);
					} else {
						Prefs.setBoolean("npa", true);
						Appodeal.updateConsent(true);
					}
				}

				@Override
				public void onConsentFormError(ConsentManagerException errorDescription) {
				}
			}).build();
		}
		if (consentForm.isLoaded()) {
			consentForm.showAsActivity();
		} else {
			consentForm.load();
		}
	}

	/**
	 * Example: a stored counter of 3 becomes 4, which is over 3. If premium was never offered, the
	 * user isn't premium and the device is online, the dialog shows and 0 is stored. Otherwise 4
	 * is stored and the next call checks again.
	 */
	private void countPremiumOffer() {
		boolean offerDialog = Prefs.getBoolean("offerPremium", false);
		int vipCounter = Prefs.getInt("premiumCounter", 0) + 1;
		if (vipCounter > 3) {
			if (!offerDialog && !Prefs.isPremium()) {
				if (Prefs.isOnline()) {
					vipCounter = 0;
					showPremiumDialog();
				}
			}
		}
		Prefs.setInt("premiumCounter", vipCounter);
	}

	/**
	 * The "later" button stores rate=false, so onCreate can ask again once the launch counter
	 * passes 8. The other two buttons store true, which stops the prompt.
	 */
	private void showRateDialog() {
		if (isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.mipmap.icon);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.app_rate));
		builder.setNeutralButton(getString(R.string.app_later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Prefs.setBoolean("rate", false);
			}
		});
		builder.setNegativeButton(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Prefs.setBoolean("rate", true);
			}
		});
		builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Prefs.setBoolean("rate", true);
				if (Prefs.isOnline()) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.belromex.timeuntil"));
						startActivity(intent);
					} catch (Exception e) {
						Prefs.showToast(getString(R.string.app_error));
					}
				} else {
					Prefs.showToast(getString(R.string.app_online_fail));
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		// Dialog buttons exist only after show(), so the typeface is set afterwards.
		alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
	}

	private void showRestartDialog() {
		if (isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.app_thanks));
		builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent i = getPackageManager()
						.getLaunchIntentForPackage(getPackageName());
				if (i != null) {
					// makeRestartActivityTask clears the task so the launcher activity starts
					// anew. System.exit then ends the current process, so that activity runs in a
					// fresh one.
					i = Intent.makeRestartActivityTask(i.getComponent());
					startActivity(i);
				}
				System.exit(0);
			}
		});
		builder.setNegativeButton(getString(R.string.app_later), null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showPurchaseFailed(final String sku, int response) {
		if (isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		// The readable billing response text is appended to the failure message, and the positive
		// button retries buyProduct with the same sku.
		String message = getString(R.string.app_purchase_fail) + "\n" + BillingManager.responseCodeToString(response);
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.app_yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buyProduct(sku);
			}
		});
		builder.setNeutralButton(getString(R.string.app_cancel), null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Launches the purchase flow when details for sku are loaded, and toasts that the item is
	 * unavailable when the loaded list lacks it. The scan keeps the last matching entry.
	 */
	private void buyProduct(String sku) {
		List<SkuDetails> skuDetails = billingHelper.getInAppSkuDetails();
		if (skuDetails != null && !skuDetails.isEmpty()) {
			SkuDetails details = null;
			for (SkuDetails detail : billingHelper.getInAppSkuDetails()) {
				if (detail.getSku().equals(sku)) {
					details = detail;
				}
			}
			if (details != null) {
				billingHelper.launchPurchase(this, details);
			} else {
				Prefs.showToast(getString(R.string.app_inapp_unv));
			}
		} else {
			// details not loaded yet: buy once they arrive
			purchaseQueued = true;
			// A dropped connection is restored before querying; otherwise the existing connection
			// is asked for the details again.
			if (!billingHelper.isConnected()) {
				billingHelper.connectAndQuerySkus();
			} else {
				billingHelper.querySkuDetails();
			}
		}
	}

	/**
	 * The get button's label gets the price when details are loaded. Buying or choosing later sets
	 * offerPremium, which stops countPremiumOffer from opening this dialog by itself. The restore
	 * button also goes through buyProduct, and cancel writes no preference.
	 */
	public void showPremiumDialog() {
		if (isFinishing())
			return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.mipmap.ic_pro);
		ViewGroup nullParent = null;
		View view = getLayoutInflater().inflate(R.layout.purchase_dialog, nullParent, false);
		Button premiumButton = view.findViewById(R.id.button_pur_get);
		premiumButton.setText(appendPrice(premiumButton.getText().toString(), "timeuntil_premium"));
		premiumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buyProduct("timeuntil_premium");
				Prefs.setBoolean("offerPremium", true);
				// This custom button is not a dialog button, so it must dismiss the dialog itself
				// through the stored instance.
				if (premiumDialog != null) {
					premiumDialog.dismiss();
				}
			}
		});
		builder.setView(view);
		builder.setCancelable(false);
		builder.setNeutralButton(getString(R.string.app_cancel), null);
		builder.setNegativeButton(getString(R.string.app_restore), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				buyProduct("timeuntil_premium");
			}
		});
		builder.setPositiveButton(getString(R.string.app_later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Prefs.setBoolean("offerPremium", true);
			}
		});
		premiumDialog = builder.create();
		premiumDialog.show();
	}

	@Override
	public void onSetupFailed(int response) {
		// Only a purchase the user asked for gets feedback; a failed background setup stays
		// silent.
		if (purchaseQueued) {
			purchaseQueued = false;
			Prefs.showToast(getString(R.string.app_inapp_unv));
		}
	}

	@Override
	public void onPurchases(List<PurchaseData> purchaseDataList) {
		// Only premium purchases accepted by isPurchaseValid are acknowledged; other SKUs and
		// invalid purchases are skipped.
		if (purchaseDataList != null && !purchaseDataList.isEmpty()) {
			for (PurchaseData purchase : purchaseDataList) {
				if (purchase.getSku().equals("timeuntil_premium")) {
					if (billingHelper.isPurchaseValid(purchase)) {
						billingHelper.acknowledgePurchase(purchase.getPurchaseToken(), true);
					}
				}
			}
		}
	}

	@Override
	public void onSkuDetailsLoaded() {
		// Does nothing offline. A queued purchase takes priority over acknowledging owned
		// purchases and counting the premium offer. countPremiumOffer may show a dialog, so it is
		// posted with runOnUiThread in case this callback arrives on another thread.
		if (Prefs.isOnline()) {
			if (purchaseQueued) {
				purchaseQueued = false;
				buyProduct("timeuntil_premium");
			} else {
				billingHelper.acknowledgeOwnedPurchases("inapp", "timeuntil_premium");
				runOnUiThread(new Runnable() {
					public void run() {
						countPremiumOffer();
					}
				});
			}
		}
	}

	@Override
	public void onPurchaseAcknowledged() {
		// isPremium is read before dr_store is written here. The restart prompt appears only when
		// Prefs does not already report premium, and dr_store is set either way.
		if (!Prefs.isPremium()) {
			runOnUiThread(new Runnable() {
				public void run() {
					showRestartDialog();
				}
			});
		}
		Prefs.setBoolean("dr_store", true);
	}

	@Override
	public void onPurchaseError(int response, boolean coding) {
		// 7: item already owned
		if (response == 7) {
			Prefs.setBoolean("dr_store", true);
			if (coding) {
				runOnUiThread(new Runnable() {
					public void run() {
						showRestartDialog();
					}
				});
			}
		} else {
			Prefs.setBoolean("dr_store", false);
			if (coding) {
				runOnUiThread(new Runnable() {
					public void run() {
						showPurchaseFailed("timeuntil_premium", response);
					}
				});
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// While TimerService reports a running timer, the button opens TimerDialog for it instead
		// of the setup screen.
		if (v == timerButton) {
			if (TimerService.isRunning()) {
				startActivity(new Intent(this, TimerDialog.class));
			} else {
				startActivity(new Intent(this, TimerActivity.class));
			}
		}
		if (v == stopwatchButton) {
			startActivity(new Intent(this, StopwatchActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The returned instance is not kept; the call is made only for its side effect.
		FirebaseAnalytics.getInstance(getApplicationContext());

		initAds();

		setContentView(R.layout.main);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);

		// The activity serves as both context and listener. The SKU list is set before connecting
		// so the first query covers the premium product.
		billingHelper = new BillingManager(this, this);
		billingHelper.setInAppSkus(Collections.singletonList("timeuntil_premium"));
		billingHelper.connectAndQuerySkus();

		timerButton = findViewById(R.id.button_timer);
		timerButton.setOnClickListener(this);
		stopwatchButton = findViewById(R.id.button_stopwatch);
		stopwatchButton.setOnClickListener(this);

		if (Prefs.isOnline()) {
			boolean dialogRate = Prefs.getBoolean("rate", false);
			// Defaults to 7, so a fresh install stores 8 on its first online launch. On the second
			// it reaches 9, shows the dialog if not rated yet, and stores 0. After that it takes
			// nine more online launches. Once rated, the counter just keeps growing.
			int countLaunch = Prefs.getInt("nlaunchr", 7);
			countLaunch++;
			if (countLaunch > 8) {
				if (!dialogRate) {
					countLaunch = 0;
					showRateDialog();
				}
			}
			Prefs.setInt("nlaunchr", countLaunch);
		}

		Appodeal.setBannerViewId(R.id.mainBanner);
		// Premium users get the banner hidden instead of shown, using the view id bound just
		// above.
		if (!Prefs.isPremium()) {
			Appodeal.show(this, Appodeal.BANNER_VIEW);
		} else {
			Appodeal.hide(this, Appodeal.BANNER_VIEW);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		// The share item is always hidden, and the premium item is hidden once Prefs reports
		// premium.
		menu.findItem(R.id.action_share).setVisible(false);
		if (Prefs.isPremium()) {
			menu.findItem(R.id.action_vip).setVisible(false);
			supportInvalidateOptionsMenu();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Appodeal.destroy(Appodeal.BANNER_VIEW);
		// billingHelper is only assigned partway through onCreate, so it is checked before
		// disconnecting.
		if (billingHelper != null) {
			billingHelper.disconnect();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_vip) {
			// The premium offer and the store link both need a connection, while About opens
			// regardless.
			if (Prefs.isOnline()) {
				showPremiumDialog();
			} else {
				Prefs.showToast(getString(R.string.app_online_fail));
			}
		} else if (id == R.id.action_rate) {
			if (Prefs.isOnline()) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.belromex.timeuntil"));
					startActivity(intent);
				} catch (Exception e) {
					Prefs.showToast(getString(R.string.app_error));
				}
			} else {
				Prefs.showToast(getString(R.string.app_online_fail));
			}
		} else if (id == R.id.action_about) {
			startActivity(new Intent(this, About.class));
		}
		return super.onOptionsItemSelected(item);
	}
}
