/*
 * Batch detail; detail and distributionSchedule stay raw JSON arrays that the reader parses into
 * its row models.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 批次详情 (order.asset_batch_detail)
 */
public class BatchDetailModel {
	public String name;
	public String banner;
	/**批次属性, ProjectAttribute 的json数组*/
	public String detail;
	/**分配进度, BatchAllocationModel 的json数组*/
	public String distributionSchedule;
}
