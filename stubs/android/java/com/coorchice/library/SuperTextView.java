// Stand-in for SuperTextView (com.coorchice.library), which no registry here serves: only the members this app calls.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose solid colour and stroke width paint its background; the drawable shows above the text. */
public class SuperTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int solid;

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSolid() {
        return solid;
    }

    public void setSolid(int color) {
        solid = color;
        background.setColor(color);
        setBackground(background);
    }

    public SuperTextView setStrokeWidth(float width) {
        background.setStroke(Math.round(width), getCurrentTextColor());
        setBackground(background);
        return this;
    }

    public SuperTextView setDrawable(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        return this;
    }
}
