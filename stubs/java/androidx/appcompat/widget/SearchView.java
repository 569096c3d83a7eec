// Stands in for androidx.appcompat (not served): the SearchView members CySearchActivity calls, as a menu action view.
package androidx.appcompat.widget;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A query field. Submitting it (the keyboard's search or enter key, or setQuery(q, true)) asks
 * the OnQueryTextListener first; if that does not handle it, it starts the searchable activity
 * with an ACTION_SEARCH intent carrying the query. When iconified it shows a search icon that
 * opens the field.
 */
public class SearchView extends LinearLayout {
    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText mQueryText;
    private final ImageView mSearchButton;
    private SearchableInfo mSearchable;
    private OnQueryTextListener mListener;
    private boolean mIconifiedByDefault = true;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mSearchButton = new ImageView(context);
        mSearchButton.setImageResource(android.R.drawable.ic_menu_search);
        mSearchButton.setOnClickListener(v -> setIconified(false));
        addView(mSearchButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mQueryText = new EditText(context);
        mQueryText.setSingleLine(true);
        mQueryText.setMinWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        mQueryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mQueryText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN)) {
                onSubmitQuery();
                return true;
            }
            return false;
        });
        mQueryText.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
            }
        });
        addView(mQueryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        updateViews(true);
    }

    /**
     * Keeps only the hint; the androidx SearchView also sets up a suggestions adapter and a voice
     * search button from the searchable info.
     */
    public void setSearchableInfo(SearchableInfo searchable) {
        mSearchable = searchable;
        if (searchable != null && searchable.getHintId() != 0) {
            mQueryText.setHint(getContext().getString(searchable.getHintId()));
        }
    }

    public void setIconifiedByDefault(boolean iconified) {
        mIconifiedByDefault = iconified;
        updateViews(iconified);
    }

    public boolean isIconfiedByDefault() {
        return mIconifiedByDefault;
    }

    public void setIconified(boolean iconify) {
        updateViews(iconify && mIconifiedByDefault);
        if (!iconify) {
            mQueryText.requestFocus();
        }
    }

    public boolean isIconified() {
        return mQueryText.getVisibility() != VISIBLE;
    }

    public void setQueryHint(CharSequence hint) {
        mQueryText.setHint(hint);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mListener = listener;
    }

    public CharSequence getQuery() {
        return mQueryText.getText();
    }

    public void setQuery(CharSequence query, boolean submit) {
        mQueryText.setText(query);
        if (query != null) {
            mQueryText.setSelection(query.length());
        }
        if (submit && !TextUtils.isEmpty(query)) {
            onSubmitQuery();
        }
    }

    private void updateViews(boolean iconified) {
        mSearchButton.setVisibility(iconified ? VISIBLE : GONE);
        mQueryText.setVisibility(iconified ? GONE : VISIBLE);
    }

    /**
     * Unlike the androidx SearchView, this stub neither hides the soft keyboard nor dismisses
     * suggestions after a submit.
     */
    private void onSubmitQuery() {
        CharSequence query = mQueryText.getText();
        if (query == null || TextUtils.getTrimmedLength(query) == 0) {
            return;
        }
        if (mListener != null && mListener.onQueryTextSubmit(query.toString())) {
            return;
        }
        if (mSearchable != null) {
            // The androidx SearchView also puts the typed text under SearchManager.USER_QUERY;
            // this stub sends only QUERY.
            Intent intent = new Intent(Intent.ACTION_SEARCH);
            intent.setComponent(mSearchable.getSearchActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(SearchManager.QUERY, query.toString());
            getContext().startActivity(intent);
        }
    }
}
