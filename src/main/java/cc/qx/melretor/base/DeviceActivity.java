/*
 * Adds compass- and GPS-driven camera following to the map activity. onResume registers two
 * OrientationListener instances, one on the orientation sensor and one on the accelerometer, and
 * onPause unregisters both. Orientation events either record a heading or, when trackingEnabled is
 * set and the map has a location fix, move or rotate the camera toward the fix at tilt 45. The
 * listeners share refreshCountdown, lastUpdateTime and lastLocation from the activity, while each
 * keeps its own last heading and last bearing.
 */
package cc.qx.melretor.base;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;

import com.amap.api.maps.model.LatLng;

import cc.qx.melretor.util.AppUtil;

public class DeviceActivity extends BaseMapActivity {

	private PowerManager.WakeLock wakeLock = null;
	private AudioManager audioManager = null;

	private final class OrientationListener implements SensorEventListener {
		private float lastHeading;
		private float lastBearing;
			
		private OrientationListener() {
			lastHeading = 0.0F;
			lastBearing = 0.0F;
		}
			
		@Override
		public final void onAccuracyChanged(Sensor sensor, int accuracyValue) {
		}
		
		@Override
		public final void onSensorChanged(SensorEvent event) {
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			   float[] values = event.values;
			}
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				float bearing = 0.0F;
				// Any rotation value other than 0 adds 90 degrees to the azimuth in values[0].
				if (displayRotation == 0) {
					bearing = event.values[0];
				} else {
					bearing = event.values[0] + 90F;
				}
				if(trackingEnabled) {
					float curBearingSpan = Math.abs(lastHeading - bearing);
					if(getAMap().getMyLocation() != null) {
						float speed = getAMap().getMyLocation().getSpeed();
						float locationBearing = getAMap().getMyLocation().getBearing();
						// Countdown at or below 0, as it starts: recentres on the fix at the
						// default zoom and tilt 45, then resets the countdown to 15. A positive
						// GPS bearing is used as the camera bearing; 0 counts as none, and the
						// compass heading is used instead.
						if(DeviceActivity.this.refreshCountdown <= 0) {
							DeviceActivity.this.setTilt(getZoom());							
								   LatLng locationPosition = new LatLng(
									  getAMap().getMyLocation().getLatitude(),
					          		  getAMap().getMyLocation().getLongitude());

							lastUpdateTime = Long.valueOf(AppUtil.getCurrentTime());
							lastHeading = bearing;
							if(locationBearing > 0.0F) {								
								lastBearing = locationBearing;
								DeviceActivity.this.moveCameraTo(locationPosition, getDefaultZoom(), 45F,
																 locationBearing);
							} else {
								moveCameraTo(locationPosition,getDefaultZoom(),45F,bearing);
							}
							refreshCountdown = DeviceActivity.MIN_BEARING_CHANGE;
					     } else {
							long currentTime = Long.valueOf(AppUtil.getCurrentTime());
							long timeGap = Math.abs(currentTime - lastUpdateTime);
							// Follows the position when the compass moved less than
							// refreshCountdown degrees since lastHeading and the GPS bearing less
							// than 15 since lastBearing; otherwise it only rotates. Example:
							// lastHeading 100 and heading 110 differ by 10, under 15, so with a
							// steady GPS bearing the position branch runs.
							if(curBearingSpan < refreshCountdown
							   &&
							   Math.abs(lastBearing - locationBearing) < MIN_BEARING_CHANGE) {
								   LatLng locationPosition = new LatLng(
									  getAMap().getMyLocation().getLatitude(),
					          		  getAMap().getMyLocation().getLongitude());
								if(timeGap >= 1L) {
										// While moving, the camera follows each update; when the
										// fix reports speed 0, it moves only after the position
										// has shifted more than 200, as distanceBetween measures,
										// from lastLocation.
										if (speed > 0.0F) {
											if(locationBearing > 0.0F) {
												lastBearing = locationBearing;
											    moveCameraTo(locationPosition,getZoom(),45F,locationBearing);
											} else {
												moveCameraTo(locationPosition,getZoom(),45F,bearing);
											}
										} else {
											if (distanceBetween(locationPosition, lastLocation) > 200d) {
												if(locationBearing > 0.0F) {
													lastBearing = locationBearing;
													moveCameraTo(locationPosition,getZoom(),45F,locationBearing);
												} else {
													moveCameraTo(locationPosition,getZoom(),45F,bearing);
												}
											}
										}
										lastUpdateTime = currentTime;
										refreshCountdown = DeviceActivity.MIN_BEARING_CHANGE;
								}
								// Set on every event in this branch, even when the time gap
								// blocked a move, so the 200 check compares with the previous
								// event's position.
								lastLocation = locationPosition;
							} else {
								// Rotation only: target, zoom and tilt stay, and lastHeading is
								// reset so the next comparison starts from this heading.
								if(timeGap >= 1L) {
									if(locationBearing > 0.0F) {
										   lastBearing = locationBearing;
										   setBearing(locationBearing);
									} else {
										setBearing(bearing);
									}
									lastHeading = bearing;
									refreshCountdown = DeviceActivity.MIN_BEARING_CHANGE;
									lastUpdateTime = currentTime;
								}
							}
						}
					}
			  } else {
				  // Without tracking, only the heading plus 90 and its time are recorded, at most
				  // once per 200 units of AppUtil.getTimestamp.
				  float rBearing = event.values[0] + 90F;
				  long ts = AppUtil.getTimestamp();
				  long timeGap = Math.abs(ts - lastUpdateTime);
				  if(timeGap >= 200L) {					  
				     lastHeading = rBearing;
				     lastUpdateTime = ts;
				  }					
			   }
		    }
	      }
	 }

	/**
	 * Degree threshold for heading changes in the position branch; it starts at 0, so the first
	 * tracked event takes the recentring branch.
	 */
	private int refreshCountdown = 0;
	private long lastUpdateTime = 0L;
	private int displayRotation = 0;
	private static int MIN_BEARING_CHANGE = 15;

	private OrientationListener primaryListener = new OrientationListener();
	private OrientationListener secondaryListener = new OrientationListener();

	private Handler handler = null;
	/**
	 * Stays at (0,0) until the first position-branch event sets it.
	 */
	private LatLng lastLocation = new LatLng(0,0); 

	private boolean trackingEnabled = false;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Unregistering both stops sensor events while paused; onResume registers them again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.unregisterListener(primaryListener);
		sensorManager.unregisterListener(secondaryListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The heading comes from the orientation sensor (type 3), the other listener takes the
		// accelerometer (type 1).
		SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(primaryListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
		sensorManager.registerListener(secondaryListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
	}

}
