package com.soldalio.dtmb.testbluy.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

public class FrescoLoader {

    public static void loadResPic(Context mContext, SimpleDraweeView imageView, int resId) {
        Uri uri = Uri.parse("res://" + mContext.getPackageName() + "/" + resId);
        imageView.setImageURI(uri);
    }
}
