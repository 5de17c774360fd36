// The subscribe area of the server stand-in: the subscribe form's part of product.product_order
// (orderForm, which the products area's call adds) from fields of the product's record; super
// bookings an advisor makes for a customer on a pay date (fa.super_booking), kept under
// "superBookings", and their cancel (fa.cancel_super_booking); the cancel of an unpaid booking by
// its order id (order.cancel_order; bookings are the products area's records under "bookings", and
// fa.booking is that area's call); a product's contract address sent to an e-mail address
// (product.product_send_email), kept under "sentEmails" with the advisor's faId, and the addresses
// an advisor has sent to (contract.email_history, newest first); a picture for the full-screen
// viewer (GET /static/subscribe/picture.png). Amounts are in fen.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubscribeCalls {

	/** Fen in one 万元. */
	private static final long WAN = 1000000L;

	/** What the subscribe form reads of a product, with the defaults of a plain one. */
	private static final String[][] FORM_FIELDS = { { "product_category", "1" }, { "unit", "1" },
			{ "collectType", "1" }, { "booking_type", "0" }, { "has_join_fee", "0" }, { "join_fee_x", "0" },
			{ "join_precision", "3" }, { "first_payment", "0" }, { "subscription_target", "1" },
			{ "expiration_time", "" }, { "contract_yellow_strip", "" }, { "investTips", "" }, { "rateTips", "" },
			{ "isFirstInvest", "1" } };

	private static final AtomicInteger NEXT_ID = new AtomicInteger();

	private SubscribeCalls() {
	}

	/**
	 * The subscribe form's part of product.product_order (the products area's call): the product's
	 * own fields, its pay dates for a super booking, and the rows the form lists (orderConfirmDetail).
	 */
	static void orderForm(JSONObject p, JSONObject result) {
		for (String[] field : FORM_FIELDS) {
			StubServer.put(result, field[0], p.optString(field[0], field[1]));
		}
		StubServer.put(result, "time_array", p.optJSONArray("time_array") != null ? p.optJSONArray("time_array") : new JSONArray());
		JSONArray items = new JSONArray();
		items.put(item("产品名称", p.optString("product_name")));
		items.put(item("剩余额度", p.optLong("remain_amount") / WAN + "万元"));
		items.put(item("起投金额", Long.parseLong(p.optString("min_single", String.valueOf(100 * WAN))) / WAN + "万元"));
		JSONObject detail = new JSONObject();
		StubServer.put(detail, "items", items);
		StubServer.put(result, "orderConfirmDetail", detail.toString());
	}

	private static JSONObject item(String name, String value) {
		JSONObject item = new JSONObject();
		StubServer.put(item, "name", name);
		StubServer.put(item, "value", value);
		return item;
	}

	static void install(StubServer s) {
		s.register("fa.super_booking", (session, params) -> superBooking(s, session, params));
		s.register("fa.cancel_super_booking", (session, params) -> {
			JSONObject sb = find(records(s, "superBookings"), s.loggedIn(session).optString("faId"), "superBookingId",
					params.optString("superBookingId"));
			if (sb == null) {
				throw new StubServer.RpcError("11007", "预约不存在", "1");
			}
			remove(records(s, "superBookings"), sb);
			return true;
		});
		s.register("order.cancel_order", (session, params) -> {
			JSONObject b = find(records(s, "bookings"), s.loggedIn(session).optString("faId"), "invoiceId",
					params.optString("orderId"));
			if (b == null || !"0".equals(b.optString("status"))) {
				throw new StubServer.RpcError("11007", "订单不存在", "1");
			}
			remove(records(s, "bookings"), b);
			JSONObject p = product(s, b.optString("productId"));
			StubServer.put(p, "remain_amount", p.optLong("remain_amount") + b.optLong("amount"));
			return true;
		});
		s.register("product.product_send_email", (session, params) -> {
			JSONObject fa = s.loggedIn(session);
			String email = params.optString("email");
			if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				throw new StubServer.RpcError("13001", "邮箱格式不正确", "1");
			}
			JSONObject sent = new JSONObject();
			StubServer.put(sent, "faId", fa.optString("faId"));
			StubServer.put(sent, "email", email);
			StubServer.put(sent, "productId", params.optString("product_id"));
			StubServer.put(sent, "time", String.valueOf(System.currentTimeMillis() / 1000));
			records(s, "sentEmails").put(sent);
			return true;
		});
		s.register("contract.email_history", (session, params) -> {
			String faId = s.loggedIn(session).optString("faId");
			JSONArray sent = records(s, "sentEmails");
			JSONArray history = new JSONArray();
			for (int i = sent.length() - 1; i >= 0; i--) {
				if (faId.equals(sent.optJSONObject(i).optString("faId"))) {
					JSONObject item = new JSONObject();
					StubServer.copy(sent.optJSONObject(i), item, "email", "productId", "time");
					history.put(item);
				}
			}
			return history;
		});
		s.page("/static/subscribe/picture.png", (ex, query) -> {
			System.setProperty("java.awt.headless", "true");
			BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(40, 90, 160));
			g.fillRect(0, 0, 320, 240);
			g.setColor(new Color(240, 200, 60));
			g.fillOval(110, 70, 100, 100);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			StubServer.send(ex, 200, "image/png", out.toByteArray());
		});
	}

	/**
	 * One booking per customer at a time: an unpaid booking or a super booking in place gets 11002
	 * with what to cancel; an amount below the minimum gets 11006, one over what remains 11005.
	 */
	private static Object superBooking(StubServer s, StubServer.Session session, JSONObject params)
			throws StubServer.RpcError {
		String faId = s.loggedIn(session).optString("faId");
		String uid = params.optString("uid");
		if (uid.isEmpty()) {
			throw new StubServer.RpcError("11004", "请选择客户", "1");
		}
		JSONObject p = product(s, params.optString("productId"));
		JSONObject order = find(records(s, "bookings"), faId, "uid", uid);
		JSONObject old = find(records(s, "superBookings"), faId, "uid", uid);
		if ((order != null && "0".equals(order.optString("status"))) || old != null) {
			StubServer.RpcError e = new StubServer.RpcError("11002", "该客户有尚未完成的预约", "1");
			e.detail = new JSONObject();
			if (old != null) {
				StubServer.put(e.detail, "superBookingId", old.optString("superBookingId"));
			} else {
				StubServer.put(e.detail, "orderId", order.optString("invoiceId"));
				StubServer.put(e.detail, "orderStatus", order.optString("orderSource"));
			}
			throw e;
		}
		long amount;
		try {
			amount = Long.parseLong(params.optString("amount"));
		} catch (NumberFormatException e) {
			throw new StubServer.RpcError("11006", "预约金额错误", "1");
		}
		long min = Long.parseLong(p.optString("min_single", String.valueOf(100 * WAN)));
		long remain = p.optLong("remain_amount");
		if (amount < min) {
			throw new StubServer.RpcError("11006", "该产品的起投金额为" + min / WAN + "万元", "1");
		}
		if (amount > remain) {
			StubServer.RpcError e = new StubServer.RpcError("11005", "剩余可预约金额不足", "1");
			e.detail = new JSONObject();
			StubServer.put(e.detail, "amount", remain);
			StubServer.put(e.detail, "min", min);
			throw e;
		}
		String payTime = params.optString("payTime");
		String timeDesc = payTime;
		JSONArray dates = p.optJSONArray("time_array");
		for (int i = 0; dates != null && i < dates.length(); i++) {
			if (payTime.equals(dates.optJSONObject(i).optString("key"))) {
				timeDesc = dates.optJSONObject(i).optString("value");
			}
		}
		JSONObject sb = new JSONObject();
		StubServer.put(sb, "superBookingId", "S" + NEXT_ID.incrementAndGet());
		StubServer.put(sb, "faId", faId);
		StubServer.put(sb, "uid", uid);
		StubServer.put(sb, "productId", p.optString("product_id"));
		StubServer.put(sb, "amount", String.valueOf(amount));
		StubServer.put(sb, "payTime", payTime);
		StubServer.put(sb, "timeDesc", timeDesc);
		StubServer.put(sb, "status", "0");
		StubServer.put(sb, "createdTime", String.valueOf(System.currentTimeMillis() / 1000));
		records(s, "superBookings").put(sb);
		JSONObject result = new JSONObject();
		StubServer.copy(sb, result, "superBookingId", "uid", "productId", "amount", "payTime", "timeDesc", "status", "createdTime");
		return result;
	}

	/** A product of the products area's records ("products".items). */
	static JSONObject product(StubServer s, String id) throws StubServer.RpcError {
		JSONArray all = s.data.optJSONObject("products").optJSONArray("items");
		for (int i = 0; i < all.length(); i++) {
			if (id.equals(all.optJSONObject(i).optString("product_id"))) {
				return all.optJSONObject(i);
			}
		}
		throw new StubServer.RpcError("11001", "产品不存在", "1");
	}

	/** The advisor's record whose field has value, or null. */
	private static JSONObject find(JSONArray list, String faId, String field, String value) {
		for (int i = 0; i < list.length(); i++) {
			JSONObject r = list.optJSONObject(i);
			if (faId.equals(r.optString("faId")) && value.equals(r.optString(field))) {
				return r;
			}
		}
		return null;
	}

	private static void remove(JSONArray list, JSONObject record) {
		for (int i = 0; i < list.length(); i++) {
			if (list.opt(i) == record) {
				list.remove(i);
				return;
			}
		}
	}

	/** The records under key, made empty on first use. */
	static JSONArray records(StubServer s, String key) {
		if (s.data.optJSONArray(key) == null) {
			StubServer.put(s.data, key, new JSONArray());
		}
		return s.data.optJSONArray(key);
	}
}
