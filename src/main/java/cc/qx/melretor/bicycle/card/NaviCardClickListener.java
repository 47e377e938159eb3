/*
 * Posts message 10005, the walking-route request in BicycleActivityHandler, to the card's handler
 * when the navigation button is tapped; with no handler the tap does nothing.
 */
package cc.qx.melretor.bicycle.card;

import android.os.Message;
import android.view.View;

final class NaviCardClickListener implements View.OnClickListener{
	final NaviCardView cardView;

    NaviCardClickListener(NaviCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public final void onClick(View view) {
		if(this.cardView.handler != null) {
			this.cardView.handler.sendMessage(Message.obtain(this.cardView.handler, 10005));
		}
    }
}
