/*
 * Turns a tap on a road row into message 1200005 with the position read from the view's tag, sent
 * only when the adapter has a handler.
 */
package cc.qx.melretor.noticeroad.adapter;

import android.view.View;

final class RoadClickListener implements View.OnClickListener{



	@Override
	public final void onClick(View v) {
		// 点击道路，将所选位置发给handler
		int _position = (Integer) v.getTag();
		if (adapter.handler != null)
		{
			adapter.handler.obtainMessage(1200005,
					_position).sendToTarget(); 
		}
		
		
	}
	
	final RoadAdapter adapter;
	
	RoadClickListener(RoadAdapter adapter)
	{
		this.adapter = adapter;
	}
	
}
