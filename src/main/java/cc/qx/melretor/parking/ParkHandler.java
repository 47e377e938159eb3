/*
 * Runs ParkActivity's message-driven steps on the handler's thread, reading and writing that
 * activity's fields and the static ParkActivity.locationService. Code 70005 shows progress and
 * asks for a drive route, and 80002 and 80003 close that progress and then either open
 * NaviActivity or show a failure message. Code 70004 turns a picked PoiInfo into the new current
 * point, saves it to search history and starts a parking search, and 70000 runs the nearby search
 * for ptCur.
 */
package cc.qx.melretor.parking;

import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.base.UserPrefs;
import cc.qx.melretor.navi.NaviActivity;
import cc.qx.melretor.qginf.sysbean.PoiInfo;
import cc.qx.melretor.util.AppUtil;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

final class ParkHandler
  extends Handler
{
  final ParkActivity activity;
  
  ParkHandler(ParkActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void handleMessage(Message msg)
  {
    if (msg.what == 70005)
    {
      // Navigation requested from the park card
      this.activity.showProgress("开始导航路径规划...");
      // A false return counts as failure, so the progress shown above is hidden and a toast
      // appears. With a null locationService neither branch runs and the progress stays up.
      if ((ParkActivity.locationService != null) && (!ParkActivity.locationService.calculateDefaultDriveRoute(this.activity.routeOrigins, this.activity.routeDestinations)))
      {
        this.activity.hideProgress();
        AppUtil.showToast(this.activity, "无法进行导航");
      }
    }
    else if (msg.what == 70000)
    {
      // With no current point there is nothing to search around, so only the progress is closed.
      if (this.activity.ptCur != null) {
        this.activity.searchParkingNearby(this.activity.ptCur, UserPrefs.getSelectedCityCode(this.activity));
      } else {
        this.activity.hideProgress();
      }
    }
    else if (msg.what == 80002)
    {
      // Route calculated successfully
      this.activity.hideProgress();
      if (ParkActivity.locationService != null)
      {
        // The service is set on NaviActivity before that activity is started.
        NaviActivity.setService(ParkActivity.locationService);
        AppUtil.startActivity(this.activity, NaviActivity.class);
      }
    }
    else if (msg.what == 80003)
    {
      // Route calculation failed
      this.activity.hideProgress();
      if (ParkActivity.locationService != null) {
        ParkActivity.locationService.showMessage("路径计算失败，请检查网络或输入地址信息是否正确");
      }
    }
    else if (msg.what == 70004)
    {
      // A search result was picked from the list
      PoiInfo picked = (PoiInfo)msg.obj;
      if (picked != null)
      {
        this.activity.ptCur = new LatLonPoint(picked.getLat().doubleValue(), picked.getLon().doubleValue());
        this.activity.ptSearch = new LatLonPoint(picked.getLat().doubleValue(), picked.getLon().doubleValue());
        this.activity.moveCameraTo(new LatLng(picked.getLat().doubleValue(), picked.getLon().doubleValue()), this.activity.getZoom(), this.activity.getTilt(), 0.0F);
        // saveRecord puts this entry first in the stored history and drops an older one with the
        // same title and coordinates.
        SearchHistory.saveRecord(this.activity, picked);
        this.activity.requestParkSearch();
        this.activity.rlHistoryPanel.setVisibility(8);
        this.activity.rlResultPanel.setVisibility(8);
        this.activity.edtSearch.setText("");
        this.activity.hideInput(this.activity.edtSearch);
      }
    }
  }
}
