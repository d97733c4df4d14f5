/*
 * Shows the activity_test layout and keeps a reference to its root FrameLayout; nothing else
 * happens on this screen.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.selnovik.hulimaoxian.R;

public class RewardActivity extends Activity {

    private FrameLayout mFRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        mFRoot = findViewById(R.id.fRoot);
    }
}
