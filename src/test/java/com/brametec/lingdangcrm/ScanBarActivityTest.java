/*
 * Drives ScanBarActivity under Robolectric with a camera frame read from a file. frame draws a QR
 * image to a PNG and names it in the system property camerax.frame. The ProcessCameraProvider stub
 * reads that property when use cases are bound, so frame must run before start. start builds the
 * activity and then idles the main looper so queued analysis runs. Results come back through the
 * static callback and the MediaPlayer shadows collected in setUp.
 */
package com.brametec.lingdangcrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ScanBarActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> answers = new ArrayList<>();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // callbackfun is static, so each test's list replaces the previous one and receives every
        // string the activity reports.
        ScanBarActivity.callbackfun = answers::add;
        // Every source gets a 60000 ms duration and no preparation delay, so the beep can be
        // prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // An empty players list means no sound was set up.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void tearDown() {
        System.clearProperty("camerax.frame");
    }

    // a camera frame showing the text as a QR code, or a blank frame for null
    private void frame(String text) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // For null, "x" is still encoded only to fill the matrix; the loop below then paints every
        // pixel white, giving a frame with no code.
        BitMatrix matrix = new QRCodeWriter().encode(text == null ? "x" : text, BarcodeFormat.QR_CODE, 240, 240);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) image.setRGB(x, y, text != null && matrix.get(x, y) ? 0 : 0xFFFFFF);
        }
        // newFile throws if frame.png already exists, so frame can be called only once per test.
        File file = folder.newFile("frame.png");
        ImageIO.write(image, "png", file);
        System.setProperty("camerax.frame", file.getPath());
    }

    private ScanBarActivity start() {
        ScanBarActivity activity = Robolectric.buildActivity(ScanBarActivity.class).setup().get();
        // Runs the tasks queued on the main looper during setup, so results posted there are in
        // place before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void scannedCodeIsPassedToTheCallbackWithABeep() throws Exception {
        frame("https://crm.test/view.php?id=42");
        ScanBarActivity activity = start();
        assertEquals(1, answers.size());
        assertEquals("https://crm.test/view.php?id=42", new JSONObject(answers.get(0)).getString("qrcode"));
        // Only the first player created is checked: it must use the beep resource and have reached
        // STARTED.
        assertEquals(R.raw.beep, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void frameWithoutCodeCallsNothingAndBackFinishes() throws Exception {
        frame(null);
        ScanBarActivity activity = start();
        assertTrue(answers.isEmpty());
        assertTrue(players.isEmpty());
        // A blank frame decodes to no code, so the activity stays open until back is pressed.
        assertFalse(activity.isFinishing());
        assertEquals("返回", activity.tvback.getText().toString());
        activity.linebackobj.performClick();
        assertTrue(activity.isFinishing());
    }
}
