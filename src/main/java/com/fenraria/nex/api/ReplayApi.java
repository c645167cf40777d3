/*
 * Posts a form of client, user and login fields, signed with an md5 key, to one of two server
 * URLs, and gives up on an attempt after five seconds at any stage. Each public method repeats the
 * same steps: build the pairs, compute the key from NexApp.loginKey and the decrypted API key,
 * then try index 0 and index 1 and stop at the first 200 reply. The two methods that return a
 * ResultHandler cut the body at the first "<result" and pass it to Xml.parse with a handler
 * subclass; the other two return the body or only log it. All of them read shared static NexApp
 * fields, so those must hold current values before any call. Every call blocks on network I/O for
 * up to the timeouts of two attempts, so it belongs off the UI thread.
 */
package com.fenraria.nex.api;

import android.util.Xml;

import com.fenraria.nex.NexApp;

import app.image.StringUtils;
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
import org.apache.http.util.EntityUtils;

/**
 * Static helpers that post the same form-encoded client fields to a server, trying index 0 and
 * then index 1 of a two-entry URL array. Every method swallows failures and only prints stack
 * traces.
 */
public class ReplayApi
{
    /**
     * Posts the common fields to apiUrls and parses the XML reply into a ReplayHistoryHandler. The
     * handler is returned even when both attempts fail. If neither attempt got a status line,
     * resultCode keeps its default "0".
     */
    public static ResultHandler requestHistory(boolean classic)
    {
        // The pairs are encoded in insertion order; "os" is always 2 and "gm" always "8" in every
        // method here.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("os", String.valueOf(2)));
		nameValuePairs.add(new BasicNameValuePair("gm", "8"));
		nameValuePairs.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		nameValuePairs.add(new BasicNameValuePair("ver", NexApp.versionName));
		nameValuePairs.add(new BasicNameValuePair("vc", NexApp.versionCode));
		nameValuePairs.add(new BasicNameValuePair("edt", NexApp.edition));
        nameValuePairs.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
        nameValuePairs.add(new BasicNameValuePair("lgk", NexApp.loginKey));
        // cls carries the classic flag as the text "1" or "0".
        nameValuePairs.add(new BasicNameValuePair("cls", (classic ? "1" : "0")));
        
        // The key is the md5 of loginKey followed by the decrypted API key. It covers no other
        // field, so adding parameters does not change it.
        String md5Key = String.format(Locale.US, "%s%s", NexApp.loginKey, new StringTableG().decrypt(NexApp.apiKeyData, NexApp.apiKeyMask));
        
        // The hex digest from StringUtils.md5 is computed once, so both attempts send the same key
        // with the same pair list.
        nameValuePairs.add(new BasicNameValuePair("key", StringUtils.md5(md5Key)));
        
        // This handler appends each parsed replay to the shared GameState.pendingMoves instead of
        // keeping its own list.
        ResultHandler handler = new ReplayHistoryHandler();
        
        // Fall back to the second URL if the first request fails.
        for (int i = 0; i < 2; i++)
        {
	        // Every step inside this try, from building the request to parsing, counts as one
	        // attempt; any throw skips straight to the next index with the handler as it stands.
	        try
	        {
	        	// apiUrls must hold at least two entries. Otherwise the second pass throws
	        	// ArrayIndexOutOfBoundsException, which the generic catch below absorbs.
	        	HttpPost httppost = new HttpPost(NexApp.apiUrls[i]);
	            // The pair list is encoded again for each attempt, as UTF-8 so that non-ASCII
	            // values keep their meaning.
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	            
	            // Each attempt gets a fresh client, so nothing is shared between the two tries.
	            // All three timeouts are in milliseconds: read inactivity, connect, and waiting
	            // for a pooled connection.
	            DefaultHttpClient httpclient = new DefaultHttpClient();
	    		// The socket timeout limits each gap between reads, not the whole reply, so a slow
	    		// but steady server can keep one attempt going past 5 s.
	    		httpclient.getParams().setParameter("http.socket.timeout", 5000); 
	    		httpclient.getParams().setParameter( "http.connection.timeout", 5000);
	    		httpclient.getParams().setParameter( "http.connection-manager.timeout", 5000);
	            
	            // Connect and read timeouts surface here as IOException, which the catch below
	            // only prints before the loop moves to i = 1.
	            HttpResponse response = httpclient.execute(httppost);
	            
	            // Only the numeric status is used; the reason phrase is never read.
	            int resultCode = response.getStatusLine().getStatusCode();
	            
	            // Records Integer.MAX_VALUE and the status text, then throws to move on to the
	            // next URL. resultCode is replaced only if a later 200 body contains a result
	            // element.
	            if (resultCode != 200)
	            {
	            	String message = String.format(Locale.US, "Status Code: %d", resultCode);
	            	handler.resultCode = String.valueOf(Integer.MAX_VALUE);
	            	handler.message = message;
	            	// The shutdown comes before the throw because the throw skips the shutdown in
	            	// the else branch.
	            	httpclient.getConnectionManager().shutdown();
	            	// The last catch takes this Exception; on i = 0 the loop then tries
	            	// apiUrls[1], and on i = 1 the method returns the handler with the values set
	            	// just above.
	            	throw new Exception(message);
	            }
	            else
	            {
	            	// The body is decoded with the entity's declared charset, or ISO-8859-1 when
	            	// the response declares none.
	            	String body = EntityUtils.toString(response.getEntity());
	            	// Shut down only after EntityUtils.toString has read the whole body, since the
	            	// body stream belongs to this client's connection.
	            	httpclient.getConnectionManager().shutdown();
	            	
	            	// The body is logged before the trim below, so the log still shows any bytes
	            	// in front of "<result".
	            	if (NexApp.debug)
	            		NexApp.log("ITW", body);
	            	
	            	// 파싱하기 전에 XML 이전의 garbage를 제거한다.
	            	int pos = body.indexOf("<result");
	            	// With no "<result" in the body nothing is parsed, yet the loop still stops.
	            	// The handler then keeps whatever earlier attempts set.
	            	if (pos >= 0)
	            		Xml.parse(body.substring(pos), handler);
	            	
	            	// Only a 200 reply ends the loop. Any exception, including a SAXException from
	            	// parsing, falls through to the next URL.
	            	break;
	            }
	        }
	        catch (ClientProtocolException e)
	        {
	        	// Failures are only printed. The caller sees them only through the handler fields.
	        	e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	        	// On an IOException no status was read, so the handler fields stay as an earlier
	        	// attempt left them.
	        	e.printStackTrace();
	        }
	        catch (Exception e)
	        {
	        	// A second attempt parses into the same handler object, so fields set by a partly
	        	// parsed first body stay on it and can mix with values from the second body.
	        	e.printStackTrace();
	        }
        }
        
        // The same handler instance is returned on every path, never null; callers tell success
        // from failure only by resultCode and message.
        return handler;
    }

    /**
     * Sends the same request as requestHistory plus "sn". Returns the raw body of the first 200
     * reply, or "" if both URLs fail or answer with another status.
     */
    public static String postRawRequest(boolean classic, String serial)
    {
        // The same nine base pairs as requestHistory, in the same order.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("os", String.valueOf(2)));
		nameValuePairs.add(new BasicNameValuePair("gm", "8"));
		nameValuePairs.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		nameValuePairs.add(new BasicNameValuePair("ver", NexApp.versionName));
		nameValuePairs.add(new BasicNameValuePair("vc", NexApp.versionCode));
		nameValuePairs.add(new BasicNameValuePair("edt", NexApp.edition));
        nameValuePairs.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
        nameValuePairs.add(new BasicNameValuePair("lgk", NexApp.loginKey));
        nameValuePairs.add(new BasicNameValuePair("cls", (classic ? "1" : "0")));
        
        // sn is added after the base pairs and before key, so key stays the last pair as in the
        // other methods.
        nameValuePairs.add(new BasicNameValuePair("sn", serial));
        
        // As above, the key covers only loginKey and the decrypted API key, not serial.
        String md5Key = String.format(Locale.US, "%s%s", NexApp.loginKey, new StringTableG().decrypt(NexApp.apiKeyData, NexApp.apiKeyMask));
        
        nameValuePairs.add(new BasicNameValuePair("key", StringUtils.md5(md5Key)));
        
        // Stays "" unless a 200 reply is read, so "" means both attempts failed or a 200 reply had
        // an empty body.
        String result = "";
        
        // Fall back to the second URL if the first request fails.
        for (int i = 0; i < 2; i++)
        {
	        try
	        {
	        	// Posts to apiUrls, the same array as requestHistory.
	        	HttpPost httppost = new HttpPost(NexApp.apiUrls[i]);
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	            
	            DefaultHttpClient httpclient = new DefaultHttpClient();
	    		httpclient.getParams().setParameter("http.socket.timeout", 5000); 
	    		httpclient.getParams().setParameter( "http.connection.timeout", 5000);
	    		httpclient.getParams().setParameter( "http.connection-manager.timeout", 5000);
	            
	            HttpResponse response = httpclient.execute(httppost);
	            
	            int resultCode = response.getStatusLine().getStatusCode();
	            
	            if (resultCode != 200)
	            {
	            	// Released before the throw, since the throw skips the shutdown in the else
	            	// branch.
	            	httpclient.getConnectionManager().shutdown();
	            	// There is no handler here, so the status code reaches only the printed stack
	            	// trace.
	            	throw new Exception(String.format(Locale.US, "Status Code: %d", resultCode));
	            }
	            else
	            {
	            	// If toString throws, the assignment never happens, result keeps "" and the
	            	// loop goes on to the next index.
	            	result = EntityUtils.toString(response.getEntity());
	            	httpclient.getConnectionManager().shutdown();
	            	
	            	if (NexApp.debug)
	            		NexApp.log("ITW", result);
	            	
	            	// The first 200 ends the loop whatever the body holds; nothing is trimmed or
	            	// parsed.
	            	break;
	            }
	        }
	        catch (ClientProtocolException e)
	        {
	        	// A failure at i = 1 leaves result as "".
	        	e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	        	e.printStackTrace();
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
        }
        
        // The body comes back exactly as received, including any bytes in front of the XML.
        return result;
    }
    
    /**
     * Sends the same fields plus "gsn". The reply is only logged in debug mode, and the outcome is
     * never reported to the caller.
     */
    public static void reportGameSession(boolean classic, String serial)
    {
        // The same nine base pairs as the other methods.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("os", String.valueOf(2)));
		nameValuePairs.add(new BasicNameValuePair("gm", "8"));
		nameValuePairs.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		nameValuePairs.add(new BasicNameValuePair("ver", NexApp.versionName));
		nameValuePairs.add(new BasicNameValuePair("vc", NexApp.versionCode));
		nameValuePairs.add(new BasicNameValuePair("edt", NexApp.edition));
        nameValuePairs.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
        nameValuePairs.add(new BasicNameValuePair("lgk", NexApp.loginKey));
        nameValuePairs.add(new BasicNameValuePair("cls", (classic ? "1" : "0")));
        
        // The serial goes under "gsn" here, not "sn" as in postRawRequest and requestResult.
        nameValuePairs.add(new BasicNameValuePair("gsn", serial));
        
        // The key depends only on loginKey and the decrypted API key, so it matches the key the
        // other methods send.
        String md5Key = String.format(Locale.US, "%s%s", NexApp.loginKey, new StringTableG().decrypt(NexApp.apiKeyData, NexApp.apiKeyMask));
        
        nameValuePairs.add(new BasicNameValuePair("key", StringUtils.md5(md5Key)));
        
        // Fall back to the second URL if the first request fails.
        for (int i = 0; i < 2; i++)
        {
	        try
	        {
	        	// Posts to apiUrls, like requestHistory and postRawRequest.
	        	HttpPost httppost = new HttpPost(NexApp.apiUrls[i]);
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	            
	            DefaultHttpClient httpclient = new DefaultHttpClient();
	    		httpclient.getParams().setParameter("http.socket.timeout", 5000); 
	    		httpclient.getParams().setParameter( "http.connection.timeout", 5000);
	    		httpclient.getParams().setParameter( "http.connection-manager.timeout", 5000);
	            
	            HttpResponse response = httpclient.execute(httppost);
	            
	            int resultCode = response.getStatusLine().getStatusCode();
	            
	            if (resultCode != 200)
	            {
	            	// Released before the throw, which would otherwise skip the shutdown in the
	            	// else branch.
	            	httpclient.getConnectionManager().shutdown();
	            	throw new Exception(String.format(Locale.US, "Status Code: %d", resultCode));
	            }
	            else
	            {
	            	// The body is read so the connection can be released and logged; it is never
	            	// parsed.
	            	String body = EntityUtils.toString(response.getEntity());
	            	httpclient.getConnectionManager().shutdown();
	            	
	            	if (NexApp.debug)
	            		NexApp.log("ITW", body);
	            	
	            	// A 200 reply ends the loop; a failure on both URLs leaves only printed stack
	            	// traces behind.
	            	break;
	            }
	        }
	        catch (ClientProtocolException e)
	        {
	        	// The method returns normally whether or not any attempt worked.
	        	e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	        	e.printStackTrace();
	        }
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
        }
    }
    
    /**
     * Works like requestHistory, but posts to resultUrls and parses into a UrlHandler.
     */
    public static ResultHandler requestResult(boolean classic, String serial)
    {
        // The same pair list as postRawRequest, including "sn"; only the target URLs and the
        // handler type differ.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("os", String.valueOf(2)));
		nameValuePairs.add(new BasicNameValuePair("gm", "8"));
		nameValuePairs.add(new BasicNameValuePair("dv", NexApp.deviceKey));
		nameValuePairs.add(new BasicNameValuePair("ver", NexApp.versionName));
		nameValuePairs.add(new BasicNameValuePair("vc", NexApp.versionCode));
		nameValuePairs.add(new BasicNameValuePair("edt", NexApp.edition));
        nameValuePairs.add(new BasicNameValuePair("ud", String.valueOf(NexApp.userId)));
        nameValuePairs.add(new BasicNameValuePair("lgk", NexApp.loginKey));
        nameValuePairs.add(new BasicNameValuePair("cls", (classic ? "1" : "0")));
        
        nameValuePairs.add(new BasicNameValuePair("sn", serial));
        
        String md5Key = String.format(Locale.US, "%s%s", NexApp.loginKey, new StringTableG().decrypt(NexApp.apiKeyData, NexApp.apiKeyMask));
        
        nameValuePairs.add(new BasicNameValuePair("key", StringUtils.md5(md5Key)));
        
        // The UrlHandler is created once and reused across both attempts, so a second attempt
        // writes over or adds to what the first set.
        ResultHandler handler = new UrlHandler();
        
        // Fall back to the second URL if the first request fails.
        for (int i = 0; i < 2; i++)
        {
	        try
	        {
	        	// This uses resultUrls, not apiUrls, and that array also needs at least two
	        	// entries.
	        	HttpPost httppost = new HttpPost(NexApp.resultUrls[i]);
	            // The same pair list is encoded again for the resultUrls attempt.
	            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	            
	            DefaultHttpClient httpclient = new DefaultHttpClient();
	    		httpclient.getParams().setParameter("http.socket.timeout", 5000); 
	    		httpclient.getParams().setParameter( "http.connection.timeout", 5000);
	    		httpclient.getParams().setParameter( "http.connection-manager.timeout", 5000);
	            
	            HttpResponse response = httpclient.execute(httppost);
	            
	            int resultCode = response.getStatusLine().getStatusCode();
	            
	            if (resultCode != 200)
	            {
	            	String message = String.format(Locale.US, "Status Code: %d", resultCode);
	            	// A non-200 reply is marked in the handler as in requestHistory: resultCode
	            	// becomes "2147483647" and message holds the status text.
	            	handler.resultCode = String.valueOf(Integer.MAX_VALUE);
	            	handler.message = message;
	            	httpclient.getConnectionManager().shutdown();
	            	// The last catch takes this Exception and the loop moves on to resultUrls[1].
	            	throw new Exception(message);
	            }
	            else
	            {
	            	// The body is read in full before the connection manager is shut down.
	            	String body = EntityUtils.toString(response.getEntity());
	            	httpclient.getConnectionManager().shutdown();
	            	
	            	if (NexApp.debug)
	            		NexApp.log("ITW", body);
	            	
	            	// 파싱하기 전에 XML 이전의 garbage를 제거한다.
	            	int pos = body.indexOf("<result");
	            	// For a body such as "xx<result ...>" pos is 2 and parsing starts at
	            	// "<result"; with no such tag, pos is -1 and the parse is skipped.
	            	if (pos >= 0)
	            		Xml.parse(body.substring(pos), handler);
	            	
	            	// The loop ends here even when the parse was skipped.
	            	break;
	            }
	        }
	        catch (ClientProtocolException e)
	        {
	        	e.printStackTrace();
	        }
	        catch (IOException e)
	        {
	        	e.printStackTrace();
	        }
	        catch (Exception e)
	        {
	        	// A SAXException from Xml.parse lands here and the loop tries the next URL with
	        	// the same handler.
	        	e.printStackTrace();
	        }
        }
        
        // Returned on every path; callers read resultCode and message to tell whether a reply was
        // parsed.
        return handler;
    }
}
