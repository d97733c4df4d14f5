/*
 * A dialog that shows a coin amount; its button only calls the Get listener and leaves closing the
 * dialog to that listener.
 */
package org.cocos2dx.javascript.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selnovik.hulimaoxian.R;

public class DialogReward extends Dialog {
    private Get mGet;
    private TextView mTvCoin;

    public DialogReward(Context context) {
        super(context);
        setContentView(R.layout.dialog_reward);
        mTvCoin = findViewById(R.id.tvCoin);
        // setGetListener must come before the first tap, since mGet is called unchecked.
        findViewById(R.id.tvGet).setOnClickListener(v -> mGet.onGet());
    }

    public DialogReward setGetListener(Get get) {
        mGet = get;
        return this;
    }

    public void setEcpm(String coin) {
        mTvCoin.setText("恭喜获得" + coin + "金币");
    }

    public interface Get {
        void onGet();
    }
}
