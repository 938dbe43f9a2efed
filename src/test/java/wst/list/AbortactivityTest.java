/*
 * Presses the remove-ads button in Abortactivity and follows the dialogs it shows, once with the
 * AppConnect balance as it is and once set to 100. Afterwards it checks the stored buystate.
 * Idling the main looper after each click lets queued dialog work run before the latest dialog is
 * read.
 */
package wst.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.waps.AppConnect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import wst.dream.R;
import wst.utils.SettingsDB;

@RunWith(RobolectricTestRunner.class)
public class AbortactivityTest {
	/**
	 * Each call builds a fresh activity, clicks btntuijian, runs pending main-looper work and
	 * returns the most recent dialog.
	 */
	private static AlertDialog pressRemoveAds() {
		Abortactivity abort = Robolectric.buildActivity(Abortactivity.class).setup().get();
		abort.findViewById(R.id.btntuijian).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String buystate() {
		return new SettingsDB(RuntimeEnvironment.getApplication()).findBySetName("buystate").getSetdetail();
	}

	@Test
	public void withoutPointsTheAdsStay() {
		AlertDialog dialog = pressRemoveAds();
		// With no balance set, the dialog is titled 积分不足, and confirming it leaves buystate at
		// "0".
		assertEquals("积分不足", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", buystate());
	}

	@Test
	public void aHundredPointsRemoveTheAds() {
		// Sets the private balance field of the app's AppConnect instance by reflection, giving
		// exactly 100 points.
		ReflectionHelpers.setField(AppConnect.getInstance(RuntimeEnvironment.getApplication()), "balance", 100);
		AlertDialog dialog = pressRemoveAds();
		assertEquals("激活功能", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming shows a 激活成功 dialog and stores "3", the value MainActivityTest uses to hide
		// the ad slot.
		assertEquals("激活成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals("3", buystate());
	}
}
