/*
 * Draws one divider drawable in the gaps it reserves beside each child. getItemOffsets makes the
 * room, and onDraw paints the drawable into it.
 */
package com.android.apps.utils.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the [divider] drawable between the rows of a list: below each row for
 * [RecyclerView.VERTICAL], after each column for [RecyclerView.HORIZONTAL].
 */
class CustomItemDecoration(context: Context, private val orientation: Int, @DrawableRes divider: Int) :
    RecyclerView.ItemDecoration() {

    /**
     * The !! throws at construction if the resource gives no drawable. The drawable's intrinsic
     * size sets how wide the gap is.
     */
    private val drawable: Drawable = ContextCompat.getDrawable(context, divider)!!

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Every child gets a gap, the last one too. For example, a 2 px high drawable adds 2 px
        // below each row.
        if (orientation == RecyclerView.VERTICAL) outRect.set(0, 0, 0, drawable.intrinsicHeight)
        else outRect.set(0, 0, drawable.intrinsicWidth, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Only attached children are drawn. setBounds must come before each draw, because one
        // shared drawable is used for every child.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (orientation == RecyclerView.VERTICAL) {
                // Spans the list's width inside its horizontal padding, from the child's bottom
                // edge into the gap that getItemOffsets reserved.
                drawable.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight,
                    child.bottom + drawable.intrinsicHeight)
            } else {
                drawable.setBounds(child.right, parent.paddingTop, child.right + drawable.intrinsicWidth,
                    parent.height - parent.paddingBottom)
            }
            drawable.draw(c)
        }
    }
}
