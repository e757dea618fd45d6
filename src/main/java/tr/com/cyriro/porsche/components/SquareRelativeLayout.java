/*
 * Forces its children to be laid out in a square whose side is the smaller of the width and height
 * it is offered.
 */
package tr.com.cyriro.porsche.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);
        // Both specs carry the same EXACTLY mode bits, so comparing the packed ints compares their
        // sizes. For 300 by 500, the 300 spec wins and is used for both axes.
        int squareMeasureSpec = Math.min(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);
    }
}
