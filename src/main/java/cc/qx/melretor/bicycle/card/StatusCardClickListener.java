/*
 * Posts message 10007 to the status card's handler when its action button is tapped; a null
 * handler makes the tap do nothing.
 */
package cc.qx.melretor.bicycle.card;

import android.os.Message;
import android.view.View;

/**
 * 按钮点击监听器
 */
final class StatusCardClickListener implements View.OnClickListener {
	
	final StatusCardView cardView;
	
    StatusCardClickListener(StatusCardView statusCardView) {
        this.cardView = statusCardView;
    }

    @Override
    public final void onClick(View view) {
    	if(this.cardView.handler != null) {
			this.cardView.handler.sendMessage(Message.obtain(this.cardView.handler, 10007));
		}
    }
    
}
