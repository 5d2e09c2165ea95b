/*
 * Stand-in for the Baidu map SDK: the places the stand-in GeoCoder and SuggestionSearch know, in
 * place of Baidu's map data. Most lie in 福州 around the default stand-in location, a few in 厦门.
 * A test may add to or clear the list. Coordinates are bd09ll.
 */
package com.baidu.mapapi.search.core;

import java.util.ArrayList;
import java.util.List;

public class StandInPlaces {

	public static class Place {
		public final String name;
		public final String city;
		public final String district;
		public final String address;
		public final double latitude;
		public final double longitude;

		public Place(String name, String city, String district, String address,
				double latitude, double longitude) {
			this.name = name;
			this.city = city;
			this.district = district;
			this.address = address;
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}

	public static final List<Place> PLACES = new ArrayList<Place>();

	static {
		PLACES.add(new Place("五四路88号", "福州", "鼓楼区", "福建省福州市鼓楼区五四路88号", 26.0745, 119.2965));
		PLACES.add(new Place("东街口", "福州", "鼓楼区", "福建省福州市鼓楼区八一七北路东街口", 26.0918, 119.3040));
		PLACES.add(new Place("三坊七巷", "福州", "鼓楼区", "福建省福州市鼓楼区南后街", 26.0890, 119.2990));
		PLACES.add(new Place("西湖公园", "福州", "鼓楼区", "福建省福州市鼓楼区湖滨路70号", 26.0990, 119.2960));
		PLACES.add(new Place("五一广场", "福州", "鼓楼区", "福建省福州市鼓楼区五一中路", 26.0800, 119.3090));
		PLACES.add(new Place("于山风景区", "福州", "鼓楼区", "福建省福州市鼓楼区于山路", 26.0830, 119.3070));
		PLACES.add(new Place("温泉公园", "福州", "鼓楼区", "福建省福州市鼓楼区温泉公园路", 26.0950, 119.3150));
		PLACES.add(new Place("福州大学怡山校区", "福州", "鼓楼区", "福建省福州市鼓楼区工业路523号", 26.0870, 119.2810));
		PLACES.add(new Place("宝龙城市广场", "福州", "台江区", "福建省福州市台江区工业路193号", 26.0770, 119.2880));
		PLACES.add(new Place("中亭街", "福州", "台江区", "福建省福州市台江区中亭街", 26.0610, 119.3090));
		PLACES.add(new Place("万达广场", "福州", "台江区", "福建省福州市台江区鳌江路8号", 26.0640, 119.3170));
		PLACES.add(new Place("福州火车站", "福州", "晋安区", "福建省福州市晋安区华林路502号", 26.1180, 119.3200));
		PLACES.add(new Place("福建师范大学仓山校区", "福州", "仓山区", "福建省福州市仓山区上三路8号", 26.0400, 119.3130));
		PLACES.add(new Place("中山路步行街", "厦门", "思明区", "福建省厦门市思明区中山路", 24.4620, 118.0870));
		PLACES.add(new Place("厦门大学", "厦门", "思明区", "福建省厦门市思明区思明南路422号", 24.4430, 118.1050));
		PLACES.add(new Place("厦门火车站", "厦门", "思明区", "福建省厦门市思明区厦禾路900号", 24.4740, 118.1240));
		PLACES.add(new Place("万达广场", "厦门", "湖里区", "福建省厦门市湖里区仙岳路4666号", 24.5010, 118.1400));
	}

	/**
	 * A city of null matches every place; otherwise "福州" and "福州市" match each other.
	 */
	public static boolean inCity(Place place, String city) {
		return city == null || city.contains(place.city) || place.city.contains(city);
	}
}
