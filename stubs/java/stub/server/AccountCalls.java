// The account calls of the server stand-in: phone codes, registration, password reset and change,
// identity, organisation codes, the 100-day application and the advisor's own info. Codes sent to a
// phone are kept in the records ("phoneCodes"), each registration step in the session's state here.
package stub.server;


import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountCalls {

	private final StubServer s;
	private final SecureRandom random = new SecureRandom();
	/** The phone whose code a session has checked, by session id and code type ("1" register, "2" reset). */
	private final Map<String, String> checkedPhones = new HashMap<>();

	private AccountCalls(StubServer s) {
		this.s = s;
	}

	static void install(StubServer s) {
		AccountCalls c = new AccountCalls(s);
		s.register("fa.send_phone_code", c::sendPhoneCode);
		s.register("fa.check_phone_code", c::checkPhoneCode);
		s.register("fa.try_register", c::tryRegister);
		s.register("fa.reset_password", c::resetPassword);
		s.register("fa.modify_password", c::modifyPassword);
		s.register("fa.get_my_info", c::getMyInfo);
		s.register("fa.id_card_verify", c::idCardVerify);
		s.register("fa.register_exterior", c::registerExterior);
		s.register("fa.upload_audit_image", c::uploadAuditImage);
		s.register("fa.apply_experience", c::applyExperience);
		agreement(s, "/static/wenoahFaAgreement.html", "财富方舟平台投资顾问行为规范");
		agreement(s, "/static/ifaagreement_fa.html", "财富方舟平台理财师注册协议");
	}

	/** The agreement pages that registration links to: a plain page with the agreement's title. */
	private static void agreement(StubServer s, String path, String title) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
				+ "</h3><p>服务器替身的协议页</p></body></html>";
		s.page(path, (ex, query) -> StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8)));
	}

	/** The code last sent to a phone, or null: what the user reads from the SMS. */
	public static String phoneCode(StubServer s, String phone) {
		synchronized (s) {
			JSONObject codes = s.data.optJSONObject("phoneCodes");
			return codes == null ? null : codes.optString(phone, null);
		}
	}

	/** A copy of the account with this phone, or null: what the server keeps of it. */
	public static JSONObject account(StubServer s, String phone) {
		synchronized (s) {
			JSONObject account = s.findAccount("tel", phone);
			try {
				return account == null ? null : new JSONObject(account.toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The top-level record object named key, made when first needed. */
	private JSONObject records(String key) {
		JSONObject records = s.data.optJSONObject(key);
		if (records == null) {
			records = new JSONObject();
			StubServer.put(s.data, key, records);
		}
		return records;
	}

	// ---- phone codes ----

	private Object sendPhoneCode(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		String phone = params.optString("mobilePhone");
		if (!phone.matches("1\\d{10}")) {
			throw new StubServer.RpcError("11201", "手机号格式错误", "1");
		}
		// flag 2: a code to reset the password, only for a registered phone
		if ("2".equals(params.optString("flag")) && s.findAccount("tel", phone) == null) {
			throw new StubServer.RpcError("11101", "该手机号未注册", "1");
		}
		StubServer.put(records("phoneCodes"), phone, String.format("%06d", random.nextInt(1000000)));
		return true;
	}

	private Object checkPhoneCode(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		String phone = params.optString("mobilePhone");
		String type = params.optString("type");
		if ("1".equals(type) && s.findAccount("tel", phone) != null) {
			throw new StubServer.RpcError("11218", "该手机号已注册，请直接登录", "1");
		}
		String code = phoneCode(s, phone);
		if (code == null || !code.equals(params.optString("phoneCode"))) {
			throw new StubServer.RpcError("11203", "验证码错误", "1");
		}
		s.data.optJSONObject("phoneCodes").remove(phone);
		checkedPhones.put(session.id + type, phone);
		return true;
	}

	private String checkedPhone(StubServer.Session session, String type) throws StubServer.RpcError {
		String phone = checkedPhones.get(session.id + type);
		if (phone == null) {
			throw new StubServer.RpcError("11204", "请先验证手机号", "1");
		}
		return phone;
	}

	// ---- registration ----

	private Object tryRegister(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		String phone = checkedPhone(session, "1");
		if (s.findAccount("tel", phone) != null) {
			throw new StubServer.RpcError("11218", "该手机号已注册，请直接登录", "1");
		}
		JSONArray accounts = s.data.optJSONArray("accounts");
		JSONObject account = new JSONObject();
		StubServer.put(account, "faId", String.valueOf(10001 + accounts.length()));
		StubServer.put(account, "tel", phone);
		StubServer.put(account, "password", params.optString("password"));
		// An advisor of a company the server knows is registered there at once (result 1);
		// anyone else goes on to identity and organisation (result 0).
		JSONObject company = company("staff", phone);
		if (company != null) {
			StubServer.copy(company, account, "company", "companyName");
		}
		accounts.put(account);
		session.account = account;
		JSONObject result = new JSONObject();
		StubServer.put(result, "result", company != null ? "1" : "0");
		return result;
	}

	private Object idCardVerify(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject account = s.loggedIn(session);
		JSONObject holder = s.findAccount("idCardNo", params.optString("cardNo"));
		if (holder != null && holder != account) {
			throw new StubServer.RpcError("11219", "该身份证号已被注册", "1");
		}
		StubServer.put(account, "realName", params.optString("cardName"));
		StubServer.put(account, "idCardNo", params.optString("cardNo"));
		return true;
	}

	/** Registration with an organisation's invitation code. */
	private Object registerExterior(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject company = company("code", params.optString("code"));
		if (company == null) {
			throw new StubServer.RpcError("11222", "邀请码不存在", "1");
		}
		JSONObject account = s.findAccount("tel", params.optString("mobilePhone"));
		if (account == null) {
			throw new StubServer.RpcError("11101", "该手机号未注册", "1");
		}
		StubServer.put(account, "password", params.optString("password"));
		StubServer.put(account, "realName", params.optString("realName"));
		StubServer.put(account, "idCardNo", params.optString("idCard"));
		StubServer.copy(company, account, "company", "companyName");
		session.account = account;
		return true;
	}

	// ---- the 100-day application ----

	/** Keeps a photo (base64 JPEG) and answers the address where the server shows it. */
	private Object uploadAuditImage(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		final byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(params.optString("image"));
		} catch (IllegalArgumentException e) {
			throw new StubServer.RpcError("11230", "图片格式错误", "1");
		}
		JSONObject images = records("auditImages");
		String path = "/resource/audit/" + (images.length() + 1) + ".jpg";
		StubServer.put(images, path, params.optString("image"));
		s.page(path, (ex, query) -> StubServer.send(ex, 200, "image/jpeg", bytes));
		return s.base() + path;
	}

	private Object applyExperience(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject account;
		if (params.has("mobilePhone")) {
			// completing a returned application: the login fields name the account
			account = s.findAccount("tel", params.optString("mobilePhone"));
			if (account == null || !account.optString("password").equals(params.optString("password"))) {
				throw new StubServer.RpcError("11105", "登录密码错误", "1");
			}
			StubServer.put(account, "realName", params.optString("realName"));
			StubServer.put(account, "idCardNo", params.optString("idCard"));
		} else {
			account = s.loggedIn(session);
		}
		JSONObject images = records("auditImages");
		for (String field : new String[] { "businessCardImg", "idCardImg", "idCardImgFull" }) {
			String url = params.optString(field);
			if (!url.startsWith(s.base()) || !images.has(url.substring(s.base().length()))) {
				throw new StubServer.RpcError("11231", "请上传全部照片", "1");
			}
		}
		// the application is audited ("0"; "1" passed, "2" returned with an opinion)
		StubServer.copy(params, account, "businessCardImg", "idCardImg", "idCardImgFull");
		StubServer.put(account, "auditingStatus", "0");
		StubServer.put(account, "auditOpinion", "");
		String idCard = account.optString("idCardNo");
		StubServer.put(account, "salutationTitle", idCard.length() == 18 && (idCard.charAt(16) - '0') % 2 == 0 ? "女士" : "先生");
		return true;
	}

	/** The company whose field (a list, or a string) holds value, from the records' "companies". */
	private JSONObject company(String field, String value) {
		JSONArray companies = s.data.optJSONArray("companies");
		for (int i = 0; companies != null && i < companies.length(); i++) {
			JSONObject company = companies.optJSONObject(i);
			JSONArray list = company.optJSONArray(field);
			for (int j = 0; list != null && j < list.length(); j++) {
				if (value.equals(list.optString(j))) {
					return company;
				}
			}
			if (value.equals(company.optString(field, null))) {
				return company;
			}
		}
		return null;
	}

	// ---- passwords ----

	private Object resetPassword(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject account = s.findAccount("tel", checkedPhone(session, "2"));
		StubServer.put(account, "password", params.optString("password"));
		checkedPhones.remove(session.id + "2");
		session.account = account;
		return true;
	}

	private Object modifyPassword(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject account = s.loggedIn(session);
		if (!account.optString("password").equals(params.optString("oldPassword"))) {
			throw new StubServer.RpcError("11209", "原登录密码不正确", "1");
		}
		StubServer.put(account, "password", params.optString("password"));
		return true;
	}

	/** The business card of the advisor with the invitation code, or else of the one logged in. */
	private Object getMyInfo(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		JSONObject account = s.findAccount("inviteCode", params.optString("code"));
		if (account == null) {
			account = s.loggedIn(session);
		}
		JSONObject result = new JSONObject();
		StubServer.copy(account, result, "faId", "realName", "tel", "faType", "avatar", "inviteCode", "company", "companyName");
		return result;
	}
}
