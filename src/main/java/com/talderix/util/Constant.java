package com.talderix.util;

/**
 * Broadcast action and the page addresses the screens open (placeholders on a reserved domain).
 */
public class Constant {

    /**
     * Sent by SettingActivity when a tab switch changes; the main screen rebuilds its pages.
     */
    public static final String ui_update_action = "com.talderix.action.ui_update";

    //征信查询
    public static final String ZhengXinUrl = "https://example.com/zhengxin";
    //贷款计算器
    public static final String TaldeRixJiSuanQi = "https://example.com/jisuanqi";
    //信用卡分期
    public static final String CardFenqi = "https://example.com/card/fenqi";
    //信贷员
    public static final String URL_XINDAIQUAN = "https://example.com/xindaiquan";
    //线上办卡
    public static final String URL_HAODAI_XINGYONGKA_ONLING = "https://example.com/xinyongka/online";
    //预约办卡
    public static final String URL_HAODAI_XINYONGKA_OFFLINE = "https://example.com/xinyongka/offline";
    //社保办理
    public static final String URL_SHEBAO = "https://example.com/shebao";
    //保险推荐
    public static final String URL_JUMI = "https://example.com/baoxian";
    //默认banner 1
    public static final String URL_TALDERIX_HAODAI = "https://example.com/daikuan/haodai";
    //默认banner 2
    public static final String URL_TALDERIX_RONG360 = "https://example.com/daikuan/rong360";
    //还本付息
    public static final String CardTalderix = "https://example.com/tool/huanbenfuxi";
    //先息后本
    public static final String CardXxhb = "https://example.com/tool/xianxihouben";
    //等额本息
    public static final String CardDebx = "https://example.com/tool/debx";
    //等额本金
    public static final String CardDebj = "https://example.com/tool/debj";
    //房贷计算
    public static final String CardFang = "https://example.com/tool/fangdai";
    //信用卡激活
    public static final String XYK_TOOL_jihuo = "https://example.com/tool/xinyongka_jihuo";
}
