/*
 * Map screen for picking a place: it searches points of interest around a map position and by
 * typed text, and shows them as numbered markers and lists. onMapLoaded starts a nearby search at
 * the service's last location; dragging the map posts RecenterTask, which searches around the new
 * centre, and typing starts a text search whose results replace the nearby panel. Both searches
 * report to onPoiSearched, which routes each result by its query. The handler is passed to both
 * list adapters, and the static setService and setLaunchTarget must be called before the screen
 * opens for location, voice control and back navigation to take effect.
 */
package cc.qx.melretor.navi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.navi.adapter.NumberedPoiAdapter;
import cc.qx.melretor.navi.adapter.PoiAdapter;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.service.MelreTorService;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap.InfoWindowAdapter;
import com.amap.api.maps.AMap.OnMapTouchListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.poisearch.PoiSearch.OnPoiSearchListener;
import com.amap.api.services.poisearch.PoiSearch.Query;
import com.amap.api.services.poisearch.PoiSearch.SearchBound;

import java.util.ArrayList;
import java.util.List;

public class NaviSearchActivity extends BaseMapActivity implements
		OnClickListener, TextWatcher, OnEditorActionListener, InfoWindowAdapter,
		OnMapTouchListener, OnMarkerClickListener, OnPoiSearchListener {
	/**
	 * Shared by all instances; supplies the last known location, becomes the map's location
	 * source, and has voice turned off while this screen is created and destroyed.
	 */
	private static MelreTorService service = null;

	/**
	 * Activity class opened by back navigation and by NaviMessageHandler after a save;
	 * package-private so the handler can read it.
	 */
	static Class launchTarget = null;

	/**
	 * Drawable names for the numbered markers, indexed by a result's position in the nearby
	 * search; the nearby page size of 10 matches its ten entries.
	 */
	private static String[] markerIcons = { "b_poi_1", "b_poi_2", "b_poi_3",
			"b_poi_4", "b_poi_5", "b_poi_6", "b_poi_7", "b_poi_8", "b_poi_9",
			"b_poi_10", };

	private RelativeLayout backButton;
	private RelativeLayout backIcon;

	// 搜索相关变量
	private PoiSearch tipSearch;
	private PoiSearch nearbySearch;
	private Query tipQuery;
	private Query nearbyQuery;

	private RelativeLayout locateButton;
	private RelativeLayout titleBar;
	private RelativeLayout searchBox;
	private RelativeLayout mapContainer;
	private RelativeLayout rootLayout;

	private RelativeLayout targetIcon;

	private RelativeLayout nearbyPanel;
	private ListView nearbyList;
	/**
	 * Created on the first non-empty nearby result and reused afterwards with a new list.
	 */
	private NumberedPoiAdapter nearbyAdapter = null;

	private RelativeLayout tipPanel;
	private ListView tipList;
	private PoiAdapter tipAdapter = null;

	/**
	 * Backs the nearby list and its markers; cleared and refilled on each nearby search result.
	 */
	private List<PoiInfo> nearbyPois = new ArrayList<PoiInfo>();
	private List<PoiInfo> tipPois = new ArrayList<PoiInfo>();

	/**
	 * Package-private so NaviMessageHandler can hide the keyboard for it.
	 */
	AutoCompleteTextView searchInput;
	private NaviLatLng startPoint = null;
	private NaviLatLng endPoint = null;
	private ArrayList<NaviLatLng> routePoints = new ArrayList<NaviLatLng>();
	private ArrayList<NaviLatLng> routeWaypoints = new ArrayList<NaviLatLng>();

	/**
	 * Markers added for the current nearby results, kept so the next result can remove them from
	 * the map.
	 */
	private List<Marker> markers = new ArrayList<Marker>();

	/**
	 * Centre of the map as measured on the last touch release; RecenterTask searches around it.
	 */
	LatLonPoint centerPoint = null;
	/**
	 * Position of the last nearby search, which onTouch measures the drag distance from; replaced
	 * in onMapLoaded and by RecenterTask.
	 */
	LatLonPoint lastCenterPoint = new LatLonPoint(0, 0);

	/**
	 * Set when a marker is tapped so the following touch release is not treated as a map drag.
	 */
	private boolean markerClicked = false;

	/**
	 * Passed to both list adapters and also used to schedule recenterTask.
	 */
	private Handler handler = new NaviMessageHandler(this);

	/**
	 * A single instance, so removeCallbacks in onTouch can cancel a post still pending.
	 */
	private Runnable recenterTask = new RecenterTask(this);

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence charseq, int start, int count,
			int after) {
		charseq.toString().trim();
	}

	/**
	 * Searches with an empty keyword and type inside a 500 bound around the point, first page of
	 * 10, in the selected city. The progress shown here is hidden in onPoiSearched when the result
	 * arrives, since this activity is the listener.
	 */
	void searchNearby(double lat, double lon) {
		showProgress("\u6b63\u5728\u67e5\u627e\u5468\u8fb9...");
		LatLonPoint ll = new LatLonPoint(lat, lon);
		String cityCode = UserPrefs.getSelectedCityCode(this);
		nearbyQuery = new Query("", "", cityCode);
		nearbyQuery.setPageSize(10);
		nearbyQuery.setPageNum(0);
		nearbySearch = new PoiSearch(this, nearbyQuery);
		nearbySearch.setOnPoiSearchListener(this);
		nearbySearch.setBound(new SearchBound(ll, 500));
		nearbySearch.searchPOIAsyn();
	}

	public static void launch(Context context,Class target) {
		AppUtil.startActivity(context, target);
	}

	public static void setService(MelreTorService service) {
		NaviSearchActivity.service = service;
	}

	public static void setLaunchTarget(Class target) {
		NaviSearchActivity.launchTarget = target;
	}

	/**
	 * Shows the nearby panel only when there are results; the adapter is created once, and later
	 * calls just swap its list and notify.
	 */
	private void refreshNearbyList() {
		if (nearbyPois.size() > 0) {
			nearbyPanel.setVisibility(View.VISIBLE);
			if (nearbyAdapter == null) {
				nearbyAdapter = new NumberedPoiAdapter(this, nearbyPois,
						mapWidth, handler);
				nearbyList.setAdapter(nearbyAdapter);
			} else {
				nearbyAdapter.setPoiList(nearbyPois);
				nearbyAdapter.notifyDataSetChanged();
			}
		} else {
			nearbyPanel.setVisibility(View.GONE);
		}
	}
	
	private boolean isTipPanelVisible() {
		return tipPanel.getVisibility() == View.VISIBLE;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		String text = marker.getTitle().toString();

		RelativeLayout wrapper = new RelativeLayout(this);
		wrapper.setId(1000015001);
		wrapper.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"sch_popup_normal"));

		RelativeLayout topBar = new RelativeLayout(this);
		LayoutParams topBarParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				layoutMetrics.octupleUnit);
		topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topBar.setLayoutParams(topBarParams);
		topBar.setId(1000015002);

		TextView label = new TextView(this);
		LayoutParams labelParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		label.setLayoutParams(labelParams);
		label.setId(1000015003);
		label.setText(text);
		label.setTextColor(Color.rgb(255, 255, 255));
		label.setTextSize(14);

		TextPaint paint = label.getPaint();

		// Size the popup to the width of the title text
		int textWidth = (int) Layout.getDesiredWidth(text, 0, text.length(), paint);
		LayoutParams wrapperParams = new LayoutParams(textWidth
				+ layoutMetrics.margin, layoutMetrics.popupHeight);
		wrapper.setLayoutParams(wrapperParams);

		topBar.addView(label);

		wrapper.addView(topBar);
		return wrapper;
	}

	@Override
	public void onClick(View v) {
		// The back button closes the tip panel first; only when it is already hidden does it open
		// launchTarget, and nothing happens if none was set.
		if (v.getId() == backButton.getId()) {
			if (isTipPanelVisible()) {
				tipPanel.setVisibility(View.GONE);
			} else {
				if (launchTarget != null) {
					AppUtil.startActivity(this, launchTarget);
				}
			}
		} else if (v.getId() == locateButton.getId()) {
			// Recentres the camera on the service's last location, keeping the current zoom and
			// tilt; without a service or a location the tap does nothing.
			if (service != null) {
				AMapLocation me = service.getLastLocation();
				if (me != null) {
					moveCameraTo(
							new LatLng(me.getLatitude(), me.getLongitude()),
							getZoom(), getTilt(), 0);
				}
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base activity
		// initialises.
		showLoadingDialog = true;
		
		super.onCreate(savedInstanceState);

		rootLayout = new RelativeLayout(this);
		LayoutParams layoutParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(layoutParams);
		rootLayout.setId(1000017001);
		// The map view is added first, so every later child is drawn over it.
		rootLayout.addView(mapView);
		rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));

		mapContainer = new RelativeLayout(this);
		LayoutParams mapContainerParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		mapContainer.setLayoutParams(mapContainerParams);
		mapContainer.setId(1000017002);
		rootLayout.addView(mapContainer);

		// Marks the map centre, the point onTouch measures after a drag.
		targetIcon = new RelativeLayout(this);
		LayoutParams targetIconParams = new LayoutParams(
				layoutMetrics.fourteenUnits, layoutMetrics.fourteenUnits);
		targetIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		targetIcon.setLayoutParams(targetIconParams);
		targetIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "target"));
		targetIcon.setId(1000017003);
		mapContainer.addView(targetIcon);

		locateButton = new RelativeLayout(this);
		LayoutParams locateButtonParams = new LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		locateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		locateButtonParams.rightMargin = layoutMetrics.margin;
		locateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		locateButtonParams.topMargin = layoutMetrics.locateTopMargin;
		locateButton.setLayoutParams(locateButtonParams);
		locateButton.setOnClickListener(this);
		locateButton.setId(1000017004);
		locateButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "cur_pos"));
		mapContainer.addView(locateButton);

		titleBar = new RelativeLayout(this);
		LayoutParams titleBarParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				layoutMetrics.fourteenUnits);
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setId(1000017005);
		titleBar.setBackgroundColor(Color.rgb(92, 147, 221));

		rootLayout.addView(titleBar);

		backButton = new RelativeLayout(this);
		LayoutParams backButtonParams = new LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backButtonParams);
		backButton.setOnClickListener(this);
		backButton.setId(1000017006);

		titleBar.addView(backButton);

		backIcon = new RelativeLayout(this);
		LayoutParams backIconParams = new LayoutParams(
				layoutMetrics.octupleUnit, layoutMetrics.octupleUnit);
		backIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backIcon.setLayoutParams(backIconParams);
		backIcon.setId(1000017007);
		backIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "back"));

		backButton.addView(backIcon);

		searchBox = new RelativeLayout(this);
		LayoutParams searchBoxParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				layoutMetrics.searchBarHeight);
		searchBoxParams.addRule(RelativeLayout.RIGHT_OF, backButton.getId());
		searchBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchBoxParams.rightMargin = layoutMetrics.margin;
		searchBox.setGravity(android.view.Gravity.CENTER_VERTICAL);
		searchBox.setLayoutParams(searchBoxParams);
		searchBox.setId(1000017008);
		searchBox.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"edt_bg"));
		titleBar.addView(searchBox);

		searchInput = new AutoCompleteTextView(this);
		LayoutParams searchInputParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		searchInputParams.leftMargin = layoutMetrics.margin;
		searchInputParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchInput.setLayoutParams(searchInputParams);

		searchInput.setGravity(android.view.Gravity.CENTER_VERTICAL);
		searchInput.setOnEditorActionListener(this);
		searchInput.addTextChangedListener(this);
		searchInput.setOnClickListener(this);
		searchInput.setId(1000017009);
		searchInput.setBackgroundResource(0);
		searchBox.addView(searchInput);

		// Bottom panel three fourteenUnits tall, hidden until nearby results arrive.
		nearbyPanel = new RelativeLayout(this);
		LayoutParams nearbyPanelParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				layoutMetrics.fourteenUnits * 3);
		nearbyPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		nearbyPanel.setLayoutParams(nearbyPanelParams);
		nearbyPanel.setVisibility(View.GONE);
		nearbyPanel.setId(1000017010);
		nearbyPanel.setBackgroundColor(Color.rgb(255, 255, 255));

		rootLayout.addView(nearbyPanel);

		nearbyList = new ListView(this);
		LayoutParams nearbyListParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		nearbyList.setLayoutParams(nearbyListParams);
		nearbyList.setId(1000017011);

		nearbyPanel.addView(nearbyList);

		// Fills everything below the title bar, covering the map while text search results are
		// shown.
		tipPanel = new RelativeLayout(this);
		LayoutParams tipPanelParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		tipPanelParams.addRule(RelativeLayout.BELOW, titleBar.getId());
		tipPanel.setLayoutParams(tipPanelParams);
		tipPanel.setVisibility(View.GONE);
		tipPanel.setBackgroundColor(Color.rgb(255, 255, 255));
		tipPanel.setId(1000017012);

		rootLayout.addView(tipPanel);

		tipList = new ListView(this);
		LayoutParams tipListParams = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		tipList.setLayoutParams(tipListParams);
		tipList.setId(1000017013);

		tipPanel.addView(tipList);

		setContentView(rootLayout);

		// Both steps are skipped when setService was not called before this screen opened.
		if (service != null) {
			service.setVoiceEnabled(false);
			locationSource = service;
		}

		enableLocationWithDefaultIcon();

		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapTouchListener(this);

		aMap.setInfoWindowAdapter(this);
		setTrafficEnabled(false);
		resetTilt();

		AppUtil.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (service != null) {
			service.setVoiceEnabled(false);
		}
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back button. The back key is always consumed, so the system back action
		// never runs here, even when launchTarget is null and the tip panel is hidden.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isTipPanelVisible()) {
				tipPanel.setVisibility(View.GONE);
			} else {
				if (launchTarget != null) {
					AppUtil.startActivity(this, launchTarget);
				}
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();

		// Starts the first nearby search at the last known location and records it as
		// lastCenterPoint, so the drag distance check in onTouch is measured from there.
		if (service != null) {
			AMapLocation me = service.getLastLocation();
			if (me != null) {
				centerPoint = new LatLonPoint(me.getLatitude(), me
						.getLongitude());
				lastCenterPoint = new LatLonPoint(centerPoint.getLatitude(),
						centerPoint.getLongitude());
				searchNearby(me.getLatitude(), me.getLongitude());
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Only flags the tap for onTouch; returning false does not consume the click.
		this.markerClicked = true;
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rcode) {
	}

	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Progress is hidden for every result, including failures and results of either query.
		this.hideProgress();
		// Only rcode 0 is handled; any other code leaves lists and markers as they were.
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results are matched against the current query fields; a result whose query
				// equals neither is dropped.
				if (result.getQuery().equals(this.nearbyQuery)) {
					List<PoiItem> poiItems = result.getPois();
					this.nearbyPois.clear();
					// Old markers are removed from the map before the list of them is cleared,
					// since afterwards no reference to them would remain.
					for(int i=0; i<this.markers.size(); i++) {
						if(this.markers.get(i) != null) {
							this.markers.get(i).remove();
						}
					}
					this.nearbyPois.clear();
					this.markers.clear();
					if (poiItems != null && poiItems.size() > 0) {
						for (int i = 0; i < poiItems.size(); i++) {
							if (poiItems.get(i) != null) {
								PoiItem item = poiItems.get(i);
								PoiInfo info = new PoiInfo();
								info.setTitle(item.getTitle());
								info.setSnippet(item.getSnippet());
								info.setLat(item.getLatLonPoint()
										.getLatitude());
								info.setLon(item.getLatLonPoint()
										.getLongitude());
								nearbyPois.add(info);

								LatLng position = new LatLng(item
										.getLatLonPoint().getLatitude(),
										item.getLatLonPoint().getLongitude());

								// markerIcons is indexed by the result position i, not by the
								// count of markers added, so a skipped null entry leaves its
								// number unused.
								MarkerOptions options = createMarkerOptions(
										markerIcons[i], position, info
												.getTitle(), info
												.getSnippet());

								Marker marker = aMap.addMarker(options);

								this.markers.add(marker);

								// Only the first result's info window is opened, and only if that
								// entry is non-null.
								if (i == 0) {
									marker.showInfoWindow();
								}
							}
						}
					}

					this.refreshNearbyList();
				} else if (result.getQuery().equals(this.tipQuery)) {
					List<PoiItem> poiItems = result.getPois();
					tipPois.clear();
					if (poiItems != null && poiItems.size() > 0) {
						for (int i = 0; i < poiItems.size(); i++) {
							if (poiItems.get(i) != null) {
								PoiItem item = poiItems.get(i);
								PoiInfo info = new PoiInfo();
								info.setTitle(item.getTitle());
								info.setSnippet(item.getSnippet());
								info.setLat(item.getLatLonPoint()
										.getLatitude());
								info.setLon(item.getLatLonPoint()
										.getLongitude());
								tipPois.add(info);
							}
						}
					}
					// The tip panel shows only when the text search found something; otherwise it
					// is hidden.
					if (tipPois.size() > 0) {
						tipPanel.setVisibility(View.VISIBLE);
						if (tipAdapter == null) {
							tipAdapter = new PoiAdapter(
									this, tipPois,
									mapWidth, handler);
							tipList.setAdapter(tipAdapter);
						} else {
							tipAdapter.setPoiList(tipPois);
							tipAdapter.notifyDataSetChanged();
						}
					} else {
						tipPanel.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTextChanged(CharSequence charseq, int start, int before,
			int count) {
		// Trimmed text decides the branch, so whitespace alone counts as empty.
		String tipString = charseq.toString().trim();
		if (tipString.length() <= 0) {
			// Clearing the text hides the tips and brings back the nearby list.
			this.tipPois.clear();
			this.tipPanel.setVisibility(View.GONE);
			this.refreshNearbyList();

		} else {
			// Each change starts a new text search with page size 30; tipQuery is replaced, and
			// onPoiSearched only accepts tip results whose query equals the current one.
			this.nearbyPanel.setVisibility(View.GONE);
			String cityCode = UserPrefs.getSelectedCityCode(this);
			tipQuery = new Query(tipString, "", cityCode);
			tipQuery.setPageSize(30);
			tipQuery.setPageNum(0);

			tipSearch = new PoiSearch(this, tipQuery);
			tipSearch.setOnPoiSearchListener(this);
			tipSearch.searchPOIAsyn();
		}

	}

	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.handler != null) {
				// A new touch cancels a recenter search still waiting from the previous drag.
				handler.removeCallbacks(recenterTask);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Search again around the map center once it moved at least 100 from the last search
			if (!markerClicked) {
				LatLngBounds mapBounds = aMap.getProjection()
						.getVisibleRegion().latLngBounds;

				// The centre is the midpoint of the visible bounds, e.g. south-west latitude 30.0
				// and north-east latitude 30.2 give 30.1.
				centerPoint = new LatLonPoint(
						(mapBounds.southwest.latitude + mapBounds.northeast.latitude) / 2,
						(mapBounds.southwest.longitude + mapBounds.northeast.longitude) / 2);

				if (centerPoint != null
						&& AppUtil.calculateDistance(
								centerPoint.getLatitude(), centerPoint
										.getLongitude(), lastCenterPoint
										.getLatitude(), lastCenterPoint
										.getLongitude()) >= 100) {
					// The search waits one second; another ACTION_DOWN in that time cancels it, so
					// only the last drag's centre gets searched.
					handler.postDelayed(recenterTask, 1000);
				}
			}
			// Reset on each release, so a marker tap suppresses only this one check.
			markerClicked = false;
			break;
		}
	}

}
