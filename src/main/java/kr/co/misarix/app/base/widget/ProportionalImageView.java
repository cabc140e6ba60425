/*
 * Sizes an image view to the width its measure spec gives, with a height scaled by the drawable's
 * height-to-width ratio. It falls back to ImageView's own measuring when there is no drawable or
 * the drawable reports no positive intrinsic width.
 */
package kr.co.misarix.app.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent allows, whose height follows the drawable's aspect ratio.
 */
public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // A drawable without a size reports a width of -1, and a zero width would divide by zero,
        // so both take the default measure.
        if (d != null && d.getIntrinsicWidth() > 0) {
            int w = View.MeasureSpec.getSize(widthMeasureSpec);
            // Integer math truncates, so a 400x300 drawable at a width of 1080 gives 1080 * 300 /
            // 400 = 810.
            int h = w * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            setMeasuredDimension(w, h);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
