package cc.qx.melretor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Helpers that every part calls: screens, images by name, times, distances, JSON and checks.
 */
public final class AppUtil {

	/** Activities registered by their onCreate, finished together when the app is left */
	private static final List<Activity> activities = new ArrayList<Activity>();

	/** The navigation screen while it runs */
	private static Activity naviActivity;

	/** Dates as stored in the date columns (wz, alias, noticeroad), compared as text */
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	private AppUtil() {
	}

	/**
	 * Opens cls. A screen already in the stack is brought back with the screens above it closed,
	 * so going "back" to a target does not pile up copies of it.
	 */
	public static void startActivity(Context ctx, Class<?> cls) {
		Intent intent = new Intent(ctx, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (!(ctx instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	public static void registerActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** Leaves the app: finishes every registered activity. */
	public static void finishAllActivities() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}

	public static void attachNaviActivity(Activity activity) {
		naviActivity = activity;
	}

	/** Closes the attached navigation screen; a second call does nothing. */
	public static void detachNaviActivity() {
		Activity activity = naviActivity;
		naviActivity = null;
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/** The image name.png from the assets, or null when there is none. */
	public static Bitmap loadBitmap(Context ctx, String name) {
		InputStream in = null;
		try {
			in = ctx.getAssets().open(name + ".png");
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static Drawable loadDrawable(Context ctx, String name) {
		Bitmap bitmap = loadBitmap(ctx, name);
		return bitmap == null ? null : new BitmapDrawable(ctx.getResources(), bitmap);
	}

	/**
	 * A background that stretches over its view: a nine-patch when the image carries its chunk,
	 * else the image scaled to the view.
	 */
	public static Drawable getNinePatchDrawable(Context ctx, String name) {
		Bitmap bitmap = loadBitmap(ctx, name);
		if (bitmap == null) {
			return null;
		}
		byte[] chunk = bitmap.getNinePatchChunk();
		if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
			return new NinePatchDrawable(ctx.getResources(), bitmap, chunk, new Rect(), name);
		}
		return new BitmapDrawable(ctx.getResources(), bitmap);
	}

	public static void showToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
	}

	/** The day before date, in the same format: rows dated up to it are outdated. */
	public static String getCutoffDate(String date) {
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return format.format(calendar.getTime());
	}

	/** Now as yyyy-MM-dd HH:mm:ss. */
	public static String currentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}

	/** Now in milliseconds. */
	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	/** Now in milliseconds, as text. */
	public static String getCurrentTime() {
		return String.valueOf(getTimestamp());
	}

	/** Whole seconds between two getCurrentTime values, in either order. */
	public static long secondsBetween(String time1, String time2) {
		return Math.abs(Long.parseLong(time1) - Long.parseLong(time2)) / 1000;
	}

	public static int getHourOfDay() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** yyyyMMddHHmmss to yyyy-MM-dd. */
	public static String formatDate(String dateTime) {
		return reformat(dateTime, DATE_FORMAT);
	}

	/** yyyyMMddHHmmss to HH:mm. */
	public static String formatTime(String dateTime) {
		return reformat(dateTime, "HH:mm");
	}

	private static String reformat(String dateTime, String pattern) {
		try {
			Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(dateTime);
			return new SimpleDateFormat(pattern, Locale.US).format(date);
		} catch (ParseException e) {
			return dateTime;
		}
	}

	/** Great-circle distance in metres. */
	public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		double phi1 = Math.toRadians(lat1);
		double phi2 = Math.toRadians(lat2);
		double dPhi = phi2 - phi1;
		double dLambda = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2) + Math.cos(phi1) * Math.cos(phi2)
				* Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * A title or snippet as the search histories store it: a comma or bar becomes its full-width
	 * form, so it cannot split the record. null becomes "null".
	 */
	public static String historyField(String value) {
		return String.valueOf(value).replace(',', '，').replace('|', '｜');
	}

	public static String toJson(Object object) {
		return new Gson().toJson(object);
	}

	public static <T> T fromJson(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}

	public static <T> T fromJson(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	/** A fresh random string of 32 characters: a request's nonce, or a unique row id. */
	public static String randomString() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** An integer or a decimal such as "1.5"; null is not numeric. */
	public static boolean isNumeric(String s) {
		return s != null && s.matches("\\d+(\\.\\d+)?");
	}

	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}

	/** A mobile number: 11 digits starting with 1. */
	public static boolean isValidUsername(String username) {
		return username.matches("1\\d{10}");
	}

	/** The folder of the app's database, created when missing. */
	public static String getDatabaseDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "melretor");
		dir.mkdirs();
		return dir.getPath();
	}
}
