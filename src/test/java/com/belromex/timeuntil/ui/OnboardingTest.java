/*
 * Robolectric tests of the onboarding screens and the rating flow. The main path runs
 * BoardActivity, RateActivity, then PermissionsActivity: each step's intent is taken with
 * nextStarted and turned into the next activity with follow. The boarding pref turns true only
 * when the permission step ends. Other tests cover the permission screen's branches, the rate
 * button with high and low ratings, the review fallback to the store page and the feedback mail.
 */
package com.belromex.timeuntil.ui;

import static com.belromex.timeuntil.Screens.app;
import static com.belromex.timeuntil.Screens.find;
import static com.belromex.timeuntil.Screens.follow;
import static com.belromex.timeuntil.Screens.idle;
import static com.belromex.timeuntil.Screens.idleFor;
import static com.belromex.timeuntil.Screens.nextStarted;
import static com.belromex.timeuntil.Screens.open;
import static com.belromex.timeuntil.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.belromex.timeuntil.R;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import listeners.ReviewListener;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
	private static RateActivity openRate(boolean fromOnboarding) {
		// from_onboarding picks the variant: true shows the next button and hides close, false
		// shows close.
		return open(RateActivity.class, new Intent(app(), RateActivity.class).putExtra("from_onboarding", fromOnboarding));
	}

	private static void assertStorePageOpens() {
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.belromex.timeuntil", store.getDataString());
	}

	@Test
	public void onboardingWalksToPermissionsAndSetsBoarding() throws Exception {
		BoardActivity board = open(BoardActivity.class);
		board.findViewById(R.id.button_board_next).performClick();
		assertTrue(board.isFinishing());
		RateActivity rate = (RateActivity) follow(nextStarted());
		assertEquals(View.VISIBLE, rate.findViewById(R.id.button_rate_next).getVisibility());
		assertEquals(View.GONE, rate.findViewById(R.id.button_rate_close).getVisibility());
		rate.findViewById(R.id.button_rate_next).performClick();
		PermissionsActivity permissions = (PermissionsActivity) follow(nextStarted());
		assertTrue(permissions.fromOnboarding);

		// Granting POST_NOTIFICATIONS before the tap lets next end onboarding at once: boarding
		// turns true and the screen finishes.
		shadowOf(app()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
		permissions.findViewById(R.id.button_perm_next).performClick();
		assertTrue(prefs().getBoolean("boarding", false));
		assertTrue(permissions.isFinishing());
	}

	@Test
	public void eulaButtonOpensTheEula() {
		BoardActivity board = open(BoardActivity.class);
		board.findViewById(R.id.button_board_eula).performClick();
		Intent eula = nextStarted();
		assertEquals(Intent.ACTION_VIEW, eula.getAction());
		assertEquals("https://apps.example/eula", eula.getDataString());
		assertFalse(board.isFinishing());
	}

	@Test
	public void notificationPermissionIsAskedOrItsSettingsOpen() {
		// The first tap asks, though no rationale is due before the first request.
		PermissionsActivity first = open(PermissionsActivity.class);
		first.findViewById(R.id.button_perm_next).performClick();
		// The same request code is later passed back to onRequestPermissionsResult by hand.
		assertEquals(1011, shadowOf(first).getLastRequestedPermission().requestCode);
		// Robolectric records the permission request as a started intent; taking it off here
		// leaves the settings intent as the next one.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted().getAction());

		// Asked before and no rationale due: the user refused for good, so the settings open.
		PermissionsActivity refused = open(PermissionsActivity.class);
		// This branch depends on the request made by the first screen in this same test, so the
		// three parts must keep their order.
		refused.findViewById(R.id.button_perm_next).performClick();
		Intent settings = nextStarted();
		assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
		assertEquals(app().getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
		// Refusing for good neither sets boarding nor closes the screen.
		assertFalse(prefs().getBoolean("boarding", false));
		assertFalse(refused.isFinishing());

		// With a rationale due, the tap requests the permission again instead of opening the
		// settings.
		shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.POST_NOTIFICATIONS, true);
		PermissionsActivity asked = open(PermissionsActivity.class);
		asked.findViewById(R.id.button_perm_next).performClick();
		assertEquals(1011, shadowOf(asked).getLastRequestedPermission().requestCode);
		// The request alone leaves boarding false; the result sets it and finishes the screen,
		// even when the permission is denied.
		assertFalse(prefs().getBoolean("boarding", false));
		asked.onRequestPermissionsResult(1011, new String[] {Manifest.permission.POST_NOTIFICATIONS},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertTrue(prefs().getBoolean("boarding", false));
		assertTrue(asked.isFinishing());
	}

	@Test
	public void ratingShowsRateAndHighRatingMovesOnWithoutPlayServices() {
		RateActivity rate = openRate(true);
		View rateButton = rate.findViewById(R.id.button_rate);
		// The rate button stays hidden until a rating is set; 5 stars reveal it.
		assertEquals(View.GONE, rateButton.getVisibility());
		((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(5);
		assertEquals(View.VISIBLE, rateButton.getVisibility());

		// A 5-star rating stores offerRate, finishes and, from onboarding, starts
		// PermissionsActivity first; the store page intent appears only after the looper idles 100
		// ms.
		rateButton.performClick();
		assertTrue(prefs().getBoolean("offerRate", false));
		assertTrue(rate.isFinishing());
		assertEquals(PermissionsActivity.class.getName(), nextStarted().getComponent().getClassName());
		idleFor(100);
		assertStorePageOpens();
	}

	@Test
	public void failedReviewRequestMovesOnAsWithoutPlayServices() throws Exception {
		RateActivity rate = openRate(false);
		// The review flow is driven by hand with the activity's ReviewListener; idle lets the task
		// complete, and its failure without Play services finishes the screen and falls back to
		// the store page.
		ReviewManager reviewManager = ReviewManagerFactory.create(app());
		reviewManager.requestReviewFlow().addOnCompleteListener(new ReviewListener(rate, reviewManager));
		idle();
		assertTrue(rate.isFinishing());
		idleFor(100);
		assertStorePageOpens();
	}

	@Test
	public void lowRatingMailsTheFeedbackAndCloseCloses() {
		RateActivity rate = openRate(false);
		((RatingBar) rate.findViewById(R.id.rating_bar)).setRating(2);
		rate.findViewById(R.id.button_rate).performClick();
		AlertDialog feedback = (AlertDialog) ShadowDialog.getLatestDialog();
		find(feedback.getWindow().getDecorView(), EditText.class).setText("More sounds");
		feedback.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent mail = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:support@apps.example", mail.getDataString());
		assertEquals("More sounds", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(rate.isFinishing());
		// No further intent follows the mail, so a low rating neither opens the store page nor
		// moves on.
		assertNull(nextStarted());

		RateActivity closing = openRate(false);
		// Outside onboarding the close button shows and just finishes the screen.
		assertEquals(View.VISIBLE, closing.findViewById(R.id.button_rate_close).getVisibility());
		closing.findViewById(R.id.button_rate_close).performClick();
		assertTrue(closing.isFinishing());
	}
}
