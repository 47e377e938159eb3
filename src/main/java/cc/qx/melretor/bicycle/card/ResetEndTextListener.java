/*
 * Forwards a tap on the end-point reset label as what=10009, the same code as the end icon, and
 * does nothing when the panel's handler is null.
 */
package cc.qx.melretor.bicycle.card;

import android.os.Message;
import android.view.View;

final class ResetEndTextListener implements View.OnClickListener {

    final NoticePanel panel;

    ResetEndTextListener(NoticePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.handler != null) {
            this.panel.handler.sendMessage(Message.obtain(this.panel.handler, 10009));
        }
    }
}
