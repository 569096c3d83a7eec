// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the base of the SDK's own screens.
package com.zenreren.adsdk.slot;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.zenreren.adsdk.utils.SpUtils;

public class OutBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SpUtils.init(this);
    }
}
