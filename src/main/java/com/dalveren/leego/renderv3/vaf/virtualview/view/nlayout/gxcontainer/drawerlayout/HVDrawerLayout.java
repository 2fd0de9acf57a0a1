package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A drawer layout whose drawers slide in from any edge: left and right (as the platform drawer
 * layout) and, for a vertical drawer, top and bottom. A child whose layout params name an edge
 * gravity is a drawer; the other children are the content and fill the layout. A drawer is
 * dragged from its edge or opened and closed from code; while one is open a scrim dims the content
 * and a tap on the content closes it.
 */
public class HVDrawerLayout extends ViewGroup {

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    private static final int DEFAULT_SCRIM_COLOR = 0x99000000;
    private static final int MIN_FLING_VELOCITY = 400; // dp per second

    /**
     * Told how the drawers move.
     */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private final ViewDragHelper mDragHelper;
    private DrawerListener mListener;
    private final List<DrawerListener> mListeners = new ArrayList<>();
    private boolean mVerticalDrawer;
    private int mDefaultLockMode = LOCK_MODE_UNLOCKED;
    private final SparseIntArray mLockModes = new SparseIntArray();
    private int mScrimColor = DEFAULT_SCRIM_COLOR;
    private float mScrimOpacity;
    private float mInitialMotionX;
    private float mInitialMotionY;

    public HVDrawerLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * density);
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
        setFocusableInTouchMode(true);
    }

    /**
     * A vertical drawer layout tracks drags from the top and bottom edges instead of the sides.
     */
    public void setVerticalDrawer(boolean verticalDrawer) {
        mVerticalDrawer = verticalDrawer;
        mDragHelper.setEdgeTrackingEnabled(verticalDrawer
                ? ViewDragHelper.EDGE_TOP | ViewDragHelper.EDGE_BOTTOM
                : ViewDragHelper.EDGE_LEFT | ViewDragHelper.EDGE_RIGHT);
    }

    public boolean isVerticalDrawer() {
        return mVerticalDrawer;
    }

    public void setDrawerListener(DrawerListener listener) {
        mListener = listener;
    }

    public void addDrawerListener(DrawerListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDrawerListener(DrawerListener listener) {
        mListeners.remove(listener);
    }

    private List<DrawerListener> listeners() {
        List<DrawerListener> all = new ArrayList<>(mListeners.size() + 1);
        if (mListener != null) {
            all.add(mListener);
        }
        all.addAll(mListeners);
        return all;
    }

    public void setScrimColor(int color) {
        mScrimColor = color;
        invalidate();
    }

    /**
     * Sets the lock mode of every drawer.
     */
    public void setDrawerLockMode(int lockMode) {
        mDefaultLockMode = lockMode;
        mLockModes.clear();
        applyLockMode(lockMode, null);
    }

    /**
     * Sets the lock mode of the drawer at that edge: a drawer locked closed closes and can't be
     * dragged open, one locked open opens and can't be dragged closed.
     */
    public void setDrawerLockMode(int lockMode, int gravity) {
        int edge = absoluteGravity(gravity);
        mLockModes.put(edge, lockMode);
        applyLockMode(lockMode, edge);
    }

    public int getDrawerLockMode(View drawerView) {
        return mLockModes.get(drawerGravity(drawerView), mDefaultLockMode);
    }

    private void applyLockMode(int lockMode, Integer edge) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawerView(child) || (edge != null && drawerGravity(child) != edge)) {
                continue;
            }
            if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
                closeDrawer(child, false);
            } else if (lockMode == LOCK_MODE_LOCKED_OPEN) {
                openDrawer(child, false);
            }
        }
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawerWithGravity(absoluteGravity(gravity));
        if (drawer != null) {
            openDrawer(drawer, true);
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawerWithGravity(absoluteGravity(gravity));
        if (drawer != null) {
            closeDrawer(drawer, true);
        }
    }

    public void closeDrawers() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && getDrawerLockMode(child) != LOCK_MODE_LOCKED_OPEN) {
                closeDrawer(child, true);
            }
        }
    }

    /**
     * The accessibility dismiss action of a drawer: closes host when it is an open drawer that is
     * not locked open, and tells whether it did.
     */
    public static boolean handleAccessibilityAction(HVDrawerLayout layout, View host,
            androidx.core.view.accessibility.AccessibilityViewCommand.CommandArguments arguments) {
        if (!layout.isDrawerOpen(host) || layout.getDrawerLockMode(host) == LOCK_MODE_LOCKED_OPEN) {
            return false;
        }
        layout.closeDrawer(host, true);
        return true;
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawerWithGravity(absoluteGravity(gravity));
        return drawer != null && ((LayoutParams) drawer.getLayoutParams()).isOpen;
    }

    public boolean isDrawerOpen(View drawer) {
        ViewGroup.LayoutParams params = drawer.getLayoutParams();
        return params instanceof LayoutParams && ((LayoutParams) params).isOpen;
    }

    public boolean isContentView(View child) {
        return !isDrawerView(child);
    }

    public boolean isDrawerView(View child) {
        int gravity = drawerGravity(child);
        return (gravity & (Gravity.LEFT | Gravity.RIGHT | Gravity.TOP | Gravity.BOTTOM)) != 0;
    }

    private void openDrawer(View drawer, boolean animate) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (animate && isLaidOut(drawer)) {
            mDragHelper.smoothSlideViewTo(drawer, openLeft(drawer), openTop(drawer));
        } else {
            moveDrawerToOffset(drawer, 1f);
            updateDrawerState(STATE_IDLE);
            requestLayout();
        }
        lp.isOpening = true;
        invalidate();
    }

    private void closeDrawer(View drawer, boolean animate) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (animate && isLaidOut(drawer)) {
            mDragHelper.smoothSlideViewTo(drawer, closedLeft(drawer), closedTop(drawer));
        } else {
            moveDrawerToOffset(drawer, 0f);
            updateDrawerState(STATE_IDLE);
            requestLayout();
        }
        lp.isOpening = false;
        invalidate();
    }

    private boolean isLaidOut(View drawer) {
        return ViewCompat.isLaidOut(this) && drawer.getWidth() > 0 && drawer.getHeight() > 0;
    }

    private View findDrawerWithGravity(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child) && drawerGravity(child) == gravity) {
                return child;
            }
        }
        return null;
    }

    private int absoluteGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & (Gravity.LEFT | Gravity.RIGHT | Gravity.TOP | Gravity.BOTTOM);
    }

    private int drawerGravity(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof LayoutParams)) {
            return Gravity.NO_GRAVITY;
        }
        return absoluteGravity(((LayoutParams) params).gravity);
    }

    private boolean isVerticalEdge(View drawer) {
        int g = drawerGravity(drawer);
        return (g & (Gravity.TOP | Gravity.BOTTOM)) != 0 && (g & (Gravity.LEFT | Gravity.RIGHT)) == 0;
    }

    private int openLeft(View drawer) {
        int g = drawerGravity(drawer);
        if (isVerticalEdge(drawer)) {
            return drawer.getLeft();
        }
        return (g & Gravity.LEFT) == Gravity.LEFT ? 0 : getWidth() - drawer.getWidth();
    }

    private int closedLeft(View drawer) {
        int g = drawerGravity(drawer);
        if (isVerticalEdge(drawer)) {
            return drawer.getLeft();
        }
        return (g & Gravity.LEFT) == Gravity.LEFT ? -drawer.getWidth() : getWidth();
    }

    private int openTop(View drawer) {
        if (!isVerticalEdge(drawer)) {
            return drawer.getTop();
        }
        return (drawerGravity(drawer) & Gravity.TOP) == Gravity.TOP ? 0 : getHeight() - drawer.getHeight();
    }

    private int closedTop(View drawer) {
        if (!isVerticalEdge(drawer)) {
            return drawer.getTop();
        }
        return (drawerGravity(drawer) & Gravity.TOP) == Gravity.TOP ? -drawer.getHeight() : getHeight();
    }

    /**
     * How far the drawer is on screen (0 closed, 1 open), from its current position.
     */
    private float offsetOf(View drawer) {
        if (isVerticalEdge(drawer)) {
            int h = drawer.getHeight();
            if (h == 0) {
                return 0f;
            }
            return (drawerGravity(drawer) & Gravity.TOP) == Gravity.TOP
                    ? (float) (drawer.getTop() + h) / h
                    : (float) (getHeight() - drawer.getTop()) / h;
        }
        int w = drawer.getWidth();
        if (w == 0) {
            return 0f;
        }
        return (drawerGravity(drawer) & Gravity.LEFT) == Gravity.LEFT
                ? (float) (drawer.getLeft() + w) / w
                : (float) (getWidth() - drawer.getLeft()) / w;
    }

    protected ViewDragHelper getDragHelper() {
        return mDragHelper;
    }

    /**
     * The drawer's extent along its sliding axis (its height for a top or bottom drawer).
     */
    protected int drawerSize(View drawer) {
        return isVerticalEdge(drawer) ? drawer.getHeight() : drawer.getWidth();
    }

    /**
     * Moves a drawer so that the given part of it (0 closed .. 1 open) is on screen, sliding
     * there when animate and the layout is laid out, else at once.
     */
    protected void moveDrawerTo(View drawer, float offset, boolean animate) {
        float target = Math.max(0f, Math.min(1f, offset));
        if (animate && isLaidOut(drawer)) {
            int left = closedLeft(drawer) + Math.round((openLeft(drawer) - closedLeft(drawer)) * target);
            int top = closedTop(drawer) + Math.round((openTop(drawer) - closedTop(drawer)) * target);
            mDragHelper.smoothSlideViewTo(drawer, left, top);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            moveDrawerToOffset(drawer, target);
            updateDrawerState(STATE_IDLE);
            requestLayout();
            invalidate();
        }
    }

    /**
     * How far the drawers are open at most (0..1), which the scrim follows.
     */
    protected float getScrimOpacity() {
        return mScrimOpacity;
    }

    private void moveDrawerToOffset(View drawer, float offset) {
        LayoutParams lp = (LayoutParams) drawer.getLayoutParams();
        if (lp.onScreen == offset) {
            return;
        }
        lp.onScreen = offset;
        for (DrawerListener listener : listeners()) {
            listener.onDrawerSlide(drawer, offset);
        }
        drawer.setVisibility(offset > 0f ? VISIBLE : INVISIBLE);
    }

    private void updateDrawerState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isDrawerView(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (state == STATE_IDLE) {
                if (lp.onScreen == 0f && lp.isOpen) {
                    lp.isOpen = false;
                    for (DrawerListener listener : listeners()) {
                        listener.onDrawerClosed(child);
                    }
                } else if (lp.onScreen == 1f && !lp.isOpen) {
                    lp.isOpen = true;
                    for (DrawerListener listener : listeners()) {
                        listener.onDrawerOpened(child);
                    }
                }
            }
        }
        for (DrawerListener listener : listeners()) {
            listener.onDrawerStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        boolean wrapWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && !isDrawerView(child)) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (!isDrawerView(child) && !wrapWidth && !wrapHeight) {
                child.measure(
                        MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY));
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(wrapWidth ? maxWidth : widthSize, wrapHeight ? maxHeight : heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && !isDrawerView(child)) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (!isDrawerView(child)) {
                child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + cw, lp.topMargin + ch);
                continue;
            }
            int g = drawerGravity(child);
            int left;
            int top;
            if (isVerticalEdge(child)) {
                left = lp.leftMargin;
                top = (g & Gravity.TOP) == Gravity.TOP ? -ch + (int) (ch * lp.onScreen) : height - (int) (ch * lp.onScreen);
            } else {
                top = lp.topMargin;
                left = (g & Gravity.LEFT) == Gravity.LEFT ? -cw + (int) (cw * lp.onScreen) : width - (int) (cw * lp.onScreen);
            }
            child.layout(left, top, left + cw, top + ch);
            child.setVisibility(lp.onScreen > 0f ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void computeScroll() {
        float scrim = 0f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawerView(child)) {
                scrim = Math.max(scrim, ((LayoutParams) child.getLayoutParams()).onScreen);
            }
        }
        mScrimOpacity = scrim;
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (!isDrawerView(child) && mScrimOpacity > 0f) {
            int baseAlpha = (mScrimColor & 0xff000000) >>> 24;
            int alpha = (int) (baseAlpha * mScrimOpacity);
            canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawColor(alpha << 24 | (mScrimColor & 0xffffff));
            canvas.restore();
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialMotionX = ev.getX();
            mInitialMotionY = ev.getY();
            View touched = mDragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY());
            if (touched != null && !isDrawerView(touched) && mScrimOpacity > 0f) {
                intercept = true;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mDragHelper.processTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionX = ev.getX();
                mInitialMotionY = ev.getY();
                break;
            case MotionEvent.ACTION_UP: {
                float dx = ev.getX() - mInitialMotionX;
                float dy = ev.getY() - mInitialMotionY;
                int slop = mDragHelper.getTouchSlop();
                View touched = mDragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY());
                // A tap on the content (not on a drawer) closes the open drawers.
                if (dx * dx + dy * dy < slop * slop && (touched == null || !isDrawerView(touched))) {
                    closeDrawers();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) p);
        }
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return isDrawerView(child) && getDrawerLockMode(child) == LOCK_MODE_UNLOCKED;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            updateDrawerState(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            moveDrawerToOffset(changedView, Math.max(0f, Math.min(1f, offsetOf(changedView))));
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float offset = ((LayoutParams) releasedChild.getLayoutParams()).onScreen;
            int g = drawerGravity(releasedChild);
            boolean open;
            if (isVerticalEdge(releasedChild)) {
                float vel = (g & Gravity.TOP) == Gravity.TOP ? yvel : -yvel;
                open = vel > 0 || (vel == 0 && offset > 0.5f);
            } else {
                float vel = (g & Gravity.LEFT) == Gravity.LEFT ? xvel : -xvel;
                open = vel > 0 || (vel == 0 && offset > 0.5f);
            }
            mDragHelper.settleCapturedViewAt(open ? openLeft(releasedChild) : closedLeft(releasedChild),
                    open ? openTop(releasedChild) : closedTop(releasedChild));
            invalidate();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isDrawerView(child) && !isVerticalEdge(child) ? child.getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isDrawerView(child) && isVerticalEdge(child) ? child.getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (isVerticalEdge(child)) {
                return child.getLeft();
            }
            int min = Math.min(openLeft(child), closedLeft(child));
            int max = Math.max(openLeft(child), closedLeft(child));
            return Math.max(min, Math.min(left, max));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (!isVerticalEdge(child)) {
                return child.getTop();
            }
            int min = Math.min(openTop(child), closedTop(child));
            int max = Math.max(openTop(child), closedTop(child));
            return Math.max(min, Math.min(top, max));
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            int gravity;
            if ((edgeFlags & ViewDragHelper.EDGE_LEFT) != 0) {
                gravity = Gravity.LEFT;
            } else if ((edgeFlags & ViewDragHelper.EDGE_RIGHT) != 0) {
                gravity = Gravity.RIGHT;
            } else if ((edgeFlags & ViewDragHelper.EDGE_TOP) != 0) {
                gravity = Gravity.TOP;
            } else {
                gravity = Gravity.BOTTOM;
            }
            View drawer = findDrawerWithGravity(gravity);
            if (drawer != null && getDrawerLockMode(drawer) == LOCK_MODE_UNLOCKED) {
                mDragHelper.captureChildView(drawer, pointerId);
            }
        }
    }

    /**
     * The layout params of a child: gravity LEFT, RIGHT, TOP or BOTTOM makes it a drawer at that
     * edge; onScreen is how far it is open.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = Gravity.NO_GRAVITY;
        float onScreen;
        boolean isOpen;
        boolean isOpening;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, int gravity) {
            this(width, height);
            this.gravity = gravity;
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            this.gravity = source.gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        /**
         * How far the drawer is open: 0 closed .. 1 open.
         */
        public float getOnScreen() {
            return onScreen;
        }
    }
}
