package com.alnerel.earnmoneygames.earnmoneyutils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the Poppins font from assets.
 */
public class CustomPoppinsTextView extends TextView {

    private static Typeface poppins;

    public CustomPoppinsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(poppins(context));
    }

    /** Loads the font from assets once and shares it between the Poppins views. */
    static synchronized Typeface poppins(Context context) {
        if (poppins == null) {
            poppins = Typeface.createFromAsset(context.getAssets(), "fonts/Poppins-Regular.ttf");
        }
        return poppins;
    }
}
