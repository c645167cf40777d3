/*
 * Shows a payment overlay inside the host activity: the constructor inflates a layout into the
 * activity's content view, wires buttons and a WebView, and starts a MemberFetcher thread. Callers
 * fill the config through the setters, then call requestPayment. While the panel is not yet
 * enabled, that call starts a ServerUrlThread; once enabled, it flips to the billing page and
 * loads a signed URL. The enabled flag is shared across threads, and both URL builders return an
 * empty string until it is true. Each signed URL ends with a SHA-1 SecurityKey over the same
 * values the query string carries.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.fenraria.nex.nexdarkchess.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class BillingPanel {
	// Pager Menu Overlay ViewFlip
	ViewFlipper flipper;
	/**
	 * Looked up by id in initViews, so none of these is set until the inflated layout has been
	 * added to the content view.
	 */
	ImageView mainButton, selectionReturnButton, billingButton, returnBillingButton, refreshButton,
			exitButton, returnMainMenuButton;
	RelativeLayout selectionLayer, billingLayer, gameBar, progressLayer;

	WebView billingWebView;

	// DeviceInfo class - Recovers SIM information and login credentials
	public DeviceInfo deviceInfo;

	/**
	 * debugMode is taken from the config in the constructor and gates the layout and server URL
	 * printouts; verboseLog gates the printout of each signed URL and its hash.
	 */
	Boolean debugMode, verboseLog;
	// set by MemberFetcher, read by the waiting ServerUrlThread
	volatile Boolean enabled;

	// Credentials from PaymentConfig
	public PaymentConfig paymentConfig;

	// Credentials
	String sessionToken, endpointPath, baseUrl, parameterPath, fullUrl, mode, myGameId;

	// Amount and product description of the current payment request
	public FormData params;

	boolean firstLoad, loaded;

	Activity activity;

	/**
	 * Created on the constructing thread, so anything posted to it runs on that thread's looper;
	 * the two tasks below each hold this panel.
	 */
	final Handler handler;
	final Runnable progressTask;
	final Runnable billingViewTask;

	/**
	 * Set true when requestPayment launches a ServerUrlThread; the enabled branch of
	 * requestPayment runs only while it is false.
	 */
	Boolean started;
	/**
	 * loginThread starts as an unstarted ServerUrlBackupThread and is replaced by a
	 * ServerUrlThread on the first request.
	 */
	private Thread serverThread, loginThread;

	/**
	 * Makes the WebView take touch focus so the billing page's fields can receive input; called
	 * during setup and again at the start of each payment request.
	 */
	final void focusWebView() {
		billingWebView.setClickable(true);
		billingWebView.setFocusable(true);
		billingWebView.setFocusableInTouchMode(true);
		billingWebView.setHapticFeedbackEnabled(true);

		billingWebView.requestFocus(View.FOCUS_DOWN);
		billingWebView.requestFocusFromTouch();
	}

	/**
	 * Order matters: the layout is added before initViews so findViewById can find its views, and
	 * setupWebView and setupListeners use the fields initViews fills. The MemberFetcher thread
	 * starts before the WebView is configured.
	 */
	public BillingPanel(Activity activity) {
		started = false;
		this.paymentConfig = new PaymentConfig();
		this.serverThread = new MemberFetcher(this);
		this.loginThread = new ServerUrlBackupThread(this);
		this.handler = new Handler();
		// Debug Mode
		this.debugMode = false;
		this.verboseLog = false;

		// Billing Panel Enabled
		this.enabled = false;

		// Configuration
		this.myGameId = "";

		// Session Token
		this.sessionToken = "";

		// Billing Page URL
		this.mode = "2";
		this.endpointPath = "MobileSDK?";
		this.fullUrl = "";
		this.baseUrl = "";
		this.parameterPath = "Billing_UnL/parameterCollector.aspx?";

		// OnCreate/First Load Conditional
		this.firstLoad = true;
		this.loaded = false;

		this.progressTask = new ProgressRunnable(this);
		this.billingViewTask = new BillingViewRunnable(this);

		// Activity
		this.activity = activity;
		// Replaces the false set above, so the layout printouts below follow the config.
		this.debugMode = paymentConfig.debugMode;

		// Set the baseURL Based on Mode: Test/Live
		if (paymentConfig.i == true) {
			this.baseUrl = "https://devmobile.payments.example/";
		} else if (paymentConfig.i == false) {
			this.baseUrl = activity.getString(R.string.api_url);
		}

		boolean alreadyLoaded = false;
		/* Set BillingPanel Layout */
		LayoutInflater mInflater =
				(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so nothing is attached until the addView call below.
		View mycardView = mInflater.inflate(LayoutResources.mycard_view, null);

		// Get Main Content View to Check for Duplicate Load
		View mContentView = activity.findViewById(android.R.id.content);
		if (debugMode) {
			System.out.println("Layout ID: " + LayoutResources.mycard_view);
			System.out.println("Children in View" + ((ViewGroup) mContentView).getChildCount());
		}

		// Compares each direct child's id with the inflated root's id; a match means the layout
		// was already added, so a second copy is not added.
		for (int i = 0; i < ((ViewGroup) mContentView).getChildCount(); i++) {
			View v = ((ViewGroup) mContentView).getChildAt(i);
			if (debugMode) {
				System.out.println("Index: " + i + ", ID: " + v.getId());
			}
			if (v.getId() == mycardView.getId()) {
				if (debugMode) {
					System.out.println("There is a duplicate, already Loaded, will not Load View");
				}
				alreadyLoaded = true;
			}
		}

		// If activity does not contain Billing Panel, load View into Main View
		if (!alreadyLoaded) {
			if (debugMode) {
				System.out.println("Adding View to Main View");
			}
			((ViewGroup) mContentView).addView(mycardView);
		}

		// Load Views
		initViews();

		// Start the server thread
		this.serverThread.start();

		// Setup Web WebChromeClient
		setupWebView();

		// Setup Click Listeners
		setupListeners();

	}

	/**
	 * Returns an empty string while enabled is false. Otherwise it URL-encodes the character and
	 * realm names as UTF-8 and then lowercases the encoded text, so "Dark Knight" becomes
	 * "dark+knight" and an escape such as %E4 becomes %e4. Amount and ProductDesc are sent empty
	 * and Paymode is 1.
	 */
	public String buildLoginUrl(String fullUrl) {
		StringBuilder response = new StringBuilder();
		String realmName = "", characterName = "", realmEncoded = "", characterEncoded = "";
		if (enabled) {
			try {
				characterName = URLEncoder.encode(paymentConfig.f, "UTF-8");
				realmName = URLEncoder.encode(paymentConfig.d, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			realmEncoded = realmName.toLowerCase(Locale.getDefault());
			characterEncoded = characterName.toLowerCase(Locale.getDefault());

			// Create hash to prevent later hash mismatch
			String hash = "";
			// The input joins the config values in a fixed order and ends with "1", the same value
			// sent as Paymode; changing an order or value here without changing the query string
			// below makes the SecurityKey describe different data.
			String hashPre =
					paymentConfig.g + paymentConfig.b + paymentConfig.a + paymentConfig.c
							+ realmEncoded + paymentConfig.e + characterEncoded + myGameId
							+ "1";
			try {
				// If SHA-1 or the charset is unavailable, the exception is printed and SecurityKey
				// is sent empty.
				hash = HashUtils.sha1(hashPre);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			response.append(fullUrl);
			response.append("Cp_TxID=");
			response.append(paymentConfig.b);
			response.append("&Game_ID=");
			response.append(paymentConfig.a);
			response.append("&Realm_ID=");
			response.append(paymentConfig.c);
			response.append("&Realm_Name=");
			response.append(realmEncoded);
			response.append("&Character_ID=");
			response.append(paymentConfig.e);
			response.append("&Character_Name=");
			response.append(characterEncoded);
			response.append("&Amount=");
			response.append("");
			response.append("&Paymode=");
			response.append("1");
			response.append("&MyGameID=");
			response.append(myGameId);
			response.append("&ProductDesc=");
			response.append("");
			response.append("&SecurityKey=");
			response.append(hash);

			if (verboseLog) {
				System.out.println("Hashed Security Key 1   : " + hash);
				System.out.println("Login To Billing 1      : " + response.toString());
			}
		}
		return response.toString();
	}

	/**
	 * Creates the FormData and DeviceInfo holders first, so DeviceInfo reads telephony data at
	 * this point. Every lookup returns null if the layout was not attached, and setupWebView and
	 * setupListeners would then fail on those fields.
	 */
	public void initViews() {

		params = new FormData(this);
		deviceInfo = new DeviceInfo(activity);

		flipper = (ViewFlipper) activity.findViewById(ViewResources.flipper);
		mainButton = (ImageView) activity.findViewById(ViewResources.mainButton);
		selectionReturnButton = (ImageView) activity.findViewById(ViewResources.returnButtonSL1);
		billingButton = (ImageView) activity.findViewById(ViewResources.billingButton);
		returnBillingButton = (ImageView) activity.findViewById(ViewResources.returnButtonBilling);
		refreshButton = (ImageView) activity.findViewById(ViewResources.refreshButton);
		exitButton = (ImageView) activity.findViewById(ViewResources.exitButton);
		returnMainMenuButton = (ImageView) activity.findViewById(ViewResources.returnMainMenu);
		selectionLayer = (RelativeLayout) activity.findViewById(ViewResources.selectionLayer1);
		billingLayer = (RelativeLayout) activity.findViewById(ViewResources.billingWindow);
		gameBar = (RelativeLayout) activity.findViewById(ViewResources.myGameBar);
		billingWebView = (WebView) activity.findViewById(ViewResources.billingPlayer);
		progressLayer = (RelativeLayout) activity.findViewById(ViewResources.progressLoading);

		// Hide Button
		if (mode.equals("2")) {
			mainButton.setVisibility(View.INVISIBLE);
		}

		// ImageView.setAlpha(int) takes 0 to 255, so 250 is nearly opaque; bringing gameBar to the
		// front keeps it above the rest of the overlay.
		mainButton.setAlpha(250);
		gameBar.bringToFront();
	}

	/**
	 * While enabled is false and the network is up, it stores the quantity and description, marks
	 * started, and launches a ServerUrlThread; offline it shows a toast instead. Once enabled, and
	 * only while started is false, it loads the billing page directly. If enabled is true but
	 * started is true or the network is down, the call does nothing.
	 */
	public void requestPayment(int itemQuantity, String itemDesc) {

		focusWebView();

		if (!enabled) {
			if (isNetworkAvailable()) {
				// A thread that is still alive means a request is in progress, so a repeated call
				// starts nothing new.
				if (!loginThread.isAlive()) {
					if (!started) {
						// On the first request this discards the unstarted backup thread made in
						// the constructor.
						loginThread.interrupt();
						loginThread = null;
					}
					// The amount is stored as the decimal text of the quantity, so 5 becomes "5".
					params.key = "" + (itemQuantity);
					params.value = itemDesc;
					started = true;
					loginThread = new ServerUrlThread(this);
					loginThread.start();
				}
			} else {
				Toast.makeText(
						activity.getApplicationContext(),
						"網路尚未連線.請連上網路後再繼續交易",
						Toast.LENGTH_LONG).show();
			}
		} else if ((isNetworkAvailable() && started == false)) {

			System.out.println("Coming out second time");

			params.key = "" + (itemQuantity);
			params.value = itemDesc;

			if (mode.equals("2")) {
				String productDesc = "";
				try {
					// The description is encoded and lowercased before it is stored, so the query
					// string and the hash in buildBillingUrl both use this form: "Gold Pack"
					// becomes "gold+pack".
					productDesc = URLEncoder.encode(params.value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				productDesc = productDesc.toLowerCase(Locale.getDefault());
				params.value = productDesc;

				flipper.setInAnimation(activity, AnimationResources.in_from_right);
				flipper.setOutAnimation(activity, AnimationResources.out_to_left);
				// Switches the flipper to its third child, sliding in from the right, before the
				// page loads.
				flipper.setDisplayedChild(2);
				String fullurl =
						buildBillingUrl(baseUrl
								+ parameterPath);

				billingWebView.loadUrl(fullurl);

				if (debugMode) {
					// Builds the URL a second time only to print it.
					System.out.println("Server: URL "
							+ buildBillingUrl(baseUrl
									+ parameterPath));
				}
			}
		}
	}

	/**
	 * Same structure as buildLoginUrl but for a purchase: Amount is params.key, ProductDesc is
	 * params.value, Paymode is 2, and both values also enter the hash. Returns an empty string
	 * while enabled is false.
	 */
	public String buildBillingUrl(String fullUrl) {
		StringBuilder response = new StringBuilder();
		String realmName = "", characterName = "", realmEncoded = "", characterEncoded = "";
		if (enabled) {
			try {
				characterName = URLEncoder.encode(paymentConfig.f, "UTF-8");
				realmName = URLEncoder.encode(paymentConfig.d, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			realmEncoded = realmName.toLowerCase(Locale.getDefault());
			characterEncoded = characterName.toLowerCase(Locale.getDefault());
			// Create hash to prevent later hash mismatch
			String hash = "";
			// The int 2 joins as the text "2" because the left side is already a String, so the
			// input ends like "...2" + "5" + "gold+pack"; the trailing empty string adds nothing.
			String hashPre =
					paymentConfig.g + paymentConfig.b + paymentConfig.a + paymentConfig.c
							+ realmEncoded + paymentConfig.e + characterEncoded + myGameId
							+ 2 + params.key + params.value + "";
			try {
				hash = HashUtils.sha1(hashPre);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			response.append(fullUrl);
			response.append("Cp_TxID=");
			response.append(paymentConfig.b);
			response.append("&Game_ID=");
			response.append(paymentConfig.a);
			response.append("&Realm_ID=");
			response.append(paymentConfig.c);
			response.append("&Realm_Name=");
			response.append(realmEncoded);
			response.append("&Character_ID=");
			response.append(paymentConfig.e);
			response.append("&Character_Name=");
			response.append(characterEncoded);
			response.append("&Amount=");
			response.append(params.key);
			response.append("&Paymode=");
			response.append("2");
			response.append("&MyGameID=");
			response.append(myGameId);
			response.append("&ProductDesc=");
			response.append(params.value);
			response.append("&SecurityKey=");
			response.append(hash);

			if (verboseLog) {
				System.out.println("Hashed Security Key 2: " + hash);
				System.out.println("Login To Billing: " + response.toString());
			}
		}
		return response.toString();
	}

	/**
	 * Enables JavaScript and registers the JsBridge under the name JSInterface, so page scripts
	 * reach it as window.JSInterface. Wide viewport with overview mode loads the page zoomed out
	 * to the WebView's width, and GamePageClient receives the page navigation events.
	 */
	public void setupWebView() {

		// Expose the JavaScript interface ("JSInterface") to the billing page
		final JsBridge JSHandler = new JsBridge(activity);
		billingWebView.addJavascriptInterface(JSHandler, "JSInterface");
		billingWebView.getSettings().setJavaScriptEnabled(true);
		billingWebView.getSettings().setBuiltInZoomControls(true);

		// Apply some WebSettings
		billingWebView.setWebChromeClient(new WebChromeClient());
		billingWebView.getSettings().setLoadWithOverviewMode(true);
		billingWebView.getSettings().setUseWideViewPort(true);
		billingWebView.setOnTouchListener(new FocusOnTouchListener(this));
		focusWebView();

		// Setup WebViewClient
		billingWebView.setWebViewClient(new GamePageClient(this));
	}

	/**
	 * Each button gets its own listener object holding this panel, which is how the listeners
	 * reach the flipper and WebView.
	 */
	public void setupListeners() {

		mainButton.setOnClickListener(new NextPageListener(this));
		billingButton.setOnClickListener(new NextPageClearListener(this));

		selectionReturnButton.setOnClickListener(new PreviousPageListener(this));
		returnBillingButton.setOnClickListener(new GoBackListener(this));
		refreshButton.setOnClickListener(new ReloadListener(this));
		exitButton.setOnClickListener(new HomeListener(this));
		returnMainMenuButton.setOnClickListener(new MainMenuListener(this));
	}

	/**
	 * These setters write the config fields that both URL builders read, so a value set after a
	 * URL is built affects only later URLs.
	 */
	public void setTxId(String txId) {
		this.paymentConfig.b = txId;
	}
	public void setRealmId(String realmId) {
		this.paymentConfig.c = realmId;
	}
	/**
	 * Returns false when getActiveNetworkInfo returns null, that is with no active network;
	 * otherwise the network must be both available and connected.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager =
				(ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();
	}
	public void setRealmName(String realmName) {
		this.paymentConfig.d = realmName;
	}
	public void setCharacterId(String characterId) {
		this.paymentConfig.e = characterId;
	}
	public void setCharacterName(String characterName) {
		this.paymentConfig.f = characterName;
	}
	public void setSecretKey(String secretKey) {
		this.paymentConfig.g = secretKey;
	}
}
