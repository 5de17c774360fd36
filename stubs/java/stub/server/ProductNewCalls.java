// The new product screens' part of the server stand-in: the paged product list by category and
// shop (product.new_product_list), a product's new detail page (product.new_product_detail) and
// its earning trend for a time range (product.product_earning_trend_point). They read the same
// product records as ProductCalls ("products"); a product's shop is the record under "shops" that
// lists it, extra rate tiers are under "productRates". A product of a numeric rate earns that rate
// over time, which its earning trend draws: range 1 to 4 is the last month, quarter, half year, year.
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

final class ProductNewCalls {

	/** Fen in one 万元. */
	private static final long WAN = 1000000L;
	/** Days of each earning trend range. */
	private static final int[] RANGE_DAYS = { 30, 90, 180, 365 };
	private static final String SHOP_PATH = "/shop/page";

	private final StubServer s;

	private ProductNewCalls(StubServer s) {
		this.s = s;
	}

	static void install(StubServer s) {
		ProductNewCalls c = new ProductNewCalls(s);
		s.register("product.new_product_list", c::list);
		s.register("product.new_product_detail", c::detail);
		s.register("product.product_earning_trend_point", c::trendPoint);
		s.page(SHOP_PATH, c::shopPage);
	}

	// ---- calls ----

	/** The products of a category ("" for all), of one shop when financial_id is given, a page at a time. */
	private Object list(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		String category = params.optString("product_category");
		String financialId = params.optString("financial_id");
		JSONArray all = s.data.optJSONObject("products").optJSONArray("items");
		JSONArray matching = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.optJSONObject(i);
			JSONObject shop = shopOf(p.optString("product_id"));
			if ((category.isEmpty() || category.equals(category(p)))
					&& (financialId.isEmpty() || shop != null && financialId.equals(shop.optString("financial_id")))) {
				matching.put(p);
			}
		}
		int start = Math.max(0, params.optInt("start", 0));
		int limit = Math.max(0, params.optInt("limit", 10));
		JSONArray items = new JSONArray();
		for (int i = start; i < matching.length() && i < start + limit; i++) {
			items.put(item(matching.optJSONObject(i)));
		}
		JSONObject result = new JSONObject();
		StubServer.put(result, "items", items);
		JSONObject pager = new JSONObject();
		StubServer.put(pager, "count", matching.length());
		StubServer.put(result, "pager", pager);
		return result;
	}

	private Object detail(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		JSONObject p = SubscribeCalls.product(s, params.optString("product_id"));
		String id = p.optString("product_id");
		JSONObject r = new JSONObject();
		StubServer.copy(p, r, "product_id", "product_name");
		StubServer.put(r, "product_category", category(p));
		StubServer.put(r, "collect_type", "1");
		StubServer.put(r, "super_booking", superBooking(p));
		StubServer.put(r, "top_area", topArea(p));
		StubServer.put(r, "action_bar", actionBar(p));
		StubServer.put(r, "contract_yellow_strip", p.has("contract_yellow_strip") ? p.optJSONObject("contract_yellow_strip") : "");
		if (!p.optString("commission_rate").isEmpty()) {
			JSONObject commission = new JSONObject();
			StubServer.put(commission, "key", "佣金");
			StubServer.put(commission, "title", p.optString("commission_rate") + p.optString("commission_rate_tail"));
			StubServer.put(commission, "tail", "按认购金额计算");
			StubServer.put(commission, "url", url(session, "/product/page", id, "page", "commission"));
			StubServer.put(r, "commission_area", commission);
		}
		JSONArray tags = new JSONArray();
		if (p.optJSONArray("product_tag") != null) {
			JSONObject group = new JSONObject();
			StubServer.put(group, "tag_name", "产品要素");
			StubServer.put(group, "tag_desc", p.optString("product_category_tag"));
			StubServer.put(group, "tag_list", p.optJSONArray("product_tag"));
			tags.put(group);
		}
		StubServer.put(r, "product_tag", tags);
		JSONArray fileRecords = p.optJSONArray("product_info_file") != null ? p.optJSONArray("product_info_file") : new JSONArray();
		JSONArray files = new JSONArray();
		for (int i = 0; i < fileRecords.length(); i++) {
			JSONObject file = new JSONObject();
			StubServer.copy(fileRecords.optJSONObject(i), file, "name", "size");
			StubServer.put(file, "url", url(session, "/product/file", id, "name", file.optString("name")));
			files.put(file);
		}
		JSONObject infoFile = new JSONObject();
		StubServer.put(infoFile, "mail_title", files.length() > 0 ? "发送资料到邮箱" : "");
		StubServer.put(infoFile, "list", files);
		StubServer.put(r, "product_info_file", infoFile);
		JSONArray textRecords = p.optJSONArray("product_text") != null ? p.optJSONArray("product_text") : new JSONArray();
		JSONArray texts = new JSONArray();
		for (int i = 0; i < textRecords.length(); i++) {
			JSONObject text = new JSONObject();
			StubServer.put(text, "title", textRecords.optJSONObject(i).optString("title"));
			StubServer.put(text, "url", url(session, "/product/page", id, "page", text.optString("title")));
			texts.put(text);
		}
		StubServer.put(r, "product_text", texts);
		StubServer.put(r, "contract_file_list", new JSONArray());
		JSONObject shop = shopOf(id);
		if (shop != null) {
			JSONObject company = new JSONObject();
			StubServer.copy(shop, company, "financial_id", "company_financial_name", "company_financial_type",
					"company_financial_type_name", "shop_name", "shop_intro", "shop_logo_url");
			StubServer.put(company, "shop_profile", url(session, SHOP_PATH, shop.optString("financial_id"), "page", "profile"));
			StubServer.put(r, "companyFinancialDetail", company);
		}
		StubServer.put(r, "top_remind", p.optString("top_remind"));
		StubServer.put(r, "share_url", url(session, "/product/page", id, "page", "share"));
		return r;
	}

	/** The earning trend of a product over range time (1 to 4), in the shape of earning_trend.first. */
	private Object trendPoint(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		JSONObject p = SubscribeCalls.product(s, params.optString("product_id"));
		int time = params.optInt("time", 0);
		if (time < 1 || time > RANGE_DAYS.length || rate(p) == null) {
			throw new StubServer.RpcError("11008", "暂无收益走势", "1");
		}
		return trend(p, time);
	}

	// ---- answers ----

	/** A row of the list: the product's rate, term and what remains, as the rows show them. */
	private JSONObject item(JSONObject p) {
		JSONObject r = new JSONObject();
		StubServer.copy(p, r, "product_id", "product_status");
		StubServer.put(r, "product_list_name", p.optString("product_name"));
		StubServer.put(r, "is_supper_booking", superBooking(p));
		JSONObject shop = shopOf(p.optString("product_id"));
		StubServer.put(r, "company_financial_id", shop != null ? shop.optString("financial_id") : "");
		StubServer.put(r, "sec_one", pair(p.optString("custom_benefit_rate"), p.optString("custom_benefit_rate_tail", "%"), "1").toString());
		StubServer.put(r, "sec_two", "预期年化收益");
		StubServer.put(r, "sec_three", pair(p.optString("life_time"), p.optString("life_time_tail", "个月"), null).toString());
		StubServer.put(r, "sec_four", "投资期限");
		StubServer.put(r, "sec_five", pair(String.valueOf(p.optLong("remain_amount") / WAN), "万元", null).toString());
		StubServer.put(r, "sec_six", "剩余额度");
		StubServer.put(r, "tree_one", new JSONArray().put(p.optString("product_category_tag")).toString());
		StubServer.put(r, "tree_two", p.optString("commission_rate").isEmpty() ? "" : "佣金" + p.optString("commission_rate") + p.optString("commission_rate_tail"));
		StubServer.put(r, "four_one", "");
		StubServer.put(r, "four_two", "");
		return r;
	}

	private static JSONObject pair(String first, String second, String isUp) {
		JSONObject o = new JSONObject();
		if (isUp != null) {
			StubServer.put(o, "is_up", isUp);
		}
		StubServer.put(o, "first", first);
		StubServer.put(o, "second", second);
		return o;
	}

	/**
	 * The head of the detail: fixed-income products (category 1) choose among their rate tiers
	 * (template 3), others show rate, term and what remains (template 1); a numeric rate adds the
	 * earning trend.
	 */
	private JSONObject topArea(JSONObject p) {
		JSONObject area = new JSONObject();
		JSONObject list = new JSONObject();
		StubServer.put(list, "first", data("预期年化收益", p.optString("custom_benefit_rate"), p.optString("custom_benefit_rate_tail", "%")));
		StubServer.put(list, "second", data("投资期限", p.optString("life_time"), p.optString("life_time_tail", "个月")));
		StubServer.put(list, "third", data("剩余额度", String.valueOf(p.optLong("remain_amount") / WAN), "万元"));
		StubServer.put(area, "top_list", list);
		if ("1".equals(category(p))) {
			StubServer.put(area, "tmp", "3");
			JSONArray tiers = s.data.optJSONObject("productRates").optJSONArray(p.optString("product_id"));
			if (tiers == null) {
				tiers = p.optJSONArray("benefit_rate_list");
			}
			JSONArray items = new JSONArray();
			for (int i = 0; tiers != null && i < tiers.length(); i++) {
				String rate = tiers.optJSONObject(i).optString("rate");
				items.put(rateItem(tiers.optJSONObject(i).optString("min_amount"), rate.replace("%", ""), rate.endsWith("%") ? "%" : ""));
			}
			if (items.length() == 0) {
				String min = Long.parseLong(p.optString("min_single", String.valueOf(100 * WAN))) / WAN + "万起";
				items.put(rateItem(min, p.optString("custom_benefit_rate"), p.optString("custom_benefit_rate_tail", "%")));
			}
			JSONObject rates = new JSONObject();
			StubServer.put(rates, "top_desc", "预期年化收益");
			StubServer.put(rates, "bot_desc", "投资金额越高，收益越高");
			StubServer.put(rates, "list", items);
			StubServer.put(area, "rate_list", rates);
		} else {
			StubServer.put(area, "tmp", "1");
		}
		JSONObject bot = new JSONObject();
		StubServer.put(bot, "left_title", "起投金额");
		StubServer.put(bot, "left_val", Long.parseLong(p.optString("min_single", String.valueOf(100 * WAN))) / WAN + "万");
		StubServer.put(bot, "right_title", "产品类型");
		StubServer.put(bot, "right_val", p.optString("product_category_tag"));
		StubServer.put(area, "bot_list", new JSONArray().put(bot));
		if (rate(p) != null) {
			JSONObject trend = new JSONObject();
			StubServer.put(trend, "title", "收益走势");
			StubServer.put(trend, "top_bar", new JSONArray());
			JSONArray botBar = new JSONArray();
			botBar.put(bar("产品收益", "517bdf"));
			botBar.put(bar("业绩基准", "f5a623"));
			StubServer.put(trend, "bot_bar", botBar);
			StubServer.put(trend, "first", trend(p, 1));
			StubServer.put(area, "earning_trend", trend);
		}
		return area;
	}

	private static JSONObject data(String title, String val, String tail) {
		JSONObject o = new JSONObject();
		StubServer.put(o, "title", title);
		StubServer.put(o, "val", val);
		StubServer.put(o, "tail", tail);
		return o;
	}

	private static JSONObject rateItem(String start, String val, String tail) {
		JSONObject o = new JSONObject();
		StubServer.put(o, "start", start);
		StubServer.put(o, "val", val);
		StubServer.put(o, "tail", tail);
		return o;
	}

	private static JSONObject bar(String title, String color) {
		JSONObject o = new JSONObject();
		StubServer.put(o, "title", title);
		StubServer.put(o, "line_color", color);
		return o;
	}

	/**
	 * What the product earned over the range, five points from its start to now (in percent), and
	 * the same for the benchmark at half the rate; the middle bar tells the range's total.
	 */
	private static JSONObject trend(JSONObject p, int time) {
		double rate = rate(p);
		int days = RANGE_DAYS[time - 1];
		long now = System.currentTimeMillis() / 1000;
		JSONArray income = new JSONArray();
		JSONArray hs = new JSONArray();
		JSONArray dates = new JSONArray();
		for (int i = 0; i <= 4; i++) {
			long date = now - (long) (days - days * i / 4) * 86400;
			double earned = rate * days * i / 4 / 365;
			income.put(new JSONArray().put(String.valueOf(date)).put(String.format(Locale.ROOT, "%.2f", earned)));
			hs.put(new JSONArray().put(String.valueOf(date)).put(String.format(Locale.ROOT, "%.2f", earned / 2)));
			dates.put(String.valueOf(date));
		}
		JSONObject r = new JSONObject();
		StubServer.put(r, "income_point", income);
		StubServer.put(r, "hs_point", hs);
		StubServer.put(r, "x_ray", dates);
		StubServer.put(r, "y_ray", new JSONArray().put("0").put(String.format(Locale.ROOT, "%.2f", rate * days / 365)));
		JSONArray mid = new JSONArray();
		JSONObject total = new JSONObject();
		StubServer.put(total, "title", "区间收益");
		StubServer.put(total, "val", String.format(Locale.ROOT, "+%.2f%%", rate * days / 365));
		StubServer.put(total, "color", "ee6666");
		mid.put(total);
		JSONObject base = new JSONObject();
		StubServer.put(base, "title", "业绩基准");
		StubServer.put(base, "val", String.format(Locale.ROOT, "+%.2f%%", rate * days / 365 / 2));
		StubServer.put(base, "color", "59b071");
		mid.put(base);
		StubServer.put(r, "mid_bar", mid);
		return r;
	}

	/** On sale: book for a customer (super booking when the product has it); not yet: a reminder; ended: nothing. */
	private static JSONObject actionBar(JSONObject p) {
		JSONObject bar = new JSONObject();
		String status = p.optString("product_status");
		if ("1".equals(status)) {
			boolean superBooking = "1".equals(superBooking(p));
			StubServer.put(bar, "action", superBooking ? "6" : "2");
			StubServer.put(bar, "title", superBooking ? "超级预约" : "预约");
		} else if ("2".equals(status)) {
			StubServer.put(bar, "action", "4");
			StubServer.put(bar, "title", "开售提醒");
		} else {
			StubServer.put(bar, "action", "3");
			StubServer.put(bar, "title", "已结束");
		}
		StubServer.put(bar, "is_disable", "3".equals(status) ? "1" : "0");
		return bar;
	}

	// ---- records ----

	private JSONObject shopOf(String productId) {
		JSONArray shops = s.data.optJSONArray("shops");
		for (int i = 0; i < shops.length(); i++) {
			JSONArray products = shops.optJSONObject(i).optJSONArray("products");
			for (int j = 0; j < products.length(); j++) {
				if (productId.equals(products.optString(j))) {
					return shops.optJSONObject(i);
				}
			}
		}
		return null;
	}

	private static String category(JSONObject p) {
		return p.optString("product_category", "1");
	}

	private static String superBooking(JSONObject p) {
		return "1".equals(p.optString("booking_type")) ? "1" : "0";
	}

	/** The product's yearly rate in percent, or null when it is no number ("浮动"). */
	private static Double rate(JSONObject p) {
		try {
			return Double.valueOf(p.optString("custom_benefit_rate"));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** An address on this server, as the app called it. */
	private static String url(StubServer.Session session, String path, String id, String key, String value) {
		return "https://" + session.host + path + "?id=" + id + "&" + key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	// ---- pages ----

	/** A shop's profile page: its name and intro. */
	private void shopPage(HttpExchange ex, Map<String, String> query) throws IOException {
		JSONObject shop = null;
		synchronized (s) {
			JSONArray shops = s.data.optJSONArray("shops");
			for (int i = 0; i < shops.length(); i++) {
				if (shops.optJSONObject(i).optString("financial_id").equals(query.getOrDefault("id", ""))) {
					shop = shops.optJSONObject(i);
				}
			}
		}
		if (shop == null) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String html = "<html><head><meta charset=\"utf-8\"><title>" + shop.optString("shop_name") + "</title></head><body><h3>"
				+ shop.optString("shop_name") + "</h3><p>" + shop.optString("shop_intro") + "</p></body></html>";
		StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
