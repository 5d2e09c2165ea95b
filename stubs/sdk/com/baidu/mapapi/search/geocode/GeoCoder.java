/*
 * Stand-in for the Baidu map SDK: geocodes against StandInPlaces. An address is found when it is
 * a listed place's address or holds a listed place's name, in the requested city; a coordinate
 * is given the address of the nearest listed place. Each request answers once, on the main
 * thread, through the listener.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.search.core.StandInPlaces.Place;

public class GeoCoder {

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		Place place = findByAddress(option.city, option.address);
		if (place != null) {
			result.location = new LatLng(place.latitude, place.longitude);
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		Place place = option.location != null ? findNearest(option.location) : null;
		if (place != null) {
			result.address = place.address;
		} else {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/**
	 * Of the places whose name the address holds, the longest name wins, so "福州火车站" beats a
	 * shorter name inside it.
	 */
	private static Place findByAddress(String city, String address) {
		if (address == null) {
			return null;
		}
		Place found = null;
		for (Place place : StandInPlaces.PLACES) {
			if (!StandInPlaces.inCity(place, city)) {
				continue;
			}
			if (address.equals(place.address)) {
				return place;
			}
			if (address.contains(place.name)
					&& (found == null || place.name.length() > found.name.length())) {
				found = place;
			}
		}
		return found;
	}

	private static Place findNearest(LatLng location) {
		Place nearest = null;
		double best = Double.MAX_VALUE;
		double lngScale = Math.cos(Math.toRadians(location.latitude));
		for (Place place : StandInPlaces.PLACES) {
			double dLat = place.latitude - location.latitude;
			double dLng = (place.longitude - location.longitude) * lngScale;
			double distance = dLat * dLat + dLng * dLng;
			if (distance < best) {
				best = distance;
				nearest = place;
			}
		}
		return nearest;
	}
}
