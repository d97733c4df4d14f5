/*
 * Shares a link card to a WeChat chat. It first checks that WeChat is installed, then builds a web
 * page message with a title, description and thumbnail, wraps it in a send request and hands it to
 * the WeChat API.
 */
package org.cocos2dx.javascript.base;

import android.content.Context;
import android.graphics.Bitmap;

import com.blankj.utilcode.util.ToastUtils;
import com.selnovik.hulimaoxian.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {


    public static void shareWeb(Context context, String webUrl, String title, String content, Bitmap bitmap) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WXEntryActivity.APP_ID);
        // Without WeChat there is nothing to send to, so the user gets a toast and no request is
        // built.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showShort("您还没有安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl =  webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message =msg;
        req.scene =  SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }



}
