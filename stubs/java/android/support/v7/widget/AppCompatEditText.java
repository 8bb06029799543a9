/* Stand-in for the Android support library v7 AppCompatEditText (not served by any registry): the framework
 * EditText, which has the tinting and styling itself on this platform. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AppCompatEditText extends EditText {

    public AppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
