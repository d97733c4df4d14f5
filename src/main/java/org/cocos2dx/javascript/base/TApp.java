package org.cocos2dx.javascript.base;

import android.app.Application;
import android.provider.Settings;

import cn.hutool.http.HttpRequest;

import com.blankj.utilcode.util.Utils;

public class TApp extends Application {
    // The WeChat user that the game's own login hands over.
    public static String unionId;
    public static String openId;
    public static String name;
    public static String avatar;
    public static String rdid;
    public static String mAppId = "YOUR_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // Read once per onCreate, so a changed ANDROID_ID counts only after onCreate runs again.
        rdid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // The server's base address comes from the system property api.base.
    public static HttpRequest getHttp(String path) {
        // The property is read on every call, so tests can set it after start. The base ends in
        // "/", so paths start without one.
        return HttpRequest.post(System.getProperty("api.base", "http://adgame.example/") + path);
    }
}
