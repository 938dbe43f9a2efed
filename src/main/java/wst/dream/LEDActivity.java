/*
 * Full-screen activity that reads the message, speed, colours and motion type from its intent. It
 * turns the message into glyph data with `Dianzhen` and shows it in an `LEDCanvas`. With `goType`
 * 2, the accelerometer tilt sets the scroll speed. Back sends command 12 to `PlayerService` and
 * closes the activity, and the menu opens `MusicMix`.
 */
package wst.dream;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import wst.playService.PlayerService;

/**
 * LED显示类
 * 
 */
public class LEDActivity extends Activity implements SensorEventListener {
	LEDCanvas led;
	private SensorManager mSensorManager;
	private Sensor mAccelerometer;
	boolean sensor = false;
	int speed;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// 去掉Activity上面的状态栏
		// Window features must be requested before `setContentView`, which is called at the end of
		// `onCreate`.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉Activity标题栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 设置屏幕常亮不息屏
		Intent intent = this.getIntent();
		// A space is always prepended, so the data starts with one extra glyph. A missing extra
		// becomes the text " null".
		String msg = " " + intent.getStringExtra("msg");
		speed = intent.getIntExtra("speed", 1);
		int startcolor = intent.getIntExtra("startcolor", 1);
		int endcolor = intent.getIntExtra("endcolor", 1);
		int goType = intent.getIntExtra("goType", 0);
		led = new LEDCanvas(LEDActivity.this, getWindowManager()
				.getDefaultDisplay().getWidth(), getWindowManager()
				.getDefaultDisplay().getHeight());
		led.setColor(startcolor, endcolor);
		led.setGoType(goType);
		// The sensor is only looked up for the tilt mode. The `sensor` flag guards registering and
		// unregistering, which would otherwise use null fields.
		if(goType==2){
			sensor=true;
			mSensorManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
			mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
			

		Dianzhen d = new Dianzhen(getResources());
		byte[] data = d.getCode(msg);
		led.setData(data);
		// The intent speed is mapped to pixels per frame; the default of 1 gives 4.
		led.setSpeed((speed+1)*2);
		setContentView(led);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in `onResume` and unregistering in `onPause` keeps sensor events from
		// arriving while the activity is paused.
		if(sensor){
			mSensorManager.registerListener(this, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(sensor){
			mSensorManager.unregisterListener(this);
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent sintent=new Intent();
			sintent.setClass(LEDActivity.this, PlayerService.class);
			sintent.putExtra("cmd", 12);
			startService(sintent);
			finish();
			break;
		}
		// False is returned for every key, including Back after `finish()`.
		return false;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;

		// `values[1]` is the acceleration along the device's y axis, truncated. With y = 3 and
		// intent speed 1, the canvas speed becomes -3, so tilting reverses or speeds up the
		// scroll.
		int y = (int) values[1];

		led.setSpeed(-y*speed);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("声音混合");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item was added without an id, so it is matched by its title text.
		if (item.getTitle().equals("声音混合")) {
			Intent intent = new Intent();
			intent.setClass(this, MusicMix.class);
			startActivity(intent);
		}
		return super.onOptionsItemSelected(item);
	}
}
