/*
 * Static helpers that turn nullable Doubles into fixed-decimal display strings. They come as
 * unsigned variants with 1 to 4 decimals, signed variants that prefix "+" for positives, and a
 * percent formatter. formatPrice and formatSignedPrice map a digit count to a variant, and any
 * count other than 1, 3 or 4 falls back to two decimals. A null input always returns null, and
 * each call builds its own DecimalFormat, so calls share no state.
 */
package com.meltara.plugin.transaction.util;

import kotlin.jvm.internal.Intrinsics;

public final class PriceFormatter {
    public static final String formatPrice2(Double receiver) {
        // The pattern "0.00" forces at least one integer digit and exactly two decimals, so 3.5
        // becomes "3.50" and 0.5 becomes "0.50".
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        String formatted;
        if (receiver != null) {
            // DecimalFormat rounds HALF_EVEN by default, so 0.125 (exact in binary) becomes "0.12"
            // and 0.135 may differ because of binary representation.
            formatted = df.format(receiver.doubleValue());
            if (formatted != null) {
                // A negative value that rounds to zero, such as -0.004, formats as "-0.00"; this
                // case rewrites it to "0.00" so zero never shows a minus sign.
                switch (formatted) {
                    case "-0.00":
                        formatted = "0.00";
                        break;
                    default:
                        break;
                }
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatPrice4(Double receiver) {
        // Same steps with four decimals: -0.00004 formats as "-0.0000" and is rewritten to
        // "0.0000", while 1.23456 becomes "1.2346".
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0000");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            if (formatted != null) {
                switch (formatted) {
                    case "-0.0000":
                        formatted = "0.0000";
                        break;
                    default:
                        break;
                }
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatPrice3(Double receiver) {
        // Three decimals, with the same negative-zero rewrite; for example, 2.0 becomes "2.000".
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.000");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            if (formatted != null) {
                switch (formatted) {
                    case "-0.000":
                        formatted = "0.000";
                        break;
                    default:
                        break;
                }
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatPrice1(Double receiver) {
        // One decimal, with the same negative-zero rewrite; for example, -0.04 becomes "-0.0" and
        // then "0.0".
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            if (formatted != null) {
                switch (formatted) {
                    case "-0.0":
                        formatted = "0.0";
                        break;
                    default:
                        break;
                }
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatPrice(Double receiver, int digits) {
        String result;
        // For example, digits 4 goes to the four-decimal variant, while 0, 2, 5 or a negative
        // count all produce two decimals.
        switch (digits) {
            case 3:
                result = formatPrice3(receiver);
                break;
            case 4:
                result = formatPrice4(receiver);
                break;
            case 1:
                result = formatPrice1(receiver);
                break;
            default:
                result = formatPrice2(receiver);
                break;
        }
        return result;
    }

    public static final String formatSignedPrice2(Double receiver) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            // The sign is decided from the raw value, not from the text, so 0.001 becomes "+0.00".
            // Zero and negatives keep the formatter's own sign.
            if (receiver > 0) {
                formatted = '+' + formatted;
            } else if (Intrinsics.areEqual(formatted, "-0.00")) {
                formatted = "0.00";
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatSignedPrice4(Double receiver) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0000");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            // Four-decimal signed form: 0.12345 gives "+0.1235" (HALF_EVEN), and -0.00001 gives
            // "0.0000".
            if (receiver > 0) {
                formatted = '+' + formatted;
            } else if (Intrinsics.areEqual(formatted, "-0.0000")) {
                formatted = "0.0000";
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatSignedPrice3(Double receiver) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.000");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            // Three-decimal signed form, where any positive value, however small, gets the "+"
            // prefix.
            if (receiver > 0) {
                formatted = '+' + formatted;
            } else if (Intrinsics.areEqual(formatted, "-0.000")) {
                formatted = "0.000";
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatSignedPrice1(Double receiver) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("0.0");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            // One-decimal signed form: 2.25 gives "+2.2" under HALF_EVEN, and -0.01 gives "0.0".
            if (receiver > 0) {
                formatted = '+' + formatted;
            } else if (Intrinsics.areEqual(formatted, "-0.0")) {
                formatted = "0.0";
            }
        } else {
            formatted = null;
        }
        return formatted;
    }

    public static final String formatSignedPrice(Double receiver, int digits) {
        String result;
        // Uses the same digit mapping as formatPrice, so any count other than 1, 3 or 4 gets the
        // signed two-decimal form.
        switch (digits) {
            case 3:
                result = formatSignedPrice3(receiver);
                break;
            case 4:
                result = formatSignedPrice4(receiver);
                break;
            case 1:
                result = formatSignedPrice1(receiver);
                break;
            default:
                result = formatSignedPrice2(receiver);
                break;
        }
        return result;
    }

    public static final String formatPercent(Double receiver) {
        // The "%" suffix multiplies by 100, so 0.0123 becomes "1.23%", and the "0" in "##0" keeps
        // at least one integer digit, as in 0.001 becoming "0.10%".
        java.text.DecimalFormat df = new java.text.DecimalFormat("##0.00%");
        String formatted;
        if (receiver != null) {
            formatted = df.format(receiver.doubleValue());
            // Positives get "+", as in "+1.23%"; unlike the other signed helpers, there is no
            // negative-zero rewrite, so -0.00001 yields "-0.00%".
            if (receiver > 0) {
                formatted = '+' + formatted;
            }
        } else {
            formatted = null;
        }
        return formatted;
    }
}
