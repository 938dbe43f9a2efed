/*
 * Waits until the ad slot shows text, then stops the server and prints every visible non-empty
 * text in the window, followed by the ad texts. It finally draws the whole window into
 * target/launcher.png. The NATIVE graphics mode makes draw produce real pixels, and the qualifiers
 * fix the screen size that the picture takes.
 */
package wst.dream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.StubAdServer;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import net.talveto.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import wst.TestHost;

/**
 * Starts the app as its host does, here under Robolectric, with the ad server stand-in on
 * 127.0.0.1: mvn -B test -Dtest=AppStart. Not part of the test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
	private static void texts(View view, List<String> out) {
		// A view that is not visible is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	@Test
	public void start() throws Exception {
		StubAdServer server = new StubAdServer(0, StubAdServer.ADS_FILE);
		System.setProperty(AdManager.SERVER_SETTING, "http://127.0.0.1:" + server.getPort());
		TestHost.nameNetworks();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup ad = main.findViewById(R.id.adlayout);
		List<String> adTexts = new ArrayList<>();
		// Turns that find no text add nothing, so adTexts holds exactly one pass, the first that
		// found text; after 10 s with no ad it stays empty.
		TestHost.runUntil(() -> {
			texts(ad, adTexts);
			return !adTexts.isEmpty();
		});
		server.stop();
		View screen = main.getWindow().getDecorView();
		List<String> shown = new ArrayList<>();
		texts(screen, shown);
		System.out.println("The launcher shows:");
		for (String text : shown) {
			System.out.println("  " + text);
		}
		System.out.println(adTexts.isEmpty() ? "No ad arrived." : "The ad: " + adTexts);
		// The decor view was laid out by setup, so its width and height match the configured
		// screen.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// Maven's build creates the target directory that this file is written to.
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/launcher.png");
	}
}
