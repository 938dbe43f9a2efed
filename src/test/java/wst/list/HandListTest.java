/*
 * Works through HandList's buttons against real files made by HandFile. New and edit must start an
 * activity with cmd 2 or 3, rename goes through a dialog and renames the file, and delete removes
 * both the file and its row. Rows are looked up rather than assumed, because the test does not fix
 * the adapter's order, and file names are sorted before they are compared.
 */
package wst.list;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import wst.TestHost;
import wst.dream.R;
import wst.utils.HandFile;

@RunWith(RobolectricTestRunner.class)
public class HandListTest {
	/**
	 * Sorting makes the comparisons independent of the order the directory lists files in.
	 */
	private static String[] files() {
		String[] names = new HandFile().getFileNames();
		Arrays.sort(names);
		return names;
	}

	@Test
	public void newEditRenameAndDelete() {
		// Both files exist before HandList opens, so the list starts with two rows.
		new HandFile().createFile("a.wst");
		new HandFile().createFile("b.wst");
		HandList list = Robolectric.buildActivity(HandList.class, new Intent().putExtra("speed", 9)).setup().get();
		ListView view = list.findViewById(R.id.handList);

		list.findViewById(R.id.btnhandnew).performClick();
		Intent created = shadowOf(list).getNextStartedActivity();
		assertEquals(2, created.getIntExtra("cmd", 0));
		assertEquals(9, created.getIntExtra("speed", 0));

		// Whichever file sits in row 0 is tapped and must then come back as handname.
		String first = (String) view.getAdapter().getItem(0);
		TestHost.tapRow(view, 0);
		list.findViewById(R.id.btnhandedit).performClick();
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals(3, edit.getIntExtra("cmd", 0));
		assertEquals(first, edit.getStringExtra("handname"));

		TestHost.tapRow(view, 0);
		list.findViewById(R.id.btnhandrename).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.customname)).setText("c");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The untouched file is whichever of a.wst and b.wst was not in row 0.
		String other = first.equals("a.wst") ? "b.wst" : "a.wst";
		assertArrayEquals(new String[] { other, "c.wst" }, files());

		// c.wst's row is found again after the rename, since the list may have reordered.
		int index = view.getAdapter().getItem(0).equals("c.wst") ? 0 : 1;
		TestHost.tapRow(view, index);
		list.findViewById(R.id.btnhandDelete).performClick();
		assertArrayEquals(new String[] { other }, files());
		assertEquals(1, view.getAdapter().getCount());
		// Removes the last file, so later tests start without leftovers; assertTrue also checks
		// that deleteFile reports success.
		assertTrue(new HandFile().deleteFile(other));
	}
}
