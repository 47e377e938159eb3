/*
 * Pairs a Context with a Handler; UserInf creates one and hands both fields to LoginTask.
 */
package cc.qx.melretor.homepage;

import android.content.Context;
import android.os.Handler;

public final class LoaderState 
{
    /**
     *  app上下文引用
     */
    Context context = null;
    /**
     *  刷新UI的Handler
     */
    Handler handler = null;

    public LoaderState(Context context, Handler handler)
    {
        this.context = context;
        this.handler = handler;
    }
}
