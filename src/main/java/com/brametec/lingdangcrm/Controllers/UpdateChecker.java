/*
 * Reads the installed version code once and shows update prompts. updateType "-1" produces a
 * notice-only dialog; any other value produces a dialog whose positive button opens a download
 * page. forceUpdate removes the dismiss button and makes the dialog non-cancelable. A static
 * helper computes an HMAC-SHA256 hex digest.
 */
package com.brametec.lingdangcrm.Controllers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.brametec.lingdangcrm.MainActivity;
import com.brametec.lingdangcrm.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class UpdateChecker {
    long timestampSeconds;
    /**
     * The initializer dereferences MainActivity.thisobj, so that static must be non-null before
     * any UpdateChecker is constructed.
     */
    SharedPreferences sharedPreferences = MainActivity.thisobj.getSharedPreferences("ldcrm_appinfo", Context.MODE_PRIVATE);

    long oldTime;

    private long time_difference;
    private String access_token;
    private long expire_in;
    public final int currentVersionCode;
    private final Context context;
    public UpdateChecker(Context context) {
        this.context = context;
        // Computed once here. 0 is returned when the package lookup fails.
        currentVersionCode = getCurrentVersionCode();
        Log.v("devlog", "currentVersionCode:" + currentVersionCode);
    }

    private int getCurrentVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0; // Return a default value
        }
    }
    /**
     * onSuccess carries the latest version code, the force flag, the message and the link; onError
     * carries the failure.
     */
    public interface UpdateCallback {
        void onSuccess(int latestVersionCode, boolean forceUpdate, String updateMessage, String updateLink);
        void onError(Exception e);
    }
    public void showUpdateDialog(String title, boolean forceUpdate, String updateMessage, String updateLink, String updateType) {
        // Objects.equals avoids a null dereference: a null updateType goes to the update branch,
        // like every value other than "-1".
        if (Objects.equals(updateType, "-1")) {
            // 只是提示
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setIcon(R.drawable.notification)
                        .setTitle(title)
                        .setMessage(updateMessage)
                        .setPositiveButton("确定", null);

                // When forceUpdate is set, only the positive button remains, and
                // setCancelable(false) below keeps back presses and outside taps from closing the
                // dialog.
                if (!forceUpdate) {
                    builder.setNegativeButton("下次提醒", null);
                }

                builder.setCancelable(!forceUpdate)
                        .show();
            } catch (Exception e) {
                Log.e("devlog", "Error showing AlertDialog", e);
                Toast.makeText(context, "显示弹出框时出错", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context)
                        .setIcon(R.drawable.notification)
                        .setTitle(title)
                        .setMessage(updateMessage)
                        .setPositiveButton("立即更新", (dialog, which) -> openDownloadPage(updateLink));
                if (!forceUpdate) {
                    builder.setNegativeButton("暂不更新", null);
                }
                builder.setCancelable(!forceUpdate)
                        .show();
            } catch (Exception e) {
                Log.e("devlog", "Error showing AlertDialog", e);
                Toast.makeText(context, "显示弹出框时出错", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void openDownloadPage(String updateLink) {
        try {
            Log.v("devlog", "there exists a new version!");
            // The fixed short link is tried first; updateLink is opened only if no activity
            // handles that intent. A second ActivityNotFoundException from the fallback is not
            // caught and leaves the click listener.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://m.malink.cn/s/a2AZBr"));
            context.startActivity(intent);
        }catch (ActivityNotFoundException ve) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(updateLink));
            context.startActivity(intent);
        }
    }

    /**
     * Both strings are encoded as UTF-8, with the secret used as the key. Any exception, including
     * a null argument, is printed and returns null instead of a digest.
     */
    public static String calculateHmacSHA256(String data, String secret) {
        try {
            // 创建HMAC-SHA256密钥规范
            SecretKeySpec secretKey = new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256");

            // 创建HMAC-SHA256实例并初始化
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(secretKey);

            // 执行HMAC计算
            byte[] hmacBytes = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));

            // 将结果转换为十六进制字符串
            StringBuilder result = new StringBuilder();
            for (byte b : hmacBytes) {
                // %02x prints a negative byte as its unsigned value, so -86 becomes "aa". The
                // 32-byte digest therefore yields 64 lowercase hex characters.
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
