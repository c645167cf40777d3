/*
 * Lets the player pick and upload an avatar icon. RoleSelectView's controls call pickIcon, which
 * records the choice in iconType and previews it on photoSprite; startUpload then starts
 * UploadTask. sendIconRequest posts the choice as a multipart form and parses the XML reply into
 * an IconHandler, which handleUploadResponse applies. For a user photo (type 100), the gallery
 * result arrives in onActivityResult, and setPhoto keeps it in avatarView.downloadedIcon, from
 * which sendIconRequest later compresses it. iconType 0 means no pending change, and finishUpload
 * returns it to 0. Navigation uses the same canNavigate latch and playMusicOnResume flag as the
 * account form.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.IconHandler;
import app.image.StringUtils;
import app.evtenia.GameState;
import other.StringTableG;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class AvatarActivity extends Activity {
	@SuppressWarnings("unused")
	private final int indexZero = 0, indexOne = 1, indexTwo = 2, indexThree = 3, indexFour = 4,
			indexFive = 5, indexSix = 6, indexSeven = 7, indexEight = 8, pickPhotoRequest = 1;
	/**
	 * startUpload does nothing while this is non-null; it is not assigned in this class.
	 */
	ProgressDialog progressDialog = null;
	private FrameLayout rootLayout = null;
	private View bannerView = null, overlayView = null;
	private RoleSelectView avatarView = null;
	Handler handler = null;
	boolean playMusicOnResume = true;
	private boolean canNavigate = true;

	/**
	 * Pending choice: 0 none, 100 a picked photo, 101 avatarView.iconBitmap, 2 the grid bitmap,
	 * and any other value the frame bitmap.
	 */
	int iconType = 0;
	/**
	 * Uploads only when a choice is pending and either it is a photo or its type differs from the
	 * player's current one. For example, current type 2 with iconType 2 sends nothing, while
	 * iconType 100 always sends.
	 */
	final void startUpload() {
		NexApp.playClickSound();
		if (progressDialog==null && iconType!=0 && (iconType==100 || iconType != GameState.player.getIconType())) {
			new UploadTask(this, this).execute();
		}
	}
	/**
	 * For 100, iconType is not set here; it changes only in setPhoto once the picker returns a
	 * bitmap, so cancelling leaves the previous choice.
	 */
	void pickIcon(int type) {
		switch (type) {
		case 100: {// (User picks photo)
			// The extras request a 1:1 crop scaled to 100x100 and returned inline as the "data"
			// extra, which onActivityResult reads.
			Intent serviceIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			serviceIntent.putExtra("crop", "true");
			serviceIntent.putExtra("outputX", 100);
			serviceIntent.putExtra("outputY", 100);
			serviceIntent.putExtra("aspectX", 1);
			serviceIntent.putExtra("aspectY", 1);
			serviceIntent.putExtra("scale", true);
			serviceIntent.putExtra("noFaceDetection", true);
			serviceIntent.putExtra("return-data", true);
			startActivityForResult(serviceIntent, pickPhotoRequest);
			break;
		}
		case 101: {
			this.iconType = type;
			avatarView.photoSprite.setBitmap(avatarView.iconBitmap);
			break;
		}
		case 2: {// (Grid style)
			this.iconType = type;
			avatarView.photoSprite.setBitmap(GameState.gridBitmap);
			break;
		}
		default: {// (Frame)
			this.iconType = type;
			avatarView.photoSprite.setBitmap(GameState.frameBitmap);
			break;
		}
		}
		avatarView.invalidate();
	}
	/**
	 * A null photo (picker failure or decode error) is ignored. The previous icon is recycled
	 * before being replaced.
	 */
	private void setPhoto(Bitmap photo) {
		if (photo!=null) {
			avatarView.recycleIcon();
			avatarView.downloadedIcon = photo;
			iconType = 100;
			avatarView.photoSprite.setBitmap(avatarView.downloadedIcon);
			avatarView.invalidate();
		}
	}
	void handleUploadResponse(IconHandler result) {
		final int resultCode = Integer.parseInt(result.resultCode);
		switch (resultCode) {
		case 100:// (Success)
			// The switch below uses the player's icon type as it stands after setIcon.
			GameState.player.setIcon(result.iconId);
			if (result.iconUrl.length()!=0) {
				NexApp.iconUrl = result.iconUrl;
			}
			switch ((int)GameState.player.getIconType()) {
			case 1: { // Framed
				NexApp.userIcon = GameState.frameBitmap;
				break;
			}
			case 2: { // Grid
				NexApp.userIcon = GameState.gridBitmap;
				break;
			}
			case 100: // Uploaded
			case 101: {
				// An empty iconUrl leaves userIcon unchanged for types 100 and 101, and the board
				// bitmap fills in only if it is null.
				if (NexApp.iconUrl.length()!=0) {
					// The download runs on its own thread, which shows the icon on the UI thread once
					// it has come; the fallback below stands until then. The thread is named only in
					// debug mode.
					NexApp.userIcon = null;
					Thread thread = new Thread(new AvatarIconDownloadRunnable(this), NexApp.debug? "IconDownloader" : "");
					// A daemon thread does not keep the process alive if the download hangs.
					thread.setDaemon(true);
					thread.start();
				}
				break;
			}
			default: { // Default
				break;
			}
			}
			// Fallback when no icon is resolved, for example when iconUrl is empty or while the
			// download runs.
			if (NexApp.userIcon==null) {
				NexApp.userIcon = GameState.boardBitmap;
			}
			// The pending choice is cleared only on success; on an error it stays, so the player
			// can retry.
			finishUpload();
			NexApp.showMessage(this, result.message.length()>0? result.message : getString(R.string.txt_account_updated));
			break;
		case 0:// (Network error)
			NexApp.showMessage(this, getString(R.string.txt_error_network));
			break;
		default:
			// Negative codes leave for Xa_w. Other codes show the server's message, or
			// txt_error_other filled with the code.
			if (resultCode<0) {
				if (canNavigate) {
					canNavigate = false;
					playMusicOnResume = false;
					startActivity(new Intent(this, Xa_w.class));
					overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
					finish();
				}
			} else {
				NexApp.showMessage(this, result.message.length()>0? result.message : String.format(Locale.US, getString(R.string.txt_error_other), resultCode));
			}
			break;
		}
	}
	/**
	 * Recycles the picked photo, resets the pending type and shows the now-current
	 * NexApp.userIcon.
	 */
	final void finishUpload() {
		avatarView.recycleIcon();
		iconType = 0;
		showCurrentIcon();
	}
	final void showOptionsMenu() {
		openOptionsMenu();
	}
	final void confirmExit() {
		// A picked but unsent photo asks for confirmation first; the two listeners decide what
		// happens next. Any other state returns straight to the account form.
		if (iconType==100) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alert_dlg_exittitle);
			builder.setMessage(R.string.alert_dlg_exitphotomsg);
			builder.setIcon(R.drawable.icon_happy);
			builder.setPositiveButton(R.string.alert_dlg_ok, new RetryDialogClickListener(this));
			builder.setNegativeButton(R.string.alert_dlg_cancel, new KeepPhotoListener(this));
			try {
				builder.show();
			} catch (Exception e) {
			}
		} else if (canNavigate) {
			canNavigate = false;
			playMusicOnResume = false;
			startActivity(new Intent(this, AccountFormActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	/**
	 * Falls back to the board bitmap, matching handleUploadResponse's fallback.
	 */
	void showCurrentIcon() {
		if (NexApp.userIcon!=null) {
			avatarView.photoSprite.setBitmap(NexApp.userIcon);
		} else {
			avatarView.photoSprite.setBitmap(GameState.boardBitmap);
		}
		avatarView.invalidate();
	}
	/**
	 * Builds the whole multipart body in memory first, so its length is known for Content-Length
	 * and the same bytes can be resent to the second server. If no attempt succeeds, the
	 * IconHandler is returned as constructed.
	 */
	final IconHandler sendIconRequest() {
		final IconHandler resultHandler = new IconHandler();
		DataOutputStream outputStream = null;
		BufferedReader inputStream = null;
		ByteArrayOutputStream content = null;
		try {
			// Build multipart request body
			String boundaryToken = NexApp.createBoundary();
			content = new ByteArrayOutputStream();
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "os", String.valueOf(2)).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "gm", "8").getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "dv", NexApp.deviceKey).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "ver", NexApp.versionName).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "vc", NexApp.versionCode).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "edt", NexApp.edition).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "lgk", NexApp.loginKey).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "ud", String.valueOf(NexApp.userId)).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "ltype", String.valueOf(NexApp.loginType)).getBytes("UTF-8"));
			// key is the MD5 digest of deviceKey followed by the string returned by
			// StringTableG.decrypt.
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "key", StringUtils.md5(String.format(Locale.US, "%s%s", NexApp.deviceKey,
					new StringTableG().decrypt(NexApp.encodedSecret, NexApp.secretKey)))).getBytes("UTF-8"));
			content.write(String.format(Locale.US, "--%s\r\nContent-Disposition: form-data; name=\"%s\"\r\n\r\n%s\r\n",
					boundaryToken, "icn", String.valueOf(iconType)).getBytes("UTF-8"));
			// The photo is PNG-encoded (PNG ignores the quality argument). If compress returns
			// false, the img part is omitted and only the icn field tells the server the type.
			if (iconType==100) { // Attach binary photo data
				final ByteArrayOutputStream memStream = new ByteArrayOutputStream();
				if (avatarView.downloadedIcon.compress(Bitmap.CompressFormat.PNG, 100, memStream)) {
					// The file name has the form nex_<userId>_<yyyyMMddHHmmss>_<epoch millis>.
					String localName = String.format(Locale.US, "nex_%d_%s_%d", NexApp.userId,
							new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()),
							System.currentTimeMillis());
					content.write(String.format(Locale.US, "--%s\r\n"
							+ "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n"
							+ "Content-Type: binary/octet-stream\r\n\r\n", boundaryToken, "img", localName).getBytes("UTF-8"));
					content.write(memStream.toByteArray());
					content.write("\r\n".getBytes("UTF-8"));
				}
				memStream.close();
			}
			// The closing delimiter "--token--" ends the body.
			content.write(String.format(Locale.US, "--%s--", boundaryToken).getBytes("UTF-8"));
			content.flush();
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// the full body.
			content.close();

			byte[] postArr = content.toByteArray();
			// Try each server in turn until one answers
			for (int i=0; i<2; i++) {
				try {
					String serverUrl = NexApp.avatarUrls[i];
					URL url = new URL(serverUrl);
					HttpURLConnection httpConnection = (HttpURLConnection)url.openConnection();
					// Only the read timeout is set, at 5000 ms; connecting uses the platform
					// default.
					httpConnection.setReadTimeout(5000);
					httpConnection.setDoInput(true);
					httpConnection.setDoOutput(true);
					httpConnection.setUseCaches(false);
					httpConnection.setRequestProperty("User-Agent", "AndroidNexEvteNia");
					httpConnection.setRequestMethod("POST");
					httpConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
					httpConnection.setRequestProperty("Charset", "UTF-8");
					httpConnection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundaryToken);
					httpConnection.setRequestProperty("Content-Length", String.valueOf(postArr.length));
					httpConnection.setRequestProperty("Connection", "close");
					outputStream = new DataOutputStream(httpConnection.getOutputStream());
					outputStream.write(postArr);
					outputStream.flush();
					outputStream.close();
					// Nulling the field keeps the final cleanup from closing an already closed
					// stream.
					outputStream = null;
					try {
						// A non-200 status is thrown so that the catch below moves on to the next
						// server.
						if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
							throw new Exception(String.format(Locale.US, "Status Code: %d", httpConnection.getResponseCode()));
						}
						// The body is wrapped in GZIPInputStream only when the server reports gzip
						// encoding.
						inputStream = (!"gzip".equalsIgnoreCase(httpConnection.getContentEncoding())) ? 
								new BufferedReader(new InputStreamReader(httpConnection.getInputStream(), "UTF-8")) : 
									new BufferedReader(new InputStreamReader(new GZIPInputStream(httpConnection.getInputStream()), "UTF-8"));
						// Read response
						String streamLine;
						StringBuilder contentBuffer = new StringBuilder(128);
						// readLine drops line breaks, so the lines are joined with no separators;
						// XML parsing does not depend on them.
						while ((streamLine = inputStream.readLine()) != null) {
							contentBuffer.append(streamLine);
						}
						inputStream.close();
						inputStream = null;
						httpConnection.disconnect();
						// Parse XML result
						String xml = contentBuffer.toString();
						if (NexApp.debug) {
							NexApp.log("ITW", xml);
						}
						// Parsing starts at the first "<result", skipping anything before it. If
						// that tag is missing, the handler stays unfilled, but the loop still
						// breaks, because the server did answer.
						int start_xml = xml.indexOf("<result");
						if (start_xml >= 0) {
							Xml.parse(xml.substring(start_xml), resultHandler);
						}
						break;
					} catch (Exception e) {
						e.printStackTrace();
						httpConnection.disconnect();
						continue;
					}
				} catch (Exception e) {
					// Errors while connecting or writing the body go on to the next server, as
					// errors in the reply do.
					e.printStackTrace();
					continue;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closes whatever an exception left open; a stream that was already closed is null here.
		try {
			if (content!=null) {
				content.close();
			}
			if (outputStream!=null) {
				outputStream.close();
			}
			if (inputStream!=null) {
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultHandler;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case pickPhotoRequest: {
			// The picker may return either an inline bitmap in the "data" extra or a content Uri,
			// which is decoded through the ContentResolver. A decode failure leaves photo null.
			if (resultCode == RESULT_OK && data!=null) {
				Bitmap photo = null;
				if (data.getData()==null) {
					photo = data.getParcelableExtra("data");
				} else {
					try {
						InputStream in = getContentResolver().openInputStream(data.getData());
						photo = BitmapFactory.decodeStream(in);
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				setPhoto(photo);
			}
			break;
		}
		default: {
			break;
		}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same startup guard as the account form: SplashLaunchTask runs instead, and avatarView stays
		// null.
		if (NexApp.instance==null) {
			new SplashLaunchTask(this, this).execute();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(1024, 1024);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);
			handler = new Handler();
			rootLayout = new FrameLayout(this);
			avatarView = new RoleSelectView(this, this);
			rootLayout.addView(avatarView);
			overlayView = NexApp.createOverlayView(this);
			rootLayout.addView(overlayView);
			bannerView = NexApp.createBannerView(this, false, overlayView);
			if (bannerView!=null) {
				rootLayout.addView(bannerView);
			}
			setContentView(rootLayout);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_common, menu);
		if (!NexApp.musicEnabled) {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		} else {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		// avatarView is null when onCreate took the splash path.
		if (avatarView!=null) {
			avatarView.release();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyConsumed = false;
		switch (keyCode) {
		// Back goes through confirmExit, so a pending photo is not dropped without asking.
		case KeyEvent.KEYCODE_BACK: {
			confirmExit();
			keyConsumed = true;
			break;
		}
		default: {
			keyConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		}
		return keyConsumed;
	}
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean menuConsumed = false;
		switch (item.getItemId()) {
		case R.id.menu_music: {
			NexApp.toggleMusic(this, item);
			break;
		}
		case R.id.menu_homepage: {
			NexApp.openHomepage(this);
			break;
		}
		case R.id.menu_payment: {
			NexApp.openPayment(this);
			break;
		}
		case R.id.menu_service: {
			NexApp.openService(this, 0);
			break;
		}
		case R.id.menu_more: {
			NexApp.openMore(this);
			break;
		}
		case R.id.menu_exit: {
			NexApp.confirmExit(this, this, null);
			break;
		}
		default: {
			menuConsumed = super.onOptionsItemSelected(item);
			break;
		}
		}
		return menuConsumed;
	}
	@Override
	protected void onPause() {
		// Skipped once navigation has cleared playMusicOnResume, so the music keeps playing into
		// the next screen.
		if (playMusicOnResume && NexApp.bgmPlayer!=null) {
			NexApp.bgmPlayer.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		if (playMusicOnResume && NexApp.bgmPlayer!=null) {
			NexApp.bgmPlayer.start();
		}
		super.onResume();
	}
}
