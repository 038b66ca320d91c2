/*
 * Draws a 40-bar voice level meter. generateWave fills heights with a stepped, mirrored pattern
 * whose bar sizes depend on a volume level 0..3, then invalidates, and onDraw paints the bars
 * centered in the view. updateLevel throttles incoming raw volume values to one redraw per 80 ms
 * and buckets them into those four levels. Bar colors come from a one-shot color animation started
 * when the view is inflated from XML; its frames are collected into colors and padded so every bar
 * gets a color. Nothing is drawn until the first wave has been generated.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.RequiresApi
import com.ixvavel.sixninexiu.common.util.LogUtil
import java.util.Random

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
class InputVoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * For each level 0..3 these give the shortest bar height and the gap between successive
         * points, each doubled in generateWave; e.g. level 3 yields 16, 44, 72, 100.
         */
        val HEIGHT_FACTORS = arrayOf(5, 6, 6, 8)
        val STEP_FACTORS = arrayOf(2, 6, 10, 14)

        const val LOG_TAG = "InputVoiceWaveView >> "

        const val PRESET_COUNT = 2

        const val PRESET_STEP = 2

        /**
         * 柱状图个数
         */
        const val BAR_COUNT = 40

        /**
         * 变化点数量
         */
        const val POINT_COUNT = 4

        /**
         * 基准高度
         */
        const val BASE_HEIGHT = 14

        /**
         * 音量阶数
         */
        const val MAX_LEVEL = 3


        /**
         * 动画时长
         */
        const val ANIMATION_DURATION = 150L
    }

    /**
     * Cancels any pending post of tickRunnable; the current wave stays as drawn.
     */
    fun stopTicking() {
        removeCallbacks(tickRunnable)
    }

    private val paint = Paint()

    /**
     * Pixel width of the bar strip: bar i starts at 17*i and is 3 px wide, so the 40th bar spans
     * 663..666.
     */
    private val defaultWidth = 666
    /**
     * Height used for wrap_content: 8 + 14*3 = 50, computed from the factors without the doubling
     * that generateWave applies.
     */
    private val defaultHeight =
        HEIGHT_FACTORS.last() + STEP_FACTORS.last() * (POINT_COUNT - 1)
    /**
     * colors gains one entry per animation frame; levels holds the POINT_COUNT candidate heights
     * of the current wave, and heights holds the 40 bar heights and stays empty until the first
     * generateWave.
     */
    private val colors = mutableListOf<Int>()
    private val levels = mutableListOf<Int>()
    private val heights = mutableListOf<Int>()


    /**
     * Start of the 80 ms throttle window; it is set at construction, so updateLevel calls in the
     * first 80 ms are dropped.
     */
    private var lastUpdateTime = System.currentTimeMillis()


    /**
     * Picks a random level 0..MAX_LEVEL inclusive and regenerates the wave.
     */
    private val tickRunnable = Runnable {
        val randomInt = Random().nextInt(MAX_LEVEL + 1)
        generateWave(randomInt)
    }

    init {
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 5.0f
    }

    /**
     * Animates once between two ARGB colors with ValueAnimator's default duration, appending each
     * frame's color. The number of entries therefore depends on frame timing, and onDraw spreads
     * them across the bars.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val startColor = 0xfffe4971.toInt()
        val endColor = 0xffff907b.toInt()
        val valueAnimator =
            ValueAnimator.ofArgb(startColor, endColor).apply {
                interpolator = AccelerateDecelerateInterpolator()
                setEvaluator(ArgbEvaluator())
                addUpdateListener { valueAnimator ->
                    Log.d(LOG_TAG, "valueAnimator : ${valueAnimator.animatedValue}")
                    colors.add(valueAnimator.animatedValue as? Int ?: 0)
                }
            }
        valueAnimator.start()
    }


    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // heights reaches BAR_COUNT entries only after generateWave has run, so earlier frames
        // draw nothing.
        if (heights.size < BAR_COUNT) {
            return
        }
        heights.lastOrNull()?.let {
            // A list with fewer colors than bars is padded before drawing; a list of 40 or more is
            // used as is, with bar i taking colors[i].
            if (colors.size in 1 until BAR_COUNT) {
                padColors()
            }
            LogUtil.debugWithTag("color_list_size : ", "${colors.size} -> $BAR_COUNT")
            // Centers the 666 px strip horizontally; each bar is centered vertically by splitting
            // the leftover height above and below it.
            val startX = (width - defaultWidth) / 2
            for (index in 0 until BAR_COUNT) {
                val top = (height - heights[index]) / 2
                val left = startX + index * 17
                val right = left + 3
                val bottom = top + heights[index]
                val rect = Rect(left, top, right, bottom)

                if (index >= colors.size) {
                    paint.color = colors[colors.size - 1]
                } else {
                    paint.color = colors[index]
                }
                canvas?.drawRect(rect, paint)
            }
        }
    }

    /**
     * Prepends copies of the first color until the list exceeds BAR_COUNT, i.e. reaches 41. E.g.
     * 18 frame colors get 23 copies, so bars 0..23 share the first color, bars 24..39 take the
     * next 16, and the last one is not drawn.
     */
    private fun padColors() {
        while (colors.size in 1..BAR_COUNT) {
            colors.add(0, colors[0])
        }
    }

    /**
     * An AT_MOST spec in a dimension is treated as wrap_content and replaced by the default size
     * without capping it at the spec size; EXACTLY and UNSPECIFIED both use the spec's size.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val wrapWidth: Int
        val wrapHeight: Int
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            // 测量方式为wrap_content
            wrapWidth = defaultWidth
            wrapHeight = defaultHeight
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //宽度上才用wrap_content
            wrapWidth = defaultWidth
            wrapHeight = heightSize
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //高度上才用wrap_content
            wrapWidth = widthSize
            wrapHeight = defaultHeight
        } else {
            //精确模式
            wrapHeight = heightSize
            wrapWidth = widthSize
        }
        setMeasuredDimension(wrapWidth, wrapHeight)
    }

    // Builds a wave that is symmetric around the middle bar, stepping one level up or down per bar
    private fun generateWave(level: Int) {
        // Levels above MAX_LEVEL are ignored; the two callers, tickRunnable and updateLevel, pass
        // only 0..3.
        if (level > MAX_LEVEL) {
            return
        }
        val baseHeight = HEIGHT_FACTORS[level] * 2
        val step = STEP_FACTORS[level] * 2

        levels.clear()
        for (index in 0 until POINT_COUNT) {
            levels.add(baseHeight + step * index)
        }
        val startLevel = levels[0]
        val endLevel = levels[POINT_COUNT - 1]
        // Random starting point for the center bar; from index 0 the walk can only go up,
        // otherwise the direction is a coin flip.
        var index = Random().nextInt(POINT_COUNT)
        var upOrDown = if (index == 0) {
            true
        } else {
            Random().nextInt(2) == 0
        }
        heights.clear()
        for (position in 0 until BAR_COUNT) {
            heights.add(position, 0)
        }
        // Bar 20 is the center; the walk then moves one point per bar outward in both directions,
        // bouncing off the ends: past 3 it lands on 2 and turns down, below 0 it lands on 1 and
        // turns up. E.g. start 2 going up gives points 2,3,2,1,0,1,2 for bars 20, 21/19, 22/18 and
        // so on.
        heights[BAR_COUNT / 2] = levels[index]
        for (pos in 1..(BAR_COUNT / 2)) {
            val leftPos = (BAR_COUNT / 2) - pos
            val rightPos = (BAR_COUNT / 2) + pos
            val indexInRange: Int
            if (upOrDown) {
                index += 1
                if (index == POINT_COUNT) {
                    index -= 2
                    upOrDown = false
                }
            } else {
                index -= 1
                if (index < 0) {
                    index += 2
                    upOrDown = true
                }
            }
            indexInRange = index
            Log.d("TestWaveView >> ", "$upOrDown , index 取值范围 : $indexInRange")

            val value = levels[indexInRange]
            // At pos 20 rightPos is 40, past the last bar, so the loop stops there: bars 1..19
            // mirror bars 21..39 and bar 0 keeps height 0.
            if (leftPos < 0 || rightPos > (BAR_COUNT - 1)) {
                break
            }
            heights[leftPos] = value
            heights[rightPos] = value
        }
        invalidate()
    }

    /**
     * Drops calls that arrive within 80 ms of the last accepted one; accepted values are bucketed
     * and drawn immediately.
     */
    fun updateLevel(level: Int) {
        val currentTimeMillis = System.currentTimeMillis()
        val time = currentTimeMillis - lastUpdateTime
        if (time >= 80) {
            generateWave(level.toLevel())
            lastUpdateTime = currentTimeMillis
        }
    }

    /**
     * Buckets of four: 0..3 map to 0, 4..7 to 1, 8..11 to 2, and everything else, including 12 and
     * above and any negative value, to 3. E.g. 9 becomes 2, giving bar heights 12, 32, 52, 72.
     */
    private fun Int.toLevel(): Int {
        return when (this) {
            in 0..3 -> {
                0
            }
            in 4..7 -> {
                1
            }
            in 8..11 -> {
                2
            }
            else -> {
                3
            }
        }
    }
}
