/*
 * Forwards a click to the owning adapter's ItemClickListener, passing the row position fixed at
 * construction. The listener is read at click time, and the click does nothing while none is set.
 */
package cc.qx.melretor.wz.adapter;

import android.view.View;

final class PositionClickListener implements View.OnClickListener
{
    final WzAdapter adapter;
    private final int position;

    PositionClickListener(WzAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        if(this.adapter.clickListener != null)
        {
            this.adapter.clickListener.onItemClick(this.position);
        }

    }
}
