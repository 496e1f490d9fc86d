/*
 * Draws five stars side by side. Each star is sized to fit both a fifth of the width and the full
 * height. Every star is first painted gray, and then the rated share of it is repainted through a
 * clip.
 */
package com.quadaren.xiche.wxapi.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * 五颗星的评分（0 到 5，可以是半颗）：亮的部分是金色，其余是灰色。
 */
class ViewStar(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var rating: Float = 0f
        set(value) {
            // Clamped, so 7 becomes 5 and -1 becomes 0, and the view redraws at once.
            field = Math.max(0f, Math.min(5f, value))
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val star = Path()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val size = Math.min(width / 5f, height.toFloat())
        // Nothing is drawn until layout gives the view a size.
        if (size <= 0f) return
        for (i in 0 until 5) {
            star.reset()
            val cx = size * i + size / 2
            val cy = height / 2f
            for (k in 0 until 10) {
                // The ten points alternate between an outer radius of size/2 and an inner radius
                // of size/5. They start at the top and step 36 degrees each time.
                val r = if (k % 2 == 0) size / 2 else size / 5
                val a = Math.PI / 5 * k - Math.PI / 2
                val x = cx + (r * Math.cos(a)).toFloat()
                val y = cy + (r * Math.sin(a)).toFloat()
                if (k == 0) star.moveTo(x, y) else star.lineTo(x, y)
            }
            star.close()
            paint.color = Color.LTGRAY
            canvas.drawPath(star, paint)
            // With a rating of 3.5, stars 0 to 2 get 1 and star 3 gets 0.5. Star 4 gets a negative
            // value, so it is skipped.
            val lit = Math.min(1f, rating - i)
            if (lit > 0f) {
                canvas.save()
                canvas.clipRect(size * i, 0f, size * i + size * lit, height.toFloat())
                paint.color = Color.rgb(0xF5, 0xA6, 0x23)
                canvas.drawPath(star, paint)
                canvas.restore()
            }
        }
    }
}
