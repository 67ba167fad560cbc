// Stand-in for the ad SDK's AdView: not rebuilt; shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads an ad: does nothing, no ad is served. */
    public void loadAd(AdRequest request) {
    }

    /** The listener is never called, as no ad ever loads. */
    public void setAdListener(AdListener listener) {
    }
}
