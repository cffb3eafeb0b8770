/*
 * Process-wide mutable user slot; the tests assign it directly before opening screens.
 */
package com.evsatro.global

import com.evsatro.model.User

object GlobalVariables {
    // 当前登录的骑手
    var user: User? = null
}
