/*
 * Drives the payment screens under Robolectric against the local servers that Servers.start()
 * runs. Each test runs the splash, registers and logs in an account, opens Xa_py, taps a button at
 * design coordinates, and then follows the started intent into the next screen. The calls go in a
 * fixed order: tap, then next() to wait for the started intent, then open() to build that
 * activity. The tests check the coin count in both NexApp and the server's account record, and
 * also the URL that the billing WebView loads.
 */
package com.fenraria.nex.nexdarkchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.billing.ViewResources;
import billing.iab.Profile;
import checkout.util.PaymentHelper;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ServerApi;
import standin.ApiServer;
import standin.Servers;

/** Xa_py → Google (Xa_pgc) and MyCard (Xa_pmc), as a logged-in user reaches them from Xa_slc. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	/** Waits (bounded) for a condition that background threads bring about, idling the main looper. */
	static void await(BooleanSupplier done) throws Exception {
		// The condition is checked once before the loop, so a condition that already holds returns
		// at once without idling the looper.
		boolean ok = done.getAsBoolean();
		// The loop runs at most 300 rounds of a 100 ms looper idle plus a 20 ms sleep; if the
		// condition still fails, assertTrue fails the test.
		for (int t = 0; t < 300 && !ok; t++) {
			// Idling the main looper runs the callbacks that background threads posted, which is
			// what usually makes the condition true.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
			ok = done.getAsBoolean();
		}
		assertTrue(ok);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so successive calls yield the started
	 * activities one by one, in start order.
	 */
	static Intent next() throws Exception {
		// A one-element array lets the lambda store the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] i = new Intent[1];
		await(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return i[0];
	}

	/** Taps the screen's own view (child 0 of its frame) at a point of its 1280x720 design canvas. */
	static void tap(Activity a, int x, int y) {
		View v = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// The view taken is child 0 of child 0 of the content frame; a screen nested any other way
		// would throw a ClassCastException or receive the tap on the wrong view.
		v = ((ViewGroup) v).getChildAt(0);
		// The width is multiplied as an int before the float divide. On a 640x360 view, the point
		// (98, 265) maps to (49, 132.5).
		float sx = x * v.getWidth() / 1280f, sy = y * v.getHeight() / 720f;
		long now = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp, so the tap has zero length.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sx, sy, 0));
	}

	/** The app's start (splash → Xa_w), a login as the login screen makes it, then the payment menu. */
	static Activity paymentMenu(String account) throws Exception {
		Servers.start();
		Robolectric.buildActivity(Xa_spl.class).setup();
		// Besides checking that the splash hands over to Xa_w, this consumes that intent, so later
		// next() calls see only the intents from the payment screens.
		assertEquals(Xa_w.class.getName(), next().getComponent().getClassName());
		ApiServer.register(account, "pw");
		// The test counts result code "11000" as a successful login.
		assertEquals("11000", ServerApi.login(account, "pw").resultCode);
		return Robolectric.buildActivity(Xa_py.class).setup().get();
	}

	/**
	 * The activity class comes from the intent's component name, and the intent is passed on so
	 * that its extras reach the screen.
	 */
	static Activity open(Intent i) throws Exception {
		return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
	}

	/** Started without the app's data, as in a process the system restarted: the Google screen hands over to the splash. */
	@Test
	public void withoutAppDataGoogleHandsOverToTheSplash() throws Exception {
		// Clearing NexApp.instance is how the test stands for a process that lacks the app's data.
		NexApp.instance = null;
		Robolectric.buildActivity(Xa_pgc.class).setup();
		assertEquals(Xa_spl.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void unpaidGooglePurchaseChangesNoCoins() throws Exception {
		// Each tap aims 20 design units inside a button's top-left corner; this one opens Xa_pgc.
		tap(paymentMenu("unpaid"), 78 + 20, 245 + 20);
		Activity pgc = open(next());
		// No purchase is given to PaymentHelper in this test, so the checkout fails and the screen
		// returns to Xa_py with the checkout_failed toast.
		tap(pgc, 199 + 20, 225 + 20);
		Intent back = next();
		assertEquals(Xa_py.class.getName(), back.getComponent().getClassName());
		assertEquals(pgc.getString(R.string.checkout_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(0, NexApp.coins);
		// The coin count stays 0 both in the app and in the server's account record.
		assertEquals(0, ApiServer.accounts.get("unpaid").coins);
	}

	@Test
	public void paidGooglePurchaseIsCheckedAndAddsCoins() throws Exception {
		tap(paymentMenu("payer"), 78 + 20, 245 + 20);
		Activity pgc = open(next());
		// the product ids are hidden strings, which decode to "" here
		PaymentHelper.setPurchase(new Profile("{\"orderId\":\"GPA.1\",\"packageName\":\"" + pgc.getPackageName()
				+ "\",\"productId\":\"\",\"purchaseTime\":1,\"purchaseState\":0}", "sig"));
		tap(pgc, 661 + 20, 225 + 20); // product 2: 5 coins
		// Running the tap's posted work first lets the verify request start before the poll below.
		ShadowLooper.idleMainLooper();
		// The account is fetched first so the loop can read its asked counter. The loop stops
		// after about 2 s without failing and leaves failure to the assertions.
		ApiServer.Account a = ApiServer.accounts.get("payer");
		for (int t = 0; t < 100 && a.asked == 0; t++) Thread.sleep(20); // the purchase intent (verify) reaches the server
		// The screen that follows a verified purchase is WebPortalActivity.
		assertEquals(WebPortalActivity.class.getName(), next().getComponent().getClassName());
		assertEquals(5, a.coins);
		assertEquals(5, NexApp.coins);
	}

	@Test
	public void myCardAmountLoadsThePaymentPageWithItsOrder() throws Exception {
		// This button, at (649, 245) plus 20, opens Xa_pmc instead of Xa_pgc.
		tap(paymentMenu("carder"), 649 + 20, 245 + 20);
		Activity pmc = open(next());
		tap(pmc, 461 + 20, 405 + 20); // index 7: 20 coins
		WebView page = (WebView) pmc.findViewById(ViewResources.billingPlayer);
		// The page is loaded after background work finishes, so the test polls the WebView's last
		// loaded URL.
		await(() -> shadowOf(page).getLastLoadedUrl() != null);
		String url = shadowOf(page).getLastLoadedUrl();
		// Cp_TxID is built as "MC" + userId + "_" + coins; for example, userId 42 and 20 coins
		// give MC42_20.
		assertTrue(url, url.startsWith(pmc.getString(R.string.api_url) + "Billing_UnL/parameterCollector.aspx?Cp_TxID=MC"
				+ NexApp.userId + "_20&"));
		// In the query, the 20-coin choice carries Amount=600 and Paymode=2.
		assertTrue(url, url.contains("&Amount=600&Paymode=2&"));
		assertEquals(2, ((ViewFlipper) pmc.findViewById(ViewResources.flipper)).getDisplayedChild()); // the billing window
	}
}
