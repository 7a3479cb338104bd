/*
 * Requests one fresh location fix from the Tencent location SDK and, on success, passes the
 * longitude, latitude and address to a ContinuousLocation object for saving. StartLocation must be
 * called to supply that object before the callback runs. Failed fixes are ignored.
 */
package com.brametec.lingdangcrm;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;

public class SingleLocationSave implements TencentLocationListener {
    LocationManager manager;
    ContinuousLocation locationobj;
    // 腾讯定位的管理类，定位相关的方法都是通过它调用
    TencentLocationManager mLocationManager;
    MainActivity context;


    /**
     * 初始化定位管理器
     */
    public SingleLocationSave(MainActivity context) {
        // 获取定位管理器对象
        manager = (LocationManager) WanApplication.getContextObject().getSystemService(Context.LOCATION_SERVICE);
        this.context = context;
        // The SDK manager is taken from the application context, not the activity.
        mLocationManager = TencentLocationManager.getInstance(WanApplication.getContextObject());
    }
    public void StartLocation(ContinuousLocation lcobj)
    {

        locationobj = lcobj;
        // A null request asks for a single fix with default settings, and results come back to
        // this listener on the main thread.
        mLocationManager.requestSingleFreshLocation(null, this, Looper.getMainLooper());

    }


    public TencentLocationManager getLocationManager() {
        return mLocationManager;
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Only ERROR_OK results are forwarded; any other error code is dropped without retry or
        // log.
        if (error == TencentLocation.ERROR_OK) {
            // Longitude comes first and latitude second, matching the order startsave takes.
            locationobj.startsave(tencentLocation.getLongitude(),tencentLocation.getLatitude(),tencentLocation.getAddress());
        }

    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {

    }

    private void buildAlertMessageNoGps() {

    }
}
