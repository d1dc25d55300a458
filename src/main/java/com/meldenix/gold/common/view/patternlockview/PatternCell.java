/*
 * Immutable pair of row and column. It does not override equals or hashCode, so two cells at the
 * same position compare unequal, and the constructor accepts any ints without checking them.
 */
package com.meldenix.gold.common.view.patternlockview;

/**
 * One cell of the 3x3 pattern grid, counted from the top left: row and column are 0..2.
 */
public class PatternCell {

    private final int row;
    private final int column;

    public PatternCell(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public String toString() {
        return "(Row = " + row + ", Col = " + column + ")";
    }
}
