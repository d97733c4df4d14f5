/*
 * Runs the user API calls for MeActivity in the same way: each method copies TApp user fields into
 * a map, posts it as JSON through TApp.getHttp on an IO thread, and hands the parsed reply to the
 * activity on success. Both toLogin and getUserAppInfo deliver the full reply body to
 * activity.toLogin, so the activity handles either endpoint's reply through one method. Binding a
 * zfb account calls toLogin again so that the activity refreshes its user data.
 */
package org.cocos2dx.javascript.presenter;

import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.MeActivity;
import org.cocos2dx.javascript.base.TApp;

public class MePresenter {
    MeActivity activity;
    public MePresenter(MeActivity activity){
        this.activity = activity;
    }


    /**
     * Unlike the AppActivity login, no name is sent and no follow-up requests are started.
     */
    public void toLogin(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("openId", TApp.openId);
        obj.put("appid", TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/login").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                // There is no onFail override and no catch here, so a failed request or an
                // unparseable body never reaches the activity.
                activity.toLogin(JSONUtil.parseObj(result.body()));
            }
        });
    }

    public void getUserAppInfo(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("openId", TApp.openId);
        obj.put("appid", TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/getUserAppInfo").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                // The whole body, not its data field, is passed on, the same as in toLogin.
                activity.toLogin(JSONUtil.parseObj(result.body()));
            }
        });
    }

    public void getUserAppNum(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("appid", TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/getUserAppNum").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                // The cast requires data to be a JSON object or absent; when it is absent, null is
                // passed straight to the activity.
                JSONObject data = (JSONObject) JSONUtil.parseObj(result.body()).getObj("data");

                activity.getUserAppNum(data);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void sign(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("appid", TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/sign").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                JSONObject data = JSONUtil.parseObj(result.body());
                // The body must contain an integer code because it is unboxed for the comparison.
                // Code 1 shows the success toast; otherwise the server's info text is shown.
                if (data.getInt("code") == 1) {
                    ToastUtils.showShort("签到成功");
                } else {
                    ToastUtils.showShort(data.getStr("info"));
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    /**
     * Same request and reply handling as AppPresenter.orderAdd, but the reward dialog opens on
     * MeActivity.
     */
    public void orderAdd(String coin,String type){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("coin", coin);
        obj.put("appid", TApp.mAppId);
        obj.put("type", type);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/orderAdd").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                JSONObject data = (JSONObject) JSONUtil.parseObj(result.body()).getObj("data");
                // A reply without data stops with the generic toast; otherwise coin is turned into
                // text, so 20 becomes "20".
                if (data == null) {
                    ToastUtils.showShort("接口异常");
                    return;
                }

                activity.showCoinRewardDialog("" + data.getObj("coin"));
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    /**
     * zfbnumber and zfbname are sent as given; appid is not part of this request.
     */
    public void updateZfb(String zfbnumber,String zfbname){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("zfbnumber", zfbnumber);
        obj.put("zfbname", zfbname);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/updateZfb").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                JSONObject data = JSONUtil.parseObj(result.body());
                if (data.getInt("code") == 1) {
                    ToastUtils.showShort("绑定成功");

                    // Success reloads the user record through toLogin, so the activity sees the
                    // newly bound account once that second reply arrives.
                    toLogin();
                } else {
                    ToastUtils.showShort(data.getStr("info"));
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void is_sign(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("appid",TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/is_sign").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                LogUtils.e(result.body());
                Integer signed = JSONUtil.parseObj(result.body()).getInt("data");
                // Checking for null before comparing means a reply without data shows the generic
                // toast instead of throwing on unboxing.
                if (signed == null) {
                    ToastUtils.showShort("接口异常");
                    return;
                }
                activity.isSign(signed == 1);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

}
