// Stands in for androidx.recyclerview (not served): only the LayoutParams type BRVAH tests header and footer views against.
package androidx.recyclerview.widget;

/** Holds the LayoutParams type only; the app uses no staggered grid. */
public final class StaggeredGridLayoutManager {
    private StaggeredGridLayoutManager() {
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private boolean mFullSpan;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setFullSpan(boolean fullSpan) {
            mFullSpan = fullSpan;
        }

        public boolean isFullSpan() {
            return mFullSpan;
        }
    }
}
