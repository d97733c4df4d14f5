/*
 * A dialog that reads an account number and a name and hands both, trimmed, to the Bind callback
 * set through setOnBind once neither is blank.
 */
package org.cocos2dx.javascript.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import cn.hutool.core.util.StrUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.selnovik.hulimaoxian.R;

public class DialogBindZfb extends Dialog {
    /**
     * Must be set through setOnBind before the user can tap bind with both fields filled, since it
     * is called without a null check.
     */
    private Bind mBind;

    public DialogBindZfb(Context context) {
        super(context);
        setContentView(R.layout.dialog_bind_zfb);
        EditText etNum = findViewById(R.id.etNum);
        EditText etName = findViewById(R.id.etName);
        findViewById(R.id.tvBind).setOnClickListener(v -> {
            String num = etNum.getText().toString().trim();
            String name = etName.getText().toString().trim();
            // Blank or whitespace-only input in either field gives a toast and leaves the dialog
            // open; otherwise the callback runs before dismiss.
            if (StrUtil.isBlank(num) || StrUtil.isBlank(name)) {
                ToastUtils.showShort("请填写支付宝账号和姓名");
                return;
            }
            mBind.onBind(num, name);
            dismiss();
        });
    }

    public DialogBindZfb setOnBind(Bind bind) {
        mBind = bind;
        return this;
    }

    public interface Bind {
        void onBind(String num, String name);
    }
}
