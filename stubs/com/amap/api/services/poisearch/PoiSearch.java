/*
 * Stand-in for AMap's place search (com.amap.api.services.poisearch.PoiSearch), which asks
 * Gaode's servers. This one searches the places of pois.csv beside this class (or of the file
 * that the system property amap.pois names) by keyword, category, city, bound and page, and
 * answers on the main looper with rCode 0; finding nothing is a result too.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Searches in memory instead of asking a server: every instance shares one place list, read from
 * the CSV on first use. Each call to searchPOIAsyn posts one task to the main looper, which
 * filters, sorts by distance when a bound is set, cuts the page and calls the listener.
 */
public class PoiSearch {

    public interface OnPoiSearchListener {

        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {

        private final String keyword;

        private final String category;

        private final String city;

        private int pageSize = 20;

        private int pageNum = 0;

        /**
         * @param keyword words the place's name, address or kind contains; empty for any
         * @param category kind of place; empty for any
         * @param city city code or name; empty for any
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword.trim();
            this.category = category == null ? "" : category.trim();
            this.city = city == null ? "" : city.trim();
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * @param pageNum page to answer, counted from 0
         */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {

        private final LatLonPoint centre;

        private final int radius;

        /**
         * @param centre centre of the circle searched
         * @param radius its radius in metres
         */
        public SearchBound(LatLonPoint centre, int radius) {
            this.centre = centre;
            this.radius = radius;
        }
    }

    /** One line of the data file. */
    private static final class Place {
        String cityCode;
        String cityName;
        String kind;
        PoiItem item;
    }

    private static List<Place> places;

    private final Query query;

    private SearchBound bound;

    private OnPoiSearchListener listener;

    /**
     * The context is ignored here, unlike AMap's PoiSearch, which needs it to reach the service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PoiResult result = new PoiResult(query, search());
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    private ArrayList<PoiItem> search() {
        List<Place> found = new ArrayList<Place>();
        for (Place place : places()) {
            if (matches(place)) {
                found.add(place);
            }
        }
        if (this.bound != null) {
            // Nearest first, as a search around a point answers.
            found.sort(Comparator.comparingDouble(this::distanceToCentre));
        }
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int first = Math.max(0, this.query.pageNum) * this.query.pageSize;
        for (int i = first; i < found.size() && page.size() < this.query.pageSize; i++) {
            page.add(found.get(i).item);
        }
        return page;
    }

    private boolean matches(Place place) {
        String keyword = this.query.keyword;
        // Matching here is plain substring containment with no relevance ranking, unlike AMap's
        // server search.
        if (!keyword.isEmpty() && !place.item.getTitle().contains(keyword)
                && !place.item.getSnippet().contains(keyword) && !place.kind.contains(keyword)) {
            return false;
        }
        if (!this.query.category.isEmpty() && !place.kind.contains(this.query.category)) {
            return false;
        }
        String city = this.query.city;
        if (!city.isEmpty() && !city.equals(place.cityCode) && !city.startsWith(place.cityName)) {
            return false;
        }
        return this.bound == null || distanceToCentre(place) <= this.bound.radius;
    }

    private double distanceToCentre(Place place) {
        LatLonPoint a = this.bound.centre;
        LatLonPoint b = place.item.getLatLonPoint();
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static synchronized List<Place> places() {
        if (places == null) {
            List<Place> read = new ArrayList<Place>();
            String file = System.getProperty("amap.pois");
            try (InputStream in = file != null ? new FileInputStream(file)
                    : PoiSearch.class.getResourceAsStream("pois.csv");
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split(",");
                    Place place = new Place();
                    place.cityCode = f[0];
                    place.cityName = f[1];
                    place.kind = f[2];
                    place.item = new PoiItem(new LatLonPoint(Double.parseDouble(f[5]),
                            Double.parseDouble(f[6])), f[3], f[4]);
                    read.add(place);
                }
            } catch (IOException e) {
                throw new UncheckedIOException("POI data " + (file != null ? file : "pois.csv"), e);
            }
            places = read;
        }
        return places;
    }
}
