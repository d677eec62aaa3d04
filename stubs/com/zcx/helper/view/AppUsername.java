// Stand-in for the com.zcx.helper app framework (not served by any registry): the username / phone number field.
package com.zcx.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AppUsername extends EditText {

    public AppUsername(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text without any spaces.
     */
    public String getTextString() {
        return getText().toString().replaceAll("\\s", "");
    }
}
