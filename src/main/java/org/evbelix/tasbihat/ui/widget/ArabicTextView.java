/*
 * A TextView that takes its font from a fontName XML attribute. It loads the font through
 * Typefaces.get and re-creates it with the style of the typeface already set, so bold or italic
 * from XML is kept. The single-argument constructor skips this and keeps the default font, and
 * setFont switches the font from code without carrying the style over.
 */
package org.evbelix.tasbihat.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.evbelix.tasbihat.R;
import org.evbelix.tasbihat.utils.Typefaces;

public class ArabicTextView extends TextView
{

    public ArabicTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.init(attrs);
    }

    public ArabicTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.init(attrs);
    }

    public ArabicTextView(Context context)
    {
        super(context);
    }

    private void init(AttributeSet attrs)
    {
        if (attrs != null)
        {
            // Without a fontName attribute the current typeface stays; the TypedArray is recycled
            // in both cases.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArabicTextView);

            String fontName = a.getString(R.styleable.ArabicTextView_fontName);
            if (fontName != null)
            {
                Typeface myFont = Typefaces.get(getContext(), fontName);
                Typeface origin = getTypeface();
                if (origin != null)
                {//for taking bold etc from xml
                    int style = origin.getStyle();
                    myFont = Typeface.create(myFont, style);
                }

                setTypeface(myFont);
            }
            a.recycle();
        }
    }

    public void setFont(String fontName)
    {
        Typeface myFont = Typefaces.get(getContext(), fontName);
        setTypeface(myFont);
    }

}
