/*
 * Sends form-encoded POST requests to the app's server endpoints and turns each XML reply into a
 * result object. Every method builds its parameters from static fields on NexApp. It then appends
 * a "key" that is the MD5 of one identifying value joined with a string decrypted from
 * NexApp.signatureData and NexApp.signatureSeed. The request is posted with five-second timeouts,
 * and everything from the first "<result" onward is fed to a handler through Xml.parse. Most
 * methods try two URLs in order and stop at the first that answers with status 200. Failures are
 * printed rather than thrown, so callers read the outcome from the returned handler, or from the
 * boolean of verifyAccount. Every call blocks its thread until the server answers or the timeouts
 * run out.
 */
package com.fenraria.nex.api;

import android.util.Xml;

import app.image.StringUtils;

import com.fenraria.nex.NexApp;

import other.StringTableF;
import other.StringTableG;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds no state of its own; every request reads NexApp's static fields at call time, so changes
 * to them, such as a new loginKey, affect the next call.
 */
public class ServerApi {
	
	/**
	 * Returns a ConfigHandler whether or not any server answered; after two failed attempts its
	 * fields hold whatever the last failure set, or their initial values if neither attempt got a
	 * response.
	 */
	public static ResultHandler requestConfig() {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("os", String.valueOf(2)));
		params.add(new BasicNameValuePair("gm", "8"));
		params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		params.add(new BasicNameValuePair("ver", NexApp.versionName));
		params.add(new BasicNameValuePair("vc", NexApp.versionCode));
		params.add(new BasicNameValuePair("edt", NexApp.edition));
		params.add(new BasicNameValuePair("w", String.valueOf(NexApp.screenWidth)));
		params.add(new BasicNameValuePair("h", String.valueOf(NexApp.screenHeight)));
		params.add(new BasicNameValuePair("d", String.valueOf(NexApp.density)));
		params.add(new BasicNameValuePair("ad", NexApp.advertisingId));
		// request signature
		StringTableG key = new StringTableG();
		// Order matters for the server-side check: with a device key "abc" the hashed text is
		// "abc" immediately followed by the decrypted string, and swapping the parts gives a
		// different MD5.
		String formatter = String.format(Locale.US, "%s%s", NexApp.deviceKey, key.decrypt(NexApp.signatureData, NexApp.signatureSeed));
		params.add(new BasicNameValuePair("key",  StringUtils.md5(formatter)));
		
		ResultHandler handler = new ConfigHandler();
		// try the primary server, then the backup
		for (int index = 0; index < 2; index++) {
			try {
				// A fresh client is built per attempt, so no connection or setting carries over
				// from a failed first attempt to the second.
				HttpPost post = new HttpPost(NexApp.configUrls[index]);
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				
				DefaultHttpClient client = new DefaultHttpClient();
				// All three limits are in milliseconds: the read timeout and the connect timeout
				// each allow 5 seconds, and the connection-manager timeout bounds the wait for a
				// pooled connection.
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				client.getParams().setParameter("http.connection-manager.timeout", 5000);
				
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();
				// A non-200 reply records resultCode "2147483647" and a message such as "Status
				// Code: 503". The client is then shut down and the method throws into its own
				// catch, so the loop goes on to the backup URL. If the backup succeeds, parsing
				// may overwrite these fields.
				if (code != 200) {
					handler.resultCode = String.valueOf(Integer.MAX_VALUE);
					handler.message = String.format(Locale.US, "Status Code: %d", code);
					client.getConnectionManager().shutdown();
					throw new Exception(handler.message);
				}
				
				// The shared config list is emptied as soon as a 200 arrives, before the body is
				// read. If the body has no "<result", the list stays empty even though the loop
				// ends.
				NexApp.configList.clear();
				
				// Without a charset argument, HttpClient decodes with the charset declared by the
				// response, falling back to ISO-8859-1.
				String result = EntityUtils.toString(response.getEntity());
				// Shutdown comes only after the body is fully read, because the entity stream
				// belongs to the connection being released.
				client.getConnectionManager().shutdown();
				if (NexApp.debug) NexApp.log("ITW", result);
				// skip anything before the XML result element
				int idx = result.indexOf("<result");
				if (idx >= 0) {
					String xmlData = result.substring(idx);
					// Malformed XML makes Xml.parse throw a SAXException, which the generic catch
					// absorbs, so a bad body after a 200 also leads to the second URL. Fields the
					// handler set before the error remain set.
					Xml.parse(xmlData, handler);
				}
				break;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return handler;
	}
	
	/**
	 * Has one endpoint and no retry, so any failure returns the PurchaseHandler as it stood at
	 * that point. The signature uses loginKey instead of deviceKey, so it depends on a login
	 * having stored that key.
	 */
	public static ResultHandler requestCountConfig(int coinAmount) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("os", String.valueOf(2)));
		params.add(new BasicNameValuePair("gm", "8"));
		params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		params.add(new BasicNameValuePair("ver", NexApp.versionName));
		params.add(new BasicNameValuePair("vc", NexApp.versionCode));
		params.add(new BasicNameValuePair("edt", NexApp.edition));
		params.add(new BasicNameValuePair("lgk", NexApp.loginKey));
		params.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
		// The coin count is sent as its decimal text, for example 250 becomes "250", with no range
		// check here.
		params.add(new BasicNameValuePair("cn", String.valueOf(coinAmount)));
		StringTableG key = new StringTableG();
		String formatter = String.format(Locale.US, "%s%s", NexApp.loginKey, key.decrypt(NexApp.signatureData, NexApp.signatureSeed));
		params.add(new BasicNameValuePair("key",  StringUtils.md5(formatter)));
		
		ResultHandler handler = new PurchaseHandler();
		try {
			// A null or unreachable countConfigUrl ends in the catch blocks below, and the handler
			// is returned without parsed data.
			HttpPost post = new HttpPost(NexApp.countConfigUrl);
			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			
			DefaultHttpClient client = new DefaultHttpClient();
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
			client.getParams().setParameter("http.connection-manager.timeout", 5000);
			
			HttpResponse response = client.execute(post);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				handler.resultCode = String.valueOf(Integer.MAX_VALUE);
				handler.message = String.format(Locale.US, "Status Code: %d", code);
				client.getConnectionManager().shutdown();
				throw new Exception(handler.message);
			}
			
			String result = EntityUtils.toString(response.getEntity());
			client.getConnectionManager().shutdown();
			if (NexApp.debug) NexApp.log("ITW", result);
			
			int idx = result.indexOf("<result");
			if (idx >= 0) {
				String xmlData = result.substring(idx);
				Xml.parse(xmlData, handler);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return handler;
	}

    /**
     * Unlike the other requests, the key here is signed with StringTableF and covers three parts:
     * the account, the decrypted string and the password, in that order. Changing either
     * credential therefore changes the signature.
     */
    public static ResultHandler login(String account, String pwd) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("os", String.valueOf(2)));
        params.add(new BasicNameValuePair("ltype", String.valueOf(NexApp.loginType)));
        params.add(new BasicNameValuePair("acc", account));
        params.add(new BasicNameValuePair("pwd", pwd));
        params.add(new BasicNameValuePair("gm", "8"));
        // Locale.US keeps the decimal point a dot on devices whose locale uses commas; %f always
        // gives six decimals, so a latitude of 37.5 is sent as "37.500000".
        params.add(new BasicNameValuePair("lat", String.format(Locale.US, "%f", NexApp.latitude)));
        params.add(new BasicNameValuePair("lgt", String.format(Locale.US, "%f", NexApp.longitude)));
        params.add(new BasicNameValuePair("lct", NexApp.locationName));
        params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
        params.add(new BasicNameValuePair("ver", NexApp.versionName));
        params.add(new BasicNameValuePair("vc", NexApp.versionCode));
        params.add(new BasicNameValuePair("mc", NexApp.macAddress));
        params.add(new BasicNameValuePair("ad", NexApp.advertisingId));
        params.add(new BasicNameValuePair("edt", NexApp.edition));
        params.add(new BasicNameValuePair("mch", NexApp.machineName));
        // connectionType is formatted with %d, which gives the same decimal digits as
        // String.valueOf for an int.
        params.add(new BasicNameValuePair("net", String.format(Locale.US, "%d", NexApp.connectionType)));
        params.add(new BasicNameValuePair("sw", String.valueOf(NexApp.screenWidth)));
        params.add(new BasicNameValuePair("sh", String.valueOf(NexApp.screenHeight)));

        StringTableF key = new StringTableF();
        String formatter = String.format(Locale.US, "%s%s%s", account
                , key.decrypt(NexApp.signatureData, NexApp.signatureSeed), pwd);

        params.add(new BasicNameValuePair("key", StringUtils.md5(formatter)));

        ResultHandler handler = new UserInfoHandler();
        // Tries loginUrls[0] and then loginUrls[1]. On success it returns from inside the loop,
        // which has the same effect as the break used elsewhere.
        for (int index = 0; index < 2; index++) {
            try {
                HttpPost post = new HttpPost(NexApp.loginUrls[index]);
                post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

                DefaultHttpClient client = new DefaultHttpClient();
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
                client.getParams().setParameter("http.connection-manager.timeout", 5000);

                HttpResponse response = client.execute(post);
                int code = response.getStatusLine().getStatusCode();
                if (code != 200) {
                    handler.resultCode = String.valueOf(Integer.MAX_VALUE);
                    handler.message = String.format(Locale.US, "Status Code: %d", code);
                    client.getConnectionManager().shutdown();
                    throw new Exception(handler.message);
                }

                String result = EntityUtils.toString(response.getEntity());
                client.getConnectionManager().shutdown();
                if (NexApp.debug) NexApp.log("ITW", result);

                // As in the other methods, a 200 reply without "<result" still counts as success,
                // and the UserInfoHandler comes back unparsed.
                int idx = result.indexOf("<result");
                if (idx >= 0) {
                    String xmlData = result.substring(idx);
                    Xml.parse(xmlData, handler);
                }
                return handler;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return handler;
    }
	
	/**
	 * Returns true as soon as either verifyUrls entry answers with status 200; the body is only
	 * logged and never parsed, so the content of the reply does not affect the result. Both URLs
	 * failing gives false.
	 */
	public static boolean verifyAccount(String userId, int filterType, int nationalNo) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("os", String.valueOf(2)));
		params.add(new BasicNameValuePair("gm", "8"));
		params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		params.add(new BasicNameValuePair("ver", NexApp.versionName));
		params.add(new BasicNameValuePair("edt", NexApp.edition));
		params.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
		params.add(new BasicNameValuePair("lgk", NexApp.loginKey));
		params.add(new BasicNameValuePair("vc", NexApp.versionCode));
		params.add(new BasicNameValuePair("ad", NexApp.advertisingId));
		// The userId argument travels as "acc", while "ud" carries NexApp.userId; filterType and
		// nationalNo are sent as "prv" and "cn".
		params.add(new BasicNameValuePair("acc", userId));
		params.add(new BasicNameValuePair("prv", String.valueOf(filterType)));
		params.add(new BasicNameValuePair("cn", String.valueOf(nationalNo)));
		StringTableG key = new StringTableG();
		String formatter = String.format(Locale.US, "%s%s", NexApp.loginKey, key.decrypt(NexApp.signatureData, NexApp.signatureSeed));
		
		params.add(new BasicNameValuePair("key",  StringUtils.md5(formatter)));
		
		for (int index = 0; index < 2; index++) {
			try {
				HttpPost post = new HttpPost(NexApp.verifyUrls[index]);
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				
				DefaultHttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				client.getParams().setParameter("http.connection-manager.timeout", 5000);
				
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();
				// No handler exists here, so the status text reaches only the printed stack trace
				// before the second URL is tried.
				if (code != 200) {
					throw new Exception(String.format(Locale.US, "Status Code: %d", code));
				}
				
				String result = EntityUtils.toString(response.getEntity());
				if (NexApp.debug) NexApp.log("ITW", result);
				return true;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	/**
	 * Sends no login key or user id, and signs with deviceKey, so it can run before any login has
	 * stored those values.
	 */
	public static ResultHandler register() {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("os", String.valueOf(2)));
		params.add(new BasicNameValuePair("gm", "8"));
		params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		params.add(new BasicNameValuePair("mc", NexApp.macAddress));
		params.add(new BasicNameValuePair("ad", NexApp.advertisingId));
		params.add(new BasicNameValuePair("ver", NexApp.versionName));
		params.add(new BasicNameValuePair("vc", NexApp.versionCode));
		params.add(new BasicNameValuePair("edt", NexApp.edition));
		StringTableG key = new StringTableG();
		String formatter = String.format(Locale.US, "%s%s", NexApp.deviceKey, key.decrypt(NexApp.signatureData, NexApp.signatureSeed));
		params.add(new BasicNameValuePair("key",  StringUtils.md5(formatter)));
		
		// The reply is parsed into a LoginHandler, which callers read for the outcome of
		// registration.
		ResultHandler handler = new LoginHandler();
		for (int index = 0; index < 2; index++) {
			try {
				HttpPost post = new HttpPost(NexApp.registerUrls[index]);
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				
				DefaultHttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				client.getParams().setParameter("http.connection-manager.timeout", 5000);
				
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();
				if (code != 200) {
					handler.resultCode = String.valueOf(Integer.MAX_VALUE);
					handler.message = String.format(Locale.US, "Status Code: %d", code);
					client.getConnectionManager().shutdown();
					throw new Exception(handler.message);
				}
				
				String result = EntityUtils.toString(response.getEntity());
				client.getConnectionManager().shutdown();
				if (NexApp.debug) NexApp.log("ITW", result);
				
				int idx = result.indexOf("<result");
				if (idx >= 0) {
					String xmlData = result.substring(idx);
					Xml.parse(xmlData, handler);
				}
				break;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return handler;
	}
	
	/**
	 * Sends the current session fields (lgk, ud, ltype) together with the new account and
	 * password. The key, however, hashes only deviceKey with the decrypted string, so the new
	 * credentials are not part of the signature.
	 */
	public static ResultHandler changeCredentials(String account, String pwd) {
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		params.add(new BasicNameValuePair("os", String.valueOf(2)));
		params.add(new BasicNameValuePair("gm", "8"));
		params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		params.add(new BasicNameValuePair("ver", NexApp.versionName));
		params.add(new BasicNameValuePair("vc", NexApp.versionCode));
		params.add(new BasicNameValuePair("edt", NexApp.edition));
		params.add(new BasicNameValuePair("lgk", NexApp.loginKey));
		params.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
		params.add(new BasicNameValuePair("ltype", String.valueOf(NexApp.loginType)));
		params.add(new BasicNameValuePair("acc", account));
		params.add(new BasicNameValuePair("pwd", pwd));
		StringTableG key = new StringTableG();
		String formatter = String.format(Locale.US, "%s%s", NexApp.deviceKey, key.decrypt(NexApp.signatureData, NexApp.signatureSeed));
		params.add(new BasicNameValuePair("key",  StringUtils.md5(formatter)));
		
		// A plain ResultHandler is used, so only what that base class handles, such as resultCode
		// and message, is available to the caller.
		ResultHandler handler = new ResultHandler();
		for (int index = 0; index < 2; index++) {
			try {
				HttpPost post = new HttpPost(NexApp.credentialUrls[index]);
				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
				
				DefaultHttpClient client = new DefaultHttpClient();
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
				client.getParams().setParameter("http.connection-manager.timeout", 5000);
				
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();
				if (code != 200) {
					handler.resultCode = String.valueOf(Integer.MAX_VALUE);
					handler.message = String.format(Locale.US, "Status Code: %d", code);
					client.getConnectionManager().shutdown();
					throw new Exception(handler.message);
				}
				
				String result = EntityUtils.toString(response.getEntity());
				client.getConnectionManager().shutdown();
				if (NexApp.debug) NexApp.log("ITW", result);
				
				int idx = result.indexOf("<result");
				if (idx >= 0) {
					String xmlData = result.substring(idx);
					Xml.parse(xmlData, handler);
				}
				break;
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return handler;
	}

    /**
     * Signed with loginKey like requestCountConfig, but with two attempts, using serverListUrls in
     * order.
     */
    public static ResultHandler requestServerList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("os", String.valueOf(2)));
        params.add(new BasicNameValuePair("gm", "8"));
        params.add(new BasicNameValuePair("dv", NexApp.deviceKey));
        params.add(new BasicNameValuePair("ver", NexApp.versionName));
        params.add(new BasicNameValuePair("vc", NexApp.versionCode));
        params.add(new BasicNameValuePair("edt", NexApp.edition));
        params.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
        params.add(new BasicNameValuePair("lgk", NexApp.loginKey));

        StringTableG key = new StringTableG();
        String formatter = String.format(Locale.US, "%s%s", NexApp.loginKey, key.decrypt(NexApp.signatureData, NexApp.signatureSeed));
        params.add(new BasicNameValuePair("key",  StringUtils.md5(formatter)));

        // When both attempts fail, the ServerListHandler is returned with only the status fields,
        // if any, from the last non-200 reply.
        ResultHandler handler = new ServerListHandler();
        for (int index = 0; index < 2; index++) {
            try {
                HttpPost post = new HttpPost(NexApp.serverListUrls[index]);
                post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

                DefaultHttpClient client = new DefaultHttpClient();
                client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
                client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
                client.getParams().setParameter("http.connection-manager.timeout", 5000);

                HttpResponse response = client.execute(post);
                int code = response.getStatusLine().getStatusCode();
                if (code != 200) {
                    handler.resultCode = String.valueOf(Integer.MAX_VALUE);
                    handler.message = String.format(Locale.US, "Status Code: %d", code);
                    client.getConnectionManager().shutdown();
                    throw new Exception(handler.message);
                }

                String result = EntityUtils.toString(response.getEntity());
                client.getConnectionManager().shutdown();
                if (NexApp.debug) NexApp.log("ITW", result);

                int idx = result.indexOf("<result");
                if (idx >= 0) {
                    String xmlData = result.substring(idx);
                    Xml.parse(xmlData, handler);
                }
                // Stops after the first URL that returns 200, even if its body gave nothing to
                // parse.
                break;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Callers cannot tell an empty server list from a failed request without checking
        // resultCode and message.
        return handler;
    }
}
