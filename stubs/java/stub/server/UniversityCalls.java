// The stand-in's course university calls: categories, course lists and details, follows, tips and
// ads, answered from the records courseCategories, courseWares, courseFollows, ads and
// universityTips of the data file; and the audio files the courses name, written here as WAV tones.
package stub.server;


import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UniversityCalls {

	/** Fields of a course in the lists (fa.course_ware_list, and fa.course_ware_index's articles). */
	private static final String[] COURSE_FIELDS = { "courseId", "coursewareId", "coursewareName", "coursewareDesc",
			"subTitle", "coursewareUrl", "createDate", "coverImage" };

	/** Courses of a category that the home page shows. */
	private static final int INDEX_COURSES = 4;

	private final StubServer s;

	private UniversityCalls(StubServer s) {
		this.s = s;
	}

	static void install(StubServer s) {
		UniversityCalls u = new UniversityCalls(s);
		s.register("fa.course_ware_category", u::categories);
		s.register("fa.course_ware_index", u::index);
		s.register("fa.course_ware_list", u::list);
		s.register("fa.get_course_ware_info", u::info);
		s.register("fa.courseware_follow_status", u::follow);
		s.register("fa.tips", (session, params) -> {
			s.loggedIn(session);
			return s.data.optJSONObject("universityTips");
		});
		s.register("common.ad_list", u::ads);
		for (JSONObject course : u.records("courseWares")) {
			JSONArray audios = course.optJSONArray("audios");
			for (int i = 0; audios != null && i < audios.length(); i++) {
				int seconds = audios.optJSONObject(i).optInt("seconds", 1);
				s.page("/resource/audio/" + audios.optJSONObject(i).optString("file"),
						(ex, query) -> StubServer.send(ex, 200, "audio/wav", wav(seconds)));
			}
		}
	}

	/** Categories under the one asked for ("0" the top); none asked, all of them. */
	private Object categories(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		String parent = params.optString("category");
		JSONArray result = new JSONArray();
		for (JSONObject category : records("courseCategories")) {
			if (parent.isEmpty() || parent.equals(category.optString("parentId"))) {
				JSONObject item = new JSONObject();
				StubServer.copy(category, item, "categoryId", "categoryName", "imgUrl");
				result.put(item);
			}
		}
		return result;
	}

	/** Each top category that has courses, with its newest courses. */
	private Object index(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		JSONArray result = new JSONArray();
		for (JSONObject category : records("courseCategories")) {
			List<JSONObject> courses = courses(category.optString("categoryId"));
			if ("0".equals(category.optString("parentId")) && !courses.isEmpty()) {
				JSONObject item = new JSONObject();
				StubServer.copy(category, item, "categoryId", "categoryName");
				StubServer.put(item, "article", listed(courses.subList(0, Math.min(INDEX_COURSES, courses.size()))));
				result.put(item);
			}
		}
		return result;
	}

	/** One page of a category's courses, newest first. */
	private Object list(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		List<JSONObject> courses = courses(params.optString("courseId"));
		int start = Math.max(0, params.optInt("start", 0));
		int limit = Math.max(0, params.optInt("limit", 10));
		return listed(courses.subList(Math.min(start, courses.size()), Math.min(start + limit, courses.size())));
	}

	private Object info(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		String faId = s.loggedIn(session).optString("faId");
		String id = params.optString("courseWareId");
		JSONObject course = course(id);
		JSONObject result = new JSONObject();
		StubServer.copy(course, result, COURSE_FIELDS);
		StubServer.copy(course, result, "textBeforeVideo", "textAfterVideo");
		StubServer.put(result, "isFollowed", indexOf(follows(faId), id) >= 0 ? "1" : "0");
		JSONArray audios = new JSONArray();
		JSONArray stored = course.optJSONArray("audios");
		for (int i = 0; stored != null && i < stored.length(); i++) {
			JSONObject audio = new JSONObject();
			StubServer.put(audio, "courseWareId", id);
			StubServer.put(audio, "courseWareName", course.optString("coursewareName"));
			StubServer.put(audio, "title", stored.optJSONObject(i).optString("title"));
			StubServer.put(audio, "coverImage", course.optString("coverImage"));
			StubServer.put(audio, "url", s.base() + "/resource/audio/" + stored.optJSONObject(i).optString("file") + "?v=1");
			audios.put(audio);
		}
		StubServer.put(result, "audioList", audios);
		JSONArray videos = course.optJSONArray("videos");
		StubServer.put(result, "videoList", videos != null ? videos : new JSONArray());
		return result;
	}

	/** Follows ("1") or leaves ("0") a course for the advisor logged in. */
	private Object follow(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		String faId = s.loggedIn(session).optString("faId");
		String id = params.optString("coursewareId");
		course(id);
		JSONArray follows = follows(faId);
		int at = indexOf(follows, id);
		if ("1".equals(params.optString("status")) && at < 0) {
			follows.put(id);
		} else if ("0".equals(params.optString("status")) && at >= 0) {
			follows.remove(at);
		}
		JSONObject result = new JSONObject();
		StubServer.put(result, "isFollowed", indexOf(follows, id) >= 0 ? "1" : "0");
		return result;
	}

	private Object ads(StubServer.Session session, JSONObject params) throws StubServer.RpcError {
		s.loggedIn(session);
		JSONArray result = new JSONArray();
		for (JSONObject ad : records("ads")) {
			if (ad.optString("position").equals(params.optString("position"))) {
				JSONObject item = new JSONObject();
				StubServer.copy(ad, item, "title", "imageUrl");
				StubServer.put(item, "linkUrl", s.base() + ad.optString("linkUrl"));
				result.put(item);
			}
		}
		return result;
	}

	// ---- records ----

	private List<JSONObject> records(String key) {
		List<JSONObject> list = new ArrayList<>();
		JSONArray array = s.data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	/** A category's courses, newest first. */
	private List<JSONObject> courses(String categoryId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject course : records("courseWares")) {
			if (course.optString("courseId").equals(categoryId)) {
				list.add(course);
			}
		}
		list.sort(Comparator.comparing((JSONObject c) -> c.optString("createDate")).reversed());
		return list;
	}

	private JSONObject course(String id) throws StubServer.RpcError {
		for (JSONObject course : records("courseWares")) {
			if (course.optString("coursewareId").equals(id)) {
				return course;
			}
		}
		throw new StubServer.RpcError("17001", "课程不存在", "1");
	}

	private static JSONArray listed(List<JSONObject> courses) {
		JSONArray array = new JSONArray();
		for (JSONObject course : courses) {
			JSONObject item = new JSONObject();
			StubServer.copy(course, item, COURSE_FIELDS);
			array.put(item);
		}
		return array;
	}

	private JSONArray follows(String faId) {
		try {
			JSONObject all = s.data.optJSONObject("courseFollows");
			if (all == null) {
				all = new JSONObject();
				s.data.put("courseFollows", all);
			}
			if (!all.has(faId)) {
				all.put(faId, new JSONArray());
			}
			return all.getJSONArray(faId);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int indexOf(JSONArray array, String value) {
		for (int i = 0; i < array.length(); i++) {
			if (value.equals(array.optString(i))) {
				return i;
			}
		}
		return -1;
	}

	/** A mono 8 kHz 16-bit WAV of a 440 Hz tone. */
	static byte[] wav(int seconds) {
		int rate = 8000;
		int samples = rate * seconds;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes());
		le(out, 36 + samples * 2, 4);
		out.writeBytes("WAVEfmt ".getBytes());
		le(out, 16, 4);
		le(out, 1, 2); // PCM
		le(out, 1, 2); // mono
		le(out, rate, 4);
		le(out, rate * 2, 4);
		le(out, 2, 2);
		le(out, 16, 2);
		out.writeBytes("data".getBytes());
		le(out, samples * 2, 4);
		for (int i = 0; i < samples; i++) {
			le(out, (int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)), 2);
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(value >> (8 * i));
		}
	}
}
