/*
 * Drives the hand-drawing screen with touch events. It paints cells on a 32-column grid, erases
 * one, saves the pattern to a .wst file under handdraw on external storage, and plays the file
 * back through HandList. canvas.save() exposes the grid as four bytes per row, with the leftmost
 * column in the highest bit. The second test checks that a touch beyond the last cell paints
 * column 31.
 */
package wst.dream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import wst.TestHost;
import wst.list.HandList;

@RunWith(RobolectricTestRunner.class)
public class CustomInputActivityTest {
	@Test
	public void aPaintedPatternIsSavedAndPlayedFromTheList() throws InterruptedException {
		// As HandList's "new" hands its own intent on.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomInputActivity.class)
				.putExtra("speed", 9).putExtra("startcolor", -52225).putExtra("endcolor", -13369566)
				.putExtra("goType", 0).putExtra("cmd", 2);
		// With cmd 2 the activity opens the editable CustomInputCanvas.
		CustomInputActivity input = Robolectric.buildActivity(CustomInputActivity.class, intent).setup().get();
		CustomInputCanvas canvas = (CustomInputCanvas) TestHost.contentView(input);
		// Cells are 320 / 32 = 10 px: a stroke along row 10 from column 5 to column 15.
		TestHost.touch(canvas, MotionEvent.ACTION_DOWN, 55, 105);
		// The move to x 155 is column 15, and the cells between the down and the move are painted
		// too.
		TestHost.touch(canvas, MotionEvent.ACTION_MOVE, 155, 105);
		// The clone keeps this snapshot from the eraser's change below.
		byte[] painted = canvas.save().clone();
		// Row 10 is bytes 40..43; columns 5..15 are bits 5..7 of byte 40 and all of byte 41.
		assertEquals(0x07, painted[40] & 0xff);
		assertEquals(0xff, painted[41] & 0xff);

		// The eraser clears a cell again.
		input.onOptionsItemSelected(new RoboMenuItem().setTitle("橡皮擦"));
		TestHost.touch(canvas, MotionEvent.ACTION_DOWN, 155, 105);
		// x 155 is column 15, the lowest bit of byte 41, so 0xff becomes 0xfe.
		TestHost.touch(canvas, MotionEvent.ACTION_MOVE, 155, 105);
		assertEquals(0xfe, canvas.save()[41] & 0xff);
		// Setting the bit back makes the saved pattern equal painted, which the playback check
		// expects.
		canvas.save()[41] = (byte) 0xff;

		input.onOptionsItemSelected(new RoboMenuItem().setTitle("保存演示"));
		// Saving replaces the content view with a CustomShowCanvas.
		assertTrue(TestHost.contentView(input) instanceof CustomShowCanvas);
		File[] saved = new File(Environment.getExternalStorageDirectory(), "handdraw").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".wst"));

		Intent fromLauncher = new Intent().putExtra("speed", 9).putExtra("startcolor", -52225)
				.putExtra("endcolor", -13369566).putExtra("goType", 0);
		// HandList gets the extras the launcher would hand it.
		HandList list = Robolectric.buildActivity(HandList.class, fromLauncher).setup().get();
		ListView files = list.findViewById(R.id.handList);
		assertEquals(saved[0].getName(), files.getAdapter().getItem(0));
		TestHost.tapRow(files, 0);
		list.findViewById(R.id.btnhandplay).performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		// The play button starts CustomInputActivity with cmd 1, which shows the pattern instead
		// of editing it.
		assertEquals(1, play.getIntExtra("cmd", 0));
		CustomInputActivity show = Robolectric.buildActivity(CustomInputActivity.class, play).setup().get();
		CustomShowCanvas shown = (CustomShowCanvas) TestHost.contentView(show);
		assertArrayEquals(painted, shown.data);

		// A second save a moment later is kept beside the first.
		input.onOptionsItemSelected(new RoboMenuItem().setTitle("修改图像"));
		// The wait keeps the two saves a second apart, and a count of 2 shows the second did not
		// replace the first.
		Thread.sleep(1000);
		input.onOptionsItemSelected(new RoboMenuItem().setTitle("保存演示"));
		assertEquals(2, saved[0].getParentFile().listFiles().length);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aTouchPastTheLastColumnPaintsTheLastColumn() {
		// Only cmd is given here, with no speed or colour extras.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomInputActivity.class).putExtra("cmd", 2);
		CustomInputActivity input = Robolectric.buildActivity(CustomInputActivity.class, intent).setup().get();
		CustomInputCanvas canvas = (CustomInputCanvas) TestHost.contentView(input);
		// Cells are 360 / 32 = 11 px, so x 355 lies beyond column 31; y 105 is row 9 (bytes 36..39).
		TestHost.touch(canvas, MotionEvent.ACTION_DOWN, 355, 105);
		// 355 / 11 is 32, past the last column, so the touch lands on column 31, the lowest bit of
		// byte 39; byte 40 starts row 10 and stays clear.
		assertEquals(0x01, canvas.save()[39] & 0xff);
		assertEquals(0, canvas.save()[40]);
	}
}
