// Stand-in for the in-house ad SDK (XzAdSdk), which is not served: the base of the SDK's own screens.
package com.zenreren.adsdk.slot;

import android.app.Activity;
import android.os.Bundle;

import com.zenreren.adsdk.utils.SpUtils;

public class OutBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpUtils.init(this);
    }
}
