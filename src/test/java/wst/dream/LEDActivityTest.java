/*
 * Drives LEDActivity under Robolectric and inspects the LEDCanvas it shows. The test checks the
 * glyph bytes the canvas loaded from the raw font, how its startoffset moves across draws for each
 * goType, and what the back key and the options menu start. Every case is built by one helper with
 * the same speed and colors that MainActivityTest expects MainActivity to send, so only the
 * message and the goType differ between cases.
 */
package wst.dream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import wst.TestHost;

@RunWith(RobolectricTestRunner.class)
public class LEDActivityTest {
	/**
	 * Runs the activity through setup(), so onCreate, onStart and onResume have all happened and
	 * the canvas is the content view before any assertion reads it.
	 */
	private LEDActivity open(String msg, int goType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LEDActivity.class)
				.putExtra("msg", msg).putExtra("speed", 9).putExtra("startcolor", -52225)
				.putExtra("endcolor", -13369566).putExtra("goType", goType);
		return Robolectric.buildActivity(LEDActivity.class, intent).setup().get();
	}

	private LEDCanvas canvasOf(LEDActivity activity) {
		return (LEDCanvas) TestHost.contentView(activity);
	}

	@Test
	public void showsTheMessageAsGlyphsOfTheFont() throws Exception {
		LEDCanvas led = canvasOf(open("中", 0));
		// The leading space, then 中: GB2312 0xD6D0 is glyph (0xD6-0xA1)*94+(0xD0-0xA1).
		assertEquals(64, led.data.length);
		// Reads the font straight from the source tree, so the test needs the project root as its
		// working directory. Each glyph takes 32 bytes, which is why the glyph index below is
		// multiplied by 32.
		byte[] font = Files.readAllBytes(Paths.get("src/main/res/raw/zi"));
		int offset = ((0xD6 - 0xA1) * 94 + (0xD0 - 0xA1)) * 32;
		// These are the second 32 bytes of led.data, the ones that follow the glyph of the leading
		// space.
		byte[] glyph = Arrays.copyOfRange(led.data, 32, 64);
		assertArrayEquals(Arrays.copyOfRange(font, offset, offset + 32), glyph);
		// Row 3 is the top of the box of 中.
		assertEquals(0x7f, glyph[6] & 0xff);
		assertEquals(0xfe, glyph[7] & 0xff);
		// A space is the font's blank full-width glyph.
		assertArrayEquals(new byte[32], Arrays.copyOfRange(led.data, 0, 32));
	}

	@Test
	public void scrollsStandsStillOrFollowsTheTilt() {
		// One off-screen bitmap canvas is shared by the draws of all three LED canvases.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		LEDCanvas scroll = canvasOf(open("中文", 0));
		scroll.draw(canvas);
		scroll.draw(canvas);
		// Two draws at speed 9 are expected to move startoffset by 2 * (9 + 1) * 2 = 40 in scroll
		// mode.
		assertEquals(2 * (9 + 1) * 2, scroll.startoffset);

		LEDCanvas still = canvasOf(open("中文", 1));
		still.draw(canvas);
		// With goType 1 a draw leaves startoffset where it began.
		assertEquals(0, still.startoffset);

		// The accelerometer is added before the goType 2 activity is opened, so the activity finds
		// it when it starts and registers for its events.
		SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		LEDCanvas tilt = canvasOf(open("中文", 2));
		// A reading of y = 3.5 is expected to set speed to -3 * 9 = -27, a negative speed that
		// would move the text back past its start.
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 3.5f, 9 }).build());
		assertEquals(-3 * 9, tilt.speed);
		// Tilted back past the start it stays at the start.
		tilt.draw(canvas);
		assertEquals(0, tilt.startoffset);
	}

	@Test
	public void backStopsTheClipAndTheMenuOpensTheMix() {
		LEDActivity led = open("中", 0);
		// The intent this returns is discarded; the call after the key press is the one whose
		// intent is checked.
		TestHost.lastStartedService();
		led.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// PlayerServiceTest shows that cmd 12 ends the clip player while the song keeps going.
		// Here the back key must both send it and finish the activity.
		assertEquals(12, TestHost.lastStartedService().getIntExtra("cmd", 0));
		assertTrue(led.isFinishing());

		led = open("中", 0);
		// The menu item carries only the title 声音混合, and selecting it is expected to start
		// MusicMix.
		led.onOptionsItemSelected(new RoboMenuItem().setTitle("声音混合"));
		assertEquals(MusicMix.class.getName(), shadowOf(led).getNextStartedActivity().getComponent().getClassName());
	}
}
