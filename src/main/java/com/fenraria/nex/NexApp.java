package com.fenraria.nex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;
import app.image.ImageLoader;
import app.image.StringUtils;
import com.fenraria.nex.api.CoinHandler;
import com.fenraria.nex.nexdarkchess.R;
import com.fenraria.nex.nexdarkchess.Xa_py;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import data.Flag;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import model.GameRecord;
import net.SocketClient;

/**
 * The application: every screen shares its state through these statics. Views draw on a
 * 1280x720 design canvas; dp/scaleX map design units to pixels.
 */
public class NexApp extends Application {
	static final String PREFS = "Fenraria.NexEvteNia";
	static final String PKG = "com.fenraria.nex.nexdarkchess";

	public static NexApp instance;
	public static Resources resources;
	public static DisplayMetrics displayMetrics;
	public static int screenWidth, screenHeight, densityDpi, sdkVersion;
	public static float density, fontScale;
	public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
	public static boolean debug;

	// Sound and music
	public static SoundPool soundPool;
	public static int clickSoundId, hoverSoundId;
	public static SparseIntArray soundIds = new SparseIntArray();
	public static MediaPlayer bgmPlayer;
	public static boolean musicEnabled = true, musicForcedOff, soundOn, soundLocked;

	// Images and fonts
	public static ImageLoader imageLoader = new ImageLoader(50);
	public static String iconUrl = "", fbIcon = "";
	public static Bitmap userIcon, background;
	private static int fontStyle;

	// Hidden keys (decision 1): the string tables decode nothing, so these stay empty.
	public static String encKeyA = "", encKeyB = "", signatureData = "", signatureSeed = "",
			apiKeyData = "", apiKeyMask = "", encodedSecret = "", secretKey = "";

	// Device and version, sent with the API calls
	public static String deviceKey = "", versionName = "", versionCode = "", edition = "", advertisingId = "",
			macAddress = "", machineName = Build.MODEL, locationName = "", countryCode = "", channel = "";
	public static double latitude, longitude;
	public static int connectionType;

	// API addresses: all come from R.string.api_url (onCreate)
	public static String[] configUrls, loginUrls, verifyUrls, registerUrls, credentialUrls, serverListUrls,
			apiUrls, resultUrls, avatarUrls;
	public static String countConfigUrl, checkoutUrl, homeUrl, portalUrl, webPageUrl, webPortalUrl, recordUrl;
	private static String homepageUrl, serviceUrl, moreUrl;

	// Config reply
	public static UpdateInfo updateInfo = new UpdateInfo();
	public static List<String> marquees = new ArrayList<String>();
	public static ArrayList<String> configList = new ArrayList<String>();
	public static int marqueeInterval, keepAliveClientInterval, maxRetryCount, adProvider, adMode, adLayout,
			adsInterval, adsCountdown, adReturnMode, gameBannerFrequency, gameBannerBonus, gameBannerTime,
			scoreBannerFrequency, scoreBannerBonus, scoreBannerTime;
	public static List<Integer> adProviders = new ArrayList<Integer>();
	public static boolean blockSingle;

	// Login and account
	public static int loginType, bankNotifyCount;
	public static long userId, coins;
	public static String loginKey = "", password = "", savedPassword = "", account = "", loginParams = "",
			nickname = "", firstPlayerName = "", secondPlayerName = "";
	public static boolean firstLogin;
	public static List<String> accountHistory = new ArrayList<String>();

	// Game server connection and the message pipeline
	public static SocketClient connection = new SocketClient();
	public static boolean signedFrames;
	public static String serverHost = "", serverName = "";
	public static int serverPort;
	public static List<ServerInfo> serverList = new ArrayList<ServerInfo>();
	public static LinkedList<String> inboundQueue = new LinkedList<String>();
	public static LinkedList<String[]> messageQueue = new LinkedList<String[]>(), roomQueue = new LinkedList<String[]>(),
			sendLock = new LinkedList<String[]>(), recvLock = new LinkedList<String[]>();
	public static volatile boolean pumpRunning, pumpActive;
	public static long lastActivityTime, lastAutoJoinTime, autoJoinCooldown = 5000;
	public static boolean retrying, gameActive, online;
	public static LoginListener loginListener;
	public static ConnectionListener connectionListener;
	public static ResultListener resultListener;
	public static checkout.util.PaymentHelper billingService;
	private static final HashMap<Long, GameRecord> records = new HashMap<Long, GameRecord>();

	// Notices shown one by one by showNotice
	public static LinkedList<Notice> pendingNotices = new LinkedList<Notice>();
	public static boolean dialogShowing;

	// Game
	public static final int gameScreen = 1;
	public static int mySeat, selfIndex, playerSide, firstPlayer, sessionId, sessionLimit,
			matchResult, eventId, activeScreen, launchMode, returnMode;
	public static long seed, gameNumber;
	public static boolean running, busy, paused, batteryMonitoring;
	public static Random random = new Random();
	public static Time time = new Time();

	private static Activity currentActivity;
	private static Class<?> launcher;

	/** What the config reply says about a newer version. */
	public static class UpdateInfo {
		public boolean available, mandatory;
		public String url = "", message = "";
		public long size;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		String u = getString(R.string.api_url);
		configUrls = urls(u + "config");
		loginUrls = urls(u + "login");
		verifyUrls = urls(u + "verify");
		registerUrls = urls(u + "register");
		credentialUrls = urls(u + "credential");
		serverListUrls = urls(u + "settings");
		apiUrls = urls(u + "api");
		resultUrls = urls(u + "result");
		avatarUrls = urls(u + "icon");
		countConfigUrl = u + "countconfig";
		checkoutUrl = u + "checkout";
		homeUrl = u + "bank";
		portalUrl = u + "coin";
		webPageUrl = u + "notice";
		webPortalUrl = u + "ranking";
		recordUrl = u + "record";
		homepageUrl = u + "homepage";
		serviceUrl = u + "service";
		moreUrl = u + "more";
	}

	private static String[] urls(String url) {
		return new String[] { url, url };
	}

	/** Called once by the splash after the display metrics are set. */
	public static void initScale() {
		fontScale = screenHeight / 720f / displayMetrics.scaledDensity;
	}

	/** Design units (720 high canvas) to pixels. */
	public static int dp(int v) {
		return Math.round(v * screenHeight / 720f);
	}

	/** Horizontal design units (1280 wide canvas) to pixels. */
	public static int scaleX(int v) {
		return Math.round(v * screenWidth / 1280f);
	}

	/** Pixels to design units. */
	public static int toLogical(int px) {
		return Math.round(px * 720f / screenHeight);
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	/** The screens run full screen, so no status bar takes room. */
	public static int getStatusBarHeight() {
		return 0;
	}

	public static int contentWidth() {
		return scaleX(800);
	}

	/** List width in design units. */
	public static int getBaseWidth() {
		return 1280;
	}

	/** Layout bucket of the history rows: history320/480/640/960. */
	public static int screenDensity() {
		return screenHeight >= 960 ? 960 : screenHeight >= 640 ? 640 : screenHeight >= 480 ? 480 : 320;
	}

	/** Layout variant of the session rows: session1 (small screens) or session2. */
	public static int getLayoutVariant() {
		return screenHeight >= 480 ? 2 : 1;
	}

	/** Places v between top and bottom, centred in the space left when it is smaller. */
	public static void layoutView(View v, int width, int height, int top, int bottom) {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
		lp.topMargin = top;
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		v.setLayoutParams(lp);
		v.getViewTreeObserver().addOnGlobalLayoutListener(new TopMarginLayoutListener(v, top, bottom));
	}

	/** Reads an encoded asset, decodes it in place, then builds the bitmap. */
	public static Bitmap loadBitmap(String path, BitmapFactory.Options options) {
		try {
			InputStream in = instance.getAssets().open(path);
			byte[] data = new byte[in.available()];
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0) break;
				n += r;
			}
			in.close();
			other.ByteSubstitutionDecoder.decodeBytes(data, n);
			return BitmapFactory.decodeByteArray(data, 0, n, options);
		} catch (java.io.IOException e) {
			throw new RuntimeException(path, e);
		}
	}

	public static Typeface getFont() {
		return Typeface.defaultFromStyle(fontStyle);
	}

	public static void setFontStyle(Context ctx, int style) {
		fontStyle = style;
	}

	public static void applyFont(Context ctx, TextView view, float textSize) {
		view.setTypeface(getFont());
		view.setTextSize(textSize);
	}

	public static void playClickSound() {
		if (soundPool != null)
			soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
	}

	/** Background music: raw bgm%02d, BgmCompletionListener loads and starts the track. */
	public static void startMusic(Activity a) {
		BgmCompletionListener l = new BgmCompletionListener();
		bgmPlayer = new MediaPlayer();
		bgmPlayer.setOnCompletionListener(l);
		l.onCompletion(bgmPlayer);
	}

	/** The menu's music item: flips and saves "Music", starts or stops the player. */
	public static void toggleMusic(Activity a, MenuItem item) {
		musicEnabled = !musicEnabled;
		if (item != null) {
			item.setTitle(musicEnabled ? R.string.menu_txt_musicoff : R.string.menu_txt_musicon);
			item.setIcon(musicEnabled ? R.drawable.icon_menu_musicoff : R.drawable.icon_menu_musicon);
		}
		a.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("Music", musicEnabled).commit();
		if (musicEnabled) {
			startMusic(a);
		} else if (bgmPlayer != null) {
			bgmPlayer.stop();
			bgmPlayer.release();
			bgmPlayer = null;
		}
	}

	/** Splash: device data, saved login data, and the message threads. */
	public static void initialize() {
		String id = Settings.Secure.getString(instance.getContentResolver(), Settings.Secure.ANDROID_ID);
		deviceKey = StringUtils.md5(Build.SERIAL + id);
		advertisingId = id == null ? "" : id;
		countryCode = Locale.getDefault().getCountry();
		try {
			android.content.pm.PackageInfo p = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
			versionName = p.versionName;
			versionCode = String.valueOf(p.versionCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetworkInfo net = ((ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (net != null && net.isConnected()) {
			int t = net.getType();
			connectionType = t == ConnectivityManager.TYPE_WIFI ? 1 : t == ConnectivityManager.TYPE_MOBILE ? (net.isRoaming() ? 3 : 2)
					: t == ConnectivityManager.TYPE_ETHERNET ? 4 : t == ConnectivityManager.TYPE_BLUETOOTH ? 5 : 0;
		}
		SharedPreferences prefs = instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		loginType = prefs.getInt("LoginType", 0);
		nickname = prefs.getString("SingleNickname", "");
		String h = prefs.getString("AccountHistory", "");
		if (h.length() > 0)
			for (String s : h.split("\n"))
				accountHistory.add(s);
		// once per process: a second pump would take messages out of order
		if (pumpRunning)
			return;
		pumpRunning = true;
		startThread(new MessagePumpTask(), "msgPump");
		startThread(new PeriodicTask(), "ticker");
	}

	private static void startThread(Runnable r, String name) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	public static void setLaunchActivity(Activity a, Class<?> launcherClass) {
		launcher = launcherClass;
	}

	/** After the config request of the splash; a failed one is asked again in the background. */
	public static void onConfigLoaded(Context ctx, boolean success) {
		if (!success)
			startThread(new ConfigRequestTask(), "config");
	}

	/** Each screen's onCreate: it becomes the current activity. */
	public static void initActivity(Activity a) {
		currentActivity = a;
	}

	public static void onActivityCreated(Activity a) {
		currentActivity = a;
	}

	public static void hideKeyboard() {
		View v = currentActivity.getCurrentFocus();
		if (v != null)
			((InputMethodManager) currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** Exit dialog of the options menu; ExitClickListener ends the app. */
	public static void confirmExit(Context ctx, Activity a, ActionCallback cb) {
		new AlertDialog.Builder(ctx).setIcon(R.drawable.icon_sad).setTitle(R.string.alert_dlg_exittitle)
				.setPositiveButton(R.string.alert_dlg_ok, new ExitClickListener(cb, a))
				.setNegativeButton(R.string.alert_dlg_cancel, new CloseClickListener()).show();
	}

	/** Stops the message threads and the connection and frees the sounds. */
	public static void cleanup() {
		pumpRunning = false;
		synchronized (inboundQueue) {
			inboundQueue.notify();
		}
		connection.disconnect();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		bgmPlayer = null;
	}

	public static void openHomepage(Activity a) {
		openUrl(a, homepageUrl);
	}

	public static void openPayment(Activity a) {
		a.startActivity(new Intent(a, Xa_py.class));
	}

	public static void openService(Activity a, int mode) {
		openUrl(a, serviceUrl + "?mode=" + mode);
	}

	public static void openMore(Activity a) {
		openUrl(a, moreUrl);
	}

	private static void openUrl(Activity a, String url) {
		a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void showMessage(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	/** A string resource by name. */
	public static String getText(String name) {
		return resources.getString(resources.getIdentifier(name, "string", PKG));
	}

	/** The text for an error code: txt_error_&lt;code&gt;, else txt_error_other. */
	public static String errorMessage(int code) {
		int id = resources.getIdentifier("txt_error_" + code, "string", PKG);
		return resources.getString(id != 0 ? id : R.string.txt_error_other);
	}

	public static void prepareAlert() {
		playClickSound();
	}

	/**
	 * Shows the notice r, or the next queued one when r is null; its OK button shows the next one
	 * through again. A notice that comes while one is showing waits in the queue.
	 */
	public static void showNotice(Activity a, Notice r, Handler h, Runnable again, boolean flag) {
		synchronized (pendingNotices) {
			if (dialogShowing || r == null) {
				if (r != null)
					pendingNotices.add(r);
				if (dialogShowing || pendingNotices.isEmpty())
					return;
				r = pendingNotices.removeFirst();
			}
			dialogShowing = true;
		}
		new AlertDialog.Builder(a).setTitle(r.title).setMessage(Html.fromHtml(r.message)).setCancelable(false)
				.setPositiveButton(R.string.alert_dlg_ok, new DelayedRetryClickListener(h, again)).show();
	}

	// Saved logins: the password of each account and the account list.
	public static void saveLogin(Context ctx, String name, String pw) {
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("Password_" + name, pw).commit();
	}

	public static String getSavedPassword(Context ctx, String name) {
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("Password_" + name, "");
	}

	public static void renameAccount(Context ctx, String newName, String oldName) {
		saveLogin(ctx, newName, getSavedPassword(ctx, oldName));
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("Password_" + oldName).commit();
		if (accountHistory.remove(oldName))
			updateAccount(ctx, newName, null);
	}

	/** Puts name first in the account list and saves the list. */
	public static void updateAccount(Context ctx, String name, Object extra) {
		accountHistory.remove(name);
		accountHistory.add(0, name);
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("AccountHistory", TextUtils.join("\n", accountHistory)).commit();
	}

	/** Rank 1..28 for a score. */
	public static int rankForScore(int score) {
		return Math.max(1, Math.min(28, score / 100 + 1));
	}

	/** Before a socket login: drops the old connection, logs in with the HTTP login's user id and key. */
	public static void resetConnection() {
		connection.disconnect();
		account = String.valueOf(userId);
		loginParams = loginKey;
	}

	public static void resetLogin() {
		account = "";
		loginParams = "";
	}

	/** Connects to the chosen game server (host may list several, comma separated) and sends the login (1001). */
	public static boolean login(String name, String pw, String params) {
		if (!connection.connect(serverHost.split(",")[0].trim(), serverPort, signedFrames))
			return false;
		sendMessage(1001, name + "\u0001" + pw + "\u0001" + params);
		return true;
	}

	/**
	 * Messages below 2001: 1001 login reply (0 = success, else an error code; while a game
	 * reconnects it also ends the retry), 1003 an online user (uid, account, nickname), 0 connection
	 * lost.
	 */
	public static void handleMessage(int opcode, String[] fields) {
		if (opcode == 1001 && retrying && connectionListener != null) {
			if ("0".equals(fields[1]))
				connectionListener.onReconnected();
			else
				connectionListener.onReconnectFailed();
		}
		if (opcode == 1003) {
			String[] u = fields[1].split("\u0001", -1);
			GameRecord r = new GameRecord();
			r.uid = Long.parseLong(u[0]);
			r.account = u[1];
			r.nickname = u[2];
			synchronized (records) {
				records.put(r.uid, r);
			}
		} else if (opcode == 1001 && loginListener != null) {
			int code = Integer.parseInt(fields[1]);
			if (code == 0)
				loginListener.onEnterLobby();
			else
				loginListener.onLoginError(code);
		} else if (opcode == 0 && connectionListener != null) {
			connectionListener.onConnectionLost();
		}
	}

	/** Moves what the socket received to the message pump, in order (several threads pump). */
	public static void pumpNetwork() {
		String msg;
		synchronized (inboundQueue) {
			while ((msg = connection.pollMessage()) != null) {
				inboundQueue.addLast(msg);
				inboundQueue.notify();
			}
		}
	}

	public static void tick() {
		pumpNetwork();
	}

	public static void sendMessage(String msg) {
		if (connection.send(msg))
			lastActivityTime = System.currentTimeMillis();
	}

	public static void sendMessage(int opcode, String payload) {
		sendMessage(SocketClient.encodeBase95(opcode) + "\u001f" + payload);
	}

	/** SocketClient.send flushes each frame itself. */
	public static void flushOutput() {
	}

	public static String gameData() {
		return "";
	}

	// Online players by uid
	public static GameRecord findRecord(long uid) {
		synchronized (records) {
			return records.get(uid);
		}
	}

	public static boolean isMarked(long uid) {
		synchronized (records) {
			return records.containsKey(uid);
		}
	}

	/** In a single game the local player is added under the id seed. */
	public static boolean isLocalPlayer(long id) {
		return id == seed;
	}

	public static long currentStamp() {
		return System.currentTimeMillis();
	}

	/** Verifies a Google purchase with the server; the order is kept until finishOrder. */
	public static boolean processCheckout(Context ctx, CheckoutRequest req, boolean wait, boolean b2) {
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("Order_" + req.info.orderId(), req.json).commit();
		Flag flag = new Flag();
		Thread t = new Thread(new CheckoutRequestTask(req, new CoinHandler(), ctx, flag), "checkout");
		t.start();
		if (wait) {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
		}
		return flag.enabled;
	}

	public static void finishOrder(Context ctx, String orderId) {
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove("Order_" + orderId).commit();
	}

	public static String getUrlParam(String url, String name) {
		return Uri.parse(url).getQueryParameter(name);
	}

	public static String createBoundary() {
		return "----NexApp" + Long.toHexString(System.currentTimeMillis());
	}

	/** Marquee texts from the config, flipping over the screen. */
	public static View createOverlayView(Activity a) {
		ViewFlipper f = new ViewFlipper(a);
		for (String s : marquees) {
			TextView t = new TextView(a);
			t.setText(Html.fromHtml(s));
			t.setTextColor(Color.WHITE);
			f.addView(t);
		}
		f.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.TOP));
		if (marqueeInterval > 0)
			f.setFlipInterval(marqueeInterval * 1000);
		if (f.getChildCount() > 1)
			f.startFlipping();
		return f;
	}

	/**
	 * A banner at the bottom from the configured provider (1 AdMob, 2 InMobi, 0 one of adProviders);
	 * null when there is none. It stays hidden until an ad arrives.
	 */
	public static View createBannerView(Activity a, boolean smallScreen, View overlay) {
		int p = adProvider;
		if (p == 0 && adProviders.size() > 0)
			p = adProviders.get(random.nextInt(adProviders.size()));
		View v;
		if (p == 1) {
			AdView ad = new AdView(a, com.google.ads.g.d, "YOUR_ADMOB_PUBLISHER_ID");
			ad.setAdListener(new AdVisibilityListener());
			ad.a(new com.google.ads.d_2());
			v = ad;
		} else if (p == 2) {
			IMAdView ad = new IMAdView(a, 12, "YOUR_INMOBI_APP_ID");
			ad.setIMAdListener(new AdRequestListener());
			ad.loadNewAd(new IMAdRequest());
			v = ad;
		} else {
			return null;
		}
		v.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
		v.setVisibility(View.GONE);
		return v;
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logException(Exception e) {
		e.printStackTrace();
	}
}
