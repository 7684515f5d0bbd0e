/*
 * Static holder shared across the SDK for the client credentials and the result callback.
 * MainActivity reads all three, so they must be set before it starts.
 */
package com.ai.smarthomesdk;

public class Utils {
	private static String clientId;
	private static String clientSecret;
	private static ResponseListener listener;
	
	
	public static ResponseListener getListener() {
		return listener;
	}
	public static void setListener(ResponseListener listener) {
		Utils.listener = listener;
	}
	public static String getClientId() {
		return clientId;
	}
	public static void setClientId(String clientId) {
		Utils.clientId = clientId;
	}
	public static String getClientSecret() {
		return clientSecret;
	}
	public static void setClientSecret(String clientSecret) {
		Utils.clientSecret = clientSecret;
	}
	
}
