/*
 * Shows a bicycle-commute map screen. It builds its whole view tree in code, marks rental stations
 * on the map, picks the nearest station as the start or the destination, stores that choice, and
 * offers a settings panel for the home and company addresses and two low-count thresholds.
 * showBicycles draws a station list and keeps the bicycles and bicycleMarkers lists index-aligned,
 * so onMarkerClick can map a tapped marker back to its station. addressFlag decides whether a
 * chosen station becomes the start (0 or 3) or the destination (1 or 4). Settings are written with
 * PrefsUtils under keys such as AddressFlag, LowNumFlag, KJLowNum, KHLowNum and HCtag, and are
 * read with RoadLinePointStore loaders. The service connection, uiHandler and the two refresh
 * runnables are created with the instance, and onDestroy unbinds the service and cancels pending
 * refreshes.
 */
package cc.qx.melretor.bicycle.roadline;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.bicycle.BicycleFetchTask;
import cc.qx.melretor.bicycle.BicycleRequester;
import cc.qx.melretor.bicycle.card.NoticePanel;
import cc.qx.melretor.bicycle.card.StatusCardView;
import cc.qx.melretor.navi.NaviSearchActivity;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.qginf.sysbean.PoiInfoId;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.roadline.FavPointManager;
import cc.qx.melretor.roadline.RoadLinePointStore;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.GeoUtils;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.web.WebActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, info-window adapter and map click and marker click
 * listener. The map callbacks only reach it after registerMapListeners has run, while the view
 * clicks are wired in onCreate through setOnClickListener.
 */
public class BicycleRoadLineActivity extends BaseMapActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMarkerClickListener {
	/**
	 * Index 0 colours the base line of route A and index 1 the base line of route B. The textured
	 * upper lines take their look from the b_line bitmap instead of a colour.
	 */
	static int[] lineColors = { Color.argb(255, 255, 149, 0), Color.argb(255, 7,
			66, 26) };

	/**
	 * Static, so it is shared by every instance and outlives this activity. When set, the back
	 * key, the title back button and the confirm button (with addresses incomplete) start this
	 * class instead of finishing all registered activities.
	 */
	private static Class backTargetClass = null;
	private RelativeLayout rootLayout;

	private RelativeLayout titleBar;
	private TextView titleText;
	private RelativeLayout backButton;
	private RelativeLayout backIcon;
	private RelativeLayout rentRecordButton;
	private TextView rentRecordText;
	/**
	 * Passing null restores the default back behaviour, which finishes every registered activity
	 * and this one.
	 */
	public static void setBackTargetClass(Class targetClass) {
		backTargetClass = targetClass;
	}

	/**
	 * Holds the station card. locateButton and routePanel are placed ABOVE it by id, which is why
	 * showCompactLayout re-anchors the locate button when it hides this bar.
	 */
	RelativeLayout bottomBar;

	/**
	 * qxService may be null. The locate branch, onDestroy and showBicycleDistance check it before
	 * use, while the edit-address branches hand it to NaviSearchActivity as it is.
	 */
	MelreTorService.LocalBinder serviceCallback = null;
	MelreTorService qxService = null;

	// ---------------------------------------------------------------------
	// Business objects

	FavPointManager roadlineStore = null;
	/**
	 * Sends station queries for sendLocationQuery. queryNearbyBicycles borrows its context and
	 * handler to run a BicycleFetchTask directly.
	 */
	private BicycleRequester bicycleStore = null;

	/**
	 * bicycleMarkers and bicycles are filled in the same loop and cleared together, so index i in
	 * one always matches index i in the other. onMarkerClick and showBicycles both rely on that
	 * alignment.
	 */
	private List<Marker> bicycleMarkers = new ArrayList<>();

	private List<BicycleDto> bicycles = new ArrayList<>();

	// 路径线条和经过点
	Polyline routeLineA = null;
	/**
	 * Each route is a pair of polylines, a wide coloured base and a narrow textured line. Both
	 * must be removed whenever the route is redrawn or cleared, or stale lines stay on the map.
	 */
	Polyline routeTextureA = null;
	List<LatLng> routePointsA = new ArrayList<>();
	Polyline routeLineB = null;
	Polyline routeTextureB = null;
	List<LatLng> routePointsB = new ArrayList<>();

	// 路径起点和终点标注
	Marker bigBicycleMarkerA = null;
	/**
	 * Markers for the stored start (A) and end (B) stations. Each draw method removes its previous
	 * marker first, so at most one of each is on the map.
	 */
	Marker bigBicycleMarkerB = null;

	/**
	 * null means the address or position is not known. showHomeAndCompanyMarkers dereferences
	 * homePoi and companyPoi without a check, so both must be set before it runs.
	 */
	PoiInfo homePoi = null;
	PoiInfo companyPoi = null;
	PoiInfo currentPoi = null;
	
	Marker homeMarker;
	Marker companyMarker;
	/**
	 * 0 and 3 make a chosen station the start point, and 1 and 4 make it the destination. Any
	 * other value makes onMarkerClick and showBicycles store nothing. onCreate sets it to 0.
	 */
	int addressFlag = 0;

	/**
	 * Taken from the info panel's visibility when the notice button is tapped: true while the
	 * user has closed the counts panel, which also stops the low-count badge.
	 */
	boolean isDeleteNum = false;

	// 步行至起点、起点至终点骑行的长度（米）
	int walkLength = 0;
	int rideLength = 0;

	int unusedCounterA = 0;
	int unusedCounterB = 0;

	// ---------------------------------------------------------------------
	// UI Objects

	RelativeLayout routePanel;
	private RelativeLayout locateButton;
	private RelativeLayout settingsButton;
	RelativeLayout goBackButton;
	RelativeLayout toWorkButton;

	/**
	 * Bound by showBicycleDistance with a station, a distance text and the 设为出发点 or 设为目的地 label.
	 */
	StatusCardView bicycleCard;
	NoticePanel noticePanel;

	private RelativeLayout settingsMask;
	private RelativeLayout settingsPanel;

	private TextView settingsTitle;
	private TextView frequentAddressLabel;
	private RelativeLayout kjMinusIcon;
	private RelativeLayout khMinusButton;
	private RelativeLayout khMinusIcon;

	private RelativeLayout homeRow;
	private RelativeLayout homeIcon;
	private RelativeLayout homeEditBox;
	private RelativeLayout companyRow;
	private RelativeLayout companyIcon;
	private RelativeLayout companyEditBox;
	private RelativeLayout confirmButton;
	private RelativeLayout kjMinusButton;
	private RelativeLayout confirmBox;

	// -----------
	TextView startAddressText;
	TextView endAddressText;

	/**
	 * Starts GONE in onCreate. isInfoPanelVisible reports its state.
	 */
	RelativeLayout bottomInfoPanel;

	private RelativeLayout lowNumToggle;

	private RelativeLayout startSeparator;
	private RelativeLayout endSeparator;

	RelativeLayout editStartButton;
	RelativeLayout startDivider;
	RelativeLayout editEndButton;
	RelativeLayout endDivider;
	private TextView confirmText;
	private RelativeLayout kjPlusIcon;
	private RelativeLayout khPlusIcon;

	private RelativeLayout kjCountBox;
	private RelativeLayout khCountBox;

	private TextView kjCountText;
	private TextView khCountText;
	private RelativeLayout kjPlusButton;
	private RelativeLayout khPlusButton;

	private TextView homeLabel;
	private TextView companyLabel;
	TextView homeAddressText;
	TextView companyAddressText;

	private TextView availableLabel;
	private TextView remainingLabel;
	private TextView lowThanLabel;
	private TextView remainingLowLabel;
	private TextView kjUnitLabel;
	private TextView khUnitLabel;
	private TextView countReminderLabel;

	/**
	 * Routes map taps, marker taps and info-window building to this activity. Until it runs, the
	 * map does not call getInfoWindow or onMarkerClick here.
	 */
	void registerMapListeners() {
		aMap.setOnMapClickListener(this);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
	}

	/**
	 * The cache is looked up by the selected city code. A cached set goes to uiHandler as message
	 * 1100004 with the points as its payload; with no cache, roadlineStore fetches them instead.
	 * scheduleRefresh runs in both cases, so the station refresh tasks are queued even while a
	 * fetch is still pending.
	 */
	void loadFavPoints() {
		String cityCode = UserPrefs.getSelectedCityCode(this);
		FavPointDto favPoints = roadlineStore.loadFavPoint(cityCode);
		if (favPoints == null) {
			roadlineStore.fetchFavPoints(cityCode);
		} else {
			uiHandler.obtainMessage(1100004, favPoints).sendToTarget();
		}
		scheduleRefresh();
	}

	// 底层为纯色线条, 上层为纹理线条.
	void drawRouteA(List<LatLng> points) {
		// A null or empty list leaves the current route A on the map unchanged.
		if (points != null && points.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			// The old pair is removed before the new one is added. Otherwise each redraw would
			// stack another pair of polylines on the map.
			if (routeLineA != null) {
				routeLineA.remove();
			}
			if (routeTextureA != null) {
				routeTextureA.remove();
			}
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.color(lineColors[0]);
			// The base is wider than the texture by padding plus half of smallSpacing.
			// That margin shows as a coloured border.
			lineOptions.width(layoutMetrics.padding + lineWidth);
			lineOptions.addAll(points);
			routeLineA = aMap.addPolyline(lineOptions);
			PolylineOptions textureOptions = new PolylineOptions();
			textureOptions.setCustomTexture(BitmapDescriptorFactory
					.fromBitmap(AppUtil.loadBitmap(this, "b_line")));
			// Example: smallSpacing 16 and padding 8 give a base 24 wide and a texture 8 wide,
			// leaving 8 of colour on each side. An odd smallSpacing such as 15 gives a texture of
			// 7, because of integer division.
			textureOptions.width(lineWidth / 2);
			textureOptions.addAll(points);
			routeTextureA = aMap.addPolyline(textureOptions);
		}
	}

	/**
	 * Works like drawRouteA, but with lineColors[1] and the B fields. Route A and route B can be
	 * on the map at the same time.
	 */
	void drawRouteB(List<LatLng> points) {
		if (points != null && points.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			if (routeLineB != null) {
				routeLineB.remove();
			}
			if (routeTextureB != null) {
				routeTextureB.remove();
			}
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.color(lineColors[1]);
			lineOptions.width(layoutMetrics.padding + lineWidth);
			lineOptions.addAll(points);
			routeLineB = aMap.addPolyline(lineOptions);
			PolylineOptions textureOptions = new PolylineOptions();
			textureOptions.setCustomTexture(BitmapDescriptorFactory
					.fromBitmap(AppUtil.loadBitmap(this, "b_line")));
			textureOptions.width(lineWidth / 2);
			textureOptions.addAll(points);
			routeTextureB = aMap.addPolyline(textureOptions);
		}
	}

	/**
	 * Takes both routes off the map. drawRouteA and drawRouteB put a route back.
	 */
	void clearRouteLines() {
		// Each line is checked for null on its own, since a route may never have been drawn. The
		// references stay set after removal.
		if (routeLineA != null) {
			routeLineA.remove();
		}
		if (routeTextureA != null) {
			routeTextureA.remove();
		}
		if (routeLineB != null) {
			routeLineB.remove();
		}
		if (routeTextureB != null) {
			routeTextureB.remove();
		}
	}

	/**
	 * Fits the camera to the current position and the saved start and end stations.
	 */
	void refreshRouteView() {
		List<LatLng> points = new ArrayList<>();
		PoiInfo[] pois = { currentPoi, RoadLinePointStore.loadBicycleStartPoint(this),
				RoadLinePointStore.loadBicycleEndPoint(this) };
		// Unknown points are skipped. With only the current position known, zoomToFit gets a
		// single point, and with none it gets an empty list.
		for (PoiInfo poi : pois) {
			if (poi != null) {
				points.add(new LatLng(poi.getLat().doubleValue(), poi.getLon().doubleValue()));
			}
		}
		zoomToFit(points);
	}

	/**
	 * True only when all three are non-null.
	 */
	static boolean allPointsSet(PoiInfo first, PoiInfo second, PoiInfo third) {
		return first != null && second != null && third != null;
	}

	boolean isInfoPanelVisible() {
		return bottomInfoPanel.getVisibility() == View.VISIBLE;
	}

	/**
	 * The home and company markers replace any earlier pair, because clearPlannedMarkers runs
	 * first. The route panel is hidden while they show.
	 */
	void showHomeAndCompanyMarkers() {
		clearPlannedMarkers();
		MarkerOptions homeOptions = createMarkerOptions("home_tag",
				new LatLng(homePoi.getLat().doubleValue(), homePoi.getLon().doubleValue()), "家", "");
		MarkerOptions companyOptions = createMarkerOptions("company_tag",
				new LatLng(companyPoi.getLat().doubleValue(), companyPoi.getLon().doubleValue()), "公司", "");
		homeMarker = aMap.addMarker(homeOptions);
		companyMarker = aMap.addMarker(companyOptions);
		routePanel.setVisibility(View.GONE);
		// A station search runs only when the current position is known.
		if (currentPoi != null) {
			// The progress dialog appears only together with a search, so nothing is left spinning
			// when currentPoi is null.
			showProgress("加载中...");
			sendLocationQuery(currentPoi.getLat().doubleValue(), currentPoi.getLon().doubleValue());
		}
	}

	/**
	 * AddressFlag is written from the hour before loadAddressFlag is consulted, so each call
	 * replaces the last direction chosen with the toWork or goBack buttons. Example: at hour 9 the
	 * flag becomes "2", toWork shows pressed, and stations near companyPoi are searched. At hour
	 * 18 it becomes "1", goBack shows pressed, and homePoi is used.
	 */
	void showRoutePanel() {
		routePanel.setVisibility(View.VISIBLE);
		// 上午默认去公司, 下午默认回家.
		int hour = AppUtil.getHourOfDay();
		// Hours 0 through 12 count as morning and 13 through 23 as afternoon. A value outside 0–23
		// leaves the stored flag as it was.
		if (hour >= 0 && hour <= 12) {
			PrefsUtils.putString(this, "AddressFlag", "2");
		} else if (hour >= 13 && hour <= 23) {
			PrefsUtils.putString(this, "AddressFlag", "1");
		}
		if ("1".equals(RoadLinePointStore.loadAddressFlag(this))) {
			toWorkButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "towork"));
			goBackButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "goback_pressed"));
		} else {
			toWorkButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "towork_pressed"));
			goBackButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "goback"));
		}
		// No search runs when the chosen address is null. In that case only the button images
		// change.
		if ("1".equals(RoadLinePointStore.loadAddressFlag(this))) {
			if (homePoi != null) {
				showProgress("加载中...");
				sendLocationQuery(homePoi.getLat().doubleValue(), homePoi.getLon().doubleValue());
			}
		} else if (companyPoi != null) {
			showProgress("加载中...");
			sendLocationQuery(companyPoi.getLat().doubleValue(), companyPoi.getLon().doubleValue());
		}
	}

	/**
	 * Reads the start station from RoadLinePointStore rather than from a field, so it shows
	 * whatever onMarkerClick or showBicycles saved last. With nothing saved, the old marker is
	 * still removed and no new one is added.
	 */
	void drawStartBicycleMarker() {
		if (bigBicycleMarkerA != null) {
			bigBicycleMarkerA.remove();
		}
		PoiInfo info = RoadLinePointStore.loadBicycleStartPoint(this);
		if (info != null) {
			MarkerOptions options = createMarkerOptions("big_bicycle_pos",
					new LatLng(info.getLat().doubleValue(), info.getLon().doubleValue()), info.getTitle(),
					info.getSnippet());
			bigBicycleMarkerA = aMap.addMarker(options);
		}
	}

	/**
	 * Works like drawStartBicycleMarker, but for the stored end station. Both use the
	 * big_bicycle_pos icon with the station title and snippet.
	 */
	void drawEndBicycleMarker() {
		if (bigBicycleMarkerB != null) {
			bigBicycleMarkerB.remove();
		}
		PoiInfo info = RoadLinePointStore.loadBicycleEndPoint(this);
		if (info != null) {
			MarkerOptions options = createMarkerOptions("big_bicycle_pos",
					new LatLng(info.getLat().doubleValue(), info.getLon().doubleValue()), info.getTitle(),
					info.getSnippet());
			bigBicycleMarkerB = aMap.addMarker(options);
		}
	}

	/**
	 * Chosen from the settings button when home or company is unset. The bottom bar and route
	 * panel are hidden, the locate button is pinned to the screen bottom because the bar it sat
	 * above is gone, and the dimmed settings mask is shown.
	 */
	final void showCompactLayout() {
		bottomBar.setVisibility(View.GONE);
		routePanel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams locateParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		// These rules replace the ABOVE bottomBar rule from onCreate. The settings button keeps
		// its own parameters and stays ABOVE the locate button.
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		locateParams.leftMargin = layoutMetrics.margin;
		locateParams.bottomMargin = layoutMetrics.smallSpacing;
		locateButton.setLayoutParams(locateParams);
		locateButton.setVisibility(View.VISIBLE);
		settingsButton.setVisibility(View.VISIBLE);
		settingsMask.setVisibility(View.VISIBLE);
	}

	/**
	 * Restores the normal map layout: the locate button sits above the bottom bar and the settings
	 * button above the locate button. The mask is hidden here, but onClick shows it again right
	 * after calling this from the settings button.
	 */
	final void showExpandedLayout() {
		bottomBar.setVisibility(View.VISIBLE);
		routePanel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams locateParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locateParams.addRule(RelativeLayout.ABOVE, bottomBar.getId());
		locateParams.leftMargin = layoutMetrics.margin;
		locateParams.bottomMargin = layoutMetrics.smallSpacing;
		locateButton.setLayoutParams(locateParams);
		RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		settingsParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		settingsParams.addRule(RelativeLayout.ABOVE, locateButton.getId());
		settingsParams.leftMargin = layoutMetrics.margin;
		settingsParams.bottomMargin = layoutMetrics.smallSpacing;
		settingsButton.setLayoutParams(settingsParams);
		locateButton.setVisibility(View.VISIBLE);
		settingsButton.setVisibility(View.VISIBLE);
		settingsMask.setVisibility(View.GONE);
	}

	/**
	 * Removes the home and company markers from the map. The references stay set, so a second call
	 * calls remove on the same markers again.
	 */
	final void clearPlannedMarkers() {
		if (homeMarker != null) {
			homeMarker.remove();
		}
		if (companyMarker != null) {
			companyMarker.remove();
		}
	}

	/**
	 * Dispatches by comparing the tapped view's id with each control's id in turn, and the first
	 * match wins. Every id set in onCreate must therefore be distinct.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == rentRecordButton.getId()) {
			// 在web中加载租车记录页面.
			WebActivity.setTargetClass(BicycleRoadLineActivity.class);
			WebActivity.setPageTitle("租车记录");
			AppUtil.startActivity(this, WebActivity.class);
		} else if (view.getId() == lowNumToggle.getId()) {
			// Flips LowNumFlag between "1" and "0". Any stored value other than "1", including
			// none, counts as off and is switched on. The icon changes to match the new state.
			String lowNumFlag = RoadLinePointStore.loadLowNumFlag(view
					.getContext());
			if ("1".equals(lowNumFlag)) {
				PrefsUtils.putString(view.getContext(), "LowNumFlag", "0");
				lowNumToggle
						.setBackgroundDrawable(AppUtil.loadDrawable(
								view.getContext(), "no_select"));
			} else {
				PrefsUtils.putString(view.getContext(), "LowNumFlag", "1");
				lowNumToggle.setBackgroundDrawable(AppUtil.loadDrawable(
						view.getContext(), "select"));
			}
		} else if (view.getId() == backButton.getId()) {
			// With a back target set, that activity is started and this one is not finished.
			// Without one, every registered activity is finished along with this one.
			if (backTargetClass != null) {
				AppUtil.startActivity(this, backTargetClass);
			} else {
				AppUtil.finishAllActivities();
				finish();
			}
		} else if (view.getId() == khPlusButton.getId()) {
			// Raises KHLowNum by one, capped at 50. Example: "50" becomes 51, then 50 again.
			// Nothing happens when no value is stored, even though the box shows the default 3. A
			// stored value that is not a number makes Integer.valueOf throw.
			String numText = RoadLinePointStore.loadKhLowNum(view.getContext());
			if (numText != null) {
				int numVal = Integer.valueOf(numText);
				numVal = numVal + 1;
				if (numVal > 50) {
					numVal = 50;
				}
				khCountText.setText(String.valueOf(numVal));
				PrefsUtils.putString(view.getContext(), "KHLowNum",
						String.valueOf(numVal));
			}
		} else if (view.getId() == khMinusButton.getId()) {
			// Lowers KHLowNum by one with a floor of 0, so "0" stays 0. The text and the stored
			// value are updated together.
			String numText = RoadLinePointStore.loadKhLowNum(view.getContext());
			if (numText != null) {
				int numVal = Integer.valueOf(numText);
				numVal = numVal - 1;
				if (numVal < 0) {
					numVal = 0;
				}
				khCountText.setText(String.valueOf(numVal));
				PrefsUtils.putString(view.getContext(), "KHLowNum",
						String.valueOf(numVal));
			}
		} else if (view.getId() == kjPlusButton.getId()) {
			// Same step and cap of 50 as the KH branch, applied to KJLowNum and shown in
			// kjCountText.
			String numText = RoadLinePointStore.loadKjLowNum(view.getContext());
			if (numText != null) {
				int numVal = Integer.valueOf(numText);
				numVal = numVal + 1;
				if (numVal > 50) {
					numVal = 50;
				}
				kjCountText.setText(String.valueOf(numVal));
				PrefsUtils.putString(view.getContext(), "KJLowNum",
						String.valueOf(numVal));
			}
		} else if (view.getId() == kjMinusButton.getId()) {
			// Lowers KJLowNum with a floor of 0. As with the other counters, nothing changes when
			// no value is stored.
			String numText = RoadLinePointStore.loadKjLowNum(view.getContext());
			if (numText != null) {
				int numVal = Integer.valueOf(numText);
				numVal = numVal - 1;
				if (numVal < 0) {
					numVal = 0;
				}
				kjCountText.setText(String.valueOf(numVal));
				PrefsUtils.putString(view.getContext(), "KJLowNum",
						String.valueOf(numVal));
			}
		} else if (view.getId() == settingsButton.getId()) {
			// With both addresses set ("11") the full map layout returns; otherwise the compact
			// one is used. Either way the mask is then made visible, so the settings panel always
			// opens.
			String favType = getFavTypeCode();
			if ("11".equals(favType)) {
				showExpandedLayout();
			} else {
				showCompactLayout();
			}
			settingsMask.setVisibility(View.VISIBLE);
		} else if (view.getId() == confirmButton.getId()) {
			String favType = getFavTypeCode();
			// Confirm closes the panel only when home and company are both set. Otherwise it
			// leaves the screen the same way the back button does.
			if ("11".equals(favType)) {
				settingsMask.setVisibility(View.GONE);
			} else {
				if (backTargetClass != null) {
					AppUtil.startActivity(this, backTargetClass);
				} else {
					AppUtil.finishAllActivities();
					finish();
				}
			}
		} else if (view.getId() == homeEditBox.getId()) {
			// Editing needs a logged-in user and opens the search only while home is unset ("00"
			// or "01"). HCtag is written as "1" for the home rows and as "2" for the company rows
			// before NaviSearchActivity starts.
			if (hasLoggedInUser()) {
				String favType = getFavTypeCode();
				if ("00".equals(favType) || "01".equals(favType)) {
					// 跳转到设置页面，用以编辑设置
					PrefsUtils.putString(this, "HCtag", "1");
					NaviSearchActivity
							.setLaunchTarget(BicycleRoadLineActivity.class);
					NaviSearchActivity.setService(qxService);
					AppUtil.startActivity(this,
							NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == companyEditBox.getId()) {
			// Opens the search only while the company is unset ("00" or "10"). The "10" case
			// covers home set but company missing.
			if (hasLoggedInUser()) {
				String favType = getFavTypeCode();
				if ("00".equals(favType) || "10".equals(favType)) {
					// 跳转到设置页面，用以编辑设置
					PrefsUtils.putString(this, "HCtag", "2");
					NaviSearchActivity
							.setLaunchTarget(BicycleRoadLineActivity.class);
					NaviSearchActivity.setService(qxService);
					AppUtil.startActivity(this,
							NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == editEndButton.getId()) {
			// The pen buttons cover the opposite case. editEndButton acts only once the company is
			// set ("01" or "11"), and editStartButton only once home is set ("10" or "11").
			// onCreate hides both.
			if (hasLoggedInUser()) {
				String favType = getFavTypeCode();
				if ("01".equals(favType) || "11".equals(favType)) {
					// 跳转到设置页面，用以编辑设置
					PrefsUtils.putString(this, "HCtag", "2");
					NaviSearchActivity
							.setLaunchTarget(BicycleRoadLineActivity.class);
					NaviSearchActivity.setService(qxService);
					AppUtil.startActivity(this,
							NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == editStartButton.getId()) {
			if (hasLoggedInUser()) {
				String favType = getFavTypeCode();
				if ("10".equals(favType) || "11".equals(favType)) {
					// 跳转到设置页面，用以编辑设置
					PrefsUtils.putString(this, "HCtag", "1");
					NaviSearchActivity
							.setLaunchTarget(BicycleRoadLineActivity.class);
					NaviSearchActivity.setService(qxService);
					AppUtil.startActivity(this,
							NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == settingsMask.getId()) {
			// nothing
		} else if (view.getId() == toWorkButton.getId()) {
			// 更换按钮图标
			toWorkButton.setBackgroundDrawable(AppUtil.loadDrawable(
					view.getContext(), "towork_pressed"));
			goBackButton.setBackgroundDrawable(AppUtil.loadDrawable(
					view.getContext(), "goback"));
			// 设置地址标记...
			PrefsUtils.putString(this, "AddressFlag", "2");
			// 修改地址...
			if (companyPoi != null) {
				showProgress("加载中...");
				sendLocationQuery(companyPoi.getLat(), companyPoi.getLon());
			}
		} else if (view.getId() == goBackButton.getId()) {
			// 更换按钮图标
			toWorkButton.setBackgroundDrawable(AppUtil.loadDrawable(
					view.getContext(), "towork"));
			goBackButton.setBackgroundDrawable(AppUtil.loadDrawable(
					view.getContext(), "goback_pressed"));
			// 设置地址标记...
			PrefsUtils.putString(this, "AddressFlag", "1");
			// 修改地址...
			if (homePoi != null) {
				showProgress("加载中...");
				sendLocationQuery(homePoi.getLat(), homePoi.getLon());
			}

		} else if (view.getId() == locateButton.getId()) {
			// Moves the camera to the service's last location while keeping the current zoom and
			// tilt. Nothing happens without the service or a last location.
			if (qxService != null) {
				AMapLocation lastLocation = qxService.getLastLocation();
				if (lastLocation != null) {
					LatLng currentPos = new LatLng(lastLocation.getLatitude(),
							lastLocation.getLongitude());
					moveCameraTo(currentPos, getZoom(), getTilt(), 0);
				}
			}

		}
	}

	/**
	 * Converts the map coordinate with GeoUtils.convertToRoadLatLng and sends it as
	 * "longitude,latitude", with longitude first. Example: a converted point of latitude 31.2 and
	 * longitude 121.4 becomes "121.4,31.2".
	 */
	final void sendLocationQuery(double lat, double lng) {
		cc.qx.melretor.qginf.road.LatLng mapLatlng = GeoUtils.convertToRoadLatLng(lat, lng);

		String latlngText = String.valueOf(mapLatlng.getLongitude()) + ","
				+ mapLatlng.getLatitude();

		bicycleStore.queryBicycles(latlngText);

	}
	/**
	 * Clears the service's route handler and turns voice off before unbinding, which matches the
	 * bindService call in onCreate. Both refresh runnables are then removed from uiHandler, so
	 * neither runs after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		clearPlannedMarkers();
		if (qxService != null) {
			qxService.setRouteHandler(null);
			qxService.setVoiceEnabled(false);
		}
		unbindService(serviceConnection);

		// Remove all pending tasks.
		uiHandler.removeCallbacks(endStationRefresh);
		uiHandler.removeCallbacks(startStationRefresh);

		super.onDestroy();
	}

	/**
	 * The back key is always consumed (true) on either path. Every other key goes to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (backTargetClass != null) {
				AppUtil.startActivity(this, backTargetClass);
			} else {
				AppUtil.finishAllActivities();
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
	}

	/**
	 * Finds the station for a tapped marker by matching title and snippet against bicycleMarkers.
	 * The first match wins, so two stations with the same name and address resolve to the earlier
	 * one. Markers with a null title or snippet never match. A match updates the card and saves
	 * the station as start or end according to addressFlag. Returning false leaves the tap to the
	 * map's default handling.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = -1;
		for (int i = 0; i < bicycleMarkers.size(); i++) {
			Marker bicMarker = bicycleMarkers.get(i);
			if (marker.getTitle() != null && marker.getSnippet() != null) {
				if (marker.getTitle().equals(bicMarker.getTitle())
						&& marker.getSnippet().equals(bicMarker.getSnippet())){
					index = i;
					break;
				}
			}
		}
		
		if(index >=0){
			// index comes from bicycleMarkers but is used on bicycles, which is only correct while
			// both lists stay aligned.
			BicycleDto item = bicycles.get(index);
			PoiInfoId pointInfo = new PoiInfoId();
			pointInfo.setLat(Double.valueOf(item.getLat()));
			pointInfo.setLon(Double.valueOf(item.getLng()));
			pointInfo.setTitle(item.getName());
			pointInfo.setSnippet(item.getAddress());
			pointInfo.setId(item.getId());

			// The card is updated before the point is saved. Modes other than 0, 1, 3 and 4 do
			// neither.
			if (addressFlag == 0 || addressFlag == 3) {
				String specTag = "设为出发点";
				
				showBicycleDistance(index, specTag);
				
				RoadLinePointStore.saveBicycleStartPoint(this, pointInfo);
			} else if (addressFlag == 1 || addressFlag == 4) {
				String specTag = "设为目的地";
				showBicycleDistance(index, specTag);
				RoadLinePointStore.saveBicycleEndPoint(this, pointInfo);
			}
		}

		return false;
	}

	/**
	 * The distance is measured from the map's own my-location point, not from qxService; the
	 * service location only decides whether the card is bound. Without a my-location the distance
	 * stays 0 and the card reads "0米". Above 1000 the value is divided by 1000 and truncated, so
	 * 2800 gives "2公里". Otherwise 0.5 is added before truncating, so 349.6 gives "350米" and
	 * exactly 1000 gives "1000米".
	 */
	private void showBicycleDistance(int index, String specTag) {
		if(this.bicycleCard != null){
			BicycleDto bicycle = bicycles.get(index);
			double distance = 0;
			if(qxService != null && bicycle != null){
				if(qxService.getLastLocation() != null){
					
					if(aMap.getMyLocation() != null){
						distance = AppUtil.calculateDistance(aMap.getMyLocation().getLatitude(),
								aMap.getMyLocation().getLongitude(),
								Double.valueOf(bicycle.getLat()), Double.valueOf(bicycle.getLng()));
					}
					
					double realDistance = distance ;
					if(realDistance > 1000){
						realDistance = realDistance/1000;
						bicycleCard.bind(bicycle,String.valueOf((int)(realDistance))+"公里", specTag);
					}else{
						realDistance = (realDistance + 0.5);
						bicycleCard.bind(bicycle,String.valueOf((int)(realDistance))+"米", specTag);
					}
					
				}
			}
		}
		
	}

	/**
	 * getInfoWindow builds the whole window, so no separate contents view is supplied.
	 */
	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Fixed ids for the views inside an info window. Every window reuses them, which works because
	 * each window is a separate view tree.
	 */
	static final int POPUP_BG_ID = 1000028001;
	static final int POPUP_TITLE_ID = 1000028002;
	static final int POPUP_TEXT_ID = 1000028003;

	/**
	 * Builds the info window for every marker. The width is the measured title width plus
	 * margin, so the background fits the text. A marker with a null title throws here.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String title = marker.getTitle().toString();
		// Outer
		RelativeLayout popupLayout = new RelativeLayout(this);
		popupLayout.setId(POPUP_BG_ID);
		popupLayout.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"sch_popup_normal"));

		// Title.
		RelativeLayout titleBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams titleBoxParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.octupleUnit);
		titleBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleBox.setLayoutParams(titleBoxParams);
		titleBox.setId(POPUP_TITLE_ID);

		TextView popupTitle = new TextView(this);
		RelativeLayout.LayoutParams popupTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupTitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		popupTitle.setLayoutParams(popupTitleParams);
		popupTitle.setId(POPUP_TEXT_ID);
		popupTitle.setText(title);
		popupTitle.setTextColor(Color.rgb(255, 255, 255));
		popupTitle.setTextSize(14);
		// The paint is read after setTextSize(14), so the measurement uses the same size the text
		// is drawn at.
		TextPaint textPaint = popupTitle.getPaint();
		// Example: a title measuring 120 px with a margin of 24 gives a window 144 wide and
		// popupHeight tall. The title box inside is octupleUnit high.
		final int width = (int) Layout.getDesiredWidth(title, 0, title.length(),
				textPaint);

		popupLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				width + layoutMetrics.margin, layoutMetrics.popupHeight));

		titleBox.addView(popupTitle);

		popupLayout.addView(titleBox);

		return popupLayout;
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
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Created with the instance, before onCreate runs, because onCreate passes it to the two
	 * StatusCardViews, the NoticePanel, FavPointManager and BicycleRequester. loadFavPoints posts
	 * its cached points here.
	 */
	Handler uiHandler = new BicycleRoadLineHandler(this);

	/**
	 * Both tasks are removed before being posted, so repeated calls never stack. The end-station
	 * task runs after 1 s and the start-station task after 2 s.
	 */
	final void scheduleRefresh() {
		this.uiHandler.removeCallbacks(endStationRefresh);
		this.uiHandler.removeCallbacks(startStationRefresh);
		this.uiHandler.postDelayed(endStationRefresh, 1000);
		this.uiHandler.postDelayed(startStationRefresh, 2000);
	}

	/**
	 * Both runnables hold this activity. scheduleRefresh and onDestroy remove them from uiHandler,
	 * so they neither run twice nor run late.
	 */
	private Runnable startStationRefresh = new StartStationRefreshTask(this);

	private Runnable endStationRefresh = new EndStationRefreshTask(this);

	/**
	 * The same instance must go to bindService in onCreate and to unbindService in onDestroy.
	 */
	ServiceConnection serviceConnection = new BicycleRoadLineServiceConnection(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Set before super.onCreate, so it is already in place during the base class setup.
		this.showLoadingDialog = true;
		super.onCreate(savedInstanceState);

		// The whole screen is built in code. Views get fixed ids because RelativeLayout rules such
		// as BELOW, ABOVE and RIGHT_OF name their anchor by id, and onClick tells taps apart by
		// id.
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootLayoutParams);
		rootLayout.setId(1000027001);
		rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));

		// mapView is added first, so every later child is drawn on top of the map.
		rootLayout.addView(mapView);

		titleBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.fourteenUnits);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBar.setLayoutParams(titleParams);
		titleBar.setId(1000027002);
		titleBar.setBackgroundColor(Color.rgb(92, 147, 221));

		backButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backButtonParams);
		backButton.setId(1000027003);
		backButton.setOnClickListener(this);

		backIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(
				layoutMetrics.octupleUnit, layoutMetrics.octupleUnit);
		backIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backIcon.setLayoutParams(backIconParams);
		backIcon.setId(1000027004);
		backIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "back"));

		titleText = new TextView(this);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(labelParams);
		titleText.setText("自行车上下班");
		titleText.setTextColor(Color.rgb(255, 255, 255));
		titleText.setTextSize(22);
		titleText.setId(1000027005);

		// - 租车记录
		rentRecordButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams rentRecordButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		rentRecordButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rentRecordButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rentRecordButtonParams.rightMargin = layoutMetrics.margin;
		rentRecordButton.setLayoutParams(rentRecordButtonParams);
		rentRecordButton.setId(1000027006);
		rentRecordButton.setOnClickListener(this);

		rentRecordText = new TextView(this);
		RelativeLayout.LayoutParams rentRecordTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		rentRecordTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		rentRecordText.setLayoutParams(rentRecordTextParams);
		rentRecordText.setText("租车记录");
		rentRecordText.setTextColor(Color.rgb(255, 255, 255));
		rentRecordText.setTextSize(14);
		rentRecordText.setId(1000027007);

		// -------------------
		
		backButton.addView(backIcon);
		rentRecordButton.addView(rentRecordText);

		titleBar.addView(rentRecordButton);
		titleBar.addView(backButton);
		titleBar.addView(titleText);

		rootLayout.addView(titleBar);

		// ---------------------------------------------------------------------
		// Bottom Info Panel
		bottomBar = new RelativeLayout(this);
		// The bar height is the card height plus bottomPadding. The locate button and route
		// panel are anchored above it by id.
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, layoutMetrics.thirtyTwoUnitsPlusHalf
						+ layoutMetrics.bottomPadding);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomBar.setLayoutParams(barParams);
		bottomBar.setBackgroundColor(Color.rgb(255, 255, 255));
		bottomBar.setId(1000027008);
		rootLayout.addView(bottomBar);

		bicycleCard = new StatusCardView(this, this.mapWidth, this.uiHandler);
		bicycleCard.setId(1000027009);
		bottomBar.addView(bicycleCard);

		// Anchored bottom-right by its margins and hidden at first. The address lines inside have
		// empty text until something sets them.
		this.bottomInfoPanel = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomInfoPanelParams = new RelativeLayout.LayoutParams(
				layoutMetrics.infoPanelWidth, layoutMetrics.infoPanelHeight);
		bottomInfoPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomInfoPanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		bottomInfoPanelParams.bottomMargin = layoutMetrics.infoPanelBottomMargin;
		bottomInfoPanelParams.rightMargin = layoutMetrics.infoPanelRightMargin;
		bottomInfoPanel.setLayoutParams(bottomInfoPanelParams);
		bottomInfoPanel.setBackgroundColor(Color.rgb(255, 255, 255));
		bottomInfoPanel.setId(1000027010);
		bottomInfoPanel.setPadding(layoutMetrics.infoPanelPadding, 0,
				layoutMetrics.infoPanelPadding, 0);
		rootLayout.addView(bottomInfoPanel);
		bottomInfoPanel.setVisibility(View.GONE);

		this.startAddressText = new TextView(this);
		RelativeLayout.LayoutParams startAddressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				layoutMetrics.infoLineHeight);
		startAddressTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		startAddressText.setLayoutParams(startAddressTextParams);
		startAddressText.setText("");
		startAddressText.setTextColor(Color.rgb(0, 0, 0));
		startAddressText.setTextSize(14);
		startAddressText.setId(1000027011);
		startAddressText.setGravity(Gravity.CENTER_VERTICAL);
		bottomInfoPanel.addView(startAddressText);

		// Stacked BELOW the start line inside the same panel, so both need their ids set for the
		// rule to resolve.
		this.endAddressText = new TextView(this);
		RelativeLayout.LayoutParams endAddressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				layoutMetrics.infoLineHeight);
		endAddressTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		endAddressTextParams.addRule(RelativeLayout.BELOW,
				startAddressText.getId());
		endAddressText.setLayoutParams(endAddressTextParams);
		endAddressText.setText("");
		endAddressText.setTextColor(Color.rgb(0, 0, 0));
		endAddressText.setTextSize(14);
		endAddressText.setGravity(Gravity.CENTER_VERTICAL);
		endAddressText.setId(1000027012);
		bottomInfoPanel.addView(endAddressText);

		// Show custom element.
		bicycleCard = new StatusCardView(this, this.mapWidth, this.uiHandler);
		bicycleCard.setId(1000027013);
		bottomBar.addView(bicycleCard);

		noticePanel = new NoticePanel(this, mapWidth, uiHandler);
		noticePanel.setId(1000027014);
		
		// Holds goBack above toWork and sits ABOVE the bottom bar on the right. It starts hidden;
		// showRoutePanel and showExpandedLayout make it visible.
		this.routePanel = new RelativeLayout(this);
		RelativeLayout.LayoutParams routePanelParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.routeSwitchHeight);
		routePanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		routePanelParams.addRule(RelativeLayout.ABOVE, this.bottomBar.getId());
		routePanelParams.rightMargin = layoutMetrics.margin;
		this.routePanel.setLayoutParams(routePanelParams);
		this.routePanel.setVisibility(View.GONE);
		this.routePanel.setId(1000027015);
		rootLayout.addView(this.routePanel);

		this.goBackButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams goBackButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		this.goBackButton.setLayoutParams(goBackButtonParams);
		this.goBackButton.setOnClickListener(this);
		this.goBackButton.setId(1000027016);
		this.routePanel.addView(this.goBackButton);

		// Placed BELOW goBackButton with a smallSpacing gap, so goBack must keep its id.
		this.toWorkButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams toWorkButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		toWorkButtonParams.addRule(RelativeLayout.BELOW,
				this.goBackButton.getId());
		toWorkButtonParams.topMargin = layoutMetrics.smallSpacing;
		this.toWorkButton.setLayoutParams(toWorkButtonParams);
		this.toWorkButton.setOnClickListener(this);
		this.toWorkButton.setId(1000027017);
		this.routePanel.addView(this.toWorkButton);

		// 定位按钮
		this.locateButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams locateButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		locateButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locateButtonParams.addRule(RelativeLayout.ABOVE, this.bottomBar.getId());
		locateButtonParams.leftMargin = layoutMetrics.margin;
		locateButtonParams.bottomMargin = layoutMetrics.smallSpacing;
		this.locateButton.setLayoutParams(locateButtonParams);
		this.locateButton.setOnClickListener(this);
		this.locateButton.setId(1000027018);
		this.locateButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"cur_pos"));
		rootLayout.addView(this.locateButton);

		// 设置按钮
		this.settingsButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams settingsButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		settingsButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		settingsButtonParams.addRule(RelativeLayout.ABOVE,
				this.locateButton.getId());
		settingsButtonParams.leftMargin = layoutMetrics.margin;
		settingsButtonParams.bottomMargin = layoutMetrics.smallSpacing;
		this.settingsButton.setLayoutParams(settingsButtonParams);
		this.settingsButton.setOnClickListener(this);
		this.settingsButton.setId(1000027019);
		this.settingsButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"setting"));
		this.settingsButton.setOnClickListener(this);
		rootLayout.addView(this.settingsButton);

		// For example, a screen width of 1080 with octupleUnit 72 gives a panel width of
		// 1080 - 144 = 936.
		int settingsPanelWidth = layoutMetrics.screenWidth
				- layoutMetrics.octupleUnit * 2;

		// ---------------------------------------
		this.settingsMask = new RelativeLayout(this);
		RelativeLayout.LayoutParams settingsMaskParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		this.settingsMask.setLayoutParams(settingsMaskParams);
		this.settingsMask.setBackgroundColor(Color.argb(208, 0, 0, 0));
		this.settingsMask.setOnClickListener(this);
		this.settingsMask.setId(1000027020);
		rootLayout.addView(this.settingsMask);

		// Prepare the components.
		this.settingsPanel = new RelativeLayout(this);
		RelativeLayout.LayoutParams settingsPanelParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth, layoutMetrics.sectionHeight * 3
						+ getLayoutMetrics().infoPanelHeight);
		settingsPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.settingsPanel.setLayoutParams(settingsPanelParams);
		this.settingsPanel.setBackgroundColor(Color.rgb(255, 255, 255));
		this.settingsPanel.setId(1000027021);
		this.settingsMask.addView(this.settingsPanel);

		// - Settings title.
		settingsTitle = new TextView(this);
		RelativeLayout.LayoutParams settingsTitleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		settingsTitleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		settingsTitleParams.topMargin = getLayoutMetrics().innerPadding;
		settingsTitle.setLayoutParams(settingsTitleParams);
		settingsTitle.setTextSize(22);
		settingsTitle.setTextColor(Color.rgb(255, 69, 0));
		settingsTitle.setId(1000027022);
		settingsTitle.setText("设置");
		this.settingsPanel.addView(settingsTitle);

		// ---------------------------------------------------------------------
		// - 常用地址:
		frequentAddressLabel = new TextView(this);
		RelativeLayout.LayoutParams frequentAddressLabelParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2,
				getLayoutMetrics().tenUnits);
		frequentAddressLabelParams.addRule(RelativeLayout.BELOW,
				settingsTitle.getId());
		frequentAddressLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		frequentAddressLabel.setLayoutParams(frequentAddressLabelParams);
		frequentAddressLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		frequentAddressLabel.setTextSize(18);
		frequentAddressLabel.setId(1000027023);
		frequentAddressLabel.setText("常用地址:");
		frequentAddressLabel.setTextColor(Color.rgb(255, 69, 0));
		this.settingsPanel.addView(frequentAddressLabel);

		// - 家（地址）
		homeRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeRowParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2,
				getLayoutMetrics().octupleUnit);
		homeRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		homeRowParams.addRule(RelativeLayout.BELOW,
				frequentAddressLabel.getId());
		homeRow.setLayoutParams(homeRowParams);
		homeRow.setBackgroundColor(Color.rgb(255, 255, 255));
		homeRow.setId(1000027024);
		this.settingsPanel.addView(homeRow);

		homeIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeIconParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().homeIconWidth, getLayoutMetrics().octupleUnit);
		homeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeIconParams.leftMargin = getLayoutMetrics().iconLeftMargin;
		homeIcon.setLayoutParams(homeIconParams);
		homeIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_home"));
		homeIcon.setId(1000027025);
		homeRow.addView(homeIcon);

		// Narrower than the row by tenUnits and smallGap, which leaves room for the home icon to
		// its left. Tapping it opens the address search only while home is unset.
		this.homeEditBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeEditBoxParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2
						- getLayoutMetrics().tenUnits - getLayoutMetrics().smallGap,
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding);
		homeEditBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeEditBoxParams.leftMargin = getLayoutMetrics().iconLeftMargin;
		homeEditBoxParams.addRule(RelativeLayout.RIGHT_OF, homeIcon.getId());
		homeEditBox.setLayoutParams(homeEditBoxParams);
		homeEditBox.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"home_setting_edit"));
		homeEditBox.setOnClickListener(this);
		homeEditBox.setId(1000027026);
		homeRow.addView(homeEditBox);

		// 起点： 家
		homeLabel = new TextView(this);
		RelativeLayout.LayoutParams homeLabelParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding,
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding);
		homeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeLabelParams.leftMargin = getLayoutMetrics().labelGap;
		homeLabel.setLayoutParams(homeLabelParams);
		homeLabel.setGravity(Gravity.CENTER);
		homeLabel.setId(1000027027);
		homeLabel.setText("家");
		homeEditBox.addView(homeLabel);

		// 分割条
		this.startSeparator = new RelativeLayout(this);
		RelativeLayout.LayoutParams startSeparatorParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().dividerThickness, getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().smallGap);
		startSeparatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
		startSeparatorParams.leftMargin = getLayoutMetrics().labelGap * 2
				+ getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding;
		this.startSeparator.setLayoutParams(startSeparatorParams);
		this.startSeparator.setId(1000027028);
		this.startSeparator.setBackgroundColor(Color.rgb(203, 204, 204));
		homeEditBox.addView(this.startSeparator);

		// 家的地址
		this.homeAddressText = new TextView(this);
		RelativeLayout.LayoutParams homeAddressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding);
		homeAddressTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeAddressTextParams.addRule(RelativeLayout.RIGHT_OF,
				startSeparator.getId());
		homeAddressTextParams.leftMargin = getLayoutMetrics().labelGap;
		this.homeAddressText.setLayoutParams(homeAddressTextParams);
		this.homeAddressText.setGravity(Gravity.CENTER_VERTICAL);
		this.homeAddressText.setId(1000027029);
		this.homeAddressText.setHint("请设置地址");
		homeEditBox.addView(homeAddressText);

		// 自定义按钮 -- 可编辑
		editStartButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams editStartButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().smallSpacing + getLayoutMetrics().iconLeftMargin,
				getLayoutMetrics().smallSpacing + getLayoutMetrics().iconLeftMargin);
		editStartButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		editStartButtonParams.rightMargin = getLayoutMetrics().labelGap;
		editStartButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		editStartButton.setLayoutParams(editStartButtonParams);
		editStartButton.setOnClickListener(this);
		editStartButton.setId(1000027030);
		editStartButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_pen"));
		homeEditBox.addView(editStartButton);

		// 分割竖线 - 可编辑
		startDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams startDividerParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().dividerThickness, getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().smallGap);
		startDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		startDividerParams.rightMargin = getLayoutMetrics().labelGap;
		startDividerParams.addRule(RelativeLayout.LEFT_OF,
				editStartButton.getId());
		startDivider.setLayoutParams(startDividerParams);
		startDivider.setBackgroundColor(Color.rgb(203, 204, 204));
		startDivider.setId(1000027031);
		homeEditBox.addView(startDivider);

		// ----------------------------------- 分割线

		// 公司 - 地址
		companyRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyRowParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2,
				getLayoutMetrics().octupleUnit);
		companyRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		companyRowParams.addRule(RelativeLayout.BELOW, homeRow.getId());
		companyRowParams.topMargin = getLayoutMetrics().margin;
		companyRow.setLayoutParams(companyRowParams);
		companyRow.setBackgroundColor(Color.rgb(255, 255, 255));
		companyRow.setId(1000027032);
		this.settingsPanel.addView(companyRow);

		companyIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyIconParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().homeIconWidth, getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().padding);
		companyIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyIconParams.leftMargin = getLayoutMetrics().iconLeftMargin;
		companyIcon.setLayoutParams(companyIconParams);
		companyIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_company"));
		companyIcon.setId(1000027033);
		companyRow.addView(companyIcon);

		this.companyEditBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyEditBoxParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2
						- getLayoutMetrics().tenUnits - getLayoutMetrics().smallGap,
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding);
		companyEditBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyEditBoxParams.leftMargin = getLayoutMetrics().iconLeftMargin;
		companyEditBoxParams.addRule(RelativeLayout.RIGHT_OF, companyIcon.getId());
		companyEditBox.setLayoutParams(companyEditBoxParams);
		companyEditBox.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"home_setting_edit"));
		companyEditBox.setOnClickListener(this);
		companyEditBox.setId(1000027034);
		companyRow.addView(companyEditBox);

		// 公司
		companyLabel = new TextView(this);
		RelativeLayout.LayoutParams companyLabelParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding,
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding);
		companyLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyLabelParams.leftMargin = getLayoutMetrics().labelGap;
		companyLabel.setLayoutParams(companyLabelParams);
		companyLabel.setGravity(Gravity.CENTER);
		companyLabel.setId(1000027035);
		companyLabel.setText("公司");
		companyEditBox.addView(companyLabel);

		// 分割条
		this.endSeparator = new RelativeLayout(this);
		RelativeLayout.LayoutParams endSeparatorParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().dividerThickness, getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().smallGap);
		endSeparatorParams.addRule(RelativeLayout.CENTER_VERTICAL);
		endSeparatorParams.leftMargin = getLayoutMetrics().labelGap * 2
				+ getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding;
		this.endSeparator.setLayoutParams(startSeparatorParams);
		this.endSeparator.setId(1000027036);
		this.endSeparator.setBackgroundColor(Color.rgb(203, 204, 204));
		companyEditBox.addView(this.endSeparator);

		// 公司的地址
		this.companyAddressText = new TextView(this);
		RelativeLayout.LayoutParams companyAddressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().iconBoxSize + getLayoutMetrics().padding);
		companyAddressTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyAddressTextParams.leftMargin = getLayoutMetrics().labelGap;
		companyAddressTextParams.addRule(RelativeLayout.RIGHT_OF,
				endSeparator.getId());
		this.companyAddressText.setLayoutParams(companyAddressTextParams);
		this.companyAddressText.setGravity(Gravity.CENTER_VERTICAL);
		this.companyAddressText.setId(1000027037);
		this.companyAddressText.setHint("请设置地址");
		companyEditBox.addView(companyAddressText);
		
		// 自定义按钮 -- 可编辑
		editEndButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams editEndButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().smallSpacing + getLayoutMetrics().iconLeftMargin,
				getLayoutMetrics().smallSpacing + getLayoutMetrics().iconLeftMargin);
		editEndButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		editEndButtonParams.rightMargin = getLayoutMetrics().labelGap;
		editEndButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		editEndButton.setLayoutParams(editEndButtonParams);
		editEndButton.setOnClickListener(this);
		editEndButton.setId(1000027038);
		editEndButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_pen"));
		companyEditBox.addView(editEndButton);

		// 分割竖线 - 可编辑.
		endDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams endDividerParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().dividerThickness, getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().smallGap);
		endDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		endDividerParams.rightMargin = getLayoutMetrics().labelGap;
		endDividerParams.addRule(RelativeLayout.LEFT_OF, editEndButton.getId());
		endDivider.setLayoutParams(endDividerParams);
		endDivider.setId(1000027039);
		endDivider.setBackgroundColor(Color.rgb(203, 204, 204));
		companyEditBox.addView(endDivider);
		// ---------------------------------------------------------------------
		// - 数量提醒
		this.countReminderLabel = new TextView(this);
		RelativeLayout.LayoutParams countReminderLabelParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2,
				getLayoutMetrics().tenUnits);
		countReminderLabelParams.addRule(RelativeLayout.BELOW,
				companyRow.getId());
		countReminderLabelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		countReminderLabelParams.topMargin = getLayoutMetrics().labelGap;
		countReminderLabel.setLayoutParams(countReminderLabelParams);
		countReminderLabel.setTextSize(18);
		countReminderLabel.setId(1000027040);
		countReminderLabel.setText("数量提醒:");
		countReminderLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		countReminderLabel.setTextColor(Color.rgb(255, 69, 0));
		this.settingsPanel.addView(countReminderLabel);

		// 提醒开关按钮
		lowNumToggle = new RelativeLayout(this);
		RelativeLayout.LayoutParams lowNumToggleParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().tenUnits, getLayoutMetrics().counterSize());
		lowNumToggleParams.addRule(RelativeLayout.BELOW, companyRow.getId());
		lowNumToggleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lowNumToggleParams.topMargin = getLayoutMetrics().toggleTopMargin();
		lowNumToggle.setLayoutParams(lowNumToggleParams);
		lowNumToggle.setId(1000027041);
		lowNumToggle.setOnClickListener(this);
		this.settingsPanel.addView(lowNumToggle);

		// Any value other than "1", including none, shows the unselected icon.
		String lowNumFlag = RoadLinePointStore.loadLowNumFlag(this);
		if ("1".equals(lowNumFlag)) {
			lowNumToggle.setBackgroundDrawable(AppUtil.loadDrawable(
					lowNumToggle.getContext(), "select"));
		} else {
			lowNumToggle.setBackgroundDrawable(AppUtil.loadDrawable(
					lowNumToggle.getContext(), "no_select"));
		}

		// -----------------------------------------
		// 可借数量
		this.availableLabel = new TextView(this);
		RelativeLayout.LayoutParams availableLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().tenUnits);
		availableLabelParams.addRule(RelativeLayout.BELOW,
				countReminderLabel.getId());
		availableLabelParams.leftMargin = getLayoutMetrics().counterSize();
		availableLabel.setLayoutParams(availableLabelParams);
		availableLabel.setTextSize(18);
		availableLabel.setId(1000027042);
		availableLabel.setText("可借数量:");
		availableLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		this.settingsPanel.addView(availableLabel);

		// -----------------------------------------
		// 低于:
		this.lowThanLabel = new TextView(this);
		RelativeLayout.LayoutParams lowThanLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().tenUnits);
		lowThanLabelParams.addRule(RelativeLayout.BELOW,
				countReminderLabel.getId());
		lowThanLabelParams.addRule(RelativeLayout.RIGHT_OF,
				availableLabel.getId());
		lowThanLabelParams.leftMargin = getLayoutMetrics().counterMargin();
		lowThanLabel.setLayoutParams(lowThanLabelParams);
		lowThanLabel.setTextSize(18);
		lowThanLabel.setId(1000027043);
		lowThanLabel.setText("低于");
		lowThanLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		this.settingsPanel.addView(lowThanLabel);
		// 减按钮
		this.kjMinusButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams kjMinusButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		kjMinusButtonParams.addRule(RelativeLayout.BELOW,
				countReminderLabel.getId());
		kjMinusButtonParams.addRule(RelativeLayout.RIGHT_OF,
				lowThanLabel.getId());
		kjMinusButtonParams.leftMargin = getLayoutMetrics().padding;
		kjMinusButtonParams.topMargin = getLayoutMetrics().counterMargin();
		kjMinusButton.setLayoutParams(kjMinusButtonParams);
		kjMinusButton.setId(1000027044);
		kjMinusButton.setOnClickListener(this);
		kjMinusButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"frame"));
		this.settingsPanel.addView(kjMinusButton);

		// Minus符号 (-)
		this.kjMinusIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams kjMinusIconParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		kjMinusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		kjMinusIcon.setLayoutParams(kjMinusIconParams);
		kjMinusIcon.setId(1000027045);
		kjMinusIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"sub"));
		this.kjMinusButton.addView(kjMinusIcon);

		// -----------------------------------
		this.kjCountBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams kjCountBoxParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		kjCountBoxParams.addRule(RelativeLayout.BELOW,
				countReminderLabel.getId());
		kjCountBoxParams.addRule(RelativeLayout.RIGHT_OF,
				kjMinusButton.getId());
		kjCountBoxParams.topMargin = getLayoutMetrics().counterMargin();
		kjCountBoxParams.leftMargin = getLayoutMetrics().padding;
		kjCountBox.setLayoutParams(kjCountBoxParams);
		kjCountBox.setId(1000027046);
		kjCountBox.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"frame"));
		this.settingsPanel.addView(kjCountBox);

		// Shows 3 until a stored KJLowNum replaces it. The plus and minus buttons act only on a
		// stored value.
		this.kjCountText = new TextView(this);
		RelativeLayout.LayoutParams kjCountTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().counterSize());
		kjCountTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		kjCountText.setLayoutParams(kjCountTextParams);
		kjCountText.setTextSize(10);
		kjCountText.setId(1000027047);
		kjCountText.setText("3");
		kjCountText.setGravity(Gravity.CENTER);
		this.kjCountBox.addView(kjCountText);
		// 加载已保存的值
		String kjCountVal = RoadLinePointStore.loadKjLowNum(this);
		if (kjCountVal != null) {
			kjCountText.setText(kjCountVal);
		}
		// -----------------------------------------
		// + 号按钮
		this.kjPlusButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams kjPlusButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		kjPlusButtonParams.addRule(RelativeLayout.BELOW,
				countReminderLabel.getId());
		kjPlusButtonParams.addRule(RelativeLayout.RIGHT_OF, kjCountBox.getId());
		kjPlusButtonParams.topMargin = getLayoutMetrics().counterMargin();
		kjPlusButtonParams.leftMargin = getLayoutMetrics().padding;
		kjPlusButton.setLayoutParams(kjPlusButtonParams);
		kjPlusButton.setId(1000027048);
		kjPlusButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"frame"));
		kjPlusButton.setOnClickListener(this);
		this.settingsPanel.addView(kjPlusButton);
		// + 号 图标.
		this.kjPlusIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams kjPlusIconParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		kjPlusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		kjPlusIcon.setLayoutParams(kjMinusIconParams);
		kjPlusIcon.setId(1000027049);
		kjPlusIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"add"));
		kjPlusButton.addView(kjPlusIcon);

		// -----------------------------------------
		// 可借的单位. 置于加号的右侧.
		this.kjUnitLabel = new TextView(this);
		RelativeLayout.LayoutParams kjUnitLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().tenUnits);
		kjUnitLabelParams.addRule(RelativeLayout.BELOW,
				countReminderLabel.getId());
		kjUnitLabelParams.addRule(RelativeLayout.RIGHT_OF,
				kjPlusButton.getId());
		kjUnitLabelParams.leftMargin = getLayoutMetrics().counterMargin();
		kjUnitLabel.setLayoutParams(kjUnitLabelParams);
		kjUnitLabel.setTextSize(18);
		kjUnitLabel.setId(1000027050);
		kjUnitLabel.setText("辆");
		kjUnitLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		this.settingsPanel.addView(kjUnitLabel);

		// -------------------------------------------------------------------

		// -----------------------------------------
		// 可还数量
		this.remainingLabel = new TextView(this);
		RelativeLayout.LayoutParams remainingLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().tenUnits);
		remainingLabelParams.addRule(RelativeLayout.BELOW,
				availableLabel.getId());
		remainingLabelParams.leftMargin = getLayoutMetrics().counterSize();
		remainingLabel.setLayoutParams(remainingLabelParams);
		remainingLabel.setTextSize(18);
		remainingLabel.setId(1000027051);
		remainingLabel.setText("可还数量:");
		remainingLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		this.settingsPanel.addView(remainingLabel);

		// -----------------------------------------
		// 低于:
		this.remainingLowLabel = new TextView(this);
		RelativeLayout.LayoutParams remainingLowLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().tenUnits);
		remainingLowLabelParams.addRule(RelativeLayout.BELOW,
				availableLabel.getId());
		remainingLowLabelParams.addRule(RelativeLayout.RIGHT_OF,
				remainingLabel.getId());
		remainingLowLabelParams.leftMargin = getLayoutMetrics().counterMargin();
		remainingLowLabel.setLayoutParams(remainingLowLabelParams);
		remainingLowLabel.setTextSize(18);
		remainingLowLabel.setId(1000027052);
		remainingLowLabel.setText("低于");
		remainingLowLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		this.settingsPanel.addView(remainingLowLabel);

		// -----------------------------------------
		// 减号按钮
		this.khMinusButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams khMinusButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		khMinusButtonParams.addRule(RelativeLayout.BELOW,
				availableLabel.getId());
		khMinusButtonParams.addRule(RelativeLayout.RIGHT_OF,
				remainingLowLabel.getId());
		khMinusButtonParams.leftMargin = getLayoutMetrics().padding;
		khMinusButtonParams.topMargin = getLayoutMetrics().counterMargin();
		khMinusButton.setLayoutParams(khMinusButtonParams);
		khMinusButton.setId(1000027053);
		khMinusButton.setOnClickListener(this);
		khMinusButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"frame"));
		this.settingsPanel.addView(khMinusButton);

		// Minus符号 (-)
		this.khMinusIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams khMinusIconParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		khMinusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		khMinusIcon.setLayoutParams(khMinusIconParams);
		khMinusIcon.setId(1000027054);
		khMinusIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"sub"));
		this.khMinusButton.addView(khMinusIcon);

		// -----------------------------------------
		this.khCountBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams khCountBoxParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		khCountBoxParams.addRule(RelativeLayout.BELOW,
				availableLabel.getId());
		khCountBoxParams.addRule(RelativeLayout.RIGHT_OF,
				khMinusButton.getId());
		khCountBoxParams.topMargin = getLayoutMetrics().counterMargin();
		khCountBoxParams.leftMargin = getLayoutMetrics().padding;
		khCountBox.setLayoutParams(khCountBoxParams);
		khCountBox.setId(1000027055);
		khCountBox.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"frame"));
		this.settingsPanel.addView(khCountBox);

		// Shows 3 until a stored KHLowNum replaces it. As with the first row, the buttons need a
		// stored value to act.
		this.khCountText = new TextView(this);
		RelativeLayout.LayoutParams khCountTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().counterSize());
		khCountTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		khCountText.setLayoutParams(khCountTextParams);
		khCountText.setTextSize(10);
		khCountText.setId(1000027056);
		khCountText.setText("3");
		khCountText.setGravity(Gravity.CENTER);
		this.khCountBox.addView(khCountText);
		// 加载已保存的值
		String khCountVal = RoadLinePointStore.loadKhLowNum(this);
		if (khCountVal != null) {
			khCountText.setText(khCountVal);
		}
		// -----------------------------------------
		// + 号按钮
		this.khPlusButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams khPlusButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		khPlusButtonParams.addRule(RelativeLayout.BELOW,
				availableLabel.getId());
		khPlusButtonParams.addRule(RelativeLayout.RIGHT_OF, khCountBox.getId());
		khPlusButtonParams.topMargin = getLayoutMetrics().counterMargin();
		khPlusButtonParams.leftMargin = getLayoutMetrics().padding;
		khPlusButton.setLayoutParams(khPlusButtonParams);
		khPlusButton.setId(1000027057);
		khPlusButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"frame"));
		khPlusButton.setOnClickListener(this);
		this.settingsPanel.addView(khPlusButton);

		// + 号 图标.
		this.khPlusIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams khPlusIconParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().counterSize(), getLayoutMetrics().counterSize());
		khPlusIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		khPlusIcon.setLayoutParams(khMinusIconParams);
		khPlusIcon.setId(1000027058);
		khPlusIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"add"));
		khPlusButton.addView(khPlusIcon);

		// 可还的单位. 置于加号的右侧.
		this.khUnitLabel = new TextView(this);
		RelativeLayout.LayoutParams khUnitLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().tenUnits);
		khUnitLabelParams.addRule(RelativeLayout.BELOW,
				availableLabel.getId());
		khUnitLabelParams.addRule(RelativeLayout.RIGHT_OF,
				khPlusButton.getId());
		khUnitLabelParams.leftMargin = getLayoutMetrics().counterMargin();
		khUnitLabel.setLayoutParams(khUnitLabelParams);
		khUnitLabel.setTextSize(18);
		khUnitLabel.setId(1000027059);
		khUnitLabel.setText("辆");
		khUnitLabel.setGravity(Gravity.CENTER_VERTICAL
				| Gravity.LEFT);
		this.settingsPanel.addView(khUnitLabel);

		// ---------------------------------------------------------------------
		// 外框
		this.confirmBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams confirmBoxParams = new RelativeLayout.LayoutParams(
				settingsPanelWidth - getLayoutMetrics().innerPadding * 2,
				getLayoutMetrics().tenUnits);
		confirmBoxParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		confirmBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		confirmBoxParams.bottomMargin = getLayoutMetrics().innerPadding;
		confirmBox.setLayoutParams(confirmBoxParams);
		confirmBox.setBackgroundColor(Color.rgb(255, 255, 255));
		confirmBox.setId(1000027060);
		this.settingsPanel.addView(confirmBox);

		this.confirmButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams confirmButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().sectionHeight + getLayoutMetrics().iconBoxSize,
				getLayoutMetrics().tenUnits);
		confirmButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.confirmButton.setLayoutParams(confirmButtonParams);
		this.confirmButton.setBackgroundDrawable(AppUtil.getNinePatchDrawable(
				this, "btn_bg"));
		this.confirmButton.setOnClickListener(this);
		this.confirmButton.setId(1000027061);
		this.confirmButton.setGravity(Gravity.CENTER);
		this.confirmBox.addView(confirmButton);

		this.confirmText = new TextView(this);
		this.confirmText.setTextSize(20);
		this.confirmText.setTextColor(Color.rgb(255, 255, 255));
		this.confirmText.setId(1000027062);
		this.confirmText.setText("确定");
		this.confirmButton.addView(confirmText);

		// Load service for favorite points.
		roadlineStore = new FavPointManager(this, this.uiHandler);
		this.bicycleStore = new BicycleRequester(this, this.uiHandler);
		// ---------------------------------------------------------------------

		startDivider.setVisibility(View.GONE);
		endDivider.setVisibility(View.GONE);
		editStartButton.setVisibility(View.GONE);
		editEndButton.setVisibility(View.GONE);

		// 完成布局
		this.setContentView(rootLayout);

		// Bind and start service.
		bindService(new Intent("cc.qx.melretor.service.MelreTorService"),
				serviceConnection, Context.BIND_AUTO_CREATE);
		startService(new Intent("cc.qx.melretor.service.MelreTorService"));

		// Start-point mode. The check below keeps the route panel hidden for modes 0 and 3.
		addressFlag = 0;
		if (addressFlag == 0 || addressFlag == 3) {
			this.routePanel.setVisibility(View.GONE);
		}

		AppUtil.registerActivity(this);
	}

	/**
	 * Builds a two-character code from the cached favourite points for the selected city, where
	 * type 1 items mark home and type 2 items mark the company. typeFlag becomes 1 or 2 on the
	 * first such item and 3 on any later one, even of the same type, so two homes give "11".
	 * Example: items of type 2 then 1 go 2, then 3, giving "11". With no store, no cached points
	 * or no list, the result is "00".
	 */
	private String getFavTypeCode() {
		// 获取常用地址的登记,也就是家还是单位.
		// 第一位表示家, 第二位表示公司.
		int typeFlag = 0;
		if (roadlineStore != null) {
			FavPointDto favourPoints = roadlineStore
					.loadFavPoint(UserPrefs.getSelectedCityCode(this));
			if (favourPoints != null) {
				List<FavPointItem> fav = favourPoints.getFav();
				if (fav != null) {
					typeFlag = 0;
					for (int i = 0; i < fav.size(); i++) {
						FavPointItem item = fav.get(i);
						if (item != null) {
							if (item.getType() == 1) {
								if (typeFlag == 0) {
									typeFlag = 1;
								} else {
									typeFlag = 3;
								}
							}
							if (item.getType() == 2) {
								if (typeFlag == 0) {
									typeFlag = 2;
								} else {
									typeFlag = 3;
								}
							}
						}
					}
				}
			}
		}
		String result = "00";

		if (typeFlag == 0) {
			// nothing
		} else if (typeFlag == 1) {
			result = "10";
		} else if (typeFlag == 2) {
			result = "01";
		} else {
			result = "11";
		}
		return result;
	}

	/**
	 * Builds the same "longitude,latitude" text as sendLocationQuery, but runs a BicycleFetchTask
	 * itself with 10011 and the requester's handler and context. Nothing is sent when no username
	 * is stored or the stored one is "0".
	 */
	public final void queryNearbyBicycles(double lat, double lng) {
		cc.qx.melretor.qginf.road.LatLng roadLatLng = GeoUtils.convertToRoadLatLng(lat, lng);
		String latlngText = String.valueOf(roadLatLng.getLongitude()) + ","
				+ roadLatLng.getLatitude();

		BicycleRequester requester = this.bicycleStore;
		if (UserPrefs.getUsername(requester.context) != null
				&& !"0".equals(UserPrefs.getUsername(requester.context))) {
			new BicycleFetchTask(10011, requester.handler, requester.context).execute(
					UserPrefs.getUsername(requester.context), latlngText);
		}
	}

	
	/**
	 * A null or empty list returns early and leaves the current markers in place. Otherwise every
	 * old marker is cleared before the new ones are drawn.
	 */
	public final void showBicycles(List<BicycleDto> bicycleList) {

		if (bicycleList == null) {
			return;
		}
		int size = bicycleList.size();

		if (size <= 0) {
			return;
		}
		clearBicycleMarkers();

		for (int i = 0; i < size; i++) {
			// 显示Marker
			BicycleDto item = bicycleList.get(i);
			// Null items are skipped in both lists at once, which keeps bicycles and
			// bicycleMarkers aligned.
			if (item != null) {
				this.bicycles.add(item);
				MarkerOptions options = createMarkerOptions("bicycle_pos", new LatLng(Double.valueOf(item.getLat()),Double.valueOf(item.getLng())),item.getName(),item.getAddress());
				Marker marker = aMap.addMarker(options);
				this.bicycleMarkers.add(marker);
			}
		}
		
		// 寻找最近的那一个自行车车位
		
		double minDis = 10000000; // 10000 km
		// Stays 0 when no reference point is known, so the first station is chosen in that case.
		// Ties keep the earlier station because the comparison is strict.
		int minDistIndex = 0;
		
		for(int i=0;i<this.bicycles.size();i++){
			// In start mode, distance is measured from currentPoi. In destination mode, it is
			// measured from home when AddressFlag is "1" and from the company otherwise.
			if(addressFlag == 0 || addressFlag == 3){
				// 出发点
				if(this.currentPoi != null){
					BicycleDto bicycle = this.bicycles.get(i);
					double dis = AppUtil.calculateDistance(this.currentPoi.getLat(), this.currentPoi.getLon() , Double.valueOf(bicycle.getLat()),Double.valueOf( bicycle.getLng()));
					if(minDis > 	dis){
						minDistIndex = i; 
						minDis = dis;
					}
				}
			}else{
				if(addressFlag == 1 || addressFlag == 4){
					// 目的地 
					String flag = RoadLinePointStore.loadAddressFlag(this);
					if("1".equals(flag)){
						if(this.homePoi != null){
							BicycleDto bicycle = this.bicycles.get(i);
							double dis = AppUtil.calculateDistance(this.homePoi.getLat(), this.homePoi.getLon() , Double.valueOf(bicycle.getLat()),Double.valueOf( bicycle.getLng()));
							if(minDis > 	dis){
								minDistIndex = i; 
								minDis = dis;
							}
						}
					}else{
						if(this.companyPoi != null){
							BicycleDto bicycle = this.bicycles.get(i);
							double dis = AppUtil.calculateDistance(this.companyPoi.getLat(), this.companyPoi.getLon() , Double.valueOf(bicycle.getLat()),Double.valueOf( bicycle.getLng()));
							if(minDis > 	dis){
								minDistIndex = i; 
								minDis = dis;
							}
						}
					}
				}
			}
		}
		
		// False only when every item was null and bicycles is empty. Then nothing is saved or
		// shown.
		if(minDistIndex < this.bicycles.size()){
			BicycleDto minDistBicycle = this.bicycles.get(minDistIndex);
			PoiInfoId pointInfo = new PoiInfoId();
			pointInfo.setLat(Double.valueOf(minDistBicycle.getLat()));
			pointInfo.setLon(Double.valueOf(minDistBicycle.getLng()));
			pointInfo.setTitle(minDistBicycle.getName());
			pointInfo.setSnippet(minDistBicycle.getAddress());
			pointInfo.setId(minDistBicycle.getId());
			
			// The same start-or-end rule as onMarkerClick. The card is updated first and then the
			// station is saved.
			if (addressFlag == 0 || addressFlag == 3) {
				String specTag = "设为出发点";
				showBicycleDistance(minDistIndex, specTag);
				RoadLinePointStore.saveBicycleStartPoint(this, pointInfo);
			} else if (addressFlag == 1 || addressFlag == 4) {
				String specTag = "设为目的地";
				showBicycleDistance(minDistIndex, specTag);
				RoadLinePointStore.saveBicycleEndPoint(this, pointInfo);
			}
			
			// Opens the info window of the chosen station's marker. That window is built by
			// getInfoWindow from the marker title.
			bicycleMarkers.get(minDistIndex).showInfoWindow();
		}
	}

	/**
	 * Removes each marker from the map and empties both lists together, which keeps them aligned
	 * for the next showBicycles.
	 */
	public final void clearBicycleMarkers() {
		for (int i = 0; i < bicycleMarkers.size(); i++) {

			if (bicycleMarkers.get(i) != null) {
				bicycleMarkers.get(i).remove();
				
			}
		}

		
		this.bicycles.clear();
		this.bicycleMarkers.clear();	

	}
}
