/*
 * Profile screen: it shows the user's account data, lets them bind Alipay, share an invite link
 * and log out, and it runs a sign-in that pays out through a rewarded video ad. The tvSign tap
 * calls MePresenter.is_sign. isSign(false) requests the remaining ad count, and getUserAppNum then
 * loads a GroMore or a GDT rewarded video, based on the server's app_advertisement_type. When an
 * ad finishes, its eCPM becomes the reward amount passed to orderAdd. The static adType tells
 * which network served the ad, and canClickSign is set back to true at the end of each attempt.
 * toLogin fills the views and caches the user id that WXEntryActivity later sends when logging in.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.gyf.immersionbar.ImmersionBar;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.reyun.tracking.sdk.Tracking;
import com.selnovik.hulimaoxian.R;
import com.selnovik.hulimaoxian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;
import java.util.Map;

import org.cocos2dx.javascript.base.DialogBindZfb;
import org.cocos2dx.javascript.base.DialogReward;
import org.cocos2dx.javascript.base.TApp;
import org.cocos2dx.javascript.base.WxShareUtils;
import org.cocos2dx.javascript.presenter.MePresenter;
import org.cocos2dx.lib.Cocos2dxHelper;

public class MeActivity extends Activity {
    private RewardVideoAD mRewardVideoAD;
    /**
     * Holds the "data" object from the last toLogin call; the bind and share handlers do nothing
     * while it is still null.
     */
    private JSONObject mData;

    private TextView mTvCoin;
    private TextView mTvIncome;
    private TextView mTvActive;
    private TextView mTvMoney;
    private TextView mTvNameId;
    private CircleImageView mIvAvatar;
    private TextView mTvLevel;
    private ImageView mIvZfb;

    private ImageView mIvWx;
    private IWXAPI mWeixinAPI;

    private DialogReward mDialogReward;
    MePresenter mPresenter;
    /**
     * Static flag shared across instances; this class only ever sets it back to true, after a
     * reward or a failed ad load.
     */
    public static boolean canClickSign = true;
    /**
     * showCoinRewardDialog calls sign only when this is 1.
     */
    public static int clickType = 1;
    /**
     * "1" means GroMore and "2" means GDT; each load method sets it before loading, and it is sent
     * along with orderAdd.
     */
    public static String adType = "1";

    public ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        initImmersionBar();
        View llBindWx = findViewById(R.id.llBindWx);

        if (mWeixinAPI == null) {
            // Uses WXEntryActivity.APP_ID so that both screens talk to the SDK under the same app
            // id.
            mWeixinAPI = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, false);
        }

        llBindWx.setOnClickListener(v -> {
            ToastUtils.showShort("暂未开放");
        });

        mPresenter = new MePresenter(this);
        mIvAvatar = findViewById(R.id.ivAvatar);
        mTvNameId = findViewById(R.id.tvNameId);
        mTvCoin = findViewById(R.id.tvCoin);
        mTvIncome = findViewById(R.id.tvIncome);
        mTvActive = findViewById(R.id.tvActive);
        mTvMoney = findViewById(R.id.tvMoney);
        mIvZfb = findViewById(R.id.ivZfb);
        mIvWx = findViewById(R.id.ivWx);
        mTvLevel = findViewById(R.id.tvLevel);

        findViewById(R.id.ivBack).setOnClickListener(v -> finish());
        findViewById(R.id.ivQB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(MoneyActivity.class);
            }
        });
        findViewById(R.id.tvSign).setOnClickListener(v -> {
            mPresenter.is_sign();
        });
        findViewById(R.id.llBindZfb).setOnClickListener(v -> {
            // The binding dialog opens only after the profile has loaded and no Alipay number
            // ("zfb_number") is on record; in every other case the tap is ignored.
            if (mData == null || StrUtil.isNotBlank(mData.getStr("zfb_number"))) {
                return;
            }
            DialogBindZfb dialog = new DialogBindZfb(this);
            dialog.setOnBind(new DialogBindZfb.Bind() {
                @Override
                public void onBind(String num, String name) {
                    mPresenter.updateZfb(num, name);
                }
            }).show();
        });

        findViewById(R.id.llShare).setOnClickListener(view ->  {
            if (mData == null) {
                return;
            }
            Bitmap bitmap = ImageUtils.getBitmap(R.drawable.logo);
            // The invite link carries the user's own recommend_code, so the server can attribute
            // new players who sign up through it.
            WxShareUtils.shareWeb(this, "http://adgame.example/api/user/yaoqing?code=" + mData.getStr("recommend_code"),
                        "小狐狸冒险记", "快来玩吧~~~", bitmap);
        });
        findViewById(R.id.ivLogout).setOnClickListener(v -> {
            // Clearing all preferences also removes the cached "userId" that WXEntryActivity.login
            // sends.
            SPUtils.getInstance().clear();
            finish();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the profile on every resume, so changes made on other screens, such as a bound
        // account or a reward, show up on return.
        mPresenter.getUserAppInfo();
    }

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .autoStatusBarDarkModeEnable(true, 0.2f);
        mImmersionBar.init();
    }

    public void toLogin(JSONObject object) {
        LogUtils.e(object);
        // The response's "data" field must be a JSON object, or this cast fails.
        mData = (JSONObject) object.getObj("data");
        String avatar = mData.getStr("avatar");
        // A remote avatar is used only when it is non-blank and contains "http"; otherwise the
        // TApp.avatar default is loaded.
        if (StrUtil.isNotBlank(avatar) && avatar.contains("http")) {
            Glide.with(this).load(avatar).into(mIvAvatar);
        } else {
            Glide.with(this).load(TApp.avatar).into(mIvAvatar);
        }
        String nickName = mData.getStr("user_name");
        String name;
        if (StrUtil.isBlank(nickName)) {
            name = TApp.name;
        } else {
            name = nickName;
        }
        Object id = mData.getObj("id");
        // String concatenation stores a missing id as the text "null".
        SPUtils.getInstance().put("userId", id + "");
        String nameId = name + " ID:" + id;
        mTvNameId.setText(nameId);

        String activeValue = mData.getStr("active_value");
        if (StrUtil.isNotBlank(activeValue)) {
            mTvActive.setText("活跃值:" + activeValue);
        } else {
            mTvActive.setText("活跃值:0");
        }
        String coin = mData.getStr("balance");
        // 10000 coins make one yuan
        String money = NumberUtil.mul(coin, "0.0001").setScale(2, RoundingMode.CEILING).toString();
        mTvCoin.setText("余额:" + coin);
        mTvMoney.setText("\u00a5:" + money);
        mTvIncome.setText("累计收入:" + money);

        String zfb = mData.getStr("zfb_number");
        String wx = mData.getStr("wx_openid");
        // Both icons switch to me_14 only once an account is bound; nothing here switches them
        // back.
        if (StrUtil.isNotBlank(zfb)) {
            mIvZfb.setImageDrawable(getDrawable(R.drawable.me_14));
        }
        if (StrUtil.isNotBlank(wx)) {
            mIvWx.setImageDrawable(getDrawable(R.drawable.me_14));
        }

        mTvLevel.setTypeface(AppActivity.mSSFont);
        // Uses the font held in AppActivity.mSSFont; a missing level prints as "lvnull".
        mTvLevel.setText("lv" + mData.getInt("level"));
    }

    private void loadGDTReward() {
        // Set before loading, so that the later orderAdd call reports this ad as coming from GDT.
        adType = "2";
        LogUtils.e("---------------------------");
        mRewardVideoAD = new RewardVideoAD(Cocos2dxHelper.getActivity(), "YOUR_GDT_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                LogUtils.e("load ad success ! ");
            }

            @Override
            public void onVideoCached() {
                LogUtils.e("onVideoCached");
                // Shows the ad as soon as it is cached, but only when it has not been shown yet
                // and is still valid; otherwise the user gets a toast asking for a new request.
                if (!mRewardVideoAD.hasShown()) {
                    if (mRewardVideoAD.isValid()) {
                        mRewardVideoAD.showAD();
                    } else {
                        Toast.makeText(Cocos2dxHelper.getActivity(), "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Cocos2dxHelper.getActivity(), "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onADShow() {
                LogUtils.e(mRewardVideoAD.getECPM());
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward(Map<String, Object> map) {
                LogUtils.e("----------------");
                // The ad's eCPM, as an int, becomes the coin amount in the reward dialog logic.
                int ecpm = mRewardVideoAD.getECPM();

                LogUtils.e(mRewardVideoAD.getExtraInfo());

                Tracking.setAdShow("ylh", "YOUR_GDT_POS_ID", "1");
                toShowRewardDialog(ecpm + "");
            }

            @Override
            public void onADClick() {
                Tracking.setAdClick("ylh", "YOUR_GDT_POS_ID");
            }

            @Override
            public void onVideoComplete() {
                LogUtils.e("onVideoComplete");
            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onError(AdError adError) {
                LogUtils.e("-----------------");
                LogUtils.e(adError.getErrorMsg());
                Tracking.setAdShow("ylh", "YOUR_GDT_POS_ID", "2");
                // A load or play error is tracked as a failed show ("2"), and sign-in is enabled
                // again.
                canClickSign = true;

            }
        });
        mRewardVideoAD.loadAD();
    }

    private void loadGroMoreReward() {
        adType = "1";

        final GMRewardAd rewardAd = new GMRewardAd(this, "YOUR_GROMORE_AD_UNIT_ID");

        // Plays muted at volume 0, with orientation 2.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setOrientation(2)
                .build();

        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardVerify(RewardItem rewardItem) {

            }

            @Override
            public void onRewardedAdShow() {

            }

            @Override
            public void onRewardedAdShowFail(com.bytedance.msdk.api.AdError error) {
                Tracking.setAdShow("csj", "YOUR_GROMORE_AD_UNIT_ID", "2");
            }

            @Override
            public void onRewardClick() {
                Tracking.setAdClick("csj", "YOUR_GROMORE_AD_UNIT_ID");
            }

            @Override
            public void onRewardedAdClosed() {
                LogUtils.e("--------------------");
                // The reward is paid when the ad closes, not in onRewardVerify, and it uses the
                // pre-eCPM string as the amount.
                String ecpm = rewardAd.getShowEcpm().getPreEcpm();
                LogUtils.e(ecpm);
                LogUtils.e("--------------------");
                Tracking.setAdShow("csj", "YOUR_GROMORE_AD_UNIT_ID", "1");
                toShowRewardDialog(ecpm);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onSkippedVideo() {

            }

        });
        rewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {

            }

            @Override
            public void onRewardVideoCached() {
                // Shows the ad as soon as it is cached, as long as the SDK reports it ready.
                if (rewardAd.isReady()) {
                    rewardAd.showRewardAd(Cocos2dxHelper.getActivity());
                }
            }

            @Override
            public void onRewardVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
                // Only a load failure re-enables sign-in here; a failed show is just tracked.
                canClickSign = true;
            }
        });
    }

    private void toShowRewardDialog(String coin) {
        // intValue drops the fraction: "35.7" becomes 35 and "0.4" becomes 0, so any result below
        // 1 is raised to the minimum amount of "1".
        int rewardCoin = NumberUtil.toBigDecimal(coin).intValue();
        String amount;
        if (rewardCoin < 1) {
            amount = "1";
        } else {
            amount = rewardCoin + "";
        }
        LogUtils.e(amount);
        mPresenter.orderAdd(amount, adType);
        // Sign-in is enabled again once the reward order has been sent.
        canClickSign = true;
    }

    public void getUserAppNum(JSONObject object) {
        Integer app_advertisement_type = object.getInt("app_advertisement_type");
        LogUtils.e(app_advertisement_type);
        String residue_app_num = object.getStr("residue_app_num");
        // With no ad chances left, the user only gets a toast and no ad loads; an unparseable
        // count would throw here.
        if (Integer.parseInt(residue_app_num) < 1) {
            ToastUtils.showShort("今日奖励机会已用完");
        } else {
            LogUtils.e(residue_app_num);
            // Unboxes the Integer; any value other than 1 selects GDT, and a missing field throws.
            if (app_advertisement_type == 1) {
                loadGroMoreReward();
            } else {
                loadGDTReward();
            }
        }
    }

    public void isSign(boolean isSigned) {
        if (isSigned) {
            ToastUtils.showShort("今日已签到");
        } else {
            // Only a user who has not signed in today goes on to the ad-count check.
            mPresenter.getUserAppNum();
        }
    }

    public void showCoinRewardDialog(String coin) {
        // A new dialog is built on each call; the listener signs in only when clickType is 1, and
        // dismisses the dialog in either case.
        mDialogReward = new DialogReward(this).setGetListener(new DialogReward.Get() {
            @Override
            public void onGet() {
                if (clickType == 1) {
                    mPresenter.sign();
                }
                mDialogReward.dismiss();
            }
        });
        // The coin amount is handed to the dialog through setEcpm.
        mDialogReward.setEcpm(coin);
        mDialogReward.show();
    }
}
