/*
 * Holds one process-wide connection setup (host path, scheme choice, optional auth token) and
 * turns a JsonRequest into a JsonResponse over HTTP. createInstance must run before getInstance,
 * and each call replaces the previous instance, dropping any token set on it. execute builds the
 * URL, sends non-GET bodies as JSON and parses the first response line into the caller's response
 * class. It turns exceptions into DownloadException for bad logins or RefereeException for the
 * rest, and opens and disconnects a connection per call.
 */
package com.cynevex.refereepro.api;

import android.util.Log;

import com.taldebex.common.client.ErrorTypes;
import com.taldebex.common.client.JsonUtil;
import com.taldebex.common.exceptions.DownloadException;
import com.taldebex.common.exceptions.RefereeException;
import com.taldebex.common.request.JsonRequest;
import com.taldebex.common.response.JsonResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class ClientCommunication {

	private static ClientCommunication instance;
	private String serverURL = "";
    boolean sslEnabled = true;
	/**
	 * Used for both the connect and read timeouts, which HttpURLConnection takes in milliseconds,
	 * so 100 seconds each.
	 */
	private static final int TIMEOUT_VALUE = 100000;
    private String authToken = null;

	private ClientCommunication(String URL, boolean ssl) throws RefereeException{
		if(URL==null)
			throw new RefereeException("Null serverURL received in ClientCommunication !");
		
		serverURL = URL;
        sslEnabled = ssl;
	}
	
	public static synchronized ClientCommunication getInstance() throws RefereeException {
		if(instance == null)
			throw new RefereeException("ClientCommunication needs to be initialized with createInstance first !");
		return instance;
	}

	public static synchronized ClientCommunication createInstance(String serverURL, boolean useSsl) throws RefereeException {
		instance = new ClientCommunication(serverURL, useSsl);
		return instance;
	}

	public JsonResponse execute(JsonRequest request, JsonResponse response, String requestType, String method)
												throws RefereeException, DownloadException {
        URL url;
        HttpURLConnection con = null;

        BufferedReader br=null;
		BufferedWriter out=null;
		String content="";

        try {

			// The token goes in before GET parameters: requestType "games", token "t" and
			// parameters "a=b" give serverURL + "/games?authToken=t&a=b", with "&" used instead
			// whenever requestType already contains "?".
			String urlString = serverURL + "/" + requestType;
            if (authToken != null && urlString.contains("?")) {
                urlString += "&authToken=" + authToken;
            } else if (authToken != null) {
                urlString += "?authToken=" + authToken;
            }

            // GET sends the request only as query parameters; an empty parameter string adds
            // nothing.
            if (method.equals("GET") && !JsonUtil.toGetParameters(request).equals("")) {
                if (urlString.contains("?")) {
                    urlString += "&" + JsonUtil.toGetParameters(request);
                } else {
                    urlString += "?" + JsonUtil.toGetParameters(request);
                }
            }

            // the auth token is masked in log output
            String loggedUrl = urlString;
            if (authToken != null && !authToken.isEmpty()) {
                loggedUrl = urlString.replace(authToken, "***");
            }

            if (sslEnabled) {
                url = new URL("https://" + urlString);
            } else {
                url = new URL("http://" + urlString);
            }

            System.out.println("Target URL = " + loggedUrl);
            System.out.println("url = " + (sslEnabled ? "https://" : "http://") + loggedUrl);

            if (sslEnabled) {
                con =(HttpsURLConnection) url.openConnection();
            } else {
                con =(HttpURLConnection) url.openConnection();
            }
			// Only non-GET calls set the method, so GET relies on HttpURLConnection's default
			// method.
			if (!method.equals("GET")) {
				con.setRequestMethod(method);
				con.setRequestProperty("Content-Type", "application/json");
				con.setUseCaches(false);
				con.setDoInput(true);
				con.setDoOutput(true);
			}
			con.setConnectTimeout(TIMEOUT_VALUE);
            con.setReadTimeout(TIMEOUT_VALUE);

			if (!method.equals("GET")) {
				String message = JsonUtil.toJson(request);
				// The body is the whole request as JSON followed by one newline, encoded as UTF-8.
				out = new BufferedWriter( new OutputStreamWriter(con.getOutputStream(),"UTF-8"));
				out.write(message);
				out.newLine();
				out.flush();
			}
			
			br = new BufferedReader( new InputStreamReader(con.getInputStream(),"UTF-8"));
			// Only the first line is read, so the server's JSON must arrive on a single line.
			String currentLine = br.readLine();

			// An empty body with a ref_error_code header naming a login error becomes a
			// DownloadException whose message ApiTask passes to onError; other header codes fall
			// through to the null-response error below.
			if (currentLine == null && con.getHeaderFields().containsKey("ref_error_code")) {
				String error_code = con.getHeaderFields().get("ref_error_code").get(0);
				if (error_code.compareTo(String.valueOf(ErrorTypes.LOGIN_PWD_ERROR)) == 0 ||
					error_code.compareTo(String.valueOf(ErrorTypes.LOGIN_USR_ERROR)) == 0) {
					throw new DownloadException("Invalid username or password");
				}
			}

			Log.d("RefereePRO", "Response JSON from server = " + currentLine);

	        if(currentLine != null) {
			    response = (JsonResponse)JsonUtil.fromJson(currentLine, response.getClass());
                // Null, empty and "415" error codes are returned as success; any other code throws
                // with the server's error_message.
                if ((response.error_code != null && (!response.error_code.equals("") && !response.error_code.equals("415")))) {
                    throw new RefereeException("Server returned error message: " + response.error_message);
                }
            } else
	        	throw new RefereeException("Null response received from server: " + loggedUrl);

		} catch (Exception e) {
            // Only an exact DownloadException keeps its type; every other exception, including the
            // RefereeExceptions thrown above, is wrapped again, so its text gains the "Exception
            // while communicating with server" prefix.
            if (e.getClass() == DownloadException.class) {
				throw new DownloadException(e.getLocalizedMessage());
			} else {
                // When the connection has an error stream, its whole body is read and logged
                // before rethrowing.
                InputStream is = con != null ? con.getErrorStream() : null;
                if (is != null) {
                    try {
                        br = new BufferedReader(new InputStreamReader(con.getErrorStream(), "UTF-8"));
                        String currentLineFromErrorStream;
                        while ((currentLineFromErrorStream = br.readLine()) != null) {
                            content = content + currentLineFromErrorStream;
                        }
                        Log.e("RefereePRO", "ClientCommunication exception from error stream " + content);
                    } catch (Exception er) {
                        Log.e("RefereePRO", "ClientCommunication exception " + er.getLocalizedMessage() + " stack " + er.getStackTrace());
                    }
                }

				Log.e("RefereePRO", "ClientCommunication exception " + e.getLocalizedMessage() + " stack " + e.getStackTrace());
				throw new RefereeException("Exception while communicating with server: " + e);
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (con != null)
				con.disconnect();
		}

		return response;
	}

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getServerURL() {
        return "http://" + serverURL;
    }
}
