/*
 * Runs the game's check-in flow. onCreate loads a shared font, creates an AppPresenter and starts
 * login. The public methods below are the later steps, each taking a parsed reply or a flag.
 * isSign leads to getUserAppNum, which either refuses or loads a rewarded video from one of two ad
 * SDKs. The finished video's eCPM becomes a coin amount for mPresenter.orderAdd, and
 * showCoinRewardDialog offers that amount with a button that calls mPresenter.sign. Every step
 * uses mPresenter, so onCreate must have run first.
 */
package org.cocos2dx.javascript;

import android.graphics.Typeface;
import android.os.Bundle;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.json.JSONObject;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.reyun.tracking.sdk.Tracking;

import java.util.Map;

import org.cocos2dx.javascript.base.DialogReward;
import org.cocos2dx.javascript.presenter.AppPresenter;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: logs the user in and runs the check-in that the game asks for through
 * AppPresenter.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Static, so other screens can reuse the font loaded here; it stays null until the first
     * onCreate runs.
     */
    public static Typeface mSSFont;
    /**
     * Held in a field because the listener reads it back to show the ad and get its eCPM; a later
     * loadGDTReward replaces it, and earlier callbacks then see the new ad.
     */
    private RewardVideoAD mRewardVideoAD;
    private DialogReward mDialogReward;
    /**
     * Package-private so the tests can drive the presenter directly; it is only set in onCreate.
     */
    AppPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSSFont = Typeface.createFromAsset(getAssets(), "fonts/ss.ttf");
        mPresenter = new AppPresenter(this);
        // The shell tests wait until toLogin below has stored userId before doing anything else.
        mPresenter.toLogin();
    }

    /**
     * The reply needs a data object; its id is saved as text, so a numeric id 7 becomes "7", and a
     * missing id becomes the text "null".
     */
    public void toLogin(JSONObject object) {
        LogUtils.e(object);
        JSONObject data = (JSONObject) object.getObj("data");
        SPUtils.getInstance().put("userId", data.getObj("id") + "");
    }

    public void isBindOk(boolean isOk) {
        LogUtils.e("bindrdid: " + isOk);
    }

    /**
     * true ends the flow with a toast; false goes on to ask how many reward chances remain, so no
     * ad loads for a user who has already checked in.
     */
    public void isSign(boolean isSigned) {
        if (isSigned) {
            ToastUtils.showShort("今日已签到");
        } else {
            mPresenter.getUserAppNum();
        }
    }

    /**
     * Both app_advertisement_type and residue_app_num must be present, since their Integer values
     * are unboxed. The remaining count is checked first, so with 0 left no ad loads whatever the
     * type. Type 1 then picks the GroMore video, and any other value, such as 2, picks the GDT
     * one.
     */
    public void getUserAppNum(JSONObject object) {
        Integer app_advertisement_type = object.getInt("app_advertisement_type");
        if (object.getInt("residue_app_num") < 1) {
            ToastUtils.showShort("今日奖励机会已用完");
        } else if (app_advertisement_type == 1) {
            loadGroMoreReward();
        } else {
            loadGDTReward();
        }
    }

    private void loadGDTReward() {
        mRewardVideoAD = new RewardVideoAD(this, "YOUR_GDT_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
            }

            @Override
            public void onVideoCached() {
                // Shows the ad only once and only while the SDK still reports it valid; this is
                // the single place the GDT ad is shown.
                if (!mRewardVideoAD.hasShown() && mRewardVideoAD.isValid()) {
                    mRewardVideoAD.showAD();
                }
            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Tracking.setAdShow("ylh", "YOUR_GDT_POS_ID", "1");
                toShowRewardDialog(mRewardVideoAD.getECPM() + "", "2");
            }

            @Override
            public void onADClick() {
                Tracking.setAdClick("ylh", "YOUR_GDT_POS_ID");
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError adError) {
                // A failure is only tracked, with status "2"; no coins and no dialog follow.
                LogUtils.e(adError.getErrorMsg());
                Tracking.setAdShow("ylh", "YOUR_GDT_POS_ID", "2");
            }
        });
        mRewardVideoAD.loadAD();
    }

    private void loadGroMoreReward() {
        // Kept in a final local so the listeners below reach this very ad.
        final GMRewardAd rewardAd = new GMRewardAd(this, "YOUR_GROMORE_AD_UNIT_ID");
        // The show listener is set before loadAd because the cached callback shows the ad at once,
        // and the show events go to this listener.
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
                Tracking.setAdShow("csj", "YOUR_GROMORE_AD_UNIT_ID", "1");
                toShowRewardDialog(rewardAd.getShowEcpm().getPreEcpm(), "1");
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
        rewardAd.loadAd(new GMAdSlotRewardVideo.Builder().setOrientation(2).build(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
            }

            @Override
            public void onRewardVideoCached() {
                // The ad is shown as soon as it is cached and ready; a load failure is silent, so
                // no coins follow.
                if (rewardAd.isReady()) {
                    rewardAd.showRewardAd(AppActivity.this);
                }
            }

            @Override
            public void onRewardVideoLoadFail(com.bytedance.msdk.api.AdError adError) {
            }
        });
    }

    /**
     * Despite its name, this opens no dialog. It turns the eCPM into a whole coin count and posts
     * it through mPresenter.orderAdd. The fraction is dropped and anything below 1 is raised to 1:
     * "0.4" gives 0 and then "1", while "30" stays "30".
     */
    private void toShowRewardDialog(String coin, String adType) {
        int rewardCoin = NumberUtil.toBigDecimal(coin).intValue();
        mPresenter.orderAdd(rewardCoin < 1 ? "1" : rewardCoin + "", adType);
    }

    /**
     * Builds a new dialog on each call. Its button first asks mPresenter to sign, then dismisses
     * whichever dialog mDialogReward holds at that moment. With coin "1" the dialog reads 恭喜获得1金币.
     */
    public void showCoinRewardDialog(String coin) {
        mDialogReward = new DialogReward(this).setGetListener(new DialogReward.Get() {
            @Override
            public void onGet() {
                mPresenter.sign();
                mDialogReward.dismiss();
            }
        });
        mDialogReward.setEcpm(coin);
        mDialogReward.show();
    }
}
