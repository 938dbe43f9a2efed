/*
 * Lets the user spend points from the AppConnect offer wall to set the stored buystate setting to
 * 3, which this screen reports as ads removed. onCreate loads every setting row into list, reads
 * buystate from it and asks AppConnect for the point total, which getUpdatePoints keeps in money.
 * A click picks, by buyState, the spend dialog in mActive, the activation step in mActived or a
 * notice. Points callbacks then finish or fail the flow by buyState, always through mHandler.
 */
package wst.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

import java.util.ArrayList;

import wst.dream.R;
import wst.utils.SettingBean;
import wst.utils.SettingsDB;

public class Abortactivity extends Activity implements View.OnClickListener,
UpdatePointsNotifier{
 /**
  * Points needed: mActive compares money with it and spendPoints deducts exactly this many.
  */
 private static int maxmoney=100; 
 /**
  * Last total reported to getUpdatePoints; static, so it outlives this activity and is 0 until the
  * first report.
  */
 private static int money=0;
 private SettingsDB db;
 /**
  * In-memory copy of every setting row; mActived writes it back whole through db.updateSettings.
  */
 private ArrayList<SettingBean> list = new ArrayList<SettingBean>();
 // 0 idle, 1 getting points, 2 activating, 3 activated
 private int buyState=1; 
 /**
  * Created with the activity, so runnables posted from the points callbacks run on the thread that
  * owns its views.
  */
 private Handler mHandler=new Handler();
 /**
  * Sets state 3, then copies it into the buystate row and saves, so the stored value matches the
  * field.
  */
 final Runnable mActived = new Runnable() {
     public void run() {
    	 buyState=3;
    	 showMessage("激活成功", "本月广告已去除！");
    	 setSettingByName("buystate", ""+buyState);
    	 db.updateSettings(list);
     }
 };
 /**
  * mError and mError1 are picked by getUpdatePointsFailed for state 1 and state 2; both reset to 0
  * so the next click opens mActive again.
  */
 final Runnable mError = new Runnable() {
     public void run() {
    	 showMessage("错误提示", "获取积分失败，请检测网络是否正常！");
    	 buyState=0;
     }
 };
 final Runnable mError1 = new Runnable() {
     public void run() {
    	 showMessage("错误提示", "去广告失败，请检测网络是否正常！");
    	 buyState=0;
     }
 };
 final Runnable mActive = new Runnable() {
     public void run() {
    	 // With money 60 and maxmoney 100 the first branch offers the offer wall; with 100 or more
    	 // the second asks to spend 100.
    	 if(money<maxmoney)
    	 {
    		 String msg = "   您现在只拥有"+money+"积分,";
    		 msg += "不足"+maxmoney+"积分，无法去除广告，是否免费获取积分？\n";
    		 msg += "\n注：激活后本月可去除广告，如果因网络延时引起积分显示不正确，可以稍候再试即可！";
    		 AlertDialog.Builder about = new AlertDialog.Builder(Abortactivity.this);
    		 about.setTitle("积分不足");
    		 about.setMessage(msg);
    		 about.setCancelable(true);
    		 about.setPositiveButton("获取积分", new DialogInterface.OnClickListener() {
    		     public void onClick(DialogInterface dialog, 	int which) {
    		    	 buyState=1;
    		    	 AppConnect.getInstance(Abortactivity.this).showOffers(Abortactivity.this);
    		    	 dialog.cancel(); 
    		     }});
    		 about.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    		     public void onClick(
    		     DialogInterface dialog, int which) {
    		    	 buyState=0;
    		    	 dialog.cancel(); 
    		     }});
    		 about.show();
    	 }
    	 else
    	 {
    		 String msg = "   您现在拥有积分数为"+money+",";
    		 msg += "去广告需要扣除"+maxmoney+"积分，您是否确定去广告？";
    		 msg += "\n注：激活后本月可去除广告，如果因网络延时引起积分显示不正确，可以稍候再试即可！";
    		 AlertDialog.Builder about = new AlertDialog.Builder(Abortactivity.this);
       		 about.setTitle("激活功能");
       		 about.setMessage(msg);
       		 about.setCancelable(true);
       		 about.setPositiveButton("确定", new DialogInterface.OnClickListener() {
       		     public void onClick(DialogInterface dialog, 	int which) {
       		    	// In state 2 the next getUpdatePoints callback posts mActived and a failed one
       		    	// posts mError1.
       		    	buyState = 2;
       		    	Toast toast = Toast.makeText(Abortactivity.this, "正在激活请稍等。。。",Toast.LENGTH_LONG);
       		        toast.show();
       		        AppConnect.getInstance(Abortactivity.this).spendPoints(maxmoney,Abortactivity.this);
        		    dialog.cancel(); 
       		     }});
       		 about.setNegativeButton("取消", new DialogInterface.OnClickListener() {
       		     public void onClick(
       		     DialogInterface dialog, int which) {
       		    	buyState = 0;
       		    	dialog.cancel(); 
       		     }});
       		 about.show();
    	 }
     }
 };
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setContentView(R.layout.abort);
  findViewById(R.id.btntuijian).setOnClickListener(this); 
  AppConnect.getInstance(this).getPoints(this);
  db = new SettingsDB(this);
  list = db.getAllData();
  AppConnect.getInstance(this);
  // The settings must hold a buystate row with an integer detail: a missing row leaves setting
  // null, a non-numeric one makes parseInt throw.
  SettingBean setting = getSettingByName("buystate"); 
  buyState = Integer.parseInt(setting.getSetdetail());
  System.out.println("buy"+buyState);
 }
 @Override
 public void onClick(View v)
 {	 
	 // In state 1 the click does nothing.
	 if(buyState==0)
	 {		
		 mHandler.post(mActive);
	 }
	 else if(buyState==2)
	 {
		 mHandler.post(mActived);
	 }
	 else if(buyState==3)
	 {
	   	Toast toast = Toast.makeText(Abortactivity.this, "广告已经去除",Toast.LENGTH_LONG);
	    toast.show(); 
	 }
 }
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		// Every reported total is stored, also the one after a spend, so the next dialog shows it.
		money = pointTotal;
		if(buyState==2)
			mHandler.post(mActived);
	}
	@Override
	public void getUpdatePointsFailed(String error) {
		if(buyState==1)
		{
			mHandler.post(mError);
		}
		else if(buyState==2)
		{
			mHandler.post(mError1);
		}
	}
	public void ExitDialog() 
		{
			String msg = "选择确定将退出系统，您是否确定退出？";
			AlertDialog.Builder about = new AlertDialog.Builder(Abortactivity.this);
			about.setTitle("退出系统");
			
			about.setMessage(msg);
			about.setCancelable(true);
			about.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, 	int which) {
			   	 	android.os.Process.killProcess(android.os.Process.myPid());
			   	 	System.exit(0); 
			   	 	
			    	dialog.cancel(); 
			    }});
			about.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			    public void onClick(
			    DialogInterface dialog, int which) {
			    	dialog.cancel(); 
			    }});
			about.show();
		}
	public void showMessage(String title, String text) 
	{
		AlertDialog.Builder about = new AlertDialog.Builder(this);
		about.setTitle(title);
		about.setMessage(text);
		about.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, 	int which){
		    	dialog.cancel(); }});
		about.show();
	}
	/**
	 * Returns the first row whose name matches, or null on an empty list or no match, since
	 * setting is reset to null on each mismatch.
	 */
	private SettingBean getSettingByName(String name){
		SettingBean setting = null;
		for(int i=0; i<list.size(); i++){
			setting = list.get(i);
			if(setting.getSetname().equals(name)){
				break;
			}else{
				setting = null;
			}
		}
		return setting;
	}
	/**
	 * Changes only the first match in list, and nothing if none matches; the database is untouched
	 * until db.updateSettings(list).
	 */
	protected void setSettingByName(String name, String detail){
		for(int i=0; i<list.size(); i++){
			SettingBean setting = list.get(i);
			if(setting.getSetname().equals(name)){
				setting.setSetdetail(detail);
				break;
			}
		}
	}
}
