/*
 * Records microphone audio into new files from MusicFile, lists the recordings from getAmrs and
 * hands the chosen one back to the caller. Selecting a row sends PlayerService cmd 12 with the old
 * path, then cmd 11 with the new one. cmd 2 goes out on create and stop, cmd 12 before recording,
 * deleting and returning. One MediaRecorder serves every recording: switchRecord starts or stops
 * it by isRecord, onPause stops a running one and onDestroy releases it.
 */
package wst.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import wst.dream.R;
import wst.playService.PlayerService;
import wst.utils.MusicFile;

public class HeartList extends Activity implements View.OnClickListener{
	ListView mList;	
	Cursor mCursor=null;
	int position = -1;
	private Button luyin =null;
	/**
	 * Reused: after stop or reset it returns to its initial state and is configured again.
	 */
	private MediaRecorder  mediaRecorder =  new  MediaRecorder();
	MusicFile musicFile = new MusicFile();
	/**
	 * True only between a successful start and the matching stop; switchRecord, the dialog and
	 * onPause all test it.
	 */
	private boolean isRecord=false; 
	private String[] fileNames=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.heartlist);
		
		mList = (ListView) findViewById(R.id.heartList);
		mList.setTextFilterEnabled(true);
		
		Intent sintent = new Intent();
		sintent.setClass(HeartList.this, PlayerService.class);
		sintent.putExtra("cmd",2);
		startService(sintent);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,long id){
				v.setSelected(true);
				TextView txtHeart = (TextView)findViewById(R.id.txtHeart); 
				txtHeart.setText(fileNames[index]);
				// The old selection's path goes out with cmd 12 before position moves on; the
				// first tap has none.
				if(position !=-1)
				{
					Intent sintent = new Intent();
					sintent.setClass(HeartList.this, PlayerService.class);
					sintent.putExtra("cmd",12);
					sintent.putExtra("heartPath",musicFile.getFilePath(fileNames[position]));
					startService(sintent);
				}
				position = index;
				if(position !=-1)
				{
					Intent sintent = new Intent();
					sintent.setClass(HeartList.this, PlayerService.class);
					sintent.putExtra("cmd",11);
					sintent.putExtra("heartPath",musicFile.getFilePath(fileNames[position]));
					System.out.println(position);
					System.out.println(musicFile.getFilePath(fileNames[position]));
					startService(sintent);
				}
			}
		});

		fileNames = musicFile.getAmrs();
		mList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fileNames));
		luyin = (Button)findViewById(R.id.btnhaertMake);
		luyin.setOnClickListener(this);
		findViewById(R.id.btnmistotext).setOnClickListener(this);
		findViewById(R.id.btnheartDelete).setOnClickListener(this);
		findViewById(R.id.btnback).setOnClickListener(this);
	
	}
	private void switchRecord()
	{
		
		if(isRecord)
		{
				isRecord=false;
				luyin.setText("开始录制");
				// Only reached after a successful start, since a throwing prepare or start sets
				// isRecord back to false. The list is rebuilt so the new file appears.
				mediaRecorder.stop();
				Toast toast = Toast.makeText(this, "炫彩心声录制已经结束", Toast.LENGTH_SHORT);
		    	toast.show(); 
		    	fileNames = musicFile.getAmrs();
				mList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fileNames));
		   
		}		
		else 
		{ 
				isRecord = true;
				luyin.setText("停止录制");
				Date date = new Date();
				// The name uses month, day, 24-hour hour, minute and second. For example 14:07:30 on
				// 5 March gives "心声03月05日14时07分30秒.amr".
				File audioFile = musicFile.createFile("心声" +
		    			DateFormat.format("MM月dd日kk时mm分ss秒",date)+".amr"); 
		    	String s=date.toLocaleString()+".amr";
		    	System.out.print(s);
		    	if(position !=-1)
				{
					Intent sintent = new Intent();
					sintent.setClass(HeartList.this, PlayerService.class);
					sintent.putExtra("cmd",12);
					sintent.putExtra("heartPath",musicFile.getFilePath(fileNames[position]));
					startService(sintent);
				}
		    	// MediaRecorder needs this order, source, format, encoder and output file, then
		    	// prepare and start, or it throws IllegalStateException.
		    	mediaRecorder.setAudioSource (MediaRecorder.AudioSource.MIC); 
		    	mediaRecorder.setOutputFormat( MediaRecorder.OutputFormat.DEFAULT); 
		    	mediaRecorder.setAudioEncoder( MediaRecorder.AudioEncoder.DEFAULT); 
		    	mediaRecorder.setOutputFile(audioFile.getAbsolutePath()); 
		    	try { 
		    		mediaRecorder.prepare(); 
		    		mediaRecorder.start(); 
		    	} catch (IllegalStateException e) { 
		    		e.printStackTrace(); 
		    		isRecord = false;
		    	} catch (IOException e) { 
		    		e.printStackTrace();
		    		isRecord = false;
		    	} 
		    	// A recorder that could not start is reset and its empty file removed.
		    	if(!isRecord)
		    	{
		    		mediaRecorder.reset();
		    		audioFile.delete();
		    		luyin.setText("开始录制");
		    		return;
		    	}
				Toast.makeText(this, "请说出你的心声！", Toast.LENGTH_SHORT).show();
		}
	}
	protected void dialogRecord() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("\t炫彩心声录制已经开始！单击按钮完成录制！");
		builder.setTitle("炫彩心声录制中。。。");
		// isRecord is also false when starting failed, so stop is never called on a recorder that
		// did not start.
		builder.setPositiveButton("完成录制", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Recording may have ended already, when the screen was left.
				if(isRecord)
				{
					switchRecord();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	@Override
	public void onClick(View v) {
		// Playback is stopped with cmd 12 before the file is removed; selection and list are reset
		// even with nothing selected.
		if (v.getId() == R.id.btnheartDelete) {
			if(position !=-1)
			{
				Intent sintent = new Intent();
				sintent.setClass(HeartList.this, PlayerService.class);
				sintent.putExtra("cmd",12);
				startService(sintent);
				musicFile.deleteFile(fileNames[position]);
				Toast toast = Toast.makeText(this, "炫彩心声："+fileNames[position] +"已经删除！", Toast.LENGTH_SHORT);
		    	toast.show(); 
		    	TextView txtHeart = (TextView)findViewById(R.id.txtHeart); 
				txtHeart.setText("请选择炫彩心声！");
			}
			position = -1;
			fileNames = musicFile.getAmrs();
			mList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fileNames));
		}
		else if (v.getId() == R.id.btnhaertMake)
		{
			// The dialog opens first, then recording starts; if the start fails the dialog's
			// button only closes it.
			dialogRecord();
			switchRecord();
		}
		else if(v.getId() == R.id.btnmistotext)
		{
			Intent sintent = new Intent();
			sintent.setClass(HeartList.this, PlayerService.class);
			sintent.putExtra("cmd",12);
			startService(sintent);
			// With no selection the activity finishes without setResult, so the caller gets
			// RESULT_CANCELED and no data.
			if(position !=-1)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("returntype", 3);
				bundle.putString("heartPath",musicFile.getFilePath(fileNames[position]));
				bundle.putString("heartTitle", fileNames[position]);
				intent.putExtras(bundle);
				this.setResult(Activity.RESULT_OK, intent);
			}
			finish();
		}
		else if(v.getId() == R.id.btnback)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// returntype 4 carries no path or title.
			bundle.putInt("returntype", 4);
			intent.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the recording if it is running when the screen loses focus.
		if(isRecord)
		{
			switchRecord();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A released recorder cannot be used again; onPause has already stopped any running
		// recording.
		mediaRecorder.release();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sends the same cmd 2 as onCreate each time the screen stops.
		Intent sintent = new Intent();
		sintent.setClass(HeartList.this, PlayerService.class);
		sintent.putExtra("cmd",2);
		startService(sintent);
	}
	
}
