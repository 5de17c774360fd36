/*
 * Serializable pair of a submitted key and a shown value, so it can travel in Intent extras.
 */
package com.elravo.ifa.app.pro.ui.product;

import java.io.Serializable;

/**
 * 超级预约可选的缴款日期: key 提交给服务器, value 为显示的日期
 */
public class ModelPayDateList implements Serializable {

    private static final long serialVersionUID = 1L;
    public String key;
    public String value;

    public ModelPayDateList(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
