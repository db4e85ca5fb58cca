// Stand-in for the Android support library's FloatingActionButton (not served by any registry here):
// the framework ImageButton, inflatable from XML.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
