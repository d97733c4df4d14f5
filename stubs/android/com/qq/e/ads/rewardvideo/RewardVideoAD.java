// Stand-in for the GDT ad SDK's rewarded video (ad service, not rebuilt): loads at once,
// shows synchronously; the eCPM reported is the settable static field ecpm.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    public static int ecpm;

    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    /**
     * posId is ignored here; the SDK requests the ad for that placement.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        loaded = true;
        shown = false;
        listener.onADLoad();
        listener.onVideoCached();
    }

    public boolean hasShown() {
        return shown;
    }

    public boolean isValid() {
        return loaded;
    }

    public void showAD() {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(new HashMap<>());
        listener.onVideoComplete();
        listener.onADClose();
    }

    public int getECPM() {
        return ecpm;
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }
}
