// The products area of the server stand-in: the product list (paged), a product's detail and
// reserve form, purchase alarms, and bookings an advisor makes for a customer (fa.booking) with
// their cancel (order.cancel_invoice). Products are the records under "products" in the data
// file; amounts are in fen, times in seconds, a product's sale window is kept as offsets from the
// time the stand-in started. Bookings and alarms are kept under "bookings" and "alarms".
package stub.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class ProductCalls {

	/** Fen in one 万元. */
	private static final long WAN = 1000000L;
	/** A product's pages (its texts, commission, share page) and files, on this server. */
	private static final String PAGE_PATH = "/product/page";
	private static final String FILE_PATH = "/product/file";
	/** How long a customer has to pay for a booking, in seconds. */
	private static final long PAY_WINDOW = 30 * 60;

	private final StubServer s;
	/** order.cancel_invoice of another area (a trade's invoice), for invoices that are no booking. */
	private StubServer.Method otherCancel;
	private final long started = System.currentTimeMillis() / 1000;
	private int nextInvoice = 1;

	private ProductCalls(StubServer s) {
		this.s = s;
	}

	static void install(StubServer s) {
		ProductCalls c = new ProductCalls(s);
		s.register("product.product_list", c::productList);
		s.register("product.product_detail", c::productDetail);
		s.register("product.product_order", c::productOrder);
		s.register("product.set_alarm", c::setAlarm);
		s.register("fa.booking", c::booking);
		c.otherCancel = s.registered("order.cancel_invoice");
		s.register("order.cancel_invoice", c::cancelInvoice);
		s.page(PAGE_PATH, c::page);
		s.page(FILE_PATH, c::file);
	}

	// ---- calls ----

	private Object productList(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		JSONArray all = products().optJSONArray("items");
		int start = Math.max(0, params.optInt("start", 0));
		int limit = Math.max(0, params.optInt("limit", 10));
		JSONArray items = new JSONArray();
		for (int i = start; i < all.length() && i < start + limit; i++) {
			JSONObject p = all.optJSONObject(i);
			JSONObject item = common(session, p);
			StubServer.put(item, "product_list_name", p.optString("product_name"));
			StubServer.put(item, "has_percent", String.valueOf(soldPercent(p)));
			StubServer.put(item, "is_book", p.optString("is_book", "1"));
			items.put(item);
		}
		JSONObject result = new JSONObject();
		StubServer.put(result, "items", items);
		JSONObject pager = new JSONObject();
		StubServer.put(pager, "count", all.length());
		StubServer.put(result, "pager", pager);
		StubServer.put(result, "top_remind", products().optString("top_remind"));
		return result;
	}

	private Object productDetail(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		JSONObject p = SubscribeCalls.product(s, params.optString("product_id"));
		JSONObject result = common(session, p);
		StubServer.put(result, "product_name", p.optString("product_name"));
		long remain = p.optLong("remain_amount");
		StubServer.put(result, "remain_amount", remain / WAN + "万元");
		StubServer.put(result, "total_investment_amount", (p.optLong("amount") - remain) / WAN + "万元");
		if (p.optJSONArray("benefit_rate_list") == null) {
			// A product of one rate shows that rate from its minimum.
			JSONObject rate = new JSONObject();
			StubServer.put(rate, "rate", result.optString("custom_benefit_rate") + result.optString("custom_benefit_rate_tail"));
			StubServer.put(rate, "min_amount", Long.parseLong(p.optString("min_single", String.valueOf(100 * WAN))) / WAN + "万起");
			StubServer.put(p, "benefit_rate_list", new JSONArray().put(rate));
		}
		for (String list : new String[] { "benefit_rate_list", "product_tag" }) {
			StubServer.put(result, list, p.optJSONArray(list) != null ? p.optJSONArray(list) : new JSONArray());
		}
		String id = p.optString("product_id");
		JSONArray texts = new JSONArray();
		JSONArray textRecords = p.optJSONArray("product_text") != null ? p.optJSONArray("product_text") : new JSONArray();
		for (int i = 0; i < textRecords.length(); i++) {
			JSONObject text = new JSONObject();
			StubServer.put(text, "title", textRecords.optJSONObject(i).optString("title"));
			StubServer.put(text, "url", url(session, PAGE_PATH, id, "page", textRecords.optJSONObject(i).optString("page")));
			texts.put(text);
		}
		StubServer.put(result, "product_text", texts);
		JSONArray files = new JSONArray();
		JSONArray fileRecords = p.optJSONArray("product_info_file") != null ? p.optJSONArray("product_info_file") : new JSONArray();
		for (int i = 0; i < fileRecords.length(); i++) {
			JSONObject file = new JSONObject();
			StubServer.copy(fileRecords.optJSONObject(i), file, "name", "size");
			StubServer.put(file, "url", url(session, FILE_PATH, id, "name", file.optString("name")));
			files.put(file);
		}
		StubServer.put(result, "product_info_file", files);
		StubServer.put(result, "top_remind", p.optString("top_remind"));
		StubServer.put(result, "commission_detail_url", url(session, PAGE_PATH, id, "page", "commission"));
		StubServer.put(result, "risk_level", p.optString("risk_level", "R3"));
		return result;
	}

	/** The reserve form of a product; with a customer's uid, has_order tells of that customer's unpaid booking. */
	private Object productOrder(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject fa = s.loggedIn(session);
		JSONObject p = SubscribeCalls.product(s, params.optString("product_id"));
		JSONObject result = new JSONObject();
		StubServer.copy(p, result, "product_id", "product_name", "remain_amount");
		StubServer.put(result, "min_single", p.optString("min_single", String.valueOf(100 * WAN)));
		StubServer.put(result, "min_single_add", p.optString("min_single_add", String.valueOf(10 * WAN)));
		StubServer.put(result, "max_single", p.optString("max_single", "0"));
		StubServer.put(result, "charge_flag", p.optString("charge_flag", "1"));
		StubServer.put(result, "rate_list", p.optJSONArray("rate_list") != null ? p.optJSONArray("rate_list") : new JSONArray());
		StubServer.put(result, "risk_level", p.optString("risk_level", "R3"));
		String uid = params.optString("uid");
		StubServer.put(result, "has_order", !uid.isEmpty() && unpaid(fa, uid) != null ? "1" : "0");
		SubscribeCalls.orderForm(p, result);
		return result;
	}

	private Object setAlarm(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject fa = s.loggedIn(session);
		JSONObject p = SubscribeCalls.product(s, params.optString("product_id"));
		if (!"2".equals(p.optString("product_status"))) {
			throw new StubServer.RpcError("12002", "产品已开售，无需设置提醒", "1");
		}
		JSONArray alarms = SubscribeCalls.records(s, "alarms");
		for (int i = 0; i < alarms.length(); i++) {
			JSONObject a = alarms.optJSONObject(i);
			if (fa.optString("faId").equals(a.optString("faId")) && p.optString("product_id").equals(a.optString("productId"))) {
				throw new StubServer.RpcError("12001", "您已设置过该产品的提醒", "1");
			}
		}
		JSONObject alarm = new JSONObject();
		StubServer.put(alarm, "faId", fa.optString("faId"));
		StubServer.put(alarm, "productId", p.optString("product_id"));
		StubServer.put(alarm, "remindTime", p.optLong("start_offset") + started);
		alarms.put(alarm);
		return true;
	}

	/**
	 * Books an amount (fen) of a product for a customer. A customer with an unpaid booking gets
	 * 11002 with that invoice; an amount over what remains, or one that would leave less than the
	 * minimum, gets 11005 with what remains and the minimum.
	 */
	private Object booking(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject fa = s.loggedIn(session);
		JSONObject p = SubscribeCalls.product(s, params.optString("productId"));
		String uid = params.optString("uid");
		if (uid.isEmpty()) {
			throw new StubServer.RpcError("11004", "请选择客户", "1");
		}
		JSONObject customer = customer(fa, uid);
		if (customer == null) {
			throw new StubServer.RpcError("11004", "客户不存在", "1");
		}
		if (!"1".equals(p.optString("product_status"))) {
			throw new StubServer.RpcError("11003", "该产品当前不可预约", "1");
		}
		JSONObject old = unpaid(fa, uid);
		if (old != null) {
			StubServer.RpcError e = new StubServer.RpcError("11002", "该客户有尚未支付的预约", "1");
			e.detail = new JSONObject();
			StubServer.put(e.detail, "invoiceId", old.optString("invoiceId"));
			StubServer.put(e.detail, "orderSource", old.optString("orderSource"));
			// SubscribeConfirmActivity names the same booking by its order id and status.
			StubServer.put(e.detail, "orderId", old.optString("invoiceId"));
			StubServer.put(e.detail, "orderStatus", old.optString("orderSource"));
			StubServer.put(e.detail, "hasPendingBooking", "0");
			throw e;
		}
		long amount;
		try {
			amount = Long.parseLong(params.optString("amount"));
		} catch (NumberFormatException e) {
			throw new StubServer.RpcError("11006", "预约金额错误", "1");
		}
		long remain = p.optLong("remain_amount");
		long min = Long.parseLong(p.optString("min_single", String.valueOf(100 * WAN)));
		if (amount < min && amount != remain) {
			throw new StubServer.RpcError("11006", "该产品的起投金额为" + min / WAN + "万元", "1");
		}
		if (amount > remain || (remain - amount > 0 && remain - amount < min)) {
			StubServer.RpcError e = new StubServer.RpcError("11005", "剩余可预约金额不足", "1");
			e.detail = new JSONObject();
			StubServer.put(e.detail, "amount", remain);
			StubServer.put(e.detail, "min", min);
			throw e;
		}
		long now = System.currentTimeMillis() / 1000;
		JSONObject b = new JSONObject();
		StubServer.put(b, "invoiceId", "B" + (nextInvoice++));
		StubServer.put(b, "faId", fa.optString("faId"));
		StubServer.put(b, "uid", uid);
		StubServer.put(b, "customerName", customer.optString("name"));
		StubServer.put(b, "productId", p.optString("product_id"));
		StubServer.put(b, "amount", amount);
		StubServer.put(b, "invoiceType", params.optString("invoiceType"));
		StubServer.put(b, "orderSource", "2");
		StubServer.put(b, "status", "0");
		StubServer.put(b, "placeTime", String.valueOf(now));
		StubServer.put(b, "expireTime", String.valueOf(now + PAY_WINDOW));
		SubscribeCalls.records(s, "bookings").put(b);
		StubServer.put(p, "remain_amount", remain - amount);

		JSONObject result = new JSONObject();
		StubServer.copy(b, result, "invoiceId", "status", "placeTime", "expireTime");
		StubServer.put(result, "payEndTime", String.valueOf(now + PAY_WINDOW));
		StubServer.put(result, "currentTime", String.valueOf(now));
		StubServer.put(result, "toAccountTime", new SimpleDateFormat("M月d日H点").format(new Date((now + PAY_WINDOW) * 1000)));
		return result;
	}

	/**
	 * Cancels the advisor's unpaid booking: it leaves the records and its amount goes back to the
	 * product. Other invoices go to the area that answered the call before.
	 */
	private Object cancelInvoice(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject fa = s.loggedIn(session);
		JSONArray bookings = SubscribeCalls.records(s, "bookings");
		for (int i = 0; i < bookings.length(); i++) {
			JSONObject b = bookings.optJSONObject(i);
			if (b.optString("invoiceId").equals(params.optString("invoiceId")) && fa.optString("faId").equals(b.optString("faId"))
					&& "0".equals(b.optString("status"))) {
				bookings.remove(i);
				JSONObject p = SubscribeCalls.product(s, b.optString("productId"));
				StubServer.put(p, "remain_amount", p.optLong("remain_amount") + b.optLong("amount"));
				return true;
			}
		}
		if (otherCancel != null) {
			return otherCancel.call(session, params);
		}
		throw new StubServer.RpcError("11007", "订单不存在", "1");
	}

	// ---- records ----

	private JSONObject products() {
		return s.data.optJSONObject("products");
	}

	private JSONObject productOrNull(String id) {
		JSONArray all = products().optJSONArray("items");
		for (int i = 0; i < all.length(); i++) {
			if (id.equals(all.optJSONObject(i).optString("product_id"))) {
				return all.optJSONObject(i);
			}
		}
		return null;
	}

	/** The advisor's customer who can order (supportOrder 1), from the customers' records. */
	private JSONObject customer(JSONObject fa, String uid) {
		JSONArray customers = SubscribeCalls.records(s, "customers");
		for (int i = 0; i < customers.length(); i++) {
			JSONObject c = customers.optJSONObject(i);
			if (uid.equals(c.optString("uid")) && fa.optString("faId").equals(c.optString("faId")) && "1".equals(c.optString("supportOrder"))) {
				return c;
			}
		}
		return null;
	}

	private JSONObject unpaid(JSONObject fa, String uid) {
		JSONArray bookings = SubscribeCalls.records(s, "bookings");
		for (int i = 0; i < bookings.length(); i++) {
			JSONObject b = bookings.optJSONObject(i);
			if (uid.equals(b.optString("uid")) && fa.optString("faId").equals(b.optString("faId")) && "0".equals(b.optString("status"))) {
				return b;
			}
		}
		return null;
	}

	/** Fields the list and the detail share. */
	private JSONObject common(StubServer.Session session, JSONObject p) {
		JSONObject r = new JSONObject();
		StubServer.copy(p, r, "product_id", "product_status", "custom_benefit_rate", "life_time");
		StubServer.put(r, "product_category", p.optString("product_category", "1"));
		StubServer.put(r, "product_category_tag", p.optString("product_category_tag"));
		StubServer.put(r, "custom_benefit_rate_tail", p.optString("custom_benefit_rate_tail", "%"));
		StubServer.put(r, "life_time_tail", p.optString("life_time_tail", "个月"));
		StubServer.put(r, "amount", String.valueOf(p.optLong("amount") / WAN));
		StubServer.put(r, "amount_tail", "万元");
		StubServer.put(r, "start_time", String.valueOf(started + p.optLong("start_offset")));
		StubServer.put(r, "end_time", String.valueOf(started + p.optLong("end_offset")));
		StubServer.put(r, "now_time", String.valueOf(System.currentTimeMillis() / 1000));
		StubServer.put(r, "commission_rate", p.optString("commission_rate"));
		StubServer.put(r, "commission_rate_tail", p.optString("commission_rate_tail"));
		StubServer.put(r, "reservation_flag", p.optString("reservation_flag", "0"));
		StubServer.put(r, "share_url", url(session, PAGE_PATH, p.optString("product_id"), "page", "share"));
		return r;
	}

	/** An address on this server, as the app called it. */
	private static String url(StubServer.Session session, String path, String id, String key, String value) {
		return "https://" + session.host + path + "?id=" + id + "&" + key + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
	}

	// ---- pages ----

	/** A page of a product: its name and what the page is about. */
	private void page(HttpExchange ex, Map<String, String> query) throws IOException {
		JSONObject p;
		synchronized (s) {
			p = productOrNull(query.getOrDefault("id", ""));
		}
		if (p == null) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String title = p.optString("product_name");
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
				+ query.getOrDefault("page", "") + "</p></body></html>";
		StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** A file of a product, as a one-page PDF. */
	private void file(HttpExchange ex, Map<String, String> query) throws IOException {
		String name = query.getOrDefault("name", "");
		JSONObject p;
		synchronized (s) {
			p = productOrNull(query.getOrDefault("id", ""));
		}
		JSONArray files = p == null ? null : p.optJSONArray("product_info_file");
		for (int i = 0; files != null && i < files.length(); i++) {
			if (name.equals(files.optJSONObject(i).optString("name"))) {
				StubServer.send(ex, 200, "application/pdf", InvestCalls.pdf(p.optString("product_id") + ".pdf"));
				return;
			}
		}
		StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static long soldPercent(JSONObject p) {
		long amount = p.optLong("amount");
		return amount <= 0 ? 100 : (amount - p.optLong("remain_amount")) * 100 / amount;
	}
}
