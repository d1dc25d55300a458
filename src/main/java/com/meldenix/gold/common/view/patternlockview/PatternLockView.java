/*
 * A custom View that handles both the drawing and the touch input of the pattern. Touch points are
 * mapped to grid cells through the geometry computed in onSizeChanged. Each chosen cell goes into
 * both the ordered pattern list and the selected matrix, which resetPattern, addCell and
 * setPattern always update together. onDraw renders only from these two, together with viewMode
 * and the last touch point.
 */
package com.meldenix.gold.common.view.patternlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.meldenix.gold.common.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 pattern lock. The user draws by dragging over the dots; each dot the touch passes over is
 * added once, and the listeners get the cells as they are added and the whole pattern when the
 * finger is lifted. With input disabled it only shows a pattern given through setPattern, as an
 * indicator.
 */
public class PatternLockView extends View {

    /**
     * Cells per side: the grid is DOT_COUNT by DOT_COUNT, and a drawn pattern holds at most nine
     * cells because each cell enters only once.
     */
    static final int DOT_COUNT = 3;

    // View modes: 0 draws the pattern in the normal colour, 2 marks it wrong in red
    private static final int MODE_CORRECT = 0;
    /**
     * Any mode value other than MODE_WRONG, not only 0, draws in the correct colour, because
     * onDraw tests only for MODE_WRONG.
     */
    private static final int MODE_WRONG = 2;

    // A touch within this part of a cell's size from the dot's centre hits it
    private static final float HIT_FACTOR = 0.35f;

    /**
     * Listeners are kept in the order they were added and never removed, so a listener added twice
     * is called twice.
     */
    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    /**
     * The chosen cells in order; selected mirrors this list as a lookup so that a touch never adds
     * a cell twice.
     */
    private final List<PatternCell> pattern = new ArrayList<>(DOT_COUNT * DOT_COUNT);
    private final boolean[][] selected = new boolean[DOT_COUNT][DOT_COUNT];

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private final int normalColor;
    private final int correctColor;
    private final int wrongColor;

    private boolean aspectRatioEnabled;
    private boolean inputEnabled = true;
    private boolean inStealthMode;
    private boolean enableHapticFeedback;
    private int viewMode = MODE_CORRECT;

    /**
     * True from the first hit until lift, cancel or a reset. It controls the line that follows the
     * finger and whether a lift reports completion.
     */
    private boolean patternInProgress;
    /**
     * The last touch point, -1 until the first touch; it is drawn only while patternInProgress is
     * true.
     */
    private float touchX = -1;
    private float touchY = -1;

    // Grid geometry, set in onSizeChanged: the square grid is centred in the view
    private float cellSize;
    private float gridLeft;
    private float gridTop;

    public PatternLockView(Context context) {
        this(context, null);
    }

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Normal is the colour of unchosen dots; correct and wrong colour the chosen dots and the
        // line.
        normalColor = ContextCompat.getColor(context, R.color.cmb_medium_grey);
        correctColor = ContextCompat.getColor(context, R.color.cmb_gold);
        wrongColor = ContextCompat.getColor(context, R.color.cmb_red);
        dotPaint.setStyle(Paint.Style.FILL);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean getAspectRatioEnabled() {
        return aspectRatioEnabled;
    }

    /**
     * When enabled the view is as high as it is wide (within the height it is given).
     */
    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        this.aspectRatioEnabled = aspectRatioEnabled;
        requestLayout();
    }

    public boolean getInputEnabled() {
        return inputEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        // Checked at every touch event, so turning input off in the middle of a gesture ignores
        // the rest of that gesture.
        this.inputEnabled = inputEnabled;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
        invalidate();
    }

    public boolean isInStealthMode() {
        return inStealthMode;
    }

    /**
     * In stealth mode the lines between the dots are not drawn; the chosen dots still are.
     */
    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public boolean isEnableHapticFeedback() {
        return enableHapticFeedback;
    }

    public void setEnableHapticFeedback(boolean enableHapticFeedback) {
        this.enableHapticFeedback = enableHapticFeedback;
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    /**
     * Shows the given cells as the current pattern in the given view mode.
     */
    public void setPattern(int viewMode, List<PatternCell> pattern) {
        // resetPattern also sets the mode to correct and ends any drawing in progress, which is
        // why the mode is assigned after the loop.
        resetPattern();
        // Listeners are not told. Cells outside 0..2 throw ArrayIndexOutOfBoundsException, and a
        // repeated cell is added to the list twice.
        for (PatternCell cell : pattern) {
            this.pattern.add(cell);
            selected[cell.getRow()][cell.getColumn()] = true;
        }
        this.viewMode = viewMode;
        invalidate();
    }

    public void clearPattern() {
        // Unlike setPattern, this notifies listeners through onCleared.
        resetPattern();
        invalidate();
        notifyCleared();
    }

    private void resetPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        patternInProgress = false;
        viewMode = MODE_CORRECT;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!aspectRatioEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width;
        // With a width of 900 and an AT_MOST height of 600 the view measures 900 by 600; with an
        // UNSPECIFIED height it is 900 by 900.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        // The grid is the largest square inside the padding. For a 1000 by 800 content area, side
        // is 800, cellSize is about 266.7, gridLeft is 100 and gridTop is 0.
        float side = Math.min(width, height);
        cellSize = side / DOT_COUNT;
        gridLeft = getPaddingLeft() + (width - side) / 2f;
        gridTop = getPaddingTop() + (height - side) / 2f;
        // The line width scales with the grid at 6% of a cell.
        pathPaint.setStrokeWidth(cellSize * 0.06f);
    }

    private float centerX(int column) {
        return gridLeft + cellSize * column + cellSize / 2f;
    }

    private float centerY(int row) {
        return gridTop + cellSize * row + cellSize / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One colour serves the line and all chosen dots; it is red only in MODE_WRONG.
        int activeColor = viewMode == MODE_WRONG ? wrongColor : correctColor;

        if (!inStealthMode && !pattern.isEmpty()) {
            path.rewind();
            PatternCell first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                PatternCell cell = pattern.get(i);
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
            // While drawing, the line follows the finger from the last cell
            if (patternInProgress) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(activeColor);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < DOT_COUNT; row++) {
            for (int column = 0; column < DOT_COUNT; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                // Chosen dots are drawn at twice the radius of unchosen ones, 16% of a cell
                // against 8%.
                if (selected[row][column]) {
                    dotPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, cellSize * 0.16f, dotPaint);
                } else {
                    dotPaint.setColor(normalColor);
                    canvas.drawCircle(cx, cy, cellSize * 0.08f, dotPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the rest of that gesture is not delivered to this
        // view.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch starts a new pattern without calling onCleared; the old cells simply
                // disappear.
                resetPattern();
                touchX = event.getX();
                touchY = event.getY();
                detectAndAddHit(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points batched into this event are tested too, so a fast swipe that
                // crosses a dot between two deliveries still picks it up.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                touchX = event.getX();
                touchY = event.getY();
                detectAndAddHit(touchX, touchY);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A lift with no cell hit reports nothing, since patternInProgress becomes true
                // only at the first hit.
                if (patternInProgress) {
                    patternInProgress = false;
                    invalidate();
                    // The chosen cells stay selected after completion until the next touch or a
                    // call to clearPattern or setPattern.
                    notifyComplete();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel, such as a parent taking over the gesture, drops the partial pattern
                // and reports onCleared.
                if (patternInProgress) {
                    resetPattern();
                    invalidate();
                    notifyCleared();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds the cell under (x, y) if it isn't chosen yet. A cell passed over between the last cell
     * and this one (as the middle of a row, column or diagonal) is added first.
     */
    private void detectAndAddHit(float x, float y) {
        // Before the first onSizeChanged, cellSize is 0 and the cell arithmetic below means
        // nothing, so hits are ignored.
        if (cellSize <= 0) {
            return;
        }
        int column = (int) ((x - gridLeft) / cellSize);
        int row = (int) ((y - gridTop) / cellSize);
        // The cast truncates toward zero, so a point just left of or above the grid would give
        // column or row 0; the explicit x and y checks reject such points.
        if (x < gridLeft || y < gridTop || column >= DOT_COUNT || row >= DOT_COUNT) {
            return;
        }
        float dx = x - centerX(column);
        float dy = y - centerY(row);
        // With a cellSize of 300 the hit radius is 105 px, so a touch in the corner of a cell
        // misses its dot.
        float hitRadius = cellSize * HIT_FACTOR;
        // A cell that is already chosen is ignored, so each cell enters the pattern only once.
        if (dx * dx + dy * dy > hitRadius * hitRadius || selected[row][column]) {
            return;
        }
        if (!patternInProgress) {
            patternInProgress = true;
            // Started is reported at the first hit, not at touch down.
            notifyStarted();
        }
        if (!pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            int rowDiff = row - last.getRow();
            int columnDiff = column - last.getColumn();
            // A middle cell exists only when both differences are even (0 or ±2). From (0,0) to
            // (0,2) it adds (0,1), and to (2,2) it adds (1,1), while to (1,2) it adds nothing.
            if (Math.abs(rowDiff) != 1 && Math.abs(columnDiff) != 1) {
                int middleRow = last.getRow() + rowDiff / 2;
                int middleColumn = last.getColumn() + columnDiff / 2;
                if (!selected[middleRow][middleColumn]) {
                    // The cell passed over is added before the target, so the order of the list
                    // follows the finger.
                    addCell(middleRow, middleColumn);
                }
            }
        }
        addCell(row, column);
    }

    private void addCell(int row, int column) {
        selected[row][column] = true;
        pattern.add(new PatternCell(row, column));
        if (enableHapticFeedback) {
            // The flags make the device vibrate even when the view's or the system's haptic
            // feedback setting is off.
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        // Every added cell, including a filled-in middle cell, gets its own progress call.
        notifyProgress();
    }

    private void notifyStarted() {
        for (PatternLockViewListener listener : listeners) {
            listener.onStarted();
        }
    }

    private void notifyProgress() {
        for (PatternLockViewListener listener : listeners) {
            // A new copy goes to each listener, so a listener that keeps or edits its list leaves
            // the other listeners' lists unchanged.
            listener.onProgress(new ArrayList<>(pattern));
        }
    }

    // Listeners get a copy, so clearing the view in onComplete leaves their list intact
    private void notifyComplete() {
        for (PatternLockViewListener listener : listeners) {
            listener.onComplete(new ArrayList<>(pattern));
        }
    }

    private void notifyCleared() {
        for (PatternLockViewListener listener : listeners) {
            listener.onCleared();
        }
    }
}
