/*
 * Runs the wallet screen: it shows available and total balance, lets the user pick one of six
 * fixed amounts and a payout channel, and sends a withdrawal through MoneyPresenter. onCreate
 * wires the views and asks the presenter for balance, account binding and withdrawal history. The
 * public methods getbalance, toLogin and applyList take JSON data and refresh the views. Binding
 * state lives only in the visibility of the two "set" prompts: toLogin sets it, and every channel
 * tap and the submit handler read it.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.selnovik.hulimaoxian.R;
import com.selnovik.hulimaoxian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.adapter.MoneyItemAdapter;
import org.cocos2dx.javascript.adapter.MoneySelAdapter;
import org.cocos2dx.javascript.base.DialogBindZfb;
import org.cocos2dx.javascript.bean.MoneyInfoBean;
import org.cocos2dx.javascript.bean.MoneySelBean;
import org.cocos2dx.javascript.presenter.MoneyPresenter;

public class MoneyActivity extends Activity {
    public ImmersionBar mImmersionBar;
    private RecyclerView mRecyclerViewSel;
    private RecyclerView mRecyclerViewItem;
    MoneyPresenter mPresenter;
    private MoneySelAdapter mAdapter;
    private TextView mTvCanBalance;
    private TextView mTotalBalance;
    private TextView mTvSetZfb;
    private TextView mTvSetWx;
    private MoneyItemAdapter mItemAdapter;
    private MoneyItemAdapter mAdapterList;
    private ImageView mIvWxCheck;
    private ImageView mIvZfbCheck;

    /**
     * Selected payout channel, sent as the withdrawal type string "1" or "2". It starts at 1 even
     * when zfb is unbound, which is why the submit handler checks binding again.
     */
    private int type = 1; //1 zfb, 2 wx
    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);
        initImmersionBar();
        mTvCanBalance = findViewById(R.id.tvCanBalance);
        mTotalBalance = findViewById(R.id.totalBalance);
        // Balance and binding requests go out as soon as the presenter exists; history is
        // requested last, after its list adapter is attached.
        mPresenter = new MoneyPresenter(this);
        mPresenter.getbalance();
        mPresenter.toLogin();

        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        mRecyclerViewSel = findViewById(R.id.recyclerViewSel);
        mRecyclerViewSel.setLayoutManager(new GridLayoutManager(this, 3));
        // Each label is a number followed by 元. The submit handler strips 元 and parses the rest,
        // so any new label must keep that form.
        List<MoneySelBean> list = new ArrayList<>();
        list.add(new MoneySelBean("0.3元", false));
        list.add(new MoneySelBean("2元", false));
        list.add(new MoneySelBean("5元", false));
        list.add(new MoneySelBean("10元", false));
        list.add(new MoneySelBean("50元", false));
        list.add(new MoneySelBean("100元", false));

        mAdapter = new MoneySelAdapter(list);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Clearing every flag before setting the tapped one keeps at most one amount
                // selected, and the full redraw removes the old highlight.
                for (MoneySelBean data : mAdapter.getData()) {
                    data.isSel = false;
                }
                MoneySelBean item = mAdapter.getItem(i);
                item.isSel = true;
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerViewSel.setAdapter(mAdapter);
        mRecyclerViewItem = findViewById(R.id.recyclerViewItem);
        mRecyclerViewItem.setLayoutManager(new LinearLayoutManager(this));
        mItemAdapter = new MoneyItemAdapter(null);
        mRecyclerViewItem.setAdapter(mItemAdapter);


        mTvSetZfb = findViewById(R.id.tvSetZfb);
        mIvWxCheck = findViewById(R.id.ivWxCheck);
        mIvZfbCheck = findViewById(R.id.ivZfbCheck);
        mTvSetWx = findViewById(R.id.tvSetWx);

        // A visible bind prompt means this channel has no account yet, so the tap is refused and
        // type stays as it was.
        mIvWxCheck.setOnClickListener(view -> {
            if (mTvSetWx.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请先绑定");
                return;
            }
            type = 2;
            mIvWxCheck.setImageResource(R.drawable.qb_sel);
            mIvZfbCheck.setImageResource(R.drawable.qb_unsel);
        });
        mIvZfbCheck.setOnClickListener(view -> {
            if (mTvSetZfb.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请先绑定");
                return;
            }
            type = 1;
            mIvWxCheck.setImageResource(R.drawable.qb_unsel);
            mIvZfbCheck.setImageResource(R.drawable.qb_sel);
        });
        // The dialog hands back the entered account number and name, which go straight to the
        // presenter.
        mTvSetZfb.setOnClickListener(view -> new DialogBindZfb(this)
                .setOnBind(new DialogBindZfb.Bind() {
                    @Override
                    public void onBind(String num, String name) {
                        mPresenter.updateZfb(num, name);
                    }
                })
                .show());

        if (mWeixinAPI == null) {
            mWeixinAPI = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        }
        mTvSetWx.setOnClickListener(view -> {
            ToastUtils.showShort("暂未开放");
        });

        findViewById(R.id.ivToApply).setOnClickListener(view -> {
            MoneySelBean moneySelBean = null;
            for (MoneySelBean item : mAdapter.getData()) {
                if (item.isSel) {
                    moneySelBean = item;
                }
            }
            if (moneySelBean == null) {
                ToastUtils.showShort("请选择提现金额");
                return;
            }

            // Checked again here because type may still be its default 1 while zfb was never
            // bound.
            if (type == 1 && mTvSetZfb.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请先绑定支付宝");
                return;
            }
            if (type == 2 && mTvSetWx.getVisibility() == View.VISIBLE) {
                ToastUtils.showShort("请先绑定微信");
                return;
            }
            // Example: "0.3元" becomes "0.3", and times 10000 it gives BigDecimal 3000.0, sent as
            // "3000.0". "2元" is sent as "20000".
            String money = moneySelBean.money.replace("元", "");
            mPresenter.withdrawal(NumberUtil.mul(money, "10000").toString(), type + "");
        });
        mPresenter.getwithdrawallist();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads binding state whenever the screen comes to the foreground, including right
        // after onCreate.
        mPresenter.toLogin();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f) // 状态栏字体是深色，不写默认为亮色
                .autoStatusBarDarkModeEnable(true, 0.2f); //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦

        mImmersionBar.init();
    }

    /**
     * Values are divided back by the same 10000 factor used for withdrawals and rounded up to
     * three decimals. For example, 12345 shows as ¥1.235 and 10000 as ¥1.000.
     */
    public void getbalance(JSONObject data) {
        String balance = NumberUtil.mul(data.getBigDecimal("balance_app").toString(), "0.0001").setScale(3, RoundingMode.CEILING).toString();
        mTvCanBalance.setText("¥" + balance);
        String totalBalance = NumberUtil.mul(data.getBigDecimal("totalBalance").toString(), "0.0001").setScale(3, RoundingMode.CEILING).toString();
        mTotalBalance.setText("¥" + totalBalance);
    }

    /**
     * A blank or missing account field shows that channel's bind prompt and a filled one hides it.
     * This visibility is the state the channel and submit handlers test.
     */
    public void toLogin(JSONObject data) {
        String zfb = data.getStr("zfb_number");
        String wx = data.getStr("wx_openid");
        mTvSetZfb.setVisibility(StrUtil.isBlank(zfb) ? View.VISIBLE : View.GONE);
        mTvSetWx.setVisibility(StrUtil.isBlank(wx) ? View.VISIBLE : View.GONE);
    }

    public void applyList(JSONArray data) {
        List<MoneyInfoBean> list = new ArrayList<>();
        // The raw cast reads each element as a JSONObject; an element of another type fails with
        // ClassCastException.
        for (JSONObject item : (Iterable<JSONObject>) (Iterable) data) {
            MoneyInfoBean moneyInfoBean = new MoneyInfoBean();
            moneyInfoBean.created_at = item.getStr("created_at");
            moneyInfoBean.zfb_number = item.getStr("zfb_number");
            moneyInfoBean.zfb_name = item.getStr("zfb_name");
            // String concatenation turns a missing amount into the text "null" instead of failing.
            moneyInfoBean.amount = "" + item.getObj("amount");
            list.add(moneyInfoBean);
        }
        mItemAdapter.setNewData(list);
    }
}
