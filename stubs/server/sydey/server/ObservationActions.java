package sydey.server;

import static sydey.server.StubServer.error;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.needUser;
import static sydey.server.StubServer.ok;
import static sydey.server.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stub server actions for the observation plans (Observation2, Observation), registered by
 * DailyRecordActions.
 *
 * Store keys: obsDepartments (department name and picture), obsTemplates (each plan with its items,
 * answers, guides, questions, effects, directions and suggestions; "days" is how long the plan
 * runs), obsStarts (per user and plan: the day the user took it up, which starts the plan's
 * dates), obsItemRecords (the values users recorded, uploaded from their calendars) and
 * obsHealthLogs (their health logs).
 */
final class ObservationActions {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private ObservationActions() {
	}

	/** The lists a plan carries besides its summary. */
	private static final List<String> LISTS = Arrays.asList("itemList", "itemAnswerList", "itemGuideList",
			"questionList", "questionAnswerList", "questionAdviceList", "effectList", "directionList",
			"suggestionList", "cureResultList", "itemRecordList");

	static List<JsonObject> templates() {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list("obsTemplates")) out.add(e.getAsJsonObject());
		return out;
	}

	/** A plan's summary: every field but its lists. */
	static JsonObject summary(JsonObject t) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : t.entrySet()) {
			if (!LISTS.contains(e.getKey()) && !e.getKey().equals("days")) o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	/** The day the user took the plan up (today when first asked). */
	static LocalDate started(String userId, String templateId) {
		JsonObject starts = StubServer.map("obsStarts");
		String key = userId + "/" + templateId;
		if (!starts.has(key)) starts.addProperty(key, LocalDate.now().toString());
		return LocalDate.parse(starts.get(key).getAsString());
	}

	static String day(String dateTime) {
		return dateTime == null || dateTime.length() < 10 ? "" : dateTime.substring(0, 10);
	}

	static void register() {
		StubServer.action("Observation2", "getDepart", r -> {
			if (needUser(r) != null) return needUser(r);
			Map<String, Integer> counts = new LinkedHashMap<>();
			for (JsonObject t : templates()) counts.merge(s(t, "doctorDepartment"), 1, Integer::sum);
			JsonArray out = new JsonArray();
			for (JsonElement e : list("obsDepartments")) {
				JsonObject d = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				o.addProperty("depart", s(d, "depart"));
				o.addProperty("imagepath", s(d, "imagepath"));
				o.addProperty("count", counts.getOrDefault(s(d, "depart"), 0));
				out.add(o);
			}
			return ok(out);
		});
		StubServer.action("Observation2", "searchSimpleObservationInfos", r -> {
			if (needUser(r) != null) return needUser(r);
			String depart = r.str("departName", ""), name = r.str("templateName", ""),
					doctor = r.str("doctorName", ""), key = r.str("keyWords", "");
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject t : templates()) {
				if (!depart.isEmpty() && !depart.equals(s(t, "doctorDepartment"))) continue;
				if (!s(t, "illName").contains(name) || !s(t, "doctorName").contains(doctor)) continue;
				if (!key.isEmpty() && !s(t, "illName").contains(key) && !s(t, "doctorName").contains(key)) continue;
				hits.add(summary(t));
			}
			if ("useCount".equals(r.str("orderBy", ""))) {
				hits.sort((a, b) -> Integer.compare(b.get("useCount").getAsInt(), a.get("useCount").getAsInt()));
			}
			JsonArray out = new JsonArray();
			for (JsonObject h : hits) out.add(h);
			return ok(out);
		});
		// the whole plan, dated from when the user took it up, with the values the user recorded
		StubServer.action("Observation2", "getTemplateById", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject t = null;
			for (JsonObject x : templates()) if (s(x, "id").equals(r.str("templateId", ""))) t = x;
			if (t == null) return error("模板不存在");
			JsonObject o = t.deepCopy();
			LocalDate from = started(r.str("userId"), s(t, "id"));
			o.remove("days");
			o.addProperty("startDate", from.toString());
			o.addProperty("endDate", from.plusDays(Math.max(1, t.get("days").getAsInt()) - 1).toString());
			o.addProperty("uid", r.str("userId"));
			Set<String> items = new HashSet<>();
			for (JsonElement i : t.getAsJsonArray("itemList")) items.add(s(i.getAsJsonObject(), "id"));
			JsonArray records = new JsonArray();
			for (JsonElement e : list("obsItemRecords")) {
				JsonObject rec = e.getAsJsonObject();
				if (s(rec, "uid").equals(r.str("userId")) && items.contains(s(rec, "itemId"))) {
					JsonObject c = rec.deepCopy();
					c.addProperty("serverID", s(rec, "id"));
					c.addProperty("recordDate", day(s(rec, "recordDate")));
					records.add(c);
				}
			}
			o.add("itemRecordList", records);
			JsonArray out = new JsonArray();
			out.add(o);
			return ok(out);
		});
		// the calendar's records: new ones get a server id, known ones (serverID) are updated;
		// the answer pairs each local id with its server id ("local:server,...")
		StubServer.action("Observation2", "uploadObservationItemRecord", r -> upload(r, "obsItemRecords", "serverID",
				new String[] {"itemId", "observationId", "isExecuted", "executeTime", "value", "unit", "updateTime",
						"recordDate", "recordTime"}));
		// a health log keeps its server id in observationID
		StubServer.action("Observation", "uploadObservationRecord", r -> upload(r, "obsHealthLogs", "observationID",
				new String[] {"type", "name", "recordDate", "recordTime", "value", "unit", "note", "updateTime"}));
		// the user's records between startTime and endTime that the device does not hold yet
		StubServer.action("Observation", "downloadObservationItemRecord", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray out = new JsonArray();
			for (JsonObject rec : missing(r, "obsItemRecords")) {
				JsonObject o = new JsonObject();
				o.addProperty("id", s(rec, "id"));
				o.addProperty("item_id", rec.get("itemId").getAsLong());
				o.addProperty("uid", s(rec, "uid"));
				o.addProperty("isExecuted", s(rec, "isExecuted").isEmpty() ? "1" : s(rec, "isExecuted"));
				o.addProperty("execute_time", s(rec, "executeTime").isEmpty() ? s(rec, "updateTime") : s(rec, "executeTime"));
				o.addProperty("update_time", s(rec, "updateTime"));
				o.addProperty("recordvalue", s(rec, "value"));
				o.addProperty("unit", s(rec, "unit"));
				o.addProperty("record_date", day(s(rec, "recordDate")));
				o.addProperty("record_time", s(rec, "recordTime"));
				out.add(o);
			}
			return ok(out);
		});
		StubServer.action("Observation", "downloadObservationRecord", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray out = new JsonArray();
			for (JsonObject rec : missing(r, "obsHealthLogs")) {
				JsonObject o = rec.deepCopy();
				o.addProperty("observationID", s(rec, "id"));
				o.remove("id");
				out.add(o);
			}
			return ok(out);
		});
	}

	static StubServer.Reply upload(StubServer.Req r, String key, String serverIdField, String[] fields) {
		if (needUser(r) != null) return needUser(r);
		JsonElement sent = r.parsed("ObservationRecords");
		if (sent == null || !sent.isJsonArray()) return error("数据格式错误");
		List<String> pairs = new ArrayList<>();
		for (JsonElement e : sent.getAsJsonArray()) {
			JsonObject in = e.getAsJsonObject();
			if (!in.has("id")) return error("数据格式错误");
			JsonObject rec = null;
			String server = s(in, serverIdField);
			if (!server.isEmpty() && !server.equals("0")) rec = StubServer.find(key, "id", server);
			if (rec != null && !s(rec, "uid").equals(r.str("userId"))) return error("记录不存在");
			if (rec == null) {
				rec = new JsonObject();
				rec.addProperty("id", StubServer.newId());
				rec.addProperty("uid", r.str("userId"));
				list(key).add(rec);
			}
			for (String f : fields) if (in.has(f)) rec.add(f, in.get(f));
			if (s(rec, "updateTime").isEmpty()) rec.addProperty("updateTime", LocalDateTime.now().format(TIME));
			pairs.add(s(in, "id") + ":" + s(rec, "id"));
		}
		return ok(String.join(",", pairs));
	}

	static List<JsonObject> missing(StubServer.Req r, String key) {
		Set<String> known = new HashSet<>(Arrays.asList(r.str("serverIds", "").split(",")));
		String from = r.str("startTime", ""), to = r.str("endTime", "");
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) {
			JsonObject rec = e.getAsJsonObject();
			if (!s(rec, "uid").equals(r.str("userId")) || known.contains(s(rec, "id"))) continue;
			String d = day(s(rec, "recordDate"));
			if (!from.isEmpty() && d.compareTo(from) < 0 || !to.isEmpty() && d.compareTo(to) > 0) continue;
			out.add(rec);
		}
		return out;
	}
}
