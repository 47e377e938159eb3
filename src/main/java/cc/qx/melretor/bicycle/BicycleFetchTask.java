/*
 * Fetches rental stations off the UI thread and hands the result back through a Handler.
 * doInBackground signs the request with a random string and its verify string, calls getForObject
 * and keeps the data only on result code 000000. onPostExecute then posts a message whose what is
 * the request type and whose obj is that data or null.
 */
package cc.qx.melretor.bicycle;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cc.qx.melretor.http.HttpRequests;
import cc.qx.melretor.http.bean.TRes;
import cc.qx.melretor.jni.Source;
import cc.qx.melretor.qginf.bicycle.BicycleDto;
import cc.qx.melretor.util.AppUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 租车点查询任务
 */
public final class BicycleFetchTask extends AsyncTask<Object, Void, Object> {

	private int requestType;
	private Handler handler;
	private Context context;
	
	/**
	 * 构造
	 * @param requestType 请求类型
	 * @param handler 结果回调
	 * @param context 应用上下文
	 */
	public BicycleFetchTask(int requestType, Handler handler, Context context){
		this.requestType = requestType;
		this.handler = handler;
		this.context = context;
	}
	
	@Override
	protected final void onPreExecute(){}
	
	/**
	 * Object[] objects列表：
	 * ----------------------------------
	 * | objects[0]：username           |
	 * | objects[1]：location           |
	 * ----------------------------------
	 */
	@Override
	protected final Object doInBackground(Object... objects) {
		
		Object data = null;
		String username = (String)objects[0];
		String randomString = AppUtil.randomString();
		String verifyString = Source.getVerifystring(username, randomString);
		// LinkedHashMap keeps insertion order, so username, utype, randomstring, verifystring and
		// then location are sent in that order.
		Map<String, String> params = new LinkedHashMap<>();
		params.put("username", username);
		params.put("utype", "3");
		params.put("randomstring", randomString);
		params.put("verifystring", verifyString);
		
		HttpRequests req = new HttpRequests();
		switch(requestType){
		// 10011 is the same request as 10006.
		case 10006:
		case 10011:{
			
			String url = Source.bicycle()+"?";
			params.put("location", (String)objects[1]);
			TRes<List<BicycleDto>> response = req.getForObject(url, params, new BicycleListTypeToken(this).getType());
			if(response != null && "000000".equals(response.getResultCode()))
				data = response.getData();
			
			break;
		}
		
		// Any other request type sends nothing and still posts a message with null data.
		default:break;
		}
		return data;
	}
	
	@Override
	protected final void onPostExecute(Object data){
		
		super.onPostExecute(data);
		
		int what = this.requestType;
		if(handler!=null){
			// obtainMessage binds the message to this handler, so sendToTarget delivers it on the
			// handler's thread, for example what 10006 with the station list.
			Message msg = handler.obtainMessage(what, data);
            msg.sendToTarget();
		}
		
	}
	
}
