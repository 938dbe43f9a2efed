/*
 * Records clips through HeartList and follows one through the list, playback, selection and
 * deletion. The first test checks for an .amr file in heartVoice, a list row for it, a cmd 11 play
 * on a tap, a returntype 3 result and removal on delete. The second test checks that pausing the
 * screen ends a take in progress and resets the button text. It also checks that confirming the
 * dialog afterwards starts no new recording and that both takes are kept.
 */
package wst.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.media.MediaRecorder;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import wst.TestHost;
import wst.dream.R;
import wst.utils.MusicFile;

@RunWith(RobolectricTestRunner.class)
public class HeartListTest {
	@Test
	public void recordPlayChooseAndDeleteAClip() {
		HeartList hearts = Robolectric.buildActivity(HeartList.class).setup().get();
		ListView list = hearts.findViewById(R.id.heartList);
		// Clicking make and confirming its dialog is enough for a clip file to exist and be
		// listed.
		hearts.findViewById(R.id.btnhaertMake).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		File folder = new File(Environment.getExternalStorageDirectory(), "heartVoice");
		File[] clips = folder.listFiles();
		// Exactly one file is expected, so the heartVoice folder must be empty when the test
		// starts.
		assertEquals(1, clips.length);
		String name = clips[0].getName();
		assertTrue(name.endsWith(".amr"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(name, list.getAdapter().getItem(0));

		TestHost.tapRow(list, 0);
		Intent play = TestHost.lastStartedService();
		assertEquals(11, play.getIntExtra("cmd", 0));
		// Absolute paths are compared, so two spellings of the same location still match.
		assertEquals(clips[0].getAbsolutePath(), new File(play.getStringExtra("heartPath")).getAbsolutePath());

		// btnmistotext answers RESULT_OK with returntype 3, the clip's title and the same path
		// that was sent to the service.
		hearts.findViewById(R.id.btnmistotext).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(hearts).getResultCode());
		Intent chosen = shadowOf(hearts).getResultIntent();
		assertEquals(3, chosen.getIntExtra("returntype", 0));
		assertEquals(name, chosen.getStringExtra("heartTitle"));
		assertEquals(play.getStringExtra("heartPath"), chosen.getStringExtra("heartPath"));

		// Deletion is checked on a freshly built HeartList that loads the clip from disk.
		hearts = Robolectric.buildActivity(HeartList.class).setup().get();
		list = hearts.findViewById(R.id.heartList);
		TestHost.tapRow(list, 0);
		hearts.findViewById(R.id.btnheartDelete).performClick();
		assertFalse(clips[0].exists());
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void takesAMomentApartAreKeptAndLeavingEndsATake() throws InterruptedException {
		ActivityController<HeartList> controller = Robolectric.buildActivity(HeartList.class).setup();
		HeartList hearts = controller.get();
		Button make = hearts.findViewById(R.id.btnhaertMake);
		make.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The second take starts a second after the first; the test expects both to be kept.
		Thread.sleep(1000);
		make.performClick();
		// mediaRecorder is read by reflection to check that the second click left it recording.
		MediaRecorder recorder = ReflectionHelpers.getField(hearts, "mediaRecorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());

		// Leaving the screen ends the take; the dialog's button then starts no other.
		controller.pause().resume();
		// After the pause and resume, the button is back to 开始录制.
		assertEquals("开始录制", make.getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		// Two rows remain: the first take and the one ended by leaving the screen.
		assertEquals(2, ((ListView) hearts.findViewById(R.id.heartList)).getAdapter().getCount());
		// Removes the first clip getAmrs lists; assertTrue checks that the deletion succeeded.
		assertTrue(new MusicFile().deleteFile(new MusicFile().getAmrs()[0]));
	}
}
