/*
 * Draws one dot per page in a row centred within the padding, highlighting the selected page.
 * addIndicator changes the count and requests a new measure and a redraw; setSelectedPage only
 * redraws. onMeasure and onDraw compute the row width by the same formula.
 */
package com.calvovan.education.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view; the selected page's dot is highlighted.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private final int normalColor = Color.parseColor("#D8D8D8");
    private final int selectedColor = Color.parseColor("#3E97E6");

    private int pageCount;
    private int selectedPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes scale with density: at density 2, radius is 6 px and spacing 16 px.
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
    }

    /**
     * Rebuilds the row with pageCount dots, keeping the selection when it still exists.
     */
    public void addIndicator(int pageCount) {
        this.pageCount = Math.max(pageCount, 0);
        // Resets a selection past the new end, e.g. page 4 selected when the count drops to 3
        // becomes page 0.
        if (selectedPage >= this.pageCount) {
            selectedPage = 0;
        }
        requestLayout();
        invalidate();
    }

    /**
     * Not range-checked: an index outside the dots leaves every dot in the normal colour.
     */
    public void setSelectedPage(int index) {
        selectedPage = index;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Four pages at density 2 measure 4*12 + 3*16 = 96 px wide plus horizontal padding.
        int width = (int) Math.ceil(pageCount * 2 * radius + Math.max(pageCount - 1, 0) * spacing)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float rowWidth = pageCount * 2 * radius + (pageCount - 1) * spacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // x starts at the first dot's centre; with 200 px of content and a 96 px row it is
        // paddingLeft + 52 + 6.
        float x = getPaddingLeft() + (contentWidth - rowWidth) / 2 + radius;
        float y = getPaddingTop() + contentHeight / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == selectedPage ? selectedColor : normalColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
