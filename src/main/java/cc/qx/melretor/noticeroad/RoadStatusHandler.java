/*
 * Main-thread handler that turns incoming messages into changes to the activity's roadList and
 * pull-down view. A favourites message (1200006 or 1200009) rebuilds roadList from FavRoadItem
 * entries, restoring each road's speed thresholds from preferences and making one NoticeMStatus
 * per direction. A road message (1200000) saves those thresholds as "fast,limit" under "RoadSpeed"
 * plus the code, ready for the next favourites message. A status message (1200001) copies delay,
 * speed and status into the matching directions, and 1200010 only ends the refresh.
 */
package cc.qx.melretor.noticeroad;

import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.qginf.road.AtRoadStatus;
import cc.qx.melretor.qginf.road.MStatus;
import cc.qx.melretor.qginf.road.NoticeMStatus;
import cc.qx.melretor.qginf.road.NoticeRoadStatus;
import cc.qx.melretor.qginf.road.RoadDir;
import cc.qx.melretor.qginf.road.RoadDto;
import cc.qx.melretor.qginf.road.RoadStatus;
import cc.qx.melretor.qginf.user.favroad.FavRoadDto;
import cc.qx.melretor.qginf.user.favroad.FavRoadItem;
import cc.qx.melretor.util.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息推送状态
 */
final class RoadStatusHandler extends Handler {

	/**
	 * 所属Activity对象
	 */
	final NoticeRoadActivity activity;
	
	/**
	 * 信息推送状态构造函数
	 * @param noticeRoadActivity
	 */
	RoadStatusHandler(NoticeRoadActivity noticeRoadActivity) {
		super();
		this.activity = noticeRoadActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(msg.what == 1200010) {
			this.activity.pullDownView.onRefreshComplete("");
		} else if(msg.what == 1200006 || msg.what == 1200009) {
			if(msg.obj != null) {
				FavRoadDto favroad = (FavRoadDto)msg.obj;
				List<FavRoadItem> items = favroad.getRoadFav();
				if(items != null) {
					// The list is cleared only when the item list is non-null; a null list keeps
					// the previous rows.
					this.activity.roadList.clear();
					for(int i=0;i <items.size();i++) {
						FavRoadItem item = items.get(i);
						if(item != null) {
							NoticeRoadStatus roadItem = new NoticeRoadStatus();
							roadItem.setRoadCode(item.getCode());
							roadItem.setRoadName(item.getName());
							roadItem.setRoadOtherName(item.getOtherName());
		
							// Reads what a 1200000 message saved; with no entry the default "0"
							// splits into one part, so both speeds fall back to 50.
							String key = "RoadSpeed" + item.getCode();
							String config = PrefsUtils.getString(this.activity, key, "0");
							// Stays false until a 1200001 status for this road code arrives and
							// sets it true.
							roadItem.setFlag(false);
							String[] strs = config.split(",");
							if(strs.length >= 2) {
								// A stored value such as "60,40" gives fast speed 60 and limit 40;
								// parts after the second are ignored.
								roadItem.setFastSpeed(Integer.valueOf(strs[0]));
								roadItem.setLimitSpeed(Integer.valueOf(strs[1]));
							} else {
								roadItem.setFastSpeed(50);
								roadItem.setLimitSpeed(50);
							}
							// One entry per known direction, holding direction, length and
							// endpoints; delay, speed and status are filled in only by later
							// status messages.
							List<NoticeMStatus> lstmstatus = new ArrayList<NoticeMStatus>();
							List<RoadDir> favdir = item.getLstRoadDir();
							
							if(favdir != null) {
								for(int j=0;j <favdir.size();j++) {
									NoticeMStatus mStatus = new NoticeMStatus();
									mStatus.setRoadDir(favdir.get(j).getRoadDir());
									mStatus.setLen(favdir.get(j).getRoadLen());
									mStatus.setRoadDirS(favdir.get(j).getRoadDirS());
									mStatus.setRoadDirE(favdir.get(j).getRoadDirE());								
									mStatus.setRoadDirSName(favdir.get(j).getRoadDirSName());
									mStatus.setRoadDirEName(favdir.get(j).getRoadDirEName());																							
									lstmstatus.add(mStatus);
								}
							}
							roadItem.setLstMStatus(lstmstatus);
							
							this.activity.roadList.add(roadItem);

							// Each road both requests its speeds and loads its status, so one list
							// message can trigger several status messages.
							this.activity.requestRoadInter(item.getCode(), item.getName());
							
							this.activity.loadRoadStatus(item.getCode(), item.getName());
						}
					}
					// The rows are drawn as soon as the roads are known; statuses fill them later.
					this.activity.refreshRoadList();
				}
			}
			// The refresh is ended even when obj or its road list is null.
			this.activity.pullDownView.onRefreshComplete("");
		} else if(msg.what == 1200000){
			if(msg.obj != null) {
				RoadDto road = (RoadDto)msg.obj;
				String keyCode = road.getCode();
				// Stored as, for example, "60,40", the format the favourites branch splits back
				// apart.
				String keyVal = road.getFastSpeed() + "," + road.getLimitSpeed();
				PrefsUtils.putString(this.activity, "RoadSpeed" + keyCode, keyVal);
			}
		} else if(msg.what == 1200001) {
			if(msg.obj != null) {
				AtRoadStatus atroad = (AtRoadStatus)msg.obj;
				if(atroad.getRoadStatus() != null && this.activity.roadList != null) {
					RoadStatus status = atroad.getRoadStatus();								
					
					for(int i=0;i < this.activity.roadList.size();i++) {
						NoticeRoadStatus item = this.activity.roadList.get(i);
						if(item != null) {
							// Matching is by road code, and the loop goes on after a match, so
							// every row with that code is updated.
							if(item.getRoadCode().equals(status.getRoadCode())) {
								item.setFlag(true);
								List<MStatus> receivedStatuses = status.getLstMStatus();
								List<NoticeMStatus> itemStatuses = item.getLstMStatus();
								if(receivedStatuses != null) {
									for(int k=0;k <receivedStatuses.size();k++) {
										// Directions are paired by comparing getRoadDir() with ==;
										// only the first matching local direction is updated, and
										// received directions with no match are skipped.
										for(int m=0;m <itemStatuses.size();m++) {
											if(receivedStatuses.get(k).getRoadDir() == itemStatuses.get(m).getRoadDir()) {
												itemStatuses.get(m).setDelayTime(receivedStatuses.get(k).getDelayTime());
												itemStatuses.get(m).setSpeed(receivedStatuses.get(k).getSpeed());
												itemStatuses.get(m).setStatus(receivedStatuses.get(k).getStatus());											
												break;
											}
										}
									}										
								}
							}
						}
					}
					// Redrawn only when the message carried a road status; the refresh is ended in
					// either case.
					this.activity.refreshRoadList();
				}
			}
			this.activity.pullDownView.onRefreshComplete("");
		}
	}
}
