/*
 * Full-screen activity that lets the user draw a dot-matrix picture on a CustomInputCanvas, save
 * it, and play it back on a CustomShowCanvas. Settings arrive as intent extras (speed, start and
 * end colours, goType, the saved file name and a cmd code), and a saved picture is a serialized
 * ShowBean read or written through HandFile paths. The state field switches between editing (0)
 * and playback (1), and the options menu only offers editing items in state 0. When goType is 2,
 * the accelerometer is registered in onResume and released in onPause, and its tilt drives the
 * playback scroll speed.
 */
package wst.dream;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

import wst.utils.HandFile;
import wst.utils.ShowBean;

public class CustomInputActivity extends Activity implements SensorEventListener{

	/**
	 * Bytes taken from the editor canvas by the save item; the same array goes into the written
	 * ShowBean and into the playback canvas.
	 */
	private byte[] data = null;
	private CustomInputCanvas led;
	private CustomShowCanvas showCanvas;

	int speed = 0;

	/**
	 * 0 while editing, 1 while playing back; both onCreate (cmd 1) and the save item set it to 1.
	 */
	int state = 0;

	int startcolor = 0;
	int endcolor = 0;

	/**
	 * Movement mode passed on to the playback canvas; the value 2 also enables the accelerometer
	 * in onCreate.
	 */
	int goType;

	private SensorManager mSensorManager;
	private Sensor mAccelerometer;

	boolean sensor = false;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires requestWindowFeature before any setContentView, so it must stay ahead
		// of the first setContentView below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent intent = this.getIntent();
		speed = intent.getIntExtra("speed", 1);

		led = new CustomInputCanvas(this,this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight());
		startcolor = intent.getIntExtra("startcolor",1);
		endcolor = intent.getIntExtra("endcolor", 1);
		goType = intent.getIntExtra("goType", 0);
		// The sensor is only looked up here; registration waits for onResume, so no events arrive
		// before the activity is visible.
		if(goType==2){
			sensor=true;
			mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		led.setColor(startcolor,endcolor);
		setContentView(led);

		String handname = intent.getStringExtra("handname");

		ShowBean show = new ShowBean();
		HandFile hand = new HandFile();
		// Reading failures are only printed, leaving show as a fresh ShowBean, which the cmd 1
		// branch then treats as having nothing to play.
		if(hand.isExist(handname)){
			String path = hand.getFilePath(handname);
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
				show = (ShowBean)in.readObject();
				led.setData(show.getData());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// cmd 1 plays the loaded file straight away, cmd 2 rebuilds the editor from the extras,
		// and cmd 3 shows the editor that already holds the loaded bytes.
		int cmd = intent.getIntExtra("cmd", 0);
		if(cmd==1){
			// Nothing to show when the file could not be read.
			if(show.getData() == null){
				finish();
				return;
			}

			// The playback canvas takes its cell count from the editor's getPix, so both views
			// share the same grid size.
			showCanvas = new CustomShowCanvas(this,this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight(),led.getPix());
			setContentView(showCanvas);
			showCanvas.setData(show.getData());
			showCanvas.setSpeed(speed);
			showCanvas.setNum(show.getCharNum());
			showCanvas.setColor(startcolor,endcolor);
			showCanvas.setGoType(goType);
			state = 1;
		}else if(cmd==2){
			speed = intent.getIntExtra("speed", 1);

			led = new CustomInputCanvas(this,this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight());
			startcolor = intent.getIntExtra("startcolor",1);
			endcolor = intent.getIntExtra("endcolor", 1);
			goType = intent.getIntExtra("goType", 0);
			if(goType==2){
				sensor=true;
				mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
				mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
			led.setColor(startcolor,endcolor);
			setContentView(led);

		}else if(cmd==3){
			setContentView(led);

		}
	}

	protected void onResume(){
		super.onResume();
		if(sensor){
			// Paired with the unregister in onPause; both are guarded by the same flag, so the
			// manager is only touched when goType was 2.
			mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	protected void onPause(){
		super.onPause();
		if(sensor){
			mSensorManager.unregisterListener(this);
		}

	}


	@Override
	protected void onStop(){
		super.onStop();
		// The activity ends whenever it is stopped, so starting MusicMix from the menu also ends
		// it once it is hidden.
		finish();
	}

	public boolean onCreateOptionsMenu(Menu menu){
		// Items are added only while editing; in playback state nothing is added here.
		if(state == 0){
			menu.clear();
			menu.add("画笔");
			menu.add("橡皮擦");
			menu.add("移动屏幕");
			menu.add("声音混合");
			menu.add("保存演示");
			menu.add("修改图像");
		}

		return super.onCreateOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item){

		// Items are matched by their title text, so these strings must stay identical to those
		// added in onCreateOptionsMenu.
		if(item.getTitle().equals("画笔")){
			led.resetMove();
			led.setEraseOrPaint(1);
		}else if(item.getTitle().equals("橡皮擦")){
			led.setEraseOrPaint(0);
		}else if(item.getTitle().equals("清空画布")){
			led.erasBack();
		}else if(item.getTitle().equals("移动屏幕")){
			led.setMove();
		}else if(item.getTitle().equals("声音混合")){
			Intent intent = new Intent();
			intent.setClass(this, MusicMix.class);
			startActivity(intent);
		}else if(item.getTitle().equals("保存演示")){

			// The ShowBean records the editor's character count from getNum along with the
			// colours, speed and goType needed to replay it.
			data = led.save();
			ShowBean show = new ShowBean();

			show.setCharNum(led.getNum());
			show.setData(data);
			show.setEndcolor(endcolor);
			show.setSpeed(speed);
			show.setGotype(goType);
			show.setStartcolor(startcolor);
			HandFile hand = new HandFile();
			Date time = new Date();
			// The name is built from the current time down to the second, so each save within a
			// different second gets its own file.
			String filename = "手绘"+DateFormat.format("MM月dd日kk时mm分ss秒", time)+".wst";
			hand.createFile(filename);
			String path = hand.getFilePath(filename);

			try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path))) {
				out.writeObject(show);
				out.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			// Playback starts from the in-memory bytes even if writing the file failed, since
			// write errors are only printed.
			showCanvas = new CustomShowCanvas(this,this.getWindowManager().getDefaultDisplay().getWidth(),this.getWindowManager().getDefaultDisplay().getHeight(),led.getPix());
			setContentView(showCanvas);
			showCanvas.setData(data);
			showCanvas.setSpeed(speed);
			showCanvas.setNum(led.getNum());
			showCanvas.setColor(startcolor,endcolor);
			showCanvas.setGoType(goType);
			state = 1;

		}else if(item.getTitle().equals("修改图像")){

			// The editor canvas keeps its bytes and scroll position, so editing resumes where it
			// stopped.
			setContentView(led);

			state = 0;
		}else{
			// Any title not matched above ends the whole process with status 1.
			System.exit(1);
		}
		return super.onOptionsItemSelected(item);
	}

	protected void dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出演示吗？");
		builder.setTitle("退出演示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.create().show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A zero repeat count keeps a held back key from opening one dialog per key repeat; super
		// is not called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
        // The y-axis acceleration is truncated to an int, negated and scaled by the base speed;
        // for example, y 3.7 with speed 2 sets a playback speed of -6.
        int y =(int)values[1];
        if(showCanvas!=null){
        showCanvas.setSpeed(-y*speed);
        }
		
	}
}
