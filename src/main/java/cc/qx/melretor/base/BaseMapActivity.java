/*
 * Adds an AMap map to BaseActivity. onCreate builds a MapView whose first camera points at a city
 * coordinate stored in preferences or at MapDefaults.defaultCenter, and keeps its AMap in aMap.
 * The screen size setters and getters are redirected to mapWidth and mapHeight, which icon scaling
 * and zoomToFit divide by. Camera helpers funnel through animateOrMoveCamera, and the lifecycle
 * overrides forward pause, resume, save and destroy to the MapView. Most helpers use aMap, so they
 * work only after onCreate.
 */
package cc.qx.melretor.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import java.util.List;

public class BaseMapActivity extends BaseActivity
	  implements AMap.OnMapLoadedListener,
	  			 AMap.OnCameraChangeListener {
	public MapView mapView;
	/**
	 * Taken from mapView in onCreate only while still null, so a value assigned before
	 * super.onCreate is kept.
	 */
	public AMap aMap;
	/**
	 * Both location-enabling methods do nothing while this is null, so setLocationSource must be
	 * called before them.
	 */
	public LocationSource locationSource = null;
	/**
	 * BaseActivity.onCreate writes this and mapHeight through the overridden setters, and this
	 * class's onCreate writes them again from the same display.
	 */
	public int mapWidth = 320;
	private int mapHeight = 480;
	private boolean locationEnabled = true;
	/**
	 * Written by setTilt but not read here; getTilt returns the live camera tilt instead.
	 */
	private float tilt = 0.0F;
	/**
	 * Checked only inside onCreate, so a subclass must set it to true before calling
	 * super.onCreate to get the loading dialog.
	 */
	public boolean showLoadingDialog = false;
	private ProgressDialog loadingDialog = null;
	/**
	 * Zoom of the first camera position, and what zoomToFit returns without moving when it has
	 * fewer than two points.
	 */
	private int defaultZoom = 14;
	private int zoomLevel = 0;
	private CameraPosition defaultCameraPosition = null;

	public final void setLocationSource(LocationSource locationSource) {
		this.locationSource = locationSource;
	}

	public final AMap getAMap() {
		return aMap;
	}

	@Override
	public final void setScreenWidth(int i) {
		mapWidth = i;
	}

	@Override
	public final void setScreenHeight(int i) {
		mapHeight = i;
	}

	@Override
	public final int getScreenWidth() {
		return mapWidth;
	}

	@Override
	public final int getScreenHeight() {
		return mapHeight;
	}

	public final float getTilt() {
		return aMap.getCameraPosition().tilt;
	}

	public final void setTilt(float tilt) {
		this.tilt = tilt;
	}


	public final int getDefaultZoom() {
		return defaultZoom;
	}


	public final float getZoom() {
		return aMap.getCameraPosition().zoom;
	}
	
	/**
	 * 若是否为动画移动，true 为执行动画，false 为即时移动
	 */
	private void animateOrMoveCamera(CameraUpdate update, boolean animate) {
		// Animated moves last 1000 ms and pass no callback, so callers are not told when the move
		// completes.
		if (animate) {
			this.aMap.animateCamera(update, 1000L, null);
		} else {
			this.aMap.moveCamera(update);
		}
	}

	/**
	 * Replaces target, zoom, tilt and bearing together, always animated.
	 */
	public final void moveCameraTo(LatLng target, float zoom, float tilt,
			float bearing) {
		CameraPosition pos = new CameraPosition(target, zoom, tilt, bearing);
		CameraUpdate update = CameraUpdateFactory.newCameraPosition(pos);
		animateOrMoveCamera(update, true);
	}

	/**
	 * Changes only the bearing, animated, leaving target, zoom and tilt as they are.
	 */
	public final void setBearing(float bearing) {
		CameraUpdate update = CameraUpdateFactory.changeBearing(bearing);
		animateOrMoveCamera(update, true);
	}

	/**
	 * Flattens the view to tilt 0 at once, without animation.
	 */
	public final void resetTilt() {
		CameraUpdate update = CameraUpdateFactory.changeTilt(0.0F);
		animateOrMoveCamera(update, false);
	}

	public final void setTrafficEnabled(boolean b) {
		aMap.setTrafficEnabled(b);
	}

	public void showInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	@Override
	public void hideInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Treats latitude and longitude as plain planar coordinates and, for each consecutive pair of
	 * route points, tests whether the point nearly lies on that segment: the two distances to the
	 * ends minus the segment length is zero on the segment and grows away from it. referenceValue
	 * is compared in those degree units, not metres. Example: segment (0,0)-(0,2) with point (0,1)
	 * gives 1 + 1 - 2 = 0, while point (1,1) gives about 0.83. A list with fewer than two points
	 * has no segment and gives false.
	 */
	public static boolean isPointNearRoute(LatLng point, List<LatLng> routePts,
			double referenceValue) {
		double qlat = point.latitude;
		double qlng = point.longitude;		
		boolean passed = false;
		for (int i = 0; i < routePts.size() - 1; i++) {
			LatLng pt1 = routePts.get(i);
			LatLng pt2 = routePts.get(i + 1);

			double lat0 = pt1.latitude;
			double lng0 = pt1.longitude;
			double lat1 = pt2.latitude;
			double lng1 = pt2.longitude;

			// 距离0 - Q 距离0 -1 - 距离Q - 1 等于零，说明在线上
			double dis0_q = Math.sqrt((lat0 - qlat) * (lat0 - qlat)
					+ (lng0 - qlng) * (lng0 - qlng));
			double dis1_q = Math.sqrt((lat1 - qlat) * (lat1 - qlat)
					+ (lng1 - qlng) * (lng1 - qlng));
			double dis0_1 = Math.sqrt((lng0 - lng1) * (lng0 - lng1)
					+ (lat0 - lat1) * (lat0 - lat1));
			// Stops at the first segment within tolerance.
			if (Math.abs(dis0_q + dis1_q - dis0_1) <= referenceValue) {
				passed = true;
				break;
			}
		}
		return passed;
	}

	/**
	 * The bitmap is scaled by the shorter screen side over 720, so a 720 side keeps its size and a
	 * 1080 side enlarges it 1.5 times; the marker is draggable and drawn with perspective.
	 */
	public final MarkerOptions createMarkerOptions(String imgName,
			LatLng position, String title, String content) {
		MarkerOptions mo = new MarkerOptions();
		Bitmap bitmap = AppUtil.loadBitmap(this, imgName);
		Matrix matrix = new Matrix();
		matrix.reset();
		int shorterSide = Math.min(this.getScreenWidth(), this.getScreenHeight());
		matrix.postScale(shorterSide / 720.0F * 1.0F, shorterSide / 720.0F * 1.0F);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
		mo.position(position);
		mo.title(title).snippet(content);
		mo.perspective(true);
		mo.draggable(true);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
		mo.icon(icon);
		return mo;
	}
	
	/**
	 * Builds the points' bounding box, takes its span, divides it by the shorter screen side,
	 * picks a zoom from the table, caps it at 14 and moves the camera at once to the box centre.
	 * Null or single-point input returns defaultZoom and leaves the camera alone.
	 */
	public final double zoomToFit(List<LatLng> points) {
		if (points == null)
			return defaultZoom;
		if (points.size() <= 1)
			return defaultZoom;
		double minLng = 999999999.999D;
		double minLat = 9999999.999D;
		double maxLng = 0D;
		double maxLat = 0D;

		for (int i = 0; i < points.size(); i++) {
			if (maxLat <= points.get(i).latitude)
				maxLat = points.get(i).latitude;
			if (minLat >= points.get(i).latitude)
				minLat = points.get(i).latitude;

			if (maxLng <= points.get(i).longitude)
				maxLng = points.get(i).longitude;
			if (minLng >= points.get(i).longitude)
				minLng = points.get(i).longitude;
		}
		LatLng leftBottom = new LatLng(minLat, minLng);
		LatLng rightBottom = new LatLng(minLat, maxLng);
		LatLng leftTop = new LatLng(maxLat, minLng);
		LatLng rightTop = new LatLng(maxLat, maxLng);
		LatLng center = new LatLng((minLat + maxLat) / 2D, (minLng + maxLng) / 2D);
		
		double bottomEdgeSpan = distanceBetween(leftBottom, rightBottom);
		double diagonalSpan = distanceBetween(leftBottom, rightTop);
		// The span is the larger of the box's bottom edge and its diagonal, as measured by
		// distanceBetween.
		double mapSpan = (bottomEdgeSpan < diagonalSpan) ? diagonalSpan : bottomEdgeSpan;
		// Example: a span of 2000 on a 1080-pixel shorter side gives about 1.852, which falls in
		// the 1.85 to 3.7 band and picks 15, later capped to 14; a span of 20000 gives about 18.5
		// and picks 12.
		float metresPerPixel = (float) (mapSpan / (float) Math.min(
				this.getScreenWidth(), this.getScreenHeight()));

		float zoom;
		// Each whole-zoom band is about twice as wide as the one above it, with half steps from
		// 13.5 to 11.5; anything from 2959.8 up gets 4.
		if (metresPerPixel < 0.11D) {
			zoom = 20F;
		} else if (metresPerPixel >= 0.11D && metresPerPixel < 0.23D) {
			zoom = 19F;
		} else if (metresPerPixel >= 0.23D && metresPerPixel < 0.46D) {
			zoom = 18F;
		} else if (metresPerPixel >= 0.46D && metresPerPixel < 0.92D) {
			zoom = 17F;
		} else if (metresPerPixel >= 0.92D && metresPerPixel < 1.85D) {
			zoom = 16F;
		} else if (metresPerPixel >= 1.85D && metresPerPixel < 3.7D) {
			zoom = 15F;
		} else if (metresPerPixel >= 3.7D && metresPerPixel < 5.55D) {
			zoom = 14F;
		} else if (metresPerPixel >= 5.55D && metresPerPixel < 7.4D) {
			zoom = 13.5F;
		} else if (metresPerPixel >= 7.4D && metresPerPixel < 11.1D) {
			zoom = 13F;
		} else if (metresPerPixel >= 11.1D && metresPerPixel < 14.8D) {
			zoom = 12.5F;
		} else if (metresPerPixel >= 14.8D && metresPerPixel < 22.2D) {
			zoom = 12F;
		} else if (metresPerPixel >= 22.2D && metresPerPixel < 29.6D) {
			zoom = 11.5F;
		} else if (metresPerPixel >= 29.6D && metresPerPixel < 59.1D) {
			zoom = 11F;
		} else if (metresPerPixel >= 59.1D && metresPerPixel < 117.9D) {
			zoom = 10F;
		} else if (metresPerPixel >= 117.9D && metresPerPixel < 234.3D) {
			zoom = 9F;
		} else if (metresPerPixel >= 234.3D && metresPerPixel < 462.7D) {
			zoom = 8F;
		} else if (metresPerPixel >= 462.7D && metresPerPixel < 900.7D) {
			zoom = 7F;
		} else if (metresPerPixel >= 900.7D && metresPerPixel < 1697.8D) {
			zoom = 6F;
		} else if (metresPerPixel >= 1697.8D && metresPerPixel < 2959.8D) {
			zoom = 5F;
		} else {
			zoom = 4F;
		}
		// Because of this cap the bands for 15 to 20 all end as 14.
		if(zoom > 14F) zoom = 14F;

		CameraUpdate update = 
			CameraUpdateFactory.newLatLngZoom(center, zoom);
		// The move is immediate, and the returned value is the zoom actually applied.
		animateOrMoveCamera(update, false);
		return zoom;
	}

	/**
	 * Delegates to AppUtil.calculateDistance; zoomToFit divides its result by a pixel count.
	 */
	public static double distanceBetween(LatLng from, LatLng to) {
		return AppUtil.calculateDistance(from.latitude, from.longitude, to.latitude,
				to.longitude);
	}

	/**
	 * Does nothing until setLocationSource has been called. Otherwise it connects the source,
	 * hides the SDK's locate button, turns on the location layer and scale control, and styles the
	 * location marker with the named image scaled as in createMarkerOptions, a faint blue accuracy
	 * circle (alpha 10 of 255) and a 1-pixel blue outline.
	 */
	public final void enableMyLocation(String markerImgName) {
		if (locationSource != null) {
			aMap.setLocationSource(locationSource);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);
			aMap.getUiSettings().setScaleControlsEnabled(true);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			Bitmap bitmap = AppUtil.loadBitmap(this, markerImgName);
			Matrix matrix = new Matrix();
			matrix.reset();
			int shorterSide = Math.min(this.getScreenWidth(), this.getScreenHeight());
			float scaleValue = shorterSide / 720.0F;
			matrix.postScale(scaleValue, scaleValue);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
			myLocationStyle.myLocationIcon(icon);
			myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 255));
			myLocationStyle.strokeColor(Color.BLUE);
			myLocationStyle.strokeWidth(1.0F);
			aMap.setMyLocationStyle(myLocationStyle);
		}
	}

	/**
	 * Same steps as enableMyLocation, with the image name fixed to "map_pos_location".
	 */
	public final void enableLocationWithDefaultIcon() {
		if (locationSource != null) {
			aMap.setLocationSource(locationSource);
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			aMap.setMyLocationEnabled(true);
			aMap.getUiSettings().setScaleControlsEnabled(true);
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			Bitmap bitmap = AppUtil.loadBitmap(this, "map_pos_location");
			Matrix matrix = new Matrix();
			matrix.reset();
			int shorterSide = Math.min(this.getScreenWidth(), this.getScreenHeight());
			float scaleValue = shorterSide / 720.0F;
			matrix.postScale(scaleValue, scaleValue);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			BitmapDescriptor fromBitmap = BitmapDescriptorFactory
					.fromBitmap(bitmap);
			myLocationStyle.myLocationIcon(fromBitmap);
			myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 255));
			myLocationStyle.strokeColor(Color.BLUE);
			myLocationStyle.strokeWidth(1.0F);
			aMap.setMyLocationStyle(myLocationStyle);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mapWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		mapHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		AMapOptions mapOptions = new AMapOptions();
		mapOptions.zoomGesturesEnabled(true);
		mapOptions.zoomControlsEnabled(false);
		mapOptions.compassEnabled(false);
		mapOptions.scrollGesturesEnabled(true);
		mapOptions.tiltGesturesEnabled(true);
		defaultCameraPosition = new CameraPosition.Builder()
				.target(MapDefaults.defaultCenter)
				.zoom(defaultZoom)
				.bearing(0.0F)
				.tilt(0.0F)
				.build();
		// The stored value is read as "latitude,longitude", and "0" marks that none is stored.
		// Example: "30.5,114.3" splits into two parts and gives LatLng(30.5, 114.3); fewer than
		// two parts or an empty part falls back to the default centre, and extra parts are
		// ignored.
		String coordinateStr = PrefsUtils.getString(this, "CityLatLng", "0");
		if("0".equals(coordinateStr)) {
			mapOptions.camera(defaultCameraPosition);
		} else
		{
		   String[] tmpAry = coordinateStr.split(",");
		   if(tmpAry != null && tmpAry.length >= 2) {
			   if(!"".equals(tmpAry[0]) && !"".equals(tmpAry[1]) &&
					   tmpAry[0] != null && tmpAry[1] != null) {
				   double latitudeValue = Double.valueOf(tmpAry[0]);
				   double longitudeValue = Double.valueOf(tmpAry[1]);
				   LatLng cityCenterLocation = new LatLng(latitudeValue, longitudeValue);
				   CameraPosition cPos = new CameraPosition.Builder()
										    .target(cityCenterLocation)
										   .zoom(defaultZoom)
										    .bearing(0.0F)
										    .tilt(0.0F)
										    .build();
				   mapOptions.camera(cPos);
			   } else
					   mapOptions.camera(defaultCameraPosition);
		   } else {
			   mapOptions.camera(defaultCameraPosition);
		   }
		}
		// The MapView gets onCreate with the same bundle so it can restore its saved state.
		mapView = new MapView(this, mapOptions);
		mapView.onCreate(bundle);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		// The dialog can be cancelled and is closed by onMapLoaded, for which this activity
		// registers only here, or by onDestroy; the thread started with it runs MapLoadRunnable.
		if (showLoadingDialog) {
			aMap.setOnMapLoadedListener(this);
			Thread loadThread = new Thread(new MapLoadRunnable(this));
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setIndeterminate(false);
			loadingDialog.setCancelable(true);
			loadingDialog.setMessage("正在努力加载地图数据...\n");
			loadingDialog.show();
			loadThread.start();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null)
			loadingDialog.dismiss();
		mapView.onDestroy();
	}

	/**
	 * Empty hooks; onCreate does not register this activity as the camera change listener.
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
	}

	@Override
	public void onCameraChange(CameraPosition position) {
	}

	/**
	 * Runs only when onCreate registered it, that is with showLoadingDialog set.
	 */
	@Override
	public void onMapLoaded() {
		if (showLoadingDialog && loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The MapView needs each of these lifecycle calls forwarded to manage its rendering and
		// saved state.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
}
