/*
 * Shows a draggable floating icon above other apps for as long as the service runs. onCreate
 * inflates the layout, places it in the bottom-end corner through WindowManager, and wires three
 * handlers. A tap on the icon relaunches the app, its touch listener drags it and snaps it to a
 * side, and the quit button removes it. The touch listener edits the same mParams object that is
 * passed back to updateViewLayout. onRemoveView clears mFloatingView, so the view is removed at
 * most once, whether the quit button or onDestroy comes first.
 */
package com.evsatro.services

import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.runfastpeisong.R
import com.evsatro.util.dp2px
import com.evsatro.util.shortToast

class FloatingWindowService :Service() {
    private var mWindowManager: WindowManager? = null
    private var mParams: WindowManager.LayoutParams? = null
    private var mFloatingView: View? = null
    private var llFloatRoot:ConstraintLayout? = null
    private var tvQuitFloat:ImageView? = null
    private var mTouchStartX = 0f
    private var mTouchStartY = 0f
    private var mTouchCurrentX = 0f
    private var mTouchCurrentY = 0f
    private var startTime: Long = 0
    private var endTime: Long = 0
    private var isClick = false
    private var screenWidth = 0
    private var screenHeight = 0
    override fun onCreate() {
        Log.d("生命周期Service", "onCreate")
        super.onCreate()
        mWindowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val inflater = LayoutInflater.from(this)
        mFloatingView =inflater.inflate(R.layout.floating_icon_layout,null)
        val displayMetrics = resources.displayMetrics
        screenWidth = displayMetrics.widthPixels//得到手机的宽度
        screenHeight = displayMetrics.heightPixels//得到手机的高度
        // Width is fixed at 75dp and height wraps the content. The overlay window type draws above
        // other apps, and FLAG_NOT_FOCUSABLE leaves key input to whatever is underneath.
        mParams = WindowManager.LayoutParams(
            dp2px(75),
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            // 不能抢占聚焦点
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.RGBA_8888
        )
        mParams?.gravity =
            Gravity.BOTTOM or Gravity.END
        mParams?.x = dp2px(15) // 设置坐标，注意：都是相对于上面设置的gravity的坐标
        // With BOTTOM gravity, y is measured up from the bottom edge. On a 1920px-high screen this
        // puts the icon 320px above the bottom.
        mParams?.y =screenHeight/6
        llFloatRoot = mFloatingView?.findViewById(R.id.llFloatRoot)
        tvQuitFloat = mFloatingView?.findViewById(R.id.tvQuitFloat)
        val iconImg = mFloatingView?.findViewById<CardView>(R.id.iconImg)
        // Removes the overlay view without stopping the service.
        tvQuitFloat?.setOnClickListener {
            onRemoveView()
        }
        /**
         * 点击事件
         */
        iconImg?.run {
            this.setOnClickListener {
                val packageName: String = this@FloatingWindowService.packageName
                val launchIntentForPackage =
                    packageManager.getLaunchIntentForPackage(packageName)
                // A null launch intent shows a toast instead of starting an activity.
                if (launchIntentForPackage != null) {
                    startActivity(launchIntentForPackage)
                } else {
                    shortToast("应用程序未安装")
                }
            }
        }
        /**
         * 滑动事件
         */
        iconImg?.setOnTouchListener(FloatingListener())
        mWindowManager?.addView(mFloatingView, mParams) //显示出来
    }
    private fun onRemoveView() {
        mFloatingView?.let {
            mWindowManager?.removeView(it)//移除视图
            mFloatingView = null
        }
    }
    private inner class FloatingListener : View.OnTouchListener {
        /**
         * Computed once, when the listener is created in onCreate, from the width read there.
         */
        val threshold = screenWidth / 2
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            event?.run {
                when (this.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isClick = false
                        // 获取相对屏幕的坐标，即以屏幕左上角为原点
                        mTouchStartX = event.rawX
                        mTouchStartY = event.rawY
                        startTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        isClick = true
                        mTouchCurrentX = event.rawX
                        mTouchCurrentY = event.rawY
                        // With END gravity, x counts leftward from the right edge, so finger
                        // movement is subtracted. Moving from rawX 500 to 520 lowers x by 20, and
                        // the icon follows the finger to the right.
                        mParams?.x = (mParams?.x ?: 0) - (mTouchCurrentX - mTouchStartX).toInt()
                        mParams?.y = (mParams?.y ?: 0) - (mTouchCurrentY - mTouchStartY).toInt()
                        mWindowManager?.updateViewLayout(mFloatingView, mParams) //刷新显示
                        // Resetting the start point means each MOVE applies only the delta since
                        // the previous event.
                        mTouchStartX = mTouchCurrentX
                        mTouchStartY = mTouchCurrentY
                    }
                    MotionEvent.ACTION_UP -> {
                        // Snaps to a side on release. On a 1080px screen the threshold is 540, so
                        // x 600 becomes 1080 minus the view width minus 15dp, which with END
                        // gravity places the icon at the left edge. Otherwise it sits 15dp from
                        // the right edge.
                        if ((mParams?.x?:0) > threshold) {
                            mParams?.x = screenWidth - (v?.width ?: 0) - dp2px(15)
                        } else {
                            mParams?.x = dp2px(15)
                        }
                        mWindowManager?.updateViewLayout(mFloatingView, mParams)
                        /** 手抬起的位置  */
                        mTouchCurrentX = event.x
                        mTouchCurrentY = event.y
                        endTime = System.currentTimeMillis()
                        // 按下到抬起超过100毫秒时消费事件，不再响应点击
                        isClick = endTime - startTime > 100.0
                    }
                }
            }
            // DOWN returns false, so the view still receives the press. UP returns true only after
            // a press longer than 100 ms, which stops the click from being delivered.
            return isClick
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Does nothing if the quit button already removed the view.
        onRemoveView()
    }
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
