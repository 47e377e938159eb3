/*
 * Sends message 70005 with no payload to the card's handler when the navigation button is tapped;
 * ParkHandler answers that code by starting route planning.
 */
package cc.qx.melretor.parking.view;

import android.os.Message;
import android.view.View;

final class CardClickListener
  implements View.OnClickListener
{
  final ParkCardView card;
  
  CardClickListener(ParkCardView card)
  {
    this.card = card;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (this.card.handler != null) {
      this.card.handler.sendMessage(Message.obtain(this.card.handler, 70005));
    }
  }
}
