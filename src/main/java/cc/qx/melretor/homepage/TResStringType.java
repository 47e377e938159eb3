/*
 * A Gson TypeToken subclass that keeps the full TRes<String> type, which LoginTask passes to
 * getForObject.
 */
package cc.qx.melretor.homepage;

import cc.qx.melretor.http.bean.TRes;

import com.google.gson.reflect.TypeToken;

final class TResStringType extends TypeToken<TRes<String>>
{
    final LoginTask owner;

    TResStringType(LoginTask loginTask)
    {
        super();
        this.owner = loginTask;
    }
}
