/*
 * Sends the purchase receipt, with device and user details, as a form POST to NexApp.checkoutUrl,
 * then parses the XML reply into the shared CoinHandler. Depending on the reply's result code, it
 * finishes the order through NexApp.finishOrder. On success it also stores the new coin total and
 * enables the given Flag. Every failure is only printed, so the order stays unfinished and the
 * flag is left untouched.
 */
package com.fenraria.nex;

import android.content.Context;
import android.util.Xml;

import app.evtenia.GameState;
import app.image.StringUtils;

import com.fenraria.nex.api.CoinHandler;

import data.Flag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/** 구매영수증 인터넷으로 검증하는 태스크. */
class CheckoutRequestTask implements Runnable {
	private final CheckoutRequest request;
	private final CoinHandler coinHandler;
	private final Context context;
	/**
	 * Enabled only when the result code is 100 or 6.
	 */
	private final Flag flag;

	CheckoutRequestTask(CheckoutRequest r, CoinHandler coinHandler, Context context, Flag flag) {
		request = r;
		this.coinHandler = coinHandler;
		this.context = context;
		this.flag = flag;
	}

	@Override
	public void run() {
		HttpPost httpPost = new HttpPost(NexApp.checkoutUrl);

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("gm", "8"));
		nameValuePairs.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		nameValuePairs.add(new BasicNameValuePair("ver", NexApp.versionName));
		nameValuePairs.add(new BasicNameValuePair("edt", NexApp.edition));

		nameValuePairs.add(new BasicNameValuePair("vc", NexApp.versionCode));

		nameValuePairs.add(new BasicNameValuePair("ad", NexApp.advertisingId));
		nameValuePairs.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));

		// Each hash appends the literal suffix before MD5. For example, deviceKey abc and userId
		// 42 hash the string abc42_avector.
		nameValuePairs.add(new BasicNameValuePair("key", StringUtils.md5(String.format(Locale.US, "%s%d_avector", NexApp.deviceKey, NexApp.userId))));
		// Hashes the player's account together with this order id in the same way.
		nameValuePairs.add(new BasicNameValuePair("check", StringUtils.md5(String.format(Locale.US, "%s%s_avector", GameState.player.getAccount(), request.info.orderId()))));

		nameValuePairs.add(new BasicNameValuePair("json", request.json));
		nameValuePairs.add(new BasicNameValuePair("sign", request.sign));
		nameValuePairs.add(new BasicNameValuePair("od", request.info.orderId()));
		nameValuePairs.add(new BasicNameValuePair("pn", request.info.packageName()));
		nameValuePairs.add(new BasicNameValuePair("pi", request.info.getSku()));
		nameValuePairs.add(new BasicNameValuePair("pt", String.format(Locale.US, "%d", request.info.purchaseTime())));
		nameValuePairs.add(new BasicNameValuePair("ps", String.format(Locale.US, "%d", request.info.purchaseState())));

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

			DefaultHttpClient client = new DefaultHttpClient();
			// The read, connect and connection-manager timeouts are each 5000 ms, so a stalled
			// request fails with an IOException instead of hanging.
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter("http.connection-manager.timeout", 5000);

			HttpResponse httpResponse = client.execute(httpPost);

			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if(statusCode == HttpStatus.SC_OK) {
				String body = EntityUtils.toString(httpResponse.getEntity());
				if(NexApp.debug) {
					NexApp.log("ITW", body);
				}

				// Drops anything before the first <checkout tag. If the tag is missing, indexOf
				// returns -1 and substring throws, and the last catch takes it.
				body = body.substring(body.indexOf("<checkout"));

				Xml.parse(body, coinHandler);
				// A missing or non-numeric resultCode throws NumberFormatException, which is also
				// caught below.
				switch(Integer.parseInt(coinHandler.resultCode)) {
				// Finishes the order, then copies coinHandler.currentCoins into NexApp.coins
				// before enabling the flag.
				case 100: case 6:
					NexApp.finishOrder(context, request.info.orderId());
					NexApp.coins = coinHandler.currentCoins;
					flag.enabled = true;
					break;
				// Codes 2, 3 and 101 finish the order without crediting coins; any other code
				// leaves the order open.
				case 2: case 3: case 101:
					NexApp.finishOrder(context, request.info.orderId());
					break;
				default:
					break;
				}
			} else {
				// Turns a non-200 status into an exception so it takes the same print-only path as
				// network errors.
				throw new Exception(String.format(Locale.US, "Status Code: %d", statusCode));
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
