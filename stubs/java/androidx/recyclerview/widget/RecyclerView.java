// Stands in for androidx.recyclerview (not served): the RecyclerView members the app and BRVAH call.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows every item of its adapter, laid out by its LayoutManager (a list or a grid), and
 * scrolls over them. Views are made and bound at layout time; a change the adapter reports is
 * applied at the next layout (changed items are bound again, inserted ones made, removed ones
 * dropped). Views are not recycled: each item keeps its own ViewHolder.
 */
public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int INVALID_TYPE = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private final List<OnScrollListener> mScrollListeners = new ArrayList<>();
    private final List<Object[]> mPendingOps = new ArrayList<>();
    private boolean mFullRebind = true;
    private int mScrollState = SCROLL_STATE_IDLE;
    private int mContentExtent;
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mFullRebind = true;
            mPendingOps.clear();
            requestLayout();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mPendingOps.add(new Object[]{OP_CHANGE, positionStart, itemCount, payload});
            requestLayout();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mPendingOps.add(new Object[]{OP_INSERT, positionStart, itemCount, null});
            requestLayout();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mPendingOps.add(new Object[]{OP_REMOVE, positionStart, itemCount, null});
            requestLayout();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mPendingOps.add(new Object[]{OP_MOVE, fromPosition, toPosition, null});
            requestLayout();
        }
    };
    private static final int OP_CHANGE = 1, OP_INSERT = 2, OP_REMOVE = 3, OP_MOVE = 4;

    private final int mTouchSlop;
    private float mLastX, mLastY, mDownX, mDownY;
    private boolean mDragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    // ---- adapter and layout manager ----

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        removeAllHolders();
        mAdapter = adapter;
        mPendingOps.clear();
        mFullRebind = true;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        // A layout manager already held by another RecyclerView is simply taken over, and the
        // other RecyclerView keeps pointing at it. The library throws IllegalArgumentException in
        // that case.
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /**
     * The hint is ignored, and every adapter change here requests a layout. The library may skip a
     * full relayout on item changes when the hint is set.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mDecorations.remove(decor);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public int getScrollState() {
        return mScrollState;
    }

    // ---- holders ----

    public ViewHolder getChildViewHolder(View child) {
        // Any view is accepted, whether it is a child or not. The library throws
        // IllegalArgumentException for a view whose parent is another view.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getLayoutPosition() : NO_POSITION;
    }

    /**
     * Every adapter item has a holder here, so any position in range returns one. The library
     * returns null for items that are not laid out.
     */
    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    /**
     * Adapter and layout positions are the same here, because updates are applied only at layout.
     * The library maps the adapter position through pending updates.
     */
    public ViewHolder findViewHolderForAdapterPosition(int position) {
        return findViewHolderForLayoutPosition(position);
    }

    List<ViewHolder> holders() {
        return mHolders;
    }

    private ViewHolder createHolder(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = mAdapter.createViewHolder(this, type);
        ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
        LayoutParams lp;
        if (p == null) {
            lp = (LayoutParams) generateDefaultLayoutParams();
        } else if (p instanceof LayoutParams) {
            lp = (LayoutParams) p;
        } else {
            lp = (LayoutParams) generateLayoutParams(p);
        }
        lp.mViewHolder = holder;
        holder.itemView.setLayoutParams(lp);
        holder.mItemViewType = type;
        holder.mPosition = position;
        return holder;
    }

    private void bind(ViewHolder holder, int position, List<Object> payloads) {
        holder.mPosition = position;
        holder.mItemId = mAdapter.hasStableIds() ? mAdapter.getItemId(position) : NO_ID;
        mAdapter.onBindViewHolder(holder, position, payloads);
    }

    private void attach(ViewHolder holder, int index) {
        if (holder.itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
        }
        addViewInLayout(holder.itemView, index, holder.itemView.getLayoutParams(), true);
        mAdapter.onViewAttachedToWindow(holder);
    }

    private void detach(ViewHolder holder) {
        if (getChildViewHolder(holder.itemView) == holder) {
            removeViewInLayout(holder.itemView);
        }
        if (mAdapter != null) {
            mAdapter.onViewDetachedFromWindow(holder);
            mAdapter.onViewRecycled(holder);
        }
    }

    private void removeAllHolders() {
        for (ViewHolder h : new ArrayList<>(mHolders)) {
            detach(h);
        }
        mHolders.clear();
    }

    /** Brings the holders in line with the adapter; true when anything changed. */
    private boolean applyUpdates() {
        if (mAdapter == null || mLayout == null) {
            return false;
        }
        boolean changed = false;
        if (mFullRebind) {
            mFullRebind = false;
            mPendingOps.clear();
            int count = mAdapter.getItemCount();
            List<ViewHolder> scrap = new ArrayList<>();
            ViewHolder[] kept = new ViewHolder[count];
            for (int pos = 0; pos < mHolders.size(); pos++) {
                ViewHolder h = mHolders.get(pos);
                if (pos < count && h.mItemViewType == mAdapter.getItemViewType(pos)) {
                    kept[pos] = h;
                } else {
                    scrap.add(h);
                }
            }
            mHolders.clear();
            for (int pos = 0; pos < count; pos++) {
                ViewHolder h = kept[pos];
                if (h == null) {
                    int type = mAdapter.getItemViewType(pos);
                    for (int k = 0; k < scrap.size(); k++) {
                        if (scrap.get(k).mItemViewType == type) {
                            h = scrap.remove(k);
                            break;
                        }
                    }
                }
                if (h == null) {
                    h = createHolder(pos);
                }
                mHolders.add(h);
            }
            for (ViewHolder h : scrap) {
                detach(h);
            }
            for (int pos = 0; pos < count; pos++) {
                ViewHolder h = mHolders.get(pos);
                int at = indexOfChild(h.itemView);
                if (at != pos) {
                    if (at >= 0) {
                        removeViewInLayout(h.itemView);
                        addViewInLayout(h.itemView, pos, h.itemView.getLayoutParams(), true);
                    } else {
                        attach(h, pos);
                    }
                }
                bind(h, pos, Collections.emptyList());
            }
            return true;
        }
        while (!mPendingOps.isEmpty()) {
            Object[] op = mPendingOps.remove(0);
            int cmd = (Integer) op[0];
            int a = (Integer) op[1];
            int b = (Integer) op[2];
            changed = true;
            if (cmd == OP_INSERT) {
                for (int i = 0; i < b; i++) {
                    int pos = a + i;
                    ViewHolder holder = createHolder(pos);
                    mHolders.add(Math.min(pos, mHolders.size()), holder);
                    attach(holder, indexOfChildFor(pos));
                    bind(holder, pos, Collections.emptyList());
                }
            } else if (cmd == OP_REMOVE) {
                for (int i = 0; i < b && a < mHolders.size(); i++) {
                    detach(mHolders.remove(a));
                }
            } else if (cmd == OP_MOVE) {
                if (a < mHolders.size() && b < mHolders.size()) {
                    ViewHolder h = mHolders.remove(a);
                    mHolders.add(b, h);
                    removeViewInLayout(h.itemView);
                    addViewInLayout(h.itemView, indexOfChildFor(b), h.itemView.getLayoutParams(), true);
                }
            } else {
                // Each change op binds with at most its own payload, so two payloads sent before
                // one layout cause two binds. The library gathers the payloads and binds once with
                // the whole list.
                List<Object> payloads = op[3] == null ? Collections.emptyList() : Collections.singletonList(op[3]);
                for (int pos = a; pos < a + b && pos < mHolders.size(); pos++) {
                    ViewHolder holder = mHolders.get(pos);
                    if (holder.mItemViewType != mAdapter.getItemViewType(pos)) {
                        detach(holder);
                        holder = createHolder(pos);
                        mHolders.set(pos, holder);
                        attach(holder, indexOfChildFor(pos));
                    }
                    bind(holder, pos, payloads);
                }
            }
            for (int pos = 0; pos < mHolders.size(); pos++) {
                mHolders.get(pos).mPosition = pos;
            }
        }
        // An adapter that changed its data without telling leaves the count out of step.
        if (mHolders.size() != mAdapter.getItemCount()) {
            mFullRebind = true;
            applyUpdates();
            changed = true;
        }
        return changed;
    }

    private int indexOfChildFor(int position) {
        if (position <= 0) {
            return 0;
        }
        ViewHolder before = mHolders.get(position - 1);
        return indexOfChild(before.itemView) + 1;
    }

    Rect decorInsets(View child) {
        Rect total = new Rect();
        Rect r = new Rect();
        for (ItemDecoration d : mDecorations) {
            r.setEmpty();
            d.getItemOffsets(r, child, this, mState);
            total.left += r.left;
            total.top += r.top;
            total.right += r.right;
            total.bottom += r.bottom;
        }
        return total;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean changed = applyUpdates();
        mState.mItemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        if (mLayout == null || mAdapter == null) {
            setMeasuredDimension(MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getPaddingLeft() + getPaddingRight() : width,
                    MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? getPaddingTop() + getPaddingBottom() : height);
            return;
        }
        boolean vertical = mLayout.isVertical();
        int crossSpec = vertical ? widthSpec : heightSpec;
        int cross = MeasureSpec.getSize(crossSpec) - (vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom());
        int usedCross = mLayout.measureAll(this, Math.max(0, cross), MeasureSpec.getMode(crossSpec));
        mContentExtent = mLayout.mContentExtent;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainSize = resolveSize(mContentExtent + mainPad, vertical ? heightSpec : widthSpec);
        int crossSize = resolveSize(usedCross + crossPad, crossSpec);
        if (vertical) {
            setMeasuredDimension(crossSize, mainSize);
        } else {
            setMeasuredDimension(mainSize, crossSize);
        }
        if (changed) {
            post(() -> dispatchOnScrolled(0, 0));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (applyUpdates()) {
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        if (mLayout == null) {
            return;
        }
        for (ViewHolder h : mHolders) {
            View v = h.itemView;
            LayoutParams lp = (LayoutParams) v.getLayoutParams();
            int left = getPaddingLeft() + lp.mX;
            int top = getPaddingTop() + lp.mY;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        clampScroll();
    }

    private int maxScroll() {
        if (mLayout == null) {
            return 0;
        }
        int viewport = mLayout.isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, mContentExtent - viewport);
    }

    private void clampScroll() {
        if (mLayout == null) {
            return;
        }
        int max = maxScroll();
        if (mLayout.isVertical() && getScrollY() > max) {
            super.scrollTo(0, max);
        } else if (!mLayout.isVertical() && getScrollX() > max) {
            super.scrollTo(max, 0);
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration d : mDecorations) {
            d.onDrawOver(c, this, mState);
        }
    }

    // ---- scrolling ----

    @Override
    public void scrollTo(int x, int y) {
        if (mLayout == null) {
            return;
        }
        int max = maxScroll();
        int nx = mLayout.isVertical() ? 0 : Math.max(0, Math.min(x, max));
        int ny = mLayout.isVertical() ? Math.max(0, Math.min(y, max)) : 0;
        int dx = nx - getScrollX();
        int dy = ny - getScrollY();
        if (dx != 0 || dy != 0) {
            super.scrollTo(nx, ny);
            dispatchOnScrolled(dx, dy);
        }
    }

    /**
     * This acts at once on the current item bounds. Before the first layout, or while adapter
     * changes are pending, it uses old positions and does nothing for items not yet added. The
     * library keeps the position and applies it at the next layout.
     */
    public void scrollToPosition(int position) {
        if (mLayout == null || position < 0 || position >= mHolders.size()) {
            return;
        }
        View v = mHolders.get(position).itemView;
        if (mLayout.isVertical()) {
            int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
            int top = v.getTop() - getPaddingTop();
            int bottom = v.getBottom() - getPaddingTop();
            if (top < getScrollY()) {
                scrollTo(0, top);
            } else if (bottom > getScrollY() + viewport) {
                scrollTo(0, bottom - viewport);
            }
        } else {
            int viewport = getWidth() - getPaddingLeft() - getPaddingRight();
            int left = v.getLeft() - getPaddingLeft();
            int right = v.getRight() - getPaddingLeft();
            if (left < getScrollX()) {
                scrollTo(left, 0);
            } else if (right > getScrollX() + viewport) {
                scrollTo(right - viewport, 0);
            }
        }
    }

    /** Scrolls to the item at once, reporting the settling and idle states as a fling would. */
    public void smoothScrollToPosition(int position) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollToPosition(position);
        setScrollState(SCROLL_STATE_IDLE);
    }

    /**
     * There is no animation: the whole distance is scrolled at once, between the settling and idle
     * reports.
     */
    public void smoothScrollBy(int dx, int dy) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollBy(dx, dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    void setScrollState(int state) {
        if (state == mScrollState) {
            return;
        }
        mScrollState = state;
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrollStateChanged(this, state);
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return mLayout != null && mLayout.isVertical() ? mContentExtent : super.computeVerticalScrollRange();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mLayout != null && !mLayout.isVertical() ? mContentExtent : super.computeHorizontalScrollRange();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    private boolean canScrollAlongLayout() {
        return mLayout != null && maxScroll() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        trackTouch(e);
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        trackTouch(e);
        return canScrollAlongLayout() || mDragging;
    }

    private void trackTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = e.getX();
                mDownY = mLastY = e.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canScrollAlongLayout()) {
                    float d = mLayout.isVertical() ? e.getY() - mDownY : e.getX() - mDownX;
                    if (Math.abs(d) > mTouchSlop) {
                        mDragging = true;
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                }
                if (mDragging) {
                    if (mLayout.isVertical()) {
                        scrollBy(0, (int) (mLastY - e.getY()));
                    } else {
                        scrollBy((int) (mLastX - e.getX()), 0);
                    }
                }
                mLastX = e.getX();
                mLastY = e.getY();
                break;
            // Lifting the finger stops scrolling at once. There is no fling, so the state goes
            // from dragging straight to idle without settling, unlike the library.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            default:
                break;
        }
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Without a layout manager this still gives the vertical defaults, and an item fills the
        // space across the list. The library asks the layout manager and throws when there is
        // none, and its LinearLayoutManager defaults to wrap_content both ways.
        if (mLayout != null && !mLayout.isVertical()) {
            return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        }
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    // ---- nested types ----

    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        int mX;
        int mY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewLayoutPosition() {
            return mViewHolder != null ? mViewHolder.getLayoutPosition() : NO_POSITION;
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = INVALID_TYPE;
        long mItemId = NO_ID;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        /**
         * All four position getters return the last bound or renumbered position. The library maps
         * adapter positions through pending updates and gives NO_POSITION for a removed or
         * invalidated holder, and binding and absolute positions differ under ConcatAdapter.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getBindingAdapterPosition() {
            return mPosition;
        }

        public final int getAbsoluteAdapterPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final long getItemId() {
            return mItemId;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + Integer.toHexString(hashCode()) + " position=" + mPosition + "}";
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final AdapterDataObservable mObservable = new AdapterDataObservable();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            if (holder.itemView.getParent() != null) {
                throw new IllegalStateException("ViewHolder views must not be attached when created.");
            }
            holder.mItemViewType = viewType;
            return holder;
        }

        /**
         * Only the position is set here. The library's bindViewHolder also stores the item id when
         * stable ids are on, which here only RecyclerView's own bind step does.
         */
        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            onBindViewHolder(holder, position, Collections.emptyList());
        }

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /**
         * There is no check here. The library throws IllegalStateException when this is changed
         * while observers are registered, for example after setAdapter.
         */
        public void setHasStableIds(boolean hasStableIds) {
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onViewRecycled(VH holder) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemChanged(int position) {
            mObservable.notifyItemRangeChanged(position, 1, null);
        }

        public final void notifyItemChanged(int position, Object payload) {
            mObservable.notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, null);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mObservable.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        public final void notifyItemInserted(int position) {
            mObservable.notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            mObservable.notifyItemRangeInserted(positionStart, itemCount);
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            mObservable.notifyItemRangeRemoved(positionStart, itemCount);
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            mObservable.notifyItemMoved(fromPosition, toPosition);
        }
    }

    static class AdapterDataObservable extends android.database.Observable<AdapterDataObserver> {
        void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }

        void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
            }
        }

        void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
            }
        }

        void notifyItemMoved(int fromPosition, int toPosition) {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /**
     * Places the items: {@link LinearLayoutManager} in one line, {@link GridLayoutManager} in rows
     * of spans. Positions are computed when the RecyclerView measures.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
        int mContentExtent;

        abstract boolean isVertical();

        int spanCount() {
            return 1;
        }

        int spanSize(int position) {
            return 1;
        }

        public int getItemCount() {
            return mRecyclerView != null && mRecyclerView.mAdapter != null ? mRecyclerView.mAdapter.getItemCount() : 0;
        }

        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        public View findViewByPosition(int position) {
            ViewHolder h = mRecyclerView != null ? mRecyclerView.findViewHolderForLayoutPosition(position) : null;
            return h != null ? h.itemView : null;
        }

        public int getPosition(View view) {
            return mRecyclerView != null ? mRecyclerView.getChildLayoutPosition(view) : NO_POSITION;
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        /** Measures every item and stores its offset; returns the extent across the layout. */
        int measureAll(RecyclerView rv, int cross, int crossMode) {
            boolean vertical = isVertical();
            int spans = Math.max(1, spanCount());
            // Each cell gets an equal integer share, and the leftover pixels stay unused at the
            // end. The library's GridLayoutManager spreads the remainder over the cells.
            int cell = cross / spans;
            int main = 0;
            int col = 0;
            int rowExtent = 0;
            int maxCross = 0;
            List<ViewHolder> holders = rv.holders();
            for (int pos = 0; pos < holders.size(); pos++) {
                View v = holders.get(pos).itemView;
                LayoutParams lp = (LayoutParams) v.getLayoutParams();
                int ss = Math.max(1, Math.min(spanSize(pos), spans));
                if (col + ss > spans) {
                    main += rowExtent;
                    col = 0;
                    rowExtent = 0;
                }
                Rect in = rv.decorInsets(v);
                int crossMargins = vertical ? lp.leftMargin + lp.rightMargin + in.left + in.right
                        : lp.topMargin + lp.bottomMargin + in.top + in.bottom;
                int mainMargins = vertical ? lp.topMargin + lp.bottomMargin + in.top + in.bottom
                        : lp.leftMargin + lp.rightMargin + in.left + in.right;
                int crossAvail = Math.max(0, (spans == 1 ? cross : cell * ss) - crossMargins);
                int crossDim = vertical ? lp.width : lp.height;
                int mainDim = vertical ? lp.height : lp.width;
                int crossSpec;
                if (crossDim >= 0) {
                    crossSpec = MeasureSpec.makeMeasureSpec(crossDim, MeasureSpec.EXACTLY);
                } else if (spans > 1 || (crossDim == ViewGroup.LayoutParams.MATCH_PARENT && crossMode != MeasureSpec.UNSPECIFIED)) {
                    crossSpec = MeasureSpec.makeMeasureSpec(crossAvail, MeasureSpec.EXACTLY);
                } else if (crossMode == MeasureSpec.UNSPECIFIED) {
                    crossSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else {
                    crossSpec = MeasureSpec.makeMeasureSpec(crossAvail, MeasureSpec.AT_MOST);
                }
                int mainSpec = mainDim >= 0 ? MeasureSpec.makeMeasureSpec(mainDim, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                if (vertical) {
                    v.measure(crossSpec, mainSpec);
                } else {
                    v.measure(mainSpec, crossSpec);
                }
                int crossPos = (spans == 1 ? 0 : col * cell) + (vertical ? lp.leftMargin + in.left : lp.topMargin + in.top);
                int mainPos = main + (vertical ? lp.topMargin + in.top : lp.leftMargin + in.left);
                if (vertical) {
                    lp.mX = crossPos;
                    lp.mY = mainPos;
                } else {
                    lp.mX = mainPos;
                    lp.mY = crossPos;
                }
                int measuredMain = vertical ? v.getMeasuredHeight() : v.getMeasuredWidth();
                int measuredCross = vertical ? v.getMeasuredWidth() : v.getMeasuredHeight();
                rowExtent = Math.max(rowExtent, measuredMain + mainMargins);
                maxCross = Math.max(maxCross, crossPos + measuredCross + crossMargins);
                col += ss;
            }
            main += rowExtent;
            mContentExtent = main;
            return spans > 1 ? cross : maxCross;
        }

        int findVisible(boolean first, boolean completely) {
            RecyclerView rv = mRecyclerView;
            if (rv == null) {
                return NO_POSITION;
            }
            List<ViewHolder> holders = rv.holders();
            boolean vertical = isVertical();
            int start = vertical ? rv.getScrollY() + rv.getPaddingTop() : rv.getScrollX() + rv.getPaddingLeft();
            int end = vertical ? rv.getScrollY() + rv.getHeight() - rv.getPaddingBottom()
                    : rv.getScrollX() + rv.getWidth() - rv.getPaddingRight();
            int found = NO_POSITION;
            for (int pos = 0; pos < holders.size(); pos++) {
                View v = holders.get(pos).itemView;
                int a = vertical ? v.getTop() : v.getLeft();
                int b = vertical ? v.getBottom() : v.getRight();
                boolean visible = completely ? (a >= start && b <= end) : (b > start && a < end);
                if (visible) {
                    found = pos;
                    if (first) {
                        return pos;
                    }
                }
            }
            return found;
        }
    }
}
