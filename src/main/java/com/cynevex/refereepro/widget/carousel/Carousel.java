package com.cynevex.refereepro.widget.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal chooser whose items are the child views given in the layout, at positions 0, 1, 2...
 * in layout order. A tap on an item selects it and, while the chooser and the item are enabled,
 * also reports it as a click. A disabled chooser is greyed out but still moves its selection.
 */
public class Carousel extends CarouselAdapter<View>
{
    public Carousel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        for (int i = 0; i < getChildCount(); i++)
        {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    setSelection(position);

                    if (isEnabled() && view.isEnabled())
                    {
                        performItemClick(view, position);
                    }
                }
            });
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
