// Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
// a framework Activity whose support action bar is the framework action bar.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

    /**
     * Gives the framework ActionBar, not the support ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
