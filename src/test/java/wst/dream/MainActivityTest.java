/*
 * Exercises MainActivity's buttons and the results it gets back from other screens. The tests
 * check the extras sent to LEDActivity, HandList, MusicList and PlayerService, and check that
 * typed text, the spinner choice and the purchase state survive through SettingsDB into the next
 * launch. Songs are inserted into Robolectric's MediaStore, picked in a real MusicList, handed
 * back with receiveResult and played by a built PlayerService, so one test follows a song from the
 * list to the player. Unclosed cursors are counted through ShadowCloseGuard before and after
 * database lookups.
 */
package wst.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import wst.TestHost;
import wst.list.HandList;
import wst.list.MusicList;
import wst.playService.PlayerService;
import wst.utils.MusicDB;
import wst.utils.MusicFile;
import wst.utils.SettingBean;
import wst.utils.SettingsDB;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The cursors that are open and not yet closed. */
	private static long openCursors() {
		// Counts the CloseGuard errors whose message mentions AbstractCursor; String.valueOf keeps
		// a null message from throwing. Tests compare this count before and after a step rather
		// than expecting zero, so leaks from earlier steps do not matter.
		return ShadowCloseGuard.getErrors().stream().filter(e -> String.valueOf(e.getMessage()).contains("AbstractCursor")).count();
	}

	/**
	 * Clicks the view and returns the next activity intent the shadow recorded, which is null if
	 * the click started none.
	 */
	private static Intent press(Activity activity, int button) {
		activity.findViewById(button).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void aTypedMessageGoesToTheLEDTextAndIsKept() {
		MainActivity main = launch();
		((EditText) main.findViewById(R.id.EditText01)).setText("你好");
		Intent led = press(main, R.id.btnled);
		assertEquals(LEDActivity.class.getName(), led.getComponent().getClassName());
		assertEquals("你好", led.getStringExtra("msg"));
		// These are the same speed, colors and goType 0 that LEDActivityTest's helper passes.
		assertEquals(9, led.getIntExtra("speed", 0));
		assertEquals(-52225, led.getIntExtra("startcolor", 0));
		assertEquals(-13369566, led.getIntExtra("endcolor", 0));
		assertEquals(0, led.getIntExtra("goType", -1));

		// A fresh launch shows the text again, so it was saved rather than only held by the first
		// activity.
		assertEquals("你好", ((EditText) launch().findViewById(R.id.EditText01)).getText().toString());
		// The settings' lookups close their cursors.
		long open = openCursors();
		SettingsDB db = new SettingsDB(main);
		// findBySetName supplies the row id and find reads the row again by that id, so the cursor
		// check covers both lookups.
		assertEquals("你好", db.find(db.findBySetName("inputtext").getId()).getSetdetail());
		assertEquals(open, openCursors());
	}

	@Test
	public void theTiltTypeGoesToTheLEDTextAndTheHandList() {
		MainActivity main = launch();
		((Spinner) main.findViewById(R.id.spinnerGo)).setSelection(2);
		assertEquals(2, press(main, R.id.btnled).getIntExtra("goType", 0));
		Intent hand = press(main, R.id.btnhand);
		assertEquals(HandList.class.getName(), hand.getComponent().getClassName());
		assertEquals(2, hand.getIntExtra("goType", 0));
		assertEquals(9, hand.getIntExtra("speed", 0));
		assertEquals(-52225, hand.getIntExtra("startcolor", 0));
		assertEquals(-13369566, hand.getIntExtra("endcolor", 0));
		// A new launch showing position 2 proves the selection is stored.
		assertEquals(2, ((Spinner) launch().findViewById(R.id.spinnerGo)).getSelectedItemPosition());
	}

	@Test
	public void aPickedSongPlaysAndCancelReturnsNothingToPlay() {
		Map<String, String> paths = new HashMap<>();
		// Songs are inserted b before a, so a list order that merely followed insertion would not
		// pass unnoticed.
		for (String[] song : new String[][] { { "b.mp3", "乐队" }, { "a.mp3", "歌手" } }) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, song[0]);
			values.put(MediaStore.Audio.AudioColumns.ARTIST, song[1]);
			values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, "Music/");
			values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/mpeg");
			ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
			// Each insert is queried back for its DATA column, the file path MediaStore assigned,
			// and kept by display name. try-with-resources closes the cursor, so it never counts
			// as open.
			try (Cursor row = media.query(media.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values),
					new String[] { MediaStore.Audio.AudioColumns.DATA }, null, null, null)) {
				row.moveToNext();
				paths.put(song[0], row.getString(0));
			}
		}
		MainActivity main = launch();
		Intent pick = press(main, R.id.btnmusic);
		MusicList songs = Robolectric.buildActivity(MusicList.class, pick).setup().get();
		ListView list = songs.findViewById(R.id.musiclist);
		assertEquals(2, list.getAdapter().getCount());
		long open = openCursors();
		// Tapping a row is expected to record song paths in MusicDB without leaving a cursor open.
		TestHost.tapRow(list, 0);
		assertEquals(paths.get("a.mp3"), MusicDB.getInstance(main).getMusicByName("a.mp3"));
		assertEquals(paths.get("b.mp3"), MusicDB.getInstance(main).getHeartByName("b.mp3"));
		assertEquals(open, openCursors());
		Intent picked = shadowOf(songs).getResultIntent();
		View row = list.getAdapter().getView(0, null, list);
		// The result's title must be the one shown in row 0, and returntype 1 marks a song result.
		assertEquals(picked.getStringExtra("musicTitle"), ((TextView) row.findViewById(R.id.musictitle)).getText().toString());
		assertEquals(1, picked.getIntExtra("returntype", 0));
		// The returned title must be one of the two inserted names, and its stored path must match
		// musicPath.
		String path = paths.get(picked.getStringExtra("musicTitle"));
		assertNotNull(path);
		assertEquals(path, picked.getStringExtra("musicPath"));

		TestHost.lastStartedService();
		// Handing the pick back to MainActivity is expected to start PlayerService with cmd 1.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
		Intent play = TestHost.lastStartedService();
		assertEquals(1, play.getIntExtra("cmd", 0));
		// The file URI is registered with ShadowMediaPlayer as 60 seconds long with no preparation
		// delay, so the service's player can prepare and start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse("file://" + path)),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		PlayerService service = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1).get();
		// mediaPlayer is a private field read by reflection, so renaming it breaks this test.
		MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
		assertTrue(player.isPlaying());
		// Playing the song also stores its title under the musicname setting.
		assertEquals(picked.getStringExtra("musicTitle"), new SettingsDB(main).findBySetName("musicname").getSetdetail());

		// A second MusicList is opened from the same intent; cancel answers with returntype 5 and
		// no song.
		songs = Robolectric.buildActivity(MusicList.class, pick).setup().get();
		songs.findViewById(R.id.btnmusiccancel).performClick();
		assertEquals(5, shadowOf(songs).getResultIntent().getIntExtra("returntype", 0));
	}

	@Test
	public void aChosenClipPlaysWithTheLEDText() {
		MainActivity main = launch();
		// The clip picker's answer is faked with returntype 3, heartPath and heartTitle, the same
		// shape HeartListTest shows HeartList returning.
		Intent pick = press(main, R.id.btnHeart);
		String path = new MusicFile().getFilePath("心声.amr");
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("returntype", 3)
				.putExtra("heartPath", path).putExtra("heartTitle", "心声.amr"));
		TestHost.lastStartedService();
		press(main, R.id.btnled);
		// With a clip chosen, the LED button is expected to start the service with cmd 11 and that
		// clip's path. The clip file is never created; only the path passed on is checked.
		Intent clip = TestHost.lastStartedService();
		assertEquals(11, clip.getIntExtra("cmd", 0));
		assertEquals(path, clip.getStringExtra("heartPath"));
	}

	@Test
	public void theAdSlotIsGoneOnceTheAdsAreBoughtOff() {
		// On a first launch the ad slot is present.
		assertNotNull(launch().findViewById(R.id.adlayout));
		SettingsDB db = new SettingsDB(RuntimeEnvironment.getApplication());
		SettingBean buystate = db.findBySetName("buystate");
		// Storing "3" in buystate, the value AbortactivityTest shows a successful purchase saving,
		// must remove adlayout on the next launch.
		buystate.setSetdetail("3");
		db.update(buystate);
		assertNull(launch().findViewById(R.id.adlayout));
	}
}
