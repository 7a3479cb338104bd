/*
 * Handles WeChat SDK callbacks: onCreate creates an IWXAPI for the app id and passes the launching
 * intent to it, with this activity as the event handler. The resulting request or response is
 * logged. Both onReq and onResp finish the activity, so it exists only for the length of one
 * callback.
 */
package com.brametec.lingdangcrm.WeiXinApi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false is passed as the SDK's signature-check flag.
        IWXAPI api = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID", false);
        // finish() is called only from the two callbacks, so if handleIntent dispatches neither,
        // the activity stays open.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.v("devlog", "baseReq:" + baseReq);
        // 这里处理来自微信的请求，暂时不需要处理
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            Log.v("devlog", "分享文件成功,返回app");
        }
        // Runs for every request type, not only the show-message command logged above.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The error code is only logged. Codes other than the three listed fall through silently,
        // and the activity still finishes below.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 分享成功
                Log.v("devlog", "分享文件成功！");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 取消分享
                Log.v("devlog", "用户取消！");

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                // 分享失败
                Log.v("devlog", "授权失败！");
                break;
            default:
                // 其他错误处理
                break;
        }
        finish(); // 分享结束后关闭WXEntryActivity
    }
}
