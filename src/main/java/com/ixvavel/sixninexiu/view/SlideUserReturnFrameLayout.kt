/*
 * Draggable floating frame that the user moves with a finger and that fires onUserReturnClick when
 * a touch ends as a tap. onFinishInflate places it near the bottom-right corner. onTouchEvent
 * records the down point, shifts the view on each move while the target stays inside the screen,
 * and samples speed with a VelocityTracker. On release, the sampled speed and the press duration
 * decide between click and drag. The tracker is then released, and onDetachedFromWindow also
 * releases it if a gesture was cut short.
 */
package com.ixvavel.sixninexiu.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.FrameLayout

import com.ixvavel.sixninexiu.common.util.LogUtil
import com.ixvavel.sixninexiu.lib.magicindicator.buildins.UIUtil

class SlideUserReturnFrameLayout @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * 手指按下时间，用于判断是否为点击
   */
  private var lastDownTime: Long = 0L
  /**
   * Down position in view-local pixels, the reference point that every move offset is measured
   * from.
   */
  private var downX = 0
  private var downY = 0
  /**
   * Created on the first event of a gesture, then recycled and nulled on ACTION_UP or detach, so
   * each gesture starts with an empty tracker.
   */
  private var velocityTracker: VelocityTracker? = null

  /**
   * 滑动方向的X轴速度
   */
  private var velocityX = 0

  /**
   * 滑动方向的Y轴速度
   */
  private var velocityY = 0

  /**
   * 屏幕宽度
   */
  private val mScreenWidth by lazy { context.resources.displayMetrics.widthPixels }

  /**
   * 屏幕高度
   */
  private val mScreenHeight by lazy { context.resources.displayMetrics.heightPixels }

  var onUserReturnClick: (() -> Unit)? = null


  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    velocityTracker?.recycle()
    velocityTracker = null
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    // 初始化位置
    y = (mScreenHeight - measuredHeight - UIUtil.dip2px(context, 160.0)).toFloat()
    x = (mScreenWidth - measuredWidth - UIUtil.dip2px(context, 85.0)).toFloat()
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    // 跟踪滑动速度
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain()
    }
    velocityTracker?.addMovement(event)
    var x = event?.x?.toInt() ?: 0
    var y = event?.y?.toInt() ?: 0
    when (event?.action) {
      MotionEvent.ACTION_DOWN -> {
        lastDownTime = System.currentTimeMillis()
        downX = event.x.toInt()
        downY = event.y.toInt()
      }
      MotionEvent.ACTION_MOVE -> {
        // 计算拖动偏移，超出屏幕范围则不处理
        var offsetX = x - downX
        var offsetY = y - downY
        var targetX = getX() + offsetX
        var targetY = getY() + offsetY
        // Rejects a move whose target would touch or pass any screen edge; e.g. on a 1080px-wide
        // screen with a 200px-wide view, targetX must lie in 1..879.
        if (targetX <= 0 || targetX >= (mScreenWidth - measuredWidth)
            || targetY <= 0 || targetY >= (mScreenHeight - measuredHeight)) {
          return false
        }
        translationX = getX() + offsetX
        translationY = getY() + offsetY
        // Units of 500 give pixels per half second; the values are only read on ACTION_UP.
        velocityTracker?.computeCurrentVelocity(500)
        velocityX = velocityTracker?.xVelocity?.toInt() ?: 0
        velocityY = velocityTracker?.yVelocity?.toInt() ?: 0
      }
      MotionEvent.ACTION_UP -> {
        LogUtil.debugWithTag("SlideUserReturnFrameLayout >> ", "trackerX : $velocityX , trackerY : $velocityY")
        // A tap needs both speeds under 50 px per 500 ms and a press under 500 ms; a touch with no
        // ACTION_MOVE leaves both speeds at 0, so a quick press counts as a click.
        if (Math.abs(velocityX) < 50 && Math.abs(velocityY) < 50 && System.currentTimeMillis() - lastDownTime < 500) {
          LogUtil.debugWithTag("SlideUserReturnFrameLayout >> ", "onclick")
          onUserReturnClick?.invoke()
        } else {
          LogUtil.debugWithTag("SlideUserReturnFrameLayout >> ", "move")
        }
        // Reset so the next gesture does not inherit this one's speed.
        velocityX = 0
        velocityY = 0
        velocityTracker?.recycle()
        velocityTracker = null
      }
    }
    return true
  }
}
