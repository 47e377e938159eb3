/*
 * Reacts to messages from the road search screen. Two kinds of search results replace the
 * activity's lists and choose which view to show. Row taps posted by RoadClickListener and
 * GdNoticeRoadClickListener are turned back into a road and passed to the repository's
 * requestRoadInter. A road to follow is merged into the stored favourite list: loadNoticeRoad
 * reads the current list, the road is refused when its code is already there or the list holds ten
 * roads, the list is written as JSON through NoticeRoadDao, and the same object then goes to
 * saveFavRoad. The outcome is shown by a toast or by opening the target screen.
 */
package cc.qx.melretor.noticeroad;

import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.qginf.road.GdNoticeRoad;
import cc.qx.melretor.qginf.road.GdRoad;
import cc.qx.melretor.qginf.road.RoadDto;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;
import cc.qx.melretor.qginf.user.favroad.FavRoadItem;
import cc.qx.melretor.sqlitedb.NoticeRoadDao;
import cc.qx.melretor.sqlitedb.bean.LNoticeRoad;
import cc.qx.melretor.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message codes:<br>
 * 1200000: add road to favorites;<br>
 * 1200002: road search result;<br>
 * 1200003: gaode road search result;<br>
 * 1200004: gaode road item click;<br>
 * 1200005: road item click;<br>
 */
final class RoadMessageHandler extends Handler
{
	/**
	 * binding activity
	 */
	final SearchNoticeRoadActivity activity;
	
	RoadMessageHandler(SearchNoticeRoadActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		// Message 1200000 carries the RoadDto to follow. A null obj means there is no condition
		// data for the chosen road, and only a toast is shown.
		if (msg.what == 1200000)
		{
			if (msg.obj != null)
			{
				// save notice road
				RoadDto _notice = (RoadDto) msg.obj;
				
				// Without a repository nothing is saved and no feedback appears.
				if (activity.roadRepository != null)
				{
					NoticeRoadRepository _repository = activity.roadRepository;
					// The timestamp is taken once and used by whichever of the three save paths
					// runs.
					String _dateTime = AppUtil.getCurrentDate();
					// 0: added, 1: duplicate, 2: limit reached, 3: invalid road
					int _result = 0;
					
					if (_notice != null)
					{
						String _userName = UserPrefs.getUsername(_repository.context);
						// Stored favourites are looked up by the fixed city code "0536", the same
						// code written into every new item, DTO and record below.
						FavRoadDto _favRoads = _repository.loadNoticeRoad("0536");
						
						if (_favRoads != null)
						{
							NoticeRoadDao _dao = new NoticeRoadDao(_repository.context);
							List<FavRoadItem> _favItems = _favRoads.getRoadFav();
							
							if (_favItems != null)
							{
								// at most 10 favorite roads
								if (_favItems.size() < 10)
								{
									// With nine stored roads the size check passes and the list
									// grows to ten. With ten it falls to result 2, so this path
									// never grows the list past ten.
									boolean _isNew = true;
									// A road counts as a duplicate when any non-null stored item
									// has the same code. Names are not compared.
									for (int j = 0; j < _favItems.size(); j++)
									{
										FavRoadItem _item = _favItems.get(j);
										if (_item != null && _item.getCode().equals(_notice.getCode()))
										{
											_isNew = false;
											break;
										}
									}
									
									if (_isNew)
									{
										FavRoadItem _newItem = new FavRoadItem();
										_newItem.setCityCode("0536");
										_newItem.setCode(_notice.getCode());
										_newItem.setFavRoad(_notice.getFavRoad());
										_newItem.setLstRoadDir(_notice.getLstRoadDir());
										_newItem.setName(_notice.getName());
										_newItem.setOtherName(_notice.getOtherName());
										_newItem.setRoadLen(_notice.getRoadLen());
										// The item goes into the list owned by _favRoads before
										// serialising, so both the saved JSON and saveFavRoad
										// include it.
										_favItems.add(_newItem);
										// The record stores the whole list as JSON, not just the
										// new item.
										LNoticeRoad _road = new LNoticeRoad();
										_road.setCitycode("0536");
										_road.setDatetime(_dateTime);
										_road.setNoticeRoadinfo(AppUtil.toJson(_favRoads));
										_dao.saveNoticeRoad(_road, _userName);
										_repository.saveFavRoad(_favRoads);
									}
									else
									{
										_result = 1;
									}
								}
								else
								{
									_result = 2;
								}
							}
							else
							{
								// The DTO exists but has no list, so a one-item list is attached
								// to it and saved the same way, without the size or duplicate
								// checks.
								List<FavRoadItem> _list = new ArrayList<FavRoadItem>();
								FavRoadItem _newItem = new FavRoadItem();
								_newItem.setCityCode("0536");
								_newItem.setCode(_notice.getCode());
								_newItem.setFavRoad(_notice.getFavRoad());
								_newItem.setLstRoadDir(_notice.getLstRoadDir());
								_newItem.setName(_notice.getName());
								_newItem.setOtherName(_notice.getOtherName());
								_newItem.setRoadLen(_notice.getRoadLen());
								_list.add(_newItem);
								_favRoads.setRoadFav(_list);
								LNoticeRoad _road = new LNoticeRoad();
								_road.setCitycode("0536");
								_road.setDatetime(_dateTime);
								_road.setNoticeRoadinfo(AppUtil.toJson(_favRoads));
								_dao.saveNoticeRoad(_road, _userName);
								_repository.saveFavRoad(_favRoads);
							}
						}
						else
						{
							// Nothing is stored yet, so a new DTO for the current user is built
							// with utype "3" and a one-item list, then saved through the DAO and
							// the repository like the other paths.
							NoticeRoadDao _dao = new NoticeRoadDao(_repository.context);
							List<FavRoadItem> _list = new ArrayList<FavRoadItem>();
							FavRoadItem _newItem = new FavRoadItem();
							_newItem.setCityCode("0536");
							_newItem.setCode(_notice.getCode());
							_newItem.setFavRoad(_notice.getFavRoad());
							_newItem.setLstRoadDir(_notice.getLstRoadDir());
							_newItem.setName(_notice.getName());
							_newItem.setOtherName(_notice.getOtherName());
							_newItem.setRoadLen(_notice.getRoadLen());
							_list.add(_newItem);
							FavRoadDto _newFavRoads = new FavRoadDto();
							_newFavRoads.setCityCode("0536");
							_newFavRoads.setUserName(_userName);
							_newFavRoads.setUtype("3");
							_newFavRoads.setRoadFav(_list);
							LNoticeRoad _road = new LNoticeRoad();
							_road.setCitycode("0536");
							_road.setDatetime(_dateTime);
							_road.setNoticeRoadinfo(AppUtil.toJson(_newFavRoads));
							_dao.saveNoticeRoad(_road, _userName);
							_repository.saveFavRoad(_newFavRoads);
						}
					}
					else
					{
						_result = 3;
					}
					
					// Only a successful add leaves this screen. Every refusal keeps it open and
					// explains itself in a toast.
					if (_result == 0)
					{
						// If no target activity is set, a successful add shows nothing.
						if (SearchNoticeRoadActivity.targetActivity != null)
						{
							AppUtil.startActivity(activity, SearchNoticeRoadActivity.targetActivity);
							//返回时将输入栏关了
							activity.hideInput(activity.searchInput);
						}
					}
					else if (_result == 1)
					{
						AppUtil.showToast(activity, "请不要重复添加关注道路");
					}
					else if (_result == 2)
					{
						AppUtil.showToast(activity, "您添加的关注道路已到达上限");
					}
					else
					{
						AppUtil.showToast(activity, "请不要添加非法道路");
					}
				}
			}
			else
			{
				AppUtil.showToast(activity, "没有该道路路况信息，请选择其他道路");
			}
		}else if(msg.what == 1200005){
			if(msg.obj != null){
				// Message 1200005 comes from RoadClickListener with the row position as an
				// Integer. The position is range-checked against the current roadDtos, which
				// message 1200002 can replace at any time. The road's code and name then start the
				// request.
				int _position = (Integer) msg.obj;
				
				if (_position >= 0 && _position < activity.roadDtos.size())
				{
					RoadDto _notice = activity.roadDtos.get(_position);
					
					if (_notice != null)
					{
						activity.roadRepository.requestRoadInter("0536", _notice.getCode(),_notice.getName());
					}
				}
				
			}
			
		}else if (msg.what == 1200004){
			if(msg.obj != null){
				// Same flow for the other search list, using noticeRoads and the road id and name.
				int _position = (Integer) msg.obj;
				
				if (_position >= 0 && _position < activity.noticeRoads.size())
				{
					GdNoticeRoad _notice = activity.noticeRoads.get(_position);
					
					if (_notice != null)
					{
						activity.roadRepository.requestRoadInter("0536", _notice.getRoadid(),_notice.getRoadname());
					}
				}
			}
		
		}else if(msg.what == 1200002){
			if (msg.obj != null)
			{
				// update UI
				activity.roadDtos.clear();
				// The field now points at the list from the message, so later row taps index into
				// the new results.
				activity.roadDtos = (List<RoadDto>) msg.obj;
				activity.showGuessResults();
			}
		}else if (msg.what == 1200003 && msg.obj != null){
			// gaode update UI
			activity.noticeRoads.clear();
			// Message 1200003 carries GdRoad results. Each one is copied into a GdNoticeRoad
			// keeping only id, name and center, and the existing list is refilled in place rather
			// than replaced.
			List<GdRoad> _results = (List<GdRoad>) msg.obj;
			
			if (_results != null)
			{
				for (int i = 0; i < _results.size(); i++)
				{
					GdNoticeRoad _road = new GdNoticeRoad();
					_road.setRoadid(_results.get(i).getId());
					_road.setRoadname(_results.get(i).getName());
					_road.setRoadcenter(_results.get(i).getCenter());
					activity.noticeRoads.add(_road);
				}
			}
			
			// An empty result list shows the no-result view instead of the list.
			if (activity.noticeRoads.size() > 0)
			{
				activity.showResults();
			}
			else
			{
				activity.showNoResult();
			}
			
		}
		
		return;
	}
	
}
