/*
 * Shows the CRM's people as a plain list and hands the tapped person back to the caller. onCreate
 * installs the list and its click handler, then starts loadUsers on a worker thread. loadUsers
 * posts a signed form request, fills users in server order and then sets an adapter of last_name
 * values on the UI thread. The click handler reads users by row position, so that list and the
 * adapter's names must stay in the same order.
 */
package com.brametec.lingdangcrm;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 选择人员：从 CRM 取人员列表，点击后把所选人员（含 userid 的 JSON）作为 result 返回
public class ChooseUsersActivity extends AppCompatActivity {
    /**
     * Parsed user objects, indexed the same as the rows shown; only loadUsers fills it.
     */
    private final List<JSONObject> users = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("result", users.get(position).toString());
            setResult(RESULT_OK, data);
            finish();
        });
        // Network work runs off the main thread, and until it ends the list has no adapter and no
        // rows to tap.
        new Thread(this::loadUsers).start();
    }

    private void loadUsers() {
        try {
            Map<String, String> Param = new HashMap<String, String>();
            Param.put("userid", MainActivity.thisobj.Login_userid);
            Param.put("gettype", "userlist");
            Param.put("crmurl", MainActivity.thisobj.crmweb_url);
            String[] mparas = {"gettype", "userid", "crmurl"};
            // Sorting gives crmurl, gettype, userid, so the signed string is the CRM URL, then
            // userlist, then the user id, joined with no separator; its MD5 goes out as
            // sessionvalue.
            Arrays.sort(mparas);
            StringBuilder sessionstr = new StringBuilder();
            for (String name : mparas) {
                sessionstr.append(Param.get(name));
            }
            Param.put("sessionvalue", commonUtils.toMD5(sessionstr.toString()));

            HttpUtils httpUtils = new HttpUtils(MainActivity.thisobj.crmweb_url + "Register/TrackLocationInfo.php");
            String result = httpUtils.sendPostMessage(Param, "utf-8");
            // A failed or non-200 request returns an empty string, so this stops before JSON
            // parsing and the list stays empty.
            if (httpUtils.isStop) return;
            JSONObject jsonData = new JSONObject(result);
            // Any code other than "1" leaves the list without an adapter, as does any exception
            // raised while loading.
            if (!jsonData.getString("code").equals("1")) return;
            JSONArray list = jsonData.getJSONObject("result").getJSONArray("list");
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                users.add(list.getJSONObject(i));
                names.add(list.getJSONObject(i).getString("last_name"));
            }
            runOnUiThread(() -> listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names)));
        } catch (Exception e) {
        }
    }
}
