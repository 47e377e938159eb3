/*
 * Saves and loads route points and route settings as strings in preferences through PrefsUtils. A
 * point is stored as one "|"-separated string, and the literal "0" stands for no point. The
 * bicycle loaders split that string back into a PoiInfoId. The other getters return a setting with
 * a fixed default when it is unset.
 */
package cc.qx.melretor.roadline;

import android.content.Context;

import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.qginf.sysbean.PoiInfoId;
import cc.qx.melretor.util.PrefsUtils;

public final class RoadLinePointStore {

	public static PoiInfoId loadBicycleStartPoint(Context context) {

		PoiInfoId pRouteStart = null;

		// "0" is both the default and what the save methods write for a null point, so an unset
		// key and a cleared point both load as null.
		String bikeStart = PrefsUtils.getString(context, "BicycleStartPoint", "0");
		if (!bikeStart.equals("0") && !bikeStart.equals("")) {

			String[] bikeStartArray = bikeStart.split("\\|");
			// Fewer than four fields yields null. "Park|Gate|31.2|121.4|" splits into four fields,
			// since split drops the trailing empty one, and loads with id "".
			if (bikeStartArray.length >= 4) {

				pRouteStart = new PoiInfoId();

				String title = bikeStartArray[0];
				String snippet = bikeStartArray[1];
				String lat = bikeStartArray[2];
				String lon = bikeStartArray[3];
				// 空 id 时 split 会去掉末尾的空字段
				String id = bikeStartArray.length > 4 ? bikeStartArray[4] : "";

				pRouteStart.setTitle(title);
				pRouteStart.setSnippet(snippet);
				// Double.valueOf throws NumberFormatException for a non-numeric field, and nothing
				// here catches it.
				pRouteStart.setLat(Double.valueOf(lat));
				pRouteStart.setLon(Double.valueOf(lon));
				pRouteStart.setId(id);
			}
		}

		return pRouteStart;
	}

	public static void saveBicycleStartPoint(Context context,PoiInfoId poi) {

		String val = "0";
		if (poi != null) {

			// Fields are joined in the order the loaders read them. String concatenation writes a
			// null field as the text "null", so a null id loads back as "null".
			val = poi.getTitle() + "|" + poi.getSnippet() + "|"
					+ poi.getLat() + "|" + poi.getLon() + "|" + poi.getId();
		}
		PrefsUtils.putString(context, "BicycleStartPoint", val);
	}

	public static PoiInfoId loadBicycleEndPoint(Context context) {

		PoiInfoId pRouteEnd = null;

		String bikeEnd = PrefsUtils.getString(context, "BicycleEndPoint", "0");
		if (!bikeEnd.equals("0") && !bikeEnd.equals("")) {

			String[] bikeEndArray = bikeEnd.split("\\|");
			if (bikeEndArray.length >= 4) {

				pRouteEnd = new PoiInfoId();

				String title = bikeEndArray[0];
				String snippet = bikeEndArray[1];
				String lat = bikeEndArray[2];
				String lon = bikeEndArray[3];
				// 空 id 时 split 会去掉末尾的空字段
				String id = bikeEndArray.length > 4 ? bikeEndArray[4] : "";
				
				pRouteEnd.setTitle(title);
				pRouteEnd.setSnippet(snippet);
				pRouteEnd.setLat(Double.valueOf(lat));
				pRouteEnd.setLon(Double.valueOf(lon));
				pRouteEnd.setId(id);
			}
		}

		return pRouteEnd;
	}

	public static void saveBicycleEndPoint(Context context,PoiInfoId poi) {

		String val = "0";
		if (poi != null) {

			val = poi.getTitle() + "|" + poi.getSnippet() + "|"
					+ poi.getLat() + "|" + poi.getLon() + "|" + poi.getId();
		}
		PrefsUtils.putString(context, "BicycleEndPoint", val);
	}
	
	/**
	 * Navi points have four fields and no id; no loader for NaviStartPoint or NaviEndPoint is in
	 * this class.
	 */
	public static void saveNaviStartPoint(Context context, PoiInfo poi) {
		String val = "0";
		if (poi != null) {
			val = poi.getTitle() + "|"+poi.getSnippet() + "|"+poi.getLat() + "|"+poi.getLon();
		}
		PrefsUtils.putString(context, "NaviStartPoint", val);
	}
	
	public static void saveNaviEndPoint(Context context, PoiInfo poi) {
		String val = "0";
		if (poi != null) {
			val = poi.getTitle() + "|"+poi.getSnippet() + "|"+poi.getLat() + "|"+poi.getLon();
		}
		PrefsUtils.putString(context, "NaviEndPoint", val);
	}

	/**
	 * Both low-number settings default to "3" when unset.
	 */
	public static String loadKhLowNum(Context context) {
	    
	    String khLowNum = PrefsUtils.getString(context, "KHLowNum", "3");
	    return khLowNum;
	}
	
	public static String loadKjLowNum(Context context) {

	    String kjLowNum = PrefsUtils.getString(context, "KJLowNum", "3");
	    return kjLowNum;
	}

	public static String loadLowNumFlag(Context context) {

		String result = PrefsUtils.getString(context, "LowNumFlag", "1");
	    return result;
	}
	
	public static String loadAddressFlag(Context context) {
		
		String result = PrefsUtils.getString(context, "AddressFlag", "1");
	    return result;
	}
	
	/**
	 * Defaults to "1". The handler copies this value into NaviRouteType after it requests the
	 * routes.
	 */
	public static String loadRouteType(Context context) {
		
		String result = PrefsUtils.getString(context, "RouteType", "1");
	    return result;
	}
	
	/**
	 * Defaults to "0", the value under which the handler selects a route by RouteType.
	 */
	public static String loadHnTag(Context context) {
		
		String result = PrefsUtils.getString(context, "HNtag", "0");
	    return result;
	}
	
	public static String loadNaviRouteType(Context context) {
		
		String result = PrefsUtils.getString(context, "NaviRouteType", "1");
	    return result;
	}
}
