/*
 * Builds and posts a high-priority reminder notification for a CRM record, shown through a custom
 * RemoteViews layout whose tap reopens MainActivity with the record's identifiers as extras. A
 * caller constructs it with the title, content and record fields, sets the notify id (and
 * optionally the data URL and count), then calls sendNotification. setCountShow and
 * updateNotification both depend on what sendNotification leaves behind: the rewritten remindsid,
 * and the static manager and builder that every instance shares.
 */
package com.brametec.lingdangcrm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

public  class NotificationUtils {
    
    private String content;
    private String title;
    private String dataurl;
    /**
     * Badge number shown only by setCountShow; the constructor sets it to 0.
     */
    private int msgcount;
    private String related_to; /////业务ID
    private String reltab;    /////业务模块
    private String modulelabel;    /////业务模块
    /**
     * Passed in the launch intent as given, then replaced by the text of notifyid inside
     * sendNotification.
     */
    private String remindsid;    /////提醒ID
    private String userid;       ////用户账号ID
    private String crmurl;       ////CRM域名
    /**
     * Becomes the channel id, the PendingIntent request code and the notification id, so each
     * distinct value gets its own notification slot.
     */
    private int notifyid;
    private String version;

    /**
     * Static, so these belong to whichever instance last ran sendNotification; updateNotification
     * on any instance acts on that one.
     */
    private static NotificationManager mNotificationManager;
    private static NotificationCompat.Builder mBuilder;
    public NotificationUtils(String title, String content,String related_to,String reltab,String modulelabel,String remindsid) {
        this.content = content;
        this.title = title;
        this.related_to = related_to;
        this.reltab = reltab;
        this.remindsid = remindsid;
        this.modulelabel = modulelabel;

        this.msgcount = 0;

    }

    public  void setNotifyId(int id){
        notifyid = id;
    }
    public  void setCRMURL(String url){
        crmurl = url;
    }

    public  void setUserId(String userid){
        this.userid = userid;
    }

    public  void SetContent(String content)
    {
        this.content = content;
    }

    public  void setTitle(String title)
    {
        this.title = title;
    }

    public void setDataUrl(String durl)
    {
        this.dataurl = durl;
    }

    public void setMsgCount(int ncount)
    {
        this.msgcount = ncount;
    }

    /**
     * The context must be a MainActivity, since the cast below throws otherwise; the CRM URL, user
     * id and version are read from it and overwrite any values set through the setters.
     */
    public void sendNotification(Context context) {
        MainActivity activity = (MainActivity)context;

         crmurl = activity.crmweb_url;
        userid = activity.Login_userid;
        version = activity.App_Version;

        Intent launchIntent = new Intent(context, MainActivity.class);
        // NEW_TASK together with CLEAR_TOP brings an existing MainActivity to the front and drops
        // activities above it, rather than stacking a new copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.putExtra("related_to",related_to);
        launchIntent.putExtra("reltab",reltab);
        launchIntent.putExtra("remindsid",remindsid);
        launchIntent.putExtra("userid",userid);
        launchIntent.putExtra("crmurl",crmurl);
        launchIntent.putExtra("version",version);
        launchIntent.putExtra("modulelabel",modulelabel);
        launchIntent.putExtra("weburl",activity.Web_URL);
        launchIntent.putExtra("loginpwd",activity.Login_pwd);
        launchIntent.putExtra("dataurl",dataurl);


        // Runs after the extras are filled, so the intent still carries the original remindsid
        // while everything below uses the notify id; for notifyid 7 the channel id is "7", the
        // request code is 7 and the notification id is 7.
        remindsid = String.valueOf(notifyid);
        // 创建自定义通知栏视图
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.activity_notify);
        remoteViews.setTextColor(R.id.re_title, Color.BLACK);
        // 设置通知标题和内容
         remoteViews.setTextViewText(R.id.re_title, title);
         // Only the custom view renders the content as HTML; the big-text style and the content
         // text below receive the raw string.
         remoteViews.setTextViewText(R.id.re_text, Html.fromHtml(content));
        // 设置通知图标
        remoteViews.setImageViewResource(R.id.re_image, R.mipmap.logo); // 设置自定义图标


        // FLAG_UPDATE_CURRENT makes a later call with the same request code replace the extras of
        // the earlier PendingIntent. FLAG_IMMUTABLE stops the system or other apps from changing
        // it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,Integer.parseInt(remindsid),launchIntent,PendingIntent.FLAG_IMMUTABLE| PendingIntent.FLAG_UPDATE_CURRENT);

        // 设置布局的点击事件，执行的是 pendingIntent 对象中的意图
        remoteViews.setOnClickPendingIntent(R.id.notification,pendingIntent);

        // A high-importance channel is registered under the remindsid before posting; registering
        // an id that already exists does not create a second channel.
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建通知渠道
        NotificationChannel notificationChannel = new NotificationChannel(remindsid,
                "提醒设置", NotificationManager.IMPORTANCE_HIGH);
        //开启自定义vibrate效果
        notificationChannel.enableVibration(true);
        //自定义vibrate效果
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});


        //注册通知
        mNotificationManager.createNotificationChannel(notificationChannel);

        // The same PendingIntent serves as both the tap action and the full-screen intent, so on a
        // locked or idle device the system may open MainActivity straight away.
        mBuilder = new NotificationCompat.Builder(context,remindsid)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setCustomContentView(remoteViews)
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.logo)
                .setDefaults(Notification.DEFAULT_ALL)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.logo))

                .setContentIntent(pendingIntent)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setFullScreenIntent(pendingIntent,true)
                .setPriority(Notification.PRIORITY_MAX)
                .setAutoCancel(true);
        // parseInt cannot fail here, because remindsid was just set from an int.
        mNotificationManager.notify(Integer.parseInt(remindsid), mBuilder.build());




    }
    /**
     * Posts a plain notification that carries msgcount as its badge number, under the same id and
     * channel as sendNotification, so it replaces that notification. It needs remindsid to hold
     * digits, which sendNotification guarantees; called before it, the constructor value must
     * parse or a NumberFormatException is thrown.
     */
    public void setCountShow(Context context)
    {

        NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
        NotificationChannel notificationChannel = new NotificationChannel(remindsid,
                "提醒设置", NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setDescription("Channel Description");
        notificationChannel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(notificationChannel);
        Notification notification = new Notification.Builder(context, remindsid)
                .setNumber(msgcount)
                .setSmallIcon(R.mipmap.logo)
                .build();
        mNotificationManager.notify(Integer.parseInt(remindsid), notification);
    }

    /**
     * The static builder and manager must already exist from a sendNotification call, or this
     * throws a NullPointerException. It reposts under this instance's notifyid with fixed text.
     */
    public void updateNotification() {
        // 更新通知内容
        mBuilder.setContentTitle("你更新了通知标题");
        mBuilder.setContentText("你更新了通知内容");
        mNotificationManager.notify(notifyid, mBuilder.build()); // 通过通知管理器重新发送通知
    }
}
