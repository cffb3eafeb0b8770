package com.evsatro.model

// state "-1" 表示休息中
class User(var user_name: String? = null, var state: String? = null)
