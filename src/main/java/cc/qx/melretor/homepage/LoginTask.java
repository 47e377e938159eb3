/*
 * Runs an anonymous login request on a background thread and reports the outcome to a Handler.
 * doInBackground takes the user number as its first parameter and adds a random string and a
 * verify string from Source. It sends the request with HttpRequests and records USERNAME in
 * preferences. onPostExecute then sends the result to the handler under taskCode.
 */
package cc.qx.melretor.homepage;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.http.HttpRequests;
import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.jni.Source;
import cc.qx.melretor.util.AppUtil;
import cc.qx.melretor.util.PrefsUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class LoginTask extends AsyncTask<Object, Void, Object>
{
    private Context context = null;
    private Handler handler = null;
    /**
     * Selects the request branch in doInBackground and becomes the Message what value; this class
     * never changes it from 40001.
     */
    private int taskCode = 40001; // 默认 40001
    public LoginTask(Handler handler, Context context)
    {
        this.handler = handler;
        this.context = context;
    }

    protected final Object doInBackground(Object... params)
    {
        String msisdn = (String)params[0];
        String randomstring = AppUtil.randomString();
        String verifystring = Source.getVerifystring(msisdn, randomstring);
        Map<String, String> requestLine = new LinkedHashMap<String, String>();
        requestLine.put("username", msisdn);
        requestLine.put("utype","3");
        requestLine.put("randomstring", randomstring);
        requestLine.put("verifystring", verifystring);
        HttpRequests req = new HttpRequests();
        Integer ret;
        switch(taskCode)
        {
            case 40001:
                TRes<String> response = req.getForObject(Source.userAnonymous() + "?", requestLine, new TResStringType(this).getType());
                // A null response, or any result code other than "000000", counts as failure:
                // USERNAME is overwritten with "0" and the result is 2. On success the number is
                // stored and the result is 1.
                if(response == null || !"000000".equals(response.getResultCode()))
                {
                    PrefsUtils.putString(context, "USERNAME", "0");
                    ret = 2;
                    break;
                }
                PrefsUtils.putString(context, "USERNAME", msisdn);
                ret = 1;
                break;
            default:
                ret = null;
        }
        return ret;
    }

    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        int what = taskCode;
        if(this.handler != null)
        {
            // The message carries what = taskCode and obj = 1, 2 or null; when there is no
            // handler, the result is dropped.
            Message msg = handler.obtainMessage(what, result);
            msg.sendToTarget();
        }

    }

    protected final void onPreExecute()
    {}
}
