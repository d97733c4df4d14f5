// Stand-in for the GroMore ad SDK's rewarded video (ad service, not rebuilt): loads at once,
// shows synchronously; the eCPM reported is the settable static field ecpm.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    public static String ecpm = "0";

    private GMRewardedAdListener listener;
    private boolean loaded;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back at once, inside loadAd; the real SDK fetches the ad first.
     */
    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        loaded = true;
        callback.onRewardVideoAdLoad();
        callback.onRewardVideoCached();
    }

    public boolean isReady() {
        return loaded;
    }

    public void showRewardAd(Activity activity) {
        GMRewardedAdListener l = listener;
        if (l == null) return;
        l.onRewardedAdShow();
        l.onRewardVerify(new RewardItem() {});
        l.onVideoComplete();
        l.onRewardedAdClosed();
    }

    public EcpmInfo getShowEcpm() {
        return new EcpmInfo();
    }

    public static class EcpmInfo {
        public String getPreEcpm() {
            return ecpm;
        }
    }
}
