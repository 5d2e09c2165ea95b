/*
 * Stand-in for the Baidu map SDK: a plain View (inflatable from a layout) that holds a BaiduMap
 * and draws it without tiles: a plain background with the markers, the location dot and the
 * info window placed by a Web Mercator projection around the map centre. A tap on the info
 * window or on a marker goes to the app's listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends View {

	private static final float DEFAULT_MARKER_SIZE = 24f;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(242, 239, 233));
		for (Marker marker : markersInDrawOrder()) {
			Bitmap icon = marker.icon != null ? marker.icon.getBitmap(getContext()) : null;
			RectF bounds = markerBounds(marker);
			if (icon != null) {
				canvas.drawBitmap(icon, bounds.left, bounds.top, paint);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(bounds.centerX(), bounds.centerY(), DEFAULT_MARKER_SIZE / 2, paint);
			}
		}
		MyLocationData data = map.getLocationData();
		if (map.isMyLocationEnabled() && data != null) {
			PointF p = toScreen(new LatLng(data.latitude, data.longitude));
			paint.setColor(Color.WHITE);
			canvas.drawCircle(p.x, p.y, 12, paint);
			paint.setColor(Color.rgb(30, 120, 230));
			canvas.drawCircle(p.x, p.y, 9, paint);
		}
		InfoWindow infoWindow = map.getInfoWindow();
		if (infoWindow != null && infoWindow.bitmapDescriptor != null) {
			Bitmap bubble = infoWindow.bitmapDescriptor.getBitmap(getContext());
			if (bubble != null) {
				RectF bounds = infoWindowBounds(infoWindow, bubble);
				canvas.drawBitmap(bubble, bounds.left, bounds.top, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		InfoWindow infoWindow = map.getInfoWindow();
		if (infoWindow != null && infoWindow.bitmapDescriptor != null) {
			Bitmap bubble = infoWindow.bitmapDescriptor.getBitmap(getContext());
			if (bubble != null && infoWindowBounds(infoWindow, bubble).contains(x, y)) {
				map.clickInfoWindow();
				return true;
			}
		}
		// The topmost marker, the one drawn last, takes the tap.
		List<Marker> markers = markersInDrawOrder();
		for (int i = markers.size() - 1; i >= 0; i--) {
			if (markerBounds(markers.get(i)).contains(x, y)) {
				map.clickMarker(markers.get(i));
				return true;
			}
		}
		return true;
	}

	private List<Marker> markersInDrawOrder() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof Marker && ((Marker) overlay).position != null) {
				markers.add((Marker) overlay);
			}
		}
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.zIndex < b.zIndex ? -1 : (a.zIndex == b.zIndex ? 0 : 1);
			}
		});
		return markers;
	}

	/**
	 * The icon stands on the marker's position, centred horizontally.
	 */
	private RectF markerBounds(Marker marker) {
		PointF p = toScreen(marker.position);
		Bitmap icon = marker.icon != null ? marker.icon.getBitmap(getContext()) : null;
		float w = icon != null ? icon.getWidth() : DEFAULT_MARKER_SIZE;
		float h = icon != null ? icon.getHeight() : DEFAULT_MARKER_SIZE;
		return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
	}

	/**
	 * The bubble's bottom edge sits yOffset pixels below the position (above when negative).
	 */
	private RectF infoWindowBounds(InfoWindow infoWindow, Bitmap bubble) {
		PointF p = toScreen(infoWindow.position);
		float bottom = p.y + infoWindow.yOffset;
		return new RectF(p.x - bubble.getWidth() / 2f, bottom - bubble.getHeight(),
				p.x + bubble.getWidth() / 2f, bottom);
	}

	private PointF toScreen(LatLng point) {
		MapStatus status = map.getMapStatus();
		// 256 pixels cover the whole 360 degrees at zoom 0, doubling with each level.
		double pixelsPerDegree = 256 * Math.pow(2, status.zoom) / 360.0;
		float x = getWidth() / 2f
				+ (float) ((point.longitude - status.target.longitude) * pixelsPerDegree);
		float y = getHeight() / 2f
				- (float) ((mercator(point.latitude) - mercator(status.target.latitude)) * pixelsPerDegree);
		return new PointF(x, y);
	}

	private static double mercator(double latitude) {
		return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)));
	}
}
