package cc.qx.melretor.bicycle.card;

import android.os.Message;
import android.view.View;

/**
 * Handles the notice button. It clears the badge only when the message can actually be sent.
 */
final class NoticeButtonListener implements View.OnClickListener {

    final NoticePanel panel;

    NoticeButtonListener(NoticePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.panel.handler != null) {
            this.panel.badge.setVisibility(View.GONE);
            // Message.obtain with a handler sets that handler as the target, so 10010 is delivered
            // on the handler's thread.
            this.panel.handler.sendMessage(Message.obtain(this.panel.handler, 10010));
        }
    }
}
