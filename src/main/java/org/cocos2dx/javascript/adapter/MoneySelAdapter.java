/*
 * Draws each withdrawal amount cell with its label, using the qb_10 background when the item is
 * selected and qb_09 otherwise. The activity sets and clears the selection flags.
 */
package org.cocos2dx.javascript.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovik.hulimaoxian.R;

import java.util.List;

import org.cocos2dx.javascript.bean.MoneySelBean;

public class MoneySelAdapter extends BaseQuickAdapter<MoneySelBean, BaseViewHolder> {
    public MoneySelAdapter(List<MoneySelBean> data) {
        super(R.layout.adapter_money_sel, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MoneySelBean item) {
        helper.setText(R.id.tvText, item.money);
        helper.setImageResource(R.id.ivBg, item.isSel?R.drawable.qb_10:R.drawable.qb_09);
    }
}
