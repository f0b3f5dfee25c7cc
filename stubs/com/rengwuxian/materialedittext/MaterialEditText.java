// Stand-in for MaterialEditText (com.rengwuxian.materialedittext:library), whose served build needs the old support library: an EditText on AndroidX.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app only uses what EditText already has (getText, setText, setError, hints). The
 * library's met_* attributes need its resources, so the floating label and underline styling
 * are not drawn.
 */
public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
