/*
 * Turns PoiInfo messages posted to this handler into a stored favourite point, then opens the
 * activity's launch target. handleMessage reads the mode from the "HCtag" preference: mode 1
 * stores the point as the city's type 1 favourite, mode 2 as its type 2 favourite, and mode 0
 * stores nothing. Both save paths load the FavPointDto for the city chosen in UserPrefs, edit its
 * item list and write it back through FavPointManager, so that per-city record is the state they
 * share.
 */
package cc.qx.melretor.navi;

import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;
import cc.qx.melretor.qginf.user.favpoint.FavPointItem;
import cc.qx.melretor.roadline.FavPointManager;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

final class NaviMessageHandler extends Handler {
	/**
	 * Activity whose preferences, search input and static launch target the handler uses; it also
	 * serves as the Context for FavPointManager.
	 */
	final NaviSearchActivity activity;

	NaviMessageHandler(NaviSearchActivity activity) {
		super();
		this.activity = activity;
	}

	// Reads the stored "HCtag" preference; anything other than "1" or "2" counts as 0
	private static int getHcTagMode(NaviSearchActivity activity) {
		int hctag = 0;
		String tag = PrefsUtils.getString(activity, "HCtag", "0");
		if ("0".equals(tag)) {
			hctag = 0;
		} else if ("1".equals(tag)) {
			hctag = 1;
		} else if ("2".equals(tag)) {
			hctag = 2;
		}
		return hctag;
	}

	/**
	 * Replaces only the first stored favourite of type 1 (home) and appends the new one. If the city
	 * has no stored record yet, a new one is created holding just this item.
	 */
	private static void saveHomeFavorite(NaviSearchActivity activity, PoiInfo info) {
		FavPointManager manager = new FavPointManager(activity, null);
		String cityCode = UserPrefs.getSelectedCityCode(activity);
		// Null means the city has no stored record yet, which leads to the else branch that builds
		// one.
		FavPointDto dto = manager.loadFavPoint(cityCode);
		if (dto != null) {
			List<FavPointItem> favs = dto.getFav();
			if (favs != null) {
				// Example: [type 2 A, type 1 B, type 1 C] becomes [A, C] here and [A, C, new]
				// after the add below; the break stops at the first match, so removing at index i
				// never shifts an element the loop still has to visit.
				for (int i = 0; i < favs.size(); i++) {
					FavPointItem item = favs.get(i);
					if (item != null) {
						if (item.getType() == 1) {
							favs.remove(i);
							break;
						}
					}
				}
			}

			FavPointItem newItem = new FavPointItem();
			newItem.setLat(info.getLat());
			newItem.setLon(info.getLon());

			newItem.setSnippet(info.getSnippet());
			newItem.setTitle(info.getTitle());
			newItem.setType(1);

			// The new item goes at the end of the list, whatever position the removed one had.
			favs.add(newItem);
			manager.saveFavPoint(dto, cityCode);
		} else {
			FavPointDto favDto = new FavPointDto();
			favDto.setCityCode(cityCode);
			favDto.setUserName(UserPrefs.getUsername(manager.context));
			favDto.setUtype("3");
			List<FavPointItem> newFavs = new ArrayList<FavPointItem>();

			FavPointItem newItem = new FavPointItem();
			newItem.setLat(info.getLat());
			newItem.setLon(info.getLon());

			newItem.setSnippet(info.getSnippet());
			newItem.setTitle(info.getTitle());
			newItem.setType(1);

			newFavs.add(newItem);
			favDto.setFav(newFavs);
			manager.saveFavPoint(favDto, cityCode);
		}
	}

	/**
	 * Same as saveHomeFavorite, but for the company, type 2.
	 */
	private static void saveCompanyFavorite(NaviSearchActivity activity, PoiInfo info) {
		FavPointManager manager = new FavPointManager(activity, null);
		String cityCode = UserPrefs.getSelectedCityCode(activity);
		FavPointDto dto = manager.loadFavPoint(cityCode);
		if (dto != null) {
			List<FavPointItem> favs = dto.getFav();
			if (favs != null) {
				for (int i = 0; i < favs.size(); i++) {
					FavPointItem item = favs.get(i);
					if (item != null) {
						if (item.getType() == 2) {
							favs.remove(i);
							break;
						}
					}
				}
			}

			FavPointItem newItem = new FavPointItem();
			newItem.setLat(info.getLat());
			newItem.setLon(info.getLon());

			newItem.setSnippet(info.getSnippet());
			newItem.setTitle(info.getTitle());
			newItem.setType(2);

			favs.add(newItem);
			manager.saveFavPoint(dto, cityCode);
		} else {
			FavPointDto favDto = new FavPointDto();
			favDto.setCityCode(cityCode);
			favDto.setUserName(UserPrefs.getUsername(manager.context));
			favDto.setUtype("3");
			List<FavPointItem> newFavs = new ArrayList<FavPointItem>();

			FavPointItem newItem = new FavPointItem();
			newItem.setLat(info.getLat());
			newItem.setLon(info.getLon());

			newItem.setSnippet(info.getSnippet());
			newItem.setTitle(info.getTitle());
			newItem.setType(2);

			newFavs.add(newItem);
			favDto.setFav(newFavs);
			manager.saveFavPoint(favDto, cityCode);
		}
	}

	@Override
	public final void handleMessage(Message message) {
		// Codes 140003 and 140004 get identical handling.
		if (message.what == 140003) {
			if (message.obj != null) {
				PoiInfo info = (PoiInfo) message.obj;

				// Mode 0 or any unrecognised tag falls through both branches, so nothing is saved
				// and no activity is started.
				if (getHcTagMode(activity) == 1) {
					saveHomeFavorite(activity, info);
					// Navigation happens only after a mode matched and the save call returned.
					NaviSearchActivity.launch(activity,NaviSearchActivity.launchTarget);
				} else if (getHcTagMode(activity) == 2) {
					saveCompanyFavorite(activity, info);
					NaviSearchActivity.launch(activity,NaviSearchActivity.launchTarget);
				}
			}
			// The keyboard is hidden even when the message carried no PoiInfo.
			activity.hideInput(activity.searchInput);
		} else if (message.what == 140004) {
			if (message.obj != null) {
				PoiInfo info = (PoiInfo) message.obj;

				if (getHcTagMode(activity) == 1) {
					saveHomeFavorite(activity, info);
					NaviSearchActivity.launch(activity,NaviSearchActivity.launchTarget);
				} else if (getHcTagMode(activity) == 2) {
					saveCompanyFavorite(activity, info);
					NaviSearchActivity.launch(activity,NaviSearchActivity.launchTarget);
				}
			}
			activity.hideInput(activity.searchInput);
		}
	}
}
