/*
 * Draws a horizontal stroke with touch events on YingguangActivity's BitmapShowCanvas, then reads
 * its private mBitmap to check that the stroke was drawn into it. It then destroys the activity
 * and checks that the canvas's redraw thread has ended. NATIVE graphics mode lets getPixel see
 * what was drawn.
 */
package wst.dream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import wst.TestHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YingguangActivityTest {
	@Test
	public void aStrokeStaysOnTheBoard() throws InterruptedException {
		ActivityController<YingguangActivity> controller = Robolectric.buildActivity(YingguangActivity.class).setup();
		BitmapShowCanvas board = (BitmapShowCanvas) TestHost.contentView(controller.get());
		// mBitmap is read by reflection; the board starts opaque black at the point the stroke
		// will cross.
		Bitmap bitmap = ReflectionHelpers.getField(board, "mBitmap");
		assertEquals(0xff000000, bitmap.getPixel(150, 100));

		// The stroke goes down at x 50, moves in steps of 10 to x 250 and lifts there, all at y
		// 100. That puts (150, 100) on the line and (150, 300) 200 pixels away from it.
		TestHost.touch(board, MotionEvent.ACTION_DOWN, 50, 100);
		for (int x = 60; x <= 250; x += 10) {
			TestHost.touch(board, MotionEvent.ACTION_MOVE, x, 100);
		}
		TestHost.touch(board, MotionEvent.ACTION_UP, 250, 100);

		// The stroke is burned into the board: lit on the line, black away from it.
		assertNotEquals(0xff000000, bitmap.getPixel(150, 100));
		assertEquals(0xff000000, bitmap.getPixel(150, 300));

		// Leaving the board ends its redraw thread.
		controller.pause().stop().destroy();
		// join waits up to two seconds, so a slow exit still passes, but a thread still alive
		// after that fails the test.
		board.redraw.join(2000);
		assertFalse(board.redraw.isAlive());
	}
}
