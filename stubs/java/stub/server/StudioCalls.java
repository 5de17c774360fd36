// The stand-in's calls for the studio tab: the update offer (etc.update_interface) and the file
// it names.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class StudioCalls {

	private StudioCalls() {
	}

	static void install(StubServer s) {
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
}
