/*
 * Runs the user API calls for AppActivity. Each public method copies the current TApp user fields
 * into a map and posts it as a JSON body through TApp.getHttp on an IO thread via ThreadUtils. Its
 * onSuccess parses the reply with Hutool and passes the relevant part back to the activity. Login
 * drives a chain: once its reply has been handed over, it starts the rdid binding, avatar update
 * and name update requests. Transport failures are only printed, and several handlers turn parse
 * errors into a generic toast.
 */
package org.cocos2dx.javascript.presenter;

import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.base.TApp;

public class AppPresenter {
    /**
     * Target of every result callback; SimpleTask delivers onSuccess on the main thread, so these
     * activity calls can touch the UI.
     */
    AppActivity activity;
    public AppPresenter(AppActivity activity){
        this.activity = activity;
    }

    public void toLogin(){
        // TApp fields are read when the method is called, so later changes to them do not reach
        // this request.
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("openId", TApp.openId);
        obj.put("name", TApp.name);
        obj.put("appid",TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                // Runs off the main thread; the map is serialized to a JSON object string and sent
                // as the body of the login request.
                return TApp.getHttp("api/user/login").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    // The whole parsed body goes to the activity first. The three follow-up
                    // requests start only if that call returns without throwing, and each reads
                    // TApp as it stands after the activity has handled the login reply.
                    activity.toLogin(JSONUtil.parseObj(result.body()));

                    // These three run as separate IO tasks, so their replies may arrive in any
                    // order.
                    bindrdid();
                    updateAvatar();
                    updateName();
                } catch (Exception e) {
                    ToastUtils.showShort("接口异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Only the message is printed; the activity is not told that login failed.
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void updateAvatar(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        // The endpoint receives TApp.avatar under the key name.
        obj.put("name", TApp.avatar);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/updateAvatar").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                // The reply is only logged; nothing is returned to the activity.
                LogUtils.e(result.body());
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void updateName(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("name", TApp.name);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/updateName").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                LogUtils.e(result.body());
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
                try {
                    LogUtils.e(result.body());
                    // data holds the sign flag: 1 means signed and any other number means not. If
                    // data is missing, getInt gives null, the comparison's unboxing throws, and
                    // the catch turns that into the toast.
                    Integer signed = JSONUtil.parseObj(result.body()).getInt("data");
                    activity.isSign(signed == 1);

                } catch (Exception e) {
                    ToastUtils.showShort("接口异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void bindrdid(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("appid",TApp.mAppId);
        obj.put("rdid",TApp.rdid);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/bindrdid").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    LogUtils.e(result.body());
                    // Here the top-level code, not data, decides the result: code 1 gives
                    // isBindOk(true) and any other value gives false. A missing code ends in the
                    // catch, as in is_sign.
                    Integer code = JSONUtil.parseObj(result.body()).getInt("code");
                    activity.isBindOk(code == 1);

                } catch (Exception e) {
                    ToastUtils.showShort("接口异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void getUserAppNum(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("appid",TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/getUserAppNum").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                try {
                    // The cast requires data to be a JSON object; any other type, or a body that
                    // fails to parse, ends in the catch.
                    JSONObject data = (JSONObject) JSONUtil.parseObj(result.body()).getObj("data");
                    activity.getUserAppNum(data);

                } catch (Exception e) {
                    ToastUtils.showShort("接口异常");
                    e.printStackTrace();
                }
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
        obj.put("appid",TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/sign").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                JSONObject data = JSONUtil.parseObj(result.body());
                // The body must carry an integer code because it is unboxed for the comparison.
                // Code 1 shows the success toast; otherwise the server's info text is shown as
                // given.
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
     * coin and type are passed through unchanged as strings; the reply's data.coin is what the
     * reward dialog shows.
     */
    public void orderAdd(String coin,String type){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("coin", coin);
        obj.put("appid",TApp.mAppId);
        obj.put("type", type);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/orderAdd").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                JSONObject data = (JSONObject) JSONUtil.parseObj(result.body()).getObj("data");
                // A reply without a data object stops here with the generic toast.
                if (data == null) {
                    ToastUtils.showShort("接口异常");
                    return;
                }

                // String concatenation turns the coin value into text: 20 becomes "20", and a
                // missing coin becomes "null".
                activity.showCoinRewardDialog("" + data.getObj("coin"));
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }
}
