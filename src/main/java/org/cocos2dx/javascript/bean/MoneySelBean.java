/*
 * Pairs a money option's text with whether that option is currently selected.
 */
package org.cocos2dx.javascript.bean;

public class MoneySelBean {
    public String money;
    public boolean isSel;

    public MoneySelBean(String money, boolean isSel) {
        this.money = money;
        this.isSel = isSel;
    }
}
