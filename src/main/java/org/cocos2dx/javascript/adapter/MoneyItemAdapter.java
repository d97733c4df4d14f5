/*
 * Formats each withdrawal history row as one text line with the creation time, the amount in 元 and
 * the zfb account number.
 */
package org.cocos2dx.javascript.adapter;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selnovik.hulimaoxian.R;

import java.util.List;

import org.cocos2dx.javascript.bean.MoneyInfoBean;

public class MoneyItemAdapter extends BaseQuickAdapter<MoneyInfoBean, BaseViewHolder> {
    public MoneyItemAdapter(List<MoneyInfoBean> data) {
        super(R.layout.adapter_money_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyInfoBean item) {
        // month() is zero-based, so 1 is added as an int before string joining. hour(true) is the
        // 24-hour clock, and single digits are zero-padded. Month index 2, day 5 and 9:07 give
        // "3月5日09:07".
        DateTime dateTime = DateUtil.parse(item.created_at);
        String hour = dateTime.hour(true) < 10 ? "0" + dateTime.hour(true) : dateTime.hour(true) + "";
        String minute = dateTime.minute() < 10 ? "0" + dateTime.minute() : dateTime.minute() + "";
        String time = dateTime.month() + 1 + "月" + dateTime.dayOfMonth() + "日" + hour+":"+minute;
        helper.setText(R.id.tvText, time + " " + item.amount + "元" + "  " + item.zfb_number);
    }
}
