/*
 * Turns a tap on a list row into a Handler message: the row's Integer tag, set in getView, indexes
 * the adapter's current items, and that item becomes msg.obj under clickWhat.
 */
package cc.qx.melretor.parking.adapter;

import android.view.View;

final class ItemClickListener
  implements View.OnClickListener
{
  final ParkListAdapter adapter;
  
  ItemClickListener(ParkListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public final void onClick(View view)
  {
    int position = ((Integer)view.getTag()).intValue();
    if (this.adapter.handler != null) {
      this.adapter.handler.obtainMessage(this.adapter.clickWhat, this.adapter.items.get(position)).sendToTarget();
    }
  }
}
