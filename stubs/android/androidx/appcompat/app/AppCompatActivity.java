// Stand-in for androidx.appcompat's AppCompatActivity (not served here): a framework Activity
// whose support action bar wraps the framework one.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }
}
