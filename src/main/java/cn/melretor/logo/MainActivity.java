/*
 * Routing activity that reads the string extras flag and user, builds a UserInf for that user with
 * a logging handler, then starts the screen the flag names and finishes itself. A null or unknown
 * flag goes to HomePageActivity. "zijia" and "wz" first clear the matching return activity on the
 * UserInf and then open RoadLineActivity or WzActivity. "wzxq" instead starts a WzInf query from
 * the hphm, classno and eno extras.
 */
package cn.melretor.logo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cc.qx.melretor.bicycle.BicycleActivity;
import cc.qx.melretor.homepage.HomePageActivity;
import cc.qx.melretor.homepage.UserInf;
import cc.qx.melretor.roadline.RoadLineActivity;
import cc.qx.melretor.wz.WzActivity;
import cc.qx.melretor.wz.WzDetailActivity;
import cc.qx.melretor.wz.WzInf;

public class MainActivity extends Activity {
	public static final int OPT_WZ_INFQUERY=3000003;
	public static final int OPT_MY_REGISTERANONYMOUS = 40001;
		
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
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);       
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		// Both extras may be absent. A null flag is treated like "main", while user is passed to
		// UserInf as it is, even when it is null.
		String flag = this.getIntent().getStringExtra("flag");
		String user = this.getIntent().getStringExtra("user");
		UserInf u = new UserInf(user,this,myhandler);
        Intent intent = new Intent();
		// The null check comes first, so flag.equals never runs on null.
		if(flag==null || flag.equals("main")){
			intent.setClass(MainActivity.this,HomePageActivity.class);
			startActivity(intent);
			finish();
		}else if(flag.equals("zijia")){
			u.setRoadLineReturnActivity(null);
			intent.setClass(MainActivity.this,RoadLineActivity.class);
			startActivity(intent);
			finish();
		} else if(flag.equals("bike")){
			intent.setClass(MainActivity.this,BicycleActivity.class);
			startActivity(intent);
			finish();
		} else if(flag.equals("wz")){
			u.setWzReturnActivity(null);
			intent.setClass(MainActivity.this,WzActivity.class );
			startActivity(intent);
			finish();
		} else if(flag.equals("wzxq")){			
			// This activity finishes right after starting the query, so the detail screen is
			// opened later from this handler when OPT_WZ_INFQUERY arrives with a result.
			WzInf in = new WzInf(this,new Handler(){
				public void handleMessage(Message msg) {
					 // A result whose obj is null is ignored, so no detail screen opens for it.
					 if(msg.what==OPT_WZ_INFQUERY && msg.obj!=null){
						 Log.d("Handler",msg.obj.toString());	
						 
						 Intent intent = new Intent();
						 intent.setClass(MainActivity.this,WzDetailActivity.class);
						 startActivity(intent);

					 } else if(msg.what==OPT_MY_REGISTERANONYMOUS){
						 Log.d("Handler",msg.obj.toString());				 
					 } else{
						 
					 }
		         };	
			});			
			String hphm =this.getIntent().getStringExtra("hphm");
			String classno =this.getIntent().getStringExtra("classno");
			String eno =this.getIntent().getStringExtra("eno");
			// The three extras are passed unchecked, so a missing one reaches getWzData as null.
			in.getWzData(hphm,classno,eno);	
			finish();
		} else if(flag.equals("test")){
			
			// "test" only closes this activity and opens nothing.
			finish();
		}else{
			// Any other flag opens the home page, as no flag does.
			intent.setClass(MainActivity.this,HomePageActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
