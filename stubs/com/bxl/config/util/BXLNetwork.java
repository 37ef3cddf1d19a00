/*
 * Stand-in for the com.bxl SDK's BXLNetwork: keeps the addresses of the printers found before.
 */
package com.bxl.config.util;

import java.util.HashSet;
import java.util.Set;

public class BXLNetwork {
	private static final Set<String> searchedAddress = new HashSet<String>();

	public static synchronized void setSearchedAddress(Set<String> addresses) {
		searchedAddress.clear();
		searchedAddress.addAll(addresses);
	}
}
