package com.amap.api.location;

import android.location.Location;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMapLocation: a device fix with the city it lies in. The city name and code
 * are those of the nearest entry of the city table, cities.csv beside this class (or the file
 * that the system property amap.cities names). There is no address lookup, so the street is
 * empty.
 */
public class AMapLocation extends Location {

    private static List<String[]> cities;

    private String city = "";

    private String cityCode = "";

    AMapLocation(Location fix) {
        super(fix);
        float nearest = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (String[] entry : cities()) {
            Location.distanceBetween(getLatitude(), getLongitude(), Double.parseDouble(entry[2]),
                    Double.parseDouble(entry[3]), distance);
            if (distance[0] < nearest) {
                nearest = distance[0];
                city = entry[0];
                cityCode = entry[1];
            }
        }
    }

    public String getStreet() {
        return "";
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    /** Rows of name, code, latitude, longitude; lines starting with # are comments. */
    private static synchronized List<String[]> cities() {
        if (cities == null) {
            List<String[]> rows = new ArrayList<String[]>();
            String file = System.getProperty("amap.cities");
            try (InputStream in = file != null ? new FileInputStream(file)
                    : AMapLocation.class.getResourceAsStream("cities.csv");
                 BufferedReader reader = new BufferedReader(
                         new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty() && !line.startsWith("#")) {
                        rows.add(line.trim().split("\\s*,\\s*"));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("city table unreadable", e);
            }
            cities = rows;
        }
        return cities;
    }
}
