/*
 * Forwards a tap on a plain POI row to PoiAdapter's handler as that row's PoiInfo, looked up by
 * the tag getView set.
 */
package cc.qx.melretor.navi.adapter;

import android.view.View;

final class PoiClickListener implements View.OnClickListener {
	
	final PoiAdapter adapter;
	
	PoiClickListener(PoiAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View v) {
		int itemIndex = ((Integer) v.getTag()).intValue();
		if(adapter.handler != null) {
			adapter.handler.obtainMessage(adapter.messageWhat, adapter.poiList.get(itemIndex)).sendToTarget();
		}
	}
	
}
