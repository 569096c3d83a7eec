package common.app.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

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
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return String.valueOf(value);
        }
        // From the float's shortest decimal text, so 2.3f is 2.3 and not 2.2999999.
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.DOWN);
        return decimal.signum() == 0 ? "0" : decimal.stripTrailingZeros().toPlainString();
    }
}
