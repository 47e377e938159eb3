/*
 * Supplies the full generic type TRes<WzParams>, through getType, which WzQueryTask passes to
 * HttpRequests for the parameter response.
 */
package cc.qx.melretor.wz;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.wz.WzParams;

import com.google.gson.reflect.TypeToken;

final class WzParamsTypeToken extends TypeToken<TRes<WzParams>> {
    final WzQueryTask task;

    WzParamsTypeToken( WzQueryTask task) {
        this.task = task;
    }
}
