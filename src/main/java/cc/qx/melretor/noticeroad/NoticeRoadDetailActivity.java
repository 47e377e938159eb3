/*
 * Shows one followed road's traffic on a map, with a bottom panel for up to two travel directions.
 * onCreate builds the whole view tree in code and reads the chosen road from preferences as JSON.
 * It then either reuses a cached status younger than 300 seconds, posting it to
 * DetailRoadStatusHandler, or asks NoticeRoadRepository for a fresh one. showRoadStatus fills the
 * panel's name, speed, direction and congestion colour. Tapping a direction runs selectDirection,
 * where updateEndpoints sets the shared startPoi/endPoi and fits the camera, then markers and
 * polylines are redrawn. Marker and polyline references are kept in fields so each redraw and
 * onDestroy can remove what was drawn before.
 */
package cc.qx.melretor.noticeroad;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cc.qx.melretor.base.BaseMapActivity;
import cc.qx.melretor.base.TitleBar;
import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.NaviTrafficStatus;
import cc.qx.melretor.qginf.road.NoticeMStatus;
import cc.qx.melretor.qginf.road.NoticeRoadStatus;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.service.MelreTorService;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class NoticeRoadDetailActivity extends BaseMapActivity implements
		View.OnClickListener {
	/**
	 * Static, so it is shared by every instance and set through setService before launch; onCreate
	 * mutes its voice and onDestroy also detaches its route handler, and a null value skips both.
	 */
	private static MelreTorService roadService = null;

	private Marker startMarker, endMarker;
	private RelativeLayout rootLayout;
	private RelativeLayout secondDirButton;
	private RelativeLayout secondStatusBar;
	private RelativeLayout firstDirButton;
	private TextView secondDirText;
	private TextView secondSpeedText;
	private RelativeLayout dividerLine;
	private RelativeLayout trafficToggle;
	private RelativeLayout titleLayout;
	private RelativeLayout nameRow;
	private RelativeLayout rightIcon;
	private RelativeLayout bottomLayout;
	private RelativeLayout bottomContainer;
	private RelativeLayout firstStatusBar;
	private TextView roadNameText;
	/**
	 * Static target for leaving this screen: passed to the TitleBar and started by onKeyDown on
	 * back; with null, back is consumed and nothing opens.
	 */
	private static Class backActivity = null;

	/**
	 * Package-visible point and status lists per direction; drawRoutes reads them for direction 1
	 * or 2 when selectDirection redraws, so they must be filled before a direction is tapped for
	 * lines to appear.
	 */
	List<NaviTrafficStatus> dir1Statuses = new ArrayList<NaviTrafficStatus>();
	List<NaviTrafficStatus> dir2Statuses = new ArrayList<NaviTrafficStatus>();
	List<LatLng> dir1Points = new ArrayList<LatLng>();
	List<LatLng> dir2Points = new ArrayList<LatLng>();

	/**
	 * Road chosen elsewhere and read from the "SelectRoadStatus" preference; updateEndpoints takes
	 * its per-direction start/end coordinates from here, and it stays null when no road was saved.
	 */
	NoticeRoadStatus roadStatus = null;
	private NoticeRoadRepository roadLoader = null;
	/**
	 * Mirrors the "Traffic" preference so onClick can flip the map's traffic layer and the
	 * toggle's drawable together.
	 */
	private boolean trafficVisible = true;
	/**
	 * Index 4 is the dark base line; indexes 3 down to 0 colour traffic statuses 0 to 3, so status
	 * 0 is blue, 1 green, 2 orange and 3 red-orange; any other status also falls back to index 3.
	 */
	static int[] routeColors = { Color.argb(255, 255, 69, 0),
			Color.argb(255, 255, 149, 0), Color.argb(255, 30, 170, 60),
			Color.argb(255, 102, 153, 255), Color.argb(255, 7, 66, 26) };
	/**
	 * Every segment polyline added by drawRoutes, kept so clearRoutes can remove each one before
	 * the next redraw.
	 */
	private List<Polyline> routePolylines = new ArrayList<Polyline>();
	private Polyline routeLine = null;
	private Polyline textureLine = null;
	/**
	 * Reused across direction switches: updateEndpoints overwrites their coordinates rather than
	 * replacing them, so once set they stay non-null.
	 */
	private PoiInfo startPoi = null;
	private PoiInfo endPoi = null;
	private TextView firstSpeedText;
	private TextView firstDirText;

	/**
	 * Receives the repository's results and the cached status posted from onCreate; created with
	 * the activity, so it is ready before onCreate runs.
	 */
	private Handler handler = new DetailRoadStatusHandler(this);

	public static void setService(MelreTorService service) {
		roadService = service;
	}

	public static void setBackClass(Class cls) {
		backActivity = cls;
	}

	/**
	 * Does nothing when dirPoints is null or empty, leaving any lines already on the map in place;
	 * otherwise it removes earlier lines first, so it can be called repeatedly without stacking
	 * polylines.
	 */
	void drawRoutes(List<LatLng> dirPoints,
			List<NaviTrafficStatus> dirStatuses) {
		if (dirPoints != null && dirPoints.size() > 0) {
			// All widths derive from smallSpacing: the base line is padding wider than the
			// segments, and the textured line is half as wide with integer division, so a
			// smallSpacing of 7 gives segments of 7 and a texture width of 3.
			int lineWidth = layoutMetrics.smallSpacing;

			clearRoutes();

			// Wider base line drawn beneath the traffic segments
			PolylineOptions polylineOptions = new PolylineOptions();
			polylineOptions.color(routeColors[4]);
			polylineOptions.width(layoutMetrics.padding + lineWidth);
			polylineOptions.addAll(dirPoints);
			this.routeLine = this.aMap.addPolyline(polylineOptions);

			// Each status entry becomes its own polyline built from that entry's coordinates, not
			// from dirPoints, so the coloured pieces follow the traffic data while the base and
			// texture lines follow the full route.
			if (dirStatuses != null && dirStatuses.size() > 0) {
				for (int i = 0; i < dirStatuses.size(); i++) {
					NaviTrafficStatus item = dirStatuses.get(i);
					if (item != null) {
						PolylineOptions options = new PolylineOptions();
						if (item.getM_Status() == 0) {
							options.color(routeColors[3]);
						} else if (item.getM_Status() == 1) {
							options.color(routeColors[2]);
						} else if (item.getM_Status() == 2) {
							options.color(routeColors[1]);
						} else if (item.getM_Status() == 3) {
							options.color(routeColors[0]);
						} else {
							options.color(routeColors[3]);
						}
						options.width(lineWidth);

						List<LatLng> segmentPoints = new ArrayList<LatLng>();

						// Null coordinates are dropped one by one, and an entry with no coordinate
						// list adds no polyline, so routePolylines can hold fewer lines than there
						// are statuses.
						if (item.getCoors() != null) {
							for (int j = 0; j < item.getCoors().size(); j++) {
								if (item.getCoors().get(j) != null) {
									segmentPoints.add(new LatLng(item.getCoors()
											.get(j).getLatitude(), item
											.getCoors().get(j).getLongitude()));
								}
							}
							options.addAll(segmentPoints);
							this.routePolylines.add(this.aMap
									.addPolyline(options));
						}
					}
				}
			}

			// Added last, over the full route, with the "b_line" bitmap as its custom texture.
			PolylineOptions textureOptions = new PolylineOptions();
			textureOptions.setCustomTexture(BitmapDescriptorFactory
					.fromBitmap(AppUtil.loadBitmap(this, "b_line")));
			textureOptions.width(lineWidth / 2);
			textureOptions.addAll(dirPoints);
			this.textureLine = this.aMap.addPolyline(textureOptions);
		}
	}

	/**
	 * Only "1" and "2" redraw routes; markers are shown only when updateEndpoints found both
	 * endpoints, and for any other value the routes are left as they were.
	 */
	private void selectDirection(String direction) {
		if (updateEndpoints(direction)) {
			showEndpointMarkers();
			if (!"2".equals(direction)) {
				if ("1".equals(direction)) {
					clearRoutes();
					drawRoutes(this.dir1Points, this.dir1Statuses);
				}
			} else {
				clearRoutes();
				drawRoutes(this.dir2Points, this.dir2Statuses);
			}
		}
	}

	/**
	 * Returns true once both startPoi and endPoi are non-null, which can include values kept from
	 * an earlier call; the camera is fitted to the endpoints of every usable entry, so both
	 * directions stay in view whichever one is chosen.
	 */
	private boolean updateEndpoints(String direction) {
		boolean hasEndpoints = false;
		if (this.roadStatus != null) {
			List<NoticeMStatus> lstMStatus = this.roadStatus.getLstMStatus();
			if (lstMStatus != null && lstMStatus.size() > 0) {
				List<LatLng> points = new ArrayList<LatLng>();

				for (int i = 0; i < lstMStatus.size(); i++) {
					NoticeMStatus item = lstMStatus.get(i);
					// An entry needs both coordinate strings and at least two comma-separated
					// parts in each; anything else is skipped and adds no point to the camera fit,
					// but a non-numeric part makes Double.valueOf throw NumberFormatException.
					if (item != null && item.getRoadDirS() != null
							&& item.getRoadDirE() != null) {
						// Coordinates are stored as "lon,lat"
						String[] beginPoints = item.getRoadDirS().split(",");
						String[] endPoints = item.getRoadDirE().split(",");
						if (beginPoints.length >= 2 && endPoints.length >= 2) {
							// Part 1 becomes latitude and part 0 longitude, so "118.5,36.7" turns
							// into LatLng(36.7, 118.5).
							LatLng beginPoint = new LatLng(Double
									.valueOf(beginPoints[1]),
									Double.valueOf(beginPoints[0]));
							LatLng endPoint = new LatLng(Double
									.valueOf(endPoints[1]),
									Double.valueOf(endPoints[0]));

							// Direction "1" takes its endpoints from the first entry and direction
							// "2" from the second; titles and snippets are reset to empty text
							// each time.
							if ("1".equals(direction) && i == 0) {
								if (this.startPoi == null) {
									this.startPoi = new PoiInfo();
								}
								this.startPoi.setLat(beginPoint.latitude);
								this.startPoi.setLon(beginPoint.longitude);
								this.startPoi.setSnippet("");
								this.startPoi.setTitle("");

								if (this.endPoi == null) {
									this.endPoi = new PoiInfo();
								}

								this.endPoi.setLat(endPoint.latitude);
								this.endPoi.setLon(endPoint.longitude);
								this.endPoi.setSnippet("");
								this.endPoi.setTitle("");
							} else if ("2".equals(direction) && i == 1) {
								if (this.startPoi == null) {
									this.startPoi = new PoiInfo();
								}

								this.startPoi.setLat(beginPoint.latitude);
								this.startPoi.setLon(beginPoint.longitude);
								this.startPoi.setSnippet("");
								this.startPoi.setTitle("");

								if (this.endPoi == null) {
									this.endPoi = new PoiInfo();
								}

								this.endPoi.setLat(endPoint.latitude);
								this.endPoi.setLon(endPoint.longitude);
								this.endPoi.setSnippet("");
								this.endPoi.setTitle("");
							}

							points.add(beginPoint);
							points.add(endPoint);
						}
					}
				}

				// Runs before the result is known and receives an empty list when no entry was
				// usable.
				zoomToFit(points);

				if (this.startPoi != null && this.endPoi != null)
					hasEndpoints = true;
				return hasEndpoints;
			}
		}
		return hasEndpoints;
	}

	/**
	 * Requires non-null startPoi and endPoi whose coordinates are set, since they are unboxed with
	 * doubleValue; callers only reach it after updateEndpoints returned true, and old markers are
	 * removed first so only one pair is shown.
	 */
	private void showEndpointMarkers() {
		removeEndpointMarkers();

		MarkerOptions firstMarkerOptions = this.createMarkerOptions(
				"bubble_start", new LatLng(this.startPoi.getLat().doubleValue(),
						this.startPoi.getLon().doubleValue()), "端点", "");

		MarkerOptions secondMarkerOptions = this
				.createMarkerOptions(
						"bubble_end",
						new LatLng(this.endPoi.getLat().doubleValue(),
								this.endPoi.getLon().doubleValue()), "端点", "");

		this.startMarker = this.aMap.addMarker(firstMarkerOptions);
		this.endMarker = this.aMap.addMarker(secondMarkerOptions);
	}

	private void removeEndpointMarkers() {
		if (this.startMarker != null) {
			this.startMarker.remove();
		}

		if (this.endMarker != null) {
			this.endMarker.remove();
		}
	}

	/**
	 * The routeLine and textureLine fields keep pointing at removed lines until drawRoutes assigns
	 * new ones.
	 */
	private void clearRoutes() {
		for (int i = 0; i < this.routePolylines.size(); i++) {
			this.routePolylines.get(i).remove();
		}

		this.routePolylines.clear();
		if (this.routeLine != null) {
			this.routeLine.remove();
		}

		if (this.textureLine != null) {
			this.textureLine.remove();
		}
	}

	/**
	 * Fills the bottom panel from a road status; null input changes nothing, and a non-empty
	 * alternate name is shown in place of the road name.
	 */
	public final void showRoadStatus(NoticeRoadStatus data) {
		if (data == null) {
			return;
		}

		if (data.getRoadOtherName() != null
				&& !"".equals(data.getRoadOtherName())) {
			this.roadNameText.setText(data.getRoadOtherName());
		} else {
			this.roadNameText.setText(data.getRoadName());
		}

		List<NoticeMStatus> lstStatus = data.getLstMStatus();
		if (lstStatus == null) {
			return;
		}

		int statusCount = lstStatus.size();
		// Only one or two direction entries are shown; zero or more than two leaves the name
		// updated but both direction buttons unchanged.
		if (statusCount <= 0 || statusCount > 2) {
			return;
		}

		NoticeMStatus firstStatus = null;
		NoticeMStatus secondStatus = null;

		// With a single entry the second button is hidden and its texts are not touched.
		if (statusCount >= 2) {
			firstStatus = lstStatus.get(0);
			secondStatus = lstStatus.get(1);
			this.secondDirButton.setVisibility(View.VISIBLE);
			this.firstDirButton.setVisibility(View.VISIBLE);
		} else {
			firstStatus = lstStatus.get(0);
			this.secondDirButton.setVisibility(View.GONE);
			this.firstDirButton.setVisibility(View.VISIBLE);
		}

		if (firstStatus != null) {
			if (firstStatus.getRoadDirEName() != null) {
				this.firstDirText.setText("至"
						+ firstStatus.getRoadDirEName() + "方向");
			} else {
				this.firstDirText.setText("");
			}

			// A speed of zero or below hides the speed text rather than showing 0.
			if (firstStatus.getSpeed() > 0) {
				this.firstSpeedText.setVisibility(View.VISIBLE);
				this.firstSpeedText.setText(firstStatus.getSpeed()
						+ "公里/小时");
			} else {
				this.firstSpeedText.setVisibility(View.GONE);
			}

			// The status string is a congestion index: null or text that AppUtil.isNumeric rejects
			// hides the colour bar.
			String firstStatusValue = firstStatus.getStatus();
			if (firstStatusValue == null) {
				this.firstStatusBar.setVisibility(View.GONE);
			} else if (AppUtil.isNumeric(firstStatusValue)) {
				this.firstStatusBar.setVisibility(View.VISIBLE);

				float status = Float.valueOf(firstStatusValue).floatValue();

				// Congestion index thresholds
				if (status < 1.5D) {
					this.firstStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_green"));
				} else if (status >= 1.5D && status < 2.0f) {
					this.firstStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_yellow"));
				} else if (status >= 2.0f && status < 4.0f) {
					this.firstStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_red"));
				} else if (status >= 4.0f) {
					this.firstStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_purple"));
				}
			} else {
				this.firstStatusBar.setVisibility(View.GONE);
			}
		}

		if (secondStatus != null) {
			if (secondStatus.getRoadDirEName() != null) {
				this.secondDirText.setText("至"
						+ secondStatus.getRoadDirEName() + "方向");
			} else {
				this.secondDirText.setText("");
			}

			if (secondStatus.getSpeed() > 0) {
				this.secondSpeedText.setVisibility(View.VISIBLE);
				this.secondSpeedText.setText(secondStatus.getSpeed()
						+ "公里/小时");
			} else {
				this.secondSpeedText.setVisibility(View.GONE);
			}

			String secondStatusValue = secondStatus.getStatus();
			if (secondStatusValue == null) {
				this.secondStatusBar.setVisibility(View.GONE);
			} else if (AppUtil.isNumeric(secondStatusValue)) {
				this.secondStatusBar.setVisibility(View.VISIBLE);

				float status = Float.valueOf(secondStatusValue).floatValue();

				// Same thresholds as the first direction, applied to the second bar.
				if (status < 1.5f) {
					this.secondStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_green"));
				} else if (status >= 1.5f && status < 2.0f) {
					this.secondStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_yellow"));
				} else if (status >= 2.0f && status < 4.0f) {
					this.secondStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_red"));
				} else if (status >= 4.0f) {
					this.secondStatusBar.setBackgroundDrawable(AppUtil
							.loadDrawable(this, "index_purple"));
				}
			} else {
				this.secondStatusBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Matches on the fixed ids set in onCreate. Choosing a direction redraws the map and swaps
		// which button carries the "road_dir_sel" drawable while the other turns plain white.
		int id = v.getId();
		if (id == this.firstDirButton.getId()) {
			this.selectDirection("1");
			this.firstDirButton.setBackgroundDrawable(AppUtil.loadDrawable(
					v.getContext(), "road_dir_sel"));
			this.secondDirButton
					.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));
		} else if (id == this.secondDirButton.getId()) {
			this.selectDirection("2");
			this.firstDirButton.setBackgroundColor(Color
					.rgb(0xff, 0xff, 0xff));
			this.secondDirButton.setBackgroundDrawable(AppUtil.loadDrawable(
					v.getContext(), "road_dir_sel"));
		} else if (id == this.trafficToggle.getId()) {
			// Each toggle flips the map layer and the drawable, and stores "0" or "1" under
			// "Traffic", the key onCreate reads on the next launch.
			if (this.trafficVisible) {
				this.trafficVisible = false;
				this.trafficToggle.setBackgroundDrawable(AppUtil.loadDrawable(
						v.getContext(), "road_layer"));
				this.setTrafficEnabled(false);
				PrefsUtils.putString(v.getContext(), "Traffic",
						"0");
			} else {
				this.trafficVisible = true;
				this.trafficToggle.setBackgroundDrawable(AppUtil.loadDrawable(
						v.getContext(), "road_layer_pressed"));
				this.setTrafficEnabled(true);
				PrefsUtils.putString(v.getContext(), "Traffic",
						"1");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before the base onCreate call rather than after it.
		this.showLoadingDialog = true;
		super.onCreate(savedInstanceState);

		this.rootLayout = new RelativeLayout(this);
		LayoutParams rootLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.rootLayout.setLayoutParams(rootLayoutParams);
		// Fixed ids let RelativeLayout rules such as ABOVE, BELOW and RIGHT_OF refer to sibling
		// views, and let onClick tell the buttons apart.
		this.rootLayout.setId(1000013001);
		this.rootLayout.setBackgroundColor(Color.rgb(0xff, 0xff, 0xff));

		this.titleLayout = new RelativeLayout(this);
		// The base activity's map view fills this layout, and the title bar and bottom panel are
		// added after it so they sit above the map.
		this.titleLayout.addView(this.mapView);
		this.titleLayout.setId(1000013002);
		this.rootLayout.addView(this.titleLayout);

		TitleBar titleBar = new TitleBar(this,
				this.mapWidth, "关注道路", backActivity);
		LayoutParams titleBarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setId(1000013003);
		this.rootLayout.addView(titleBar);

		this.bottomContainer = new RelativeLayout(this);
		// The panel's height is the panel height plus a bottom inset, and it is pinned to the
		// parent's bottom.
		LayoutParams bottomContainerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				this.layoutMetrics.bottomPanelHeight
						+ this.layoutMetrics.bottomInset);
		bottomContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		this.bottomContainer.setLayoutParams(bottomContainerParams);
		this.bottomContainer.setId(1000013004);
		this.bottomContainer.setBackgroundColor(Color.rgb(
				0xff, 0xff, 0xff));
		this.rootLayout.addView(this.bottomContainer);

		this.trafficToggle = new RelativeLayout(this);
		LayoutParams trafficToggleParams = new LayoutParams(
				layoutMetrics.toggleSize,
				this.layoutMetrics.toggleSize);
		// The bottom container's id was set earlier, because an unset id would make this rule point
		// at no view.
		trafficToggleParams.addRule(RelativeLayout.ABOVE,
				this.bottomContainer.getId());
		trafficToggleParams.bottomMargin = this.layoutMetrics.smallSpacing;
		trafficToggleParams.leftMargin = this.layoutMetrics.horizontalPadding;
		this.trafficToggle.setLayoutParams(trafficToggleParams);
		this.trafficToggle.setId(1000013005);
		this.trafficToggle.setOnClickListener(this);
		this.rootLayout.addView(this.trafficToggle);

		this.dividerLine = new RelativeLayout(this);
		LayoutParams dividerLineParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				this.layoutMetrics.dividerHeight);
		dividerLineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.dividerLine.setLayoutParams(dividerLineParams);
		this.dividerLine
				.setBackgroundColor(Color.rgb(0xcb, 0xcc, 0xcc));
		this.dividerLine.setId(1000013006);
		this.bottomContainer.addView(this.dividerLine);

		this.nameRow = new RelativeLayout(this);
		LayoutParams nameRowParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				this.layoutMetrics.nameRowHeight);
		nameRowParams.addRule(RelativeLayout.BELOW, this.dividerLine.getId());
		nameRowParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		this.nameRow.setLayoutParams(nameRowParams);
		this.nameRow.setGravity(Gravity.CENTER_VERTICAL);
		this.nameRow.setPadding(this.layoutMetrics.horizontalPadding, 0,
				this.layoutMetrics.horizontalPadding, 0);
		this.nameRow.setId(1000013007);
		this.bottomContainer.addView(this.nameRow);

		this.roadNameText = new TextView(this);
		LayoutParams roadNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		roadNameParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		roadNameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.roadNameText.setLayoutParams(roadNameParams);
		this.roadNameText.setTextColor(Color.rgb(49, 49, 49));
		this.roadNameText.setTextSize(20.0f);
		this.roadNameText.setId(1000013008);
		this.nameRow.addView(this.roadNameText);

		this.rightIcon = new RelativeLayout(this);
		LayoutParams rightIconParams = new LayoutParams(
				layoutMetrics.iconSize,
				layoutMetrics.iconSize);
		rightIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.rightIcon.setLayoutParams(rightIconParams);
		this.rightIcon.setId(1000013009);
		this.nameRow.addView(this.rightIcon);

		this.bottomLayout = new RelativeLayout(this);
		LayoutParams bottomLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				this.layoutMetrics.directionRowHeight);
		bottomLayoutParams.addRule(RelativeLayout.BELOW, this.nameRow.getId());
		this.bottomLayout.setLayoutParams(bottomLayoutParams);
		this.bottomLayout.setPadding(this.layoutMetrics.horizontalPadding, 0,
				this.layoutMetrics.horizontalPadding, 0);
		this.bottomLayout.setId(1000013010);
		this.bottomContainer.addView(this.bottomLayout);

		this.firstDirButton = new RelativeLayout(this);
		// Each direction button takes half of the row's inner width; with a screen width of 1080
		// and padding of 30 that is (1080 - 60) / 2 = 510, so the two buttons fill the padded
		// bottomLayout side by side.
		LayoutParams firstDirButtonParams = new LayoutParams(
				(this.layoutMetrics.screenWidth - this.layoutMetrics.horizontalPadding * 2)
						/ 2, layoutMetrics.directionButtonHeight);
		this.firstDirButton.setLayoutParams(firstDirButtonParams);
		// The first direction starts highlighted and the second plain white, matching the
		// direction-"1" endpoints shown further down in onCreate.
		this.firstDirButton.setBackgroundDrawable(AppUtil.loadDrawable(
				this, "road_dir_sel"));
		this.firstDirButton.setOnClickListener(this);
		this.firstDirButton.setId(1000013011);
		this.bottomLayout.addView(this.firstDirButton);

		this.firstStatusBar = new RelativeLayout(this);
		LayoutParams firstStatusBarParams = new LayoutParams(
				layoutMetrics.statusBarWidth,
				this.layoutMetrics.statusBarHeight);
		firstStatusBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		firstStatusBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		firstStatusBarParams.leftMargin = this.layoutMetrics.smallMargin;
		this.firstStatusBar.setLayoutParams(firstStatusBarParams);
		this.firstStatusBar.setId(1000013012);
		this.firstDirButton.addView(this.firstStatusBar);

		this.firstSpeedText = new TextView(this);
		LayoutParams firstSpeedTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		firstSpeedTextParams.addRule(RelativeLayout.RIGHT_OF,
				this.firstStatusBar.getId());
		firstSpeedTextParams.leftMargin = this.layoutMetrics.textMargin;
		firstSpeedTextParams.topMargin = this.layoutMetrics.smallMargin;
		this.firstSpeedText.setLayoutParams(firstSpeedTextParams);
		this.firstSpeedText.setTextColor(Color.rgb(89, 89, 89));
		this.firstSpeedText.setTextSize(18.0f);
		this.firstSpeedText.setId(1000013013);
		this.firstDirButton.addView(this.firstSpeedText);

		this.firstDirText = new TextView(this);
		LayoutParams firstDirTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		firstDirTextParams.leftMargin = this.layoutMetrics.textMargin;
		firstDirTextParams.addRule(RelativeLayout.RIGHT_OF,
				this.firstStatusBar.getId());
		// firstSpeedText already has its id here, so this BELOW rule can stack the direction text
		// under the speed.
		firstDirTextParams.addRule(RelativeLayout.BELOW, this.firstSpeedText.getId());
		this.firstDirText.setLayoutParams(firstDirTextParams);
		this.firstDirText.setTextColor(Color.rgb(89, 89, 89));
		this.firstDirText.setTextSize(10.0f);
		this.firstDirText.setId(1000013014);
		this.firstDirButton.addView(this.firstDirText);

		this.secondDirButton = new RelativeLayout(this);
		LayoutParams secondDirButtonParams = new LayoutParams(
				(this.layoutMetrics.screenWidth - this.layoutMetrics.horizontalPadding * 2)
						/ 2, layoutMetrics.directionButtonHeight);
		secondDirButtonParams.addRule(RelativeLayout.RIGHT_OF, this.firstDirButton.getId());
		this.secondDirButton.setLayoutParams(secondDirButtonParams);
		this.secondDirButton.setBackgroundColor(Color.rgb(
				0xff, 0xff, 0xff));
		this.secondDirButton.setOnClickListener(this);
		this.secondDirButton.setId(1000013015);
		this.bottomLayout.addView(this.secondDirButton);

		this.secondStatusBar = new RelativeLayout(this);
		LayoutParams secondStatusBarParams = new LayoutParams(
				layoutMetrics.statusBarWidth,
				this.layoutMetrics.statusBarHeight);
		secondStatusBarParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		secondStatusBarParams.addRule(RelativeLayout.CENTER_VERTICAL);
		secondStatusBarParams.leftMargin = this.layoutMetrics.smallMargin;
		this.secondStatusBar.setLayoutParams(secondStatusBarParams);
		this.secondStatusBar.setId(1000013016);
		this.secondDirButton.addView(this.secondStatusBar);

		// These params are built before the TextView itself exists, which works because they are
		// only attached after it is created.
		LayoutParams secondSpeedTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		secondSpeedTextParams.addRule(RelativeLayout.RIGHT_OF, this.secondStatusBar.getId());
		secondSpeedTextParams.leftMargin = this.layoutMetrics.textMargin;
		secondSpeedTextParams.topMargin = this.layoutMetrics.smallMargin;
		this.secondSpeedText = new TextView(this);
		this.secondSpeedText.setLayoutParams(secondSpeedTextParams);
		this.secondSpeedText.setTextColor(Color.rgb(89,
				89, 89));
		this.secondSpeedText.setTextSize(18.0f);
		this.secondSpeedText.setId(1000013017);
		this.secondDirButton.addView(this.secondSpeedText);

		this.secondDirText = new TextView(this);
		LayoutParams secondDirTextParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		secondDirTextParams.leftMargin = this.layoutMetrics.textMargin;
		secondDirTextParams.addRule(RelativeLayout.RIGHT_OF, this.secondStatusBar.getId());
		secondDirTextParams.addRule(RelativeLayout.BELOW, this.secondSpeedText.getId());
		this.secondDirText.setLayoutParams(secondDirTextParams);
		this.secondDirText.setTextColor(Color.rgb(89, 89,
				89));
		this.secondDirText.setTextSize(10.0f);
		this.secondDirText.setId(1000013018);
		this.secondDirButton.addView(this.secondDirText);

		this.roadLoader = new NoticeRoadRepository(
				this, this.handler);
		// "0" is the default meaning no road was saved, and then roadStatus stays null and no
		// loading is started.
		String jsonStr = PrefsUtils.getString(
				this, "SelectRoadStatus", "0");
		if (!"0".equals(jsonStr)) {
			this.roadStatus = AppUtil.fromJson(jsonStr,
					NoticeRoadStatus.class);
		} else {
			this.roadStatus = null;
		}

		if (this.roadStatus != null) {
			String roadCode = this.roadStatus.getRoadCode();
			String roadName = this.roadStatus.getRoadName();
			String adCode = "0536";
			// A fixed area code is used for both the cache lookup and the request; the cached
			// wrapper is assumed non-null and only its inner status is checked.
			AtRoadStatus cachedStatus = this.roadLoader.loadRoadStatus(
					"0536", roadCode, roadName);
			if (cachedStatus.getRoadStatus() == null) {
				this.roadLoader.requestRoadStatus(adCode,
						roadCode, roadName);
			} else {
				// Request fresh data once the cached status is stale
				long intervalSeconds = AppUtil.secondsBetween(
						AppUtil.getCurrentTime(),
						cachedStatus.getDatetime());
				// A cache at least 300 seconds old triggers a fresh request; a younger one is
				// posted as message 1200001, which the handler processes after onCreate has
				// returned.
				if (intervalSeconds >= 300L) {
					this.roadLoader.requestRoadStatus("0536",
							roadCode, roadName);
				} else {
					this.handler.obtainMessage(1200001, cachedStatus)
							.sendToTarget();
				}
			}
		}

		// Endpoints and markers are set up from the saved road for direction "1" only; route lines
		// are not drawn here.
		if (this.updateEndpoints("1")) {
			this.showEndpointMarkers();
		}

		setContentView(this.rootLayout);

		if (roadService != null) {
			roadService.setVoiceEnabled(false);
		}

		this.resetTilt();

		// A missing preference defaults to "1", so the traffic layer starts on at first launch.
		boolean trafficOn = "1".equals(PrefsUtils.getString(
				this, "Traffic", "1"));
		if (trafficOn) {
			this.setTrafficEnabled(true);
			this.trafficVisible = true;
			this.trafficToggle.setBackgroundDrawable(AppUtil.loadDrawable(
					this, "road_layer_pressed"));
		} else {
			this.setTrafficEnabled(false);
			this.trafficVisible = false;
			this.trafficToggle.setBackgroundDrawable(AppUtil.loadDrawable(
					this, "road_layer"));
		}

		this.enableLocationWithDefaultIcon();
	}

	@Override
	public void onDestroy() {
		// Before the base teardown, the service stops sending route updates to a handler and voice
		// stays off, then markers and polylines are removed from the map.
		if (roadService != null) {
			roadService.setRouteHandler(null);
			roadService.setVoiceEnabled(false);
		}

		this.removeEndpointMarkers();

		this.clearRoutes();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Back is always consumed, so the default finish does not run; it only navigates when a
		// back target was set.
		case KeyEvent.KEYCODE_BACK:
			if (backActivity != null) {
				AppUtil.startActivity(this, backActivity);
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	/**
	 * These overrides add nothing and only delegate to BaseMapActivity.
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
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
