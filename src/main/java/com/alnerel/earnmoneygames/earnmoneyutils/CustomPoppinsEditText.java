package com.alnerel.earnmoneygames.earnmoneyutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText in the Poppins font from assets.
 */
public class CustomPoppinsEditText extends EditText {

    public CustomPoppinsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(CustomPoppinsTextView.poppins(context));
    }
}
