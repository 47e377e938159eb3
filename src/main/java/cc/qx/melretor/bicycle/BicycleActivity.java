/*
 * Shows bicycle stations on an AMap map and searches places by keyword. A pan that ends far enough
 * from the last searched point posts SearchTask, which calls searchBicycles, and
 * moveToCurrentLocation does the same from the device fix. Station lists given to showBicycles
 * become markers whose order matches the bicycles list that showBicycleInfo reads for the bottom
 * card. Typing starts POI searches whose results fill a panel over the map, while tapping an empty
 * search box shows stored history. Both back paths close an open panel before leaving the screen.
 */
package cc.qx.melretor.bicycle;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import android.widget.TextView;

import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.bicycle.card.NaviCardView;
import cc.qx.melretor.parking.adapter.ParkListAdapter;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.qginf.road.LatLng;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.GeoUtils;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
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

public class BicycleActivity extends BaseMapActivity implements TextWatcher,
        View.OnClickListener, TextView.OnEditorActionListener, AMap.InfoWindowAdapter,
        AMap.OnMapTouchListener, AMap.OnMarkerClickListener, PoiSearch.OnPoiSearchListener {

    /**
     * This field is static, so one value is shared by every instance. When it is set, both the
     * back button and the back key open this class instead of finishing all activities.
     */
    private static Class backTarget = null;

    RelativeLayout historyPanel;
    RelativeLayout poiPanel;
    private RelativeLayout rootLayout;
    private RelativeLayout headerBar;
    private RelativeLayout backButton;
    private RelativeLayout searchBar;
    AutoCompleteTextView searchEdit;
    private RelativeLayout mapHolder;
    private RelativeLayout mapContainer;
    private RelativeLayout centerTarget;
    private RelativeLayout locateButton;
    private RelativeLayout bottomBar;
    private RelativeLayout backIcon;
    private RelativeLayout clearHistoryButton;
    private RelativeLayout historyHeader;
    private TextView historyTitle;
    private TextView clearHistoryText;
    private ListView historyList;
    private ListView poiList;
    private PoiSearch poiSearch;
    private PoiSearch.Query poiQuery;
    private NaviCardView infoPanel;
    MelreTorService.LocalBinder serviceCallback = null;
    MelreTorService locationService = null;
    private BicycleRequester bicycleRequester = null;
    private ParkListAdapter historyAdapter = null;
    private ParkListAdapter poiAdapter = null;
    /**
     * Filled in place by onPoiSearched and handed to the result adapter. Each entry is copied from
     * one AMap PoiItem.
     */
    private List<PoiInfo> poiResults = new ArrayList<PoiInfo>();
    private List<PoiInfo> historyRecords = new ArrayList<PoiInfo>();
    /**
     * startPoint and endPoint are set together by showBicycleInfo, from the service fix and from
     * the chosen station. Both keep their previous values whenever the map has no location of its
     * own.
     */
    NaviLatLng startPoint = null;
    NaviLatLng endPoint = null;
    /**
     * showBicycles rebuilds markers and bicycles together and skips null stations in both, so
     * index i in one list matches index i in the other. onMarkerClick relies on this to map a
     * marker to its station.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    private List<BicycleDto> bicycles = new ArrayList<BicycleDto>();
    /**
     * Holds the centre of the map after the last pan, or the device fix after
     * moveToCurrentLocation. SearchTask copies it into lastSearchPoint when it runs.
     */
    LatLonPoint currentPoint = null;
    /**
     * Starts at latitude 0, longitude 0. The first pan is therefore measured against that point
     * unless moveToCurrentLocation has already replaced it.
     */
    LatLonPoint lastSearchPoint = new LatLonPoint(0, 0);
    /**
     * Set by onMarkerClick and cleared at the end of every ACTION_UP in onTouch, so a touch that
     * hit a marker does not also schedule a station search.
     */
    private boolean markerClicked = false;
    /**
     * Kept as a single instance so that removeCallbacks in onTouch can cancel a run that was
     * posted earlier.
     */
    private Runnable searchTask = new SearchTask(this);

    Handler handler = new BicycleActivityHandler(this);

    ServiceConnection serviceConnection = new BicycleServiceConnection(this);

    public static void setBackTarget(Class className) {
        backTarget = className;
    }

    /**
     * Binds the station at index to the bottom card together with its distance from the map's own
     * location, and records the navigation start and end points. Nothing is bound unless
     * locationService is set and has a last location. If that fix exists but the map has no
     * location, distance stays 0 and the card shows 0 metres. The index must be valid for bicycles
     * as filled by showBicycles.
     */
    private void showBicycleInfo(final int index) {
        if (this.infoPanel != null) {
            BicycleDto bicycle = this.bicycles.get(index);
            double distance = 0;
            if (this.locationService != null && bicycle != null) {
                if (this.locationService.getLastLocation() != null) {
                    if (this.aMap.getMyLocation() != null) {
                        // The distance uses the map's location, while startPoint below uses the
                        // service's last fix, so the two can come from different readings.
                        distance = AppUtil.calculateDistance(this.aMap.getMyLocation()
                                .getLatitude(), this.aMap.getMyLocation()
                                .getLongitude(), Double.valueOf(
                                bicycle.getLat()).doubleValue(), Double
                                .valueOf(bicycle.getLng()).doubleValue());

                        double latitude = this.locationService
                                .getLastLocation().getLatitude();
                        double longitude = this.locationService
                                .getLastLocation().getLongitude();

                        this.startPoint = new NaviLatLng(latitude, longitude);

                        latitude = Double.valueOf(bicycle.getLat());
                        longitude = Double.valueOf(bicycle.getLng());

                        this.endPoint = new NaviLatLng(latitude, longitude);
                    }
                    // Above 1000 the value is truncated to whole kilometres; otherwise it is
                    // rounded to whole metres. For example, 2750 shows as 2 with the kilometre
                    // suffix, exactly 1000 takes the metre branch and shows 1000, and 412.6
                    // becomes 413.
                    if (distance > 1000) {
                        this.infoPanel.bind(bicycle, new StringBuilder(String
                                .valueOf((int) (distance / 1000))).append(
                                "公里").toString());
                    } else {
                        this.infoPanel
                                .bind(bicycle, new StringBuilder(String
                                        .valueOf((int) (distance + 0.5))).append(
                                        "米").toString());
                    }
                }
            }
        }
    }

    // Registers the activity as marker click, map touch and info window handler of the map.
    static void registerMapListeners(BicycleActivity activity) {
        activity.aMap.setOnMarkerClickListener(activity);
        activity.aMap.setOnMapTouchListener(activity);
        activity.aMap.setInfoWindowAdapter(activity);
    }

    /**
     * Rebuilds historyRecords from the stored preference string and shows the history panel only
     * when at least one record parsed. The adapter is created on the first non-empty load and
     * reused afterwards, receiving each new list through setItems.
     */
    private void loadSearchHistory() {
        this.historyRecords.clear();
        List<PoiInfo> list = new ArrayList<PoiInfo>();
        // Stored as comma-separated records, each "title|snippet|lat|lon". Either "0" (also
        // written by the clear button) or an empty string means no history. SearchHistory stores a
        // comma or a pipe in a field as its full-width form, so neither splits the record.
        String m_strHistoryRecords = PrefsUtils.getString(this,
                "ParkSearchHisRecords", "0");
        if (!m_strHistoryRecords.equals("0") && !m_strHistoryRecords.equals("")) {
            String[] arrStrHisRecords = m_strHistoryRecords.split(",");
            if (arrStrHisRecords.length > 0) {
                for (int iLooper2 = 0; iLooper2 < arrStrHisRecords.length; iLooper2++) {
                    PoiInfo poiInfo = new PoiInfo();
                    String[] arrStrEachRecord = arrStrHisRecords[iLooper2]
                            .split("\\|");
                    // Records with fewer than four pipe-separated fields are skipped, and fields
                    // after the fourth are ignored. The lat and lon fields go through
                    // Double.valueOf, which throws NumberFormatException on text that is not a
                    // number.
                    if (arrStrEachRecord.length >= 4) {
                        poiInfo.setTitle(arrStrEachRecord[0]);
                        poiInfo.setSnippet(arrStrEachRecord[1]);
                        poiInfo.setLat(Double.valueOf(arrStrEachRecord[2]));
                        poiInfo.setLon(Double.valueOf(arrStrEachRecord[3]));
                        list.add(poiInfo);
                    }
                }
            }
        }
        this.historyRecords = list;
        if (this.historyRecords.size() > 0) {
            this.historyPanel.setVisibility(View.VISIBLE);
            if (this.historyAdapter == null) {
                this.historyAdapter = new ParkListAdapter(this,
                        this.historyRecords, this.mapWidth, this.handler, 10004);
                this.historyList.setAdapter(this.historyAdapter);
            } else {
                this.historyAdapter.setItems(this.historyRecords);
                this.historyAdapter.notifyDataSetChanged();
            }
        } else {
            this.historyPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog, then queues message 10001 on the handler instead of querying here.
     * The request therefore starts on a later turn of the handler's looper. Called by
     * moveToCurrentLocation and by SearchTask.
     */
    final void searchBicycles() {
        showProgress("查找自行车点...");
        handler.obtainMessage(10001, null).sendToTarget();
    }

    private boolean isHistoryShowing() {
        return this.historyPanel.getVisibility() == View.VISIBLE;
    }

    private boolean isPoiPanelShowing() {
        return this.poiPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Sends the point as "longitude,latitude" after passing it through
     * GeoUtils.convertToRoadLatLng. For example, lat 36.7 and lon 119.1 become "119.1,36.7".
     */
    public final void sendLocationQuery(final LatLonPoint point) {
        LatLng latlng = GeoUtils.convertToRoadLatLng(point.getLatitude(), point
                .getLongitude());
        String latlngText = new StringBuilder(String.valueOf(latlng
                .getLongitude())).append(",").append(latlng.getLatitude())
                .toString();
        // bicycleRequester is created in onCreate, so this method must not run before then.
        this.bicycleRequester.queryBicycles(latlngText);
    }

    public void afterTextChanged(final Editable editable) {

    }

    /**
     * Replaces every station marker when given a non-empty list. A null or empty list leaves the
     * old markers, stations and card as they were. Null entries are skipped, and the bottom bar is
     * made visible after the loop.
     */
    public final void showBicycles(final List<BicycleDto> bicycleList) {
        if(bicycleList != null){
            int size = bicycleList.size();
            if (size > 0) {
                // Old markers are removed from the map before the lists are cleared, because
                // clearing the list alone would leave them drawn.
                for (int i = 0; i < this.markers.size(); i++) {
                    if (this.markers.get(i) != null) {
                        this.markers.get(i).remove();
                    }
                }
                this.bicycles.clear();
                this.markers.clear();
                for (int i = 0; i < size; i++) {
                    BicycleDto bicycle = bicycleList.get(i);
                    if (bicycle != null) {
                        this.bicycles.add(bicycle);
                        // Latitude and longitude arrive as strings and are parsed here. Name and
                        // address become the marker's title and snippet, which onMarkerClick later
                        // matches on.
                        MarkerOptions markerOpt = createMarkerOptions(
                                "bicycle_pos", new com.amap.api.maps.model.LatLng(Double.valueOf(
                                        bicycle.getLat()).doubleValue(), Double
                                        .valueOf(bicycle.getLng())
                                        .doubleValue()), bicycle.getName(),
                                bicycle.getAddress());
                        Marker marker = this.aMap.addMarker(markerOpt);
                        this.markers.add(marker);
                        // This runs only when the first entry of bicycleList is non-null. At that
                        // point bicycles holds exactly one station, so index 0 is that station.
                        if (i == 0) {
                            showBicycleInfo(0);
                            marker.showInfoWindow();
                        }
                    }
                }
                this.bottomBar.setVisibility(View.VISIBLE);
            }
        }       
    }

    public void beforeTextChanged(final CharSequence src, final int start,
            final int count, final int after) {
        src.toString().trim();
    }

    /**
     * Returning null leaves all drawing to getInfoWindow.
     */
    public View getInfoContents(final Marker marker) {
        return null;
    }

    /**
     * Builds a custom popup that shows only the marker title, in white text of size 14; the
     * snippet is not shown. The popup width is the measured title width plus one margin, and its
     * height is the fixed popupHeight.
     */
    public View getInfoWindow(final Marker marker) {
        String title = marker.getTitle().toString();
        RelativeLayout infowindow = new RelativeLayout(this);
        infowindow.setId(1000023001);
        infowindow
                .setBackgroundDrawable(AppUtil.getNinePatchDrawable(this, "sch_popup_normal"));
        RelativeLayout titleLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, this.layoutMetrics.octupleUnit);
        RlLpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayout.setLayoutParams(RlLpTitle);
        titleLayout.setId(1000023002);
        TextView titleText = new TextView(this);
        RelativeLayout.LayoutParams titleTextLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleTextLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleTextLp);
        titleText.setId(1000023003);
        titleText.setText(title);
        titleText.setTextColor(Color.rgb(255, 255, 255));
        titleText.setTextSize(14);
        // The paint is read after setTextSize, so the measured width reflects size 14. Measuring
        // earlier would size the popup for the default text size.
        TextPaint paint = titleText.getPaint();
        int titleWidth = (int) Layout.getDesiredWidth(title, 0, title.length(), paint);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                titleWidth + this.layoutMetrics.margin, this.layoutMetrics.popupHeight);
        infowindow.setLayoutParams(layoutParams);
        titleLayout.addView(titleText);
        infowindow.addView(titleLayout);
        return infowindow;
    }

    /**
     * Sets currentPoint, and a separate copy in lastSearchPoint, to the service's last fix, so
     * later pans are measured from this point. It then starts a station search. Does nothing if
     * the service is not connected or has no fix yet.
     */
    public final void moveToCurrentLocation() {
        if (this.locationService != null) {
            AMapLocation lastLocation = this.locationService.getLastLocation();
            if (lastLocation != null) {
                this.currentPoint = new LatLonPoint(lastLocation.getLatitude(),
                        lastLocation.getLongitude());
                this.lastSearchPoint = new LatLonPoint(
                        this.currentPoint.getLatitude(),
                        this.currentPoint.getLongitude());
                searchBicycles();
            }
        }

    }

    /**
     * Tells the back button, locate button, search box and clear-history button apart by view id.
     * Back closes the history panel first, then the result panel, clearing the search text and
     * hiding the keyboard each time. It leaves the screen only when neither panel is open.
     */
    public void onClick(final View v) {
        if (v.getId() == this.backButton.getId()) {
            if (isHistoryShowing()) {
                this.historyPanel.setVisibility(View.GONE);
                this.searchEdit.setText("");
                hideInput(v);
            } else if (isPoiPanelShowing()) {
                this.poiPanel.setVisibility(View.GONE);
                this.searchEdit.setText("");
                hideInput(v);
            } else if (backTarget != null) {
                AppUtil.startActivity(this, backTarget);
            } else {
                AppUtil.finishAllActivities();
                finish();
            }
        } else if (v.getId() == this.locateButton.getId()) {
            if (this.locationService != null) {
                AMapLocation localLocation = this.locationService
                        .getLastLocation();
                if (localLocation != null) {
                    com.amap.api.maps.model.LatLng latlng = new com.amap.api.maps.model.LatLng(
                            localLocation.getLatitude(),
                            localLocation.getLongitude());
                    // Recentres on the service fix while keeping the current zoom and tilt. This
                    // only moves the camera; it does not start a station search.
                    moveCameraTo(latlng, getZoom(), getTilt(), 0);
                }
            }
        } else if (v.getId() == this.searchEdit.getId()) {
            // Only an empty or all-blank box shows history. Once text is typed, onTextChanged runs
            // POI searches instead.
            if (this.searchEdit.getText().toString().trim().length() <= 0) {
                loadSearchHistory();
            }
        } else if (v.getId() == this.clearHistoryButton.getId()) {
            if (isHistoryShowing()) {
                // Writing 0 stores the no-history value that loadSearchHistory checks for, so the
                // records are dropped without deleting the key. This happens only while the
                // history panel is showing.
                PrefsUtils.putString(v.getContext(),
                        "ParkSearchHisRecords", "0");
                this.historyPanel.setVisibility(View.GONE);
                this.searchEdit.setText("");
                hideInput(v);
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        showLoadingDialog = true;
        super.onCreate(savedInstanceState);
        this.rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpRootLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(RlLpRootLayout);
        // Each view gets a fixed id. The RIGHT_OF and BELOW rules below look up siblings by id,
        // and onClick tells its buttons apart by id.
        this.rootLayout.setId(1000022001);
        this.rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));

        this.headerBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpHeaderBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, this.layoutMetrics.fourteenUnits);
        RlLpHeaderBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        RlLpHeaderBar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.headerBar.setLayoutParams(RlLpHeaderBar);
        this.headerBar.setId(1000022002);
        this.headerBar.setBackgroundColor(Color.rgb(92, 147, 221));

        this.backButton = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpBackButton = new RelativeLayout.LayoutParams(
                this.layoutMetrics.twelveUnits, this.layoutMetrics.twelveUnits);
        RlLpBackButton.addRule(RelativeLayout.CENTER_VERTICAL);
        RlLpBackButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.backButton.setLayoutParams(RlLpBackButton);
        this.backButton.setOnClickListener(this);
        this.backButton.setId(1000022003);

        this.backIcon = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpBackIcon = new RelativeLayout.LayoutParams(
                this.layoutMetrics.octupleUnit, this.layoutMetrics.octupleUnit);
        RlLpBackIcon.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.backIcon.setLayoutParams(RlLpBackIcon);
        this.backIcon.setId(1000022004);
        this.backIcon.setBackgroundDrawable(AppUtil
                .loadDrawable(this, "back"));

        this.searchBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpSearchBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, this.layoutMetrics.searchBarHeight);
        // Places the search box to the right of the back button. The rule resolves the id among
        // siblings, and both views are children of headerBar.
        RlLpSearchBar.addRule(RelativeLayout.RIGHT_OF, this.backButton.getId());
        RlLpSearchBar.addRule(RelativeLayout.CENTER_VERTICAL);
        RlLpSearchBar.rightMargin = this.layoutMetrics.margin;
        this.searchBar.setLayoutParams(RlLpSearchBar);
        this.searchBar.setId(1000022005);
        this.searchBar.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
                "edt_bg"));

        this.searchEdit = new AutoCompleteTextView(this);
        RelativeLayout.LayoutParams RlLpSearchEdit = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RlLpSearchEdit.leftMargin = this.layoutMetrics.margin;
        this.searchEdit.setLayoutParams(RlLpSearchEdit);
        this.searchEdit.setOnEditorActionListener(this);
        this.searchEdit.addTextChangedListener(this);
        this.searchEdit.setOnClickListener(this);
        this.searchEdit.setId(1000022006);
        // Removes the text field's own background so the nine-patch of searchBar behind it shows
        // through.
        this.searchEdit.setBackgroundResource(0);

        this.mapHolder = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpMapHolder = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mapHolder.setLayoutParams(RlLpMapHolder);
        this.mapHolder.setId(1000022007);
        this.mapHolder.addView(this.mapView);

        this.mapContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpMapContainer = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.mapContainer.setLayoutParams(RlLpMapContainer);
        this.mapContainer.setId(1000022008);

        this.centerTarget = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpCenterTarget = new RelativeLayout.LayoutParams(
                this.layoutMetrics.fourteenUnits, this.layoutMetrics.fourteenUnits);
        RlLpCenterTarget.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.centerTarget.setLayoutParams(RlLpCenterTarget);
        this.centerTarget.setId(1000022009);
        this.centerTarget.setBackgroundDrawable(AppUtil
                .loadDrawable(this, "target"));

        this.locateButton = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpLocateButton = new RelativeLayout.LayoutParams(
                this.layoutMetrics.twelveUnits, this.layoutMetrics.twelveUnits);
        RlLpLocateButton.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RlLpLocateButton.leftMargin = this.layoutMetrics.margin;
        RlLpLocateButton.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The bottom margin equals the bottom bar's height plus buttonSpacing, so the locate
        // button sits just above the info card rather than underneath it.
        RlLpLocateButton.bottomMargin = this.layoutMetrics.infoCardHeight
                + this.layoutMetrics.bottomPadding + this.layoutMetrics.buttonSpacing;
        this.locateButton.setLayoutParams(RlLpLocateButton);
        this.locateButton.setOnClickListener(this);
        this.locateButton.setId(1000022010);
        this.locateButton.setBackgroundDrawable(AppUtil
                .loadDrawable(this, "cur_pos"));

        this.bottomBar = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpBottomBar = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                this.layoutMetrics.infoCardHeight + this.layoutMetrics.bottomPadding);
        RlLpBottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RlLpBottomBar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.bottomBar.setId(1000022011);
        this.bottomBar.setLayoutParams(RlLpBottomBar);
        this.bottomBar.setVisibility(View.VISIBLE);

        this.poiPanel = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpPoiPanel = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // poiPanel and historyPanel fill everything below the header. Because they are added to
        // rootLayout last, they cover the map and the bottom bar while visible.
        RlLpPoiPanel.addRule(RelativeLayout.BELOW, this.headerBar.getId());
        this.poiPanel.setLayoutParams(RlLpPoiPanel);
        this.poiPanel.setVisibility(View.GONE);
        this.poiPanel.setId(1000022012);
        this.poiPanel.setOnClickListener(this);
        this.poiPanel.setBackgroundColor(Color.rgb(255, 255, 255));

        this.poiList = new ListView(this);
        RelativeLayout.LayoutParams RlLpPoiList = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.poiList.setLayoutParams(RlLpPoiList);
        this.poiList.setId(1000022013);

        this.historyPanel = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpHistoryPanel = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        RlLpHistoryPanel.addRule(RelativeLayout.BELOW, this.headerBar.getId());
        this.historyPanel.setLayoutParams(RlLpHistoryPanel);
        this.historyPanel.setId(1000022014);
        this.historyPanel.setVisibility(View.GONE);
        this.historyPanel.setOnClickListener(this);
        this.historyPanel.setBackgroundColor(Color.rgb(255, 255, 255));

        this.historyHeader = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpHistoryHeader = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                this.layoutMetrics.listHeaderHeight);
        RlLpHistoryHeader.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.historyHeader.setLayoutParams(RlLpHistoryHeader);
        this.historyHeader.setId(1000022015);
        this.historyHeader.setBackgroundColor(Color.rgb(255, 255, 255));

        this.historyTitle = new TextView(this);
        RelativeLayout.LayoutParams RlLpHistoryTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RlLpHistoryTitle.addRule(RelativeLayout.CENTER_VERTICAL);
        RlLpHistoryTitle.leftMargin = this.layoutMetrics.margin;
        this.historyTitle.setLayoutParams(RlLpHistoryTitle);
        this.historyTitle.setTextColor(Color.rgb(49, 49, 49));
        this.historyTitle.setTextSize(18);
        this.historyTitle.setText("搜索历史");
        this.historyTitle.setId(1000022016);

        this.historyList = new ListView(this);
        RelativeLayout.LayoutParams RlLpHistoryList = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RlLpHistoryList.addRule(RelativeLayout.BELOW, this.historyHeader.getId());
        this.historyList.setLayoutParams(RlLpHistoryList);
        this.historyList.setId(1000022017);

        this.clearHistoryButton = new RelativeLayout(this);
        RelativeLayout.LayoutParams RlLpClearHistoryButton = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                this.layoutMetrics.fourteenUnits);
        // The clear button follows the list, whose height wraps its rows, so it moves down as the
        // history grows.
        RlLpClearHistoryButton.addRule(RelativeLayout.BELOW, this.historyList.getId());
        this.clearHistoryButton.setLayoutParams(RlLpClearHistoryButton);
        this.clearHistoryButton.setOnClickListener(this);
        this.clearHistoryButton.setId(1000022018);
        this.clearHistoryButton.setBackgroundColor(Color.rgb(255, 255, 255));

        this.clearHistoryText = new TextView(this);
        RelativeLayout.LayoutParams RlLpClearHistoryText = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        RlLpClearHistoryText.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.clearHistoryText.setLayoutParams(RlLpClearHistoryText);
        this.clearHistoryText.setTextColor(Color.rgb(49, 49, 49));
        this.clearHistoryText.setTextSize(18);
        this.clearHistoryText.setText("清除历史");
        this.clearHistoryText.setId(1000022019);

        // The card is built with the shared handler and the map width, and showBicycleInfo later
        // binds station data into it.
        this.infoPanel = new NaviCardView(this, this.mapWidth, this.handler);
        this.infoPanel.setId(1000022020);

        this.searchBar.addView(this.searchEdit);

        this.backButton.addView(this.backIcon);

        this.headerBar.addView(this.backButton);
        this.headerBar.addView(this.searchBar);

        this.mapContainer.addView(this.centerTarget);
        this.mapContainer.addView(this.locateButton);

        this.bottomBar.addView(this.infoPanel);

        this.historyHeader.addView(this.historyTitle);
        this.clearHistoryButton.addView(this.clearHistoryText);

        this.historyPanel.addView(this.historyHeader);
        this.historyPanel.addView(this.historyList);
        this.historyPanel.addView(this.clearHistoryButton);

        this.poiPanel.addView(this.poiList);

        // Children added later are drawn on top. The order is the map first, then the bottom bar,
        // the overlay with the centre target and locate button, the header, and finally the two
        // panels.
        this.rootLayout.addView(this.mapHolder);
        this.rootLayout.addView(this.bottomBar);
        this.rootLayout.addView(this.mapContainer);
        this.rootLayout.addView(this.headerBar);
        this.rootLayout.addView(this.historyPanel);
        this.rootLayout.addView(this.poiPanel);

        this.bicycleRequester = new BicycleRequester(this, this.handler);

        setContentView(this.rootLayout);
        // BIND_AUTO_CREATE creates the service if needed, and the following startService also
        // starts it. While locationService is null, every method that checks it skips its work.
        bindService(new Intent("cc.qx.melretor.service.MelreTorService"),
                this.serviceConnection, Context.BIND_AUTO_CREATE);
        startService(new Intent("cc.qx.melretor.service.MelreTorService"));
        AppUtil.registerActivity(this);
    }

    /**
     * Detaches the route handler and turns voice off on the service before unbinding, which
     * balances the bindService call in onCreate.
     */
    protected void onDestroy() {
        if (this.locationService != null) {
            this.locationService.setRouteHandler(null);
            this.locationService.setVoiceEnabled(false);
        }
        unbindService(this.serviceConnection);
        super.onDestroy();
    }

    public boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event) {
        return false;
    }

    /**
     * The back key runs the same cascade as the back button but leaves the search text and
     * keyboard as they are, and consumes the event by returning true. Every other key goes to the
     * base class.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean result = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHistoryShowing()) {
                this.historyPanel.setVisibility(View.GONE);
            } else if (isPoiPanelShowing()) {
                this.poiPanel.setVisibility(View.GONE);
            } else {
                if (backTarget != null) {
                    AppUtil.startActivity(this, backTarget);
                } else {
                    AppUtil.finishAllActivities();
                    finish();
                }
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void onMapLoaded() {
        super.onMapLoaded();
    }

    /**
     * Finds the station by matching title and snippet against each stored marker. When two
     * stations share both, the first one wins, and an unmatched marker binds nothing. Returns
     * false, leaving the map's default marker handling in place.
     */
    public boolean onMarkerClick(final Marker marker) {
        this.markerClicked = true;
        int index = -1;
        for (int i = 0; i < this.markers.size(); i++) {
            Marker stationMarker = this.markers.get(i);
            if (marker.getTitle() != null && marker.getSnippet() != null
                    && marker.getTitle().equals(stationMarker.getTitle())
                    && marker.getSnippet().equals(stationMarker.getSnippet())) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            showBicycleInfo(index);
        }
        return false;
    }

    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
    }

    public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {

    }

    /**
     * Shows results only for a search that succeeded (code 0) and whose query is the one most
     * recently started. onTextChanged creates a new query on every change, so answers to older
     * keystrokes are dropped. hideProgress still runs for every callback, stale or failed.
     */
    public void onPoiSearched(PoiResult result, int rCode) {
        hideProgress();
        if (rCode == 0) {
            if (result.getQuery().equals(this.poiQuery)) {
                List items = result.getPois();
                this.poiResults.clear();
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i) != null) {
                            // Null items are skipped. Each kept PoiItem is copied into a PoiInfo
                            // with its title, snippet and coordinates.
                            PoiItem poi = (PoiItem) items.get(i);
                            PoiInfo poiInfo = new PoiInfo();
                            poiInfo.setTitle(poi.getTitle());
                            poiInfo.setSnippet(poi.getSnippet());
                            poiInfo.setLat(poi.getLatLonPoint().getLatitude());
                            poiInfo.setLon(poi.getLatLonPoint().getLongitude());
                            this.poiResults.add(poiInfo);
                        }
                    }
                }
                // With no usable results the panel is hidden. Otherwise the adapter is created
                // once and then reused through setItems, as in loadSearchHistory.
                if (this.poiResults.size() > 0) {
                    this.poiPanel.setVisibility(View.VISIBLE);
                    if (this.poiAdapter == null) {
                        this.poiAdapter = new ParkListAdapter(this,
                                this.poiResults, this.mapWidth, this.handler,
                                10004);
                        this.poiList.setAdapter(this.poiAdapter);
                    } else {
                        this.poiAdapter.setItems(this.poiResults);
                        this.poiAdapter.notifyDataSetChanged();
                    }
                } else {
                    this.poiPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Every change that leaves non-blank text hides the history panel and starts a fresh
     * asynchronous POI search in the selected city, asking for the first page of 15. Blank text
     * starts nothing and leaves any result panel as it is.
     */
    public void onTextChanged(final CharSequence src, final int start,
            final int before, final int count) {
        String key = src.toString().trim();
        if (key.length() > 0) {
            this.historyPanel.setVisibility(View.GONE);
            this.poiQuery = new PoiSearch.Query(key, "", UserPrefs.getSelectedCityCode(this));
            this.poiQuery.setPageSize(15);
            this.poiQuery.setPageNum(0);
            this.poiSearch = new PoiSearch(this, this.poiQuery);
            this.poiSearch.setOnPoiSearchListener(this);
            this.poiSearch.searchPOIAsyn();
        }
    }

    /**
     * Debounces station searches during map pans. ACTION_DOWN cancels a pending SearchTask.
     * ACTION_UP schedules one a second later when the visible centre has moved at least 600 metres
     * from lastSearchPoint.
     */
    public void onTouch(final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.searchTask);
                }
                break;
            case MotionEvent.ACTION_UP :
                if (!this.markerClicked) {
                    LatLngBounds bounds = this.aMap.getProjection()
                            .getVisibleRegion().latLngBounds;

                    // The centre is the plain average of the visible corners; for example, corners
                    // at latitudes 36.69 and 36.71 give 36.70.
                    this.currentPoint = new LatLonPoint(
                            ((bounds.southwest.latitude + bounds.northeast.latitude) / 2),
                            ((bounds.southwest.longitude + bounds.northeast.longitude) / 2)

                    );
                    if (this.currentPoint != null) {
                        // The distance is in metres, as in showBicycleInfo. For example, with
                        // lastSearchPoint at latitude 36.700, a pan to 36.706 at the same
                        // longitude moves about 667 metres and schedules a search. A pan to 36.703
                        // moves about 333 metres and does not.
                        if (AppUtil.calculateDistance(this.currentPoint.getLatitude(),
                                this.currentPoint.getLongitude(),
                                this.lastSearchPoint.getLatitude(),
                                this.lastSearchPoint.getLongitude()) >= 600.0) {
                            this.handler.postDelayed(this.searchTask, 1000);
                        }
                    }
                }
                this.markerClicked = false;
                break;
            default :
                break;
        }
    }
}
