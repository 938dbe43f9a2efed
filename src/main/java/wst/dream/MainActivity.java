/*
 * Every setting is stored as text in a SettingsDB row, so numbers such as gotype and runspeed are
 * parsed on each use. Each button click first saves the typed message and the motion type. It then
 * builds one intent with the message, speed, colours and motion type for the screens that take
 * them. Songs and clips go to PlayerService as started-service intents that carry a cmd code and
 * one path extra.
 */
package wst.dream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import wst.list.Abortactivity;
import wst.list.HandList;
import wst.list.HeartList;
import wst.list.MusicList;
import wst.playService.PlayerService;
import wst.utils.MusicFile;
import wst.utils.SettingBean;
import wst.utils.SettingsDB;

/**
 * The launcher: the message and the motion type, kept in the settings, and a button for every
 * screen. A song picked in MusicList plays at once; a clip picked in HeartList plays with the LED
 * text. The ad slot is taken away once the ads are bought off (buystate 3).
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * Opened in onCreate; every getSetting and setSetting call needs it.
	 */
	private SettingsDB db;
	private EditText input;
	private Spinner goType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		db = new SettingsDB(this);
		input = (EditText) findViewById(R.id.EditText01);
		input.setText(getSetting("inputtext"));
		goType = (Spinner) findViewById(R.id.spinnerGo);
		// gotype holds the spinner position as text; non-numeric text makes parseInt throw
		// NumberFormatException.
		goType.setSelection(Integer.parseInt(getSetting("gotype")));
		// All these buttons share this activity as listener; onClick tells them apart by view id.
		int[] buttons = { R.id.btnled, R.id.btnnihong, R.id.btnyingguang, R.id.btnhand, R.id.btnHeart, R.id.btnmusic, R.id.btnabort };
		for (int button : buttons) {
			findViewById(button).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		View ad = findViewById(R.id.adlayout);
		// After the first removal findViewById returns null, so the null check makes later resumes
		// do nothing.
		if (ad != null && getSetting("buystate").equals("3")) {
			((ViewGroup) ad.getParent()).removeView(ad);
		}
	}

	private String getSetting(String name) {
		return db.findBySetName(name).getSetdetail();
	}

	/**
	 * Read, change, write back: the row found by name is updated in place rather than a new row
	 * being inserted.
	 */
	private void setSetting(String name, String detail) {
		SettingBean set = db.findBySetName(name);
		set.setSetdetail(detail);
		db.update(set);
	}

	/**
	 * For example, cmd 11 with "heartPath" for a clip, or cmd 1 with "path" for a song.
	 */
	private void sendPlayer(int cmd, String name, String path) {
		Intent sintent = new Intent(this, PlayerService.class);
		sintent.putExtra("cmd", cmd);
		sintent.putExtra(name, path);
		startService(sintent);
	}

	@Override
	public void onClick(View v) {
		// The fields are saved before any screen opens, so the next onCreate restores what was
		// typed even if the user goes no further.
		setSetting("inputtext", input.getText().toString());
		setSetting("gotype", String.valueOf(goType.getSelectedItemPosition()));
		Intent intent = new Intent();
		intent.putExtra("msg", input.getText().toString());
		intent.putExtra("speed", Integer.parseInt(getSetting("runspeed")));
		intent.putExtra("startcolor", Integer.parseInt(getSetting("startcolor")));
		intent.putExtra("endcolor", Integer.parseInt(getSetting("endcolor")));
		intent.putExtra("goType", goType.getSelectedItemPosition());
		// Only the LED screen also starts the chosen clip; an empty heartname means no clip was
		// picked.
		if (v.getId() == R.id.btnled) {
			startActivity(intent.setClass(this, LEDActivity.class));
			String heartname = getSetting("heartname");
			if (!heartname.equals("")) {
				sendPlayer(11, "heartPath", new MusicFile().getFilePath(heartname));
			}
		} else if (v.getId() == R.id.btnnihong) {
			startActivity(intent.setClass(this, NihongActivity.class));
		} else if (v.getId() == R.id.btnyingguang) {
			// This screen gets a fresh intent without the message or colour extras.
			startActivity(new Intent(this, YingguangActivity.class));
		} else if (v.getId() == R.id.btnhand) {
			startActivity(intent.setClass(this, HandList.class));
		} else if (v.getId() == R.id.btnHeart) {
			// Both pickers use request code 0, so onActivityResult tells them apart by returntype
			// instead.
			startActivityForResult(new Intent(this, HeartList.class), 0);
		} else if (v.getId() == R.id.btnmusic) {
			startActivityForResult(new Intent(this, MusicList.class), 0);
		} else if (v.getId() == R.id.btnabort) {
			startActivity(new Intent(this, Abortactivity.class));
		}
	}

	/**
	 * returntype 1 is a song (MusicList), 3 a voice clip (HeartList); 4, 5 and 6 change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		// The default 0 matches neither branch, so a result without returntype changes nothing.
		int returntype = data.getIntExtra("returntype", 0);
		if (returntype == 1) {
			setSetting("musicname", data.getStringExtra("musicTitle"));
			sendPlayer(1, "path", data.getStringExtra("musicPath"));
		} else if (returntype == 3) {
			// The clip is only stored here; it plays on the next press of the LED button.
			setSetting("heartname", data.getStringExtra("heartTitle"));
		}
	}
}
