/*
 * Holds two mutable static base addresses, one for the portal and one for the card service.
 */
package com.bradavia.android.whbxx.config;

public class ServerUrls {
	
	public static String baseUrl = "http://portal.example";
	
	public static String cardUrl = "http://service.example:3000/gact";

}
