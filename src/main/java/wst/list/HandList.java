/*
 * Shows the hand-drawn files as a list and, for the selected name, renames or deletes it through
 * HandFile or opens CustomInputActivity with a cmd code and the name. The new button opens it with
 * no name. Delete, edit, play and new end with updateList, rename does so after its dialog, and
 * onResume repeats it, so each action clears the selection and a return shows the current files.
 */
package wst.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import wst.dream.CustomInputActivity;
import wst.dream.R;
import wst.utils.HandFile;

/**
 * Lists hand-drawn files from HandFile. position is an index into fileNames, or -1 when nothing is
 * selected.
 */
public class HandList extends Activity implements View.OnClickListener {
	ListView mList;	
	private Button	renameHand =null;
	private Button	playHand =null;
	private Button	editHand = null;
	private Button	deleteHand = null;
	private Button okHand =null;
	private TextView text = null;
	int position = -1;
	HandFile handFile = new HandFile();
	private String[] fileNames=null;
	/**
	 * Rebuilds the adapter from a fresh file list and clears the selection, because indexes into
	 * the old fileNames array may no longer match.
	 */
	private void updateList() {
		mList = (ListView) findViewById(R.id.handList);
		mList.setTextFilterEnabled(true);
		fileNames = handFile.getFileNames();
		mList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fileNames));
		text.setText("请选择手绘图案");
		position = -1;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handlist);
		
		renameHand=(Button)findViewById(R.id.btnhandrename);
		editHand=(Button)findViewById(R.id.btnhandedit);
		deleteHand=(Button)findViewById(R.id.btnhandDelete);
		okHand=(Button)findViewById(R.id.btnhandnew);
		playHand = (Button)findViewById(R.id.btnhandplay);
		text = (TextView)findViewById(R.id.txthand); 
		text.setText("请选择手绘图案");
		mList = (ListView) findViewById(R.id.handList);
		mList.setTextFilterEnabled(true);
		// The tapped index lets the buttons read fileNames[position]; it stays valid until
		// updateList replaces the array.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,long id){
				v.setSelected(true);
				TextView txtHand = (TextView)findViewById(R.id.txthand); 
				txtHand.setText(fileNames[index]);
				position = index;
			}
		});
		fileNames = handFile.getFileNames();
		mList.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,fileNames));
		
		playHand.setOnClickListener(this);
		renameHand.setOnClickListener(this);
		editHand.setOnClickListener(this);
		deleteHand.setOnClickListener(this);
		okHand.setOnClickListener(this);
		
	}
	/**
	 * Only opened while position is set, and position is read when OK is pressed. The extension is
	 * appended: typing flower renames the selection to flower.wst.
	 */
	private void buildRenameDialog() {
		final View textEntryView = LayoutInflater.from(this).inflate(R.layout.customdialog, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("重命名");
		builder.setView(textEntryView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				EditText edit_text = (EditText)textEntryView.findViewById(R.id.customname);
				CharSequence edit_value = edit_text.getText();
				String filename = edit_value.toString();
				handFile.rename(fileNames[position], filename+".wst");
				updateList();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == renameHand.getId())
		{
			if(position !=-1)
			{
				buildRenameDialog();
			}
 		}
		else if(v.getId() == editHand.getId())
		{
			if(position !=-1)
			{
				// Extras go onto this activity's own launching intent, retargeted to
				// CustomInputActivity; cmd 3 comes from edit, 1 from play and 2 from new.
				Intent sintent = getIntent(); 
				sintent.putExtra("cmd",3);
				sintent.putExtra("handname",fileNames[position]);
				sintent.setClass(HandList.this, CustomInputActivity.class);
				startActivity(sintent);
			}
			// Runs even with no selection; onResume refreshes again on return, so files saved in
			// the other screen appear.
			updateList();
		}
		else if(v.getId() == playHand.getId())
		{
			if(position !=-1)
			{
				Intent sintent = getIntent(); 
				sintent.putExtra("cmd",1);
				sintent.putExtra("handname",fileNames[position]);
				sintent.setClass(HandList.this, CustomInputActivity.class);
				startActivity(sintent);
			}
			updateList();
		}
		else if(v.getId() == deleteHand.getId())
		{
			// Deletes only with a selection; the refresh then drops the name and clears position.
			if(position !=-1)
				handFile.deleteFile(fileNames[position]);
			updateList();
		}
		else if(v.getId() == okHand.getId())
		{
			Intent sintent = getIntent(); 
			sintent.putExtra("cmd",2);
			sintent.setClass(HandList.this, CustomInputActivity.class);
			startActivity(sintent);
			updateList();
		}
	}
	@Override 
	protected void onResume() {
		super.onResume();
		updateList();
	}
}
