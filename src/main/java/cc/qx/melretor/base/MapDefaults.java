/*
 * Holds the camera target BaseMapActivity starts from when no city coordinate is stored.
 */
package cc.qx.melretor.base;

import com.amap.api.maps.model.LatLng;

public final class MapDefaults {
		public static final LatLng defaultCenter = 
			new LatLng(30.27, 120.13);	
}
