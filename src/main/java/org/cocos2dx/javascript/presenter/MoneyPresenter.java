/*
 * Runs the balance and withdrawal API calls for MoneyActivity, using the same pattern: a
 * TApp-filled map posted as JSON through TApp.getHttp on an IO thread. Unlike the other
 * presenters, it unwraps the balance, user-info and withdrawal-list replies, so the activity
 * receives only the data part. A successful zfb binding reloads user info, and a successful
 * withdrawal reloads the withdrawal list.
 */
package org.cocos2dx.javascript.presenter;

import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;

import org.cocos2dx.javascript.MoneyActivity;
import org.cocos2dx.javascript.base.TApp;

public class MoneyPresenter {
    MoneyActivity activity;
    public MoneyPresenter(MoneyActivity activity){
        this.activity = activity;
    }

    public void getbalance(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("appid",TApp.mAppId);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/getbalance").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {

                LogUtils.e(result.body());

                JSONObject jsonObject = JSONUtil.parseObj(result.body());

                // data is run through parseObj again, so the activity receives a JSONObject
                // whether the field came back as an object or as JSON text.
                activity.getbalance(JSONUtil.parseObj(jsonObject.getObj("data")));
            }
        });
    }

    /**
     * Posts to the getUserAppInfo endpoint and passes only the reply's data object to
     * activity.toLogin.
     */
    public void toLogin(){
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
                JSONObject jsonObject = JSONUtil.parseObj(result.body());

                activity.toLogin(JSONUtil.parseObj(jsonObject.getObj("data")));
            }
        });
    }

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

                    // Reloads user info so the activity shows the bound account.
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

    /**
     * coin and type are sent as given strings. On success no reply data is passed back; the only
     * effect is the list refresh.
     */
    public void withdrawal(String coin,String type){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        obj.put("coin", coin);
        obj.put("appid",TApp.mAppId);
        obj.put("type", type);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/withdrawal").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {
                JSONObject data = JSONUtil.parseObj(result.body());
                // code must be present as an integer. On 1 the list is fetched again so the new
                // withdrawal appears; otherwise the body is parsed a second time to read info for
                // the toast.
                if (data.getInt("code") == 1){

                    getwithdrawallist();
                }else{
                    ToastUtils.showShort(JSONUtil.parseObj(result.body()).getStr("info"));
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }

    public void getwithdrawallist(){
        HashMap<String,Object> obj = new HashMap();
        obj.put("unionId", TApp.unionId);
        // Page 1 with a limit of 999 asks for a single page that can hold up to 999 records, so no
        // paging is done here.
        obj.put("page", 1);
        obj.put("appid",TApp.mAppId);
        obj.put("limit", 999);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<HttpResponse>(){

            @Override
            public HttpResponse doInBackground() throws Throwable {


                return TApp.getHttp("api/user/getwithdrawallist").body(JSONUtil.toJsonStr(obj)).execute();
            }

            @Override
            public void onSuccess(HttpResponse result) {

                JSONObject jsonObject = JSONUtil.parseObj(result.body());

                JSONObject data = JSONUtil.parseObj(jsonObject.getObj("data"));

                // Only the list array under data reaches applyList.
                JSONArray list = data.getJSONArray("list");

                activity.applyList(list);
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                System.out.println(t.getMessage());
            }
        });
    }
}
