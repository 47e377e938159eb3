/*
 * Supplies the generic type TRes<WzQuery>, which WzQueryTask passes to HttpRequests for the type
 * 3000000 violation query.
 */
package cc.qx.melretor.wz;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.wz.WzQuery;

import com.google.gson.reflect.TypeToken;

final class WzQueryTypeToken extends TypeToken<TRes<WzQuery>> {
    final WzQueryTask task;

    WzQueryTypeToken(WzQueryTask task) {
        this.task = task;
    }
}
