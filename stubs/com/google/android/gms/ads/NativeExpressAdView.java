package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's native express view; it serves nothing (see BaseAdView).
 */
public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
