package cc.qx.melretor.parking;

import android.content.Context;

import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;

/**
 * Keeps the parking search history as one preference string.
 */
public final class SearchHistory
{
  // Records are stored as comma-separated "title|snippet|lat|lon" entries; the new entry goes first and an older equal entry is dropped.
  // A comma or bar in the title or snippet is stored as its full-width form, so it cannot split the record.
  public static void saveRecord(Context context, PoiInfo record)
  {
    // "0" is the default for no stored value, and an empty string is treated the same way.
    String stored = PrefsUtils.getString(context, "ParkSearchHisRecords", "0");
    ArrayList<PoiInfo> list = new ArrayList<PoiInfo>();
    if ((!stored.equals("0")) && (!stored.equals("")))
    {
      String[] entries = stored.split(",");
      if (entries.length > 0) {
        for (int i = 0; i < entries.length; i++)
        {
          PoiInfo saved = new PoiInfo();
          String[] fields = entries[i].split("\\|");
          // Entries with fewer than four fields are dropped when the string is rewritten.
          if (fields.length >= 4)
          {
            saved.setTitle(fields[0]);
            saved.setSnippet(fields[1]);
            saved.setLat(Double.valueOf(fields[2]));
            saved.setLon(Double.valueOf(fields[3]));
            boolean sameTitle = saved.getTitle().equals(AppUtil.historyField(record.getTitle()));
            // Double.compareTo compares values rather than boxed references. A match needs the
            // same title, latitude and longitude.
            boolean sameLat = saved.getLat().compareTo(record.getLat()) == 0;
            boolean sameLon = saved.getLon().compareTo(record.getLon()) == 0;
            if ((!sameTitle) || (!sameLat) || (!sameLon)) {
              list.add(saved);
            }
          }
        }
      }
    }
    // The new record goes first, so the list reads newest to oldest. No size limit is applied.
    list.add(0, record);
    String records = "";
    for (int j = 0; j < list.size(); j++)
    {
      String entry = AppUtil.historyField(list.get(j).getTitle()) + "|" + AppUtil.historyField(list.get(j).getSnippet()) + "|" + list.get(j).getLat() + "|" + list.get(j).getLon();
      records = records + entry;
      // The separator goes only between entries, so there is no trailing comma.
      if (j < list.size() - 1) {
        records = records + ",";
      }
    }
    PrefsUtils.putString(context, "ParkSearchHisRecords", records);
  }
}
