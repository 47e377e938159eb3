/*
 * Runs one signed server request, chosen by the what code, on an AsyncTask background thread and
 * hands the result to the handler on the main thread. Every request sends the username from
 * params[0], utype "3", randomstring set to the current time and a verifystring that Source
 * derives from those two; the remaining params depend on the code. A response counts as success
 * only with result code "000000". On success, codes 1200001, 1200002, 1200006 and 1200009 also
 * write the response as JSON into the roadstatus, alias or noticeroad table, which
 * NoticeRoadRepository's load methods read back.
 */
package cc.qx.melretor.noticeroad;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import cc.qx.melretor.http.HttpRequests;
import cc.qx.melretor.http.bean.Req;
import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.jni.Source;
import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.RoadDto;
import cc.qx.melretor.qginf.road.RoadStatus;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;
import cc.qx.melretor.qginf.user.favroad.FavRoadItem;
import cc.qx.melretor.sqlitedb.AliasDao;
import cc.qx.melretor.sqlitedb.NoticeRoadDao;
import cc.qx.melretor.sqlitedb.RoadStatusDao;
import cc.qx.melretor.sqlitedb.SqliteManager;
import cc.qx.melretor.sqlitedb.bean.LAlias;
import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.sqlitedb.bean.LRoadStatus;
import cc.qx.melretor.util.AppUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RoadRequestTask extends
		AsyncTask<Object, Void, Object> {
	/**
	 * When this is null the result is computed but no message is sent.
	 */
	private Handler handler;
	private Context context;
	/**
	 * Selects the switch case in doInBackground and becomes the Message.what posted afterwards.
	 */
	private int what;

	public RoadRequestTask(int what, Handler handler, Context context) {
		this.what = what;
		this.handler = handler;
		this.context = context;
	}

	@Override
	protected final void onPreExecute() {
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String username = (String) params[0];
		String randomstring = AppUtil.getCurrentTime();
		// Built from the same time string sent as randomstring, so the two values go to the server
		// as a matching pair.
		String verifystring = Source
				.getVerifystring(username, randomstring);
		// 获取数据
		String urlpath = null;
		// LinkedHashMap iterates in insertion order, so HttpRequests sees the parameters in the
		// order they are put.
		Map<String, String> args = null;
		TRes<?> tres;
		Object result = null;
		switch (what) {
			// 道路编码
			case 1200000: {
				// Params for this code: citycode, roadcode, roadname; all three go to the server
				// here.
				String citycode = (String) params[1];
				String recRoadCode = (String) params[2];
				String recRoadName = (String) params[3];
				// 请求参数
				args = new LinkedHashMap<String, String>();
				args.put("username", username);
				args.put("utype", "3");
				args.put("randomstring", randomstring);
				args.put("verifystring", verifystring);
				args.put("citycode", citycode);
				args.put("roadname", recRoadName);
				args.put("roadcode", recRoadCode);
				urlpath = Source.roadRoadinter();
				tres = HttpRequests.getForObject(urlpath + "?", args,
						new RoadDtoResponseType(this).getType());
				// A null response or any other result code leaves result null.
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 请求成功
						result = tres.getData();
					}
				}
				break;
			}
			// 道路拥堵状态
			case 1200001: {
				// citycode is not sent to the server for this code; it is only stored with the
				// cached row so loadRoadStatus can find it by city.
				String citycode = (String) params[1];
				String recRoadCode = (String) params[2];
				String recRoadName = (String) params[3];
				// 请求参数
				args = new LinkedHashMap<String, String>();
				args.put("username", username);
				args.put("utype", "3");
				args.put("randomstring", randomstring);
				args.put("verifystring", verifystring);
				args.put("roadcode", recRoadCode);
				args.put("lnglattype", "0");
				// Built before the request so the handler gets an object naming the road even when
				// the request fails; only its road status stays null then.
				AtRoadStatus atroadstatus = new AtRoadStatus();
				atroadstatus.setRecRoadCode(recRoadCode);
				atroadstatus.setRecRoadName(recRoadName);
				urlpath = Source.roadRoadstatus();
				tres = HttpRequests.getForObject(urlpath + "?", args,
						new RoadStatusResponseType(this).getType());
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 请求成功
						// 本地保存
						RoadStatusDao roadStatusDao = new RoadStatusDao(context);
						LRoadStatus lroadstatus = new LRoadStatus();
						// The response data is serialised back to JSON for storage; loadRoadStatus
						// parses it again as RoadStatus.
						lroadstatus.setRoadstatusinfo(AppUtil.toJson(tres.getData()));
						lroadstatus.setCitycode(citycode);
						lroadstatus.setDatetime(AppUtil.getCurrentTime());
						lroadstatus.setRoadcode(recRoadCode);
						lroadstatus.setRoadname(recRoadName);
						// Old rows are removed by road code and username, not by city code.
						roadStatusDao.dbManager.deleteRoadStatus(
								lroadstatus.getRoadcode(), username);
						SqliteManager sqliteManager = roadStatusDao.dbManager;
						ContentValues values = new ContentValues();
						// The id is another current time string, taken separately from
						// randomstring and datetime.
						values.put("id", AppUtil.getCurrentTime());
						values.put("roadcode", lroadstatus.getRoadcode());
						values.put("roadname", lroadstatus.getRoadname());
						values.put("citycode", lroadstatus.getCitycode());
						values.put("roadstatusinfo",
								lroadstatus.getRoadstatusinfo());
						values.put("datetime", lroadstatus.getDatetime());
						values.put("username", username);
						// If no writable database is returned the row is not saved, but the result
						// below still carries the fetched status.
						if (sqliteManager.getWritableDb() != null) {
							sqliteManager.getWritableDb().insert("roadstatus",
									"id", values);
							sqliteManager.close();
						}
						// The data is a RoadStatus because the response was parsed with
						// RoadStatusResponseType.
						atroadstatus
								.setRoadStatus((RoadStatus) tres.getData());
					}
				}
				// Set outside the success check, which is why this code never posts null.
				result = atroadstatus;
				break;
			}
			// 道路别名列表
			case 1200002: {
				// 获取数据
				String citycode = (String) params[1];
				args = new LinkedHashMap<String, String>();
				args.put("username", username);
				args.put("utype", "3");
				args.put("randomstring", randomstring);
				args.put("verifystring", verifystring);
				urlpath = Source.roadAlias();
				// The city code is a path segment here, not a query parameter.
				tres = HttpRequests.getForObject(urlpath + "/" + citycode
						+ "?", args,
						new AliasRoadListResponseType(this).getType());
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 本地保存
						AliasDao aliasDao = new AliasDao(context);
						LAlias lalias = new LAlias();
						lalias.setAliasinfo(AppUtil.toJson(tres.getData()));
						lalias.setCitycode(citycode);
						lalias.setDatetime(AppUtil.getCurrentDate());
						SqliteManager sqliteManager = aliasDao.dbManager;
						// 删除过期的别名数据
						String expiry = AppUtil.getCutoffDate(AppUtil
								.getCurrentDate());
						if (sqliteManager.getWritableDb() != null) {
							sqliteManager.getWritableDb().delete("alias",
									"datetime<? and username=?",
									new String[] { expiry, username });
							sqliteManager.close();
						}
						ContentValues values = new ContentValues();
						values.put("id", AppUtil.getCurrentTime());
						values.put("citycode", lalias.getCitycode());
						values.put("aliasinfo", lalias.getAliasinfo());
						values.put("datetime", lalias.getDatetime());
						values.put("username", username);
						// getWritableDb is asked for again because the manager was closed after
						// the delete.
						if (sqliteManager.getWritableDb() != null) {
							sqliteManager.getWritableDb().insert("alias",
									"id", values);
							sqliteManager.close();
						}
						// Posted as List<RoadDto>.
						result = tres.getData();
					}
				}
				break;
			}
			// 城市内地广
			case 1200003: {
				// 请求参数
				String citycode = (String) params[1];
				// The alias is sent as the keywords parameter; the result posted on success is
				// List<GdRoad>.
				String alias = (String) params[2];
				args = new LinkedHashMap<String, String>();
				args.put("username", username);
				args.put("utype", "3");
				args.put("randomstring", randomstring);
				args.put("verifystring", verifystring);
				args.put("citycode", citycode);
				args.put("keywords", alias);
				urlpath = Source.roadGdroads();
				tres = HttpRequests.getForObject(urlpath + "?", args,
						new GdRoadListResponseType(this).getType());
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 请求成功
						result = tres.getData();
					}
				}
				break;
			}
			// 保存关注道路
			case 1200007: {
				// 获取数据
				FavRoadDto favRoadDto = (FavRoadDto) params[1];
				// The FavRoadDto is sent as the POST body inside a Req, while the signing fields
				// are joined into the query string by hand.
				Req<FavRoadDto> req = new Req<FavRoadDto>();
				req.setData(favRoadDto);
				urlpath = Source.userFavroad();
				String query = "username=" + username + "&utype="
						+ "3" + "&randomstring=" + randomstring
						+ "&verifystring=" + verifystring;
				tres = HttpRequests.postForObject(urlpath + "?" + query,
						req, new StringResponseType(this).getType());
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 请求成功
						result = 1;
					}
				}
				break;
			}
			// 获取关注道路
			case 1200006: {
				String citycode = (String) params[1];
				args = new LinkedHashMap<String, String>();
				args.put("username", username);
				args.put("utype", "3");
				args.put("randomstring", randomstring);
				args.put("verifystring", verifystring);
				// City code as a path segment; on success the FavRoadDto is cached through
				// saveNoticeRoad and also posted.
				urlpath = Source.userFavroad() + "/" + citycode;
				tres = HttpRequests.getForObject(urlpath + "?", args,
						new FavRoadResponseType(this).getType());
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 请求成功
						NoticeRoadDao noticeRoadDao = new NoticeRoadDao(
								context);
						LNoticeRoad lNoticeRoad = new LNoticeRoad();
						lNoticeRoad.setNoticeRoadinfo(AppUtil.toJson(tres
								.getData()));
						lNoticeRoad.setCitycode(citycode);
						lNoticeRoad.setDatetime(AppUtil.getCurrentDate());
						noticeRoadDao.saveNoticeRoad(lNoticeRoad, username);
						result = tres.getData();
					}
				}
				break;
			}
			// 取得alias数据
			case 1200009: {
				String citycode = (String) params[1];
				// 获取数据
				args = new LinkedHashMap<String, String>();
				args.put("username", username);
				args.put("utype", "3");
				args.put("randomstring", randomstring);
				args.put("verifystring", verifystring);
				urlpath = Source.roadAlias() + "/" + citycode;
				tres = HttpRequests.getForObject(urlpath + "?", args,
						new FavRoadListResponseType(this).getType());
				if (tres != null) {
					if ("000000".equals(tres
							.getResultCode())) {
						// 请求成功
						List<RoadDto> roaddtolst = (List<RoadDto>) tres
								.getData();
						// A null or empty list posts null and caches nothing.
						if (roaddtolst != null && roaddtolst.size() > 0) {
							FavRoadDto favRoadDto = new FavRoadDto();
							favRoadDto.setCityCode(citycode);
							favRoadDto.setUserName(username);
							favRoadDto.setUtype("3");
							List<FavRoadItem> favroaditemlst = new ArrayList<FavRoadItem>();
							// Non-null entries are converted, but the loop stops after index 1, so
							// at most two items are kept. Example: with five roads and index 0
							// null, only index 1 becomes an item.
							for (int i = 0; i < roaddtolst.size(); i++) {
								RoadDto roaddto = roaddtolst.get(i);
								if (roaddto != null) {
									FavRoadItem favRoadItem = new FavRoadItem();
									favRoadItem.setCityCode(roaddto
											.getCityCode());
									favRoadItem.setCode(roaddto.getCode());
									favRoadItem.setFavRoad(roaddto
											.getFavRoad());
									favRoadItem.setLstRoadDir(roaddto
											.getLstRoadDir());
									favRoadItem.setName(roaddto.getName());
									favRoadItem.setOtherName(roaddto
											.getOtherName());
									// Road length is set to 0 for every item built here.
									favRoadItem.setRoadLen(0);
									favroaditemlst.add(favRoadItem);
								}
								if (i > 0)
									break;
							}
							favRoadDto.setRoadFav(favroaditemlst);
							// 本地保存
							NoticeRoadDao noticeRoadDao = new NoticeRoadDao(
									context);
							LNoticeRoad lNoticeRoad = new LNoticeRoad();
							// The built FavRoadDto, not the raw list, is cached, so loadNoticeRoad
							// can parse it as FavRoadDto.
							lNoticeRoad.setNoticeRoadinfo(AppUtil
									.toJson(favRoadDto));
							lNoticeRoad.setCitycode(citycode);
							lNoticeRoad.setDatetime(AppUtil.getCurrentDate());
							noticeRoadDao
									.saveNoticeRoad(lNoticeRoad, username);
							result = favRoadDto;
						}
					}
				}
				break;
			}
		}
		// A code with no case leaves result null, and a message with a null obj is still posted.
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		int currentcode = this.what;
		if (this.handler != null) {
			// onPostExecute runs on the main thread; the message goes to the handler's thread with
			// what set to the request code and obj set to the result.
			this.handler.obtainMessage(currentcode, result).sendToTarget();
		}
	}

}
