/*
 * Task BaseMapActivity runs on a new thread with its loading dialog; it holds the activity, but
 * run does nothing.
 */
package cc.qx.melretor.base;

final class MapLoadRunnable  implements Runnable {
	   final BaseMapActivity activity;

	   MapLoadRunnable(BaseMapActivity activity) {
		    this.activity = activity;
	    }

     @Override
     public final void run() {
     }
}
