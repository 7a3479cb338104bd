/*
 * Robolectric checks of the app's dialogs against a started MainActivity: the update prompt in its
 * notice, optional and forced forms, the HMAC helper, and the location mode picker. Dialogs are
 * read through ShadowAlertDialog's latest dialog, so each check must come right after the call
 * that shows it.
 */
package com.brametec.lingdangcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.brametec.lingdangcrm.Controllers.GoogleLocation;
import com.brametec.lingdangcrm.Controllers.UpdateChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = TestCrm.main("http://crm.test/");
    }

    private static String button(AlertDialog dialog, int which) {
        // Returns the button's label, or null when the dialog hides that button; this is how a
        // missing choice is detected.
        return dialog.getButton(which).getVisibility() == View.VISIBLE ? dialog.getButton(which).getText().toString() : null;
    }

    @Test
    public void updateDialogsOfferTheDownloadUnlessANotice() {
        UpdateChecker checker = new UpdateChecker(activity);
        assertEquals(3, checker.currentVersionCode);

        // A last argument of -1 makes a notice with OK and remind-later buttons, and the dialog
        // can be cancelled.
        checker.showUpdateDialog("通知", false, "今晚维护", "http://crm.test/app.apk", "-1");
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定", button(notice, DialogInterface.BUTTON_POSITIVE));
        assertEquals("下次提醒", button(notice, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(shadowOf(notice).isCancelable());

        // With 1 and not forced, the negative button offers to skip the update.
        checker.showUpdateDialog("新版本", false, "2.2 已发布", "http://crm.test/app.apk", "1");
        assertEquals("暂不更新", button(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE));

        // Forced: there is no negative button and no cancel, only update-now.
        checker.showUpdateDialog("新版本", true, "2.2 必须更新", "http://crm.test/app.apk", "1");
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertNull(button(forced, DialogInterface.BUTTON_NEGATIVE));
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("立即更新", button(forced, DialogInterface.BUTTON_POSITIVE));
        forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's posted work. The started view intent's data is a
        // fixed address, not the apk URL passed in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://m.malink.cn/s/a2AZBr",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void hmacIsHexAndNullOnNullInput() {
        // RFC 4231, test case 2
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                UpdateChecker.calculateHmacSHA256("what do ya want for nothing?", "Jefe"));
        // A null message returns null instead of throwing.
        assertNull(UpdateChecker.calculateHmacSHA256(null, "Jefe"));
    }

    private AlertDialog showSwitch() {
        GoogleLocation.showSwitchLocation(activity);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void locationModeIsPickedConfirmedOrKeptOnCancel() {
        // An empty mode shows the first entry checked.
        GoogleLocation.locatonMode = "";
        AlertDialog dialog = showSwitch();
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Tapping an entry changes the static mode at once, before any button is pressed.
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("OverseaLocation", GoogleLocation.locatonMode);
        ((LinearLayout) shadowOf(dialog).getView()).getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("OverseaLocation", GoogleLocation.locatonMode);

        dialog = showSwitch();
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // Switching to entry 0 and then pressing the second button restores the mode the dialog
        // opened with, as the next reopening confirms.
        shadowOf(dialog.getListView()).performItemClick(0);
        ((LinearLayout) shadowOf(dialog).getView()).getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("OverseaLocation", GoogleLocation.locatonMode);
        assertEquals(1, showSwitch().getListView().getCheckedItemPosition());
    }
}
