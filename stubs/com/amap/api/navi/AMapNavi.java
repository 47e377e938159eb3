/*
 * Stand-in for AMap's navigation engine (com.amap.api.navi.AMapNavi), which plans routes on
 * Gaode's servers and guides by GPS with a native engine. This one plans straight legs through the
 * given points (length by haversine, time from length and the traffic status of each stretch),
 * answers on the main looper, and guides by stepping along the planned path once a second with
 * navigation info and texts until it arrives.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {

    public static final int GPSNaviMode = 1;

    public static final int DrivingDefault = 0;

    public static final int DrivingShortDistance = 1;

    public static final int DrivingFastestTime = 2;

    public static final int DrivingAvoidCongestion = 3;

    /** Failure code: a point lies outside the area that the engine's roads cover. */
    private static final int ERROR_OUT_OF_AREA = 1;

    /** Failure code: a walk longer than WALK_LIMIT metres. */
    private static final int ERROR_TOO_FAR = 2;

    private static final double WALK_LIMIT = 100000;

    private static final double WALK_SPEED = 5 / 3.6;

    /** Driving speed in m/s by traffic status: 0 unknown, 1 clear, 2 slow, 3 jammed. */
    private static final double[] DRIVE_SPEED = {40 / 3.6, 50 / 3.6, 25 / 3.6, 10 / 3.6};

    /**
     * There is no traffic feed: each stretch takes its status from this pattern by where its
     * middle lies on a grid of 0.005 degrees, so a place keeps its status from one plan to the
     * next.
     */
    private static final int[] TRAFFIC_PATTERN = {1, 1, 2, 1, 1, 3, 1, 2};

    private static final int STRETCH = 1000;

    private static final long STEP_MILLIS = 1000;

    private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private static AMapNavi instance = null;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AMapNaviListener listener = null;

    private AMapNaviPath path = null;

    private List<AMapNaviGuide> guides = null;

    private List<AMapTrafficStatus> statuses = null;

    private Runnable guidance = null;

    /** The view showing the guidance, set while an AMapNaviView is created. */
    AMapNaviView view = null;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    /**
     * @param ways points to pass between the start and the end; may be null
     * @return false when there is no start or end; else the outcome comes to the listener
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
            List<NaviLatLng> ways, int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<NaviLatLng>(from);
        if (ways != null) {
            points.addAll(ways);
        }
        points.addAll(to);
        plan(points, true);
        return true;
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        points.add(from);
        points.add(to);
        plan(points, false);
        return true;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        this.listener = listener;
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /** The emulated guidance needs no receiver, so there is nothing to switch on. */
    public boolean startGPS() {
        return true;
    }

    public boolean stopGPS() {
        return true;
    }

    public AMapNaviPath getNaviPath() {
        return this.path;
    }

    public List<AMapNaviGuide> getNaviGuideList() {
        return this.guides;
    }

    /**
     * @return the stretches of the planned path between start and start + length metres along
     *         it, cut to that span
     */
    public List<AMapTrafficStatus> getTrafficStatuses(int start, int length) {
        if (this.statuses == null) {
            return null;
        }
        List<AMapTrafficStatus> span = new ArrayList<AMapTrafficStatus>();
        int at = 0;
        for (AMapTrafficStatus stretch : this.statuses) {
            int from = Math.max(at, start);
            int to = Math.min(at + stretch.getLength(), start + length);
            if (to > from) {
                span.add(new AMapTrafficStatus(stretch.getStatus(), to - from));
            }
            at += stretch.getLength();
        }
        return span;
    }

    /**
     * Guides along the planned path: a text at the start of each leg, the position and navigation
     * info each second, then arrival.
     *
     * @return false when no path is planned
     */
    public boolean startNavi(int naviType) {
        if (this.path == null) {
            return false;
        }
        if (this.guidance != null) {
            this.handler.removeCallbacks(this.guidance);
        }
        final List<NaviLatLng> points = this.path.getCoordList();
        final double total = this.path.getAllLength();
        final double speed = Math.max(1, total / Math.max(1, this.path.getAllTime()));
        final double[] reach = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            reach[i] = reach[i - 1] + distance(points.get(i - 1), points.get(i));
        }
        if (this.listener != null) {
            this.listener.onStartNavi(naviType);
        }
        this.guidance = new Runnable() {
            private double travelled = 0;

            private int leg = -1;

            @Override
            public void run() {
                int i = 0;
                while (i < points.size() - 2 && reach[i + 1] <= travelled) {
                    i++;
                }
                NaviLatLng a = points.get(i);
                NaviLatLng b = points.get(Math.min(i + 1, points.size() - 1));
                double legLength = reach[Math.min(i + 1, points.size() - 1)] - reach[i];
                if (i != this.leg && legLength > 0) {
                    this.leg = i;
                    tell("向" + heading(a, b) + "行驶" + spoken(legLength));
                }
                double f = legLength > 0 ? (travelled - reach[i]) / legLength : 1;
                NaviLatLng here = new NaviLatLng(a.getLatitude() + f * (b.getLatitude() - a.getLatitude()),
                        a.getLongitude() + f * (b.getLongitude() - a.getLongitude()));
                NaviInfo info = new NaviInfo("向" + heading(a, b), (int) Math.round(total - travelled),
                        (int) Math.round((total - travelled) / speed));
                if (listener != null) {
                    listener.onLocationChange(new AMapNaviLocation(here));
                    listener.onNaviInfoUpdate(info);
                }
                if (view != null) {
                    view.showInfo(info);
                }
                if (travelled >= total) {
                    guidance = null;
                    if (view != null) {
                        view.showText("到达目的地");
                    }
                    if (listener != null) {
                        listener.onArriveDestination();
                    }
                    return;
                }
                this.travelled = Math.min(total, this.travelled + speed * STEP_MILLIS / 1000);
                handler.postDelayed(this, STEP_MILLIS);
            }
        };
        this.handler.post(this.guidance);
        return true;
    }

    private void tell(String text) {
        if (this.view != null) {
            this.view.showText(text);
        }
        if (this.listener != null) {
            this.listener.onGetNavigationText(1, text);
        }
    }

    private void plan(final List<NaviLatLng> points, final boolean drive) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                int error = planNow(points, drive);
                if (listener == null) {
                    return;
                }
                if (error == 0) {
                    listener.onCalculateRouteSuccess();
                } else {
                    listener.onCalculateRouteFailure(error);
                }
            }
        });
    }

    /** @return 0 when the path is planned and kept, else the failure code */
    private int planNow(List<NaviLatLng> points, boolean drive) {
        for (NaviLatLng p : points) {
            // The roads of the engine's maps lie within these bounds.
            if (p.getLatitude() < 3.5 || p.getLatitude() > 54 || p.getLongitude() < 73
                    || p.getLongitude() > 136) {
                return ERROR_OUT_OF_AREA;
            }
        }
        List<AMapNaviGuide> legGuides = new ArrayList<AMapNaviGuide>();
        List<AMapTrafficStatus> stretches = new ArrayList<AMapTrafficStatus>();
        double length = 0;
        double time = 0;
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1);
            NaviLatLng b = points.get(i);
            double leg = distance(a, b);
            if (leg < 1) {
                continue;
            }
            legGuides.add(new AMapNaviGuide("向" + heading(a, b) + "行驶", (int) Math.round(leg)));
            if (!drive) {
                time += leg / WALK_SPEED;
            }
            for (double done = 0; drive && done < leg; done += STRETCH) {
                double part = Math.min(STRETCH, leg - done);
                double f = (done + part / 2) / leg;
                long cellLat = (long) Math.floor((a.getLatitude() + f * (b.getLatitude() - a.getLatitude())) * 200);
                long cellLon = (long) Math.floor((a.getLongitude() + f * (b.getLongitude() - a.getLongitude())) * 200);
                int status = TRAFFIC_PATTERN[(int) Math.floorMod(cellLat * 31 + cellLon, (long) TRAFFIC_PATTERN.length)];
                stretches.add(new AMapTrafficStatus(status, (int) Math.round(part)));
                time += part / DRIVE_SPEED[status];
            }
            length += leg;
        }
        if (!drive && length > WALK_LIMIT) {
            return ERROR_TOO_FAR;
        }
        this.path = new AMapNaviPath(new ArrayList<NaviLatLng>(points), (int) Math.round(length),
                (int) Math.round(time));
        this.guides = legGuides;
        this.statuses = stretches;
        return 0;
    }

    private static String spoken(double metres) {
        if (metres < 1000) {
            return Math.round(metres) + "米";
        }
        return Math.round(metres / 100) / 10.0 + "公里";
    }

    private static String heading(NaviLatLng a, NaviLatLng b) {
        double y = Math.sin(Math.toRadians(b.getLongitude() - a.getLongitude()))
                * Math.cos(Math.toRadians(b.getLatitude()));
        double x = Math.cos(Math.toRadians(a.getLatitude())) * Math.sin(Math.toRadians(b.getLatitude()))
                - Math.sin(Math.toRadians(a.getLatitude())) * Math.cos(Math.toRadians(b.getLatitude()))
                * Math.cos(Math.toRadians(b.getLongitude() - a.getLongitude()));
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return HEADINGS[(int) Math.round(bearing / 45) % 8];
    }

    private static double distance(NaviLatLng a, NaviLatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
