/*
 * Robolectric tests that drive MainActivity and its dialogs end to end through Screens helpers:
 * open starts a screen, nextStarted pops the next started intent, idle runs the main looper, and
 * prefs reads the shared store. Each test walks one flow and then checks the keys it leaves
 * behind: nlaunchr and rate for the rate prompt, dr_store for premium, premiumCounter and
 * offerPremium for the offer, npa for consent. Response codes follow BillingTest's names, e.g. 3
 * is BILLING_UNAVAILABLE and 7 is ITEM_ALREADY_OWNED.
 */
package com.belromex.timeuntil;

import static com.belromex.timeuntil.Screens.app;
import static com.belromex.timeuntil.Screens.assertMenu;
import static com.belromex.timeuntil.Screens.idle;
import static com.belromex.timeuntil.Screens.nextStarted;
import static com.belromex.timeuntil.Screens.open;
import static com.belromex.timeuntil.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.timeuntil.stopwatch.StopwatchActivity;
import com.belromex.timeuntil.timer.CountDownActivity;
import com.belromex.timeuntil.timer.FinishActivity;
import com.belromex.timeuntil.timer.TimerActivity;
import com.belromex.timeuntil.timer.TimerDialog;
import com.belromex.timeuntil.timer.TimerService;
import com.belromex.timeuntil.ui.About;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.billing.PurchaseData;

@RunWith(RobolectricTestRunner.class)
public class RootHomeTest {
	/**
	 * Gives the class name of the next started screen, or the data string of an intent without a
	 * component; null when nothing else was started.
	 */
	private static String next() {
		Intent intent = nextStarted();
		return intent == null ? null : intent.getComponent() == null ? intent.getDataString()
				: intent.getComponent().getClassName();
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	private static AlertDialog latestAlert() {
		return (AlertDialog) latest();
	}

	private static String message(AlertDialog dialog) {
		// android.R.id.message is the framework view that holds an AlertDialog's message text.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void buttonsAndMenuOpenTheirScreens() {
		MainActivity home = open(MainActivity.class);
		// With no timer running, the timer button opens TimerActivity.
		home.findViewById(R.id.button_timer).performClick();
		assertEquals(TimerActivity.class.getName(), next());
		home.findViewById(R.id.button_stopwatch).performClick();
		assertEquals(StopwatchActivity.class.getName(), next());
		// startCommand(0, 1) passes flags 0 and start id 1 with a 60 in extra_date; while the
		// service runs, the timer button opens TimerDialog instead.
		ServiceController<TimerService> timer = Robolectric.buildService(TimerService.class,
				new Intent(app(), TimerService.class).putExtra("extra_date", 60L)).create().startCommand(0, 1);
		home.findViewById(R.id.button_timer).performClick();
		assertEquals(TimerDialog.class.getName(), next());
		// Destroying the service means later checks see no running timer.
		timer.destroy();

		assertMenu(home, R.id.action_share, R.id.action_vip, R.id.action_rate, R.id.action_about);
		shadowOf(home).clickMenuItem(R.id.action_rate);
		assertEquals("market://details?id=com.belromex.timeuntil", next());
		shadowOf(home).clickMenuItem(R.id.action_about);
		assertEquals(About.class.getName(), next());
		shadowOf(home).clickMenuItem(R.id.action_vip);
		// While online, the VIP item shows the premium dialog with its buy button.
		assertTrue(latestAlert().isShowing());
		assertEquals("Get premium", ((Button) latestAlert().findViewById(R.id.button_pur_get)).getText().toString());

		// Clearing the active network makes Prefs.isOnline false, so the VIP item shows the
		// app_online_fail toast instead.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(home).clickMenuItem(R.id.action_vip);
		assertEquals(home.getString(R.string.app_online_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rateDialogShowsEveryNinthOnlineLaunchUntilAnswered() {
		open(MainActivity.class);
		// After one launch, nlaunchr reads 8 and no AlertDialog is shown.
		assertFalse(latest() instanceof AlertDialog);
		assertEquals(8, prefs().getInt("nlaunchr", 0));

		open(MainActivity.class);
		// The next launch shows the rate prompt, titled app_rate.
		AlertDialog rate = latestAlert();
		assertEquals(app().getString(R.string.app_rate),
				((TextView) rate.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		// The neutral answer stores rate as false and resets nlaunchr to 0.
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// idle runs whatever the click posted to the main looper before the preferences are read.
		idle();
		assertFalse(prefs().getBoolean("rate", true));
		assertEquals(0, prefs().getInt("nlaunchr", -1));

		// Putting the counter back at 8 makes the next launch prompt again.
		prefs().edit().putInt("nlaunchr", 8).apply();
		open(MainActivity.class);
		// The positive answer stores rate as true and opens the store page.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("rate", false));
		assertEquals("market://details?id=com.belromex.timeuntil", next());

		// Once rate is true, a launch with the counter at 8 shows no prompt.
		prefs().edit().putInt("nlaunchr", 8).apply();
		open(MainActivity.class);
		assertFalse(latest() instanceof AlertDialog);
	}

	@Test
	public void premiumPurchaseEndsUnpaidWithTheUnavailableToast() {
		MainActivity home = open(MainActivity.class);
		// A setup failure with code 3 shows no toast by itself.
		home.onSetupFailed(3);
		assertNull(ShadowToast.getTextOfLatestToast());

		shadowOf(home).clickMenuItem(R.id.action_vip);
		AlertDialog premium = latestAlert();
		// After that failure, the buy button closes the dialog, shows app_inapp_unv and sets
		// offerPremium.
		premium.findViewById(R.id.button_pur_get).performClick();
		idle();
		assertEquals(home.getString(R.string.app_inapp_unv), ShadowToast.getTextOfLatestToast());
		assertTrue(prefs().getBoolean("offerPremium", false));
		assertFalse(premium.isShowing());

		shadowOf(home).clickMenuItem(R.id.action_vip);
		// The negative button leads to a second toast, and premium stays unset.
		latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(prefs().getBoolean("dr_store", false));
	}

	@Test
	public void purchaseCallbacksLeadToTheirDialogsAndStore() {
		MainActivity home = open(MainActivity.class);
		// A purchase with this body and signature leaves dr_store unset.
		home.onPurchases(Collections.singletonList(new PurchaseData("timeuntil_premium", "{}", "c2ln", "token")));
		assertFalse(prefs().getBoolean("dr_store", false));

		// notifyError false opens no dialog; true opens one with app_purchase_fail and the code's
		// name, which is ERROR for 6.
		home.onPurchaseError(6, false);
		Dialog before = latest();
		home.onPurchaseError(6, true);
		AlertDialog failed = latestAlert();
		assertNotSame(before, failed);
		assertEquals(home.getString(R.string.app_purchase_fail) + "\nERROR", message(failed));
		assertFalse(prefs().getBoolean("dr_store", true));
		// The failure dialog's positive button ends in the app_inapp_unv toast.
		failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(home.getString(R.string.app_inapp_unv), ShadowToast.getTextOfLatestToast());

		// Acknowledgement stores dr_store and shows app_thanks; a second acknowledgement opens no
		// further dialog.
		home.onPurchaseAcknowledged();
		assertEquals(home.getString(R.string.app_thanks), message(latestAlert()));
		assertTrue(prefs().getBoolean("dr_store", false));
		before = latest();
		home.onPurchaseAcknowledged();
		assertSame(before, latest());

		prefs().edit().putBoolean("dr_store", false).apply();
		// Code 7 is treated like a purchase: premium is stored and the thanks dialog opens again.
		home.onPurchaseError(7, true);
		assertTrue(prefs().getBoolean("dr_store", false));
		assertNotSame(before, latest());
		assertEquals(home.getString(R.string.app_thanks), message(latestAlert()));
	}

	@Test
	public void premiumOfferShowsOnEveryFourthLoadUntilOffered() {
		MainActivity home = open(MainActivity.class);
		Dialog before = latest();
		// premiumCounter counts loads 1 to 3 with no dialog; the fourth load shows the offer and
		// resets the counter to 0.
		for (int load = 1; load <= 3; load++) {
			home.onSkuDetailsLoaded();
			assertEquals(load, prefs().getInt("premiumCounter", 0));
		}
		assertSame(before, latest());
		home.onSkuDetailsLoaded();
		assertNotSame(before, latest());
		assertEquals(0, prefs().getInt("premiumCounter", -1));

		// Accepting the offer stops further offers: five more loads show nothing, while the
		// counter climbs to 5.
		latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		before = latest();
		for (int load = 1; load <= 5; load++)
			home.onSkuDetailsLoaded();
		assertSame(before, latest());
		assertEquals(5, prefs().getInt("premiumCounter", 0));
	}

	private static void assertBanner(Class<? extends Activity> screen, int banner, int visibility) {
		// The screen's simple name is the assertion message, so a failure names the screen.
		assertEquals(screen.getSimpleName(), visibility, open(screen).findViewById(banner).getVisibility());
	}

	@Test
	public void bannersShowUnlessPremium() {
		// All four screens hide their banner when dr_store is true and show it otherwise.
		for (boolean premium : new boolean[] {false, true}) {
			prefs().edit().putBoolean("dr_store", premium).apply();
			int visibility = premium ? View.GONE : View.VISIBLE;
			assertBanner(MainActivity.class, R.id.mainBanner, visibility);
			assertBanner(CountDownActivity.class, R.id.countdownBanner, visibility);
			assertBanner(FinishActivity.class, R.id.finishBanner, visibility);
			assertBanner(StopwatchActivity.class, R.id.stopwatchBanner, visibility);
		}
	}

	@Test
	public void consentFormStoresANonPersonalizedChoice() {
		open(MainActivity.class);
		// On first open, the latest dialog is a framework AlertDialog, not an AppCompat one.
		android.app.AlertDialog consent = (android.app.AlertDialog) latest();
		assertTrue(consent.isShowing());
		// The negative button stores npa as false.
		consent.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(prefs().getBoolean("npa", true));

		// With rate set true so no rate prompt can appear, reopening leaves the consent dialog as
		// the latest one, so no new form is shown.
		prefs().edit().putBoolean("rate", true).apply();
		open(MainActivity.class);
		assertSame(consent, latest());
	}
}
