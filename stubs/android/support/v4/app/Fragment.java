// Stand-in for the Android support library's Fragment (not served by any registry here):
// the framework android.app.Fragment does the work.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
