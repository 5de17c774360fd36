package com.elravo.ifa.app.pro.model;

/**
 * 资讯 (方舟大学首页的资讯列表, 此版本未填)
 */
public class NewsModel {
}
