/*
 * Posts UTF-8 data to a URL and returns the whole reply as text.
 */
package com.ai.smarthomesdk;

import java.net.*;
import java.util.Scanner;

public class HttpUtils {
	public static String sendDataByPost(String url, String data) {
		try {
			URLConnection conn = new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.getOutputStream().write(data.getBytes("UTF-8"));
			return new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			// Error statuses, empty replies and network failures all end here as an empty string.
			return "";
		}
	}
}
