/*
 * Draws a 3x3 grid of dots and builds an ordered pattern from the dots a drag passes over. The
 * listener hears each added cell and, on release, the finished pattern. The checked grid and the
 * pattern list change together, so a cell joins at most once per drag. Each ACTION_DOWN resets
 * both and the display mode. setDisplayMode lets the caller color the checked dots red after
 * judging a pattern, and patternToString turns cells into digits. Every list handed to the
 * listener is a copy.
 */
package com.solrinor.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 pattern lock: the user drags across the dots, and the listener gets the cells in order.
 */
public class LockPatternView extends View {

    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells created by this view have row and column in 0 to 2.
     */
    public static class Cell {
        final int row;
        final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors the cells in pattern, so duplicate checks and onDraw need no scan of the list.
     */
    private final boolean[][] checked = new boolean[3][3];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * The pattern as the digits 1 to 9 of its cells, row by row: the top row is 1, 2, 3.
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            // Row 1, column 2 gives 1*3+2+1 = 6. Top-left, centre and bottom-right give "159".
            sb.append(cell.row * 3 + cell.column + 1);
        }
        return sb.toString();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // State is reset before the listener runs, so onPatternCleared and then
                // onPatternStart see an empty pattern.
                pattern.clear();
                for (boolean[] row : checked) {
                    java.util.Arrays.fill(row, false);
                }
                displayMode = DisplayMode.Correct;
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                    onPatternListener.onPatternStart();
                }
                // The point touched first may itself select a dot.
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                // The lift point can still add a last cell before the pattern is reported. A drag
                // that hit no dot reports nothing.
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && onPatternListener != null) {
                    // This is a copy, so the next drag's clear does not empty the list the
                    // listener keeps.
                    onPatternListener.onPatternDetected(new ArrayList<>(pattern));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCellAt(float x, float y) {
        // In a 300x300 view each cell is 100 wide. A touch at (250, 40) falls in column 2, row 0,
        // whose centre is (250, 50). There dx is 0 and dy is -10, so 100 <= 10000/9 and the cell
        // is taken.
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // Before layout the size is 0. Returning here keeps touches from landing in a cell.
        if (cellWidth <= 0 || cellHeight <= 0) {
            return;
        }
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        // Points past the right or bottom edge give index 3 or more and are dropped. A cell
        // already checked is dropped so it appears once.
        if (row < 0 || row > 2 || column < 0 || column > 2 || checked[row][column]) {
            return;
        }
        // Only the inner part of a cell counts, so that a drag can pass between dots.
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        // The hit radius is a third of the cell width, 33.3 in a 100-wide cell, and the width
        // stands in for both axes.
        if (dx * dx + dy * dy > (cellWidth * cellWidth) / 9) {
            return;
        }
        checked[row][column] = true;
        pattern.add(new Cell(row, column));
        if (onPatternListener != null) {
            onPatternListener.onPatternCellAdded(new ArrayList<>(pattern));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        // The dot radius is a sixth of the smaller cell side, half the hit radius in square cells.
        float radius = Math.min(cellWidth, cellHeight) / 6;
        // In Wrong mode the checked dots turn red, otherwise blue. Unchecked dots stay gray.
        int activeColor = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                paint.setColor(checked[row][column] ? activeColor : Color.GRAY);
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
            }
        }
    }
}
