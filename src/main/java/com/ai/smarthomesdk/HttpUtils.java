package com.ai.smarthomesdk;

import java.net.URL;
import java.util.Scanner;

public class HttpUtils {
	public static String sendDataByHttpClientGet(String url) {
		try {
			return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (Exception e) {
			return "";
		}
	}
}
