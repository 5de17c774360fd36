// The stand-in's investment calls: a customer's holdings with their trades, notices, batches, net
// values, contracts and policies, the trade record, a trade's detail and cancelling its invoice.
// Records (stubs/data.json): "holdings" and "trades" by faId (each holding and trade names its
// customer "uid" and its "assetId"; other assets of the customers' records open with their name
// and figures only), "notices", "batches", "contracts" and "policies" by assetId,
// "netValues" by subProductId; a trade's detail is also told for the studio's orders
// ("transactions"). Contract and notice files are named in the records and served at
// /invest/file?name=... (a one-page PDF, or a web page for notices read in the browser).
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

import stub.server.StubServer.RpcError;
import stub.server.StubServer.Session;

final class InvestCalls {

	/** Fields of a trade that the trade lists answer. */
	private static final String[] TRADE_LIST_FIELDS = { "transactionId", "transactionTypeName", "quantityDesc",
			"productName", "transactionTime", "orderStatusDesc", "orderStatusStyle" };

	/** Fields of a trade that order.transaction_detail answers. */
	private static final String[] TRADE_DETAIL_FIELDS = { "invoiceId", "invoiceType", "orderSource", "isUnactive",
			"expireTime", "finishTime", "transactionType", "productId", "status", "amountDesc", "lineBank", "detail" };

	/** Fields of a holding that order.asset_detail answers. */
	private static final String[] ASSET_FIELDS = { "name", "detail", "subProductId", "value", "valueTimeDesc",
			"totalRevenue", "tips" };

	/** Fields of a policy that order.policy_list answers. */
	private static final String[] POLICY_FIELDS = { "billNo", "orderId", "productId", "value", "createdTime",
			"totalRevenue", "tips", "button", "label", "contractUrl", "hesitate_time" };

	private static final String FILE_PATH = "/invest/file";

	private InvestCalls() {
	}

	static void install(StubServer s) {
		s.register("order.asset_detail", (session, p) -> fields(holding(s, session, p), ASSET_FIELDS));
		s.register("order.asset_transaction_list", (session, p) -> {
			String assetId = holding(s, session, p).optString("assetId");
			return page(trades(s, session, "assetId", assetId), p, TRADE_LIST_FIELDS);
		});
		s.register("order.trade_record", (session, p) -> {
			// The customer is the one the app names in its X-KGW-UID header, by uid or customerId
			// (as the customer calls take it); without one, all.
			JSONObject customer = findOrNull(s.data.optJSONArray("customers"), "customerId", session.uid);
			return page(trades(s, session, "uid", customer != null ? customer.optString("uid") : session.uid), p, TRADE_LIST_FIELDS);
		});
		s.register("order.notice_list", (session, p) -> withUrls(session, "url",
				page(byAsset(s, session, p, "notices"), p, "title", "typeName", "date", "url", "isDown")));
		s.register("order.asset_batch_list", (session, p) -> items(byAsset(s, session, p, "batches"),
				"batchId", "name", "profit", "detail"));
		s.register("order.asset_batch_detail", (session, p) -> {
			JSONArray batches = byAsset(s, session, p, "batches");
			return fields(find(batches, "batchId", p.optString("batchId"), "该批次不存在"),
					"name", "banner", "detail", "distributionSchedule");
		});
		s.register("order.asset_value", (session, p) -> assetValue(s, session, p));
		s.register("order.asset_agreement", (session, p) -> withUrls(session, "url",
				items(byAsset(s, session, p, "contracts"), "name", "time", "url")));
		s.register("order.policy_list", (session, p) -> withUrls(session, "contractUrl",
				page(byAsset(s, session, p, "policies"), p, POLICY_FIELDS)));
		s.register("order.transaction_detail", (session, p) -> {
			String id = p.optString("transactionId");
			JSONObject trade = findOrNull(trades(s, session, "uid", ""), "transactionId", id);
			JSONObject result = trade != null ? fields(trade, TRADE_DETAIL_FIELDS) : fromOrder(s, session, id);
			StubServer.put(result, "currentTime", String.valueOf(System.currentTimeMillis() / 1000));
			return result;
		});
		// The booking screens cancel their invoices with the same call: an invoice that is not a
		// trade's goes to the call registered before (the products' bookings).
		StubServer.Method other = s.registered("order.cancel_invoice");
		s.register("order.cancel_invoice", (session, p) -> cancelInvoice(s, session, p, other));
		s.page(FILE_PATH, (ex, q) -> file(s, ex, q));
	}

	// ---- calls ----

	private static Object assetValue(StubServer s, Session session, JSONObject p) throws RpcError {
		String subProductId = p.optString("subProductId");
		JSONObject values = s.data.optJSONObject("netValues").optJSONObject(subProductId);
		if (values == null) {
			throw new RpcError("14101", "产品不存在", "1");
		}
		// Only the net values of a product one of the advisor's holdings is in.
		holding(s, session, "subProductId", subProductId, "产品不存在");
		JSONObject result = page(values.optJSONArray("items"), p);
		StubServer.put(result, "banner", values.optString("banner"));
		return result;
	}

	/**
	 * The advisor's orders of the studio's records ("transactions", opened from the sales and
	 * commission lists) told as a trade: its steps, amount and time; no invoice to pay or cancel.
	 */
	private static JSONObject fromOrder(StubServer s, Session session, String id) throws RpcError {
		JSONObject byFa = s.data.optJSONObject("transactions");
		JSONArray orders = byFa != null ? byFa.optJSONArray(s.loggedIn(session).optString("faId")) : null;
		JSONObject order = find(orders != null ? orders : new JSONArray(), "transactionId", id, "交易不存在");
		boolean paid = !"1".equals(order.optString("orderStatus"));
		JSONArray status = new JSONArray();
		status.put(step("提交预约", order.optString("transactionTime"), "11"));
		status.put(step("缴款", order.optString("orderStatusDesc"), paid ? "12" : "22"));
		status.put(step("确认份额", "", paid ? "23" : "41"));
		JSONArray items = new JSONArray();
		items.put(step("客户", order.optString("userName"), null));
		items.put(step("产品", order.optString("productName"), null));
		items.put(step("交易金额", order.optString("quantityDesc"), null));
		items.put(step("交易时间", order.optString("transactionTime"), null));
		JSONObject info = new JSONObject();
		StubServer.put(info, "title", "交易信息");
		StubServer.put(info, "items", items);
		JSONObject result = fields(new JSONObject(), TRADE_DETAIL_FIELDS);
		StubServer.put(result, "invoiceType", order.optString("invoiceType"));
		StubServer.put(result, "amountDesc", order.optString("quantityDesc"));
		StubServer.put(result, "status", status);
		StubServer.put(result, "detail", new JSONArray().put(info));
		return result;
	}

	/** A step of a trade's state ({name, label, icon}), or a {name, value} line when icon is null. */
	private static JSONObject step(String name, String label, String icon) {
		JSONObject o = new JSONObject();
		StubServer.put(o, "name", name);
		StubServer.put(o, icon != null ? "label" : "value", label);
		if (icon != null) {
			StubServer.put(o, "icon", icon);
		}
		return o;
	}

	/** Cancels an invoice that is not in force yet: the trade loses it and reads as cancelled. */
	private static Object cancelInvoice(StubServer s, Session session, JSONObject p, StubServer.Method other)
			throws RpcError {
		String invoiceId = p.optString("invoiceId");
		JSONObject trade = invoiceId.isEmpty() ? null : findOrNull(trades(s, session, "uid", ""), "invoiceId", invoiceId);
		if (trade == null && other != null) {
			return other.call(session, p);
		}
		if (trade == null) {
			throw new RpcError("14201", "缴款单不存在", "1");
		}
		if (!"1".equals(trade.optString("isUnactive"))) {
			throw new RpcError("14202", "缴款单已生效，不能取消", "1");
		}
		StubServer.put(trade, "invoiceId", "");
		StubServer.put(trade, "isUnactive", "0");
		StubServer.put(trade, "orderStatusDesc", "已取消");
		StubServer.put(trade, "orderStatusStyle", "gray");
		StubServer.put(trade, "cancelledInvoice", invoiceId);
		JSONObject result = new JSONObject();
		StubServer.put(result, "invoiceId", invoiceId);
		return result;
	}

	// ---- records ----

	private static JSONArray holdings(StubServer s, Session session) throws RpcError {
		String faId = s.loggedIn(session).optString("faId");
		JSONArray all = s.data.optJSONObject("holdings").optJSONArray(faId);
		return all != null ? all : new JSONArray();
	}

	/**
	 * The advisor's holding named by the assetId param: one of "holdings", or else one of the
	 * customers' assets (the customers' records, "customerAssets" by uid) with its name and figures
	 * only.
	 */
	private static JSONObject holding(StubServer s, Session session, JSONObject p) throws RpcError {
		return holding(s, session, "assetId", p.optString("assetId"), "资产不存在");
	}

	/** The advisor's holding, or customer's asset, whose field equals value. */
	private static JSONObject holding(StubServer s, Session session, String field, String value, String missing)
			throws RpcError {
		JSONObject holding = findOrNull(holdings(s, session), field, value);
		JSONArray customers = s.data.optJSONArray("customers");
		JSONObject assets = s.data.optJSONObject("customerAssets");
		String faId = s.loggedIn(session).optString("faId");
		for (int i = 0; holding == null && customers != null && assets != null && i < customers.length(); i++) {
			JSONObject customer = customers.optJSONObject(i);
			JSONArray own = faId.equals(customer.optString("faId")) ? assets.optJSONArray(customer.optString("uid")) : null;
			holding = own != null ? findOrNull(own, field, value) : null;
		}
		if (holding == null) {
			throw new RpcError("14101", missing, "1");
		}
		return holding;
	}

	/** The records of one kind for the advisor's holding named by the assetId param. */
	private static JSONArray byAsset(StubServer s, Session session, JSONObject p, String kind) throws RpcError {
		String assetId = holding(s, session, p).optString("assetId");
		JSONArray list = s.data.optJSONObject(kind).optJSONArray(assetId);
		return list != null ? list : new JSONArray();
	}

	/** The advisor's trades whose field equals value (all of them when value is empty). */
	private static JSONArray trades(StubServer s, Session session, String field, String value) throws RpcError {
		String faId = s.loggedIn(session).optString("faId");
		JSONArray all = s.data.optJSONObject("trades").optJSONArray(faId);
		JSONArray out = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject trade = all.optJSONObject(i);
			if (value.isEmpty() || value.equals(trade.optString(field))) {
				out.put(trade);
			}
		}
		return out;
	}

	private static JSONObject findOrNull(JSONArray list, String field, String value) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.optJSONObject(i);
			if (o != null && value.equals(o.optString(field))) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject find(JSONArray list, String field, String value, String missing) throws RpcError {
		JSONObject o = findOrNull(list, field, value);
		if (o == null) {
			throw new RpcError("14101", missing, "1");
		}
		return o;
	}

	// ---- answers ----

	/** The named fields of a record, arrays and objects kept as they are. */
	private static JSONObject fields(JSONObject from, String... names) {
		JSONObject to = new JSONObject();
		for (String name : names) {
			StubServer.put(to, name, from.opt(name) != null ? from.opt(name) : "");
		}
		return to;
	}

	private static JSONObject items(JSONArray list, String... names) {
		JSONArray items = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			items.put(fields(list.optJSONObject(i), names));
		}
		JSONObject result = new JSONObject();
		StubServer.put(result, "items", items);
		return result;
	}

	/** The page of list from params start and limit, with the whole count in "pager". */
	private static JSONObject page(JSONArray list, JSONObject p, String... names) {
		int start = Math.max(0, p.optInt("start", 0));
		int limit = p.optInt("limit", 10);
		JSONArray items = new JSONArray();
		for (int i = start; i < list.length() && i < start + limit; i++) {
			items.put(names.length > 0 ? fields(list.optJSONObject(i), names) : list.optJSONObject(i));
		}
		JSONObject pager = new JSONObject();
		StubServer.put(pager, "count", list.length());
		StubServer.put(pager, "start", start);
		StubServer.put(pager, "limit", limit);
		JSONObject result = new JSONObject();
		StubServer.put(result, "pager", pager);
		StubServer.put(result, "items", items);
		return result;
	}

	/** Files are named in the records; the app gets them as addresses of this server (items are copies). */
	private static JSONObject withUrls(Session session, String field, JSONObject result) {
		JSONArray items = result.optJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			StubServer.put(item, field, "https://" + session.host + FILE_PATH + "?name=" + item.optString(field));
		}
		return result;
	}

	// ---- files ----

	private static void file(StubServer s, HttpExchange ex, Map<String, String> q) throws IOException {
		String name = q.getOrDefault("name", "");
		JSONObject record = null;
		String[][] kinds = { { "notices", "url" }, { "contracts", "url" }, { "policies", "contractUrl" } };
		for (String[] kind : kinds) {
			JSONObject byAsset = s.data.optJSONObject(kind[0]);
			for (String assetId : byAsset.keySet()) {
				JSONObject found = findOrNull(byAsset.optJSONArray(assetId), kind[1], name);
				record = found != null ? found : record;
			}
		}
		if (record == null) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else if (name.endsWith(".pdf")) {
			StubServer.send(ex, 200, "application/pdf", pdf(name));
		} else {
			String title = record.optString("title");
			String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
					+ "</h3><p>" + record.optString("date") + "</p></body></html>";
			StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** A one-page PDF that shows the file's name. */
	static byte[] pdf(String name) {
		String text = "BT /F1 18 Tf 60 760 Td (" + name.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		int[] offsets = new int[objects.length];
		for (int i = 0; i < objects.length; i++) {
			offsets[i] = pdf.length();
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(xref).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
