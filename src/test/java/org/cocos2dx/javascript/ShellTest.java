/*
 * Base for the Robolectric tests. Before each test it starts AppActivity as a phone would, against
 * a GameServer on a local port and with a fresh user, and waits for login to finish. Its static
 * helpers poll the main looper until a condition holds and read views and the latest toast.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;

import gameserver.GameServer;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.cocos2dx.javascript.base.TApp;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Starts the game's activity, as a phone does, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {
    /**
     * Static, so one server on a free port (0) serves every test in the JVM; api.base points
     * TApp.getHttp at it.
     */
    static GameServer server;
    AppActivity app;

    @Before
    public void startApp() {
        if (server == null) {
            server = GameServer.start(0);
            System.setProperty("api.base", "http://127.0.0.1:" + server.port() + "/");
        }
        // The server switches are reset for each test: ad type 1 and no refused endpoint.
        server.adType = 1;
        server.refuse = "";
        // A fresh unionId per test gives each test its own server user, so coins and check-ins
        // never carry over.
        TApp.unionId = "u" + System.nanoTime();
        TApp.openId = "o" + TApp.unionId;
        TApp.name = "Fox";
        TApp.avatar = "avatar.png";
        // the device id that a phone has, read again as the application starts
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "d" + TApp.unionId);
        // Running onCreate again makes TApp read the device id that was just written.
        RuntimeEnvironment.getApplication().onCreate();
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Tests start only after login has stored userId.
        waitFor(() -> !SPUtils.getInstance().getString("userId").isEmpty());
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, so roughly five
     * seconds; work posted to the main looper only runs when it is idled. If the condition still
     * does not hold, assertTrue fails the test.
     */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    // gives the user coins as the presenters post an order
    static void orderAdd(int coin) {
        // Posts synchronously with type "1", so the balance has changed by the time this returns.
        TApp.getHttp("api/user/orderAdd").body(JSONUtil.toJsonStr(Map.of("unionId", TApp.unionId, "coin", coin, "appid", TApp.mAppId, "type", "1"))).execute();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Gives "" when no toast has been shown, otherwise the text of the latest toast's message
     * view.
     */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    static void waitToast(String text) {
        // The whole latest toast text must match, so an identical older toast also satisfies it;
        // tests reset ShadowToast in between.
        waitFor(() -> text.equals(toast()));
    }
}
