/*
 * Static helper, never instantiated, that turns a drawn cell list into a string of grid indices.
 */
package com.meldenix.gold.common.view.patternlockview;

import java.util.List;

public final class PatternUtils {

    private PatternUtils() {
    }

    /**
     * Each cell becomes its index in the grid, row * 3 + column, so the top row gives 0, 1, 2 and
     * an L from the top left down and right gives "0367".
     */
    public static String patternToString(List<PatternCell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (PatternCell cell : pattern) {
            // Digits are appended with no separator, so the string reads back unambiguously only
            // while every index is a single digit; an empty pattern gives an empty string.
            builder.append(cell.getRow() * PatternLockView.DOT_COUNT + cell.getColumn());
        }
        return builder.toString();
    }
}
