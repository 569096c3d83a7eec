// Stands in for androidx.core (not served): PaintCompat.setBlendMode, which Lottie calls when it draws fills.
package androidx.core.graphics;

import android.graphics.BlendMode;
import android.graphics.Paint;

public final class PaintCompat {
    private PaintCompat() {
    }

    public static boolean setBlendMode(Paint paint, BlendModeCompat blendMode) {
        paint.setBlendMode(blendMode == null ? null : BlendMode.valueOf(blendMode.name()));
        return true;
    }
}
