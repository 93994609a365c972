/*
 * Robolectric tests of app.billing: response-code names, purchase signature checks, and a
 * BillingManager built on a real Activity. keys makes a fresh 2048-bit RSA pair on every call, and
 * sign returns the Base64 SHA1withRSA signature of the UTF-8 bytes, the form that verifyPurchase
 * takes.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * A purchase body whose productId matches the sku passed to verifyPurchase.
	 */
	private static final String JSON = "{\"productId\":\"timeuntil_premium\",\"purchaseToken\":\"token\"}";

	private static KeyPair keys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}

	private static String sign(KeyPair keys, String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(keys.getPrivate());
		signature.update(data.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	@Test
	public void responseCodesReadAsTheirNames() {
		// Known codes read as their names; a code outside the mapped set, such as 42, reads as
		// "N/A".
		assertEquals("OK", BillingManager.responseCodeToString(0));
		assertEquals("USER_CANCELED", BillingManager.responseCodeToString(1));
		assertEquals("BILLING_UNAVAILABLE", BillingManager.responseCodeToString(3));
		assertEquals("ITEM_ALREADY_OWNED", BillingManager.responseCodeToString(7));
		assertEquals("SERVICE_DISCONNECTED", BillingManager.responseCodeToString(-1));
		assertEquals("N/A", BillingManager.responseCodeToString(42));
	}

	@Test
	public void signatureVerifierAcceptsOnlyWhatTheKeySigned() throws Exception {
		KeyPair keys = keys();
		// The public key as Base64 of its X.509 encoding, the string form verifyPurchase receives.
		String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
		String signature = sign(keys, JSON);
		// One acceptance, then three rejections: changed data, a signature from a different key
		// pair, and a blank signature.
		assertTrue(SignatureVerifier.verifyPurchase("timeuntil_premium", key, JSON, signature));
		assertFalse(SignatureVerifier.verifyPurchase("timeuntil_premium", key, JSON.replace("token", "other"), signature));
		assertFalse(SignatureVerifier.verifyPurchase("timeuntil_premium", key, JSON, sign(keys(), JSON)));
		assertFalse(SignatureVerifier.verifyPurchase("timeuntil_premium", key, JSON, ""));
	}

	@Test
	public void aSignedPurchaseStillDoesNotVerifyHere() throws Exception {
		KeyPair keys = keys();
		// The callbacks do nothing; the test checks only what BillingManager's own methods return.
		PurchaseListener unused = new PurchaseListener() {
			public void onPurchases(List<PurchaseData> purchases) {}
			public void onSkuDetailsLoaded() {}
			public void onSetupFailed(int responseCode) {}
			public void onPurchaseError(int responseCode, boolean notifyError) {}
			public void onPurchaseAcknowledged() {}
		};
		BillingManager billing = new BillingManager(Robolectric.buildActivity(Activity.class).setup().get(), unused);
		billing.connectAndQuerySkus();
		// Under Robolectric, the connect attempt is expected to leave the manager unconnected.
		assertFalse(billing.isConnected());
		// Even a purchase correctly signed with a fresh key pair is expected to be rejected by
		// this manager.
		assertFalse(billing.isPurchaseValid(new PurchaseData("timeuntil_premium", JSON, sign(keys, JSON), "token")));
	}
}
