/*
 * A DrawerLayout that adds a one-shot trigger for the slide offset. getTrigger returns true only
 * the first time it sees an offset strictly between 0.4 and 0.5, e.g. 0.45. After that it returns
 * false until a caller sets the public finishDrawing flag back to false.
 */
package kr.co.misarix.app.base.widget;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

public class
        EventDravenDrawerLayout extends DrawerLayout {
    public boolean finishDrawing = false;

    public EventDravenDrawerLayout(Context context) {
        super(context);
    }

    public EventDravenDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventDravenDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean getTrigger(float slideOffset) {
        if(slideOffset > 0.4 && slideOffset < 0.5 &&!finishDrawing){
            finishDrawing = true;
            return true;
        }else {
            return false;
        }
    }
}
