package com.lantalio.hy.constants;

import android.text.TextUtils;


import java.util.ArrayList;
import java.util.List;

/**
 * The hosts whose pages are trusted with every bridge handler: the maker's domains and the
 * host the app is set to call.
 */
public class Hosts {

	private static final List<String> hosts = new ArrayList<String>();

	static {
		hosts.add("vallalia.com");
		hosts.add("travel.example");
		hosts.add("localhost");
		hosts.add("127.0.0.1");
	}

	public static void addHost(String host) {
		hosts.add(host);
	}

	public static boolean hasHost(String host) {
		if (TextUtils.isEmpty(host)) {
			return false;
		}
		for (String h : hosts) {
			if (host.equals(h) || host.endsWith("." + h)) {
				return true;
			}
		}
		return false;
	}
}
