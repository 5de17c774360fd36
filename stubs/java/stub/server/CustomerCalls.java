// The stand-in's customer calls: an advisor's customers, prospects and new customers to contact
// (records "customers", keyed by faId), a customer's assets (records "customerAssets", keyed by the
// customer's uid) and the product categories they fall in ("productCategories"). Calls made for
// one customer name them in the X-KGW-UID header (Session.uid), by uid or customerId.
package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class CustomerCalls {

	private final StubServer s;

	private CustomerCalls(StubServer s) {
		this.s = s;
	}

	static void install(StubServer s) {
		CustomerCalls c = new CustomerCalls(s);
		s.register("fa.customer_list", (session, params) -> c.list(session, "customer", false));
		s.register("fa.customer_to_be_contact", (session, params) -> c.list(session, "customer", true));
		s.register("fa.potential_customer", (session, params) -> c.list(session, "potential", false));
		s.register("fa.contacted_customer", c::contacted);
		s.register("fa.customer_info", c::info);
		s.register("fa.customer_invest_list", c::investList);
		s.register("user.get_user_info", c::userInfo);
		s.register("order.asset_sum", c::assetSum);
		s.register("order.customer_asset_sum", c::customerAssetSum);
		s.register("order.asset_list", c::assetList);
		s.register("product.get_product_category_list", (session, params) -> s.data.optJSONArray("productCategories"));
	}

	/** The advisor's customers of a kind; only those not yet contacted when newOnly. */
	private Object list(StubServer.Session session, String kind, boolean newOnly) throws StubServer.RpcError {
		JSONArray result = new JSONArray();
		for (JSONObject c : customers(session)) {
			if (!kind.equals(c.optString("kind")) || (newOnly && c.optBoolean("contacted"))) {
				continue;
			}
			JSONObject item = new JSONObject();
			StubServer.copy(c, item, "uid", "customerId", "name", "pinyin", "tel", "supportOrder");
			String[] birthday = c.optString("birthday").split("-");
			StubServer.put(item, "birthMonth", String.valueOf(Integer.parseInt(birthday[1])));
			StubServer.put(item, "birthDay", String.valueOf(Integer.parseInt(birthday[2])));
			result.put(item);
		}
		return result;
	}

	private Object contacted(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject c = find(session, "uid", params.optString("uid"));
		StubServer.put(c, "contacted", true);
		return true;
	}

	private Object info(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject c = find(session, "customerId", params.optString("customerId"));
		JSONObject result = new JSONObject();
		StubServer.copy(c, result, "uid", "customerId", "name", "tel", "email", "address", "supportOrder");
		StubServer.put(result, "realName", c.optString("name"));
		StubServer.put(result, "birthDay", c.optString("birthday"));
		return result;
	}

	private Object userInfo(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject c = current(session);
		JSONObject result = new JSONObject();
		StubServer.copy(c, result, "uid", "customerId", "email", "address");
		StubServer.put(result, "realName", c.optString("name"));
		StubServer.put(result, "mobilePhone", c.optString("tel"));
		StubServer.put(result, "birthDay", c.optString("birthday"));
		return result;
	}

	/** Customers with their fund sums; invested "1" keeps those holding assets, "0" the others. */
	private Object investList(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		String invested = params.optString("invested");
		JSONArray result = new JSONArray();
		for (JSONObject c : customers(session)) {
			List<JSONObject> assets = assets(c, "0");
			if (!"customer".equals(c.optString("kind")) || ("1".equals(invested) && assets.isEmpty())
					|| ("0".equals(invested) && !assets.isEmpty())) {
				continue;
			}
			JSONObject item = new JSONObject();
			StubServer.copy(c, item, "uid", "customerId", "name", "sex", "firstKey");
			StubServer.put(item, "allKey", c.optString("pinyin"));
			StubServer.put(item, "customer_fund_sum_amt", money(total(assets, "amount")));
			result.put(item);
		}
		return result;
	}

	/** The customer's holdings: the sum, the profit and each category's share. */
	private Object assetSum(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject c = current(session);
		List<JSONObject> assets = assets(c, "0");
		double sum = total(assets, "amount");
		JSONObject result = sums(assets);
		StubServer.copy(c, result, "name", "sex", "tel", "supportOrder");
		JSONArray detail = new JSONArray();
		JSONArray categories = s.data.optJSONArray("productCategories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.optJSONObject(i);
			String id = category.optString("categoryId");
			if ("0".equals(id)) {
				continue;
			}
			double part = total(assets(c, id), "amount");
			JSONObject item = new JSONObject();
			StubServer.copy(category, item, "categoryId", "categoryName");
			StubServer.put(item, "assetType", id);
			StubServer.put(item, "name", category.optString("categoryName"));
			StubServer.put(item, "proportion", sum > 0 ? (int) Math.round(part * 100 / sum) : 0);
			StubServer.put(item, "sum", money(part));
			StubServer.put(item, "value", money(part));
			StubServer.put(item, "color", "1".equals(id) ? "#4A90D9" : "#F26C56");
			StubServer.put(item, "supportStock", "1");
			detail.put(item);
		}
		StubServer.put(result, "detail", detail);
		return result;
	}

	private Object customerAssetSum(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		return sums(assets(current(session), params.optString("type", "0")));
	}

	/** A page of the customer's holdings (start, limit), of one category when type is given. */
	private Object assetList(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		List<JSONObject> assets = assets(current(session), params.optString("type", "0"));
		int start = params.optInt("start", 0);
		int limit = params.optInt("limit", 10);
		JSONArray items = new JSONArray();
		for (int i = start; i < assets.size() && i < start + limit; i++) {
			JSONObject asset = assets.get(i);
			JSONObject item = new JSONObject();
			for (java.util.Iterator<String> keys = asset.keys(); keys.hasNext();) {
				String key = keys.next();
				StubServer.put(item, key, asset.opt(key));
			}
			StubServer.put(item, "productName", asset.optString("name"));
			StubServer.put(item, "sum", money(asset.optDouble("amount")));
			items.put(item);
		}
		JSONObject pager = new JSONObject();
		StubServer.put(pager, "start", start);
		StubServer.put(pager, "limit", limit);
		StubServer.put(pager, "count", assets.size());
		JSONObject result = new JSONObject();
		StubServer.put(result, "pager", pager);
		StubServer.put(result, "items", items);
		return result;
	}

	// ---- records ----

	private List<JSONObject> customers(StubServer.Session session) throws StubServer.RpcError {
		String faId = s.loggedIn(session).optString("faId");
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = s.data.optJSONArray("customers");
		for (int i = 0; i < all.length(); i++) {
			if (faId.equals(all.optJSONObject(i).optString("faId"))) {
				list.add(all.optJSONObject(i));
			}
		}
		return list;
	}

	private JSONObject find(StubServer.Session session, String field, String value) throws StubServer.RpcError {
		for (JSONObject c : customers(session)) {
			if (!value.isEmpty() && value.equals(c.optString(field))) {
				return c;
			}
		}
		throw new StubServer.RpcError("21001", "客户不存在", "1");
	}

	/** The customer named by the X-KGW-UID header. */
	private JSONObject current(StubServer.Session session) throws StubServer.RpcError {
		for (JSONObject c : customers(session)) {
			if (!session.uid.isEmpty() && (session.uid.equals(c.optString("uid")) || session.uid.equals(c.optString("customerId")))) {
				return c;
			}
		}
		throw new StubServer.RpcError("21001", "客户不存在", "1");
	}

	/** The customer's holdings of a category ("0": all). */
	private List<JSONObject> assets(JSONObject customer, String type) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray all = s.data.optJSONObject("customerAssets").optJSONArray(customer.optString("uid"));
		for (int i = 0; all != null && i < all.length(); i++) {
			JSONObject asset = all.optJSONObject(i);
			if ("0".equals(type) || type.equals(asset.optString("assetType"))) {
				list.add(asset);
			}
		}
		return list;
	}

	private static JSONObject sums(List<JSONObject> assets) {
		double income = total(assets, "income");
		JSONObject result = new JSONObject();
		StubServer.put(result, "sum", money(total(assets, "amount")));
		StubServer.put(result, "profit", money(income));
		StubServer.put(result, "profitStyle", income > 0 ? "positive" : income < 0 ? "negative" : "flat");
		return result;
	}

	private static double total(List<JSONObject> assets, String field) {
		double total = 0;
		for (JSONObject asset : assets) {
			total += asset.optDouble(field, 0);
		}
		return total;
	}

	private static String money(double value) {
		return String.format(Locale.US, "%,.2f", value);
	}
}
