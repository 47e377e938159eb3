/*
 * Activity that shows a map with parking lots near a point, plus a keyword search box with history
 * and result panels. Once the map has loaded, the last known location seeds ptCur and ptSearch,
 * and requestParkSearch sends message 70000 to the handler. Results from searchParkingNearby and
 * from typed keywords both arrive in onPoiSearched, which tells them apart by comparing the
 * result's query with nearbyQuery and keywordQuery. Nearby results fill the parallel lists
 * parkInfos and parkMarkers, and the first lot is bound to the card. Panning the map far enough
 * from ptSearch posts a LocationSyncTask one second later, and a new touch cancels it. The back
 * key and the back button close the history panel first, then the results panel, and only then
 * leave for backTarget.
 */
package cc.qx.melretor.parking;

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
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.parking.adapter.ParkListAdapter;
import cc.qx.melretor.parking.view.ParkCardView;
import cc.qx.melretor.qginf.park.LOC;
import cc.qx.melretor.qginf.park.ParkInfo;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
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

import java.util.ArrayList;
import java.util.List;

public class ParkActivity extends BaseMapActivity implements
		TextView.OnEditorActionListener, TextWatcher, AMap.OnMarkerClickListener,
		PoiSearch.OnPoiSearchListener, View.OnClickListener, AMap.OnMapTouchListener,
		AMap.InfoWindowAdapter {

	/**
	 * Static, so it must be set through setLocationService before the activity is created;
	 * onCreate and every later use null-check it, and without it no initial search or route points
	 * are produced.
	 */
	static MelreTorService locationService = null;
	/**
	 * Activity opened by back navigation when no panel is showing; when null, the back button does
	 * nothing and the back key falls through to the default behaviour.
	 */
	private static Class backTarget = null;

	public static void setLocationService(MelreTorService service) {
		ParkActivity.locationService = service;
	}

	public static void setTargetClass(Class backTarget) {
		ParkActivity.backTarget = backTarget;
	}

	/**
	 * Writes the "LoginFirst" preference as "1" before starting nextCls, so every back navigation
	 * through here leaves that flag set.
	 */
	private static void openNextActivity(Context ctx, Class nextCls) {
		PrefsUtils.putString(ctx, "LoginFirst", "1");
		AppUtil.startActivity(ctx, nextCls);
	}

	private RelativeLayout rlBackBtn;
	private RelativeLayout btnBack;
	private RelativeLayout rlSearchBox;
	AutoCompleteTextView edtSearch;

    private RelativeLayout rlRoot;

    private RelativeLayout rlTopBar;

    private PoiSearch.Query keywordQuery;

    private PoiSearch keywordSearch;

    private ParkListAdapter resultAdapter = null;
	private List<PoiInfo> searchResults = new ArrayList<PoiInfo>();

	/**
	 * Rebuilt by selectPark from the last known location and the chosen lot.
	 */
	private NaviLatLng originPoint = null;
	private NaviLatLng destinationPoint = null;
	/**
	 * selectPark clears these and refills them, so after a selection each holds exactly one point.
	 */
	ArrayList<NaviLatLng> routeOrigins = new ArrayList<NaviLatLng>();
	ArrayList<NaviLatLng> routeDestinations = new ArrayList<NaviLatLng>();

    private PoiSearch nearbySearch;
    private PoiSearch.Query nearbyQuery;
	/**
	 * Kept parallel to parkInfos: onPoiSearched appends one marker and one info per non-null POI
	 * in the same iteration, so index i in both lists is the same lot, and onMarkerClick relies on
	 * that.
	 */
	private List<Marker> parkMarkers = new ArrayList<Marker>();
	private List<ParkInfo> parkInfos = new ArrayList<ParkInfo>();

	/**
	 * One shared instance, so that handler.removeCallbacks in onTouch can cancel a post that is
	 * still pending.
	 */
	private Runnable asyncTask = new LocationSyncTask(this);

	/**
	 * Map center or location used for the next search; null until onMapLoaded finds a location or
	 * the first ACTION_UP computes a center.
	 */
	LatLonPoint ptCur = null;
	/**
	 * Point of the last search; starts at (0, 0) so that any real map center is far from it and
	 * the first pan schedules a search.
	 */
	LatLonPoint ptSearch = new LatLonPoint(0, 0);

	/**
	 * Set by onMarkerClick; while true, onTouch skips the re-centering check on ACTION_UP, and
	 * every ACTION_UP clears it.
	 */
	private boolean bClickMarker = false;

    private RelativeLayout btnMapCenter;

    private RelativeLayout rlBottomBar;

    private RelativeLayout btnCurrentPos;

	/**
	 * Receives message 70000 from requestParkSearch and is also handed to the card, both list
	 * adapters and the location service.
	 */
	private Handler handler = new ParkHandler(this);

	// Shows the selected parking lot on the card and prepares the navigation points
	private void selectPark(int index) {
		// Without a card nothing happens; the route points are only replaced when a last location
		// exists, otherwise the previous pair stays. The index must be valid for parkInfos.
		if (card != null) {
			card.bind(parkInfos.get(index));
			if (locationService != null && locationService.getLastLocation() != null) {
				ParkInfo info = parkInfos.get(index);
				originPoint = new NaviLatLng(locationService.getLastLocation().getLatitude(),
						locationService.getLastLocation().getLongitude());
				// LOC keeps coordinates as strings, so they are parsed back here; a non-numeric
				// string throws NumberFormatException.
				destinationPoint = new NaviLatLng(Double.valueOf(info.getLoc().getLat()).doubleValue(),
						Double.valueOf(info.getLoc().getLon()).doubleValue());
				routeOrigins.clear();
				routeDestinations.clear();
				routeOrigins.add(originPoint);
				routeDestinations.add(destinationPoint);
			}
		}
	}

	RelativeLayout rlResultPanel;
	
	private List<PoiInfo> historyRecords = new ArrayList<PoiInfo>();
	private ParkListAdapter historyAdapter = null;
	RelativeLayout rlHistoryPanel;
	private RelativeLayout rlHistoryTitle;

	private ListView lstHistoryPanel;
	private ListView lstResultPanel;
	private RelativeLayout btnClearHistory;
	private TextView txtHistory;
	private TextView txtClearHistory;
	
	private ParkCardView card;

	/**
	 * Rebuilds the history list from preferences every call and shows the history panel only when
	 * at least one record parses.
	 */
	private void loadSearchHistory() {
		historyRecords.clear();

		List<PoiInfo> list = new ArrayList<PoiInfo>();

		// Records are stored as "title|snippet|lat|lon" joined by commas
		String history = PrefsUtils.getString(this,
				"ParkSearchHisRecords", "0");
		// "0" is both the default and the value the clear button writes, so it and an empty string
		// both mean no history.
		if (!history.equals("0") && !history.equals("")) {
			String[] values = history.split(",");
			if (values.length > 0) {
				for (int i = 0; i < values.length; i++) {
					PoiInfo pi = new PoiInfo();
					// The pipe is escaped because split takes a regular expression. An entry with
					// fewer than four fields is skipped, a non-numeric coordinate throws, and a
					// comma or pipe inside a title shifts the fields.
					String[] val = values[i].split("\\|");
					if (val.length >= 4) {
						pi.setTitle(val[0]);
						pi.setSnippet(val[1]);
						pi.setLat(Double.valueOf(val[2]));
						pi.setLon(Double.valueOf(val[3]));
						list.add(pi);
					}
				}
			}
		}

		historyRecords = list;

		if (historyRecords.size() > 0) {
			rlHistoryPanel.setVisibility(View.VISIBLE);
			if (historyAdapter == null) {
				// Created on first use and then reused through setItems; it gets the same 70004
				// code as the result adapter.
				historyAdapter = new ParkListAdapter(this, historyRecords,
						mapWidth, handler, 70004);
				lstHistoryPanel.setAdapter(historyAdapter);
			} else {
				historyAdapter.setItems(historyRecords);
				historyAdapter.notifyDataSetChanged();
			}
		} else {
			rlHistoryPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * Called from onMapLoaded and from LocationSyncTask; the progress shown here is hidden at the
	 * start of onPoiSearched.
	 */
	final void requestParkSearch() {
		showProgress("查找停车位...");
		handler.obtainMessage(70000, null).sendToTarget();
	}

	/**
	 * Visibility of the two panels is the only state that back navigation checks.
	 */
	private boolean isHistoryShown() {
		return rlHistoryPanel.getVisibility() == View.VISIBLE;
	}

	private boolean isResultShown() {
		return rlResultPanel.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Each call builds a new query and keeps it in nearbyQuery so that onPoiSearched can recognise
	 * its result. Only page 0 of up to 30 parking POIs within 1000 m of the center is fetched.
	 */
	public final void searchParkingNearby(LatLonPoint ptSearchCenter, String city) {
		nearbyQuery = new PoiSearch.Query("停车", "停车场", city);
		nearbyQuery.setPageSize(30);
		nearbyQuery.setPageNum(0);
		nearbySearch = new PoiSearch(this, nearbyQuery);
		nearbySearch.setOnPoiSearchListener(this);
		nearbySearch.setBound(new PoiSearch.SearchBound(ptSearchCenter, 1000));
		nearbySearch.searchPOIAsyn();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		s.toString().trim();
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	/**
	 * Builds a custom bubble holding only the marker title. The bubble width is the measured title
	 * width plus the margin, so a title measuring 120 px with a 16 px margin gives a 136 px
	 * bubble, and the height is popupHeight.
	 */
	@Override
	public View getInfoWindow(Marker marker) {
		String title = marker.getTitle().toString();

		RelativeLayout rlInfoRoot = new RelativeLayout(this);
		rlInfoRoot.setId(1000005001);
		rlInfoRoot.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"sch_popup_normal"));

		RelativeLayout rlTopSec = new RelativeLayout(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, layoutMetrics.octupleUnit);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlTopSec.setLayoutParams(params1);
		rlTopSec.setId(1000005002);

		TextView txtTitle = new TextView(this);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params11.addRule(RelativeLayout.CENTER_IN_PARENT);
		txtTitle.setLayoutParams(params11);
		txtTitle.setId(1000005003);
		txtTitle.setText(title);
		txtTitle.setTextColor(Color.rgb(255, 255, 255));
		txtTitle.setTextSize(14f);

		// 控制background的宽度
		TextPaint textPaintMeasure = txtTitle.getPaint();
		float textPaintWidth = Layout.getDesiredWidth(title, 0, title.length(),
				textPaintMeasure);
		// Reusing params1 does not affect rlTopSec, which already holds the earlier LayoutParams
		// object.
		params1 = new RelativeLayout.LayoutParams((int) textPaintWidth
				+ layoutMetrics.margin, layoutMetrics.popupHeight);
		rlInfoRoot.setLayoutParams(params1);

		rlTopSec.addView(txtTitle);

		rlInfoRoot.addView(rlTopSec);

		return rlInfoRoot;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by comparing the view id with the ids assigned in onCreate.
		int id = v.getId();
		if (id == rlBackBtn.getId()) {
			// Clearing the text fires onTextChanged, but blank text starts no search, so closing a
			// panel does not reopen results.
			if (isHistoryShown()) {
				rlHistoryPanel.setVisibility(View.GONE);
				edtSearch.setText("");
				hideInput(v);
			} else if (isResultShown()) {
				rlResultPanel.setVisibility(View.GONE);
				edtSearch.setText("");
				hideInput(v);
			} else {
				if (backTarget != null)
					openNextActivity(this, backTarget);
			}
		} else if (id == btnCurrentPos.getId()) {
			if (locationService != null) {
				AMapLocation location = locationService.getLastLocation();
				if (location != null) {
					moveCameraTo(
							new LatLng(location.getLatitude(), location
									.getLongitude()), getZoom(), getTilt(),
							0.0f);
				}
			}
		} else if (id == edtSearch.getId()) {
			// Tapping an empty search box brings up the history panel; typed text leaves it alone.
			if (edtSearch.getText().toString().trim().length() <= 0) {
				loadSearchHistory();
			}
		} else if (id == btnClearHistory.getId()) {
			// Writes the "0" marker that loadSearchHistory treats as no history, so the panel
			// stays hidden until new records are stored.
			if (isHistoryShown()) {
				PrefsUtils.putString(v.getContext(),
						"ParkSearchHisRecords", "0");
				rlHistoryPanel.setVisibility(View.GONE);
				edtSearch.setText("");
				hideInput(v);
			}
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		// Assigned before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		super.showLoadingDialog = true;
		super.onCreate(bundle);

		// Root
		rlRoot = new RelativeLayout(this);
		LayoutParams layoutParams0 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rlRoot.setLayoutParams(layoutParams0);
		rlRoot.setId(1000006001);
		rlRoot.setBackgroundColor(Color.rgb(255, 255, 255));

        // Top Bar
		rlTopBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.fourteenUnits);
		params1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlTopBar.setLayoutParams(params1);
		rlTopBar.setId(1000006002);
		rlTopBar.setBackgroundColor(Color.rgb(92, 147, 221));

		// Back Button
		rlBackBtn = new RelativeLayout(this);
		RelativeLayout.LayoutParams params11 = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		params11.addRule(RelativeLayout.CENTER_VERTICAL);
		params11.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlBackBtn.setLayoutParams(params11);
		rlBackBtn.setOnClickListener(this);
		rlBackBtn.setId(1000006003);

		btnBack = new RelativeLayout(this);
		RelativeLayout.LayoutParams imvBackIconParams = new RelativeLayout.LayoutParams(
				layoutMetrics.octupleUnit, layoutMetrics.octupleUnit);
		imvBackIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		btnBack.setLayoutParams(imvBackIconParams);
		btnBack.setId(1000006004);
		btnBack.setBackgroundDrawable(AppUtil.loadDrawable(this, "back"));

		// Search Box
		rlSearchBox = new RelativeLayout(this);
		RelativeLayout.LayoutParams rlSearchBoxParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layoutMetrics.searchBarHeight);
		// RIGHT_OF needs the back button's id, which is assigned above, before these params are
		// built.
		rlSearchBoxParams.addRule(RelativeLayout.RIGHT_OF, rlBackBtn.getId());
		rlSearchBoxParams.addRule(RelativeLayout.CENTER_VERTICAL);
		rlSearchBoxParams.rightMargin = layoutMetrics.margin;
		rlSearchBox.setLayoutParams(rlSearchBoxParams);
		rlSearchBox.setId(1000006005);
		rlSearchBox
				.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this, "edt_bg"));

		// Search Box : Search Text Box
		edtSearch = new AutoCompleteTextView(this);
		RelativeLayout.LayoutParams edtSearchParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		edtSearchParams.leftMargin = layoutMetrics.margin;
		edtSearch.setLayoutParams(edtSearchParams);
		edtSearch.setOnEditorActionListener(this);
		edtSearch.addTextChangedListener(this);
		edtSearch.setOnClickListener(this);
		edtSearch.setId(1000006006);
		edtSearch.setBackgroundResource(0);

        // Map Container
        RelativeLayout rlMapContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlMapContainerParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rlMapContainer.setLayoutParams(rlMapContainerParams);
        rlMapContainer.setId(1000006007);

		// mapView comes from the base class and exists only after super.onCreate has run.
		rlMapContainer.addView(mapView);

        // Map Overlay
        RelativeLayout rlMapOverlay = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlMapOverlayParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rlMapOverlay.setLayoutParams(rlMapOverlayParams);
        rlMapOverlay.setId(1000006008);

        // Map Center Icon
        btnMapCenter = new RelativeLayout(this);
        RelativeLayout.LayoutParams btnMapCenterParams = new RelativeLayout.LayoutParams(
                layoutMetrics.fourteenUnits, layoutMetrics.fourteenUnits);
        btnMapCenterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnMapCenter.setLayoutParams(btnMapCenterParams);
        btnMapCenter.setId(1000006009);
        btnMapCenter.setBackgroundDrawable(AppUtil.loadDrawable(this, "target"));

        // Current Position Button
        btnCurrentPos = new RelativeLayout(this);
        RelativeLayout.LayoutParams btnCurrentPosParams = new RelativeLayout.LayoutParams(
                layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
        btnCurrentPosParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnCurrentPosParams.leftMargin = layoutMetrics.margin;
        btnCurrentPosParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Places the button one buttonSpacing above the bottom bar, whose height is
        // infoCardHeight + bottomPadding.
        btnCurrentPosParams.bottomMargin = layoutMetrics.infoCardHeight + layoutMetrics.bottomPadding + layoutMetrics.buttonSpacing;
        btnCurrentPos.setLayoutParams(btnCurrentPosParams);
        btnCurrentPos.setOnClickListener(this);
        btnCurrentPos.setId(1000006010);
        btnCurrentPos.setBackgroundDrawable(AppUtil.loadDrawable(this, "cur_pos"));

		rlBottomBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layoutMetrics.infoCardHeight + layoutMetrics.bottomPadding);
		params5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlBottomBar.setId(1000006011);
		rlBottomBar.setLayoutParams(params5);
		rlBottomBar.setVisibility(View.VISIBLE);
		
		// Result Panel
		rlResultPanel = new RelativeLayout(this);
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Both panels fill the area below the top bar and start hidden; the user's actions toggle
		// them.
		params7.addRule(RelativeLayout.BELOW, rlTopBar.getId());
		rlResultPanel.setLayoutParams(params7);
		rlResultPanel.setVisibility(View.GONE);
		rlResultPanel.setId(1000006012);
		rlResultPanel.setOnClickListener(this);
		rlResultPanel.setBackgroundColor(Color.rgb(255, 255, 255));

        // Result ListView
        lstResultPanel = new ListView(this);
        RelativeLayout.LayoutParams lstResultPanelParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lstResultPanel.setLayoutParams(lstResultPanelParams);
        lstResultPanel.setId(1000006013);

        // History Panel
		rlHistoryPanel = new RelativeLayout(this);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params8.addRule(RelativeLayout.BELOW, rlTopBar.getId());
		rlHistoryPanel.setLayoutParams(params8);
		rlHistoryPanel.setId(1000006014);
		rlHistoryPanel.setVisibility(View.GONE);
		rlHistoryPanel.setOnClickListener(this);
		rlHistoryPanel.setBackgroundColor(Color.rgb(255, 255, 255));

		// History Panel : Header
		rlHistoryTitle = new RelativeLayout(this);
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layoutMetrics.listHeaderHeight);
		params9.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlHistoryTitle.setLayoutParams(params9);
		rlHistoryTitle.setId(1000006015);
		rlHistoryTitle.setBackgroundColor(Color.rgb(255, 255, 255));

		txtHistory = new TextView(this);
		RelativeLayout.LayoutParams params10 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params10.addRule(RelativeLayout.CENTER_VERTICAL);
		params10.leftMargin = layoutMetrics.margin;
		txtHistory.setLayoutParams(params10);
		txtHistory.setTextColor(Color.rgb(49, 49, 49));
		txtHistory.setTextSize(18f);
		txtHistory.setText("搜索历史");
		txtHistory.setId(1000006016);

		// History Panel : HistoryListPanel
		lstHistoryPanel = new ListView(this);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		params12.addRule(RelativeLayout.BELOW, rlHistoryTitle.getId());
		lstHistoryPanel.setLayoutParams(params12);
		lstHistoryPanel.setId(1000006017);

		// History Panel : ClearPanel
		btnClearHistory = new RelativeLayout(this);
		RelativeLayout.LayoutParams params15 = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layoutMetrics.fourteenUnits);
		// The list wraps its content, so the clear row sits right below the last history entry.
		params15.addRule(RelativeLayout.BELOW, lstHistoryPanel.getId());
		btnClearHistory.setLayoutParams(params15);
		btnClearHistory.setOnClickListener(this);
		btnClearHistory.setId(1000006018);
		btnClearHistory.setBackgroundColor(Color.rgb(255, 255, 255));

		txtClearHistory = new TextView(this);
		RelativeLayout.LayoutParams params20 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params20.addRule(RelativeLayout.CENTER_IN_PARENT);
		txtClearHistory.setLayoutParams(params20);
		txtClearHistory.setTextColor(Color.rgb(49, 49, 49));
		txtClearHistory.setTextSize(18f);
		txtClearHistory.setText("清除历史");
		txtClearHistory.setId(1000006019);

        // Special Card View for nearby Parking point
		card = new ParkCardView(this, mapWidth, handler);
		card.setId(1000006020);

		rlSearchBox.addView(edtSearch);
		rlBackBtn.addView(btnBack);
		rlTopBar.addView(rlBackBtn);
		rlTopBar.addView(rlSearchBox);

		rlMapOverlay.addView(btnMapCenter);
		rlMapOverlay.addView(btnCurrentPos);

		rlBottomBar.addView(card);

		rlHistoryTitle.addView(txtHistory);
		btnClearHistory.addView(txtClearHistory);
		rlHistoryPanel.addView(rlHistoryTitle);
		rlHistoryPanel.addView(lstHistoryPanel);
		rlHistoryPanel.addView(btnClearHistory);
		rlResultPanel.addView(lstResultPanel);

		// Order of addView sets the drawing order: the map is at the bottom, the top bar lies
		// above the map overlay, and the two panels, added last, cover everything below the top
		// bar.
		rlRoot.addView(rlMapContainer);
		rlRoot.addView(rlBottomBar);
		rlRoot.addView(rlMapOverlay);
		rlRoot.addView(rlTopBar);
		rlRoot.addView(rlHistoryPanel);
		rlRoot.addView(rlResultPanel);

		setContentView(rlRoot);

		// Hands the handler to the service, turns voice on and uses the service as the map's
		// location source; onDestroy undoes the first two.
		if (locationService != null) {
			locationService.setRouteHandler(handler);
			locationService.setVoiceEnabled(true);
			locationSource = locationService;
		}

        enableLocationWithDefaultIcon();

        // The activity itself handles marker clicks, map touches and info windows.
        aMap.setOnMarkerClickListener(this);
		aMap.setOnMapTouchListener(this);
		aMap.setInfoWindowAdapter(this);
        setTrafficEnabled(false);
        resetTilt();
	}

	@Override
	protected void onDestroy() {
		if (locationService != null) {
			locationService.setRouteHandler(null);
			locationService.setVoiceEnabled(false);
		}
		super.onDestroy();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	/**
	 * Uses the same panel order as the back button but leaves the text as it is; it returns true
	 * when it handled the key and defers to the base class when no backTarget is set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isHistoryShown()) {
				rlHistoryPanel.setVisibility(View.GONE);
			} else if (isResultShown()) {
				rlResultPanel.setVisibility(View.GONE);
			} else {
				if (backTarget != null)
					openNextActivity(this, backTarget);
				else
					return super.onKeyDown(keyCode, event);
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onMapLoaded() {
        super.onMapLoaded();
		if (locationService != null) {
			AMapLocation location = locationService.getLastLocation();
			if (location != null) {
				ptCur = new LatLonPoint(location.getLatitude(),
						location.getLongitude());
				ptSearch = new LatLonPoint(ptCur.getLatitude(), ptCur
						.getLongitude());
				requestParkSearch();
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Set before matching so that the ACTION_UP of this tap does not count as a pan.
		bClickMarker = true;
		
		int index = -1;
		// Markers are matched by title and snippet rather than by identity, so two lots with equal
		// title and snippet both resolve to the first. Returning false leaves the click
		// unconsumed.
		for (int i = 0; i < parkMarkers.size(); i++) {
			Marker item = parkMarkers.get(i);
			if (marker.getTitle() != null && marker.getSnippet() != null
					&& marker.getTitle().equals(item.getTitle())
					&& marker.getSnippet().equals(item.getSnippet())) {
				index = i;
				break;
			}
		}

		if (index >= 0) {
			selectPark(index);
		}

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
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
	}

	/**
	 * Only rCode 0 is handled; for any other code, or a result whose query matches neither stored
	 * query, nothing is done beyond hiding the progress.
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		hideProgress();
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(nearbyQuery)) {
					List<PoiItem> items = result.getPois();
					if (items != null && items.size() > 0) {

						// Old markers are removed from the map before both lists are cleared, and
						// only when new POIs arrived; an empty result keeps the old markers and
						// lots and shows a toast.
						for (int i = 0; i < parkMarkers.size(); i++) {
							if (parkMarkers.get(i) != null) {
								parkMarkers.get(i).remove();
							}
						}
						
						parkInfos.clear();
						parkMarkers.clear();
						
						for (int k = 0; k < items.size(); k++) {
							if (items.get(k) == null)
								continue;
							PoiItem poi = items.get(k);
							ParkInfo pi = new ParkInfo();
							pi.setCcmc(poi.getTitle());
							pi.setCcdz(poi.getSnippet());
							LOC loc = new LOC();
							loc.setLat(String.valueOf(poi.getLatLonPoint()
									.getLatitude()));
							loc.setLon(String.valueOf(poi.getLatLonPoint()
									.getLongitude()));
							pi.setLoc(loc);
							pi.setBttcjg("未知");
							pi.setZt("未知");
							
							// The distance stays 0 when the map has no own location, which
							// displays as "0米". It is treated as meters: 2500 becomes "2公里" by
							// truncation, 1000 is not above the limit and becomes "1000米", and
							// 350.6 rounds to "351米".
							double distance = 0.0;
							if (aMap.getMyLocation() != null) 
								distance = AppUtil.calculateDistance(aMap.getMyLocation().getLatitude(), aMap.getMyLocation().getLongitude(), poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude());
							
							if (distance > 1000f)
								pi.setDistance(String.valueOf((int) (distance / 1000f)) + "公里");
							else
								pi.setDistance(String.valueOf((int) (distance + 0.5f)) + "米");
								
							parkInfos.add(pi);
							
							MarkerOptions options = createMarkerOptions("parkinglots_blue",
									new LatLng(poi.getLatLonPoint()
											.getLatitude(), poi
											.getLatLonPoint().getLongitude()), pi.getCcmc(), pi.getCcdz());
							Marker marker = aMap.addMarker(options);
							parkMarkers.add(marker);
							// The first lot is selected and its bubble opened; when item 0 is
							// null, continue skips this, so no lot is selected.
							if (k == 0) {
								selectPark(0);
								marker.showInfoWindow();
							}
						}
					} else {
						AppUtil.showToast(this, "找不到周边停车位");
					}
				} else if (result.getQuery().equals(keywordQuery)) {
					List<PoiItem> items = result.getPois();
					// Cleared even when the new result is empty, so the panel is hidden instead of
					// showing stale results.
					searchResults.clear();
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							if (items.get(i) == null)
								continue;
							PoiItem poi = items.get(i);
							PoiInfo pi = new PoiInfo();
							pi.setTitle(poi.getTitle());
							pi.setSnippet(poi.getSnippet());
							pi.setLat(poi.getLatLonPoint().getLatitude());
							pi.setLon(poi.getLatLonPoint().getLongitude());
							searchResults.add(pi);
						}
					}

					if (searchResults.size() > 0) {
						rlResultPanel.setVisibility(View.VISIBLE);
						if (resultAdapter == null) {
							resultAdapter = new ParkListAdapter(this,
									searchResults, mapWidth, handler,
                                    70004);
                            lstResultPanel.setAdapter(resultAdapter);
						} else {
                            resultAdapter.setItems(searchResults);
                            resultAdapter.notifyDataSetChanged();
						}
					} else {
						rlResultPanel.setVisibility(View.GONE);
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

	/**
	 * Each change to non-blank text starts a new 15-item search in the city from preferences, and
	 * keywordQuery is replaced so that onPoiSearched matches the newest query.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		if (newText.length() > 0) {
			rlHistoryPanel.setVisibility(View.GONE);
			String cityCode = UserPrefs
					.getSelectedCityCode(this);
			keywordQuery = new PoiSearch.Query(newText, "", cityCode);
			keywordQuery.setPageSize(15);
			keywordQuery.setPageNum(0);
			keywordSearch = new PoiSearch(this, keywordQuery);
			keywordSearch.setOnPoiSearchListener(this);
			keywordSearch.searchPOIAsyn();
		}
	}

	/**
	 * Touch down cancels a pending delayed search so that a drag does not search mid-gesture;
	 * touch up decides whether the new center needs one.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (handler != null)
				handler.removeCallbacks(asyncTask);
			break;
		case MotionEvent.ACTION_UP:
			if (!bClickMarker) {
				LatLngBounds bounds = aMap.getProjection().getVisibleRegion().latLngBounds;
				// The center is the midpoint of the visible bounds; a southwest corner of (30.0,
				// 120.0) and a northeast corner of (30.2, 120.4) give (30.1, 120.2).
				ptCur = new LatLonPoint(
						(bounds.southwest.latitude + bounds.northeast.latitude) / 2f,
						(bounds.southwest.longitude + bounds.northeast.longitude) / 2f);
				if (ptCur != null) {
					// Search again once the map center moved far enough from the last search point
					double distFromCenter = AppUtil.calculateDistance(ptCur.getLatitude(),
							ptCur.getLongitude(), ptSearch.getLatitude(),
							ptSearch.getLongitude());
					// A move of at least 600 m from ptSearch posts LocationSyncTask after one
					// second, which then updates ptSearch; a touch within that second cancels the
					// post.
					if (distFromCenter >= 600.0)
						handler.postDelayed(asyncTask, 1000L);
				}
			}
			bClickMarker = false;
			break;
		default:
			break;
		}
	}

}
