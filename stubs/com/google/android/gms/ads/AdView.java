// Stand-in for the Google Mobile Ads SDK (not served here): a banner view that layouts inflate;
// no ad service exists, so loadAd only logs the request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("Ads", "banner requested: " + adRequest);
    }
}
