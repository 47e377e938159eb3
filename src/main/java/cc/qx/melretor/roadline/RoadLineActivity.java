/*
 * Builds a commute screen in code: a map with a top bar, a bottom panel of three route tabs with a
 * road summary and a start button, home and company switch buttons, a locate button and a
 * full-screen overlay for setting home and company. Each route keeps its points, traffic statuses,
 * guides and average speed in fields. The drawRouteN methods turn them into stacked polylines,
 * cutting each route into traffic-coloured stretches with collectSegmentPoints, and selectRouteN
 * redraws all three so the chosen one differs and fills the road summary. The chosen route type
 * and commute direction live in preferences (NaviRouteType, RouteType, AddressFlag, HCtag), which
 * the tabs, map taps, switch buttons and updateCommuteDirection write and read. Stored favourite
 * points are posted to the handler, and the service bound in onCreate supplies the location and
 * plans the route; it is unbound in onDestroy.
 */
package cc.qx.melretor.roadline;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.navi.NaviSearchActivity;
import cc.qx.melretor.qginf.road.NaviGuide;
import cc.qx.melretor.qginf.road.NaviTrafficStatus;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RoadLineActivity extends BaseMapActivity implements View.OnClickListener, AMap.OnMapClickListener {

	/**
	 * Palette indexed by the draw methods. Traffic status 3, 2, 1 and 0 take entries 0, 1, 2 and
	 * 3, and any other status also takes entry 3. Entry 4 colours each route's wide base line.
	 * Entry 5 is the only colour with alpha below 255, and it colours the background line that
	 * selectRouteN draws over the routes not chosen.
	 */
	static int[] routeColors = {
		Color.argb(255, 255, 69,  0),
		Color.argb(255, 255, 149, 0),
		Color.argb(255, 30,  170, 60),
		Color.argb(255, 102, 153, 255),
		Color.argb(255, 7,   66,  26),
		Color.argb(148, 255, 255, 255)
	};
	/**
	 * Static, so the class set through setReturnActivity applies to every instance until changed.
	 * When null, back and the back button call AppUtil.finishAllActivities and finish.
	 */
	private static Class returnActivity = null;
	private RelativeLayout rootLayout;
	private RelativeLayout topBar;
	private RelativeLayout backButton;
	private RelativeLayout backIcon;
	private TextView titleText;
	private RelativeLayout settingsButton;
	private TextView settingsButtonText;
	private RelativeLayout bottomPanel;
	RelativeLayout overlayLayer;
	private RelativeLayout closeButton;
	private TextView closeText;
	private RelativeLayout settingsPanel;
	private RelativeLayout homeTitleContainer;
	private TextView homeTitleText;
	private RelativeLayout settingTitleRow;
	private TextView settingLabel;
	private TextView homeLabel;
	private TextView andLabel;
	private TextView companyLabel;
	private TextView settingSuffixLabel;
	private TextView settingHintText;
	private RelativeLayout settingHintBar;
	private RelativeLayout homeRowContainer;
	private RelativeLayout homeIcon;
	private RelativeLayout homeRow;
	private TextView homeIconText;
	TextView homeAddressText;
	private RelativeLayout homeDivider;
	RelativeLayout homeEditButton;
	RelativeLayout homeEditDivider;
	private RelativeLayout companyRowContainer;
	private RelativeLayout companyIcon;
	private RelativeLayout companyRow;
	private TextView companyIconText;
	TextView companyAddressText;
	private RelativeLayout companyDivider;
	RelativeLayout companyEditButton;
	RelativeLayout companyEditDivider;
	private RelativeLayout closeContainer;
	private RelativeLayout bottomPanelSpacer;
	private RelativeLayout routeTabRow;
	private RelativeLayout route1Tab;
	private RelativeLayout route1Content;
	private TextView route1Label;
	TextView route1Value;
	TextView route1Unit;
	private RelativeLayout route2Tab;
	private RelativeLayout route2Content;
	private TextView route2Label;
	TextView route2Value;
	TextView route2Unit;
	private RelativeLayout route3Tab;
	private RelativeLayout route3Content;
	private TextView route3Label;
	TextView route3Value;
	TextView route3Unit;
	private RelativeLayout routeDivider;
	private RelativeLayout summaryContainer;
	private RelativeLayout roadSummaryContainer;
	private RelativeLayout roadSummaryRow;
	private TextView roadSummaryText;
	private TextView avgSpeedText;
	private RelativeLayout startNavButton;
	private TextView startNavText;
	RelativeLayout routeSwitchPanel;
	RelativeLayout goBackButton;
	RelativeLayout toWorkButton;
	private RelativeLayout locateButton;
	MelreTorService.LocalBinder serviceCallback = null;
	/**
	 * Service handle. It may be null, so start navigation, locate and onDestroy each check it
	 * before use.
	 */
	MelreTorService navService = null;
	/**
	 * Created in onCreate with the handler. getHomeCompanyState tolerates null here but
	 * loadFavPoints dereferences it, so loadFavPoints may run only after onCreate.
	 */
	private FavPointManager favPointManager = null;
	/**
	 * Route 1 data: map points in driving order, traffic statuses whose lengths are used up in
	 * order along those points, the guides that showRoadSummary condenses, and the average speed
	 * it prints. Routes 2 and 3 below have the same shape. selectRouteN and onMapClick read all
	 * three sets.
	 */
	List<LatLng> route1Points = new ArrayList<LatLng>();
	List<NaviTrafficStatus> route1Traffic = new ArrayList<NaviTrafficStatus>();
	List<NaviGuide> route1Guides = new ArrayList<NaviGuide>();
	int route1AvgSpeed = 0;
	List<LatLng> route2Points = new ArrayList<LatLng>();
	List<NaviTrafficStatus> route2Traffic = new ArrayList<NaviTrafficStatus>();
	List<NaviGuide> route2Guides = new ArrayList<NaviGuide>();
	int route2AvgSpeed = 0;
	List<LatLng> route3Points = new ArrayList<LatLng>();
	List<NaviTrafficStatus> route3Traffic = new ArrayList<NaviTrafficStatus>();
	List<NaviGuide> route3Guides = new ArrayList<NaviGuide>();
	int route3AvgSpeed = 0;
	/**
	 * Set by showHomeCompanyMarkers and removed by clearMarkers, which onDestroy also calls.
	 */
	Marker homeMarker;
	Marker companyMarker;
	NaviLatLng naviStartLatLng = null;
	NaviLatLng naviEndLatLng = null;
	/**
	 * Starts true and is set true again in onCreate. The to-work and go-back buttons set it to
	 * false once the user picks a direction by hand.
	 */
	boolean routeAutoSelect = true;
	/**
	 * Map objects for route 1: the wide base line, the texture line on top of it, the translucent
	 * background line, and one traffic polyline per drawn status. Each draw method first removes
	 * its own old objects through the matching clear method, so redrawing replaces the lines
	 * instead of stacking copies.
	 */
	private Polyline route1Line = null;
	private Polyline route1TextureLine = null;
	private Polyline route1BackgroundLine = null;
	private List<Polyline> route1TrafficLines = new ArrayList<Polyline>();
	private Polyline route2BackgroundLine = null;
	private Polyline route2Line = null;
	private Polyline route2TextureLine = null;
	private List<Polyline> route2TrafficLines = new ArrayList<Polyline>();
	private Polyline route3BackgroundLine = null;
	private Polyline route3Line = null;
	private Polyline route3TextureLine = null;
	private List<Polyline> route3TrafficLines = new ArrayList<Polyline>();
	/**
	 * updateCommuteDirection rebuilds startPoi and endPoi from preferences. homePoi and companyPoi
	 * must be non-null before updateCommuteDirection's distance test or showHomeCompanyMarkers. A
	 * currentPoi with positive latitude and longitude turns the distance test on.
	 */
	PoiInfo startPoi = null;
	PoiInfo endPoi = null;
	PoiInfo homePoi = null;
	PoiInfo companyPoi = null;
	PoiInfo currentPoi = null;
	/**
	 * Passed unchanged to navService.calculateRoute when start navigation is tapped. This class
	 * only reads them.
	 */
	ArrayList<NaviLatLng> naviStartLatLngs = new ArrayList<NaviLatLng>();
	ArrayList<NaviLatLng> naviEndLatLngs = new ArrayList<NaviLatLng>();
	/**
	 * Both are built during construction with a reference to this activity. They therefore exist
	 * before onCreate hands the handler to FavPointManager and the connection to bindService.
	 */
	Handler handler = new RoadLineHandler(this);
	ServiceConnection serviceConnection = new RoadLineConnection(this);

	/**
	 * Registers the activity as the map click listener. onCreate does not do this, so onMapClick
	 * fires only after this has been called.
	 */
	static void enableMapClick(RoadLineActivity activity) {
		activity.aMap.setOnMapClickListener(activity);
	}

	// Collects points from startIndex on until the accumulated distance covers
	// targetLength; returns the last index taken, or -1 if startIndex is out of range.
	private static int collectSegmentPoints(int startIndex, List<LatLng> points,
			List<LatLng> segment, int targetLength) {
		// segmentLength holds the length of the edge leaving point i, and totalLength already
		// includes that edge. So the break test below really compares the distance from startIndex
		// up to point i with targetLength. Distances here and m_Length from the traffic status are
		// compared as they are, so both must use the unit AppUtil.calculateDistance returns.
		double segmentLength = 0.0;
		// Only the range check returns -1, and the callers stop their traffic loop on it. With a
		// valid start the loop runs at least once, so the result is never below startIndex.
		if (points != null && startIndex < points.size() && startIndex >= 0) {
			// Every stretch after the first begins at the point before startIndex. The callers
			// pass back the index this method last returned, so neighbouring stretches share the
			// edge into that point and their coloured lines touch.
			if (startIndex > 0) {
				LatLng prevPoint = points.get(startIndex - 1);
				segment.add(prevPoint);
			}
			int lastIndex = 0;
			double totalLength = 0.0;
			for (int i = startIndex; i < points.size(); i++) {
				// The last point has no outgoing edge, so segmentLength keeps the previous edge's
				// value and totalLength stops growing. The loop then ends with lastIndex on the
				// last point. A later call starting there returns that same index again, with just
				// the final edge.
				if (i < points.size() - 1) {
					segmentLength = AppUtil.calculateDistance(
							points.get(i).latitude, points.get(i).longitude,
							points.get(i + 1).latitude, points.get(i + 1).longitude);
					totalLength += segmentLength;
				}
				segment.add(points.get(i));
				lastIndex = i;
				// Example: points A, B, C and D with edges of 100, 200 and 300, start 0 and target
				// 250. At A the test is 100 >= 350, at B it is 300 >= 450, and at C it is 600 >=
				// 550. So A, B and C are taken and 2 is returned, because C, at distance 300, is
				// the first point to reach 250.
				if (totalLength >= (targetLength + segmentLength)) {
					break;
				}
			}
			return lastIndex;
		} else {
			return -1;
		}
	}

	/**
	 * Makes route 3 the chosen route. The stored NaviRouteType guards the whole body, so tapping a
	 * route that is already chosen does nothing. RouteType is also written, but only while HnTag
	 * is "0". The other two routes are redrawn with their background line added after their
	 * traffic lines. Route 3 loses its background line and gets its traffic lines drawn last, and
	 * the summary switches to route 3's guides and speed.
	 */
	private void selectRoute3(Context context) {
		if (!"3".equals(RoadLinePointStore.loadNaviRouteType(context))) {
			highlightRoute3Tab();
			PrefsUtils.putString(context, "NaviRouteType", "3");
			if ("0".equals(RoadLinePointStore.loadHnTag(context)))
				PrefsUtils.putString(context, "RouteType", "3");
			drawRoute1Traffic(route1Points, route1Traffic);
			drawRoute1Background(route1Points);
			drawRoute2Traffic(route2Points, route2Traffic);
			drawRoute2Background(route2Points);
			clearRoute3Background();
			drawRoute3Traffic(route3Points, route3Traffic);
			showRoadSummary(route3Guides, route3AvgSpeed);
		}
	}

	/**
	 * Package-level static wrappers around private drawing and summary methods, so other classes
	 * in this package can call them with an activity instance.
	 */
	static void callDrawRoute1Background(RoadLineActivity activity, List<LatLng> list) {
		activity.drawRoute1Background(list);
	}

	static void callShowRoadSummary(RoadLineActivity activity, List<NaviGuide> list, int avgSpeed) {
		activity.showRoadSummary(list, avgSpeed);
	}

	// Picks the commute direction (by distance to home/company or by time of day),
	// updates the switch buttons and reloads the stored navigation start and end points.
	static void updateCommuteDirection(RoadLineActivity activity, boolean autoSelect) {
		// The switch panel is shown whichever branch follows.
		activity.routeSwitchPanel.setVisibility(View.VISIBLE);
		// The distance test needs a current position with positive latitude and longitude. Without
		// one, only the hour of day can pick the direction.
		if (activity.currentPoi != null && activity.currentPoi.getLat() > 0.0
				&& activity.currentPoi.getLon() > 0.0) {
			// When autoSelect is false the stored AddressFlag stays as it is, and only the buttons
			// and points further down are refreshed.
			if (autoSelect) {
				double homeDistance = AppUtil.calculateDistance(activity.currentPoi.getLat().doubleValue(),
						activity.currentPoi.getLon().doubleValue(),
						activity.homePoi.getLat().doubleValue(), activity.homePoi.getLon().doubleValue());
				double companyDistance = AppUtil.calculateDistance(activity.currentPoi.getLat().doubleValue(),
						activity.currentPoi.getLon().doubleValue(),
						activity.companyPoi.getLat().doubleValue(), activity.companyPoi.getLon().doubleValue());
				// Home is tested first. Within 1000 of both points, in calculateDistance units, the
				// trip is taken as home to company.
				if (Math.abs(homeDistance) <= 1000.0) {
					PrefsUtils.putString(activity, "AddressFlag", "2");
				} else if (Math.abs(companyDistance) <= 1000.0) {
					PrefsUtils.putString(activity, "AddressFlag", "1");
				} else {
					// Hours 0 through 12 give "2" and hours 13 through 23 give "1". For example,
					// hour 8 picks "2" and hour 18 picks "1". An hour outside 0 to 23 leaves
					// AddressFlag unchanged.
					int hour = AppUtil.getHourOfDay();
					if (hour >= 0 && hour <= 12) {
						PrefsUtils.putString(activity, "AddressFlag", "2");
					} else if (hour >= 13 && hour <= 23) {
						PrefsUtils.putString(activity, "AddressFlag", "1");
					}
				}
			}
		} else if (autoSelect) {
			int hour = AppUtil.getHourOfDay();
			if (hour >= 0 && hour <= 12) {
				PrefsUtils.putString(activity, "AddressFlag", "2");
			} else if (hour >= 13 && hour <= 23) {
				PrefsUtils.putString(activity, "AddressFlag", "1");
			}
			// Only this branch, with no usable position, saves both end points. Flag "1" runs from
			// company to home, and any other value runs from home to company.
			if ("1".equals(RoadLinePointStore.loadAddressFlag(activity))) {
				RoadLinePointStore.saveNaviStartPoint(activity, activity.companyPoi);
				RoadLinePointStore.saveNaviEndPoint(activity, activity.homePoi);
			} else {
				RoadLinePointStore.saveNaviStartPoint(activity, activity.homePoi);
				RoadLinePointStore.saveNaviEndPoint(activity, activity.companyPoi);
			}
		}
		// AddressFlag "1" marks the go-back button as pressed and makes home the end point. Any
		// other value marks to-work as pressed and makes the company the end point. The end point
		// is saved again here so it matches the flag even when the branches above left the flag
		// unchanged.
		if ("1".equals(RoadLinePointStore.loadAddressFlag(activity))) {
			activity.toWorkButton.setBackgroundDrawable(AppUtil.loadDrawable(activity, "towork"));
			activity.goBackButton.setBackgroundDrawable(AppUtil.loadDrawable(activity, "goback_pressed"));
			RoadLinePointStore.saveNaviEndPoint(activity, activity.homePoi);
		} else {
			activity.toWorkButton.setBackgroundDrawable(AppUtil.loadDrawable(activity, "towork_pressed"));
			activity.goBackButton.setBackgroundDrawable(AppUtil.loadDrawable(activity, "goback"));
			RoadLinePointStore.saveNaviEndPoint(activity, activity.companyPoi);
		}
		// Stored points are read back in the form "title|snippet|lat|lon". For example,
		// "A|B|31.2|121.5" gives latitude 31.2 and longitude 121.5. The default "0", an empty
		// string or fewer than four parts give null. Extra parts are ignored, and a non-numeric
		// latitude or longitude throws NumberFormatException from Double.valueOf.
		String startPoint = PrefsUtils.getString(activity, "NaviStartPoint", "0");
		String[] startParts;
		PoiInfo startInfo;
		if (!startPoint.equals("0") && !startPoint.equals("")
				&& (startParts = startPoint.split("\\|")).length >= 4) {
			startInfo = new PoiInfo();
			startInfo.setTitle(startParts[0]);
			startInfo.setSnippet(startParts[1]);
			startInfo.setLat(Double.valueOf(startParts[2]));
			startInfo.setLon(Double.valueOf(startParts[3]));
		} else {
			startInfo = null;
		}
		activity.startPoi = startInfo;
		// The end point is parsed by the same rules into endPoi.
		String endPoint = PrefsUtils.getString(activity, "NaviEndPoint", "0");
		String[] endParts;
		PoiInfo endInfo;
		if (!endPoint.equals("0") && !endPoint.equals("")
				&& (endParts = endPoint.split("\\|")).length >= 4) {
			endInfo = new PoiInfo();
			endInfo.setTitle(endParts[0]);
			endInfo.setSnippet(endParts[1]);
			endInfo.setLat(Double.valueOf(endParts[2]));
			endInfo.setLon(Double.valueOf(endParts[3]));
		} else {
			endInfo = null;
		}
		activity.endPoi = endInfo;
	}

	/**
	 * Overwrites the shared static field. Passing null brings back finishing for back, the back
	 * button and close.
	 */
	public static void setReturnActivity(Class returnActivity) {
		RoadLineActivity.returnActivity = returnActivity;
	}

	// Merges consecutive guides of the same road, keeps the five longest roads
	// in driving order and shows them together with the average speed.
	private void showRoadSummary(List<NaviGuide> list, int avgSpeed) {
		// summaryGuides receives the output, mergedGuides holds one entry per run of the same
		// road, and sortedGuides holds those entries ordered by length.
		List<NaviGuide> summaryGuides = new ArrayList<NaviGuide>();
		List<NaviGuide> mergedGuides = new ArrayList<NaviGuide>();
		List<NaviGuide> sortedGuides = new ArrayList<NaviGuide>();
		// lastRoadName holds the last kept road name. "--" only serves as the starting value, so the
		// first guide normally opens a new entry.
		String lastRoadName = "--";
		int nextIndex = 0;
		NaviGuide guide = null;
		if (list != null && list.size() > 0) {
			for (int i2 = 0; i2 < list.size(); i2++) {
				// indexOf is a substring test. A guide whose name contains the last kept name is
				// merged into the last entry, which takes the new name and the summed length but
				// keeps its index. For names "A", "A", "B", the first A opens entry 0, the second
				// adds its length to it, and B opens entry 1. A name that merely contains the
				// previous one, such as "A East" after "A", is merged too.
				if (list.get(i2).getRoadName().indexOf(lastRoadName) >= 0) {
					if (mergedGuides.size() > 0) {
						lastRoadName = list.get(i2).getRoadName();
						int index = mergedGuides.get(mergedGuides.size() - 1)
								.getIndex();
						int length = mergedGuides.get(mergedGuides.size() - 1)
								.getLength();
						int totalLength = length + list.get(i2).getLength();
						NaviGuide mergedGuide = new NaviGuide();
						mergedGuide.setLength(totalLength);
						mergedGuide.setRoadName(list.get(i2).getRoadName());
						mergedGuide.setIndex(index);
						mergedGuides.set(mergedGuides.size() - 1,
								mergedGuide);
					}
				} else {
					lastRoadName = list.get(i2).getRoadName();
					NaviGuide roadGuide = new NaviGuide();
					roadGuide.setLength(list.get(i2)
							.getLength());
					roadGuide.setRoadName(list.get(i2)
							.getRoadName());
					// nextIndex counts the kept roads and becomes each road's index. The last step
					// uses it to put the five roads back in driving order.
					roadGuide.setIndex(nextIndex);
					mergedGuides.add(roadGuide);
					nextIndex++;
				}
			}
			// Insertion sort by length, longest first. Each road goes before the first entry it is
			// at least as long as, so among equal lengths the later road comes first.
			if (mergedGuides.size() > 0) {
				for (int i4 = 0; i4 < mergedGuides.size(); i4++) {
					if (sortedGuides.size() > 0) {
						boolean inserted = false;
						for (int i5 = 0; i5 < sortedGuides.size(); i5++) {
							if (mergedGuides.get(i4).getLength() >= sortedGuides
									.get(i5).getLength()) {
								guide = new NaviGuide();
								guide.setLength(mergedGuides.get(i4)
										.getLength());
								guide.setRoadName(mergedGuides
										.get(i4).getRoadName());
								guide.setIndex(mergedGuides.get(
										i4).getIndex());
								sortedGuides.add(i5, guide);
								inserted = true;
								break;
							}
						}
						if (!inserted) {
							guide = new NaviGuide();
							guide.setLength(mergedGuides.get(i4)
									.getLength());
							guide.setRoadName(mergedGuides
									.get(i4).getRoadName());
							guide.setIndex(mergedGuides.get(
									i4).getIndex());
							sortedGuides.add(guide);
						}
					} else {
						guide = new NaviGuide();
						guide.setLength(mergedGuides.get(i4)
								.getLength());
						guide.setRoadName(mergedGuides.get(i4)
								.getRoadName());
						guide
								.setIndex(mergedGuides.get(i4).getIndex());
						sortedGuides.add(guide);
					}
				}
				// Takes the five longest roads and restores their driving order by index. Example:
				// lengths 300, 50, 800, 120, 40, 500 and 90 at indexes 0 to 6 sort to indexes 2,
				// 5, 0, 3, 6, 1, 4. The first five are then put back as 0, 2, 3, 5, 6.
				if (sortedGuides.size() > 0) {
					int topCount = Math.min(5, sortedGuides.size());
					for (int i6 = 0; i6 < topCount; i6++) {
						if (summaryGuides.size() > 0) {
							boolean inserted = false;
							// Each road goes before the first entry with a larger index, or at the
							// end if there is none, so the list stays in ascending index order.
							for (int i7 = 0; i7 < summaryGuides.size(); i7++) {
								if (sortedGuides.get(i6).getIndex() >= summaryGuides
										.get(i7).getIndex())
									continue;
								guide = new NaviGuide();
								guide.setLength(sortedGuides.get(i6)
										.getLength());
								guide.setRoadName(sortedGuides
										.get(i6).getRoadName());
								guide.setIndex(sortedGuides.get(i6)
										.getIndex());
								summaryGuides.add(i7, guide);
								inserted = true;
								break;
							}
							if (!inserted) {
								guide = new NaviGuide();
								guide.setLength(sortedGuides.get(i6)
										.getLength());
								guide.setRoadName(sortedGuides
										.get(i6).getRoadName());
								guide.setIndex(sortedGuides.get(i6)
										.getIndex());
								summaryGuides.add(guide);
							}
						} else {
							guide = new NaviGuide();
							guide.setLength(sortedGuides.get(i6)
									.getLength());
							guide.setRoadName(sortedGuides
									.get(i6).getRoadName());
							guide.setIndex(sortedGuides.get(i6)
									.getIndex());
							summaryGuides.add(guide);
						}
					}
				} else {
					// Fallback entry: the road is named "无名路" with length 0. This fallback and the
					// two below keep the text from being empty when no guide was kept, or when
					// list is null or empty.
					guide = new NaviGuide();
					guide.setLength(0);
					guide.setRoadName("无名路");
					summaryGuides.add(guide);
				}
			} else {
				guide = new NaviGuide();
				guide.setLength(0);
				guide.setRoadName("无名路");
				summaryGuides.add(guide);
			}
		} else {
			guide = new NaviGuide();
			guide.setLength(0);
			guide.setRoadName("无名路");
			summaryGuides.add(guide);
		}
		// Joins up to five names with arrows. Because of the fallbacks above, the list holds at
		// least one entry by the time this chain runs.
		if (summaryGuides.size() >= 5) {
			roadSummaryText.setVisibility(View.VISIBLE);
			String result = summaryGuides.get(0).getRoadName()
					+ " → " + summaryGuides.get(1).getRoadName() + " → "
					+ summaryGuides.get(2).getRoadName() + " → "
					+ summaryGuides.get(3).getRoadName() + " → "
					+ summaryGuides.get(4).getRoadName();
			roadSummaryText.setText(result);
		} else if (summaryGuides.size() >= 4) {
			roadSummaryText.setVisibility(View.VISIBLE);
			String result = summaryGuides.get(0).getRoadName()
					+ " → " + summaryGuides.get(1).getRoadName() + " → "
					+ summaryGuides.get(2).getRoadName() + " → "
					+ summaryGuides.get(3).getRoadName();
			roadSummaryText.setText(result);
		} else if (summaryGuides.size() >= 3) {
			roadSummaryText.setVisibility(View.VISIBLE);
			String result = summaryGuides.get(0).getRoadName()
					+ " → " + summaryGuides.get(1).getRoadName() + " → "
					+ summaryGuides.get(2).getRoadName();
			roadSummaryText.setText(result);
		} else if (summaryGuides.size() >= 2) {
			roadSummaryText.setVisibility(View.VISIBLE);
			String result = summaryGuides.get(0).getRoadName()
					+ " → " + summaryGuides.get(1).getRoadName();
			roadSummaryText.setText(result);
		} else if (summaryGuides.size() > 0) {
			roadSummaryText.setVisibility(View.VISIBLE);
			String result = summaryGuides.get(0).getRoadName();
			roadSummaryText.setText(result);
		} else {
			roadSummaryText.setVisibility(View.GONE);
		}
		// The speed line is shown on every call, with avgSpeed printed as given.
		avgSpeedText.setVisibility(View.VISIBLE);
		avgSpeedText.setText("平均速度:" + avgSpeed + "公里/小时");
	}

	/**
	 * Draws route 2 as three layers added in this order. First comes a wide base line in
	 * routeColors[4], padding plus smallSpacing wide. Next come the traffic stretches,
	 * smallSpacing wide. Last comes a texture line from the "b_line" bitmap at half that width. A
	 * null or empty point list draws nothing and leaves the old lines in place, because the clear
	 * call sits inside the check.
	 */
	private void drawRoute2Traffic(List<LatLng> list,
			List<NaviTrafficStatus> trafficList) {
		if (list != null && list.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			clearRoute2Traffic();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions
					.color(routeColors[4]);
			polylineOptions
					.width(layoutMetrics.padding + lineWidth);
			polylineOptions.addAll(list);
			route2Line = aMap.addPolyline(polylineOptions);
			// Each non-null status takes the next stretch of points covering its m_Length. Null
			// entries are skipped without moving segmentIndex, so the following status starts
			// where the last drawn one ended.
			if (trafficList != null && trafficList.size() > 0) {
				int segmentIndex = 0;
				for (int index = 0; index < trafficList.size(); index++) {
					NaviTrafficStatus naviTrafficStatus = trafficList
							.get(index);
					if (naviTrafficStatus != null) {
						PolylineOptions segmentOptions = new PolylineOptions();
						if (naviTrafficStatus.getM_Status() == 0) {
							segmentOptions
									.color(routeColors[3]);
						} else if (naviTrafficStatus.getM_Status() == 1) {
							segmentOptions
									.color(routeColors[2]);
						} else if (naviTrafficStatus.getM_Status() == 2) {
							segmentOptions
									.color(routeColors[1]);
						} else if (naviTrafficStatus.getM_Status() == 3) {
							segmentOptions
									.color(routeColors[0]);
						} else {
							segmentOptions
									.color(routeColors[3]);
						}
						segmentOptions.width(lineWidth);
						ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();
						segmentIndex = collectSegmentPoints(segmentIndex,
								list, segmentPoints,
								naviTrafficStatus.getM_Length());
						if (segmentIndex < 0) {
							break;
						}
						segmentOptions.addAll(segmentPoints);
						route2TrafficLines
								.add(aMap.addPolyline(segmentOptions));
					}
				}
			} else {
				// Without traffic data, a single traffic polyline with no points is still added,
				// so the list holds one entry after this draw.
				PolylineOptions segmentOptions = new PolylineOptions();
				segmentOptions
						.color(routeColors[3]);
				segmentOptions.width(lineWidth);
				segmentOptions.addAll(new ArrayList<LatLng>());
				route2TrafficLines
						.add(aMap.addPolyline(segmentOptions));
			}

			PolylineOptions textureOptions = new PolylineOptions();
			textureOptions.setCustomTexture(BitmapDescriptorFactory
					.fromBitmap(AppUtil.loadBitmap(
							this, "b_line")));
			// Integer division: a smallSpacing of 9 gives a texture width of 4.
			textureOptions.width(lineWidth / 2);
			textureOptions.addAll(list);
			route2TextureLine = aMap.addPolyline(textureOptions);
		}
	}

	/**
	 * True only when all three are non-null. None of the arguments is dereferenced.
	 */
	static boolean allNotNull(PoiInfo first, PoiInfo second, PoiInfo third) {
		return first != null && second != null && third != null;
	}

	/**
	 * Tells the user that routes are being planned. A toast closes by itself, as nothing dismisses
	 * it when the results or failures arrive.
	 */
	final void showPlanningToast() {
		Toast.makeText(this, "正在规划路线...", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Same steps as selectRoute3, with route 2 as the chosen route. Routes 1 and 3 get background
	 * lines, and route 2's background is removed before its traffic is redrawn.
	 */
	private void selectRoute2(Context context) {
		if (!"2".equals(RoadLinePointStore.loadNaviRouteType(context))) {
			highlightRoute2Tab();
			PrefsUtils.putString(context, "NaviRouteType", "2");
			if ("0".equals(RoadLinePointStore.loadHnTag(context)))
				PrefsUtils.putString(context, "RouteType", "2");
			drawRoute1Traffic(route1Points, route1Traffic);
			drawRoute1Background(route1Points);
			drawRoute3Traffic(route3Points, route3Traffic);
			drawRoute3Background(route3Points);
			clearRoute2Background();
			drawRoute2Traffic(route2Points, route2Traffic);
			showRoadSummary(route2Guides, route2AvgSpeed);
		}
	}

	static void callDrawRoute2Background(RoadLineActivity activity, List<LatLng> list) {
		activity.drawRoute2Background(list);
	}

	/**
	 * Gives code elsewhere in the package access to the private route 2 traffic drawing.
	 */
	static void callDrawRoute2Traffic(RoadLineActivity activity, List<LatLng> list,
			List<NaviTrafficStatus> trafficList) {
		activity.drawRoute2Traffic(list, trafficList);
	}

	/**
	 * Lays one line over all route 1 points in routeColors[5], at the same width as the base line.
	 * A null or empty list does nothing, so the previous background stays.
	 */
	private void drawRoute1Background(List<LatLng> list) {
		if (list != null && list.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			clearRoute1Background();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(routeColors[5]);
			polylineOptions.width(lineWidth + layoutMetrics.padding);
			polylineOptions.addAll(list);
			route1BackgroundLine = aMap.addPolyline(polylineOptions);
		}
	}

	/**
	 * Draws route 3 with the same three layers, widths and status colours as drawRoute2Traffic,
	 * filling route3Line, route3TrafficLines and route3TextureLine.
	 */
	final void drawRoute3Traffic(List<LatLng> list,
			List<NaviTrafficStatus> trafficList) {
		if (list != null && list.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			clearRoute3Traffic();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions
					.color(routeColors[4]);
			polylineOptions
					.width(layoutMetrics.padding + lineWidth);
			polylineOptions.addAll(list);
			route3Line = aMap.addPolyline(polylineOptions);
			if (trafficList != null && trafficList.size() > 0) {
				int segmentIndex = 0;
				for (int index = 0; index < trafficList.size(); index++) {
					NaviTrafficStatus naviTrafficStatus = trafficList
							.get(index);
					if (naviTrafficStatus != null) {
						PolylineOptions segmentOptions = new PolylineOptions();
						if (naviTrafficStatus.getM_Status() == 0) {
							segmentOptions
									.color(routeColors[3]);
						} else if (naviTrafficStatus.getM_Status() == 1) {
							segmentOptions
									.color(routeColors[2]);
						} else if (naviTrafficStatus.getM_Status() == 2) {
							segmentOptions
									.color(routeColors[1]);
						} else if (naviTrafficStatus.getM_Status() == 3) {
							segmentOptions
									.color(routeColors[0]);
						} else {
							segmentOptions
									.color(routeColors[3]);
						}
						segmentOptions.width(lineWidth);
						ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();
						segmentIndex = collectSegmentPoints(segmentIndex,
								list, segmentPoints,
								naviTrafficStatus.getM_Length());
						if (segmentIndex < 0) {
							break;
						}
						segmentOptions.addAll(segmentPoints);
						route3TrafficLines
								.add(aMap.addPolyline(segmentOptions));
					}
				}
			} else {
				PolylineOptions segmentOptions = new PolylineOptions();
				segmentOptions
						.color(routeColors[3]);
				segmentOptions.width(lineWidth);
				segmentOptions.addAll(new ArrayList<LatLng>());
				route3TrafficLines
						.add(aMap.addPolyline(segmentOptions));
			}

			PolylineOptions textureOptions = new PolylineOptions();
			textureOptions.setCustomTexture(BitmapDescriptorFactory
					.fromBitmap(AppUtil.loadBitmap(
							this, "b_line")));
			textureOptions.width(lineWidth / 2);
			textureOptions.addAll(list);
			route3TextureLine = aMap.addPolyline(textureOptions);
		}
	}

	/**
	 * Route 1 counterpart of selectRoute3. Routes 2 and 3 are redrawn with backgrounds first, then
	 * route 1's background is removed and its traffic drawn last.
	 */
	private void selectRoute1(Context context) {
		if (!"1".equals(RoadLinePointStore.loadNaviRouteType(context))) {
			highlightRoute1Tab();
			PrefsUtils.putString(context, "NaviRouteType", "1");
			if ("0".equals(RoadLinePointStore.loadHnTag(context)))
				PrefsUtils.putString(context, "RouteType", "1");
			drawRoute2Traffic(route2Points, route2Traffic);
			drawRoute2Background(route2Points);
			drawRoute3Traffic(route3Points, route3Traffic);
			drawRoute3Background(route3Points);
			clearRoute1Background();
			drawRoute1Traffic(route1Points, route1Traffic);
			showRoadSummary(route1Guides, route1AvgSpeed);
		}
	}

	private void drawRoute2Background(List<LatLng> list) {
		if (list != null && list.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			clearRoute2Background();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions
					.color(routeColors[5]);
			polylineOptions
					.width(lineWidth + layoutMetrics.padding);
			polylineOptions.addAll(list);
			route2BackgroundLine = aMap.addPolyline(polylineOptions);
		}
	}

	/**
	 * Route 1 version of the traffic drawing. clearRoute1Traffic runs first, so repeated calls
	 * replace the old lines.
	 */
	final void drawRoute1Traffic(List<LatLng> list,
			List<NaviTrafficStatus> trafficList) {
		if (list != null && list.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			clearRoute1Traffic();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions
					.color(routeColors[4]);
			polylineOptions
					.width(layoutMetrics.padding + lineWidth);
			polylineOptions.addAll(list);
			route1Line = aMap.addPolyline(polylineOptions);
			if (trafficList != null && trafficList.size() > 0) {
				int segmentIndex = 0;
				for (int index = 0; index < trafficList.size(); index++) {
					NaviTrafficStatus naviTrafficStatus = trafficList
							.get(index);
					if (naviTrafficStatus != null) {
						PolylineOptions segmentOptions = new PolylineOptions();
						if (naviTrafficStatus.getM_Status() == 0) {
							segmentOptions
									.color(routeColors[3]);
						} else if (naviTrafficStatus.getM_Status() == 1) {
							segmentOptions
									.color(routeColors[2]);
						} else if (naviTrafficStatus.getM_Status() == 2) {
							segmentOptions
									.color(routeColors[1]);
						} else if (naviTrafficStatus.getM_Status() == 3) {
							segmentOptions
									.color(routeColors[0]);
						} else {
							segmentOptions
									.color(routeColors[3]);
						}
						segmentOptions.width(lineWidth);
						ArrayList<LatLng> segmentPoints = new ArrayList<LatLng>();
						segmentIndex = collectSegmentPoints(segmentIndex,
								list, segmentPoints,
								naviTrafficStatus.getM_Length());
						if (segmentIndex < 0) {
							break;
						}
						segmentOptions.addAll(segmentPoints);
						route1TrafficLines
								.add(aMap.addPolyline(segmentOptions));
					}
				}
			} else {
				PolylineOptions segmentOptions = new PolylineOptions();
				segmentOptions
						.color(routeColors[3]);
				segmentOptions.width(lineWidth);
				segmentOptions.addAll(new ArrayList<LatLng>());
				route1TrafficLines
						.add(aMap.addPolyline(segmentOptions));
			}

			PolylineOptions textureOptions = new PolylineOptions();
			textureOptions.setCustomTexture(BitmapDescriptorFactory
					.fromBitmap(AppUtil.loadBitmap(
							this, "b_line")));
			textureOptions.width(lineWidth / 2);
			textureOptions.addAll(list);
			route1TextureLine = aMap.addPolyline(textureOptions);
		}
	}

	/**
	 * Route 3 background, drawn by the same rule as drawRoute1Background.
	 */
	final void drawRoute3Background(List<LatLng> list) {
		if (list != null && list.size() > 0) {
			int lineWidth = layoutMetrics.smallSpacing;
			clearRoute3Background();
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions
					.color(routeColors[5]);
			polylineOptions
					.width(lineWidth + layoutMetrics.padding);
			polylineOptions.addAll(list);
			route3BackgroundLine = aMap.addPolyline(polylineOptions);
		}
	}

	/**
	 * Looks up favourite points for the selected city. A stored dto is queued to the handler as
	 * message 1100004 instead of being handled inline, so it is processed on a later turn of the
	 * handler's loop. When no dto is stored, fetchFavPoints is asked for one.
	 */
	final void loadFavPoints() {
		String cityCode = UserPrefs.getSelectedCityCode(this);
		FavPointDto dto = favPointManager.loadFavPoint(cityCode);
		if (dto == null) {
			favPointManager.fetchFavPoints(cityCode);
		} else {
			handler.obtainMessage(1100004, dto).sendToTarget();
		}
	}

	/**
	 * Lays out the overlay for entering home and company. The panel gets the edit-mode height, the
	 * hint bar is shown under the title, and the home row follows the hint with a top margin. The
	 * bottom panel and switch panel are hidden, and the locate button is pinned to the root's
	 * bottom instead of sitting above the bottom panel.
	 */
	final void layoutEditMode() {
		// Panel and row widths leave octupleUnit on each side. For example, a 720-wide screen with
		// an octupleUnit of 48 gives 624.
		int contentWidth = layoutMetrics.screenWidth
				- layoutMetrics.octupleUnit * 2;

		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				contentWidth, layoutMetrics.summaryHeight * 2
						+ layoutMetrics.editPanelExtraHeight
						+ layoutMetrics.panelBottomGap);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		settingsPanel.setLayoutParams(panelParams);

		RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(
				contentWidth
						- layoutMetrics.innerPadding * 2,
				layoutMetrics.tabHeight);
		hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hintParams.addRule(RelativeLayout.BELOW, homeTitleContainer.getId());
		settingHintBar.setLayoutParams(hintParams);
		settingHintBar.setVisibility(View.VISIBLE);

		RelativeLayout.LayoutParams homeRowParams = new RelativeLayout.LayoutParams(
				contentWidth
						- layoutMetrics.innerPadding * 2,
				layoutMetrics.octupleUnit);
		homeRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		homeRowParams.addRule(RelativeLayout.BELOW, settingHintBar.getId());
		homeRowParams.topMargin = layoutMetrics.margin;
		homeRowContainer.setLayoutParams(homeRowParams);
		bottomPanel.setVisibility(View.GONE);
		routeSwitchPanel.setVisibility(View.GONE);
		RelativeLayout.LayoutParams locateParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits,
				layoutMetrics.twelveUnits);
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		locateParams.leftMargin = layoutMetrics.margin;
		locateParams.bottomMargin = layoutMetrics.smallSpacing;
		locateButton.setLayoutParams(locateParams);
	}

	/**
	 * Reverse of layoutEditMode. The panel height uses normalPanelExtraHeight, the hint bar is
	 * hidden, and the home row sits right under the title with no top margin. The bottom and
	 * switch panels return, and the locate button goes back above the bottom panel.
	 */
	final void layoutNormalMode() {
		int contentWidth = layoutMetrics.screenWidth
				- layoutMetrics.octupleUnit * 2;

		RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
				contentWidth, layoutMetrics.summaryHeight * 2
						+ layoutMetrics.normalPanelExtraHeight
						+ layoutMetrics.panelBottomGap);
		panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		settingsPanel.setLayoutParams(panelParams);

		settingHintBar.setVisibility(View.GONE);

		RelativeLayout.LayoutParams homeRowParams = new RelativeLayout.LayoutParams(
				contentWidth
						- layoutMetrics.innerPadding * 2,
				layoutMetrics.octupleUnit);
		homeRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		homeRowParams.addRule(RelativeLayout.BELOW, homeTitleContainer.getId());
		homeRowContainer.setLayoutParams(homeRowParams);
		bottomPanel.setVisibility(View.VISIBLE);
		routeSwitchPanel.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams locateParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits,
				layoutMetrics.twelveUnits);
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locateParams.addRule(RelativeLayout.ABOVE, bottomPanel.getId());
		locateParams.leftMargin = layoutMetrics.margin;
		locateParams.bottomMargin = layoutMetrics.smallSpacing;
		locateButton.setLayoutParams(locateParams);
	}

	/**
	 * Removes route 3's traffic polylines from the map and empties their list, then removes the
	 * base and texture lines. Those two fields keep the removed objects until the next draw
	 * assigns new ones.
	 */
	private void clearRoute3Traffic() {
		for (int i = 0; i < route3TrafficLines.size(); i++) {
			route3TrafficLines.get(i).remove();
		}
		route3TrafficLines.clear();
		if (route3Line != null) {
			route3Line.remove();
		}
		if (route3TextureLine != null) {
			route3TextureLine.remove();
		}
	}

	/**
	 * Route 2 counterpart of clearRoute3Traffic.
	 */
	private void clearRoute2Traffic() {
		for (int i = 0; i < route2TrafficLines.size(); i++) {
			route2TrafficLines.get(i).remove();
		}
		route2TrafficLines.clear();
		if (route2Line != null) {
			route2Line.remove();
		}
		if (route2TextureLine != null) {
			route2TextureLine.remove();
		}
	}

	/**
	 * Route 1 counterpart of clearRoute3Traffic.
	 */
	private void clearRoute1Traffic() {
		for (int i = 0; i < route1TrafficLines.size(); i++) {
			route1TrafficLines.get(i).remove();
		}
		route1TrafficLines.clear();
		if (route1Line != null) {
			route1Line.remove();
		}
		if (route1TextureLine != null) {
			route1TextureLine.remove();
		}
	}

	/**
	 * Background removers. Each field keeps its removed polyline until the next background draw
	 * assigns a new one.
	 */
	private void clearRoute1Background() {
		if (route1BackgroundLine != null) {
			route1BackgroundLine.remove();
		}
	}

	private void clearRoute2Background() {
		if (route2BackgroundLine != null) {
			route2BackgroundLine.remove();
		}
	}

	private void clearRoute3Background() {
		if (route3BackgroundLine != null) {
			route3BackgroundLine.remove();
		}
	}

	/**
	 * Replaces the home and company markers, removing the old pair first so only one pair stays on
	 * the map. homePoi and companyPoi must both be non-null, because their coordinates are read
	 * directly.
	 */
	static void showHomeCompanyMarkers(RoadLineActivity activity) {
		activity.clearMarkers();
		MarkerOptions homeOptions = activity.createMarkerOptions("home_tag",
				new LatLng(activity.homePoi.getLat().doubleValue(), activity.homePoi.getLon().doubleValue()),
				"家", "");
		MarkerOptions companyOptions = activity.createMarkerOptions("company_tag",
				new LatLng(activity.companyPoi.getLat().doubleValue(), activity.companyPoi.getLon().doubleValue()),
				"公司", "");
		activity.homeMarker = activity.aMap.addMarker(homeOptions);
		activity.companyMarker = activity.aMap.addMarker(companyOptions);
	}

	/**
	 * Removes whichever markers exist. A marker that was never created is simply skipped.
	 */
	final void clearMarkers() {
		if (homeMarker != null) {
			homeMarker.remove();
		}
		if (companyMarker != null) {
			companyMarker.remove();
		}
	}

	/**
	 * Removes every polyline of all three routes, traffic layers first and backgrounds after. Both
	 * direction buttons call this before reloading favourite points.
	 */
	private void clearAllRoutes() {
		clearRoute3Traffic();
		clearRoute2Traffic();
		clearRoute1Traffic();
		clearRoute3Background();
		clearRoute1Background();
		clearRoute2Background();
	}

	// "10": home set, "01": company set, "11": both, "00": neither
	private String getHomeCompanyState() {
		// stateFlag is 0 when nothing was found, 1 after a type 1 item, 2 after a type 2 item, and
		// 3 after any further item of type 1 or 2.
		int stateFlag = 0;
		// With no manager, no stored dto or no fav list, the result is "00".
		if (favPointManager != null) {
			String cityCode = UserPrefs.getSelectedCityCode(this);
			FavPointDto dto = favPointManager.loadFavPoint(cityCode);
			List<FavPointItem> favPointList;
			if (dto != null && (favPointList = dto.getFav()) != null) {
				stateFlag = 0;
				for (int i = 0; i < favPointList.size(); i++) {
					FavPointItem item = favPointList.get(i);
					if (item != null) {
						// Null items are skipped, and types other than 1 and 2 leave the flag
						// unchanged.
						if (item.getType() == 1) {
							if (stateFlag == 0)
								stateFlag = 1;
							else
								stateFlag = 3;
						}

						if (item.getType() == 2) {
							if (stateFlag == 0)
								stateFlag = 2;
							else
								stateFlag = 3;
						}
					}
				}
			}
		}
		String result;
		if (stateFlag == 0)
			result = "00";
		else if (stateFlag == 1)
			result = "10";
		else if (stateFlag == 2)
			result = "01";
		else
			result = "11";
		return result;
	}

	/**
	 * Marks route 1's tab as chosen, with a white background and orange-red text. The other two
	 * tabs get a light grey background and grey text. Every value text becomes size 20, up from
	 * the 18 that onCreate starts them with.
	 */
	final void highlightRoute1Tab() {
		route1Tab.setBackgroundColor(Color.rgb(255, 255, 255));
		route2Tab.setBackgroundColor(Color.rgb(240, 239, 239));
		route3Tab.setBackgroundColor(Color.rgb(240, 239, 239));
		route1Value.setTextColor(Color.rgb(255, 69, 0));
		route1Value.setTextSize(20.0F);
		route1Unit.setTextColor(Color.rgb(255, 69, 0));
		route1Unit.setTextSize(14.0F);
		route1Label.setTextColor(Color.rgb(255, 69, 0));
		route1Label.setTextSize(10.0F);
		route2Value.setTextColor(Color.rgb(153, 153, 153));
		route2Value.setTextSize(20.0F);
		route2Unit.setTextColor(Color.rgb(153, 153, 153));
		route2Unit.setTextSize(14.0F);
		route2Label.setTextColor(Color.rgb(153, 153, 153));
		route2Label.setTextSize(10.0F);
		route3Value.setTextColor(Color.rgb(153, 153, 153));
		route3Value.setTextSize(20.0F);
		route3Unit.setTextColor(Color.rgb(153, 153, 153));
		route3Unit.setTextSize(14.0F);
		route3Label.setTextColor(Color.rgb(153, 153, 153));
		route3Label.setTextSize(10.0F);
	}

	/**
	 * Route 2 version of highlightRoute1Tab, with the same colours and sizes.
	 */
	final void highlightRoute2Tab() {
		route2Tab.setBackgroundColor(Color.rgb(255, 255, 255));
		route1Tab.setBackgroundColor(Color.rgb(240, 239, 239));
		route3Tab.setBackgroundColor(Color.rgb(240, 239, 239));
		route2Value.setTextColor(Color.rgb(255, 69, 0));
		route2Value.setTextSize(20.0F);
		route2Unit.setTextColor(Color.rgb(255, 69, 0));
		route2Unit.setTextSize(14.0F);
		route2Label.setTextColor(Color.rgb(255, 69, 0));
		route2Label.setTextSize(10.0F);
		route1Value.setTextColor(Color.rgb(153, 153, 153));
		route1Value.setTextSize(20.0F);
		route1Unit.setTextColor(Color.rgb(153, 153, 153));
		route1Unit.setTextSize(14.0F);
		route1Label.setTextColor(Color.rgb(153, 153, 153));
		route1Label.setTextSize(10.0F);
		route3Value.setTextColor(Color.rgb(153, 153, 153));
		route3Value.setTextSize(20.0F);
		route3Unit.setTextColor(Color.rgb(153, 153, 153));
		route3Unit.setTextSize(14.0F);
		route3Label.setTextColor(Color.rgb(153, 153, 153));
		route3Label.setTextSize(10.0F);
	}

	/**
	 * Route 3 version of highlightRoute1Tab, with the same colours and sizes.
	 */
	final void highlightRoute3Tab() {
		route3Tab.setBackgroundColor(Color.rgb(255, 255, 255));
		route2Tab.setBackgroundColor(Color.rgb(240, 239, 239));
		route1Tab.setBackgroundColor(Color.rgb(240, 239, 239));
		route3Value.setTextColor(Color.rgb(255, 69, 0));
		route3Value.setTextSize(20.0F);
		route3Unit.setTextColor(Color.rgb(255, 69, 0));
		route3Unit.setTextSize(14.0F);
		route3Label.setTextColor(Color.rgb(255, 69, 0));
		route3Label.setTextSize(10.0F);
		route2Value.setTextColor(Color.rgb(153, 153, 153));
		route2Value.setTextSize(20.0F);
		route2Unit.setTextColor(Color.rgb(153, 153, 153));
		route2Unit.setTextSize(14.0F);
		route2Label.setTextColor(Color.rgb(153, 153, 153));
		route2Label.setTextSize(10.0F);
		route1Value.setTextColor(Color.rgb(153, 153, 153));
		route1Value.setTextSize(20.0F);
		route1Unit.setTextColor(Color.rgb(153, 153, 153));
		route1Unit.setTextSize(14.0F);
		route1Label.setTextColor(Color.rgb(153, 153, 153));
		route1Label.setTextSize(10.0F);
	}

	@Override
	public void onClick(View view) {
		// Views are told apart by id, so every clickable view must keep the distinct id set in
		// onCreate. The branches are tried in order and the first match wins.
		if (view.getId() == backButton.getId()) {
			// A set returnActivity is started without finishing this activity. Otherwise
			// AppUtil.finishAllActivities runs and then this activity finishes.
			if (returnActivity != null)
				AppUtil.startActivity(this, returnActivity);
			else {
				AppUtil.finishAllActivities();
				finish();
			}
		} else if (view.getId() == route1Tab.getId()) {
			// The route tabs call the same selectRouteN as map taps, passing the view's context
			// for the preference reads and writes.
			selectRoute1(view.getContext());
		} else if (view.getId() == route2Tab.getId()) {
			selectRoute2(view.getContext());
		} else if (view.getId() == route3Tab.getId()) {
			selectRoute3(view.getContext());
		} else if (view.getId() == startNavButton.getId()) {
			// Navigation starts only with a service and a stored route type of "1", "2" or "3".
			// That type is passed as calculateRoute's third argument, together with the start and
			// end lists. Any other stored value does nothing.
			if (navService != null) {
				String strRouteType = RoadLinePointStore.loadNaviRouteType(view.getContext());
				if("1".equals(strRouteType)){
					navService.calculateRoute(naviStartLatLngs, naviEndLatLngs, 1, true);
					if ("0".equals(RoadLinePointStore.loadHnTag(view.getContext()))){
						PrefsUtils.putString(view.getContext(), "RouteType", "1");
					}
				}else if("2".equals(strRouteType)){
					navService.calculateRoute(naviStartLatLngs, naviEndLatLngs, 2, true);
					if ("0".equals(RoadLinePointStore.loadHnTag(view.getContext()))){
						PrefsUtils.putString(view.getContext(), "RouteType", "2");
					}
				}else if("3".equals(strRouteType)){
					navService.calculateRoute(naviStartLatLngs, naviEndLatLngs, 3, true);
					if ("0".equals(RoadLinePointStore.loadHnTag(view.getContext()))){
						PrefsUtils.putString(view.getContext(), "RouteType", "3");
					}
				}
			}
		} else if (view.getId() == settingsButton.getId()) {
			// With both home and company set, the overlay uses the normal layout. Otherwise it
			// uses the edit layout with the hint. The overlay is shown only after its layout is
			// chosen.
			String hcState = getHomeCompanyState();
			if ("11".equals(hcState))
				layoutNormalMode();
			else
				layoutEditMode();
			overlayLayer.setVisibility(View.VISIBLE);
		} else if (view.getId() == closeButton.getId()) {
			// With both points set, close only hides the overlay. Otherwise close leaves the
			// screen, going to returnActivity when it is set or finishing otherwise. Unlike back,
			// this path never calls AppUtil.finishAllActivities.
			String state = getHomeCompanyState();
			if ("11".equals(state))
				overlayLayer.setVisibility(View.GONE);
			else if (returnActivity != null)
				AppUtil.startActivity(view.getContext(), returnActivity);
			else
				finish();
		} else if (view.getId() == homeRow.getId()) {
			// The home row acts only while home is unset ("00" or "01") and a user is logged in.
			// The home pen below handles the case where home is already set. Both home paths write
			// HCtag "1", and the company paths write "2".
			if (hasLoggedInUser()) {
				String hcState = getHomeCompanyState();
				if ("00".equals(hcState) || "01".equals(hcState)) {
					PrefsUtils.putString(this, "HCtag", "1");
					// The launch target and service are handed over through static setters before
					// startActivity, so they are in place when the search screen starts.
					NaviSearchActivity
							.setLaunchTarget(RoadLineActivity.class);
					NaviSearchActivity.setService(navService);
					AppUtil.startActivity(this, NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == companyRow.getId()) {
			// The company row acts only while company is unset ("00" or "10").
			if (hasLoggedInUser()) {
				String hcState = getHomeCompanyState();
				if ("00".equals(hcState) || "10".equals(hcState)) {
					PrefsUtils.putString(this, "HCtag", "2");
					NaviSearchActivity
							.setLaunchTarget(RoadLineActivity.class);
					NaviSearchActivity.setService(navService);
					AppUtil.startActivity(this, NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == companyEditButton.getId()) {
			// The company pen acts only once company is set ("01" or "11").
			if (hasLoggedInUser()) {
				String hcState = getHomeCompanyState();
				if ("01".equals(hcState) || "11".equals(hcState)) {
					PrefsUtils.putString(this, "HCtag", "2");
					NaviSearchActivity
							.setLaunchTarget(RoadLineActivity.class);
					NaviSearchActivity.setService(navService);
					AppUtil.startActivity(this, NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == homeEditButton.getId()) {
			if (hasLoggedInUser()) {
				// The home pen acts only once home is set ("10" or "11").
				String hcState = getHomeCompanyState();
				if ("10".equals(hcState) || "11".equals(hcState)) {
					PrefsUtils.putString(this, "HCtag", "1");
					NaviSearchActivity
							.setLaunchTarget(RoadLineActivity.class);
					NaviSearchActivity.setService(navService);
					AppUtil.startActivity(this, NaviSearchActivity.class);
				}
			}
		} else if (view.getId() == overlayLayer.getId()) {
			// clicks on the dimmed overlay are swallowed
		}else if (view.getId() == toWorkButton.getId()) {
			// To work marks itself as pressed, stores AddressFlag "2", removes all drawn routes
			// and turns off automatic direction choice before reloading favourite points.
			toWorkButton.setBackgroundDrawable(
		        AppUtil.loadDrawable(view.getContext(), "towork_pressed"));
			goBackButton.setBackgroundDrawable(
		        AppUtil.loadDrawable(view.getContext(), "goback"));
			PrefsUtils.putString(this, "AddressFlag", "2");
			clearAllRoutes();
			routeAutoSelect = false;
			loadFavPoints();
		} else if (view.getId() == goBackButton.getId()) {
			// Mirror of to work. It stores AddressFlag "1", which updateCommuteDirection reads as
			// company to home.
			toWorkButton.setBackgroundDrawable(
		        AppUtil.loadDrawable(view.getContext(), "towork"));
			goBackButton.setBackgroundDrawable(
		        AppUtil.loadDrawable(view.getContext(), "goback_pressed"));
			PrefsUtils.putString(this, "AddressFlag", "1");
			clearAllRoutes();
			routeAutoSelect = false;
			loadFavPoints();
		} else if (view.getId() == locateButton.getId()) {
			// Moves the camera to the service's last location, keeping the current zoom and tilt.
			// With no service or no location, nothing happens.
			if(navService != null){
				AMapLocation currentLocation = navService.getLastLocation();
				if(currentLocation != null){
					moveCameraTo(
					        new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
					        getZoom(), getTilt(), 0);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the base class already sees it during its own onCreate.
		showLoadingDialog = true;
		super.onCreate(savedInstanceState);
		// The whole view tree is built in code. mapView is the root's first child, so every view
		// added later is drawn above the map.
		rootLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rootLayout.setLayoutParams(rootParams);
		// Fixed ids let RelativeLayout rules such as BELOW and RIGHT_OF, and the id checks in
		// onClick, find each view. Each id must be distinct.
		rootLayout.setId(1000016001);
		rootLayout.setBackgroundColor(Color.rgb(255, 255, 255));
		rootLayout.addView(mapView);
		// Top bar, fourteenUnits tall: back button on the left, title centred, settings button on
		// the right.
		topBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.fourteenUnits);
		topBarParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topBar.setLayoutParams(topBarParams);
		topBar.setId(1000016002);
		topBar.setBackgroundColor(Color.rgb(92, 147, 221));
		backButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		backButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backButton.setLayoutParams(backButtonParams);
		backButton.setId(1000016003);
		backButton.setOnClickListener(this);
		backIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(
				layoutMetrics.octupleUnit, layoutMetrics.octupleUnit);
		backIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		backIcon.setLayoutParams(backIconParams);
		backIcon.setId(1000016004);
		backIcon.setBackgroundDrawable(AppUtil.loadDrawable(this, "back"));
		titleText = new TextView(this);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleParams);
		titleText.setText("上下班");
		titleText.setTextColor(Color.rgb(255, 255, 255));
		titleText.setTextSize(22.0F);
		titleText.setId(1000016005);
		// The settings button opens the overlay, with the layout matching the stored home and
		// company state.
		settingsButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams settingsParams = new RelativeLayout.LayoutParams(
				layoutMetrics.titleButtonWidth, layoutMetrics.twelveUnits);
		settingsParams.addRule(RelativeLayout.CENTER_VERTICAL);
		settingsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		settingsButton.setLayoutParams(settingsParams);
		settingsButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		settingsButton.setId(1000016006);
		settingsButton.setOnClickListener(this);
		settingsButtonText = new TextView(this);
		settingsButtonText.setTextSize(18.0F);
		settingsButtonText.setTextColor(Color.rgb(255, 255, 255));
		settingsButtonText.setId(1000016007);
		settingsButtonText.setText("设置");
		settingsButton.addView(settingsButtonText);
		backButton.addView(backIcon);
		topBar.addView(backButton);
		topBar.addView(titleText);
		topBar.addView(settingsButton);
		rootLayout.addView(topBar);
		// Bottom panel, aligned to the root's bottom. It holds a thin spacer, the tab row below
		// it, and the summary with the start button. Its height is summaryHeight plus tabHeight
		// plus padding.
		bottomPanel = new RelativeLayout(this);
		RelativeLayout.LayoutParams bottomPanelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.summaryHeight + layoutMetrics.tabHeight
						+ layoutMetrics.padding);
		bottomPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomPanel.setLayoutParams(bottomPanelParams);
		bottomPanel.setBackgroundColor(Color.rgb(255, 255, 255));
		bottomPanel.setId(1000016008);
		rootLayout.addView(bottomPanel);
		bottomPanelSpacer = new RelativeLayout(this);
		RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.dividerThickness);
		spacerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		bottomPanelSpacer.setLayoutParams(spacerParams);
		bottomPanelSpacer.setId(1000016009);
		bottomPanel.addView(bottomPanelSpacer);
		routeTabRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams tabRowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.tabHeight);
		tabRowParams.addRule(RelativeLayout.BELOW, bottomPanelSpacer.getId());
		routeTabRow.setLayoutParams(tabRowParams);
		routeTabRow.setId(1000016010);
		bottomPanel.addView(routeTabRow);

		// Route 1 tab, the leftmost. The tabs for routes 2 and 3 chain to its right through
		// RIGHT_OF.
		route1Tab = new RelativeLayout(this);
		// Each tab gets a third of the screen width, with integer division dropping the remainder;
		// for example, 1000 gives 333 per tab.
		RelativeLayout.LayoutParams sectionParams = new RelativeLayout.LayoutParams(
				layoutMetrics.screenWidth / 3, layoutMetrics.tabHeight);
		sectionParams.addRule(RelativeLayout.CENTER_VERTICAL);
		route1Tab.setLayoutParams(sectionParams);
		route1Tab.setOnClickListener(this);
		route1Tab.setId(1000016011);
		routeTabRow.addView(route1Tab);
		route1Content = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		route1Content.setLayoutParams(contentParams);
		route1Content.setId(1000016012);
		route1Tab.addView(route1Content);
		// Each tab stacks a label, a value and a unit, centred. The value and unit get no text
		// here.
		route1Label = new TextView(this);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route1Label.setLayoutParams(labelParams);
		route1Label.setTextColor(Color.rgb(153, 153, 153));
		route1Label.setTextSize(10.0F);
		route1Label.setId(1000016013);
		route1Label.setText("线路1");
		route1Content.addView(route1Label);
		route1Value = new TextView(this);
		RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		valueParams.addRule(RelativeLayout.BELOW, route1Label.getId());
		valueParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route1Value.setLayoutParams(valueParams);
		route1Value.setTextColor(Color.rgb(153, 153, 153));
		route1Value.setTextSize(18.0F);
		route1Value.setId(1000016014);
		route1Content.addView(route1Value);
		route1Unit = new TextView(this);
		RelativeLayout.LayoutParams unitParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		unitParams.addRule(RelativeLayout.BELOW, route1Value.getId());
		unitParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route1Unit.setLayoutParams(unitParams);
		route1Unit.setTextColor(Color.rgb(153, 153, 153));
		route1Unit.setTextSize(14.0F);
		route1Unit.setId(1000016015);
		route1Content.addView(route1Unit);

		route2Tab = new RelativeLayout(this);
		RelativeLayout.LayoutParams section2Params = new RelativeLayout.LayoutParams(
				layoutMetrics.screenWidth / 3, layoutMetrics.tabHeight);
		section2Params.addRule(RelativeLayout.CENTER_VERTICAL);
		section2Params.addRule(RelativeLayout.RIGHT_OF, route1Tab.getId());
		route2Tab.setLayoutParams(section2Params);
		route2Tab.setOnClickListener(this);
		route2Tab.setId(1000016016);
		routeTabRow.addView(route2Tab);
		route2Content = new RelativeLayout(this);
		RelativeLayout.LayoutParams content2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		content2Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		route2Content.setLayoutParams(content2Params);
		route2Content.setId(1000016017);
		route2Tab.addView(route2Content);
		route2Label = new TextView(this);
		RelativeLayout.LayoutParams label2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		label2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route2Label.setLayoutParams(label2Params);
		route2Label.setTextColor(Color.rgb(153, 153, 153));
		route2Label.setTextSize(10.0F);
		route2Label.setId(1000016018);
		route2Label.setText("线路2");
		route2Content.addView(route2Label);
		route2Value = new TextView(this);
		RelativeLayout.LayoutParams value2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		value2Params.addRule(RelativeLayout.BELOW, route2Label.getId());
		value2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route2Value.setLayoutParams(value2Params);
		route2Value.setTextColor(Color.rgb(153, 153, 153));
		route2Value.setTextSize(18.0F);
		route2Value.setId(1000016019);
		route2Content.addView(route2Value);
		route2Unit = new TextView(this);
		RelativeLayout.LayoutParams unit2Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		unit2Params.addRule(RelativeLayout.BELOW, route2Value.getId());
		unit2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route2Unit.setLayoutParams(unit2Params);
		route2Unit.setTextColor(Color.rgb(153, 153, 153));
		route2Unit.setTextSize(14.0F);
		route2Unit.setId(1000016020);
		route2Content.addView(route2Unit);

		route3Tab = new RelativeLayout(this);
		RelativeLayout.LayoutParams section3Params = new RelativeLayout.LayoutParams(
				layoutMetrics.screenWidth / 3, layoutMetrics.tabHeight);
		section3Params.addRule(RelativeLayout.CENTER_VERTICAL);
		section3Params.addRule(RelativeLayout.RIGHT_OF, route2Tab.getId());
		route3Tab.setLayoutParams(section3Params);
		route3Tab.setOnClickListener(this);
		route3Tab.setId(1000016021);
		routeTabRow.addView(route3Tab);
		route3Content = new RelativeLayout(this);
		RelativeLayout.LayoutParams content3Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		content3Params.addRule(RelativeLayout.CENTER_IN_PARENT);
		route3Content.setLayoutParams(content3Params);
		route3Content.setId(1000016022);
		route3Tab.addView(route3Content);
		route3Label = new TextView(this);
		RelativeLayout.LayoutParams label3Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		label3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route3Label.setLayoutParams(label3Params);
		route3Label.setTextColor(Color.rgb(153, 153, 153));
		route3Label.setTextSize(10.0F);
		route3Label.setId(1000016023);
		route3Label.setText("线路3");
		route3Content.addView(route3Label);
		route3Value = new TextView(this);
		RelativeLayout.LayoutParams value3Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		value3Params.addRule(RelativeLayout.BELOW, route3Label.getId());
		value3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route3Value.setLayoutParams(value3Params);
		route3Value.setTextColor(Color.rgb(153, 153, 153));
		route3Value.setTextSize(18.0F);
		route3Value.setId(1000016024);
		route3Content.addView(route3Value);
		route3Unit = new TextView(this);
		RelativeLayout.LayoutParams unit3Params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		unit3Params.addRule(RelativeLayout.BELOW, route3Value.getId());
		unit3Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		route3Unit.setLayoutParams(unit3Params);
		route3Unit.setTextColor(Color.rgb(153, 153, 153));
		route3Unit.setTextSize(14.0F);
		route3Unit.setId(1000016025);
		route3Content.addView(route3Unit);
		routeDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams routeDividerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.dividerThickness);
		routeDividerParams.addRule(RelativeLayout.BELOW, routeTabRow.getId());
		routeDivider.setLayoutParams(routeDividerParams);
		routeDivider.setVisibility(View.GONE);
		routeDivider.setId(1000016026);
		bottomPanel.addView(routeDivider);
		// Summary area under the tabs. The road summary row sits at its top and the start button
		// is pinned to its bottom with a padding margin.
		summaryContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams summaryContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				layoutMetrics.summaryHeight + layoutMetrics.smallGap);
		summaryContainerParams.addRule(RelativeLayout.BELOW,
				routeDivider.getId());
		summaryContainer.setLayoutParams(summaryContainerParams);
		summaryContainer.setId(1000016027);
		bottomPanel.addView(summaryContainer);
		roadSummaryContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams roadSummaryContainerParams = new RelativeLayout.LayoutParams(
				layoutMetrics.screenWidth - layoutMetrics.octupleUnit,
				layoutMetrics.tabHeight + layoutMetrics.smallGap);
		roadSummaryContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		roadSummaryContainer.setLayoutParams(roadSummaryContainerParams);
		roadSummaryContainer.setId(1000016028);
		summaryContainer.addView(roadSummaryContainer);
		roadSummaryRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams roadSummaryRowParams = new RelativeLayout.LayoutParams(
				layoutMetrics.screenWidth - layoutMetrics.octupleUnit,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		roadSummaryRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		roadSummaryRow.setLayoutParams(roadSummaryRowParams);
		roadSummaryRow.setId(1000016029);
		roadSummaryContainer.addView(roadSummaryRow);
		roadSummaryText = new TextView(this);
		RelativeLayout.LayoutParams roadSummaryParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		roadSummaryParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		roadSummaryText.setLayoutParams(roadSummaryParams);
		roadSummaryText.setTextColor(Color.rgb(153, 153, 153));
		roadSummaryText.setTextSize(10.0F);
		// Both summary texts start GONE and become visible on the first showRoadSummary call.
		roadSummaryText.setVisibility(View.GONE);
		roadSummaryText.setId(1000016030);
		roadSummaryRow.addView(roadSummaryText);
		avgSpeedText = new TextView(this);
		RelativeLayout.LayoutParams avgSpeedParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		avgSpeedParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		avgSpeedParams.addRule(RelativeLayout.BELOW, roadSummaryText.getId());
		avgSpeedText.setLayoutParams(avgSpeedParams);
		avgSpeedText.setTextColor(Color.rgb(153, 153, 153));
		avgSpeedText.setTextSize(10.0F);
		avgSpeedText.setVisibility(View.GONE);
		avgSpeedText.setId(1000016031);
		roadSummaryRow.addView(avgSpeedText);
		// The start button spans the screen width minus a margin on each side. Tapping it asks the
		// service to plan the stored route type.
		startNavButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams startNavButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.screenWidth - layoutMetrics.margin * 2,
				layoutMetrics.tenUnits);
		startNavButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		startNavButtonParams.bottomMargin = layoutMetrics.padding;
		startNavButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		startNavButton.setLayoutParams(startNavButtonParams);
		startNavButton.setOnClickListener(this);
		startNavButton.setId(1000016032);
		startNavButton.setBackgroundColor(Color.rgb(255, 69, 0));
		startNavButton.setGravity(Gravity.CENTER);
		summaryContainer.addView(startNavButton);
		startNavText = new TextView(this);
		startNavText.setTextColor(Color.rgb(255, 255, 255));
		startNavText.setTextSize(18.0F);
		startNavText.setId(1000016033);
		startNavText.setText("开始导航");
		startNavButton.addView(startNavText);

		// Route switch panel (go back / work)
		routeSwitchPanel = new RelativeLayout(this);
		// Sits on the right above the bottom panel and stays hidden until updateCommuteDirection
		// or layoutNormalMode shows it. Go back sits on top and to work below it, with a
		// smallSpacing gap. Their drawables are set only by updateCommuteDirection and the click
		// handler.
		RelativeLayout.LayoutParams switchParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.routeSwitchHeight);
		switchParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		switchParams.addRule(RelativeLayout.ABOVE, bottomPanel.getId());
		switchParams.rightMargin = layoutMetrics.margin;
		routeSwitchPanel.setLayoutParams(switchParams);
		routeSwitchPanel.setVisibility(View.GONE);
		routeSwitchPanel.setId(1000016034);
		rootLayout.addView(routeSwitchPanel);
		
		goBackButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams goBackParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		goBackButton.setLayoutParams(goBackParams);
		goBackButton.setOnClickListener(this);
		goBackButton.setId(1000016035);
		routeSwitchPanel.addView(goBackButton);
		
		toWorkButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams toWorkParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		toWorkParams.addRule(RelativeLayout.BELOW, goBackButton.getId());
		toWorkParams.topMargin = layoutMetrics.smallSpacing;
		toWorkButton.setLayoutParams(toWorkParams);
		toWorkButton.setOnClickListener(this);
		toWorkButton.setId(1000016036);
		routeSwitchPanel.addView(toWorkButton);
		
		// The locate button starts above the bottom panel. The two layout modes move it.
		locateButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams locateParams = new RelativeLayout.LayoutParams(
				layoutMetrics.twelveUnits, layoutMetrics.twelveUnits);
		locateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		locateParams.addRule(RelativeLayout.ABOVE, bottomPanel.getId());
		locateParams.leftMargin = layoutMetrics.margin;
		locateParams.bottomMargin = layoutMetrics.smallSpacing;
		locateButton.setLayoutParams(locateParams);
		locateButton.setOnClickListener(this);
		locateButton.setId(1000016037);
		locateButton.setBackgroundDrawable(AppUtil.loadDrawable(this, "cur_pos"));
		rootLayout.addView(locateButton);

		int contentWidth = layoutMetrics.screenWidth - layoutMetrics.octupleUnit
				* 2;
		// Full-screen overlay in translucent black that holds the settings panel. It is left
		// visible here, so the screen opens with it showing. Its click listener consumes taps that
		// land outside the panel, so they do not reach the views below.
		overlayLayer = new RelativeLayout(this);
		RelativeLayout.LayoutParams overlayLayerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		overlayLayer.setLayoutParams(overlayLayerParams);
		overlayLayer.setBackgroundColor(Color.argb(208, 0, 0, 0));
		overlayLayer.setOnClickListener(this);
		overlayLayer.setId(1000016038);
		rootLayout.addView(overlayLayer);
		settingsPanel = new RelativeLayout(this);
		// Starts at the edit-mode height, the same one layoutEditMode sets.
		RelativeLayout.LayoutParams settingsPanelParams = new RelativeLayout.LayoutParams(
				contentWidth, layoutMetrics.summaryHeight * 2
						+ layoutMetrics.editPanelExtraHeight
						+ layoutMetrics.panelBottomGap);
		settingsPanelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		settingsPanel.setLayoutParams(settingsPanelParams);
		settingsPanel.setBackgroundColor(Color.rgb(255, 255, 255));
		settingsPanel.setId(1000016039);
		overlayLayer.addView(settingsPanel);
		homeTitleContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeTitleContainerParams = new RelativeLayout.LayoutParams(
				layoutMetrics.homeTitleWidth + layoutMetrics.iconBoxSize,
				layoutMetrics.titleButtonWidth);
		homeTitleContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		homeTitleContainer.setLayoutParams(homeTitleContainerParams);
		homeTitleContainer.setBackgroundColor(Color.rgb(255, 255, 255));
		homeTitleContainer.setId(1000016040);
		settingsPanel.addView(homeTitleContainer);
		homeTitleText = new TextView(this);
		homeTitleText.setTextColor(Color.rgb(255, 69, 0));
		homeTitleText.setTextSize(22.0F);
		homeTitleText.setId(1000016041);
		homeTitleContainer.addView(homeTitleText);
		// Hint bar under the title. It holds the row of setting labels with the hint text beneath
		// them. layoutEditMode shows it and layoutNormalMode hides it.
		settingHintBar = new RelativeLayout(this);
		RelativeLayout.LayoutParams hintBarParams = new RelativeLayout.LayoutParams(
				contentWidth - layoutMetrics.innerPadding * 2,
				layoutMetrics.tabHeight);
		hintBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hintBarParams.addRule(RelativeLayout.BELOW, homeTitleContainer.getId());
		settingHintBar.setLayoutParams(hintBarParams);
		settingHintBar.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"home_setting_edit"));
		settingHintBar.setGravity(Gravity.CENTER);
		settingHintBar.setId(1000016042);
		settingsPanel.addView(settingHintBar);
		settingTitleRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams titleRowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleRowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		settingTitleRow.setLayoutParams(titleRowParams);
		settingTitleRow.setId(1000016043);
		settingHintBar.addView(settingTitleRow);
		settingLabel = new TextView(this);
		RelativeLayout.LayoutParams settingLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		settingLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		settingLabel.setLayoutParams(settingLabelParams);
		settingLabel.setTextSize(14.0F);
		settingLabel.setTextColor(Color.rgb(49, 49, 49));
		settingLabel.setId(1000016044);
		settingLabel.setText("设置");
		settingTitleRow.addView(settingLabel);
		homeLabel = new TextView(this);
		RelativeLayout.LayoutParams homeLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		homeLabelParams.addRule(RelativeLayout.RIGHT_OF, settingLabel.getId());
		homeLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeLabel.setLayoutParams(homeLabelParams);
		homeLabel.setTextSize(18.0F);
		homeLabel.setTextColor(Color.rgb(255, 69, 0));
		homeLabel.setId(1000016045);
		homeLabel.setText(" \"家\" ");
		settingTitleRow.addView(homeLabel);
		andLabel = new TextView(this);
		RelativeLayout.LayoutParams andLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		andLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		andLabelParams.addRule(RelativeLayout.RIGHT_OF, homeLabel.getId());
		andLabel.setLayoutParams(andLabelParams);
		andLabel.setTextSize(10.0F);
		andLabel.setTextColor(Color.rgb(49, 49, 49));
		andLabel.setId(1000016046);
		andLabel.setText("和");
		settingTitleRow.addView(andLabel);
		companyLabel = new TextView(this);
		RelativeLayout.LayoutParams companyLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		companyLabelParams.addRule(RelativeLayout.RIGHT_OF, andLabel.getId());
		companyLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyLabel.setLayoutParams(companyLabelParams);
		companyLabel.setTextSize(18.0F);
		companyLabel.setTextColor(Color.rgb(255, 69, 0));
		companyLabel.setId(1000016047);
		companyLabel.setText(" \"公司 \" ");
		settingTitleRow.addView(companyLabel);
		settingSuffixLabel = new TextView(this);
		RelativeLayout.LayoutParams suffixLabelParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		suffixLabelParams.addRule(RelativeLayout.RIGHT_OF,
				companyLabel.getId());
		suffixLabelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		settingSuffixLabel.setLayoutParams(suffixLabelParams);
		settingSuffixLabel.setTextSize(14.0F);
		settingSuffixLabel.setTextColor(Color.rgb(49, 49, 49));
		settingSuffixLabel.setId(1000016048);
		settingTitleRow.addView(settingSuffixLabel);
		settingHintText = new TextView(this);
		RelativeLayout.LayoutParams hintTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		hintTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		hintTextParams.addRule(RelativeLayout.BELOW, settingTitleRow.getId());
		hintTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		settingHintText.setLayoutParams(hintTextParams);
		settingHintText.setTextSize(14.0F);
		settingHintText.setTextColor(Color.rgb(49, 49, 49));
		settingHintText.setId(1000016049);
		settingHintText.setText("才能使用上下班路况服务");
		settingHintBar.addView(settingHintText);
		// Home row container: the icon on the left, then the tappable row, whose width leaves
		// tenUnits plus smallGap for the icon.
		homeRowContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeRowContainerParams = new RelativeLayout.LayoutParams(
				contentWidth - layoutMetrics.innerPadding * 2,
				layoutMetrics.octupleUnit);
		homeRowContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		homeRowContainerParams.addRule(RelativeLayout.BELOW,
				settingHintBar.getId());
		homeRowContainerParams.topMargin = layoutMetrics.margin;
		homeRowContainer.setLayoutParams(homeRowContainerParams);
		homeRowContainer.setBackgroundColor(Color.rgb(255, 255, 255));
		homeRowContainer.setId(1000016050);
		settingsPanel.addView(homeRowContainer);
		homeIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeIconParams = new RelativeLayout.LayoutParams(
				layoutMetrics.homeIconWidth, layoutMetrics.octupleUnit);
		homeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeIconParams.leftMargin = layoutMetrics.iconLeftMargin;
		homeIcon.setLayoutParams(homeIconParams);
		homeIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_home"));
		homeIcon.setId(1000016051);
		homeRowContainer.addView(homeIcon);
		homeRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeRowParams = new RelativeLayout.LayoutParams(
				contentWidth - layoutMetrics.innerPadding * 2
						- layoutMetrics.tenUnits - layoutMetrics.smallGap,
				layoutMetrics.iconBoxSize + layoutMetrics.padding);
		homeRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeRowParams.leftMargin = layoutMetrics.iconLeftMargin;
		homeRowParams.addRule(RelativeLayout.RIGHT_OF, homeIcon.getId());
		homeRow.setLayoutParams(homeRowParams);
		homeRow.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"home_setting_edit"));
		homeRow.setOnClickListener(this);
		homeRow.setId(1000016052);
		homeRowContainer.addView(homeRow);
		homeIconText = new TextView(this);
		RelativeLayout.LayoutParams homeIconTextParams = new RelativeLayout.LayoutParams(
				layoutMetrics.iconBoxSize + layoutMetrics.padding,
				layoutMetrics.iconBoxSize + layoutMetrics.padding);
		homeIconTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeIconTextParams.leftMargin = layoutMetrics.labelGap;
		homeIconText.setLayoutParams(homeIconTextParams);
		homeIconText.setGravity(Gravity.CENTER);
		homeIconText.setId(1000016053);
		homeIconText.setText("家");
		homeRow.addView(homeIconText);
		homeDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeDividerParams = new RelativeLayout.LayoutParams(
				layoutMetrics.dividerThickness, layoutMetrics.iconBoxSize
						+ layoutMetrics.smallGap);
		homeDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// The label starts labelGap in and is iconBoxSize plus padding wide, so this margin puts
		// the divider one more labelGap past the label's right edge. For example, with labelGap 6,
		// iconBoxSize 30 and padding 6, the label spans 6 to 42 and the divider sits at 48.
		homeDividerParams.leftMargin = layoutMetrics.labelGap * 2
				+ layoutMetrics.iconBoxSize + layoutMetrics.padding;
		homeDivider.setLayoutParams(homeDividerParams);
		homeDivider.setId(1000016054);
		homeDivider.setBackgroundColor(Color.rgb(203, 204, 204));
		homeRow.addView(homeDivider);
		homeAddressText = new TextView(this);
		RelativeLayout.LayoutParams homeAddressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				layoutMetrics.iconBoxSize + layoutMetrics.padding);
		homeAddressTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeAddressTextParams.addRule(RelativeLayout.RIGHT_OF,
				homeDivider.getId());
		homeAddressTextParams.leftMargin = layoutMetrics.labelGap;
		homeAddressText.setLayoutParams(homeAddressTextParams);
		homeAddressText.setGravity(Gravity.CENTER_VERTICAL);
		homeAddressText.setId(1000016055);
		// The hint shows until an address is set into this text.
		homeAddressText.setHint("请设置地址");
		homeRow.addView(homeAddressText);
		// The pen button and its divider sit at the right end of the row. Both are hidden near the
		// end of onCreate.
		homeEditButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeEditButtonParams = new RelativeLayout.LayoutParams(
				layoutMetrics.smallSpacing + layoutMetrics.iconLeftMargin,
				layoutMetrics.smallSpacing + layoutMetrics.iconLeftMargin);
		homeEditButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeEditButtonParams.rightMargin = layoutMetrics.labelGap;
		homeEditButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		homeEditButton.setLayoutParams(homeEditButtonParams);
		homeEditButton.setOnClickListener(this);
		homeEditButton.setId(1000016056);
		homeEditButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_pen"));
		homeRow.addView(homeEditButton);
		homeEditDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams homeEditDividerParams = new RelativeLayout.LayoutParams(
				layoutMetrics.dividerThickness, layoutMetrics.iconBoxSize
						+ layoutMetrics.smallGap);
		homeEditDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		homeEditDividerParams.rightMargin = layoutMetrics.labelGap;
		homeEditDividerParams.addRule(RelativeLayout.LEFT_OF,
				homeEditButton.getId());
		homeEditDivider.setLayoutParams(homeEditDividerParams);
		homeEditDivider.setBackgroundColor(Color.rgb(203, 204, 204));
		homeEditDivider.setId(1000016057);
		homeRow.addView(homeEditDivider);
		// The company row repeats the home row's sizes and arithmetic, reading the metrics through
		// getLayoutMetrics() instead of the field.
		companyRowContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyRowContainerParams = new RelativeLayout.LayoutParams(
				contentWidth - layoutMetrics.innerPadding * 2,
				layoutMetrics.octupleUnit);
		companyRowContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		companyRowContainerParams.addRule(RelativeLayout.BELOW,
				homeRowContainer.getId());
		companyRowContainerParams.topMargin = layoutMetrics.margin;
		companyRowContainer.setLayoutParams(companyRowContainerParams);
		companyRowContainer.setBackgroundColor(Color.rgb(255, 255, 255));
		companyRowContainer.setId(1000016058);
		settingsPanel.addView(companyRowContainer);
		companyIcon = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyIconParams = new RelativeLayout.LayoutParams(
				layoutMetrics.homeIconWidth, layoutMetrics.iconBoxSize
						+ layoutMetrics.padding);
		companyIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyIconParams.leftMargin = layoutMetrics.iconLeftMargin;
		companyIcon.setLayoutParams(companyIconParams);
		companyIcon.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_company"));
		companyIcon.setId(1000016059);
		companyRowContainer.addView(companyIcon);
		companyRow = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyRowParams = new RelativeLayout.LayoutParams(
				contentWidth - layoutMetrics.innerPadding * 2
						- layoutMetrics.tenUnits - layoutMetrics.smallGap,
				layoutMetrics.iconBoxSize + layoutMetrics.padding);
		companyRowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyRowParams.leftMargin = layoutMetrics.iconLeftMargin;
		companyRowParams.addRule(RelativeLayout.RIGHT_OF, companyIcon.getId());
		companyRow.setLayoutParams(companyRowParams);
		companyRow.setBackgroundDrawable(AppUtil.getNinePatchDrawable(this,
				"home_setting_edit"));
		companyRow.setOnClickListener(this);
		companyRow.setId(1000016060);
		companyRowContainer.addView(companyRow);
		companyIconText = new TextView(this);
		RelativeLayout.LayoutParams companyIconTextParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().padding,
				getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().padding);
		companyIconTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyIconTextParams.leftMargin = getLayoutMetrics()
				.labelGap;
		companyIconText.setLayoutParams(companyIconTextParams);
		companyIconText.setGravity(Gravity.CENTER);
		companyIconText.setId(1000016061);
		companyIconText.setText("公司");
		companyRow.addView(companyIconText);
		companyDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyDividerParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().dividerThickness,
				getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().smallGap);
		companyDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyDividerParams.leftMargin = getLayoutMetrics()
				.labelGap
				* 2
				+ getLayoutMetrics().iconBoxSize
				+ getLayoutMetrics().padding;
		companyDivider.setLayoutParams(companyDividerParams);
		companyDivider.setId(1000016062);
		companyDivider.setBackgroundColor(Color.rgb(203, 204, 204));
		companyRow.addView(companyDivider);
		companyAddressText = new TextView(this);
		RelativeLayout.LayoutParams companyAddressTextParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().padding);
		companyAddressTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyAddressTextParams.leftMargin = getLayoutMetrics()
				.labelGap;
		companyAddressTextParams.addRule(RelativeLayout.RIGHT_OF,
				companyDivider.getId());
		companyAddressText.setLayoutParams(companyAddressTextParams);
		companyAddressText.setGravity(Gravity.CENTER_VERTICAL);
		companyAddressText.setId(1000016063);
		companyAddressText.setHint("请设置地址");
		companyRow.addView(companyAddressText);
		companyEditButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyEditButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().smallSpacing
						+ getLayoutMetrics().iconLeftMargin,
				getLayoutMetrics().smallSpacing
						+ getLayoutMetrics().iconLeftMargin);
		companyEditButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyEditButtonParams.rightMargin = getLayoutMetrics()
				.labelGap;
		companyEditButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		companyEditButton.setLayoutParams(companyEditButtonParams);
		companyEditButton.setOnClickListener(this);
		companyEditButton.setId(1000016064);
		companyEditButton.setBackgroundDrawable(AppUtil.loadDrawable(this,
				"home_setting_pen"));
		companyRow.addView(companyEditButton);
		companyEditDivider = new RelativeLayout(this);
		RelativeLayout.LayoutParams companyEditDividerParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().dividerThickness,
				getLayoutMetrics().iconBoxSize
						+ getLayoutMetrics().smallGap);
		companyEditDividerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		companyEditDividerParams.rightMargin = getLayoutMetrics()
				.labelGap;
		companyEditDividerParams.addRule(RelativeLayout.LEFT_OF,
				companyEditButton.getId());
		companyEditDivider.setLayoutParams(companyEditDividerParams);
		companyEditDivider.setId(1000016065);
		companyEditDivider.setBackgroundColor(Color.rgb(203, 204, 204));
		companyRow.addView(companyEditDivider);
		// Close container below the company row, with the close button centred in it.
		closeContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams closeContainerParams = new RelativeLayout.LayoutParams(
				contentWidth - getLayoutMetrics().innerPadding * 2,
				getLayoutMetrics().tenUnits);
		closeContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		closeContainerParams.addRule(RelativeLayout.BELOW,
				companyRowContainer.getId());
		closeContainerParams.topMargin = getLayoutMetrics()
				.closeButtonTopMargin();
		closeContainer.setLayoutParams(closeContainerParams);
		closeContainer.setBackgroundColor(Color.rgb(255, 255, 255));
		closeContainer.setId(1000016066);
		settingsPanel.addView(closeContainer);
		closeButton = new RelativeLayout(this);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				getLayoutMetrics().sectionHeight
						+ getLayoutMetrics().iconBoxSize,
				getLayoutMetrics().tenUnits);
		closeButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		closeButtonParams.leftMargin = getLayoutMetrics()
				.closeButtonLeftMargin();
		closeButton.setLayoutParams(closeButtonParams);
		closeButton.setBackgroundColor(Color.rgb(255, 69, 0));
		closeButton.setOnClickListener(this);
		closeButton.setId(1000016067);
		closeButton.setGravity(Gravity.CENTER);
		closeContainer.addView(closeButton);
		closeText = new TextView(this);
		closeText.setTextSize(20.0F);
		closeText.setTextColor(Color.rgb(255, 255, 255));
		closeText.setId(1000016068);
		closeText.setText("关闭");
		closeButton.addView(closeText);
		// Created only after the views exist, with the handler built at construction.
		favPointManager = new FavPointManager(this, handler);
		// Both stored navigation end points are reset by saving null each time the screen is
		// created.
		RoadLinePointStore.saveNaviStartPoint(this, null);
		RoadLinePointStore.saveNaviEndPoint(this, null);
		// The pens and their dividers start hidden.
		homeEditDivider.setVisibility(View.GONE);
		companyEditDivider.setVisibility(View.GONE);
		homeEditButton.setVisibility(View.GONE);
		companyEditButton.setVisibility(View.GONE);
		routeAutoSelect = true;
		setContentView(rootLayout);
		// startService follows, so the service keeps running after unbindService in onDestroy.
		bindService(new Intent("cc.qx.melretor.service.MelreTorService"),
				serviceConnection, Context.BIND_AUTO_CREATE);
		startService(new Intent("cc.qx.melretor.service.MelreTorService"));
		// Registers with AppUtil, whose finishAllActivities is called by back and the back button.
		AppUtil.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Markers go first. While navService is still referenced, its route handler is set to null
		// and voice is turned off. Only then is the connection unbound.
		clearMarkers();
		if (navService != null) {
			navService.setRouteHandler(null);
			navService.setVoiceEnabled(false);
		}
		unbindService(serviceConnection);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is handled like the back button, and returning true stops the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (returnActivity != null)
				AppUtil.startActivity(this, returnActivity);
			else {
				AppUtil.finishAllActivities();
				finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onMapClick(LatLng point) {
		// The hit distance shrinks as the map zooms in: 0.05 below zoom 11, 0.025 from 11 up to
		// but not including 14, and 0.005 from 14 on. For example, zoom 12.5 uses 0.025.
		float zoom = getZoom();
		double threshold = 0.05;
		if (zoom >= 14.0F)
			threshold = 0.005;
		else if (zoom < 14.0F && zoom >= 11.0F)
			threshold = 0.025;
		else
			threshold = 0.05;
		// Routes are tested in the order 1, 2, 3, so a tap near several of them picks the lowest
		// number. A tap near none changes nothing, and a tap on the chosen route is stopped by
		// selectRouteN's guard.
		if (isPointNearRoute(point, route1Points, threshold)) {
			selectRoute1(this);
		} else if (isPointNearRoute(point, route2Points, threshold)) {
			selectRoute2(this);
		} else if (isPointNearRoute(point, route3Points, threshold)) {
			selectRoute3(this);
		}
	}

	/**
	 * This and the remaining overrides only call the superclass.
	 */
	@Override
	public void onMapLoaded() {
		super.onMapLoaded();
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
}
