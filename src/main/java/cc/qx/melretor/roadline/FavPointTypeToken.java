/*
 * A Gson TypeToken subclass that captures TRes<FavPointDto>, so FavPointTask can have fetch
 * responses decoded together with their data type.
 */
package cc.qx.melretor.roadline;

import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.qginf.user.favpoint.FavPointDto;

import com.google.gson.reflect.TypeToken;

/**
 * 收藏点类型
 */
final class FavPointTypeToken extends TypeToken<TRes<FavPointDto>> {
    /**
     * Holds the creating task; it plays no part in the captured type.
     */
    final FavPointTask task;

    FavPointTypeToken(FavPointTask task) {
        this.task = task;
    }
}
