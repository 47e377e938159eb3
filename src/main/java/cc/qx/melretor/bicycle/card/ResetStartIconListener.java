/*
 * Forwards a tap on the start-point reset icon as a Message with what=10008 to the panel's
 * handler, and does nothing when that handler is null.
 */
package cc.qx.melretor.bicycle.card;

import android.os.Message;
import android.view.View;

final class ResetStartIconListener implements View.OnClickListener {

    final NoticePanel panel;

    ResetStartIconListener(NoticePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.handler != null) {
            this.panel.handler.sendMessage(Message.obtain(this.panel.handler, 10008));
        }
    }
}
