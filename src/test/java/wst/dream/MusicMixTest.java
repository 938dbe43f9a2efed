/*
 * Checks that MusicMix opens with the stored bar values and sends each bar move to PlayerService
 * at once. The move is saved only when the finger lifts, and OK returns both values with
 * returntype 6.
 */
package wst.dream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wst.TestHost;
import wst.utils.SettingsDB;

@RunWith(RobolectricTestRunner.class)
public class MusicMixTest {
	@Test
	public void aMovedBarIsSavedAndReturned() {
		MusicMix mix = Robolectric.buildActivity(MusicMix.class).setup().get();
		SeekBar music = mix.findViewById(R.id.musicvalue);
		// The defaults of the settings.
		assertEquals(6, music.getProgress());
		assertEquals(8, ((SeekBar) mix.findViewById(R.id.heartvoicevalue)).getProgress());

		// Takes the listener MusicMix registered on the bar, so the test can replay a touch around
		// setProgress.
		SeekBar.OnSeekBarChangeListener finger = shadowOf(music).getOnSeekBarChangeListener();
		finger.onStartTrackingTouch(music);
		music.setProgress(12);
		// During the drag, the move is sent as cmd 21 with the new value while the stored setting
		// still reads "6". It changes only in onStopTrackingTouch.
		Intent volume = TestHost.lastStartedService();
		assertEquals(21, volume.getIntExtra("cmd", 0));
		assertEquals(12, volume.getIntExtra("value", 0));
		assertEquals("6", new SettingsDB(mix).findBySetName("musicvoice").getSetdetail());
		finger.onStopTrackingTouch(music);
		assertEquals("12", new SettingsDB(mix).findBySetName("musicvoice").getSetdetail());

		mix.findViewById(R.id.btnmusicvoiceok).performClick();
		Intent result = shadowOf(mix).getResultIntent();
		// OK returns the saved 12 together with the untouched clip value of 8.
		assertEquals(6, result.getIntExtra("returntype", 0));
		assertEquals(12, result.getIntExtra("musicvoice", 0));
		assertEquals(8, result.getIntExtra("heartvoice", 0));
	}
}
