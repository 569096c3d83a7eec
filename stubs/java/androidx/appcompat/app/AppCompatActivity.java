// Stands in for androidx.appcompat (not served): the AppCompatActivity members the app and its libraries call.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/** A FragmentActivity; the app uses no AppCompat action bar or theme features. */
public class AppCompatActivity extends FragmentActivity {
    public AppCompatActivity() {
    }
}
