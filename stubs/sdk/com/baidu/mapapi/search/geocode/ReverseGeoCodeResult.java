/*
 * Stand-in for the Baidu map SDK: the address found for a coordinate; null on a miss, when error
 * is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

	String address;

	public String getAddress() {
		return address;
	}
}
