/*
 * Opens NihongActivity for a two-character message in green and checks its NihongLEDCanvas. There
 * must be one non-empty outline per character, enough green pixels after a draw, and a separate
 * bitmap tile per character that shifts once the scroll position reaches a full width. NATIVE
 * graphics mode makes drawing produce real pixels for getPixel to read.
 */
package wst.dream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import wst.TestHost;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NihongActivityTest {
	@Test
	public void theCharactersOutlinesGlowInTurn() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NihongActivity.class)
				.putExtra("msg", "中国").putExtra("startcolor", 0xff00ff00);
		NihongActivity activity = Robolectric.buildActivity(NihongActivity.class, intent).setup().get();
		NihongLEDCanvas led = (NihongLEDCanvas) TestHost.contentView(activity);
		assertTrue(led.charactors.size() == 2);
		assertFalse(led.charactors.get(0).isEmpty());

		// The screen bitmap is a square whose side is the canvas's width.
		Bitmap screen = Bitmap.createBitmap(led.width, led.width, Bitmap.Config.ARGB_8888);
		led.draw(new Canvas(screen));
		int lit = 0;
		for (int y = 0; y < screen.getHeight(); y++) {
			for (int x = 0; x < screen.getWidth(); x++) {
				int pixel = screen.getPixel(x, y);
				// A pixel counts as lit when it is visible and greener than it is red, matching
				// the green startcolor.
				if (Color.alpha(pixel) > 0 && Color.green(pixel) > Color.red(pixel)) {
					lit++;
				}
			}
		}
		// The message reports the actual count if too few pixels are lit.
		assertTrue("lit pixels: " + lit, lit > 5000);

		// Each character has a tile of its own, and the next one moves up as the scroll reaches it.
		assertFalse(led.bit[0].sameAs(led.bit[1]));
		Bitmap second = led.bit[1].copy(Bitmap.Config.ARGB_8888, false);
		// Setting current to one full width stands for the scroll having moved a whole tile. After
		// that draw, tile 0 must hold what tile 1 held.
		led.current = led.width;
		led.draw(new Canvas(screen));
		assertTrue(led.bit[0].sameAs(second));
	}
}
