/*
 * Checks components the system can start directly: the web page activity, the reward activity, the
 * WeChat answer activity and the content provider under the TTMultiProvider authority. Each is
 * built with Robolectric while ShellTest's shared GameServer and per-test unionId stay in place.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.hutool.core.util.StrUtil;

import com.selnovik.hulimaoxian.R;
import com.selnovik.hulimaoxian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.cocos2dx.javascript.base.TApp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class EntryPointsTest extends ShellTest {
    @Test
    public void webPageLoadsTheUrlAndBackCloses() {
        // The url points at the local GameServer and is passed in the url extra, as a launching
        // intent would pass it.
        String url = "http://127.0.0.1:" + server.port() + "/page";
        ActivityController<WebCusActivity> controller = Robolectric.buildActivity(WebCusActivity.class,
                new Intent(app, WebCusActivity.class).putExtra("url", url)).setup();
        WebCusActivity activity = controller.get();
        // The WebView is looked up as the first child of llMain, so it must stay at index 0 there.
        WebView webView = (WebView) ((LinearLayout) activity.findViewById(R.id.llMain)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        activity.findViewById(R.id.ivBack).performClick();
        // Tapping ivBack must finish the activity.
        assertTrue(activity.isFinishing());
        controller.destroy();
    }

    @Test
    public void rewardScreenShowsItsRoot() {
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.fRoot) instanceof FrameLayout);
    }

    @Test
    public void weChatAuthAnswerPostsTheCodeAndCloses() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // An auth answer with a code must lead to a stored wx_openid for the user and a 绑定成功
        // toast, and the activity must finish.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        activity.onResp(resp);
        waitToast("绑定成功");
        assertTrue(activity.isFinishing());
        assertTrue(StrUtil.isNotBlank((String) server.user(TApp.unionId).get("wx_openid")));

        WXEntryActivity other = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        // Any other answer type still closes the activity.
        other.onResp(new SendMessageToWX.Resp());
        assertTrue(other.isFinishing());
    }

    @Test
    public void providerForwardsToTheAdSdk() {
        ContentResolver resolver = app.getContentResolver();
        // The path carries the per-test unionId, so rows left by other tests cannot show up.
        Uri uri = Uri.parse("content://com.selnovik.hulimaoxian.TTMultiProvider/t" + TApp.unionId);
        ContentValues values = new ContentValues();
        values.put("k", "v");
        resolver.insert(uri, values);
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("v", cursor.getString(cursor.getColumnIndex("k")));
        }
        // The type is the dir MIME prefix followed by the path, here vnd.android.cursor.dir/t plus
        // the unionId.
        assertEquals("vnd.android.cursor.dir/t" + TApp.unionId, resolver.getType(uri));
        values.put("k", "w");
        // Update and delete each report the single stored row, and the query after the delete
        // finds none.
        assertEquals(1, resolver.update(uri, values, null, null));
        assertEquals(1, resolver.delete(uri, null, null));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
