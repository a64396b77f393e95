// Stand-in for the simonvt NumberPicker backport, which no registry serves: the framework's
// android.widget.NumberPicker does its work.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
