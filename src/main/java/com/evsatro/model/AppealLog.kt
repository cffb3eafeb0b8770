/*
 * All fields are nullable Strings: a key absent from the JSON leaves its field null, and money,
 * times and state stay text, so any parsing falls to the code that reads them.
 */
package com.evsatro.model

// 申述记录，由 fastjson 按字段名填充
class AppealLog {
    var state: String? = null
    var audit_time: String? = null
    var refuse_reason: String? = null
    var appeal_time: String? = null
    var backup: String? = null
    var backup_img: String? = null
    var refuseImg: String? = null
    var show_order: String? = null
    var trade_no: String? = null
    var comment: String? = null
    var get_name: String? = null
    var get_tel: String? = null
    var get_address: String? = null
    var customer_name: String? = null
    var customer_tel: String? = null
    var customer_address: String? = null
    var create_time: String? = null
    var money: String? = null
    var desc: String? = null
}
