/*
 * Sends a tapped numbered row's PoiInfo to the adapter's handler, finding it by the Integer
 * position tag getView set; with no handler the tap is dropped.
 */
package cc.qx.melretor.navi.adapter;

import android.view.View;

final class NumberedPoiClickListener implements View.OnClickListener {
	
	final NumberedPoiAdapter adapter;
	
	NumberedPoiClickListener(NumberedPoiAdapter adapter) {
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
