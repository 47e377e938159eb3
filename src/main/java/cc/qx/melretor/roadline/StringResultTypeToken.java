/*
 * A Gson TypeToken subclass that captures TRes<String>, which FavPointTask uses to decode upload
 * responses.
 */
package cc.qx.melretor.roadline;

import cc.qx.melretor.http.bean.TRes;

import com.google.gson.reflect.TypeToken;

/**
 * String 结果
 */
final class StringResultTypeToken extends TypeToken<TRes<String>> {
    final FavPointTask task;

    StringResultTypeToken(FavPointTask task) {
        this.task = task;
    }
}
