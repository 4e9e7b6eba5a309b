package sydey.server;

import static sydey.server.StubServer.error;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.needUser;
import static sydey.server.StubServer.ok;
import static sydey.server.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stub server actions (registered by StubServer.start()): the daily records (meals,
 * exercise, medicine, discomfort) and the lifestyle assessment (dailyRecord), the personal health
 * profile (capzulephr), past history (capzulePHRHistory) and the observation plans
 * (Observation2, Observation). Every answer is computed from the store.
 *
 * Store keys: dietRecords, sportRecords, medicineRecords, symptomRecords (the user's daily
 * records; dietRecords/sportRecords carry a "calorie" per record, which UserCentreActions'
 * statistics add up), hrFoods and hrExercises (the food and exercise tables with their nutrients and MET),
 * hrHabitTopics and hrHabitQuestions (the lifestyle topics and their questions, each answer good or
 * bad), hrEvaluations (the assessments made), phrProfiles (per user: baseInfo, environment,
 * modeOfWay, healthRecord), phrHistory (past-history records), obsDepartments, obsTemplates,
 * obsItemRecords and obsHealthLogs (observation plans and what users record under them).
 */
final class DailyRecordActions {

	private DailyRecordActions() {
	}

	static void register() {
		meals();
		exercise();
		medicineAndSymptoms();
		completion();
		lifestyle();
		adviceReminders();
		profile();
		history();
		observation();
	}

	// ---- helpers ---------------------------------------------------------------------------

	static double d(JsonObject o, String k) {
		try {
			return Double.parseDouble(s(o, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The user's records under key, newest first by the given date field. */
	static List<JsonObject> mine(String key, String userId, String dateField) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) {
			if (e.isJsonObject() && s(e.getAsJsonObject(), "userId").equals(userId)) out.add(e.getAsJsonObject());
		}
		out.sort((a, b) -> s(b, dateField).compareTo(s(a, dateField)));
		return out;
	}

	/** The user's record under key whose id is the given one, or null. */
	static JsonObject record(String key, String userId, String id) {
		if (id == null || id.isEmpty()) return null;
		for (JsonElement e : list(key)) {
			JsonObject o = e.getAsJsonObject();
			if (s(o, "id").equals(id) && s(o, "userId").equals(userId)) return o;
		}
		return null;
	}

	/** A JSON array sent as an array or as the text of one; empty when missing or malformed. */
	static JsonArray array(StubServer.Req r, String key) {
		JsonElement e = r.parsed(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		return o;
	}

	static List<JsonObject> all(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
		return out;
	}

	static JsonObject find(List<JsonObject> in, String field, String value) {
		for (JsonObject o : in) if (s(o, field).equals(value)) return o;
		return null;
	}

	/** Pages a list by startIndex/length (length 0 or missing: all). */
	static JsonArray page(List<JsonObject> in, StubServer.Req r) {
		int start = Math.max(0, r.num("startIndex", 0)), len = r.num("length", 0);
		JsonArray out = new JsonArray();
		for (int i = start; i < in.size() && (len <= 0 || i < start + len); i++) out.add(in.get(i));
		return out;
	}

	/**
	 * Saves a daily record: a request naming one of the user's records (idField) replaces it, whether
	 * it says "add" or "update"; an "add" naming none gets a new id.
	 */
	static StubServer.Reply save(StubServer.Req r, String key, String idField, JsonObject values) {
		String how = r.str("addOrUpdate", "add");
		JsonObject rec = record(key, r.str("userId"), r.str(idField, ""));
		if (rec == null && "update".equals(how)) return error("记录不存在");
		if (rec == null) {
			rec = new JsonObject();
			rec.addProperty("id", Long.parseLong(StubServer.newId()));
			rec.addProperty("userId", r.str("userId"));
			list(key).add(rec);
		}
		for (Map.Entry<String, JsonElement> e : values.entrySet()) rec.add(e.getKey(), e.getValue());
		return ok("保存成功");
	}

	static String day(String dateTime) {
		return dateTime == null || dateTime.length() < 10 ? LocalDate.now().toString() : dateTime.substring(0, 10);
	}

	// ---- meals -----------------------------------------------------------------------------

	/** Nutrients of a meal record: its foods' per-100 g values times the amounts eaten. */
	static Map<String, Double> nutrients(JsonObject rec) {
		Map<String, Double> sum = new LinkedHashMap<>();
		for (String n : new String[] {"energy", "protein", "fat", "VA", "VC"}) sum.put(n, 0.0);
		JsonElement fuel = rec.get("fuel");
		if (fuel != null && fuel.isJsonArray()) {
			for (JsonElement f : fuel.getAsJsonArray()) {
				JsonObject food = find(all("hrFoods"), "foodName", s(f.getAsJsonObject(), "foodName"));
				double grams = d(f.getAsJsonObject(), "amount");
				if (food == null) continue;
				for (String n : sum.keySet()) sum.merge(n, d(food, n) * grams / 100, Double::sum);
			}
		}
		return sum;
	}

	/** "偏低", "适中" or "偏高" against a per-meal range. */
	static String level(double v, double low, double high) {
		return v < low ? "偏低" : v > high ? "偏高" : "适中";
	}

	private static void meals() {
		StubServer.action("dailyRecord", "getDietList", r -> {
			if (needUser(r) != null) return needUser(r);
			String type = r.str("type", "");
			JsonArray out = new JsonArray();
			for (JsonObject o : mine("dietRecords", r.str("userId"), "startTime")) {
				if (!type.isEmpty() && !type.equals(s(o, "type"))) continue;
				JsonObject row = new JsonObject();
				row.add("id", o.get("id"));
				row.addProperty("date", s(o, "startTime"));
				row.addProperty("type", s(o, "type"));
				out.add(row);
			}
			return ok(out);
		});
		// a meal record; without dietId the user's latest one ("" when there is none)
		StubServer.action("dailyRecord", "getDietDetail", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rec;
			if (r.str("dietId", "").isEmpty()) {
				List<JsonObject> recs = mine("dietRecords", r.str("userId"), "startTime");
				if (recs.isEmpty()) return ok("");
				rec = recs.get(0);
			} else {
				rec = record("dietRecords", r.str("userId"), r.str("dietId"));
				if (rec == null) return error("记录不存在");
			}
			JsonObject out = new JsonObject();
			out.addProperty("startTime", s(rec, "startTime"));
			out.add("waterIntake", rec.get("waterIntake"));
			out.add("fuel", rec.get("fuel"));
			return ok(out);
		});
		StubServer.action("dailyRecord", "food", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray foods = r.has("food") ? array(r, "food") : array(r, "fuel");
			if (foods.size() == 0) return error("请先选食物");
			JsonArray fuel = new JsonArray();
			for (JsonElement f : foods) {
				JsonObject fo = f.getAsJsonObject();
				if (s(fo, "foodName").isEmpty()) return error("食物名称不能为空");
				fuel.add(fo);
			}
			JsonObject v = new JsonObject();
			v.addProperty("type", r.str("type", "早餐"));
			v.addProperty("startTime", r.str("startTime", LocalDate.now() + " 08:00"));
			v.addProperty("date", day(r.str("startTime")));
			v.addProperty("waterIntake", r.num("waterIntake", 0));
			v.add("fuel", fuel);
			JsonObject meal = new JsonObject();
			meal.add("fuel", fuel);
			v.addProperty("calorie", Math.round(nutrients(meal).get("energy")));
			return save(r, "dietRecords", "foodId", v);
		});
		StubServer.action("dailyRecord", "getNutritionDetail", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rec = record("dietRecords", r.str("userId"), r.str("dietId", ""));
			if (rec == null) return error("记录不存在");
			Map<String, Double> n = nutrients(rec);
			JsonObject out = new JsonObject();
			String[][] ranges = {{"energy", "500", "800", "能量"}, {"protein", "20", "35", "蛋白质"},
					{"fat", "15", "30", "脂肪"}, {"VA", "200", "1000", "维生素A"}, {"VC", "30", "300", "维生素C"}};
			List<String> low = new ArrayList<>(), high = new ArrayList<>();
			for (String[] g : ranges) {
				double v = n.get(g[0]);
				String lv = level(v, Double.parseDouble(g[1]), Double.parseDouble(g[2]));
				out.addProperty(g[0], String.valueOf(Math.round(v * 10) / 10.0));
				out.addProperty(g[0] + "Result", lv);
				if (lv.equals("偏低")) low.add(g[3]);
				if (lv.equals("偏高")) high.add(g[3]);
			}
			double water = d(rec, "waterIntake");
			out.addProperty("waterResult", level(water, 300, 1000));
			out.addProperty("expertGuide", low.isEmpty() && high.isEmpty() ? "本餐营养搭配合理，请继续保持。"
					: (low.isEmpty() ? "" : "本餐" + String.join("、", low) + "摄入不足，建议适当增加。")
							+ (high.isEmpty() ? "" : "本餐" + String.join("、", high) + "摄入偏多，建议适当减少。"));
			return ok(out);
		});
		StubServer.action("dailyRecord", "getFoodType", r -> {
			Set<String> types = new java.util.LinkedHashSet<>();
			for (JsonObject f : all("hrFoods")) types.add(s(f, "type"));
			JsonArray out = new JsonArray();
			for (String t : types) out.add(obj("type", t));
			return ok(out);
		});
		StubServer.action("dailyRecord", "getFoodList", r -> {
			String type = r.str("type", ""), name = r.str("foodName", "");
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject f : all("hrFoods")) {
				if ((type.isEmpty() || type.equals(s(f, "type"))) && s(f, "foodName").contains(name)) {
					hits.add(obj("foodName", s(f, "foodName")));
				}
			}
			return ok(page(hits, r));
		});
	}

	// ---- exercise --------------------------------------------------------------------------

	/** kcal burnt by a sport record: MET x body weight (the profile's, else 60 kg) x hours. */
	static double burnt(JsonObject rec, String userId) {
		double weight = 60;
		JsonObject base = profile(userId).getAsJsonObject("baseInfo");
		if (base != null && d(base, "weight") > 0) weight = d(base, "weight");
		double kcal = 0;
		JsonElement list = rec.get("detailList");
		if (list != null && list.isJsonArray()) {
			for (JsonElement e : list.getAsJsonArray()) {
				JsonObject ex = find(all("hrExercises"), "name", s(e.getAsJsonObject(), "type"));
				kcal += (ex == null ? 3 : d(ex, "met")) * weight * d(e.getAsJsonObject(), "duration") / 60;
			}
		}
		return Math.round(kcal * 10) / 10.0;
	}

	private static void exercise() {
		StubServer.action("dailyRecord", "getSportList", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray out = new JsonArray();
			for (JsonObject o : mine("sportRecords", r.str("userId"), "startTime")) {
				JsonObject row = new JsonObject();
				row.add("id", o.get("id"));
				row.addProperty("startTime", s(o, "startTime"));
				out.add(row);
			}
			return ok(out);
		});
		StubServer.action("dailyRecord", "getSportDetail", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rec = record("sportRecords", r.str("userId"), r.str("sportId", ""));
			if (rec == null) return error("记录不存在");
			JsonObject out = new JsonObject();
			for (String k : new String[] {"startTime", "commonHeartRate", "sportHeartRate", "detailList"}) {
				if (rec.has(k)) out.add(k, rec.get(k));
			}
			return ok(out);
		});
		StubServer.action("dailyRecord", "sport", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray sports = array(r, "sportList");
			if (sports.size() == 0) return error("请先选择运动");
			JsonObject v = new JsonObject();
			v.addProperty("startTime", r.str("startTime", LocalDate.now() + " 08:00"));
			v.addProperty("date", day(r.str("startTime")));
			if (r.has("peaceRate")) v.addProperty("commonHeartRate", r.num("peaceRate", 0));
			if (r.has("sportRate")) v.addProperty("sportHeartRate", r.num("sportRate", 0));
			v.add("detailList", sports);
			v.addProperty("calorie", burnt(v, r.str("userId")));
			return save(r, "sportRecords", "sportId", v);
		});
		StubServer.action("dailyRecord", "getSportExpertGuide", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rec = record("sportRecords", r.str("userId"), r.str("sportId", ""));
			if (rec == null) return error("记录不存在");
			double kcal = burnt(rec, r.str("userId")), total = 0;
			for (JsonObject o : mine("sportRecords", r.str("userId"), "startTime")) {
				if (s(o, "date").equals(s(rec, "date"))) total += burnt(o, r.str("userId"));
			}
			JsonObject out = new JsonObject();
			out.addProperty("calories", kcal);
			out.addProperty("totalCalories", Math.round(total * 10) / 10.0);
			out.addProperty("expertGuide", total < 150 ? "当天运动量偏少，建议每天累计运动30分钟以上。"
					: total > 800 ? "当天运动量较大，注意休息和补充水分。" : "当天运动量适中，请继续保持。");
			return ok(out);
		});
		StubServer.action("dailyRecord", "getExerciseTypeList", r -> {
			Set<String> types = new java.util.LinkedHashSet<>();
			for (JsonObject f : all("hrExercises")) types.add(s(f, "type"));
			JsonArray out = new JsonArray();
			for (String t : types) out.add(obj("type", t));
			return ok(out);
		});
		StubServer.action("dailyRecord", "getExerciseList", r -> {
			String type = r.str("exerciseType", ""), name = r.str("exerciseName", "");
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject f : all("hrExercises")) {
				if ((type.isEmpty() || type.equals(s(f, "type"))) && s(f, "name").contains(name)) {
					hits.add(obj("name", s(f, "name")));
				}
			}
			return ok(page(hits, r));
		});
	}

	// ---- medicine and discomfort -----------------------------------------------------------

	private static void medicineAndSymptoms() {
		StubServer.action("dailyRecord", "getOrSearchMedicineList", r -> {
			if (needUser(r) != null) return needUser(r);
			String name = r.str("name", "");
			JsonArray out = new JsonArray();
			for (JsonObject o : mine("medicineRecords", r.str("userId"), "startTime")) {
				if (!s(o, "name").contains(name)) continue;
				JsonObject row = new JsonObject();
				row.add("id", o.get("id"));
				row.addProperty("date", s(o, "startTime"));
				row.addProperty("name", s(o, "name"));
				out.add(row);
			}
			return ok(out);
		});
		StubServer.action("dailyRecord", "getMedicineDetail", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rec = record("medicineRecords", r.str("userId"), r.str("medicineId", ""));
			if (rec == null) return error("记录不存在");
			JsonObject out = new JsonObject();
			for (String k : new String[] {"name", "amount", "type", "startTime", "frequency"}) {
				out.addProperty(k, s(rec, k));
			}
			return ok(out);
		});
		StubServer.action("dailyRecord", "addOrUpdateMedicine", r -> {
			if (needUser(r) != null) return needUser(r);
			if (r.str("name", "").trim().isEmpty()) return error("药品名称不能为空");
			JsonObject v = new JsonObject();
			for (String k : new String[] {"name", "amount", "type", "startTime", "frequency"}) {
				v.addProperty(k, r.str(k, ""));
			}
			v.addProperty("date", day(r.str("startTime")));
			return save(r, "medicineRecords", "medicineId", v);
		});
		StubServer.action("dailyRecord", "getSymptomList", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray out = new JsonArray();
			for (JsonObject o : mine("symptomRecords", r.str("userId"), "date")) {
				JsonObject row = new JsonObject();
				row.add("id", o.get("id"));
				row.addProperty("date", s(o, "date"));
				row.addProperty("name", s(o, "name"));
				out.add(row);
			}
			return ok(out);
		});
		StubServer.action("dailyRecord", "getSymptomDetail", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rec = record("symptomRecords", r.str("userId"), r.str("id", ""));
			if (rec == null) return error("记录不存在");
			return ok(obj("name", s(rec, "name"), "detail", s(rec, "detail"), "date", s(rec, "date")));
		});
		StubServer.action("dailyRecord", "addOrUpdateSymptom", r -> {
			if (needUser(r) != null) return needUser(r);
			if (r.str("name", "").trim().isEmpty()) return error("不适症状不能为空");
			JsonObject v = obj("name", r.str("name"), "detail", r.str("detail", ""),
					"date", r.str("date", LocalDate.now().toString()));
			return save(r, "symptomRecords", "symptomId", v);
		});
	}

	// ---- completion hub --------------------------------------------------------------------

	/** Days (within the last 30) on which the user recorded something under key. */
	static int days(String key, String userId) {
		Set<String> ds = new HashSet<>();
		LocalDate from = LocalDate.now().minusDays(29);
		for (JsonObject o : mine(key, userId, "date")) {
			try {
				if (!LocalDate.parse(day(s(o, "date"))).isBefore(from)) ds.add(day(s(o, "date")));
			} catch (Exception ignored) {
			}
		}
		return ds.size();
	}

	private static void completion() {
		StubServer.action("dailyRecord", "dailyRecordComplete", r -> {
			if (needUser(r) != null) return needUser(r);
			String u = r.str("userId");
			JsonObject out = new JsonObject();
			out.addProperty("unfit", days("symptomRecords", u));
			out.addProperty("sport", days("sportRecords", u));
			out.addProperty("medicine", days("medicineRecords", u));
			out.addProperty("food", days("dietRecords", u));
			int guide = 0, defence = 0, evaluate = 0;
			for (JsonObject e : mine("hrEvaluations", u, "date")) {
				String t = s(e, "type");
				if (t.equals("保健话题")) guide++;
				else if (t.equals("疾病预防")) defence++;
				else evaluate++;
			}
			out.addProperty("healthGuide", guide);
			out.addProperty("diseaseDefence", defence);
			out.addProperty("healthEvaluate", evaluate);
			return ok(out);
		});
	}

	// ---- lifestyle assessment --------------------------------------------------------------

	/** A question as the screens read it: questionId, question and answerList. */
	static JsonObject question(JsonObject q) {
		JsonObject o = new JsonObject();
		o.addProperty("questionId", s(q, "questionId"));
		o.addProperty("question", s(q, "question"));
		JsonArray answers = new JsonArray();
		for (JsonElement a : q.getAsJsonArray("answers")) {
			answers.add(obj("answerId", s(a.getAsJsonObject(), "answerId"), "answer", s(a.getAsJsonObject(), "answer")));
		}
		o.add("answerList", answers);
		return o;
	}

	/** The question and answer an answer id belongs to: {question, answer}, or null. */
	static JsonObject[] answer(String answerId) {
		for (JsonObject q : all("hrHabitQuestions")) {
			for (JsonElement a : q.getAsJsonArray("answers")) {
				if (s(a.getAsJsonObject(), "answerId").equals(answerId)) return new JsonObject[] {q, a.getAsJsonObject()};
			}
		}
		return null;
	}

	/** Splits the chosen answers into good and bad habits; null when an id is unknown. */
	static JsonObject evaluate(String ids) {
		List<String> good = new ArrayList<>(), bad = new ArrayList<>();
		for (String id : ids.split(",")) {
			if (id.trim().isEmpty()) continue;
			JsonObject[] qa = answer(id.trim());
			if (qa == null) return null;
			(qa[1].has("good") && qa[1].get("good").getAsBoolean() ? good : bad).add(id.trim());
		}
		JsonObject o = new JsonObject();
		o.addProperty("habitTotal", good.size() + bad.size());
		o.addProperty("goodHabitSum", good.size());
		o.addProperty("goodHabitIdList", String.join(",", good));
		o.addProperty("badHabitSum", bad.size());
		o.addProperty("badHabitIdList", String.join(",", bad));
		return o;
	}

	static void remember(StubServer.Req r, String type, JsonObject result) {
		JsonObject e = result.deepCopy();
		e.addProperty("userId", r.str("userId"));
		e.addProperty("type", type);
		e.addProperty("date", LocalDate.now().toString());
		list("hrEvaluations").add(e);
	}

	private static void lifestyle() {
		StubServer.action("dailyRecord", "getLifeHabitList", r -> {
			String type = r.str("type", ""), name = r.str("name", "");
			List<JsonObject> hits = new ArrayList<>();
			for (JsonObject t : all("hrHabitTopics")) {
				if ((type.isEmpty() || type.equals(s(t, "type"))) && s(t, "name").contains(name)) {
					JsonObject o = new JsonObject();
					for (String k : new String[] {"lifeHabitId", "name", "description", "imagePath"}) o.add(k, t.get(k));
					hits.add(o);
				}
			}
			return ok(page(hits, r));
		});
		StubServer.action("dailyRecord", "getMatchList", r -> {
			JsonObject t = find(all("hrHabitTopics"), "lifeHabitId", r.str("lifeHabitId", ""));
			if (t == null) return error("话题不存在");
			return ok(t.has("conditions") ? t.get("conditions") : new JsonArray());
		});
		// the topic's questions for the chosen conditions, grouped by category
		StubServer.action("dailyRecord", "getHabitItemList", r -> {
			String topic = r.str("lifeHabitId", "");
			if (find(all("hrHabitTopics"), "lifeHabitId", topic) == null) return error("话题不存在");
			Set<String> chosen = new HashSet<>();
			JsonArray conds = array(r, "matchCondition");
			for (JsonElement c : conds) chosen.add(s(c.getAsJsonObject(), "conditionList"));
			Map<String, JsonArray> groups = new LinkedHashMap<>();
			for (JsonObject q : all("hrHabitQuestions")) {
				if (!s(q, "lifeHabitId").equals(topic)) continue;
				if (!s(q, "condition").isEmpty() && !chosen.contains(s(q, "condition"))) continue;
				groups.computeIfAbsent(s(q, "category"), k -> new JsonArray()).add(question(q));
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
				JsonObject o = new JsonObject();
				o.addProperty("type", g.getKey());
				o.add("questionAndAnswerList", g.getValue());
				out.add(o);
			}
			return ok(out);
		});
		// the assessment's questions of a category ("所有": every category), from startIndex on
		StubServer.action("dailyRecord", "getQuestionListByType", r -> {
			String type = r.str("type", "所有");
			List<JsonObject> qs = new ArrayList<>();
			for (JsonObject q : all("hrHabitQuestions")) {
				if (type.equals("所有") || type.equals(s(q, "category"))) qs.add(question(q));
			}
			int len = Math.max(1, r.num("length", 10));
			int start = qs.isEmpty() ? 0 : Math.max(0, r.num("startIndex", 0)) % qs.size();
			JsonArray out = new JsonArray();
			for (int i = 0; i < Math.min(len, qs.size()); i++) out.add(qs.get((start + i) % qs.size()));
			return ok(out);
		});
		StubServer.action("dailyRecord", "getEvaluateResult", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject res = evaluate(r.str("answerIdList", ""));
			if (res == null) return error("答案不存在");
			int total = res.get("habitTotal").getAsInt();
			int rate = total == 0 ? 0 : res.get("goodHabitSum").getAsInt() * 100 / total;
			res.addProperty("rate", rate);
			int lower = 0, all = 0;
			for (JsonObject e : all("hrEvaluations")) {
				if (!e.has("rate")) continue;
				all++;
				if (e.get("rate").getAsInt() < rate) lower++;
			}
			res.addProperty("over", (all == 0 ? 100 : lower * 100 / all) + "%");
			remember(r, "健康评估", res);
			return ok(res);
		});
		StubServer.action("dailyRecord", "getLifeHabitResult", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject res = evaluate(r.str("chooseList", ""));
			if (res == null) return error("答案不存在");
			String type = "";
			for (String id : r.str("chooseList", "").split(",")) {
				JsonObject[] qa = id.trim().isEmpty() ? null : answer(id.trim());
				JsonObject t = qa == null ? null : find(all("hrHabitTopics"), "lifeHabitId", s(qa[0], "lifeHabitId"));
				if (t != null) type = s(t, "type");
			}
			remember(r, type, res);
			JsonObject out = new JsonObject();
			for (Map.Entry<String, JsonElement> e : res.entrySet()) out.addProperty(e.getKey(), e.getValue().getAsString());
			return ok(out);
		});
		// each chosen habit with its advice; exist tells whether a reminder for it was set
		StubServer.action("dailyRecord", "getGoodOrBadHabitDetail", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonArray out = new JsonArray();
			for (String id : r.str("habitIdList", "").split(",")) {
				if (id.trim().isEmpty()) continue;
				JsonObject[] qa = answer(id.trim());
				if (qa == null) return error("答案不存在");
				JsonObject t = find(all("hrHabitTopics"), "lifeHabitId", s(qa[0], "lifeHabitId"));
				boolean good = qa[1].has("good") && qa[1].get("good").getAsBoolean();
				boolean exist = false;
				for (JsonObject rem : all("reminders")) {
					if (s(rem, "userId").equals(r.str("userId")) && s(rem, "itemId").equals(id.trim())) exist = true;
				}
				JsonObject o = new JsonObject();
				o.addProperty("answerId", id.trim());
				o.addProperty("question", s(qa[0], "question") + " " + s(qa[1], "answer"));
				o.addProperty("type", t == null ? s(qa[0], "category") : s(t, "type"));
				o.addProperty("advice", good ? "" : s(qa[0], "advice"));
				o.addProperty("comment", s(qa[0], good ? "praise" : "comment"));
				o.addProperty("goal", s(qa[0], "goal"));
				o.addProperty("exist", String.valueOf(exist));
				o.addProperty("limitTimes", s(qa[0], "limitTimes"));
				out.add(o);
			}
			return ok(out);
		});
	}

	/**
	 * UserCentreActions keeps the reminders (healthReminder/saveReminderConfig). A reminder made from a habit's
	 * advice (templateType 8) names no item: it is named after the habit's goal.
	 */
	private static void adviceReminders() {
		StubServer.Action reminders = StubServer.handler("healthReminder", "saveReminderConfig");
		if (reminders == null) return;
		StubServer.action("healthReminder", "saveReminderConfig", r -> {
			if ("8".equals(r.str("templateType", "")) && r.str("itemName", "").isEmpty()) {
				JsonObject[] qa = answer(r.str("itemId", ""));
				if (qa == null) return error("答案不存在");
				r.json.addProperty("itemName", s(qa[0], "goal"));
			}
			return reminders.handle(r);
		});
	}

	// ---- personal health profile -----------------------------------------------------------

	static JsonObject profile(String userId) {
		JsonObject all = StubServer.map("phrProfiles");
		if (!all.has(userId)) all.add(userId, new JsonObject());
		return all.getAsJsonObject(userId);
	}

	/** The payload's fields other than the envelope's. */
	static JsonObject fields(StubServer.Req r) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
			if (Arrays.asList("actionType", "actionCode", "userId", "userPwd", "detail", "Detail").contains(e.getKey())) continue;
			o.add(e.getKey(), e.getValue());
		}
		return o;
	}

	/** Percent of the given fields that hold a value. */
	static int filled(JsonObject o, String... keys) {
		if (o == null) return 0;
		int n = 0;
		for (String k : keys) if (!s(o, k).isEmpty() && !s(o, k).equals("[]")) n++;
		return n * 100 / keys.length;
	}

	private static void profile() {
		String[][] parts = {{"getBaseInfo", "addOrUpdateBaseInfo", "baseInfo"},
				{"getEnvironment", "addOrUpdateEnvironment", "environment"}};
		for (String[] p : parts) {
			StubServer.action("capzulephr", p[0], r -> {
				if (needUser(r) != null) return needUser(r);
				JsonObject o = profile(r.str("userId")).getAsJsonObject(p[2]);
				return ok(o == null ? "" : o);
			});
			StubServer.action("capzulephr", p[1], r -> {
				if (needUser(r) != null) return needUser(r);
				JsonObject v = fields(r);
				if (p[2].equals("baseInfo")) {
					for (String k : new String[] {"height", "weight", "waistline"}) {
						if (v.has(k) && d(v, k) < 0) return error("请填写正确的数值");
					}
				}
				JsonObject prof = profile(r.str("userId"));
				JsonObject old = prof.getAsJsonObject(p[2]);
				if (old == null) prof.add(p[2], v);
				else for (Map.Entry<String, JsonElement> e : v.entrySet()) old.add(e.getKey(), e.getValue());
				return ok("保存成功");
			});
		}
		// the lifestyle and the health-record questionnaires: the json the screen saved
		String[][] forms = {{"getModeOfWay", "saveModeOfWay", "modeOfWay"},
				{"getElectronicHealthRecord", "saveElectronicHealthRecord", "healthRecord"}};
		for (String[] p : forms) {
			StubServer.action("capzulephr", p[0], r -> {
				if (needUser(r) != null) return needUser(r);
				JsonElement o = profile(r.str("userId")).get(p[2]);
				return ok(o == null ? "" : o);
			});
			StubServer.action("capzulephr", p[1], r -> {
				if (needUser(r) != null) return needUser(r);
				JsonElement j = r.parsed("json");
				if (j == null || !j.isJsonObject()) return error("数据格式错误");
				profile(r.str("userId")).add(p[2], j);
				return ok("保存成功");
			});
		}
		StubServer.action("capzulephr", "getCompleteness", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject prof = profile(r.str("userId"));
			JsonObject out = new JsonObject();
			out.addProperty("baseInfo", filled(prof.getAsJsonObject("baseInfo"), "name", "gender", "birthday",
					"height", "weight", "bloodType") * 120 / 100);
			out.addProperty("environment", filled(prof.getAsJsonObject("environment"), "kitchenFacilities", "fuel",
					"waterOfLife", "toilet", "poultryPen") * 120 / 100);
			out.addProperty("checks", filled(prof.getAsJsonObject("baseInfo"), "bloodPressureRightUp",
					"bloodPressureRightLow", "bloodSugar", "cholesterolSum") * 120 / 100);
			out.addProperty("lifeStyle", prof.has("modeOfWay") ? 120 : 0);
			out.addProperty("healthRecord", prof.has("healthRecord") ? 120 : 0);
			int kinds = 0;
			for (String k : new String[] {"Disease", "Operation", "Injury", "Transfusion", "Allergy", "Family"}) {
				for (JsonObject h : all("phrHistory")) {
					if (s(h, "userId").equals(r.str("userId")) && s(h, "kind").equals(k)) {
						kinds++;
						break;
					}
				}
			}
			out.addProperty("history", kinds * 120 / 6);
			return ok(out);
		});
	}

	// ---- past history ----------------------------------------------------------------------

	/** The list row of a history record: id, a title and a date. */
	static JsonObject row(JsonObject h, String titleField, String dateField) {
		JsonObject o = new JsonObject();
		o.add("id", h.get("id"));
		for (Map.Entry<String, JsonElement> e : h.entrySet()) {
			if (!Arrays.asList("userId", "kind").contains(e.getKey())) o.add(e.getKey(), e.getValue());
		}
		o.addProperty("title", s(h, titleField));
		o.addProperty("date", s(h, dateField));
		return o;
	}

	private static void history() {
		// kind, id field, the field that names a record, the field that dates it
		String[][] kinds = {{"Disease", "diseaseId", "diseaseName", "startDate"},
				{"Operation", "operationId", "operationName", "date"}, {"Injury", "injuryId", "injuryName", "startDate"},
				{"Transfusion", "transfusionId", "cause", "date"}, {"Allergy", "allergyId", "allergen", "date"},
				{"Family", "familyId", "diseaseName", "startDate"}};
		for (String[] k : kinds) {
			StubServer.action("capzulePHRHistory", "get" + k[0] + "List", r -> {
				if (needUser(r) != null) return needUser(r);
				JsonArray out = new JsonArray();
				for (JsonObject h : mine("phrHistory", r.str("userId"), k[3])) {
					if (s(h, "kind").equals(k[0])) out.add(row(h, k[2], k[3]));
				}
				return ok(out);
			});
			StubServer.action("capzulePHRHistory", "get" + k[0] + "Detail", r -> {
				if (needUser(r) != null) return needUser(r);
				JsonObject h = record("phrHistory", r.str("userId"), r.str(k[1], ""));
				if (h == null || !s(h, "kind").equals(k[0])) return error("记录不存在");
				return ok(row(h, k[2], k[3]));
			});
			StubServer.action("capzulePHRHistory", "add" + k[0], r -> saveHistory(r, k[0], null, k[2]));
			StubServer.action("capzulePHRHistory", "update" + k[0], r -> {
				JsonObject h = record("phrHistory", r.str("userId", ""), r.str(k[1], ""));
				if (h == null || !s(h, "kind").equals(k[0])) return error("记录不存在");
				return saveHistory(r, k[0], h, k[2]);
			});
		}
		// marriage and fertility: one record per user
		for (String k : new String[] {"Marriage", "Fertility"}) {
			StubServer.action("capzulePHRHistory", "get" + k + "Detail", r -> {
				if (needUser(r) != null) return needUser(r);
				for (JsonObject h : mine("phrHistory", r.str("userId"), "id")) {
					if (s(h, "kind").equals(k)) return ok(row(h, "id", "id"));
				}
				return ok("");
			});
			StubServer.Action save = r -> {
				if (needUser(r) != null) return needUser(r);
				for (JsonObject h : mine("phrHistory", r.str("userId"), "id")) {
					if (s(h, "kind").equals(k)) return saveHistory(r, k, h, null);
				}
				return saveHistory(r, k, null, null);
			};
			StubServer.action("capzulePHRHistory", "add" + k, save);
			StubServer.action("capzulePHRHistory", "update" + k, save);
		}
	}

	static StubServer.Reply saveHistory(StubServer.Req r, String kind, JsonObject h, String nameField) {
		if (needUser(r) != null) return needUser(r);
		JsonObject v = fields(r);
		if (nameField != null && s(v, nameField).trim().isEmpty() && (h == null || s(h, nameField).isEmpty())) {
			return error("请填写完整信息");
		}
		if (h == null) {
			h = new JsonObject();
			h.addProperty("id", Long.parseLong(StubServer.newId()));
			h.addProperty("userId", r.str("userId"));
			h.addProperty("kind", kind);
			list("phrHistory").add(h);
		}
		for (Map.Entry<String, JsonElement> e : v.entrySet()) {
			if (e.getKey().endsWith("Id") || e.getKey().equals("id")) continue;
			h.add(e.getKey(), e.getValue());
		}
		return ok(h.get("id").getAsString());
	}

	// ---- observation plans -----------------------------------------------------------------

	private static void observation() {
		// registered by ObservationActions
		ObservationActions.register();
	}

	static JsonElement parse(String s) {
		try {
			return JsonParser.parseString(s);
		} catch (Exception e) {
			return null;
		}
	}
}
