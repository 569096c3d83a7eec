// Stands in for androidx.recyclerview (not served): DiffUtil, part of BRVAH's BaseQuickAdapter API.
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Works out the updates that turn one list into another: the longest run of items that stay
 * (by areItemsTheSame) is kept, the rest are removed or inserted, and kept items whose contents
 * differ are reported as changed. Moves are reported as a removal and an insertion.
 */
public class DiffUtil {
    private DiffUtil() {
    }

    public abstract static class Callback {
        public abstract int getOldListSize();

        public abstract int getNewListSize();

        public abstract boolean areItemsTheSame(int oldItemPosition, int newItemPosition);

        public abstract boolean areContentsTheSame(int oldItemPosition, int newItemPosition);

        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return null;
        }
    }

    public abstract static class ItemCallback<T> {
        public abstract boolean areItemsTheSame(T oldItem, T newItem);

        public abstract boolean areContentsTheSame(T oldItem, T newItem);

        public Object getChangePayload(T oldItem, T newItem) {
            return null;
        }
    }

    public static DiffResult calculateDiff(Callback cb) {
        return calculateDiff(cb, true);
    }

    /**
     * detectMoves is ignored, so onMoved is never called; when it is true, the library reports
     * moved items through onMoved. The table here holds (n+1)×(m+1) ints, while the library runs
     * Myers' algorithm in linear space.
     */
    public static DiffResult calculateDiff(Callback cb, boolean detectMoves) {
        int n = cb.getOldListSize();
        int m = cb.getNewListSize();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = cb.areItemsTheSame(i, j) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        List<int[]> matches = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < n && j < m) {
            if (cb.areItemsTheSame(i, j) && lcs[i][j] == lcs[i + 1][j + 1] + 1) {
                matches.add(new int[]{i, j});
                i++;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        return new DiffResult(cb, matches, n, m);
    }

    public static class DiffResult {
        private final Callback mCallback;
        private final List<int[]> mMatches;
        private final int mOldSize;
        private final int mNewSize;

        DiffResult(Callback callback, List<int[]> matches, int oldSize, int newSize) {
            mCallback = callback;
            mMatches = matches;
            mOldSize = oldSize;
            mNewSize = newSize;
        }

        public void dispatchUpdatesTo(final RecyclerView.Adapter adapter) {
            dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    adapter.notifyItemRangeInserted(position, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    adapter.notifyItemRangeRemoved(position, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    adapter.notifyItemMoved(fromPosition, toPosition);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    adapter.notifyItemRangeChanged(position, count, payload);
                }
            });
        }

        /** Reports the updates from the end of the list backwards, so each position stays valid. */
        public void dispatchUpdatesTo(ListUpdateCallback callback) {
            int posOld = mOldSize;
            int posNew = mNewSize;
            for (int k = mMatches.size(); k >= 0; k--) {
                int x = k > 0 ? mMatches.get(k - 1)[0] : -1;
                int y = k > 0 ? mMatches.get(k - 1)[1] : -1;
                int removed = posOld - x - 1;
                int inserted = posNew - y - 1;
                if (removed > 0) {
                    callback.onRemoved(x + 1, removed);
                }
                if (inserted > 0) {
                    callback.onInserted(x + 1, inserted);
                }
                // Each changed item gets its own onChanged call with count 1, while the library
                // batches adjacent changes with the same payload into one range.
                if (k > 0 && !mCallback.areContentsTheSame(x, y)) {
                    callback.onChanged(x, 1, mCallback.getChangePayload(x, y));
                }
                posOld = x;
                posNew = y;
            }
        }
    }
}
