// The stand-in's calls for the studio tab, answered for the advisor logged in: the dashboard
// figures (fa.studio: the sums and counts of the advisor's commissions and orders below, the
// customers of "customers" and the account's avatar), the commissions ("commissions":
// fa.commission_list the unsettled ones with their tips and total, fa.commission_settled_list the
// settled ones, paged by start and limit, and fa.commission_detail one of them), the orders
// ("transactions": fa.transaction_list paged and filtered by type, "all" for every one) and the
// sales totals (fa.pay_sum: the orders paid this month and today); the banks a card may be opened
// at (fa.bank_table, from "banks"); the advisor's new bank card for commissions (fa.bind_bank_card
// keeps it in "bankCards", which SettingCalls reads, and marks the account's card bound); and the
// update offer (etc.update_interface, from "appVersions") with the file it names.
package stub.server;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StudioCalls {

	/** Fields of a commission in the two lists. */
	private static final String[] COMMISSION_FIELDS = { "commissionId", "customerName", "productName", "amount",
			"amountStyle", "commissionType", "customerPayTime", "date" };

	/** Fields of an order in the list. */
	private static final String[] TRANSACTION_FIELDS = { "transactionId", "uid", "userName", "productName",
			"quantityDesc", "orderStatus", "orderStatusDesc", "invoiceType", "transactionTime" };

	private StudioCalls() {
	}

	static void install(StubServer s) {
		// An order waiting for payment may be paid within its payWithin seconds of the stand-in's start.
		long started = System.currentTimeMillis() / 1000;

		s.register("fa.studio", (session, params) -> {
			JSONObject account = s.loggedIn(session);
			JSONObject studio = new JSONObject();
			// Invested: the orders paid (waiting to be set up, or standing), by customers who made one.
			double invested = invested(s, account, "");
			java.util.Set<String> investors = new java.util.HashSet<>();
			JSONArray orders = orders(s, account);
			for (int i = 0; i < orders.length(); i++) {
				if (invested(orders.optJSONObject(i), "")) {
					investors.add(orders.optJSONObject(i).optString("uid"));
				}
			}
			StubServer.put(studio, "customerInvestTotal", String.format(Locale.ROOT, "%,.0f", invested));
			StubServer.put(studio, "waitPayCommission", String.format(Locale.ROOT, "%,.2f", sum(commissions(s, account, false))));
			StubServer.put(studio, "hasPaiedCommission", String.format(Locale.ROOT, "%,.2f", sum(commissions(s, account, true))));
			StubServer.put(studio, "orderWaitPay", String.valueOf(count(orders, "locked")));
			StubServer.put(studio, "orderHasBuilder", String.valueOf(count(orders, "waiting")));
			StubServer.put(studio, "assetRemaining", String.valueOf(count(orders, "adjust")));
			int customers = 0;
			JSONArray all = s.data.optJSONArray("customers");
			for (int i = 0; i < all.length(); i++) {
				JSONObject c = all.optJSONObject(i);
				if (account.optString("faId").equals(c.optString("faId")) && "customer".equals(c.optString("kind"))) {
					customers++;
				}
			}
			StubServer.put(studio, "totalCustomer", String.valueOf(customers));
			StubServer.put(studio, "hasTransactionCustomer", String.valueOf(investors.size()));
			StubServer.put(studio, "averageInvestment",
					String.format(Locale.ROOT, "%,.0f", investors.isEmpty() ? 0 : invested / investors.size()));
			StubServer.put(studio, "avatar", account.optString("avatar"));
			// What was invested on each of the last seven days.
			JSONArray days = new JSONArray();
			for (int i = 6; i >= 0; i--) {
				java.time.LocalDate day = java.time.LocalDate.now().minusDays(i);
				days.put(new JSONObject(java.util.Map.of("dateTime", day.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd")),
						"total", (long) invested(s, account, day.toString()))));
			}
			StubServer.put(studio, "sevenDaysHistoryInvest", days);
			return studio;
		});
		s.register("fa.commission_list", (session, params) -> {
			JSONArray unsettled = commissions(s, s.loggedIn(session), false);
			double total = sum(unsettled);
			JSONObject result = page(unsettled, params, COMMISSION_FIELDS);
			JSONObject tips = byAdvisor(s, "commissionTips", s.loggedIn(session));
			StubServer.put(result, "tips", tips != null ? tips.optString("tips") : "");
			StubServer.put(result, "totalCommission", String.format(Locale.ROOT, "%.2f", total));
			return result;
		});
		s.register("fa.commission_settled_list",
				(session, params) -> page(commissions(s, s.loggedIn(session), true), params, COMMISSION_FIELDS));
		s.register("fa.commission_detail", (session, params) -> {
			JSONArray all = s.data.optJSONObject("commissions").optJSONArray(s.loggedIn(session).optString("faId"));
			for (int i = 0; all != null && i < all.length(); i++) {
				JSONObject commission = all.optJSONObject(i);
				if (commission.optString("commissionId").equals(params.optString("commissionId"))) {
					JSONObject result = new JSONObject();
					StubServer.put(result, "commissionAmount", commission.optString("amount"));
					StubServer.put(result, "commissionAmountStyle", commission.optString("amountStyle"));
					StubServer.put(result, "commissionDescription", commission.optJSONArray("description"));
					StubServer.put(result, "orderDescription", commission.optJSONObject("order"));
					return result;
				}
			}
			throw new StubServer.RpcError("20001", "佣金记录不存在", "1");
		});
		s.register("fa.transaction_list", (session, params) -> {
			JSONArray all = orders(s, s.loggedIn(session));
			String type = params.optString("type");
			JSONArray chosen = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject order = all.optJSONObject(i);
				if ("all".equals(type) || type.equals(order.optString("type"))) {
					chosen.put(order);
				}
			}
			JSONObject result = page(chosen, params, TRANSACTION_FIELDS);
			JSONArray items = result.optJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject order = chosen.optJSONObject(params.optInt("start") + i);
				if (order.has("payWithin")) {
					StubServer.put(items.optJSONObject(i), "expireTime", String.valueOf(started + order.optLong("payWithin")));
					StubServer.put(items.optJSONObject(i), "currentTime", String.valueOf(System.currentTimeMillis() / 1000));
				}
			}
			JSONObject pager = new JSONObject();
			StubServer.put(pager, "count", result.remove("totalRecord"));
			StubServer.put(result, "pager", pager);
			return result;
		});
		s.register("fa.pay_sum", (session, params) -> {
			String today = java.time.LocalDate.now().toString();
			JSONObject sums = new JSONObject();
			StubServer.put(sums, "monthly", String.format(Locale.ROOT, "%,.2f", invested(s, s.loggedIn(session), today.substring(0, 7))));
			StubServer.put(sums, "today", String.format(Locale.ROOT, "%,.2f", invested(s, s.loggedIn(session), today)));
			return sums;
		});
		s.register("fa.bank_table", (session, params) -> s.data.optJSONArray("banks"));
		s.register("fa.bind_bank_card", (session, params) -> {
			JSONObject account = s.loggedIn(session);
			JSONObject card = new JSONObject();
			StubServer.copy(params, card, "bankId", "bankName", "bankCardNo", "branchBankName");
			StubServer.put(s.data.optJSONObject("bankCards"), account.optString("faId"), card);
			StubServer.put(account, "bindBankCard", "0");
			return true;
		});

		// The latest version of each edition ("source") of the app, from its record in appVersions;
		// an update is offered when the app's version code is older.
		s.register("etc.update_interface", (session, params) -> {
			JSONObject latest = latestVersion(s, params.optString("from"), params.optString("source"));
			JSONObject result = new JSONObject();
			if (latest == null || latest.optInt("versionCode") <= params.optInt("version")) {
				StubServer.put(result, "isUpdate", "0");
				return result;
			}
			StubServer.put(result, "isUpdate", "1");
			StubServer.copy(latest, result, "isForced", "version", "versionCode", "message");
			StubServer.put(result, "url", s.base() + "/download/" + latest.optString("file"));
			return result;
		});
		// The installation file each version record names, of the size it states.
		JSONArray versions = s.data.optJSONArray("appVersions");
		for (int i = 0; versions != null && i < versions.length(); i++) {
			JSONObject version = versions.optJSONObject(i);
			s.page("/download/" + version.optString("file"), (ex, query) -> {
				StubServer.send(ex, 200, "application/vnd.android.package-archive", new byte[version.optInt("size")]);
			});
		}
	}

	/** The bank card the advisor last sent, or null. */
	public static JSONObject bankCard(StubServer s, String faId) {
		synchronized (s) {
			return s.data.optJSONObject("bankCards").optJSONObject(faId);
		}
	}

	static JSONObject latestVersion(StubServer s, String from, String source) {
		JSONArray versions = s.data.optJSONArray("appVersions");
		for (int i = 0; versions != null && i < versions.length(); i++) {
			JSONObject version = versions.optJSONObject(i);
			if (from.equals(version.optString("from")) && source.equals(version.optString("source"))) {
				return version;
			}
		}
		return null;
	}

	/** The advisor's record under key (an object keyed by faId), or null. */
	private static JSONObject byAdvisor(StubServer s, String key, JSONObject account) {
		JSONObject records = s.data.optJSONObject(key);
		return records != null ? records.optJSONObject(account.optString("faId")) : null;
	}

	/** The advisor's commissions or orders ("commissions", "transactions") as the calls keep them. */
	public static JSONArray records(StubServer s, String key, String faId) {
		synchronized (s) {
			return s.data.optJSONObject(key).optJSONArray(faId);
		}
	}

	/** The advisor's orders. */
	private static JSONArray orders(StubServer s, JSONObject account) {
		JSONArray all = s.data.optJSONObject("transactions").optJSONArray(account.optString("faId"));
		return all != null ? all : new JSONArray();
	}

	/** Whether an order is paid (waiting to be set up, or standing) and was made at a time beginning with time. */
	private static boolean invested(JSONObject order, String time) {
		return ("waiting".equals(order.optString("type")) || "adjust".equals(order.optString("type")))
				&& order.optString("transactionTime").startsWith(time);
	}

	/** The amount of the advisor's paid orders made at a time beginning with time ("" for all). */
	private static double invested(StubServer s, JSONObject account, String time) {
		JSONArray orders = orders(s, account);
		double total = 0;
		for (int i = 0; i < orders.length(); i++) {
			if (invested(orders.optJSONObject(i), time)) {
				total += Double.parseDouble("0" + orders.optJSONObject(i).optString("quantityDesc").replaceAll("[^0-9.]", ""));
			}
		}
		return total;
	}

	/** How many of the orders are of a type. */
	private static int count(JSONArray orders, String type) {
		int n = 0;
		for (int i = 0; i < orders.length(); i++) {
			n += type.equals(orders.optJSONObject(i).optString("type")) ? 1 : 0;
		}
		return n;
	}

	/** The amounts of the commissions added up. */
	private static double sum(JSONArray commissions) {
		double total = 0;
		for (int i = 0; i < commissions.length(); i++) {
			total += commissions.optJSONObject(i).optDouble("amount", 0);
		}
		return total;
	}

	/** The advisor's settled or unsettled commissions. */
	private static JSONArray commissions(StubServer s, JSONObject account, boolean settled) {
		JSONArray all = s.data.optJSONObject("commissions").optJSONArray(account.optString("faId"));
		JSONArray chosen = new JSONArray();
		for (int i = 0; all != null && i < all.length(); i++) {
			if (all.optJSONObject(i).optBoolean("settled") == settled) {
				chosen.put(all.optJSONObject(i));
			}
		}
		return chosen;
	}

	/** {totalRecord, items}: the records from params' start, at most its limit, with the fields given. */
	private static JSONObject page(JSONArray records, JSONObject params, String[] fields) {
		int start = Math.max(params.optInt("start"), 0);
		int limit = params.optInt("limit", 10);
		JSONArray items = new JSONArray();
		for (int i = start; i < records.length() && i < start + limit; i++) {
			JSONObject item = new JSONObject();
			StubServer.copy(records.optJSONObject(i), item, fields);
			items.put(item);
		}
		JSONObject result = new JSONObject();
		StubServer.put(result, "totalRecord", records.length());
		StubServer.put(result, "items", items);
		return result;
	}
}
