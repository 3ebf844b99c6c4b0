package com.lorlenor.makestatus.ui.widget.Selectable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlenor.makestatus.ui.interfaces.IShowHide;

/**
 * A TextView whose text can be selected: a long press selects the word under the finger, the two
 * round handles below the selection drag its ends, and a tap elsewhere on the text hides it.
 * While a selection shows, the popup menu view floats above it. Touches are also handed to the
 * detector set with setDetector.
 */
public class SelectableTextView extends TextView {

    /**
     * Start may be greater than end when the handles have crossed.
     */
    public static class SelectionInfo {
        private final int start;
        private final int end;

        SelectionInfo(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    private static final int NO_HANDLE = 0, START_HANDLE = 1, END_HANDLE = 2;

    private final Paint mSelectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mSelectionPath = new Path();
    private final float mHandleRadius;
    private final GestureDetector mSelectDetector;
    private int mDefaultSelectionColor;
    /** -1 while nothing is highlighted. */
    private int mStart = -1, mEnd = -1;
    private boolean mShowing;
    private int mDragging = NO_HANDLE;
    private PopupWindow mPopupMenu;
    private IShowHide mIShowHide;
    private GestureDetector mDetector;

    public SelectableTextView(Context context) {
        this(context, null);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHandleRadius = 8 * getResources().getDisplayMetrics().density;
        mSelectDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (mDragging == NO_HANDLE) {
                    selectWordAt(e.getX(), e.getY());
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mShowing && mDragging == NO_HANDLE) {
                    hideCursor();
                }
                return false;
            }
        });
    }

    public void setDefaultSelectionColor(int color) {
        mDefaultSelectionColor = color;
        mHandlePaint.setColor(color | 0xff000000);
    }

    public void setIShowHide(IShowHide iShowHide) {
        mIShowHide = iShowHide;
    }

    public void setDetector(GestureDetector detector) {
        mDetector = detector;
    }

    public void setPopupMenuView(View view) {
        mPopupMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Highlights length characters from start in the given colour. The only duration passed is -1:
     * the highlight stays until hideCursor.
     */
    public void setSelection(int color, int start, int length, int duration) {
        mSelectionPaint.setColor(color);
        mStart = start;
        mEnd = start + length;
        invalidate();
    }

    /**
     * Selects start..end in the default colour and shows the handles and the popup menu.
     */
    public void showSelectionControls(int start, int end) {
        mSelectionPaint.setColor(mDefaultSelectionColor);
        mStart = start;
        mEnd = end;
        boolean wasShowing = mShowing;
        mShowing = true;
        showPopupMenu();
        invalidate();
        if (!wasShowing) {
            mIShowHide.OnShow();
        }
    }

    public void hideCursor() {
        boolean wasShowing = mShowing;
        mShowing = false;
        mDragging = NO_HANDLE;
        mStart = -1;
        mEnd = -1;
        mPopupMenu.dismiss();
        invalidate();
        if (wasShowing) {
            mIShowHide.OnHide();
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public SelectionInfo getCursorSelection() {
        return new SelectionInfo(clamp(mStart), clamp(mEnd));
    }

    /**
     * The character offset under the view point (x, y), or -1 when the point is not on the text.
     */
    public int getPreciseOffset(int x, int y) {
        Layout layout = getLayout();
        int ly = y - getTextTop();
        float lx = x - getCompoundPaddingLeft();
        if (ly < 0 || ly > layout.getHeight()) {
            return -1;
        }
        int line = layout.getLineForVertical(ly);
        if (lx < layout.getLineLeft(line) || lx > layout.getLineRight(line)) {
            return -1;
        }
        return layout.getOffsetForHorizontal(line, lx);
    }

    /**
     * Top of the text layout in view coordinates, after the padding and the vertical gravity.
     */
    protected int getTextTop() {
        int top = getExtendedPaddingTop();
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (gravity != Gravity.TOP) {
            int box = getMeasuredHeight() - top - getExtendedPaddingBottom();
            int height = getLayout().getHeight();
            if (height < box) {
                top += gravity == Gravity.BOTTOM ? box - height : (box - height) / 2;
            }
        }
        return top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // a disabled view, e.g. a preview, leaves its touches to the parent
            return super.onTouchEvent(event);
        }
        mDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDragging = mShowing ? handleAt(event.getX(), event.getY()) : NO_HANDLE;
        } else if (action == MotionEvent.ACTION_MOVE && mDragging != NO_HANDLE) {
            dragHandle(event.getX(), event.getY());
        }
        mSelectDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = NO_HANDLE;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (mStart >= 0) {
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getTextTop());
            layout.getSelectionPath(clamp(Math.min(mStart, mEnd)), clamp(Math.max(mStart, mEnd)), mSelectionPath);
            canvas.drawPath(mSelectionPath, mSelectionPaint);
            if (mShowing) {
                canvas.drawCircle(handleX(mStart), handleY(mStart), mHandleRadius, mHandlePaint);
                canvas.drawCircle(handleX(mEnd), handleY(mEnd), mHandleRadius, mHandlePaint);
            }
            canvas.restore();
        }
        drawText(canvas);
    }

    /**
     * Draws the text itself, above the selection.
     */
    protected void drawText(Canvas canvas) {
        super.onDraw(canvas);
    }

    private int clamp(int offset) {
        return Math.min(offset, getText().length());
    }

    /** Handle centres, in layout coordinates: just below the line of the offset. */
    private float handleX(int offset) {
        return getLayout().getPrimaryHorizontal(clamp(offset));
    }

    private float handleY(int offset) {
        Layout layout = getLayout();
        return layout.getLineBottom(layout.getLineForOffset(clamp(offset))) + mHandleRadius;
    }

    private int handleAt(float x, float y) {
        float lx = x - getCompoundPaddingLeft();
        float ly = y - getTextTop();
        float reach = mHandleRadius * 3;
        if (Math.hypot(lx - handleX(mEnd), ly - handleY(mEnd)) < reach) {
            return END_HANDLE;
        }
        if (Math.hypot(lx - handleX(mStart), ly - handleY(mStart)) < reach) {
            return START_HANDLE;
        }
        return NO_HANDLE;
    }

    /**
     * Moves the dragged end to the character nearest the finger; the two ends never meet.
     */
    private void dragHandle(float x, float y) {
        Layout layout = getLayout();
        int ly = (int) (y - getTextTop() - mHandleRadius * 2);
        int line = layout.getLineForVertical(Math.max(0, ly));
        int offset = layout.getOffsetForHorizontal(line, x - getCompoundPaddingLeft());
        if (mDragging == START_HANDLE && offset != mEnd) {
            mStart = offset;
        } else if (mDragging == END_HANDLE && offset != mStart) {
            mEnd = offset;
        } else {
            return;
        }
        showPopupMenu();
        invalidate();
    }

    private void selectWordAt(float x, float y) {
        int offset = getPreciseOffset((int) x, (int) y);
        CharSequence text = getText();
        if (offset < 0 || text.length() == 0) {
            return;
        }
        int start = offset;
        int end = offset;
        while (start > 0 && Character.isLetterOrDigit(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && Character.isLetterOrDigit(text.charAt(end))) {
            end++;
        }
        if (start == end) {
            if (end < text.length()) {
                end++;
            } else {
                start--;
            }
        }
        showSelectionControls(start, end);
    }

    /**
     * Places the popup above the first selected line, or below the handles when there is no room.
     */
    private void showPopupMenu() {
        Layout layout = getLayout();
        View content = mPopupMenu.getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        getLocationInWindow(location);
        int top = location[1] + getTextTop();
        int x = location[0] + (getWidth() - content.getMeasuredWidth()) / 2;
        int y = top + layout.getLineTop(layout.getLineForOffset(clamp(Math.min(mStart, mEnd)))) - content.getMeasuredHeight();
        if (y < 0) {
            y = top + (int) (handleY(Math.max(mStart, mEnd)) + mHandleRadius * 2);
        }
        if (mPopupMenu.isShowing()) {
            mPopupMenu.update(x, y, -1, -1);
        } else {
            mPopupMenu.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
        }
    }
}
