// The stand-in's side of the settings tab: the advisor's bank card (fa.get_fa_bank_card_info, the
// card that fa.bind_bank_card keeps in "bankCards"), the advisor's company ("companyLinks" by faId,
// joined by their codes to "companies"), suggestions ("suggestions"), uploaded avatars ("avatars"
// by faId, served at GET /resource/avatar) and the advisor's QR card (GET /resource/qrcode, drawn
// with zxing from the record of the session it is signed for).
package stub.server;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SettingCalls {

	private static final String[] CARD_FIELDS = { "bankName", "bankCardNo", "branchBankName", "bankId" };
	private static final String[] COMPANY_FIELDS = { "companyName", "contactName", "mobilePhone" };

	private SettingCalls() {
	}

	static void install(StubServer s) {
		s.register("fa.get_fa_bank_card_info", (session, params) -> {
			JSONObject card = s.data.optJSONObject("bankCards").optJSONObject(s.loggedIn(session).optString("faId"));
			if (card == null) {
				throw new StubServer.RpcError("12001", "尚未绑定银行卡", "1");
			}
			JSONObject result = new JSONObject();
			StubServer.copy(card, result, CARD_FIELDS);
			return result;
		});
		s.register("fa.get_my_company", (session, params) -> {
			JSONObject link = s.data.optJSONObject("companyLinks").optJSONObject(s.loggedIn(session).optString("faId"));
			JSONObject addition = new JSONObject();
			if (link == null) {
				link = new JSONObject();
				StubServer.put(link, "statusInCompany", "2");
			}
			StubServer.copy(link, addition, "remainTime", "tips");
			JSONObject company = company(s, link.optString("code"));
			if (company != null) {
				StubServer.copy(company, addition, COMPANY_FIELDS);
			}
			JSONObject result = new JSONObject();
			StubServer.put(result, "statusInCompany", link.optString("statusInCompany"));
			StubServer.put(result, "addition", addition);
			return result;
		});
		s.register("company.relate_company", (session, params) -> {
			JSONObject account = s.loggedIn(session);
			String code = params.optString("companyInvitationCode");
			JSONObject company = company(s, code);
			if (company == null) {
				throw new StubServer.RpcError("13001", "机构邀请码不存在", "1");
			}
			JSONObject link = new JSONObject();
			StubServer.put(link, "statusInCompany", "3");
			StubServer.put(link, "code", code);
			StubServer.put(s.data.optJSONObject("companyLinks"), account.optString("faId"), link);
			StubServer.copy(company, account, "company", "companyName");
			JSONObject result = new JSONObject();
			StubServer.copy(company, result, "companyName");
			return result;
		});
		s.register("common.send_suggest", (session, params) -> {
			JSONObject suggestion = new JSONObject();
			StubServer.put(suggestion, "faId", s.loggedIn(session).optString("faId"));
			StubServer.copy(params, suggestion, "type", "content");
			s.data.optJSONArray("suggestions").put(suggestion);
			return true;
		});
		s.register("fa.upload_avatar", (session, params) -> {
			JSONObject account = s.loggedIn(session);
			String faId = account.optString("faId");
			try {
				Base64.getMimeDecoder().decode(params.optString("image"));
			} catch (IllegalArgumentException e) {
				throw new StubServer.RpcError("12101", "头像图片有误", "1");
			}
			JSONObject avatars = s.data.optJSONObject("avatars");
			int version = avatars.has(faId) ? avatars.optJSONObject(faId).optInt("version") + 1 : 1;
			JSONObject stored = new JSONObject();
			StubServer.put(stored, "version", version);
			StubServer.put(stored, "image", params.optString("image"));
			StubServer.put(avatars, faId, stored);
			JSONObject avatar = new JSONObject();
			StubServer.put(avatar, "raw", s.base() + "/resource/avatar?faId=" + faId + "&v=" + version);
			StubServer.put(account, "avatar", avatar.toString());
			return avatar.toString();
		});
		s.page("/resource/avatar", (ex, query) -> {
			JSONObject stored;
			synchronized (s) {
				stored = s.data.optJSONObject("avatars").optJSONObject(query.getOrDefault("faId", ""));
			}
			if (stored == null) {
				StubServer.send(ex, 404, "text/plain; charset=utf-8", "no avatar".getBytes(StandardCharsets.UTF_8));
				return;
			}
			StubServer.send(ex, 200, "image/jpeg", Base64.getMimeDecoder().decode(stored.optString("image")));
		});
		s.page("/resource/qrcode", (ex, query) -> {
			String t = query.getOrDefault("kgw_t", "");
			String sid = query.getOrDefault("kgw_sid", "");
			JSONObject account = s.sessionAccount(sid);
			if (account == null || !StubServer.md5(t + sid, new byte[0]).equalsIgnoreCase(query.getOrDefault("kgw_sign", ""))) {
				StubServer.send(ex, 403, "text/plain; charset=utf-8", "bad sign".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String link;
			synchronized (s) {
				link = s.base() + "/static/myfa/index.html?facode=" + account.optString("inviteCode");
			}
			StubServer.send(ex, 200, "image/png", drawQrCode(link, 240));
		});
	}

	private static JSONObject company(StubServer s, String code) {
		JSONArray companies = s.data.optJSONArray("companies");
		for (int i = 0; !code.isEmpty() && i < companies.length(); i++) {
			if (code.equalsIgnoreCase(companies.optJSONObject(i).optString("code"))) {
				return companies.optJSONObject(i);
			}
		}
		return null;
	}

	private static byte[] drawQrCode(String text, int size) throws java.io.IOException {
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		} catch (WriterException e) {
			throw new java.io.IOException(e);
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** The suggestions the server has received as "faId:content", oldest first. */
	public static List<String> suggestions(StubServer s) {
		List<String> texts = new ArrayList<>();
		synchronized (s) {
			JSONArray suggestions = s.data.optJSONArray("suggestions");
			for (int i = 0; i < suggestions.length(); i++) {
				texts.add(suggestions.optJSONObject(i).optString("faId") + ":" + suggestions.optJSONObject(i).optString("content"));
			}
		}
		return texts;
	}
}
