/*
 * Delivers the MelreTorService binding to HomePageActivity. It stores the binder, and the service
 * the binder returns, in the activity's package-private fields, then starts locating and
 * navigation GPS, which the activity's onDestroy stops.
 */
package cc.qx.melretor.homepage;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cc.qx.melretor.service.MelreTorService;

final class HomePageConnection
	implements ServiceConnection
{
	final HomePageActivity activity;

	HomePageConnection(HomePageActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onServiceConnected(ComponentName name, IBinder binder)
	{
		// The cast only holds for MelreTorService.LocalBinder. Any other binder type throws
		// ClassCastException.
		this.activity.serviceBinder=(MelreTorService.LocalBinder) binder;
		this.activity.service=this.activity.serviceBinder.getService();
		this.activity.service.startLocating();	
		this.activity.service.startNaviGps();
	}

	/**
	 * Leaves the activity's fields unchanged, so service still refers to the old instance after a
	 * disconnect.
	 */
	public final void onServiceDisconnected(ComponentName name)
	{ }

}
