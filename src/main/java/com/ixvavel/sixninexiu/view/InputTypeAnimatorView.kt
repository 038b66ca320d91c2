/*
 * Shows three selectable labels in a row. While collapsed, only the chosen label has width and the
 * other two are squeezed to zero width. A click on any label while collapsed animates the other
 * two out to full width and swaps the arrow icon. A click while expanded records that label's
 * type, recolors the labels, reports the type through choseTypeCallback and animates the two
 * unchosen labels back to zero. The expanded flag and currentType are the shared state every click
 * path reads, and selectType resets both to a collapsed layout without animation or callback.
 */
package com.ixvavel.sixninexiu.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvavel.sixninexiu.R

class InputTypeAnimatorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * The type values double as indexes into labels, in tv1, tv2, tv3 order.
     */
    companion object {
        const val TYPE_FIRST = 0
        const val TYPE_SECOND = 1
        const val TYPE_THIRD = 2
        /**
         * Both labels of an expand or collapse animate in parallel over this duration.
         */
        const val ANIMATION_DURATION = 200L
    }

    /**
     * Flips at the start of expand or collapse, not when the animations end, so a second click
     * during the 200 ms already takes the opposite branch in handleClick.
     */
    private var expanded = false

    /**
     * Changed only by selectType and by a click while expanded; expand and collapse use it to pick
     * which two labels to animate, so it must name the label that stays visible.
     */
    var currentType = 0
        private set
    /**
     * Full label width in pixels: 51 dp times the screen density, truncated, e.g. 153 px at
     * density 3 or 140 px at density 2.75.
     */
    private val viewWidth by lazy { (context.resources.displayMetrics.density * 51).toInt() }

    private val labels: Array<String> = arrayOf("公屏", "飞屏", "广播")
    /**
     * Invoked only from a click while expanded, after the colors are updated and before the
     * collapse animation starts; selectType does not call it.
     */
    var choseTypeCallback: ((type:Int) -> Unit)? = null

    init {
        // The inflated layout must provide tv1, tv2, tv3 and ivArrow; every method looks them up
        // by id on each call instead of keeping references.
        LayoutInflater.from(context).inflate(R.layout.view_input_type, this, true)
    }

    /**
     * Runs when this view is inflated from XML; the label texts, click listeners and the initial
     * collapsed TYPE_FIRST state are set here rather than in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        findViewById<TextView>(R.id.tv1).text = labels[0]
        findViewById<TextView>(R.id.tv2).text = labels[1]
        findViewById<TextView>(R.id.tv3).text = labels[2]
        findViewById<TextView>(R.id.tv1).setOnClickListener { handleClick(TYPE_FIRST) }
        findViewById<TextView>(R.id.tv2).setOnClickListener { handleClick(TYPE_SECOND) }
        findViewById<TextView>(R.id.tv3).setOnClickListener { handleClick(TYPE_THIRD) }
        selectType()
    }


    /**
     * Sets the layout directly without animation: the chosen label gets viewWidth and the other
     * two get width 0, then the arrow shows the collapsed icon. A type outside 0..2 matches no
     * branch, so widths and colors stay as they were, yet currentType is stored and expanded still
     * becomes false.
     */
    fun selectType(type: Int = 0) {
        currentType = type
        when (currentType) {
            TYPE_FIRST -> {
                applySelection(
                    findViewById<TextView>(R.id.tv1),
                    findViewById<TextView>(R.id.tv3),
                    findViewById<TextView>(R.id.tv2)
                )
            }

            TYPE_SECOND -> {
                applySelection(
                    findViewById<TextView>(R.id.tv2),
                    findViewById<TextView>(R.id.tv3),
                    findViewById<TextView>(R.id.tv1)
                )
            }

            TYPE_THIRD -> {
                applySelection(
                    findViewById<TextView>(R.id.tv3),
                    findViewById<TextView>(R.id.tv2),
                    findViewById<TextView>(R.id.tv1)
                )
            }
        }
        findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_spread)
        expanded = false
    }


    /**
     * The first click on any label only expands, whichever label was hit; the label clicked while
     * expanded becomes the selection, even the one already selected, which still fires the
     * callback.
     */
    private fun handleClick(type: Int) {
        if (!expanded) {
            expand()
        } else {
            currentType = type
            updateTextColors()
            choseTypeCallback?.invoke(currentType)
            // collapse reads the new currentType, so it shrinks the previous selection and the
            // other unchosen label; e.g. going from TYPE_FIRST to TYPE_SECOND collapses tv3 and
            // tv1, while tv2, already widened by expand, stays.
            collapse()
        }
    }

    /**
     * The chosen label turns white and the other two color_999999; a type outside 0..2 leaves all
     * colors unchanged.
     */
    private fun updateTextColors() {
        when (currentType) {
            TYPE_FIRST -> {
                findViewById<TextView>(R.id.tv1).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv2).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<TextView>(R.id.tv3).setTextColor(resources.getColor(R.color.color_999999))
            }

            TYPE_SECOND -> {
                findViewById<TextView>(R.id.tv2).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<TextView>(R.id.tv3).setTextColor(resources.getColor(R.color.color_999999))
            }

            TYPE_THIRD -> {
                findViewById<TextView>(R.id.tv3).setTextColor(Color.WHITE)
                findViewById<TextView>(R.id.tv1).setTextColor(resources.getColor(R.color.color_999999))
                findViewById<TextView>(R.id.tv2).setTextColor(resources.getColor(R.color.color_999999))
            }
        }
    }

    /**
     * Widens only the two labels that are not currentType; the chosen one already has viewWidth
     * from selectType or an earlier collapse.
     */
    private fun expand() {
        when (currentType) {
            TYPE_FIRST -> expandViews(
                findViewById<TextView>(R.id.tv3),
                findViewById<TextView>(R.id.tv2)
            )

            TYPE_SECOND -> expandViews(
                findViewById<TextView>(R.id.tv3),
                findViewById<TextView>(R.id.tv1)
            )

            TYPE_THIRD -> expandViews(
                findViewById<TextView>(R.id.tv2),
                findViewById<TextView>(R.id.tv1)
            )
        }
        expanded = true
    }

    /**
     * Colors come from currentType rather than from these parameters, so the caller must store the
     * type first.
     */
    private fun applySelection(selected: TextView, second: TextView, third: TextView) {
        updateTextColors()
        setWidthVisible(selected, true)
        setWidthVisible(second, false)
        setWidthVisible(third, false)
    }

    /**
     * Reassigning layoutParams is what requests a new layout; changing the width field alone would
     * not take effect.
     */
    private fun setWidthVisible(view: View, visible: Boolean) {
        view.layoutParams.apply {
            width = if (visible) viewWidth else 0
            view.layoutParams = this
        }
    }

    private fun expandViews(first: View, second: View) {
        animateExpand(first)
        animateExpand(second)
        setArrowExpanded(true)
    }

    private fun collapseViews(first: View, second: View) {
        animateCollapse(first)
        animateCollapse(second)
        setArrowExpanded(false)
    }


    /**
     * Always animates from 0 to viewWidth regardless of the current width, applying each
     * interpolated value as the new width; onEnd fires on the frame that reaches exactly
     * viewWidth.
     */
    private fun animateExpand(view: View, onEnd: ((View) -> Unit)? = null) {
        val animator = ValueAnimator.ofInt(0, viewWidth).apply {
            addUpdateListener {
                val newWidth = it.animatedValue as? Int ?: 0
                view.layoutParams.apply {
                    width = newWidth
                    view.layoutParams = this
                }
                if (newWidth == viewWidth) onEnd?.invoke(view)
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = ANIMATION_DURATION
            setTarget(view)
        }
        animator.start()
    }

    /**
     * Starts from the view's current layout width, so a label that is partly widened shrinks from
     * where it is; onEnd fires when the value reaches 0.
     */
    private fun animateCollapse(view: View, onEnd: ((View) -> Unit)? = null) {
        val animator = ValueAnimator.ofInt(view.layoutParams.width, 0).apply {
            addUpdateListener {
                val newWidth = it.animatedValue as? Int ?: 0
                view.layoutParams.apply {
                    width = newWidth
                    view.layoutParams = this
                }
                if (newWidth == 0) onEnd?.invoke(view)
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = ANIMATION_DURATION
            setTarget(view)
        }
        animator.start()
    }


    /**
     * Callable from outside to close the list without a selection; it shrinks the two labels other
     * than currentType and clears expanded without calling choseTypeCallback.
     */
    fun collapse() {
        when (currentType) {
            TYPE_FIRST -> collapseViews(
                findViewById<TextView>(R.id.tv3),
                findViewById<TextView>(R.id.tv2)
            )

            TYPE_SECOND -> collapseViews(
                findViewById<TextView>(R.id.tv3),
                findViewById<TextView>(R.id.tv1)
            )

            TYPE_THIRD -> collapseViews(
                findViewById<TextView>(R.id.tv2),
                findViewById<TextView>(R.id.tv1)
            )
        }
        expanded = false
    }

    /**
     * Shows the shrink icon while open and the spread icon while closed, the same one selectType
     * sets.
     */
    private fun setArrowExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_shrink)
        } else {
            findViewById<ImageView>(R.id.ivArrow).setImageResource(R.drawable.ic_arrow_spread)
        }
    }
}
