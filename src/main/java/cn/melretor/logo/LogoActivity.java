/*
 * Splash screen that fades its logo layout in over two seconds and, when the fade ends, opens
 * HomePageActivity and finishes itself. Before the home page starts, it builds a UserInf for a
 * fixed user name and hands it myhandler, which only logs what arrives. The public helpers follow
 * the same pattern: each builds a UserInf with myhandler, and the query helpers also build a WzInf
 * that takes the caller's own Handler.
 */
package cn.melretor.logo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cc.qx.melretor.base.BaseActivity;
import cc.qx.melretor.homepage.HomePageActivity;
import cc.qx.melretor.homepage.UserInf;
import cc.qx.melretor.wz.WzInf;

import cn.valreria.R;

public class LogoActivity extends BaseActivity {
	/**
	 * These are the message what codes that myhandler compares against; MainActivity declares the
	 * same two values.
	 */
	public static final int OPT_WZ_INFQUERY=3000003;
	public static final int OPT_MY_REGISTERANONYMOUS = 40001;
	private RelativeLayout rylogo;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void ShowLogo(){
		rylogo = (RelativeLayout) findViewById(R.id.rylogo);
		// Alpha 0 to 1 takes rylogo from fully transparent to fully opaque over 2000 ms.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.f,1.f);  			
		alphaAnimation.setDuration(2000);
   		rylogo.setAnimation(alphaAnimation);
   		// setAnimation only schedules the fade for the view's first drawn frame, so attaching the
   		// listener afterwards, still inside onCreate, does not miss onAnimationEnd.
   		alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) { }
			public void onAnimationRepeat(Animation animation) { }
			public void onAnimationEnd(Animation animation) { goNext(); }
		});

	}
	
	/**
	 * Finishing right after starting the home page takes the splash out of the back stack, so Back
	 * does not return to it.
	 */
	private void goNext(){
		GoHomePageActivity(this);
		finish();
	}
		
	/**
	 * Both handled codes log msg.obj; a failed query's null is logged as "null". All other codes
	 * are ignored.
	 */
	private Handler myhandler = new Handler() {
		 public void handleMessage(Message msg) {
			 if(msg.what==OPT_WZ_INFQUERY){
				 Log.d("Handler",String.valueOf(msg.obj));				 
			 } else if(msg.what==OPT_MY_REGISTERANONYMOUS){
				 Log.d("Handler",msg.obj.toString());				 
			 } else{
				 
			 }
		 }		 
	};
	//进入主页面
	public void GoHomePageActivity(Context context) {    
		UserInf uinfo = new UserInf("13800000000", context,myhandler);
        Intent i = new Intent();    	
     	i.setClass(context, HomePageActivity.class);    	 
        context.startActivity(i);	   	      
    }
	//设置用户登陆信息
	public void setUserName(String userName, Context context){
		UserInf uinfo = new UserInf(userName, context,myhandler);
	}
	
	//设置用户信息并返回车库信息
	public String getCarbarn(String userName, Context context,Handler resultHandle){
		// Returns whatever wz.getCarbarn() gives at call time. resultHandle goes only to WzInf,
		// while UserInf still reports to myhandler.
		UserInf uinfo = new UserInf(userName, context,myhandler);
		WzInf wz = new WzInf(context,resultHandle);
		return wz.getCarbarn();		
	}

    public void getWzData(String userName, Context context,Handler resultHandle,String hphm,String classno,String engineno){
		UserInf uinfo = new UserInf(userName, context,myhandler);
		WzInf wz = new WzInf(context,resultHandle);
		wz.getWzData(hphm, classno, engineno);		
	}
    private void test(){
    	String ret = getCarbarn("13800000000", this, new Handler(){
    		public void handleMessage(android.os.Message msg) {
    			super.handleMessage(msg);
    			int i = msg.what;    			
    			Object o = msg.obj;
    			if(o==null){
    				System.out.println("null");
    			}else{
    				System.out.println(o.toString());   	
    			}
    		};
    	});
    	System.out.println(ret);
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);       
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	    // The layout must be set before ShowLogo, which looks up rylogo inside it.
	    setContentView(R.layout.logo);
		ShowLogo();		
	}
}
