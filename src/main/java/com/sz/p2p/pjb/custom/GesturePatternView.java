/*
 * Draws a 3x3 grid of dots and records the order in which a touch passes over them. onTouchEvent
 * maps each touch point to a cell with cellAt and appends it through addCell, which also fills in
 * a skipped middle cell. The listener hears the start, each addition, the finished pattern on
 * finger up, and clearing. onDraw paints lines between recorded cells, a trailing line to the
 * finger while drawing, and a circle per cell with a dot on used cells. The pattern survives state
 * saving as a digit string.
 */
package com.sz.p2p.pjb.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：手指依次划过的点组成手势，抬起时交给 {@link OnPatternListener}。
 * 同一位置的点总是同一个 {@link PatternCell} 对象，列表可直接比较；列表的 toString 即保存的手势内容。
 */
public class GesturePatternView extends View {

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<PatternCell> pattern);

        void onPatternDetected(List<PatternCell> pattern);
    }

    /** 九宫格中的一个点（行、列 0..2）。 */
    public static class PatternCell {
        /**
         * One shared instance per position, created once. of() hands these out, so equal positions
         * are the same object, and List.contains works by identity.
         */
        private static final PatternCell[][] CELLS = new PatternCell[3][3];

        static {
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    CELLS[r][c] = new PatternCell(r, c);
                }
            }
        }

        final int row;
        final int column;

        private PatternCell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Row and column must be 0..2; otherwise the array lookup throws
         * ArrayIndexOutOfBoundsException.
         */
        public static PatternCell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** 保存正在显示的手势（点的序号 0..8 组成的字符串）。 */
    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new ParcelCreator();

        final String pattern;

        SavedState(Parcelable superState, String pattern) {
            super(superState);
            this.pattern = pattern;
        }

        SavedState(Parcel in) {
            super(in);
            pattern = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(pattern);
        }
    }

    /**
     * Cells in the order touched, each at most once; listeners receive copies of it, never the
     * list itself.
     */
    private final List<PatternCell> pattern = new ArrayList<>();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    /**
     * True while a finger drags from a cell; decides whether onDraw draws the line to the finger.
     */
    private boolean inProgress;
    /**
     * Last touch position, used for that trailing line.
     */
    private float touchX;
    private float touchY;

    public GesturePatternView(Context context) {
        this(context, null);
    }

    public GesturePatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(2 * density);
        circlePaint.setColor(Color.rgb(0xB0, 0xB8, 0xC8));
        dotPaint.setColor(Color.rgb(0x2E, 0x7C, 0xF6));
        linePaint.setColor(Color.rgb(0x2E, 0x7C, 0xF6));
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** 清除已画的手势。 */
    public void clear() {
        pattern.clear();
        inProgress = false;
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // An unspecified side takes the other side's size, then both sides become the smaller one,
        // so the view is square. For example, width exactly 900 and height at most 600 give
        // 600x600.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = height;
        }
        int side = Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    /**
     * One third of the shorter side. centerX and centerY center the 3x3 block in a non-square
     * view: width 400 and height 300 give cells of 100 and column centers at 100, 200 and 300.
     */
    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int column) {
        return (getWidth() - 3 * cellSize()) / 2 + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return (getHeight() - 3 * cellSize()) / 2 + cellSize() * (row + 0.5f);
    }

    /** 触点所在的点，不在任何点的感应区内时为 null。 */
    private PatternCell cellAt(float x, float y) {
        // Each dot reacts within 0.4 of a cell from its center on both axes, which leaves dead
        // bands between dots. With cells of 100 and centers at 50 and 150, x = 95 hits neither and
        // cellAt returns null.
        float hit = cellSize() * 0.4f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                if (Math.abs(x - centerX(c)) <= hit && Math.abs(y - centerY(r)) <= hit) {
                    return PatternCell.of(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(PatternCell cell) {
        // A cell already in the pattern is ignored, so moving back over it adds nothing.
        if (pattern.contains(cell)) {
            return;
        }
        if (!pattern.isEmpty()) {
            // 直线越过的中间点（如从左上到右上经过上中）一并连上
            PatternCell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row;
            int dc = cell.column - last.column;
            // A jump of 2 rows or columns with no step of 1 on the other axis passes over a cell.
            // From (0,0) to (0,2), dr is 0 and dc is 2, giving middle (0,1); from (0,0) to (2,2),
            // the middle is (1,1). A move like (0,0) to (1,2) has a step of 1 and adds no middle.
            if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
                PatternCell middle = PatternCell.of(last.row + dr / 2, last.column + dc / 2);
                if (!pattern.contains(middle)) {
                    pattern.add(middle);
                }
            }
        }
        pattern.add(cell);
        if (listener != null) {
            // The listener is called once per addCell, even when a middle cell was added too.
            listener.onPatternCellAdded(new ArrayList<>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view consumes no touches and keeps its pattern.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the old pattern without calling onPatternCleared.
                pattern.clear();
                PatternCell first = cellAt(touchX, touchY);
                // A touch that starts between dots does not start a pattern; the first cell
                // reached in ACTION_MOVE starts it instead.
                inProgress = first != null;
                if (first != null) {
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(first);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                PatternCell cell = cellAt(touchX, touchY);
                if (cell != null) {
                    if (!inProgress) {
                        inProgress = true;
                        if (listener != null) {
                            listener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A non-empty pattern is reported and stays drawn until the next touch or a call
                // to clear().
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel goes through clear(), so the listener hears onPatternCleared.
                clear();
                break;
            default:
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this touch coming to the view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Circles use 0.3 of a cell as their radius, and filled dots a third of that. Lines are
        // drawn first, so the circles sit on top.
        float radius = cellSize() * 0.3f;
        for (int i = 1; i < pattern.size(); i++) {
            PatternCell a = pattern.get(i - 1);
            PatternCell b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
        }
        if (inProgress && !pattern.isEmpty()) {
            PatternCell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                canvas.drawCircle(centerX(c), centerY(r), radius, circlePaint);
                if (pattern.contains(PatternCell.of(r, c))) {
                    canvas.drawCircle(centerX(c), centerY(r), radius / 3, dotPaint);
                }
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        StringBuilder sb = new StringBuilder();
        for (PatternCell cell : pattern) {
            // Each cell is stored as row*3+column, so the pattern (0,0),(1,1),(2,2) saves as
            // "048".
            sb.append(cell.row * 3 + cell.column);
        }
        return new SavedState(super.onSaveInstanceState(), sb.toString());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state is the SavedState built above; restoring does not notify the listener.
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        pattern.clear();
        // Reverses the encoding: digit 4 gives row 4/3 = 1 and column 4%3 = 1.
        for (char ch : saved.pattern.toCharArray()) {
            int index = ch - '0';
            pattern.add(PatternCell.of(index / 3, index % 3));
        }
        invalidate();
    }
}
