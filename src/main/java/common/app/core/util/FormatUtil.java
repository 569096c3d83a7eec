package common.app.core.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats amounts and percentages with at most two decimals, cut (not rounded) so an amount is
 * never shown higher than it is: 2.3 gives "2.3", 25 gives "25", 1.239 gives "1.23".
 */
public class FormatUtil {

    private static final FormatUtil INSTANCE = new FormatUtil();

    public static FormatUtil getInstance() {
        return INSTANCE;
    }

    public String format(float value) {
        DecimalFormat df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        df.setRoundingMode(RoundingMode.DOWN);
        return df.format(value);
    }
}
