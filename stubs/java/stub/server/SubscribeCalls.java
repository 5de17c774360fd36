// The subscribe area of the server stand-in: a product's contract address sent to an e-mail
// address (product.product_send_email), kept under "sentEmails" with the advisor's faId, and the
// addresses an advisor has sent to (contract.email_history, newest first); a picture for the
// full-screen viewer (GET /static/subscribe/picture.png).
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class SubscribeCalls {

	private SubscribeCalls() {
	}

	static void install(StubServer s) {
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

	/** The records under key, made empty on first use. */
	static JSONArray records(StubServer s, String key) {
		if (s.data.optJSONArray(key) == null) {
			StubServer.put(s.data, key, new JSONArray());
		}
		return s.data.optJSONArray(key);
	}
}
