/* Stand-in for the Android support library v7 AppCompatTextView (not served by any registry): the framework
 * TextView, which has the tinting and styling itself on this platform. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
