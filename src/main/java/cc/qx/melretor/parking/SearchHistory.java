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
  public static void saveRecord(Context paramContext, PoiInfo paramPoiInfo)
  {
    // "0" is the default for no stored value, and an empty string is treated the same way.
    String str = PrefsUtils.getString(paramContext, "ParkSearchHisRecords", "0");
    ArrayList localArrayList = new ArrayList();
    if ((!str.equals("0")) && (!str.equals("")))
    {
      String[] arrayOfRecords = str.split(",");
      if (arrayOfRecords.length > 0) {
        for (int i = 0; i < arrayOfRecords.length; i++)
        {
          PoiInfo localPoiInfo = new PoiInfo();
          String[] arrayOfFields = arrayOfRecords[i].split("\\|");
          // Entries with fewer than four fields are dropped when the string is rewritten.
          if (arrayOfFields.length >= 4)
          {
            localPoiInfo.setTitle(arrayOfFields[0]);
            localPoiInfo.setSnippet(arrayOfFields[1]);
            localPoiInfo.setLat(Double.valueOf(arrayOfFields[2]));
            localPoiInfo.setLon(Double.valueOf(arrayOfFields[3]));
            boolean bool1 = localPoiInfo.getTitle().equals(AppUtil.historyField(paramPoiInfo.getTitle()));
            // Double.compareTo compares values rather than boxed references. A match needs the
            // same title, latitude and longitude.
            boolean bool2 = localPoiInfo.getLat().compareTo(paramPoiInfo.getLat()) == 0;
            boolean bool3 = localPoiInfo.getLon().compareTo(paramPoiInfo.getLon()) == 0;
            if ((!bool1) || (!bool2) || (!bool3)) {
              localArrayList.add(localPoiInfo);
            }
          }
        }
      }
    }
    // The new record goes first, so the list reads newest to oldest. No size limit is applied.
    localArrayList.add(0, paramPoiInfo);
    String records = "";
    for (int j = 0; j < localArrayList.size(); j++)
    {
      str = new StringBuilder(AppUtil.historyField(((PoiInfo)localArrayList.get(j)).getTitle())).append("|").append(AppUtil.historyField(((PoiInfo)localArrayList.get(j)).getSnippet())).append("|").append(String.valueOf(((PoiInfo)localArrayList.get(j)).getLat())).append("|").append(String.valueOf(((PoiInfo)localArrayList.get(j)).getLon())).toString();
      records = new StringBuilder(String.valueOf(records)).append(str).toString();
      // The separator goes only between entries, so there is no trailing comma.
      if (j < localArrayList.size() - 1) {
        records = new StringBuilder(String.valueOf(records)).append(",").toString();
      }
    }
    PrefsUtils.putString(paramContext, "ParkSearchHisRecords", records);
  }
}
