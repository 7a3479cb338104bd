/*
 * Shows on a Tencent map either a user's last reported position or that user's route for one
 * chosen day, switched by the maptype field between "position" and "track". Once the map has
 * loaded, DrawByMapType clears the previous polyline and marker and then runs either
 * getLastPosition or drawTrack. Each of these starts a background thread that posts an MD5-signed
 * parameter map to Register/TrackLocationInfo.php, treats a reply with code "1" as success, and
 * draws on the UI thread. The position path also stores the translated labels in translateinfo and
 * downloads the user's photo to a file before drawPositionInfo runs; drawTrack reads those labels,
 * so a position load has to finish before a track load can succeed. The text of the date field is
 * the shared date state: the previous-day and next-day labels, the bottom-sheet picker and the
 * track request all read or write it.
 */
package com.brametec.lingdangcrm;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapTrack extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult for the user chooser; onActivityResult only
     * handles results that carry this code.
     */
    private static final int REQUEST_CHOOSEUSER_CODE = 1;
    private TextureMapView mapView;
    private UiSettings mapUiSettings;
    private JSONObject translateinfo;
    /**
     * Only the route icon on the user card sets "track", and only the header back button sets it
     * back to "position"; any value other than "position" is drawn as a track.
     */
    private String maptype = "position";//position-显示当前位置； track-显示轨迹
    private EditText scopetxtobj;
    private TextView refreshtimetxtobj,addresstxtobj,lastnametxtobj,tv_dateafterobj,tv_datebeforeobj,tv_titleobj;
    private TextView datePickertvobj;
    private TencentMap.InfoWindowAdapter mInfoWindowAdapter;
    //定义Maker坐标点
    private Marker mMarker;
    /**
     * Points to a fixed file in the app's external pictures directory, assigned in
     * downLoadUserPhoto and decoded by drawPositionInfo for both the marker image and the avatar.
     */
    private File userphotofile;
    /**
     * Filled from the "photourl" field of a successful position reply just before
     * downLoadUserPhoto reads it.
     */
    private String userphotourl="";
    private ImageView userphotoimgobj,chooseuserimgobj,drop_down_arrowobj,image_maptrackobj;
    private LinearLayout datepickchooseobj,linebackobj,
                         maptrack_searchobj,includedHeaderLayout,includeuserInfoLayOut,
                               user_address_infoobj,user_name_infoobj,bottomuserbackgroundobj;
    private View InfoView,view_horizontal_lineobj;
    /**
     * The "info" object of the position reply; drawPositionInfo reads its address, last_name, lat
     * and lng fields.
     */
    private JSONObject useraddressinfo;
    /**
     * Sent as the searchuserid parameter of both requests until onActivityResult replaces it with
     * the id of the user chosen in ChooseUsersActivity.
     */
    private String searchuserid="0";
    /**
     * The single track line on the map, kept so DrawByMapType can remove it before each reload and
     * repeated loads do not stack lines.
     */
    private Polyline polyline;
    private TencentMap tencentMap;
    private FloatingActionButton btnrefreshobj;
    /**
     * Today's date, formatted once in onCreate; ShowHideafterTextView compares it as text with the
     * date field.
     */
    String todayvalue = "";
    @Override
    protected  void onCreate(Bundle savedInstanceState){
        // Wires views and listeners only; map data is first requested from the map's loaded
        // callback, not from here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_track);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        //日期控件
        datepickchooseobj =findViewById(R.id.datepickchoose);
        datePickertvobj=findViewById(R.id.tv_datepicker);
        datepickchooseobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerBottomSheet();
            }
        });
        //默认显示今日
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the +1, and the pieces are not zero-padded, so the
        // string goes through addDaysToGivenDate with an offset of 0, the same routine that
        // produces every other date the field shows; if that call throws, the unpadded string is
        // kept.
        todayvalue=calendar.get(Calendar.YEAR) +"-"+
                        (calendar.get(Calendar.MONTH) + 1)+"-"+
                        calendar.get(Calendar.DAY_OF_MONTH);
        try {
            todayvalue=commonUtils.addDaysToGivenDate(todayvalue,0,DATE_FORMAT);
        } catch (Exception e) {
        }
        maptrack_searchobj=findViewById(R.id.maptrack_search);
        datePickertvobj.setText(todayvalue);
        tv_dateafterobj=findViewById(R.id.tv_dateafter);
        tv_datebeforeobj=findViewById(R.id.tv_date_beforeday);
        // Runs after the field holds today, so the next-day label starts hidden.
        ShowHideafterTextView();
        tv_datebeforeobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moves the shown date back one day, re-checks the next-day label and reloads;
                    // if the date cannot be shifted, nothing changes. In position mode the reload
                    // sends no date, so it fetches the same last position again.
                    datePickertvobj.setText(commonUtils.addDaysToGivenDate(String.valueOf(datePickertvobj.getText()),-1,DATE_FORMAT));
                    ShowHideafterTextView();
                    DrawByMapType();
                } catch (Exception e) {
                }
            }
        });
        tv_dateafterobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Moves the date forward one day; the label is hidden once the field equals
                    // today, so this cannot be clicked while today is shown.
                    datePickertvobj.setText(commonUtils.addDaysToGivenDate(String.valueOf(datePickertvobj.getText()),1,DATE_FORMAT));
                    ShowHideafterTextView();
                    DrawByMapType();
                } catch (Exception e) {
                }
            }
        });
        scopetxtobj=findViewById(R.id.search_scope_text);
        chooseuserimgobj=findViewById(R.id.chooseuser);
        // Opens the user chooser; the chosen user's id comes back through onActivityResult.
        chooseuserimgobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 创建意图，准备跳转到 ChooseUsers 活动
                Intent intent = new Intent(MapTrack.this, ChooseUsersActivity.class);

                // 启动活动，但期望返回结果
                startActivityForResult(intent, REQUEST_CHOOSEUSER_CODE);

            }
        });
        // 获取FloatingActionButton
        btnrefreshobj = findViewById(R.id.btnrefresh);
        btnrefreshobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawByMapType();
            }
        });
        //查看人员
        chooseuserimgobj.setVisibility(View.GONE);
        //头部栏目信息
        includedHeaderLayout = findViewById(R.id.included_common_layout);
        tv_titleobj=includedHeaderLayout.findViewById(R.id.re_title);
        //头部返回按钮
        linebackobj = includedHeaderLayout.findViewById(R.id.lineback);
        linebackobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In track mode the back button returns to the position view and reloads instead
                // of leaving the screen.
                if(maptype.equals("position")){
                    finish();
                }else if(maptype.equals("track")){
                    maptype="position";
                    ShowHideByMapType();
                    DrawByMapType();
                }
            }
        });
        //用户信息
        includeuserInfoLayOut = findViewById(R.id.user_info_card);
        userphotoimgobj=includeuserInfoLayOut.findViewById(R.id.user_avatar);
        lastnametxtobj=includeuserInfoLayOut.findViewById(R.id.user_name);
        refreshtimetxtobj=includeuserInfoLayOut.findViewById(R.id.user_time);
        addresstxtobj=includeuserInfoLayOut.findViewById(R.id.user_location);
        drop_down_arrowobj=includeuserInfoLayOut.findViewById(R.id.drop_down_arrow);
        drop_down_arrowobj.setVisibility(View.GONE);
        view_horizontal_lineobj=includeuserInfoLayOut.findViewById(R.id.view_horizontal_line);
        user_address_infoobj=includeuserInfoLayOut.findViewById(R.id.user_address_info);
        user_name_infoobj=includeuserInfoLayOut.findViewById(R.id.user_name_info);
        bottomuserbackgroundobj=includeuserInfoLayOut.findViewById(R.id.bottomuserbackground);
        //查看轨迹图
        image_maptrackobj=includeuserInfoLayOut.findViewById(R.id.image_maptrack);
        image_maptrackobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the route view: layout first, so the search bar is shown and the
                // refresh button lowered, then the data load.
                maptype="track";
                ShowHideByMapType();
                DrawByMapType();
            }
        });
        // The privacy consent flag is set before the map view is looked up and its map obtained
        // below.
        TencentMapInitializer.setAgreePrivacy(true);
        mapView = findViewById(R.id.maptrackview);
        // A non-opaque TextureView lets whatever lies behind it show through where the map draws
        // nothing.
        mapView.setOpaque(false);
        tencentMap = mapView.getMap();
        // Loading waits for this callback, so the first DrawByMapType runs against a map whose UI
        // settings are already set.
        tencentMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mapUiSettings=tencentMap.getUiSettings();
                //打开比例尺控件
                mapUiSettings.setScaleViewEnabled(true);
                //检测到地图手势时，刻度尺永远显示
                mapUiSettings.setScaleViewFadeEnable(false);
                //打开指南针控件
                mapUiSettings.setCompassEnabled(true);
                //加载数据
                DrawByMapType();
            }
        });

        //点击下拉箭头,用户详细信息显示或隐藏
        drop_down_arrowobj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the address and name rows, the divider and the arrow image together,
                // using the address row's visibility as the current state.
                if(user_address_infoobj.getVisibility()==View.GONE){
                    user_address_infoobj.setVisibility(View.VISIBLE);
                    user_name_infoobj.setVisibility(View.VISIBLE);
                    Bitmap bitmapdown = BitmapFactory.decodeResource(getResources(), R.drawable.down);
                    drop_down_arrowobj.setImageBitmap(bitmapdown);
                    view_horizontal_lineobj.setVisibility(View.VISIBLE);
                }else{
                    user_address_infoobj.setVisibility(View.GONE);
                    user_name_infoobj.setVisibility(View.GONE);
                    Bitmap bitmapup = BitmapFactory.decodeResource(getResources(), R.drawable.up);
                    drop_down_arrowobj.setImageBitmap(bitmapup);
                    view_horizontal_lineobj.setVisibility(View.GONE);
                }
            }
        });
        // Applies the layout for the starting mode, "position", before any data arrives.
        ShowHideByMapType();
    }
    //根据地图类型调用方法加载地图数据
    public void DrawByMapType(){
        // Removes old overlays at once; the new ones are added later on the UI thread when the
        // background request finishes.
        if (polyline != null) {
            polyline.remove();
        }
        if (null!= mMarker) {
            mMarker.remove();
            mMarker = null;
        }
        // The position request carries no date, so only the track branch depends on the date
        // field.
        if(maptype.equals("position")){
           //获取当前职员的最后一次位置。
            getLastPosition();
        }else{
            drawTrack();
        }
    }
    //根据地图类型显示或隐藏
    public void ShowHideByMapType(){
        //获取FloatingActionButton的当前布局参数
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) btnrefreshobj.getLayoutParams();
        if(maptype.equals("position")){
            //设置FloatingActionButton的底部margin
            params.bottomMargin = commonUtils.dpToPx(116, MapTrack.this); // 116dp 高度
            btnrefreshobj.setLayoutParams(params);
            maptrack_searchobj.setVisibility(View.GONE);
            includeuserInfoLayOut.setVisibility(View.VISIBLE);
        }else{
            params.bottomMargin = commonUtils.dpToPx(16, MapTrack.this); // 16dp 高度
            btnrefreshobj.setLayoutParams(params);
            includeuserInfoLayOut.setVisibility(View.GONE);
            maptrack_searchobj.setVisibility(View.VISIBLE);
        }
    }
    //验证后一天按钮显示隐藏
    public void ShowHideafterTextView(){
        // A plain text comparison, so it only matches when both dates come from the same
        // formatting. INVISIBLE rather than GONE keeps the label's space, so the date row does not
        // shift.
        if(todayvalue.equals(String.valueOf(datePickertvobj.getText()))){
            tv_dateafterobj.setVisibility(View.INVISIBLE);
        }else{
            tv_dateafterobj.setVisibility(View.VISIBLE);
        }
    }
    //绘制用户最后位置信息
    private void drawPositionInfo(){
        // Skips drawing if the map was never obtained.
        if (tencentMap==null) return;
        try {
            // translateinfo is assigned in getLastPosition before downLoadUserPhoto posts this
            // method, so these labels are available here.
            tv_datebeforeobj.setText(translateinfo.getString("beforeday"));
            tv_dateafterobj.setText(translateinfo.getString("afterday"));
            tv_titleobj.setText(translateinfo.getString("modulelabel"));
            View view = View.inflate(this, R.layout.mappositioninfo, null);
            ImageView ImageObj = view.findViewById(R.id.mappositionimage);
            // The marker image is only set when the photo file exists; the avatar below is decoded
            // from the same path either way.
            if (userphotofile.exists()) {
                //把图片加载到图片显示控件中
                Bitmap drawBitmap = BitmapFactory.decodeFile(userphotofile.getAbsolutePath());
                ImageObj.setImageBitmap(drawBitmap);
            }
            //绑定用户头像
            Bitmap bmp1 = BitmapFactory.decodeFile(userphotofile.getAbsolutePath());
            userphotoimgobj.setImageBitmap(bmp1);
            //加载用户详细信息
            //绑定用户地址
            String useraddress=useraddressinfo.getString("address");
            // org.json's getString returns the text "null" for a JSON null, so that text is
            // treated like a missing address and shown as empty.
            if(useraddress==null ||useraddress.isEmpty() ||"null".equals(useraddress)){
                useraddress="";
            }
            addresstxtobj.setText(useraddress);
            // The user chooser icon becomes reachable only after a position has been loaded.
            chooseuserimgobj.setVisibility(View.VISIBLE);
            //绑定最后修改人姓名
            lastnametxtobj.setText(useraddressinfo.getString("last_name"));
            // Replaces the custom adapter drawTrack may have installed, so the position marker
            // does not show the track's address and time window.
            tencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // An empty lat string leaves the map without a marker and the camera where it was;
            // otherwise lat and lng are read as doubles.
            if(!useraddressinfo.getString("lat").isEmpty()){
                LatLng latLng = new LatLng(useraddressinfo.getDouble("lat"), useraddressinfo.getDouble("lng"));
                final MarkerOptions markerOptions = new MarkerOptions(latLng);
                markerOptions.viewInfoWindow(false);
                markerOptions.title("").snippet("")
                        .anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromView(view));

                //设置地图中心点以及地图缩放级别
                tencentMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f));

                // Kept in mMarker so the next DrawByMapType can remove it.
                mMarker = tencentMap.addMarker(markerOptions);
                mMarker.showInfoWindow();
            }
        } catch (JSONException e) {}
    }
    //获取用户最后的位置信息
    protected void getLastPosition(){
        // The network call runs off the main thread; every view change below is posted with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //参数
                    Map<String, String> Param = new HashMap<String, String>();
                    Param.put("userid", MainActivity.thisobj.Login_userid);
                    Param.put("gettype", "showposition");
                    Param.put("searchuserid", searchuserid);
                    Log.v("mtracksearchuserid", String.valueOf(searchuserid));
                    Param.put("crmurl", MainActivity.thisobj.crmweb_url);
                    // Arrays.sort orders the keys as crmurl, gettype, searchuserid, userid, and
                    // their values are joined in that order and hashed into sessionvalue. A key
                    // missing from Param would add the text "null" to the joined string.
                    String[] mparas = {"gettype", "userid", "searchuserid","crmurl"};
                    Arrays.sort(mparas);
                    StringBuilder sessionstr = new StringBuilder();
                    for (int i = 0; i < mparas.length; i++) {
                        sessionstr.append(Param.get(mparas[i]));
                    }
                    Param.put("sessionvalue", commonUtils.toMD5(sessionstr.toString()));

                    HttpUtils httpUtils = new HttpUtils(MainActivity.thisobj.crmweb_url + "Register/TrackLocationInfo.php");
                    String result = httpUtils.sendPostMessage(Param, "utf-8");
                    Log.v("mtrackres", result);
                    // A stopped request returns without parsing, so nothing on the map changes.
                    if(httpUtils.isStop) return;
                    JSONObject jsonData = new JSONObject(result);
                    // Any code other than "1" is ignored silently, as is any parsing exception
                    // below.
                    if (jsonData.getString("code").equals("1")) {
                        // "result" holds a JSON string, not an object, so it is parsed again for
                        // each field read.
                        userphotourl = new JSONObject(jsonData.getString("result")).getString("photourl");
                        JSONObject userinfo = new JSONObject(jsonData.getString("result")).getJSONObject("info");
                        useraddressinfo=userinfo;
                        JSONObject translateobj = new JSONObject(jsonData.getString("result")).getJSONObject("translate");
                        // The hint is the translated search-scope label followed directly by the
                        // user's last name.
                        String scopehint = translateobj.getString("searchscope")+userinfo.getString("last_name");
                        runOnUiThread(() -> scopetxtobj.setHint(scopehint));
                        translateinfo = translateobj;
                        // Runs on this same background thread; the Glide get() inside it blocks,
                        // and Glide does not allow that call on the main thread.
                        downLoadUserPhoto();
                    }
                } catch (Exception ex) {
                }
            }
        }).start();
    }
    //下载当前用户的头像，并记录头像文件
    public void downLoadUserPhoto(){
        String dtphoto= userphotourl;
        try {
            //指定图片地址
            File file = Glide.with(this)
                    .downloadOnly()
                    .load(dtphoto)
                    .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get();
            // A fixed file name, so each download overwrites the previous user's photo.
            userphotofile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),"crmuser_image.jpg");
            if (!userphotofile.exists()) {
                userphotofile.createNewFile();
            }
            // Copies the image from the URL into the file in 1024-byte chunks; try-with-resources
            // closes both streams even when the copy fails.
            try (InputStream in = new URL(dtphoto).openStream();
                 FileOutputStream fos = new FileOutputStream(userphotofile)) {

                // 读取数据并写入文件
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.close();
                // Posted only after the file is fully written, so drawPositionInfo decodes a
                // complete image; any IOException skips drawing.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    drawPositionInfo();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (ExecutionException | InterruptedException | IOException e) {
            e.printStackTrace();
        }
    }
    //绘制轨迹信息
    public void drawTrack() {
        // 供信息窗口显示的最后位置信息
        final String[] address_list = {""};
        final String[] datetime_list = {""};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The points and the per-segment labels are built in the same loop, so index i
                    // in one matches point i in the other.
                    List<LatLng> latLngs = new ArrayList<LatLng>();
                    List<PolylineOptions.SegmentText> segmentTextList = new ArrayList<>();
                    //参数
                    Map<String, String> Param = new HashMap<String, String>();
                    Param.put("userid", MainActivity.thisobj.Login_userid);
                    Param.put("gettype", "showtrack");
                    Param.put("searchuserid", searchuserid);
                    Param.put("crmurl", MainActivity.thisobj.crmweb_url);
                    // The date is sent exactly as the field shows it.
                    Param.put("searchdate", String.valueOf(datePickertvobj.getText()));
                    // These five keys sort to crmurl, gettype, searchdate, searchuserid, userid,
                    // which sets the order of the values hashed into sessionvalue.
                    String[] mparas = {"gettype", "userid", "searchuserid","crmurl","searchdate"};
                    Arrays.sort(mparas);
                    StringBuilder sessionstr = new StringBuilder();
                    for (int i = 0; i < mparas.length; i++) {
                        sessionstr.append(Param.get(mparas[i]));
                    }
                    Param.put("sessionvalue", commonUtils.toMD5(sessionstr.toString()));

                    HttpUtils httpUtils = new HttpUtils(MainActivity.thisobj.crmweb_url + "Register/TrackLocationInfo.php");
                    String result = httpUtils.sendPostMessage(Param, "utf-8");
                    if(httpUtils.isStop) return;
                    JSONObject jsonData = new JSONObject(result);
                    if (jsonData.getString("code").equals("1")) {
                        JSONObject datajson = new JSONObject(jsonData.getString("result"));
                        String truenamelast =datajson.getString("lastname");
                        // Reads the labels stored by an earlier position load; if none has
                        // finished, this throws, the exception is logged below and no track is
                        // drawn.
                        String scopehint = translateinfo.getString("searchscope") + truenamelast;
                        runOnUiThread(() -> scopetxtobj.setHint(scopehint));
                        JSONArray jsonArray = datajson.getJSONArray("list");
                        //绘制轨迹
                        if (jsonArray.length() > 0) {
                            // 各分段的颜色和索引
                            int[] colorArray = new int[jsonArray.length()];
                            int[] indexArray = new int[jsonArray.length()];

                            String address = "";//地址
                            String createdtime = "";//最后时间
                            // After the loop these hold the last list entry, which becomes the
                            // marker position and the text of its info window.
                            double lat=0;
                            double lng=0;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsondtl = jsonArray.getJSONObject(i);
                                address = jsondtl.getString("address");
                                createdtime = jsondtl.getString("createdtime");
                                lat = jsondtl.getDouble("lat");
                                lng = jsondtl.getDouble("lng");
                                indexArray[i] = i;
                                if(i%3==0){
                                    colorArray[i]=0XFFCC0000;
                                }else if(i%3==1){
                                    colorArray[i]=0XFF3777FF;
                                }else{
                                    colorArray[i]=0XFFCC9900;
                                }

                                 // Labels the stretch from point i to point i+1 with point i's
                                 // address; for the last point, i+1 equals the point count.
                                 segmentTextList.add(new PolylineOptions.SegmentText(i, i + 1, address));
                                latLngs.add(new LatLng(lat, lng));
                            }
                            address_list[0]=address;
                            datetime_list[0]=createdtime;
                            LatLng latLng = new LatLng(lat, lng);
                            // All map changes happen on the UI thread after the whole list has
                            // been read.
                            runOnUiThread(() -> {
                            // 创建包含起点、终点、途经点等信息的PolylineOptions对象
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .addAll(latLngs) // 添加构成线段的点
                                    .lineCap(true) // 设置线头为圆形
                                    .width(30) // 设置Polyline的宽度
                                    .arrow(true) // 设置Polyline是否显示箭头
                                    .borderColor(0X00000FFF)
                                    .colors(colorArray, indexArray)
                                    .text(new PolylineOptions.Text.Builder(segmentTextList).build())
                                    .borderWidth(2.0f); // 设置边框宽度
                            // 绘制Polyline
                            polyline = tencentMap.addPolyline(polylineOptions);
                            // Fits the camera to every track point with 50 pixels of padding.
                            tencentMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(latLngs).build(), 50));
                            // This layout becomes the marker's icon at the last point of the
                            // track.
                            View view = View.inflate(MapTrack.this, R.layout.trackinfo, null);
                            // The adapter builds a fresh view on each request, showing the last
                            // point's address and time from the single-element arrays.
                            tencentMap.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                                @Override
                                public View getInfoWindow(Marker trackmarker) {
                                    // 信息窗口显示最后位置的地址和时间
                                    InfoView = View.inflate(MapTrack.this, R.layout.trackpositionview, null);
                                    TextView tv_trackaddress = InfoView.findViewById(R.id.trackaddress);
                                    TextView tv_tracktime = InfoView.findViewById(R.id.tracktime);
                                    ImageView trackcloseimageobj = InfoView.findViewById(R.id.trackcloseimage);
                                    trackcloseimageobj.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Hides the window of the marker stored in mMarker,
                                            // which is the track's end marker added below.
                                            mMarker.hideInfoWindow();
                                        }
                                    });
                                    tv_trackaddress.setText(address_list[0]);
                                    tv_tracktime.setText(datetime_list[0]);
                                    return InfoView;
                                }

                                @Override
                                public View getInfoContents(Marker marker) {
                                    return null;
                                }
                            });

                            final MarkerOptions markerOptions = new MarkerOptions(latLng);
                            markerOptions.title("").snippet("")
                                         .anchor(0.5f, 1f).icon(BitmapDescriptorFactory.fromView(view));
                            //添加到地图
                            mMarker = tencentMap.addMarker(markerOptions);
                            markerOptions.viewInfoWindow(true);
                            mMarker.setInfoWindowEnable(true);
                            mMarker.showInfoWindow();
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.v("mtrackresult",e.getMessage());
                }
            }
        }).start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
        mapView.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (mapView != null) {
            mapView.onRestart();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSEUSER_CODE && resultCode == RESULT_OK) {
            // 处理成功的结果
            // 可以获取Intent中的数据
            String resultData = data.getStringExtra("result");
            try {
                JSONObject userjson=new JSONObject(resultData);
                searchuserid=userjson.getString("userid");
                Log.v("mtrackuserid",searchuserid);
                DrawByMapType();
            } catch (Exception e) {
            }
        }
    }
    /**
     * An instance field set when the object is built, so it already holds its value when onCreate
     * uses it.
     */
    final String DATE_FORMAT = "yyyy-MM-dd";
    private void showDatePickerBottomSheet() {
        // 初始化BottomSheetDialog
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View bottomSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_date_picker, null);
        bottomSheetDialog.setContentView(bottomSheet);
        // 获取布局中的DatePicker和按钮
        final DatePicker datePicker = bottomSheet.findViewById(R.id.datePicker);
        TextView buttonOk = bottomSheet.findViewById(R.id.buttonOk);
        TextView buttoncancel = bottomSheet.findViewById(R.id.buttoncancel);
        // The picker cannot go past now, which matches the next-day label being hidden on today.
        datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
        // 默认值为当前显示的日期
        Calendar calendar = Calendar.getInstance();
        // Starts the picker on the date currently shown; if the text does not parse, the calendar
        // stays at the current time.
        try {
            calendar.setTime(sdf.parse(String.valueOf(datePickertvobj.getText())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Uses the translated button labels when a position load has stored them; otherwise the
        // layout's own texts remain.
        try {
            buttonOk.setText(translateinfo.getString("ok"));
            buttoncancel.setText(translateinfo.getString("cancel"));
        } catch (Exception e) {
        }
        // Calendar and DatePicker both count months from 0, so the month is passed on without
        // adjustment.
        datePicker.init(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                null);
        // 设置确定按钮的点击事件
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取选定的日期
                int year = datePicker.getYear();
                // Back to 1-based for the text, so that the string matches the dates built in
                // onCreate.
                int month = datePicker.getMonth() + 1; // Month是从0开始的
                int day = datePicker.getDayOfMonth();

                // 处理或显示所选日期
                // 例如，将其显示在某个TextView中
                String selectedDate = year + "-" + month + "-" + day;
                try {
                    // Normalised with the same routine as the other dates so the today comparison
                    // and the request see the same format; if it throws, the dialog stays open and
                    // nothing changes.
                    selectedDate = commonUtils.addDaysToGivenDate(selectedDate,0,DATE_FORMAT);
                    datePickertvobj.setText(selectedDate);
                    // 关闭底部弹出框
                    bottomSheetDialog.dismiss();
                    ShowHideafterTextView();
                    DrawByMapType();
                } catch (Exception e) {
                }
            }
        });
        // 取消按钮事件
        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 仅关闭底部弹出框，不做其他操作
                bottomSheetDialog.dismiss();
            }
        });
        // The confirm button's colour is set in code with a platform colour.
        buttonOk.setTextColor(getResources().getColor(android.R.color.holo_blue_light));
        // 显示底部弹出框
        bottomSheetDialog.show();
    }
    public void createText(){}


}
