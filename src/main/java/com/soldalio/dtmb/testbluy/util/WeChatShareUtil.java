/*
 * Shares a Bitmap through the WeChat open SDK. A single lazily built instance registers the app
 * with the SDK once. sharePic wraps the picture in a media message, attaches a JPEG thumbnail and
 * sends it to the chosen scene.
 */
package com.soldalio.dtmb.testbluy.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares a picture through WeChat, to a chat (scene 0) or to the moments (scene 1).
 */
public class WeChatShareUtil {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    /**
     * Built on the first getInstance call, which is synchronized so that concurrent first calls
     * create only one.
     */
    private static WeChatShareUtil instance;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the singleton keeps no Activity alive.
            instance = new WeChatShareUtil(context.getApplicationContext());
        }
        return instance;
    }

    public void sharePic(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The thumbnail is 150 px wide and keeps the aspect ratio through integer arithmetic: a
        // 1080 x 1920 picture gives 150 x (150 * 1920 / 1080) = 150 x 266.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / bitmap.getWidth(), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
        msg.thumbData = out.toByteArray();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp keeps each request's transaction string distinct.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        // Scene 1 goes to the timeline. Every other value, not only 0, goes to a chat session.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
