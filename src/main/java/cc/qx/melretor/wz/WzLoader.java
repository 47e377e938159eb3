/*
 * Reads and writes the current user's garage and cached violation data, and starts server requests
 * for them. loadCarbarn reads the user's garage row from the carbarn table as a JSON string and
 * parses it into a Carbarn. saveCarbarnItem loads that garage, appends one car unless its plate is
 * already there, and writes the whole garage back. fetchWzParams and fetchWzQuery start a
 * WzQueryTask whose result reaches the handler given here as message 3000002 or 3000000. queryWz
 * rebuilds an AtWzQuery from the WzDao row for a plate and date.
 */
package cc.qx.melretor.wz;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.qginf.user.carbarn.Carbarn;
import cc.qx.melretor.qginf.user.carbarn.CarbarnItem;
import cc.qx.melretor.qginf.wz.AtWzQuery;
import cc.qx.melretor.qginf.wz.WzQuery;
import cc.qx.melretor.sqlitedb.CarBarnDao;
import cc.qx.melretor.sqlitedb.SqliteManager;
import cc.qx.melretor.sqlitedb.WzDao;
import cc.qx.melretor.sqlitedb.bean.LCarBarn;
import cc.qx.melretor.sqlitedb.bean.LWz;
import cc.qx.melretor.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public final class WzLoader {
    /**
     * Package-visible so WzInf can use the same context and handler.
     */
    Context context = null;
    Handler handler = null;

    public WzLoader(final Context ctx, final Handler h) {
        super();
        context = ctx;
        handler = h;
    }

    /**
     * 从本地库中读取用户车库信息
     */
    public Carbarn loadCarbarn() {
        Carbarn carBarn = null;
        if (context != null) {
            CarBarnDao carBarnDao = new CarBarnDao(context);
            String username = UserPrefs.getUsername(context);
            SqliteManager sqliteManager = carBarnDao.dbManager;
            LCarBarn localCarBarn;
            // With no readable database the result stays null.
            if (sqliteManager.getReadableDb() != null) {
                Cursor cursor = sqliteManager.getReadableDb()
                        .query("carbarn", new String[]{"carbarninfo"}, "username=?",
                                new String[]{username}, null, null, null);
                // Only the first matching row is read; an empty or null cursor gives a null
                // garage.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex("carbarninfo");
                    localCarBarn = new LCarBarn();
                    localCarBarn.setCarbarninfo(cursor.getString(columnIndex));
                    cursor.close();
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    localCarBarn = null;
                }
                // The manager is closed only when a readable database was obtained, after the
                // cursor has been closed on both paths.
                sqliteManager.close();
            } else {
                localCarBarn = null;
            }
            if (localCarBarn != null) {
                carBarn = AppUtil.fromJson(
                        localCarBarn.getCarbarninfo(), Carbarn.class);
            }
        }
        return carBarn;
    }

    /**
     * 增加一条车信息到车库
     *
     * @param platePrefix
     * @param carFiveNo
     * @param carPartNo
     * @param carEngineNo
     */
    public int saveCarbarnItem(final String platePrefix, final String carFiveNo,
                               final String carPartNo, final String carEngineNo) {
        // Return codes: 1 saved, 2 plate already in the garage, 3 saveCarBarn returned false, 4
        // username null or "0".
        int ret = 0;
        if (UserPrefs.getUsername(context) != null
                && !"0".equals(UserPrefs.getUsername(context))) {
            Carbarn carbarn = loadCarbarn();
            CarbarnItem carItem = new CarbarnItem();
            carItem.setAddress(platePrefix);
            carItem.setCarfiveno(carFiveNo);
            carItem.setCarpartno(carPartNo);
            carItem.setCarengineno(carEngineNo);
            if (carbarn != null) {
                boolean canAdd = true;
                List<CarbarnItem> list = carbarn.getListCarbarn();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        CarbarnItem itemTemp = list.get(i);
                        // Duplicates are found by comparing the joined strings, platePrefix +
                        // carFiveNo against the stored address + carfiveno; for example, "X" and
                        // "12345" match a stored item with address "X" and carfiveno "12345". Null
                        // stored items are skipped.
                        if (itemTemp != null
                                && (platePrefix + carFiveNo)
                                .equals(itemTemp.getAddress()
                                        + itemTemp.getCarfiveno())) {
                            canAdd = false;
                            break;
                        }
                    }
                    // A duplicate returns 2 before anything is written, so the stored garage is
                    // unchanged.
                    if (!canAdd) {
                        return 2;
                    }
                    list.add(carItem);
                } else {
                    // A stored garage without a car list gets a new list that holds only this car.
                    list = new ArrayList<CarbarnItem>();
                    list.add(carItem);
                    carbarn.setListCarbarn(list);
                }
            } else {
                // With no stored garage, a new one is made for the current user that holds only
                // this car.
                carbarn = new Carbarn();
                carbarn.setUserName(UserPrefs.getUsername(context));
                List<CarbarnItem> list = new ArrayList<CarbarnItem>();
                list.add(carItem);
                carbarn.setListCarbarn(list);
            }
            // The whole garage, the old cars plus the new one, is serialized to JSON and saved as
            // one row for the user.
            CarBarnDao carBarnDao = new CarBarnDao(context);
            LCarBarn localCarBarn = new LCarBarn();
            localCarBarn.setCarbarninfo(AppUtil.toJson(carbarn));
            boolean retResult = carBarnDao.saveCarBarn(localCarBarn,
                    UserPrefs.getUsername(context));
            ret = retResult ? 1 : 3;
        } else {
            ret = 4;
        }
        return ret;
    }

    /**
     * Requests start only for a non-null username other than "0"; otherwise nothing is posted to
     * the handler.
     */
    public void fetchWzParams(String carNo) {
        if (UserPrefs.getUsername(context) != null
                && !"0".equals(UserPrefs.getUsername(context))) {
            WzQueryTask task = new WzQueryTask(
                    3000002, handler, context);
            task.execute(UserPrefs.getUsername(context), carNo);
        }
    }

    /**
     * The five strings passed to execute must keep this order, because WzQueryTask reads them by
     * index 0 to 4.
     */
    public void fetchWzQuery(String carNo, String plateType, String classNo, String engineNo) {
        if (UserPrefs.getUsername(context) != null
                && !"0".equals(UserPrefs.getUsername(context))) {
            WzQueryTask task = new WzQueryTask(
                    3000000, handler, context);
            task.execute(UserPrefs.getUsername(context), carNo, plateType,
                    classNo, engineNo);
        }
    }

    /**
     * Returns null without a context or without a row for this plate, date and user; the stored
     * JSON detail is parsed back into a WzQuery, and the totals are copied as strings.
     */
    public AtWzQuery queryWz(String carNo, String dateTime) {
        AtWzQuery atWzQuery = null;
        if (context != null) {
            WzDao wzDao = new WzDao(context);
            LWz localWz = wzDao.queryWz(carNo, dateTime, UserPrefs.getUsername(context));
            if (localWz != null) {
                atWzQuery = new AtWzQuery();
                atWzQuery.setWzQuery(AppUtil.fromJson(localWz.getWzinfo(),
                        WzQuery.class));
                atWzQuery.setCarno(localWz.getCarno());
                atWzQuery.setWzfk(localWz.getWzfk());
                atWzQuery.setWzkf(localWz.getWzkf());
                atWzQuery.setWznum(localWz.getWznum());
            }
        }
        return atWzQuery;
    }
}
