/*
 * Bound service that owns location tracking, route calculation, navigation callbacks and
 * text-to-speech; clients reach it through LocalBinder.getService. Each AMap fix arrives in
 * onLocationChanged(AMapLocation), which forwards it to the map listener set by activate and
 * remembers it as the last fix. Unless the address is locked, it also saves the street, city,
 * coordinates and city code to preferences and posts one-time or city-change messages to client
 * Handlers. Route requests go to the AMapNavi singleton, whose callbacks store the path, guides
 * and traffic statuses and post 80002 or 80003 to the route Handler. Spoken prompts play only
 * while voice is enabled, and onCreate must run before locating or speaking because it builds the
 * helper and the TTS object.
 */
package cc.qx.melretor.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.LocationHelper;
import cc.qx.melretor.util.PrefsUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.LocationSource;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviGuide;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.iflytek.tts.TtsService.TtsCall;

import java.util.List;

/**
 * 后台定位、导航服务
 */
public class MelreTorService extends Service implements AMapLocationListener, LocationSource,
        AMapNaviListener {

    /**
     * 事件绑定器
     */
    public final class LocalBinder extends Binder {

        /**
         * Returns the running service itself, so a bound client calls its public methods directly.
         */
        public final MelreTorService getService() {
            return MelreTorService.this;
        }
    }

    /**
     * 定位器
     */
    private LocationHelper locationHelper = null;

    /**
     * 语音包对象
     */
    private TtsCall ttsCall = null;

    /**
     * Map-layer listener supplied by activate and cleared by deactivate; every AMap fix is
     * forwarded to it.
     */
    private OnLocationChangedListener locationListener = null;

    /**
     * Last value passed to calculateRoute, stored even when it was rejected, and read back by
     * getStrategy.
     */
    private int strategy;

    /**
     * Set by calculateRoute and cleared only by clearRouteFlag; the service itself only stores it
     * for clients.
     */
    private boolean routeFlag;

    private Handler cityChangeHandler = null;

    /**
     * Receives 80005 once, on the first fix after it is set, and is then dropped; callers must set
     * it again to get another notice.
     */
    private Handler locationReadyHandler = null;

    private Handler routeHandler = null;

    /**
     * Route results set in onCalculateRouteSuccess and cleared in onCalculateRouteFailure; they
     * keep the last calculation's values until the next callback.
     */
    private AMapNaviPath naviPath = null;

    private List<AMapNaviGuide> naviGuides = null;

    private List<AMapTrafficStatus> trafficStatuses = null;

    /**
     * 语音开关
     */
    private boolean voiceEnabled = false;
    
    /**
     * One binder per service instance, returned to every client from onBind.
     */
    private LocalBinder binder = new LocalBinder();

    /**
     * 按照指定的策略计算驾车导航路线。
     * 
     * @param start 起点坐标集合
     * @param end 终点坐标集合
     * @param strategy 驾车路线计算策略。
     * @return 是否开始计算驾车导航路线。
     */
    private boolean calculateDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end, int strategy) {
        // The null argument is the way-point list, so drive routes have no intermediate stops.
        return AMapNavi.getInstance(this).calculateDriveRoute(start, end, null, strategy);
    }

    /**
     * 开始定位
     */
    public final void startLocating() {
        // Does nothing before onCreate has built the helper.
        if (this.locationHelper != null) {
            // Clearing addressLocked lets the next fix update the saved address and city
            // preferences again in onLocationChanged.
            this.locationHelper.addressLocked = false;
            LocationHelper helper = this.locationHelper;
            helper.stop();
            // 重新请求定位数据
            if (helper.locationManager == null && helper.context != null) {
                helper.addressLocked = false;
                helper.locationManager = LocationManagerProxy.getInstance(helper.context);
                if (helper.gpsStatusListener != null) {
                    helper.locationManager.addGpsStatusListener(helper.gpsStatusListener);
                }
                helper.locationManager.setGpsEnable(true);
                // Requests updates every 3000 ms or 10 m; the cast requires helper.context to
                // implement AMapLocationListener, and that object receives the fixes.
                helper.locationManager.requestLocationData("lbs", 3000L, 10.0F,
                        (AMapLocationListener) helper.context);
            }
        }
    }

    /**
     * @param cityChangeHandler to set
     */
    public final void setCityChangeHandler(Handler cityChangeHandler) {
        this.cityChangeHandler = cityChangeHandler;
    }

    /**
     * 语音朗读
     * 
     * @param content 要读的文字内容
     */
    public final void speak(String content) {
        // Speech is skipped silently when the TTS object has not been created.
        if (this.ttsCall != null) {
            this.ttsCall.ttsSpeek(content);
        }
    }

    /**
     * 提示信息
     * 
     * @param message 要显示的文字内容
     */
    public final void showMessage(String message) {
        AppUtil.showToast(this, message);
    }

    /**
     * @param voiceEnabled to set
     */
    public final void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    /**
     * 根据起终点经纬度，计算步行导航路线。
     * 
     * @param start 起点坐标
     * @param end 终点坐标
     * @return 是否开始计算步行导航路线。
     */
    public final boolean calculateWalkRoute(NaviLatLng start, NaviLatLng end) {
        // Only reports whether the calculation started; the result arrives later through
        // onCalculateRouteSuccess or onCalculateRouteFailure.
        return AMapNavi.getInstance(this).calculateWalkRoute(start, end);
    }

    /**
     * 默认按躲避拥堵策略计算驾车路线
     * 
     * @param start NaviLatlng起点坐标
     * @param end NaviLatlng终点集合
     * @return 是否开始计算
     */
    public final boolean calculateDefaultDriveRoute(List<NaviLatLng> start, List<NaviLatLng> end) {
        // Unlike calculateRoute, this leaves strategy and routeFlag unchanged.
        return this.calculateDriveRoute(start, end, AMapNavi.DrivingAvoidCongestion);
    }

    /**
     * @param start 起点位置坐标
     * @param end 终点坐标集合
     * @param strategy 驾车路线计算策略：1 最短距离，2 默认，3 最快时间
     * @param routeFlag 路线标记
     * @return 是否开始计算驾车导航路线；策略无效时为 false。
     */
    public final boolean calculateRoute(List<NaviLatLng> start, List<NaviLatLng> end, int strategy,
            boolean routeFlag) {
        // Both values are stored before the strategy is checked, so an invalid strategy such as 4
        // is still stored while the method returns false.
        this.strategy = strategy;
        this.routeFlag = routeFlag;

        if (strategy == 1) {
            return this.calculateDriveRoute(start, end, AMapNavi.DrivingShortDistance);
        } else if (strategy == 2) {
            return this.calculateDriveRoute(start, end, AMapNavi.DrivingDefault);
        } else if (strategy == 3) {
            return this.calculateDriveRoute(start, end, AMapNavi.DrivingFastestTime);
        } else {
            // Any other value, for example 0, starts no calculation, so no route callback follows.
            return false;
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The map calls this when its location layer is enabled; from then on the listener gets
        // every fix from onLocationChanged.
        this.locationListener = listener;
    }

    public final void stopLocating() {
        if (this.locationHelper != null) {
            // 重置状态
            this.locationHelper.addressLocked = false;
            // Clearing the lock here means the first fix after locating restarts will update the
            // saved address again.
            this.locationHelper.stop();
        }
    }

    public final void setRouteHandler(Handler routeHandler) {
        this.routeHandler = routeHandler;
    }

    /**
     * Null before onCreate and until the first non-null fix arrives.
     */
    public final AMapLocation getLastLocation() {
        AMapLocation lastAMapLocation = null;
        if (this.locationHelper != null) {
            lastAMapLocation = this.locationHelper.lastLocation;
        }
        return lastAMapLocation;
    }

    public final void setLocationReadyHandler(Handler locationReadyHandler) {
        this.locationReadyHandler = locationReadyHandler;
    }

    public final void startNaviGps() {
        // The listener is registered before GPS starts so guidance text and route events reach
        // this service; stopNaviGps undoes both steps.
        AMapNavi.getInstance(this).setAMapNaviListener(this);
        AMapNavi.getInstance(this).startGPS();
    }

    @Override
    public void deactivate() {
        this.locationListener = null;
        this.locationHelper.stop();
    }

    public final void stopNaviGps() {
        AMapNavi.getInstance(this).removeAMapNaviListener(this);
        AMapNavi.getInstance(this).stopGPS();
    }

    public final AMapNaviPath getNaviPath() {
        return this.naviPath;
    }

    public final List<AMapTrafficStatus> getTrafficStatuses() {
        return this.trafficStatuses;
    }

    public final int getStrategy() {
        return this.strategy;
    }

    public final boolean isRouteFlag() {
        return this.routeFlag;
    }

    public final void clearRouteFlag() {
        this.routeFlag = false;
    }

    public final List<AMapNaviGuide> getNaviGuides() {
        return this.naviGuides;
    }

    @Override
    public void onArriveDestination() {
        // All spoken prompts depend on voiceEnabled; with voice off they are dropped, not queued.
        if (this.voiceEnabled) {
            this.speak("到达目的地");
        }
    }

    @Override
    public void onArrivedWayPoint(int wayPointIndex) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        // Clears all three results so the getters cannot return data from an earlier calculation,
        // then posts 80003 if a route handler is set.
        this.naviPath = null;
        this.trafficStatuses = null;
        this.naviGuides = null;
        if (this.routeHandler != null) {
            Message msg = this.routeHandler.obtainMessage();
            msg.what = 80003;
            this.routeHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCalculateRouteSuccess() {
        this.naviPath = AMapNavi.getInstance(this).getNaviPath();
        this.naviGuides = AMapNavi.getInstance(this).getNaviGuideList();
        // Traffic statuses are requested over the whole path, from 0 to getAllLength; for a
        // missing or zero-length path they are left unchanged.
        if (this.naviPath != null && this.naviPath.getAllLength() > 0) {
            this.trafficStatuses = AMapNavi.getInstance(this).getTrafficStatuses(0,
                    this.naviPath.getAllLength());
        }

        // The fields are set before 80002 is sent, so a handler can read the getters as soon as it
        // receives the message.
        if (this.routeHandler != null) {
            Message msg = this.routeHandler.obtainMessage();
            msg.what = 80002;
            this.routeHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCreate() {
        // The helper is created with this service, which implements AMapLocationListener.
        this.locationHelper = new LocationHelper(this);

        // 初始化语音播放
        this.ttsCall = new TtsCall();
        // Local TTS resources are loaded before the engine is initialised.
        this.ttsCall.initTtsLocalResource(this);
        this.ttsCall.initTts();

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (this.locationHelper != null) {
            this.locationHelper.stop();

        }
        if (this.ttsCall != null) {
            this.ttsCall.ttsDestory();
        }

        // The navigation listener is removed and GPS stopped even when startNaviGps was never
        // called.
        this.stopNaviGps();
        super.onDestroy();
    }

    @Override
    public void onEndEmulatorNavi() {
        if (this.voiceEnabled) {
            this.speak("导航结束");
        }
    }

    @Override
    public void onGetNavigationText(int type, String text) {
        // Every guidance text from the navigator is spoken while voice is on.
        if (this.voiceEnabled) {
            this.speak(text);
        }
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation naviLocation) {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The map listener is notified even for a null fix; the remaining steps need a non-null
        // fix and an existing helper.
        if (this.locationListener != null) {
            this.locationListener.onLocationChanged(location);
        }
        if (location != null && this.locationHelper != null) {
            this.locationHelper.lastLocation = location;
            if (locationReadyHandler != null) {
                Message msg = this.locationReadyHandler.obtainMessage();
                msg.what = 80005;
                locationReadyHandler.sendMessage(msg);
                // Cleared after one message, so the ready notice goes out once per
                // setLocationReadyHandler call.
                locationReadyHandler = null;
            }
            Double aMapLatitude = location.getLatitude();
            Double aMapLongitude = location.getLongitude();

            // While addressLocked is true, fixes still update lastLocation and the map but leave
            // the saved address, city and coordinates alone; startLocating and stopLocating clear
            // the lock.
            if (!locationHelper.addressLocked) {
                String street = location.getStreet();
                String cityName = location.getCity();
                String cityCode = location.getCityCode();

                // Null or empty street and city values do not overwrite values saved earlier.
                if (street != null && !"".equals(street)) {
                    PrefsUtils.putString(this, "CurAddress", street);
                }

                if (cityName != null && !"".equals(cityName)) {
                    PrefsUtils.putString(this, "SelectCityName", cityName);
                }
                // Saved as "lat,lng", for example "30.1,120.2"; a fix at exactly 0.0,0.0 is not
                // saved.
                String cityLatLng = String.valueOf(aMapLatitude) + "," + String.valueOf(aMapLongitude);
                if (cityLatLng != null && !"0.0,0.0".equals(cityLatLng)) {
                    PrefsUtils.putString(this, "CityLatLng", cityLatLng);
                }

                if (cityCode != null && !"".equals(cityCode)) {
                    // The new code is compared with the selected city code before that code is
                    // overwritten, so 80004 is posted only when they differ; the new code is saved
                    // either way.
                    if (!cityCode.equals(UserPrefs.getSelectedCityCode(this))) {
                        if (cityChangeHandler != null) {
                            Message msg = this.cityChangeHandler.obtainMessage();
                            msg.what = 80004;
                            cityChangeHandler.sendMessage(msg);
                        }
                    }
                    PrefsUtils.putString(this, "SelectCityCode", cityCode);
                }
            }
        }
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        if (this.voiceEnabled) {
            this.speak("前方路线拥堵，路线重新规划");
        }
    }

    @Override
    public void onReCalculateRouteForYaw() {
        if (this.voiceEnabled) {
            this.speak("您已偏航");
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("MELRETOR", "onStart ->onStart");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStartNavi(int naviType) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }
}
