// Stand-in for the Walle channel reader (com.meituan.android.walle), which is not served: the package carries no Walle channel.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {
    public static String getChannel(Context context) {
        return null;
    }
}
