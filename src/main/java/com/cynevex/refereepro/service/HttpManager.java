/*
 * Sends HTTP GET and POST requests through one Apache client that is created on first use, and
 * returns each response body as a byte array. The constructor calls
 * ClientCommunication.createInstance with false, passing the staging server in DEV_MODE and the
 * live server otherwise. getLogin is the public entry point: it builds the login URI, form-encodes
 * the credentials and hands both to post, which wraps them in a single DATA form field. Any
 * failure inside get or post reaches the caller as an HttpManagerException.
 */
package com.cynevex.refereepro.service;

import android.net.Uri;
import android.util.Log;

import com.taldebex.common.exceptions.CommunicationException;
import com.taldebex.common.exceptions.RefereeException;
import com.cynevex.refereepro.api.ClientCommunication;
import com.cynevex.refereepro.util.ConstantsUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/*
 * Provide low level access to HTTP Client POST and GET
 */
public class HttpManager
{
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String SERVER_URL = "http://";
	private static final String LOGIN_PATH = "login";
	/**
	 * Shared by get and post, and null until getClient first runs.
	 */
	private HttpClient mClient; 
     
    public HttpManager() throws CommunicationException, RefereeException
    {
    	if (ConstantsUtil.DEV_MODE) // staging server
    	{
    		ClientCommunication.createInstance(ConstantsUtil.STAGING_SERVER, false);
    	}
    	else // live server
    	{
    		ClientCommunication.createInstance(ConstantsUtil.LIVE_SERVER, false);
    	}
    }
	
    /**
     * Returns the whole response body, read in chunks of up to 1024 bytes, or null when the
     * response has no entity.
     */
    private byte[] get(Uri url) throws HttpManagerException
    {
		byte[] response = null;
		byte[] buffer = new byte[1024];
        
        HttpEntity entity;
        
        try
        {
        	HttpClient client = getClient();
        	
        	// the query may carry credentials, so it is left out of the output
        	System.out.println(url.buildUpon().clearQuery().build().toString());
        	HttpGet request = new HttpGet(url.toString());
	        HttpResponse httpResponse = client.execute(request);
	        entity = httpResponse.getEntity();
	        
	        if (entity != null)
	        {
		        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		        InputStream is = entity.getContent();
		        
		        int amount = 0;
		        // read returns -1 only at the end of the stream, and each pass writes only the
		        // amount actually read, so a short final read of 300 bytes adds 300 bytes, not
		        // 1024.
		        while(-1 != (amount = is.read(buffer, 0, buffer.length)))
		        {
		            baos.write(buffer, 0, amount);
		        }
		       
		        baos.flush();
	            
		        // Decodes the body with the platform default charset only for the debug log; the
		        // returned bytes are not changed.
		        Log.d("Referee", new String(baos.toByteArray()));
	            response = baos.toByteArray();
	        }
        }
        catch (Exception e)
        {
        	// Any exception, including I/O errors during the read, is printed here and replaced by
        	// one that carries only a fixed message, with no cause attached.
        	e.printStackTrace();
        	throw new HttpManagerException("HTTP Get Exception");
        }
        	
		return response; 
	}

	/**
	 * Creates the client on the first call and returns that same instance afterwards, so all
	 * requests from one HttpManager share it.
	 */
	private HttpClient getClient() {
		
		if (mClient == null)
		{
			mClient = new DefaultHttpClient();
		}
		
		return mClient;
	}

	/**
	 * Example: username "a" and password "b" give the query "username=a&password=b", which post
	 * then sends as the form body DATA=username%3Da%26password%3Db to SERVER_URL with the path
	 * login.
	 */
	public byte[] getLogin(String username, String password) throws HttpManagerException {
		Uri uri = Uri.parse(SERVER_URL)
				.buildUpon().path(LOGIN_PATH)
				.build();
		// The credentials go in the POST body, never in the URL.
		String credentials = new Uri.Builder()
				.appendQueryParameter(USERNAME,username)
				.appendQueryParameter(PASSWORD,password)
				.build().getEncodedQuery();
				
		// getBytes uses the platform default charset, and post decodes with that same charset, so
		// the text reaches the form unchanged.
		return post(uri, credentials.getBytes());
	}
	
	/**
	 * Reads the response and handles errors the same way as get, but sends the payload as one
	 * UTF-8 form field named DATA; returns null when the response has no entity.
	 */
	private byte[] post(Uri uri, byte[] dataPosted) throws HttpManagerException
	{
		String parsedData = new String(dataPosted);
		byte[] response;
		byte[] buffer = new byte[1024];
		HttpEntity entity;
	
		response = null;
		try 
		{
			HttpClient client = getClient();
			
			HttpPost httpPost = new HttpPost(uri.toString());
		       
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();            
			
			parameters.add(new BasicNameValuePair("DATA", parsedData));
							
			// UrlEncodedFormEntity percent-encodes the value, so the & and = in the payload cannot
			// split it into more form fields.
			httpPost.setEntity(new UrlEncodedFormEntity(parameters, HTTP.UTF_8));
			
			HttpResponse httpResponse = client.execute(httpPost);
			
			entity = httpResponse.getEntity();
	        
	        if (entity != null)
	        {
		        ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
		        InputStream is = entity.getContent();
		        
		        int amount = 0;
		        while(-1 != (amount = is.read(buffer, 0, buffer.length)))
		        {
		            baos.write(buffer, 0, amount);
		        }
		       
		        baos.flush();
	            
	            response = baos.toByteArray();
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new HttpManagerException("POST");
		}
		
		return response;
	}
}
