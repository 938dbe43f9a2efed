/*
 * Lets the user set two volumes, background music and "heart voice", with two seek bars backed by
 * rows of a settings database. Both values are read from the stored settings at start, shown, and
 * sent to PlayerService as start commands: cmd 21 for music and cmd 22 for heart voice. Every
 * later slider move repeats that send and updates the in-memory settings list, which is written
 * back to the database when a drag ends. The OK button returns both values to the caller and
 * closes the screen.
 */
package wst.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

import wst.playService.PlayerService;
import wst.utils.SettingBean;
import wst.utils.SettingsDB;

// 调节背景音乐与心声的音量
public class MusicMix extends Activity { 

	private SeekBar musicbar = null;
	private SeekBar heartvoicebar = null;
	private SettingsDB db;
	/**
	 * Beans loaded from SettingsDB; the sliders edit them in place, and updateSettings saves the
	 * whole list.
	 */
	private ArrayList<SettingBean> list = new ArrayList<SettingBean>();
	int heartvoicevalue;
	int musicvalue;
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.musicmix);
		
		db = new SettingsDB(this);
		list = db.getAllData();
		
		intent=getIntent();
		musicbar = (SeekBar) findViewById(R.id.musicvalue);
		heartvoicebar = (SeekBar) findViewById(R.id.heartvoicevalue);
		// Needs settings named musicvoice and heartvoice holding integer text, since
		// getSettingByName gives null for a missing name. These setProgress calls run before the
		// listeners are attached, so they send nothing to the service.
		int music = Integer.parseInt(getSettingByName("musicvoice").getSetdetail());
		musicbar.setProgress(music);
		
		//初始化声音大小
		int heartvoice = Integer.parseInt(getSettingByName("heartvoice").getSetdetail());
		heartvoicebar.setProgress(heartvoice);
		// Read back from the bar rather than taken from heartvoice, so the value shown and sent is
		// the one the bar kept after clamping to its range.
		heartvoicevalue = heartvoicebar.getProgress();
		System.out.println("voice:" + heartvoicevalue);
		((TextView) findViewById(R.id.voicetext)).setText("炫彩心声音量：" + heartvoicevalue);
		
		//设置心声音量
		Intent sintent = new Intent();
		// Sent here explicitly because the listeners registered below never saw the initial
		// setProgress.
		sintent.setClass(this, PlayerService.class);
		sintent.putExtra("cmd", 22);
		sintent.putExtra("value", heartvoicevalue);
		this.startService(sintent);
		
		
		musicvalue = musicbar.getProgress();
		System.out.println("music:" + musicvalue);
		((TextView) findViewById(R.id.musictext)).setText("背景音乐音量：" +musicvalue);
		
		
		Intent sintent1 = new Intent();
		sintent1.setClass(this, PlayerService.class);
		sintent1.putExtra("cmd", 21);
		sintent1.putExtra("value", musicvalue);
		this.startService(sintent1);
		
		SeekBar.OnSeekBarChangeListener musicListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				musicvalue = musicbar.getProgress();
				// Changes only the bean in memory; the database sees it when onStopTrackingTouch
				// saves the list.
				setSettingByName("musicvoice", musicvalue + "");
				System.out.println("music:" + musicvalue);
				((TextView) findViewById(R.id.musictext)).setText("背景音乐音量：" +musicvalue);
				
				Intent sintent = new Intent();
				sintent.setClass(MusicMix.this, PlayerService.class);
				sintent.putExtra("cmd", 21);
				sintent.putExtra("value", musicvalue);
				MusicMix.this.startService(sintent);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Writes the entire list, so releasing either bar also saves the other bar's
				// latest value.
				db.updateSettings(list);
			}
		};
		musicbar.setOnSeekBarChangeListener(musicListener);
		
		SeekBar.OnSeekBarChangeListener voiceListener = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
				heartvoicevalue = heartvoicebar.getProgress();
				System.out.println("voice:" + heartvoicevalue);
				setSettingByName("heartvoice", heartvoicevalue + "");
				((TextView) findViewById(R.id.voicetext)).setText("炫彩心声音量：" +heartvoicevalue);
				Intent sintent = new Intent();
				sintent.setClass(MusicMix.this, PlayerService.class);
				sintent.putExtra("cmd", 22);
				sintent.putExtra("value", heartvoicevalue);
				MusicMix.this.startService(sintent);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				db.updateSettings(list);
				
			}
		};
		heartvoicebar.setOnSeekBarChangeListener(voiceListener);
		findViewById(R.id.btnmusicvoiceok).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent();		
							Bundle bundle = new Bundle();   //定义bundle
							bundle.putInt("returntype", 6);// 重要：判断是哪个分支返回的
							bundle.putInt("musicvoice", musicvalue);
							bundle.putInt("heartvoice", heartvoicevalue);
							intent.putExtras(bundle);
				     		MusicMix.this.setResult(RESULT_OK, intent);
							finish();
						}
					});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DB however the screen is left, by its OK button or the back key.
		db.close();
	}
	
	
	
	/**
	 * Linear scan that returns the first bean whose name equals name, or null if none matches.
	 */
	private SettingBean getSettingByName(String name){
		SettingBean set = null;
		for(int i = 0;i < list.size();i ++){
			set = list.get(i);
			if( set.getSetname().equals(name)){
				return set;
			}
		}
		return null;
	}
	/**
	 * Updates only the first matching bean and does nothing when no name matches.
	 */
	private void setSettingByName(String name,String detail){
		SettingBean set = null;
		for(int i = 0;i < list.size();i ++){
			set = list.get(i);
			if( set.getSetname().equals(name)){
				set.setSetdetail(detail);
				break;
			}
		}
	}
}
