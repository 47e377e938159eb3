/*
 * Forwards a tap on the end-point reset icon as a Message with what=10009 to the panel's handler,
 * and does nothing when that handler is null.
 */
package cc.qx.melretor.bicycle.card;

import android.os.Message;
import android.view.View;

final class ResetEndIconListener implements View.OnClickListener {

    final NoticePanel panel;

    ResetEndIconListener(NoticePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.handler != null) {
            this.panel.handler.sendMessage(Message.obtain(this.panel.handler, 10009));
        }
    }
}
