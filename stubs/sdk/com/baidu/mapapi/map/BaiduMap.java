/*
 * Stand-in for the Baidu map SDK: the map model behind a MapView. It keeps the overlays,
 * info window, map status and location data the app sets and redraws the view on each change.
 * There are no tiles. A tap on the MapView, or a test calling clickMarker() / clickInfoWindow(),
 * reaches the app's listeners as a tap on the real map would.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	// The SDK starts centred on Beijing at zoom 12 until the app moves the map.
	private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12f);
	private OnMarkerClickListener onMarkerClickListener;
	private InfoWindow infoWindow;
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
		mapView.invalidate();
	}

	/**
	 * Moves at once; the stand-in has no animation.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlays.add(overlay);
		mapView.invalidate();
		return overlay;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.onMarkerClickListener = listener;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
		mapView.invalidate();
	}

	public void hideInfoWindow() {
		this.infoWindow = null;
		mapView.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
		mapView.invalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		this.myLocationData = data;
		mapView.invalidate();
	}

	public MyLocationData getLocationData() {
		return myLocationData;
	}

	/**
	 * Stand-in only: the overlays added so far, in the order they were added.
	 */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/**
	 * Stand-in only: the info window on show, or null.
	 */
	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/**
	 * Stand-in only: a tap on the marker. Returns what the app's listener returns, false without
	 * a listener.
	 */
	public boolean clickMarker(Marker marker) {
		return onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
	}

	/**
	 * Stand-in only: a tap on the info window on show, if any.
	 */
	public void clickInfoWindow() {
		if (infoWindow != null && infoWindow.listener != null) {
			infoWindow.listener.onInfoWindowClick();
		}
	}
}
