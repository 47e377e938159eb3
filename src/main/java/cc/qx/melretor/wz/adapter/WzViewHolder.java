/*
 * Caches every view of a saved-query row for rebinding: the content block, divider, three count
 * boxes and their texts, the header texts and the delete box.
 */
package cc.qx.melretor.wz.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class WzViewHolder
{
    RelativeLayout root;
    RelativeLayout divider;
    RelativeLayout numContainer;
    RelativeLayout kfContainer;
    RelativeLayout fkContainer;
    TextView numText;
    TextView kfText;
    TextView fkText;

    TextView carnoText;
    TextView detailText;
    RelativeLayout deleteContainer;
    RelativeLayout deleteIcon;

}
