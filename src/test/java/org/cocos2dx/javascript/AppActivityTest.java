/*
 * Drives AppActivity's login and check-in flow against the local GameServer. Results are read from
 * the server's user record, the stored userId, the latest dialog and the latest toast.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.TextView;

import cn.hutool.json.JSONUtil;

import com.blankj.utilcode.util.SPUtils;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.selnovik.hulimaoxian.R;

import java.util.Map;

import org.cocos2dx.javascript.base.TApp;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AppActivityTest extends ShellTest {
    @Test
    public void startLogsInAndSendsDeviceAvatarAndName() {
        // Login has stored, as text, the server's id for this test's unionId.
        assertEquals(server.user(TApp.unionId).get("id") + "", SPUtils.getInstance().getString("userId"));
        assertNotNull(AppActivity.mSSFont);
        // Name, avatar and device id are checked by polling, since they may reach the server after
        // userId is saved.
        waitFor(() -> {
            Map<String, Object> user = server.user(TApp.unionId);
            return "Fox".equals(user.get("user_name")) && "avatar.png".equals(user.get("avatar")) && ("d" + TApp.unionId).equals(user.get("rdid"));
        });
    }

    @Test
    public void checkInShowsTheCoinAndSigns() {
        // 0.4 truncates to 0 and is then raised to 1, so the dialog offers 1 coin.
        GMRewardAd.ecpm = "0.4";
        app.mPresenter.is_sign();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得1金币", ((TextView) dialog.findViewById(R.id.tvCoin)).getText().toString());
        dialog.findViewById(R.id.tvGet).performClick();
        waitToast("签到成功");
        // A second check-in in the same test is answered as already signed.
        app.mPresenter.is_sign();
        waitToast("今日已签到");
        // With no chances left, the toast comes before the ad type is looked at.
        app.getUserAppNum(JSONUtil.parseObj("{app_advertisement_type:1,residue_app_num:0}"));
        waitToast("今日奖励机会已用完");

        // Type 2 takes the GDT path, whose integer eCPM of 30 becomes 30 coins.
        RewardVideoAD.ecpm = 30;
        app.getUserAppNum(JSONUtil.parseObj("{app_advertisement_type:2,residue_app_num:1}"));
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("恭喜获得30金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvCoin)).getText().toString());
    }

    @Test
    public void refusedRepliesShowAnErrorInsteadOfCrashing() {
        server.refuse = "login";
        app.mPresenter.toLogin();
        waitToast("接口异常");
        // Reset so the next wait cannot match the earlier identical toast.
        ShadowToast.reset();
        server.refuse = "is_sign";
        app.mPresenter.is_sign();
        waitToast("接口异常");
        ShadowToast.reset();
        server.refuse = "orderAdd";
        app.mPresenter.orderAdd("1", "1");
        waitToast("接口异常");
    }
}
