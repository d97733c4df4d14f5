/*
 * Opens a full-screen in-app web page for a URL passed in the launch intent, using AgentWeb inside
 * the llMain container. A back button closes the screen, and the web cache is cleared on destroy.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.selnovik.hulimaoxian.R;

public class WebCusActivity extends Activity {
    public ImmersionBar mImmersionBar;
    private AgentWeb mAgentWeb;

    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f) // 状态栏字体是深色，不写默认为亮色
                .autoStatusBarDarkModeEnable(true, 0.2f); //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦

        mImmersionBar.init();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras holding a "url" string.
        Bundle extras = getIntent().getExtras();
        String url = extras.getString("url");
        setContentView(R.layout.activity_web_cus);
        initImmersionBar();

        // AgentWeb fills llMain, hides its loading indicator, applies its strict security check
        // and intercepts links it cannot handle, then loads url at once.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.llMain), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);

        findViewById(R.id.ivBack).setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cache is cleared first, while the web view still exists, and destroy then releases
        // it.
        if (mAgentWeb != null) {
            mAgentWeb.clearWebCache();
            mAgentWeb.destroy();
        }
    }
}
