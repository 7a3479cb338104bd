/*
 * Lets tests run the app against a local CrmServer. server writes a data file into a test folder
 * and starts the server on it, and main launches MainActivity with login extras for a given CRM
 * URL. waitFor and settle pump the main looper while worker threads answer. day gives the local
 * date shifted by a number of days, as yyyy-MM-dd.
 */
package com.brametec.lingdangcrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import crmserver.CrmServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

// Test helpers: the CRM stand-in with data written for the test, and MainActivity started as the
// launcher starts it, logged in as user 1.
class TestCrm {
    /**
     * Calendar carries across month and year ends, so offset -1 on the first of a month gives the
     * last day of the month before.
     */
    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    // users 1, 2 and 3, all with a photo; points: a JSON array (the tests give user 3 none)
    static CrmServer server(File folder, String points) throws Exception {
        // Files.copy without REPLACE_EXISTING throws if avatar.png is already there, so call
        // server only once per folder.
        Files.copy(Paths.get("stubs/crm/avatar.png"), new File(folder, "avatar.png").toPath());
        // points is pasted in as raw text, so it must itself be JSON array text such as [].
        String data = "{labels:{beforeday:'前一天',afterday:'后一天',modulelabel:'人员位置',searchscope:'范围：',ok:'好',cancel:'不'},"
                + "users:[{userid:'1',last_name:'王经理',photo:'avatar.png'},{userid:'2',last_name:'李销售',photo:'avatar.png'},"
                + "{userid:'3',last_name:'赵助理',photo:'avatar.png'}],points:" + points + "}";
        File file = new File(folder, "data.json");
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return new CrmServer(file);
    }

    static MainActivity main(String crmurl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("crmurl", crmurl).putExtra("userid", "1").putExtra("loginpwd", "pw")
                .putExtra("weburl", "http://crm.test/index.php").putExtra("version", "2.1");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 1000 rounds of idle plus a 10 ms sleep, about 10 seconds, and checks the
        // condition before each round.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    // lets worker threads finish a request that should change nothing
    static void settle() throws InterruptedException {
        // Waits a fixed 50 rounds, about half a second, with no condition, so a change that
        // arrives late would show in the asserts that follow.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
