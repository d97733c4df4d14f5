/*
 * Handles the callbacks that the WeChat open SDK delivers to this app, and uses a granted login to
 * sign the user in on the server. onCreate registers the app with the SDK and passes the launching
 * intent to handleIntent, and onNewIntent does the same for later intents, so onReq or onResp
 * fires. An approved auth response's code is posted on an IO thread, together with the user id
 * saved in SPUtils, to the login endpoint. The activity finishes after the server replies, after
 * the request fails, and on any other request or response.
 */
package com.selnovik.hulimaoxian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.base.TApp;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Public and static because MeActivity creates its own API instance with this same id.
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    public ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is created here, before any handleIntent call, because onNewIntent relies
        // on it already existing.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            // A failure while parsing the intent is only printed, and the activity then stays
            // open, since no callback runs to finish it.
            e.printStackTrace();
        }
        initImmersionBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this newer one, not the
        // launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are not processed; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.e("==================");
        // only a granted auth (login) response carries a code
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast holds because the type check above admits only SENDAUTH responses.
            String code = ((SendAuth.Resp) resp).code;
            LogUtils.e("==================");
            login(code);
        } else {
            finish();
        }
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .autoStatusBarDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    public void login(String code) {
        Map<String, Object> params = new HashMap<>();
        // This is the id that MeActivity.toLogin stores under "userId".
        params.put("user_id", SPUtils.getInstance().getString("userId"));
        params.put("code", code);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>() {
            @Override
            public HttpResponse doInBackground() throws Throwable {
                return TApp.getHttp("api/user/login").body(JSONUtil.toJsonStr(params)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                // Shows the response's "info" field, then closes; this callback runs after the
                // background request returns.
                ToastUtils.showShort(JSONUtil.parseObj(result.body()).getStr("info"));
                finish();
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                // Closing on failure too keeps the entry screen from staying open after a failed
                // login request.
                finish();
            }
        });
    }
}
