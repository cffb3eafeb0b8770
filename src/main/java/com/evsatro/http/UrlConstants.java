/*
 * URLs are joined to HOST once, at class load; the tests reassign the non-final GET_APPEAL_INFO.
 */
package com.evsatro.http;

public class UrlConstants {
    // 服务器地址，由 -Drunfast.host 设置，默认本机
    public static final String HOST = System.getProperty("runfast.host", "http://127.0.0.1:8080/");
    // 申述详情
    public static String GET_APPEAL_INFO = HOST + "appeal/getAppealInfo";
}
