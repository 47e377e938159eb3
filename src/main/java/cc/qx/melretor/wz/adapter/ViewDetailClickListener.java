/*
 * Turns a click on a row's detail text into a Message with what 3000001 and sends it to the
 * adapter's Handler. When the adapter has no handler, the click is dropped.
 */
package cc.qx.melretor.wz.adapter;

import android.os.Message;
import android.view.View;

final class ViewDetailClickListener implements View.OnClickListener
{
    final WzAdapter adapter;

    ViewDetailClickListener(WzAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view)
    {
        if(this.adapter.handler != null)
        {
            // The view's tag holds the row position
            Message message = this.adapter.handler.obtainMessage();
            message.what = 3000001;
            message.obj = view.getTag();
            this.adapter.handler.sendMessage(message);
        }

    }
}
