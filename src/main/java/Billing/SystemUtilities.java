package Billing;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class SystemUtilities {

    /*
     * rounds half up to the given decimal places, on the decimal value the double prints as
     */
    public static double Round(double value, int places) {
        // Through Double.toString, 2.675 rounds to 2.68 at two places, whereas new
        // BigDecimal(2.675) would give 2.67.
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
