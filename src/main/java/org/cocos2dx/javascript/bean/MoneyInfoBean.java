/*
 * Plain string fields for one money record, including its zfb name and number.
 */
package org.cocos2dx.javascript.bean;

public class MoneyInfoBean {

    public String amount;
    public String message;
    public String created_at;
    public String zfb_name;
    public String zfb_number;
}
