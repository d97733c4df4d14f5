/*
 * Tests the profile screen MeActivity: its display of the user's coins, check-in through both ad
 * types, binding a zfb account, and the taps that open other screens or finish it. Most tests call
 * open first, which waits until the profile has loaded, because taps before that do nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.selnovik.hulimaoxian.R;

import java.util.Map;

import org.cocos2dx.javascript.base.TApp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MeActivityTest extends ShellTest {
    /**
     * Set by open; each call replaces it with a new activity.
     */
    MeActivity me;

    private void open() {
        me = Robolectric.buildActivity(MeActivity.class).setup().get();
        // The ID: text appears once the profile has filled the screen, and from then on the taps
        // take effect.
        waitFor(() -> text(me.findViewById(R.id.tvNameId)).contains("ID:"));
    }

    /**
     * Returns the newest dialog after the tap, which is the one the tap opened when no other
     * dialog appears in between.
     */
    private Dialog clickForDialog(int id) {
        me.findViewById(id).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void profileShowsIdCoinsMoneyAndLevel() {
        // Coins are added before opening, so the first profile load already shows them: 12345
        // coins give a balance of 12345 and a money and income figure of 1.24.
        orderAdd(12345);
        open();
        assertEquals("Fox ID:" + server.user(TApp.unionId).get("id"), text(me.findViewById(R.id.tvNameId)));
        assertEquals("活跃值:0", text(me.findViewById(R.id.tvActive)));
        assertEquals("余额:12345", text(me.findViewById(R.id.tvCoin)));
        assertEquals("\u00a5:1.24", text(me.findViewById(R.id.tvMoney)));
        assertEquals("累计收入:1.24", text(me.findViewById(R.id.tvIncome)));
        assertEquals("lv1", text(me.findViewById(R.id.tvLevel)));
        // The level text must use the very Typeface object AppActivity loaded.
        assertSame(AppActivity.mSSFont, ((TextView) me.findViewById(R.id.tvLevel)).getTypeface());
    }

    @Test
    public void signWithGroMoreShowsCoinThenSigns() {
        open();
        // adType is 1 from ShellTest, so the GroMore eCPM 0.5 must be used: it truncates to 0 and
        // is raised to 1, and the GDT value 30 must not appear.
        GMRewardAd.ecpm = "0.5";
        RewardVideoAD.ecpm = 30; // what the wrong (GDT) ad would show
        Dialog dialog = clickForDialog(R.id.tvSign);
        assertEquals("恭喜获得1金币", text(dialog.findViewById(R.id.tvCoin)));
        // The order is already on the server when the dialog shows, before Get is tapped.
        assertEquals("1", server.user(TApp.unionId).get("balance").toString());
        dialog.findViewById(R.id.tvGet).performClick();
        waitToast("签到成功");
        me.findViewById(R.id.tvSign).performClick();
        waitToast("今日已签到");
    }

    @Test
    public void signWithGdtShowsItsEcpm() {
        open();
        // Type 2 sends the check-in to the GDT ad, so its eCPM of 30 is the coin amount.
        server.adType = 2;
        RewardVideoAD.ecpm = 30;
        assertEquals("恭喜获得30金币", text(clickForDialog(R.id.tvSign).findViewById(R.id.tvCoin)));
    }

    @Test
    public void signWithoutChancesIsRefused() {
        open();
        // Three orders use up the chances the server grants, so residue_app_num is 0 at the tap.
        for (int i = 0; i < 3; i++) {
            orderAdd(1);
        }
        me.findViewById(R.id.tvSign).performClick();
        waitToast("今日奖励机会已用完");
    }

    @Test
    public void bindZfbStoresAndRefreshes() {
        open();
        Dialog dialog = clickForDialog(R.id.llBindZfb);
        dialog.findViewById(R.id.tvBind).performClick();
        waitToast("请填写支付宝账号和姓名");
        // Blank fields leave the server's zfb_number empty.
        assertEquals("", server.user(TApp.unionId).get("zfb_number"));
        ((TextView) dialog.findViewById(R.id.etNum)).setText("fox@zfb");
        ((TextView) dialog.findViewById(R.id.etName)).setText("狐狸");
        dialog.findViewById(R.id.tvBind).performClick();
        waitToast("绑定成功");
        Map<String, Object> user = server.user(TApp.unionId);
        assertEquals("fox@zfb", user.get("zfb_number"));
        assertEquals("狐狸", user.get("zfb_name"));
        ImageView ivZfb = me.findViewById(R.id.ivZfb);
        // After binding, the screen reloads and swaps the icon to me_14.
        waitFor(() -> shadowOf(ivZfb.getDrawable()).getCreatedFromResId() == R.drawable.me_14);
        me.findViewById(R.id.llBindZfb).performClick();
        // With an account bound, a second tap opens no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusedSignRepliesShowAnError() {
        open();
        server.refuse = "is_sign";
        me.findViewById(R.id.tvSign).performClick();
        waitToast("接口异常");
        ShadowToast.reset();
        server.refuse = "orderAdd";
        // With orderAdd refused, the reward dialog must never appear, even though the ad finished.
        GMRewardAd.ecpm = "5";
        me.findViewById(R.id.tvSign).performClick();
        waitToast("接口异常");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void tapsBeforeTheProfileLoadsDoNothing() {
        // Without setup's visible step and without waiting for the profile, taps on bind and share
        // must neither open a dialog nor show a toast.
        me = Robolectric.buildActivity(MeActivity.class).create().start().resume().get();
        me.findViewById(R.id.llBindZfb).performClick();
        me.findViewById(R.id.llShare).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", toast());
    }

    @Test
    public void shareWithoutWeChatSaysSo() {
        open();
        me.findViewById(R.id.llShare).performClick();
        waitToast("您还没有安装微信");
    }

    @Test
    public void otherControls() {
        open();
        me.findViewById(R.id.ivQB).performClick();
        // ivQB must start MoneyActivity as the next activity.
        assertEquals(MoneyActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        me.findViewById(R.id.llBindWx).performClick();
        waitToast("暂未开放");
        // Logging out empties userId and finishes the screen; open still works afterwards because
        // it builds a new activity.
        me.findViewById(R.id.ivLogout).performClick();
        assertEquals("", SPUtils.getInstance().getString("userId"));
        assertTrue(me.isFinishing());
        open();
        me.findViewById(R.id.ivBack).performClick();
        assertTrue(me.isFinishing());
    }
}
