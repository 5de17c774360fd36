/*
 * Read-only holder: the private fields have getters but no setters.
 */
package com.elravo.ifa.app.pro.model;

/**
 * 产品合同文件: 名称和下载地址
 */
public class ContractFileModel {

	private String name;

	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}
