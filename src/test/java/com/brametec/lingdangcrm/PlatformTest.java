/*
 * Robolectric checks of platform entry points: the share callback activity of the messaging SDK,
 * the push message services and receiver, and RecentMediaFetcher's reading of recent audio and
 * image files. Behaviour is observed mainly through log tags, so the tests read ShadowLog by tag.
 * The media test installs an in-memory MediaProvider under the media authority before inserting
 * rows.
 */
package com.brametec.lingdangcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.brametec.lingdangcrm.WeiXinApi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Returns only the messages, in logging order, so tests can compare whole lists.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    // WXEntryActivity as the messaging app opens it with a reply or a request
    private WXEntryActivity openedByWeChat(Bundle bundle) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        // The SDK's send starts an intent for this package. The test then adds a token extra,
        // checks that the manifest resolves the intent, and builds the activity from it with
        // create() only.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void weChatRepliesAndRequestsFinish() {
        for (int errCode : new int[] {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = errCode;
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            // Both a success reply and a user-cancel reply finish the activity at once, and the
            // log holds one message per reply in that order.
            assertTrue(openedByWeChat(bundle).isFinishing());
        }
        assertEquals(List.of("分享文件成功！", "用户取消！"), logged("devlog"));

        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        // A request coming from the messaging app also finishes the activity.
        assertTrue(openedByWeChat(bundle).isFinishing());
        assertTrue(logged("devlog").contains("分享文件成功,返回app"));
    }

    @Test
    public void pushMessagesReachTheirHandlers() {
        Intent message = new Intent().putExtra("content", "新订单");
        Robolectric.buildService(OPPOPushMessageService.class, message).create().startCommand(0, 1);
        Robolectric.buildService(OPPOAppPushMessageService.class, message).create().startCommand(0, 2);
        // Each service logs its own class name under appdebug, in start order.
        assertEquals(List.of("OPPOPushMessageService", "OPPOAppPushMessageService"), logged("appdebug"));

        Intent vivo = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName());
        // The manifest must route the receive action to the push receiver class, and only the
        // first match is checked.
        assertEquals(VivoPushMessageReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(vivo, 0).get(0).activityInfo.name);
        app.sendBroadcast(vivo);
        // The broadcast is handled on the main looper, so idling it delivers the action, which the
        // receiver logs under its tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.vivo.pushclient.action.RECEIVE"), logged("vivopush"));
    }

    // The media provider, with a table for each volume's audio or images.
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so rows last only as long as this provider.
            db = SQLiteDatabase.create(null);
            for (String table : new String[] {"external_audio", "internal_images", "external_images"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT, date_added INTEGER, datetaken INTEGER)");
            }
            return true;
        }

        private static String table(Uri uri) {
            // The first path segment is the volume, and an audio segment picks the audio table:
            // external/audio/media maps to external_audio, and internal/images/media to
            // internal_images.
            return uri.getPathSegments().get(0) + (uri.getPathSegments().contains("audio") ? "_audio" : "_images");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the request URI, forming a per-item content URI.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void add(Uri uri, String path, long added, long taken) {
        ContentValues values = new ContentValues();
        // The display name is the text after the last slash, for example old.mp3 from its path.
        values.put("_display_name", path.substring(path.lastIndexOf('/') + 1));
        values.put("_data", path);
        values.put("date_added", added);
        values.put("datetaken", taken);
        app.getContentResolver().insert(uri, values);
    }

    @Test
    public void mediaListsComeFromTheMediaProvider() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // MediaStore date_added is in seconds, hence the division. old.mp3 is 10 days old and
        // new.mp3 one hour old.
        long now = System.currentTimeMillis() / 1000;
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/rec/old.mp3", now - 10 * 86400, 0);
        add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/sdcard/rec/new.mp3", now - 3600, 0);
        add(MediaStore.Images.Media.INTERNAL_CONTENT_URI, "/system/media/wallpaper.png", now, 4);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/a.jpg", now, 1);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/Pictures/b.jpg", now, 3);
        add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "/sdcard/DCIM/c.jpg", now, 2);

        RecentMediaFetcher.getFileList(app);
        assertEquals(List.of("old.mp3", "new.mp3"), logged("mediadbgFile Name: "));
        ShadowLog.clear();
        RecentMediaFetcher.getRecentMediaFiles(app, MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO, 7);
        // With a 7-day window only new.mp3 remains, since old.mp3 was added 10 days ago.
        assertEquals(List.of("new.mp3"), logged("mediadbgFile Name: "));
        // Only external images count, newest taken first. b.jpg (3) gives /sdcard/Pictures, then
        // c.jpg (2) and a.jpg (1) both give /sdcard/DCIM, which is listed once. The internal
        // wallpaper is left out even though its datetaken of 4 is the highest.
        assertEquals(List.of("/sdcard/Pictures", "/sdcard/DCIM"), RecentMediaFetcher.getImageDirectories(app));
    }
}
