package com.alnerel.earnmoneygames.earnmoneyutils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Poppins font from assets.
 */
public class CustomPoppinsTextView extends TextView {

    public static final String FONT = "fonts/Poppins-Regular.ttf";

    public CustomPoppinsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }
}
