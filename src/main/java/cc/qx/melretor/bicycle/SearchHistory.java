/*
 * Keeps a most-recent-first list of chosen places as one preference string under
 * ParkSearchHisRecords, with records separated by commas and fields as title|snippet|lat|lon.
 */
package cc.qx.melretor.bicycle;

import android.content.Context;

import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史记录
 */
public final class SearchHistory {
	
	/**
	 * 保存历史查看结果
	 */
	public static void saveSearchHistory(Context context, PoiInfo poiInfo){
		
		// 读取记录
		String stringHisRecords = PrefsUtils.getString(context, "ParkSearchHisRecords", "0");
		List<PoiInfo> histories = new ArrayList<PoiInfo>();
		// The default "0" and an empty string both mean there is no history yet.
		if(!stringHisRecords.equals("0") && !stringHisRecords.equals("")){
			String[] rawHisRecords = stringHisRecords.split(",");
			if(rawHisRecords.length > 0){
				for(int i=0; i<rawHisRecords.length; i++) {
					PoiInfo history = new PoiInfo();
					String[] parts = rawHisRecords[i].split("\\|");
					// Records with fewer than four fields are dropped when the string is
					// rewritten.
					if(parts.length >= 4) {
						history.setTitle(parts[0]);
						history.setSnippet(parts[1]);
						history.setLat(Double.valueOf(parts[2]));
						history.setLon(Double.valueOf(parts[3]));
						// Stored titles are in escaped form, so the new title is escaped the same
						// way before comparing; a record equal in title, lat and lon is left out
						// so the place is not kept twice.
						boolean existsTitle = (history.getTitle().equals(AppUtil.historyField(poiInfo.getTitle())));
						boolean existsLat = (history.getLat().compareTo(poiInfo.getLat()) == 0);
						boolean existsLon = (history.getLon().compareTo(poiInfo.getLon()) == 0);
						if(!existsTitle || !existsLat || !existsLon){
							histories.add(history);
						}
					}
				}
			}
		}
		
		// 插入最新的
		histories.add(0, poiInfo);
		
		// 组合新的记录串. A comma or bar in the title or snippet is stored as its full-width form, so
		// it cannot split the record.
		String concatRawHisRecords = "";
		for(int i=0; i<histories.size(); i++) {
			concatRawHisRecords += AppUtil.historyField(histories.get(i).getTitle())+"|"+AppUtil.historyField(histories.get(i).getSnippet())+"|"+histories.get(i).getLat()+"|"+histories.get(i).getLon();
			if(i < histories.size() - 1) {
				concatRawHisRecords += ",";
			}
		}
		PrefsUtils.putString(context, "ParkSearchHisRecords", concatRawHisRecords);
	}
	
}
