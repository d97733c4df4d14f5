/*
 * Walks the withdraw screen MoneyActivity from its balance display through tile choice and zfb
 * binding to two accepted withdrawals and a refused one. The server's balance and withdrawal list
 * are checked against the history RecyclerView. The helpers lay out both lists by hand so that
 * their rows exist as child views.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.json.JSONUtil;

import com.selnovik.hulimaoxian.R;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.base.TApp;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MoneyActivityTest extends ShellTest {
    MoneyActivity a;

    @Test
    public void withdrawsChosenAmountToBoundAlipayAndListsIt() {
        // 52345 coins show as ¥5.235 in both balance views.
        orderAdd(52345);
        a = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        waitFor(() -> "¥5.235".equals(text(a.findViewById(R.id.tvCanBalance))) && "¥5.235".equals(text(a.findViewById(R.id.totalBalance))));
        a.findViewById(R.id.ivToApply).performClick();
        waitToast("请选择提现金额");

        String[] tiles = {"0.3元", "2元", "5元", "10元", "50元", "100元"};
        for (int i = 0; i < 6; i++) assertEquals(tiles[i], text(tile(i).findViewById(R.id.tvText)));
        // Only one tile can be chosen: after tapping tile 0 and then tile 2, only tile 2 shows
        // qb_10 and the rest show qb_09.
        tile(0).performClick();
        tile(2).performClick();
        for (int i = 0; i < 6; i++) {
            ImageView bg = tile(i).findViewById(R.id.ivBg);
            assertEquals(i == 2 ? R.drawable.qb_10 : R.drawable.qb_09, shadowOf(bg.getDrawable()).getCreatedFromResId());
        }
        // Without a bound account the withdrawal is refused, and ivWxCheck also asks for binding.
        a.findViewById(R.id.ivToApply).performClick();
        waitToast("请先绑定支付宝");
        a.findViewById(R.id.ivWxCheck).performClick();
        waitToast("请先绑定");

        // A refused updateZfb gives 请求被拒绝, not the 接口异常 toast seen for the other endpoints.
        server.refuse = "updateZfb";
        a.mPresenter.updateZfb("13800000000", "张三");
        waitToast("请求被拒绝");
        server.refuse = "";
        a.findViewById(R.id.tvSetZfb).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.etNum)).setText("13800000000");
        d.findViewById(R.id.tvBind).performClick();
        waitToast("请填写支付宝账号和姓名");
        // A missing name keeps the dialog open, with the typed number still in place.
        assertTrue(d.isShowing());
        ((TextView) d.findViewById(R.id.etName)).setText("张三");
        d.findViewById(R.id.tvBind).performClick();
        waitToast("绑定成功");
        waitFor(() -> a.findViewById(R.id.tvSetZfb).getVisibility() == View.GONE);

        tile(0).performClick();
        a.findViewById(R.id.ivToApply).performClick();
        // 0.3 yuan takes 3000 coins (52345 to 49345) and 2 yuan takes 20000 more (down to 29345),
        // so one yuan is 10000 coins here.
        waitFor(() -> balance() == 49345 && history().getAdapter().getItemCount() == 1);
        tile(1).performClick();
        a.findViewById(R.id.ivToApply).performClick();
        waitFor(() -> balance() == 29345 && history().getAdapter().getItemCount() == 2);
        List<Map<String, Object>> recs = (List<Map<String, Object>>) server.user(TApp.unionId).get("withdrawals");
        // History rows follow the server's list, whose first record is the later 2-yuan
        // withdrawal.
        assertEquals(row(recs.get(0), "2"), text(history().getChildAt(0)));
        assertEquals(row(recs.get(1), "0.3"), text(history().getChildAt(1)));

        tile(5).performClick();
        // 100 yuan would take 1000000 coins, more than 29345, so the toast comes and neither the
        // list nor the balance changes.
        a.findViewById(R.id.ivToApply).performClick();
        waitToast("余额不足");
        assertEquals(2, history().getAdapter().getItemCount());
        assertEquals(29345, balance());

        // applyList shows month and day unpadded, hour and minute padded to two digits, then the
        // amount with 元, two spaces and the account.
        a.applyList(JSONUtil.parseArray("[{created_at:'2026-03-05 09:07:00',amount:0.3,zfb_number:'a'}]"));
        assertEquals("3月5日09:07 0.3元  a", text(history().getChildAt(0)));
    }

    private View tile(int i) {
        return laidOut(R.id.recyclerViewSel).getChildAt(i);
    }

    private RecyclerView history() {
        return laidOut(R.id.recyclerViewItem);
    }

    /**
     * Idles the main looper so posted updates land, then measures and lays out at 1080 by 1920 so
     * the RecyclerView has its rows as child views.
     */
    private RecyclerView laidOut(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView r = a.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    /**
     * The server keeps balance as a BigDecimal; intValue drops any fraction.
     */
    private static int balance() {
        return ((BigDecimal) server.user(TApp.unionId).get("balance")).intValue();
    }

    private static String row(Map<String, Object> rec, String amount) {
        // Replaces the space in created_at with T so LocalDateTime.parse accepts it, then builds
        // the text the history row must show, ending with the bound account number.
        LocalDateTime t = LocalDateTime.parse(((String) rec.get("created_at")).replace(' ', 'T'));
        return t.getMonthValue() + "月" + t.getDayOfMonth() + "日" + String.format("%02d:%02d", t.getHour(), t.getMinute()) + " " + amount + "元  13800000000";
    }
}
