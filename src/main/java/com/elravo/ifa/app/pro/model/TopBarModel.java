package com.elravo.ifa.app.pro.model;

/**
 * 收益走势图的顶部栏 (earning_trend.top_bar 的一项); 页面只解析不读取
 */
public class TopBarModel {
}
