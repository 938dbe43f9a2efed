/*
 * Sends numbered commands to PlayerService through startCommand and checks its two private
 * players, mediaPlayer for the song and heartPlayer for the clip, through ShadowMediaPlayer. The
 * first test covers looped song play, a pause toggle, a clip alongside the song, the two volume
 * commands, ending only the clip and ending the song. The second test covers a restart with no
 * intent and files that cannot be played.
 */
package wst.playService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	/**
	 * These paths need not exist; ShadowMediaPlayer plays any source that was registered with
	 * addMediaInfo.
	 */
	private static final String SONG = "/sdcard/Music/song.mp3";
	private static final String CLIP = "/sdcard/heartVoice/clip.amr";

	/**
	 * Builds a start intent carrying cmd and one string extra; commands that carry no file pass
	 * null for both the name and the path.
	 */
	private static Intent command(int cmd, String name, String path) {
		return new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).putExtra("cmd", cmd).putExtra(name, path);
	}

	/**
	 * withIntent followed by startCommand delivers the intent to onStartCommand as a new start.
	 */
	private static void send(ServiceController<PlayerService> service, Intent command) {
		service.withIntent(command).startCommand(0, 1);
	}

	@Test
	public void playsPausesAndStopsTheSongAndTheClip() {
		Context context = RuntimeEnvironment.getApplication();
		for (String path : new String[] { SONG, CLIP }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("file://" + path)),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// The service is only created here; the first send delivers the play command.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, command(1, "path", SONG)).create();
		send(service, command(1, "path", SONG));
		MediaPlayer song = ReflectionHelpers.getField(service.get(), "mediaPlayer");
		assertEquals(Uri.parse("file://" + SONG), shadowOf(song).getSourceUri());
		assertTrue(song.isPlaying());
		assertTrue(song.isLooping());

		// cmd 2 is sent twice, so the first send pauses the song and the second resumes it.
		send(service, command(2, null, null));
		assertFalse(song.isPlaying());
		send(service, command(2, null, null));
		assertTrue(song.isPlaying());

		send(service, command(11, "heartPath", CLIP));
		MediaPlayer clip = ReflectionHelpers.getField(service.get(), "heartPlayer");
		assertEquals(Uri.parse("file://" + CLIP), shadowOf(clip).getSourceUri());
		assertTrue(clip.isPlaying());
		assertTrue(clip.isLooping());
		// The clip plays in its own player while the song keeps playing.
		assertTrue(song.isPlaying());

		// The mix's bars run 0..15; the players take a share of full volume.
		send(service, command(21, null, null).putExtra("value", 6));
		// A value of 6 out of 15 gives a volume of 0.4 on the song's left channel.
		assertEquals(6 / 15f, shadowOf(song).getLeftVolume(), 0.001f);
		send(service, command(22, null, null).putExtra("value", 15));
		// A value of 15 gives full volume, 1.0, on the clip's right channel.
		assertEquals(1f, shadowOf(clip).getRightVolume(), 0.001f);

		send(service, command(12, null, null));
		// cmd 12 releases the clip player into END while the song plays on.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(clip).getState());
		assertTrue(song.isPlaying());

		send(service, command(0, null, null));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
	}

	@Test
	public void aRestartWithNoIntentAndFilesThatCannotPlayAreIgnored() {
		// Only create() runs, so the first start arrives with a null intent, as in a system
		// restart.
		ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();
		// As the system restarts a sticky service.
		service.get().onStartCommand(null, 0, 1);
		send(service, command(1, "path", "/sdcard/Music/missing.mp3"));
		send(service, command(11, "heartPath", "/sdcard/heartVoice/missing.amr"));
		// The missing files were never registered with ShadowMediaPlayer, so both players are
		// expected to stay null and the service must not throw.
		assertNull(ReflectionHelpers.getField(service.get(), "mediaPlayer"));
		assertNull(ReflectionHelpers.getField(service.get(), "heartPlayer"));
	}
}
