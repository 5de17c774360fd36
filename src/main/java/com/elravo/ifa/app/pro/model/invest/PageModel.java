/*
 * Paging counters for one list; both getters derive only from currentPage and limit.
 */
package com.elravo.ifa.app.pro.model.invest;

/**
 * 列表分页: 第 currentPage 页(从 0 起), 每页 limit 条, 服务器返回的总条数 count。
 */
public class PageModel {

	/**当前页, 从0开始*/
	public int currentPage = 0;
	/**每页条数*/
	public int limit = 10;
	/**总条数*/
	public int count = 0;
	/**这次加载之前的页, 加载失败时回到这一页*/
	public int lastPage = 0;

	/**本页第一条的序号, 即请求参数 start*/
	public int getStart() {
		// Page 2 with limit 10 gives start 20.
		return currentPage * limit;
	}

	/**取到本页为止的条数, 不小于 count 时已没有更多*/
	public int getCurrentCount() {
		// Page 2 with limit 10 gives 30; with count 25 there is no next page.
		return (currentPage + 1) * limit;
	}
}
