/*
 * Helpers that reach the Application instance themselves, so callers pass no Context. dp2px rounds
 * by adding 0.5 before truncating: 15 dp at density 1.5 gives 22.5 + 0.5, so 23.
 */
package com.evsatro.util

import com.evsatro.application.RunFastApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun colorResources(id: Int): Int = RunFastApplication.getAppInstance().getColor(id)

fun dp2px(dp: Int): Int = (dp * RunFastApplication.getAppInstance().resources.displayMetrics.density + 0.5f).toInt()

fun shortToast(msg: String) = CommonUtils.toast(msg)

fun Date.yyyymmddhhmmssFormat(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(this)
