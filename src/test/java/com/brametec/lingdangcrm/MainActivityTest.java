/*
 * Robolectric checks of MainActivity start-up, the notifications built by NotificationUtils, and
 * the screen-off one-pixel behaviour. Each test starts MainActivity through TestCrm.main, which
 * supplies user 1, password pw and version 2.1, as the asserts show. The shown page is read from
 * the WebView that is the content view's only child.
 */
package com.brametec.lingdangcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static String shownUrl(MainActivity activity) {
        // The WebView is set as the whole content view, so it is child 0 of android.R.id.content.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void startHoldsTheLoginAndShowsTheCrmPage() {
        MainActivity activity = TestCrm.main("http://crm.test/");
        assertSame(activity, MainActivity.thisobj);
        assertEquals("http://crm.test/", activity.crmweb_url);
        assertEquals("1", activity.Login_userid);
        assertEquals("pw", activity.Login_pwd);
        assertEquals("2.1", activity.App_Version);
        // Without dataurl the web URL is loaded, which here is the CRM URL plus index.php.
        assertEquals("http://crm.test/index.php", shownUrl(activity));

        // Copying the first intent keeps the login extras, so only dataurl differs.
        Intent withPage = new Intent(activity.getIntent()).putExtra("dataurl", "http://crm.test/view.php?id=5");
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, withPage).setup().get();
        assertEquals("http://crm.test/view.php?id=5", shownUrl(opened));
    }

    private static NotificationUtils sendReminder(MainActivity activity) {
        // The message text keeps its markup as given, and the notify id and page URL are set after
        // construction.
        NotificationUtils reminder = new NotificationUtils("跟进提醒", "<b>张总</b>待回访", "42", "Accounts", "客户", "0");
        reminder.setNotifyId(7);
        reminder.setDataUrl("http://crm.test/view.php?id=42");
        reminder.sendNotification(activity);
        return reminder;
    }

    @Test
    public void reminderOpensMainActivityOnItsPage() {
        MainActivity activity = TestCrm.main("http://crm.test/");
        sendReminder(activity);
        Notification posted = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(7);
        // The channel id follows the notify id set above (7), not the constructor's last argument
        // "0".
        assertEquals("7", posted.getChannelId());
        assertEquals("跟进提醒", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("<b>张总</b>待回访", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The content intent carries the record id and module plus the login extras. An activity
        // built from that intent alone therefore shows the record page with the same user and CRM
        // URL.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("42", open.getStringExtra("related_to"));
        assertEquals("Accounts", open.getStringExtra("reltab"));
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertEquals("http://crm.test/view.php?id=42", shownUrl(opened));
        assertEquals("1", opened.Login_userid);
        assertEquals("http://crm.test/", opened.crmweb_url);
    }

    @Test
    public void countAndUpdateArePosted() {
        MainActivity activity = TestCrm.main("http://crm.test/");
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        ShadowNotificationManager manager = shadowOf(notifications);
        // The last argument 3 becomes both the notification id and a badge-capable channel, and
        // the count 5 becomes the notification's number.
        NotificationUtils count = new NotificationUtils("", "", "", "", "", "3");
        count.setMsgCount(5);
        count.setCountShow(activity);
        assertEquals(5, manager.getNotification(3).number);
        assertNotNull(manager.getNotification(3).getSmallIcon());
        assertTrue(notifications.getNotificationChannel("3").canShowBadge());

        // Updating reuses id 7, so the same slot now shows the replaced title.
        sendReminder(activity).updateNotification();
        assertEquals("你更新了通知标题", manager.getNotification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void screenOffShowsOnePixelAndScreenOnGoesHome() {
        MainActivity activity = TestCrm.main("http://crm.test/");
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so it must be idled before checking what
        // was started.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnePixActivity.class.getName(), started.getComponent().getClassName());
        OnePixActivity pixel = Robolectric.buildActivity(OnePixActivity.class, started).setup().get();
        assertEquals(1, pixel.getWindow().getAttributes().width);
        assertFalse(pixel.isFinishing());

        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pixel.isFinishing());
        // Screen-on both finishes the pixel activity and launches the home screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
