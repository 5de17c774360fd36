// The stand-in's side of FileService and of the crash reporter: the H5 address list that
// FileService fetches (GET /static/urlFile.txt, one "key|url" line per record of "h5Urls", the
// urls on this server), and etc.abnormal, whose reports it keeps in "abnormals".
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FileCalls {

	private FileCalls() {
	}

	static void install(StubServer s) {
		s.page("/static/urlFile.txt", (ex, query) -> {
			String base = "https://" + ex.getRequestHeaders().getFirst("Host");
			StringBuilder text = new StringBuilder();
			JSONObject urls;
			synchronized (s) {
				urls = s.data.optJSONObject("h5Urls");
			}
			for (Iterator<String> keys = urls.keys(); keys.hasNext();) {
				String key = keys.next();
				text.append(key).append('|').append(base).append(urls.optString(key)).append('\n');
			}
			StubServer.send(ex, 200, "text/plain; charset=utf-8", text.toString().getBytes(StandardCharsets.UTF_8));
		});
		s.register("etc.abnormal", (session, params) -> {
			JSONObject report = new JSONObject();
			StubServer.put(report, "faId", session.account != null ? session.account.optString("faId") : "");
			StubServer.put(report, "abnormal", params.optString("abnormal"));
			s.data.optJSONArray("abnormals").put(report);
			return true;
		});
	}

	/** The crash texts the server has received, oldest first. */
	public static List<String> abnormals(StubServer s) {
		List<String> texts = new ArrayList<>();
		synchronized (s) {
			JSONArray reports = s.data.optJSONArray("abnormals");
			for (int i = 0; i < reports.length(); i++) {
				texts.add(reports.optJSONObject(i).optString("abnormal"));
			}
		}
		return texts;
	}
}
