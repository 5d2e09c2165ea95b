/*
 * Stand-in for the Baidu map SDK: suggests the StandInPlaces whose name holds the keyword, in
 * the requested city. Each request answers once, on the main thread, through the listener.
 * After destroy() (harmless to repeat) requests and pending answers are dropped.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInPlaces;
import com.baidu.mapapi.search.core.StandInPlaces.Place;
import com.baidu.mapapi.search.sug.SuggestionResult.SuggestionInfo;

public class SuggestionSearch {

	private OnGetSuggestionResultListener listener;
	private boolean destroyed;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		if (destroyed) {
			return false;
		}
		final SuggestionResult result = new SuggestionResult();
		if (option.keyword != null) {
			for (Place place : StandInPlaces.PLACES) {
				if (StandInPlaces.inCity(place, option.city) && place.name.contains(option.keyword)) {
					SuggestionInfo info = new SuggestionInfo();
					info.key = place.name;
					info.city = place.city;
					info.district = place.district;
					result.suggestions.add(info);
				}
			}
		}
		if (result.suggestions.isEmpty()) {
			result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
