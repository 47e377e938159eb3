/*
 * Starts the login for a user name and forwards return targets to other screens. The constructor
 * wraps the context and handler in a LoaderState. For a valid name it stores the name as USERNAME
 * and launches LoginTask, whose result the handler receives; a null or invalid name only shows a
 * toast. Each setter passes a Class to a static setter on one destination activity.
 */
package cc.qx.melretor.homepage;

import android.content.Context;
import android.os.Handler;

import cc.qx.melretor.bicycle.BicycleActivity;
import cc.qx.melretor.bicycle.roadline.BicycleRoadLineActivity;
import cc.qx.melretor.roadline.RoadLineActivity;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;
import cc.qx.melretor.wz.WzActivity;

/**
 * 	用户登录验证类
 */
public class UserInf
{
    private LoaderState myLoader = null;
    public UserInf(String username, Context activity, Handler handler)
    {
        myLoader = new LoaderState(activity, handler);
        // The null check comes first, so isValidUsername is never called with null.
        if(username != null && AppUtil.isValidUsername(username))
        {
            PrefsUtils.putString(activity, "USERNAME", username);
            new LoginTask(myLoader.handler, myLoader.context).execute(new String[]{ username });
        }
        else
        {
            AppUtil.showToast(activity, "无效的用户名");
        }
    }

    /**
     *  设置从自行车界面返回的目标界面
     */

    public void setBicycleReturnActivity(Class c)
    {
        BicycleActivity.setBackTarget(c);
    }

    /**
     * 设置从自行车路线界面返回的目标界面
     */

    public void setBicycleRoadLineReturnActivity(Class c)
    {
        BicycleRoadLineActivity.setBackTargetClass(c);
    }

    /**
     * 设置从上下班路线界面返回的目标界面
     */

    public void setRoadLineReturnActivity(Class c)
    {
        RoadLineActivity.setReturnActivity(c);
    }

    /**
     * 设置从违章界面返回的目标界面
     */

    public void setWzReturnActivity(Class c)
    {
        WzActivity.setTargetClass(c);
    }
}
