package sydey.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import sydey.server.StubServer.Reply;
import sydey.server.StubServer.Req;

/**
 * Stub server actions (registered by StubServer.start()): the online-consult booking
 * ("/oldg/app/..." paths, answers {success, data, errorMsg}).
 *
 * Store: oldgDoctors (doctorId, userId, fullname, department, title, hospital, introduction, fee,
 * slots ["HH:mm-HH:mm"] offered every day), oldgSubscribeData (patient details sent before
 * booking), oldgOrders (orderId, owner, doctor, startTime/endTime, payStatus, dealStatus,
 * refundStatus, evaluate, cancelled), oldgEvaluations, oldgSettings (tips, service phone). A booked
 * slot is no longer free; an order is created unpaid and nothing here pays it.
 *
 * Diabetes care (actionType/actionCode, envelope flag/mainData): dmReminders (medication
 * reminders), dmProfiles (diabetes profile), dmDaily (one record a user and day: weight, blood
 * pressure, HbA1c, bloodSugar_1..10 by measuring point), dmFoods and dmDiets (meals). The
 * consultation actions are in ConsultationActions.
 */
final class BookingAndDiabetesActions {

	static void register() {
		StubServer.path("/oldg/app/doctor/getDepartList", BookingAndDiabetesActions::departList);
		StubServer.path("/oldg/app/doctor/getDoctorInfoList", BookingAndDiabetesActions::doctorList);
		StubServer.path("/oldg/app/doctor/getDoctorInfo", BookingAndDiabetesActions::doctorInfo);
		StubServer.path("/oldg/app/doctor/getTip", r -> ok(obj("tips", s(StubServer.map("oldgSettings"), "tips"))));
		StubServer.path("/oldg/app/doctor/getServicePhone",
				r -> ok(obj("phone", s(StubServer.map("oldgSettings"), "servicePhone"))));
		StubServer.path("/oldg/common/file", BookingAndDiabetesActions::upload);
		StubServer.path("/oldg/app/doctor/findDocScheduling", BookingAndDiabetesActions::scheduling);
		StubServer.path("/oldg/app/auth/subscribe/submitSubscribeData", BookingAndDiabetesActions::subscribeData);
		StubServer.path("/oldg/app/auth/subscribe/submitSubscribeOrder", BookingAndDiabetesActions::subscribeOrder);
		StubServer.path("/oldg/app/auth/subscribe/getOrders", BookingAndDiabetesActions::orders);
		StubServer.path("/oldg/app/auth/subscribe/getOrder", BookingAndDiabetesActions::order);
		StubServer.path("/oldg/app/auth/subscribe/cancelSubscribeOrder", BookingAndDiabetesActions::cancel);
		StubServer.path("/oldg/app/auth/subscribe/applyRefund", BookingAndDiabetesActions::refund);
		StubServer.path("/oldg/app/auth/subscribe/evaluation", BookingAndDiabetesActions::evaluation);
		StubServer.path("/oldg/app/auth/subscribe/getEvaluate", BookingAndDiabetesActions::getEvaluate);
		registerDiabetes();
		registerDailyRecords();
		ConsultationActions.register();
		registerMeals();
		registerDiabetesHome();
	}

	/**
	 * Diabetes home (DbtMainFragment): the day's highest/lowest blood sugar and its blood pressure
	 * from dmDaily; recommended articles from ebookArticles (id, title, ebookType, type, subType,
	 * pointValue, imagePath, content) by ebookType, most read first; recent reads from ebookReads
	 * (userId, articleId, time), recorded when an ebookArticles article is opened.
	 */
	static void registerDiabetesHome() {
		StubServer.action("womenDailyRecord", "getHighAndLowBloodSugar", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject rec = daily(r.str("userId"), r.str("recordDate", ""), false);
			JsonObject out = new JsonObject();
			for (int p = 1; rec != null && p <= 10; p++) {
				if (!rec.has("bloodSugar_" + p)) continue;
				double v = rec.get("bloodSugar_" + p).getAsDouble();
				if (!out.has("high") || v > Double.parseDouble(s(out, "high"))) out.addProperty("high", String.valueOf(v));
				if (!out.has("low") || v < Double.parseDouble(s(out, "low"))) out.addProperty("low", String.valueOf(v));
			}
			return StubServer.ok(out);
		});
		// the day's record of a kind (type 6: blood pressure), as a list
		StubServer.action("womenDailyRecord", "getDailyRecord", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject rec = daily(r.str("userId"), r.str("recordDate", ""), false);
			JsonArray out = new JsonArray();
			if (rec != null && (!"6".equals(r.str("type")) || rec.has("bloodPressureHigh"))) {
				JsonObject o = rec.deepCopy();
				o.remove("userId");
				out.add(o);
			}
			return StubServer.ok(out);
		});
		StubServer.action("ebookHistory", "getRecommendList2", r -> {
			java.util.List<JsonObject> found = new java.util.ArrayList<>();
			for (JsonElement e : StubServer.list("ebookArticles")) {
				if (s(e.getAsJsonObject(), "ebookType").equals(r.str("ebookType", ""))) found.add(e.getAsJsonObject());
			}
			found.sort((a, b) -> Long.compare(b.get("pointValue").getAsLong(), a.get("pointValue").getAsLong()));
			return StubServer.ok(page(found, r));
		});
		StubServer.action("ebookHistory", "getBrowerHistory2", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			java.util.List<JsonObject> found = new java.util.ArrayList<>();
			JsonArray reads = StubServer.list("ebookReads");
			for (int i = reads.size() - 1; i >= 0; i--) { // newest first, each article once
				JsonObject read = reads.get(i).getAsJsonObject();
				JsonObject a = StubServer.find("ebookArticles", "id", s(read, "articleId"));
				if (a != null && s(read, "userId").equals(r.str("userId")) && !found.contains(a)
						&& s(a, "ebookType").equals(r.str("ebookType", ""))) found.add(a);
			}
			return StubServer.ok(page(found, r));
		});
		final StubServer.Action detail = StubServer.handler("ebookHistory", "getArticleDetail2");
		StubServer.action("ebookHistory", "getArticleDetail2", r -> {
			JsonObject a = StubServer.find("ebookArticles", "id", r.str("id"));
			if (a == null) return detail == null ? StubServer.error("文章不存在") : detail.handle(r);
			a.addProperty("pointValue", a.get("pointValue").getAsLong() + 1);
			if (account(r) != null) {
				JsonObject read = obj("userId", r.str("userId"));
				read.addProperty("articleId", s(a, "id"));
				read.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				StubServer.list("ebookReads").add(read);
			}
			return StubServer.ok(a);
		});
	}

	/** startIndex/length of the list, without the article text. */
	static JsonArray page(java.util.List<JsonObject> all, Req r) {
		JsonArray out = new JsonArray();
		int from = Math.max(0, r.num("startIndex", 0));
		for (int i = from; i < all.size() && i < from + r.num("length", 20); i++) {
			JsonObject o = all.get(i).deepCopy();
			o.remove("content");
			out.add(o);
		}
		return out;
	}

	// ---- diabetes (actionType/actionCode; envelope flag/mainData) ---------------------------

	/** The account named by userId, or null. */
	static JsonObject account(Req r) {
		return StubServer.find("accounts", "account", r.str("userId", ""));
	}

	static void registerDiabetes() {
		// medication reminders: dmReminders (id, userId, cycle, time, memo, isClose)
		StubServer.action("diabetes", "getMedicineReminderList", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("dmReminders")) {
				if (s(e.getAsJsonObject(), "userId").equals(r.str("userId"))) out.add(e);
			}
			return StubServer.ok(out);
		});
		StubServer.action("diabetes", "getMedicineReminderDetail", r -> {
			JsonObject m = reminder(r);
			return m == null ? StubServer.error("提醒不存在") : StubServer.ok(m);
		});
		StubServer.action("diabetes", "addOrUpdateMedicineReminder", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject m;
			if (r.has("id")) {
				m = reminder(r);
				if (m == null) return StubServer.error("提醒不存在");
			} else {
				if (!r.str("time", "").matches("\\d{2}:\\d{2}") || r.str("cycle", "").isEmpty()) {
					return StubServer.error("请填写提醒时间和周期");
				}
				m = new JsonObject();
				m.addProperty("id", Long.parseLong(StubServer.newId()));
				m.addProperty("userId", r.str("userId"));
				StubServer.list("dmReminders").add(m);
			}
			for (String k : new String[] {"cycle", "time", "memo", "isClose"}) {
				if (r.has(k)) m.addProperty(k, r.str(k));
			}
			return StubServer.ok(r.has("id") ? "修改成功" : "添加成功");
		});
		StubServer.action("diabetes", "deleteMedicineReminder", r -> {
			JsonObject m = reminder(r);
			if (m == null) return StubServer.error("提醒不存在");
			StubServer.list("dmReminders").remove(m);
			return StubServer.ok("删除成功");
		});
	}

	static void registerDailyRecords() {
		// diabetes profile: dmProfiles (userId, diabetaType, workingStrength, height, gender)
		StubServer.action("personalManage", "getPersonalInfo", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject p = StubServer.find("dmProfiles", "userId", r.str("userId"));
			if (p == null) { // not filled in yet: a blank profile
				p = new JsonObject();
				p.addProperty("diabetaType", "");
				p.addProperty("workingStrength", "");
				p.addProperty("height", 0);
				p.addProperty("gender", 0);
			}
			return StubServer.ok(p);
		});
		StubServer.action("personalManage", "addOrUpdatePersonInfo", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			if (r.str("diabetaType", "").isEmpty() || r.num("gender", 0) == 0) {
				return StubServer.error("个人信息不完整");
			}
			JsonObject p = StubServer.find("dmProfiles", "userId", r.str("userId"));
			if (p == null) {
				p = new JsonObject();
				p.addProperty("userId", r.str("userId"));
				StubServer.list("dmProfiles").add(p);
			}
			p.addProperty("diabetaType", r.str("diabetaType"));
			p.addProperty("workingStrength", r.str("workingStrength", ""));
			p.addProperty("height", parse(r.str("height", "0")));
			p.addProperty("gender", r.num("gender", 0));
			return StubServer.ok("保存成功");
		});
		// daily logs: dmDaily, one record a user and day; "NAL" clears a field
		StubServer.action("womenDailyRecord", "saveDailyRecord", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			String date = r.str("recordDate", "");
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return StubServer.error("日期格式不正确");
			JsonObject d = daily(r.str("userId"), date, true);
			for (java.util.Map.Entry<String, JsonElement> e : r.json.entrySet()) {
				String k = e.getKey();
				if (k.equals("actionType") || k.equals("actionCode") || k.equals("userId")
						|| k.equals("userPwd") || k.equals("recordDate") || k.equals("type")) continue;
				if ("NAL".equals(e.getValue().getAsString())) d.remove(k);
				else d.add(k, e.getValue());
			}
			return StubServer.ok("保存成功");
		});
		StubServer.action("womenDailyRecord", "getDailyRecordList", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			String[] params = r.str("params", "").split(",");
			String start = r.str("startDate", "0000-00-00"), end = r.str("endDate", "9999-99-99");
			java.util.List<JsonObject> out = new java.util.ArrayList<>();
			for (JsonElement e : StubServer.list("dmDaily")) {
				JsonObject d = e.getAsJsonObject();
				String date = s(d, "recordDate");
				if (!s(d, "userId").equals(r.str("userId")) || date.compareTo(start) < 0
						|| date.compareTo(end) > 0 || !d.has(params[0])) continue;
				JsonObject o = new JsonObject();
				o.addProperty("recordDate", date);
				for (String k : params) {
					if (d.has(k)) o.add(k, d.get(k));
					else o.addProperty(k, "");
				}
				out.add(o);
			}
			out.sort((a, b) -> s(b, "recordDate").compareTo(s(a, "recordDate"))); // newest first
			JsonArray arr = new JsonArray();
			out.forEach(arr::add);
			return StubServer.ok(arr);
		});
		// blood sugar: bloodSugar_<period> on the day's record; period 1..10 as the record
		// screen's wheel sends it (早餐前 .. 随机时间)
		StubServer.action("womenDailyRecord", "saveBloodSugarDailyRecord", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			int period = r.num("period", 0);
			double value;
			try {
				value = Double.parseDouble(r.str("value", ""));
			} catch (NumberFormatException e) {
				return StubServer.error("请输入血糖值");
			}
			String date = r.str("recordDate", "");
			if (period < 1 || period > 10) return StubServer.error("请选择测量点");
			if (value <= 0 || value > 33.3) return StubServer.error("血糖值超出范围");
			if (!date.matches("\\d{4}-\\d{2}-\\d{2}")) return StubServer.error("日期格式不正确");
			daily(r.str("userId"), date, true).addProperty("bloodSugar_" + period, value);
			int status = bloodStatus(period, value);
			JsonObject m = new JsonObject();
			m.addProperty("bloodStatus", String.valueOf(status));
			m.addProperty("advice", ADVICE[status]);
			return StubServer.ok(m);
		});
		// the day's advice for each point measured (before breakfast .. before sleep)
		StubServer.action("bloodSugar", "getBloodSugarAdviceByDate", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject rec = daily(r.str("userId"), r.str("recordDate", ""), false);
			String[] keys = {"beforeBreakfast", "afterBreakfast", "beforeLunch", "afterLunch", "beforeDinner",
					"afterDinner", "beforeSleep"};
			JsonObject out = new JsonObject();
			for (int p = 1; p <= 7; p++) {
				if (rec != null && rec.has("bloodSugar_" + p)) {
					out.addProperty(keys[p - 1], ADVICE[bloodStatus(p, rec.get("bloodSugar_" + p).getAsDouble())]);
				}
			}
			return StubServer.ok(out);
		});
		// one entry a day from startDate to endDate, values of the first seven points (null where
		// none was recorded)
		StubServer.action("womenDailyRecord", "getBloodSugarDailyRecordByDatePeriod", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			java.time.LocalDate from, to;
			try {
				from = java.time.LocalDate.parse(r.str("startDate", ""));
				to = java.time.LocalDate.parse(r.str("endDate", ""));
			} catch (Exception e) {
				return StubServer.error("日期格式不正确");
			}
			JsonArray out = new JsonArray();
			for (java.time.LocalDate d = from; !d.isAfter(to) && out.size() < 400; d = d.plusDays(1)) {
				JsonObject rec = daily(r.str("userId"), d.toString(), false);
				JsonObject o = new JsonObject();
				o.addProperty("recordDate", d.toString());
				JsonArray values = new JsonArray();
				for (int p = 1; p <= 7; p++) {
					values.add(rec != null && rec.has("bloodSugar_" + p) ? rec.get("bloodSugar_" + p)
							: com.google.gson.JsonNull.INSTANCE);
				}
				o.add("values", values);
				out.add(o);
			}
			return StubServer.ok(out);
		});
	}

	/** Meals: dmFoods (per 100 g), dmDiets (userId, type as the app's six meal tabs: 1 早餐, 2 早加餐,
	 * 3 午餐, 4 午加餐, 5 晚餐, 6 晚加餐; date, totals). */
	static void registerMeals() {
		StubServer.action("dailyRecord", "getDiabetesFoodList", r -> {
			String kw = r.str("keywords", "").trim();
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("dmFoods")) {
				JsonObject f = e.getAsJsonObject();
				if (kw.isEmpty() || (s(f, "name") + s(f, "type")).contains(kw)) out.add(f);
			}
			return StubServer.ok(out);
		});
		// the day's standard from the diabetes profile: (height - 105) kg x 25/30/35/40 kcal by
		// activity level; breakfast 25 %, lunch 35 %, dinner 30 %, extra 10 %
		StubServer.action("dailyRecord", "getStandardCalori", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject p = StubServer.find("dmProfiles", "userId", r.str("userId"));
			if (p == null || p.get("height").getAsDouble() <= 105) return StubServer.error("请先填写个人信息");
			String work = s(p, "workingStrength");
			int perKg = work.startsWith("休息") ? 25 : work.startsWith("轻") ? 30 : work.startsWith("中") ? 35 : 40;
			double total = (p.get("height").getAsDouble() - 105) * perKg;
			return StubServer.ok(meals(total * 0.25, total * 0.35, total * 0.30, total * 0.10));
		});
		StubServer.action("dailyRecord", "getCaloriInfoByDate", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			String date = r.str("recordDate", "");
			double[] m = new double[7];
			for (JsonElement e : StubServer.list("dmDiets")) {
				JsonObject d = e.getAsJsonObject();
				int t = ConsultationActions.num(s(d, "type"));
				if (s(d, "userId").equals(r.str("userId")) && s(d, "date").equals(date) && t >= 1 && t <= 6) {
					m[t] += d.get("calori").getAsDouble();
				}
			}
			return StubServer.ok(meals(m[1], m[3], m[5], m[2] + m[4] + m[6]));
		});
		StubServer.action("dailyRecord", "getDiabetesDietDetail", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonObject d = diet(r.str("userId"), r.str("type", ""), r.str("recordDate", ""));
			return d == null ? StubServer.ok("") : StubServer.ok(d);
		});
		StubServer.action("dailyRecord", "addOrUpdateDiabetesDiet", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			String type = r.str("type", ""), time = r.str("createTime", "");
			int t = ConsultationActions.num(type);
			if (t < 1 || t > 6) return StubServer.error("餐次不正确");
			if (time.length() < 10) return StubServer.error("时间不正确");
			JsonObject d = diet(r.str("userId"), type, time.substring(0, 10));
			if (d == null) {
				d = new JsonObject();
				d.addProperty("userId", r.str("userId"));
				d.addProperty("type", type);
				d.addProperty("date", time.substring(0, 10));
				StubServer.list("dmDiets").add(d);
			}
			d.addProperty("createTime", time);
			for (String k : new String[] {"calori", "fat", "CHO", "protein"}) {
				d.addProperty(k, parse(r.str(k, "0")));
			}
			return StubServer.ok("保存成功");
		});
	}

	static JsonObject meals(double breakfast, double lunch, double dinner, double extra) {
		JsonObject o = new JsonObject();
		o.addProperty("breakfast", String.valueOf(Math.round(breakfast)));
		o.addProperty("lunch", String.valueOf(Math.round(lunch)));
		o.addProperty("dinner", String.valueOf(Math.round(dinner)));
		o.addProperty("extra", String.valueOf(Math.round(extra)));
		o.addProperty("totalCalori", String.valueOf(Math.round(breakfast + lunch + dinner + extra)));
		return o;
	}

	static JsonObject diet(String userId, String type, String date) {
		for (JsonElement e : StubServer.list("dmDiets")) {
			JsonObject d = e.getAsJsonObject();
			if (s(d, "userId").equals(userId) && s(d, "type").equals(type) && s(d, "date").equals(date)) return d;
		}
		return null;
	}

	static final String[] ADVICE = {"血糖控制良好，请继续保持。", "血糖偏低，请及时补充含糖食物，15分钟后复测。",
			"血糖偏高，请控制饮食、适量运动，并按时用药。"};

	/** 0 normal, 1 low (< 3.9), 2 high (> 7.0 fasting / before meals, > 10.0 after meals). */
	static int bloodStatus(int period, double value) {
		boolean afterMeal = period == 2 || period == 4 || period == 6 || period == 7 || period == 10;
		return value < 3.9 ? 1 : value > (afterMeal ? 10.0 : 7.0) ? 2 : 0;
	}

	static JsonObject daily(String userId, String date, boolean create) {
		for (JsonElement e : StubServer.list("dmDaily")) {
			JsonObject d = e.getAsJsonObject();
			if (s(d, "userId").equals(userId) && s(d, "recordDate").equals(date)) return d;
		}
		if (!create) return null;
		JsonObject d = new JsonObject();
		d.addProperty("userId", userId);
		d.addProperty("recordDate", date);
		StubServer.list("dmDaily").add(d);
		return d;
	}

	static JsonObject reminder(Req r) {
		JsonObject m = StubServer.find("dmReminders", "id", r.str("id"));
		return m == null || !s(m, "userId").equals(r.str("userId", "")) ? null : m;
	}

	// ---- replies ---------------------------------------------------------------------------

	static Reply ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.add("data", data);
		o.addProperty("errorMsg", "");
		return StubServer.json(o);
	}

	static Reply fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.add("data", new JsonObject());
		o.addProperty("errorMsg", msg);
		return StubServer.json(o);
	}

	static JsonObject obj(String key, Object value) {
		JsonObject o = new JsonObject();
		if (value instanceof JsonElement) o.add(key, (JsonElement) value);
		else if (value instanceof Number) o.addProperty(key, (Number) value);
		else o.addProperty(key, String.valueOf(value));
		return o;
	}

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The account whose sign-in token the request carries, or null. */
	static JsonObject user(Req r) {
		String token = r.str("token", "");
		return token.isEmpty() ? null : StubServer.find("accounts", "token", token);
	}

	// ---- doctors ---------------------------------------------------------------------------

	static Reply departList(Req r) {
		String hospital = r.str("hospitalName", "");
		JsonArray list = new JsonArray();
		for (JsonElement e : StubServer.list("oldgDoctors")) {
			JsonObject d = e.getAsJsonObject();
			if (!hospital.isEmpty() && !hospital.equals(s(d, "hospital"))) continue;
			JsonElement dep = d.get("department");
			if (!list.contains(dep)) list.add(dep);
		}
		return ok(obj("list", list));
	}

	static Reply doctorList(Req r) {
		String department = r.str("department", "");
		int pageNo = r.num("pageNo", 0), pageSize = r.num("pageSize", 10);
		JsonArray page = new JsonArray();
		int i = 0;
		for (JsonElement e : StubServer.list("oldgDoctors")) {
			JsonObject d = e.getAsJsonObject();
			if (!department.isEmpty() && !department.equals(s(d, "department"))) continue;
			if (i++ < pageNo * pageSize || page.size() >= pageSize) continue;
			JsonObject o = new JsonObject();
			for (String k : new String[] {"doctorId", "userId", "fullname", "department", "title",
					"imagePath"}) {
				o.addProperty(k, s(d, k));
			}
			page.add(o);
		}
		return ok(obj("page", page));
	}

	static Reply doctorInfo(Req r) {
		JsonObject d = StubServer.find("oldgDoctors", "doctorId", r.str("doctorInfoId"));
		if (d == null) return fail("医生不存在");
		JsonObject info = new JsonObject();
		for (String k : new String[] {"fullname", "hospital", "introduction", "department", "title"}) {
			info.addProperty(k, s(d, k));
		}
		info.addProperty("imagepath", s(d, "imagePath"));
		int consults = 0;
		for (JsonElement e : StubServer.list("oldgOrders")) {
			if (s(e.getAsJsonObject(), "doctorId").equals(s(d, "userId"))) consults++;
		}
		info.addProperty("consultNum", consults);
		String[] keys = {"comprehensiveEvalute", "diagnoseEffect", "serviceManner", "serviceSpeed"};
		double[] sums = new double[4];
		int n = 0;
		for (JsonElement e : StubServer.list("oldgEvaluations")) {
			JsonObject ev = e.getAsJsonObject();
			if (!s(ev, "doctorId").equals(s(d, "userId"))) continue;
			n++;
			for (int k = 0; k < 4; k++) sums[k] += parse(s(ev, keys[k]));
		}
		info.addProperty("evaluateNum", n);
		for (int k = 0; k < 4; k++) info.addProperty(keys[k], n == 0 ? "NaN" : String.valueOf(sums[k] / n));
		return ok(obj("doctorInfo", info));
	}

	static double parse(String v) {
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static Reply upload(Req r) {
		StubServer.Part f = r.part("file");
		if (f == null || f.bytes.length == 0) return fail("上传失败");
		String name = StubServer.newId() + "_" + (f.fileName == null ? "file" : f.fileName);
		StubServer.map("oldgFiles").addProperty(name, f.bytes.length);
		return ok(obj("imageName", name));
	}

	/** The doctor's slots on weekDate that no live order holds. */
	static Reply scheduling(Req r) {
		JsonObject d = StubServer.find("oldgDoctors", "userId", r.str("userId"));
		String day = r.str("weekDate", "");
		if (d == null) return fail("医生不存在");
		if (!day.matches("\\d{4}-\\d{2}-\\d{2}")) return fail("日期格式不正确");
		JsonArray list = new JsonArray();
		for (JsonElement e : d.getAsJsonArray("slots")) {
			String[] se = e.getAsString().split("-");
			if (taken(s(d, "userId"), day + " " + se[0]) != null) continue;
			JsonObject t = new JsonObject();
			t.addProperty("startConsultTime", se[0]);
			t.addProperty("endConsultTime", se[1]);
			list.add(t);
		}
		JsonObject data = obj("list", list);
		data.addProperty("fee", s(d, "fee"));
		return ok(data);
	}

	static JsonObject taken(String doctorUserId, String startTime) {
		for (JsonElement e : StubServer.list("oldgOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (s(o, "doctorId").equals(doctorUserId) && s(o, "startTime").equals(startTime)
					&& !o.get("cancelled").getAsBoolean()) {
				return o;
			}
		}
		return null;
	}

	// ---- booking and orders ----------------------------------------------------------------

	static Reply subscribeData(Req r) {
		JsonObject u = user(r);
		if (u == null) return fail("请先登录");
		for (String k : new String[] {"patientName", "patientBirthday", "telephone", "diseaseName"}) {
			if (r.str(k, "").trim().isEmpty()) return fail("资料不完整");
		}
		JsonObject o = new JsonObject();
		long id = Long.parseLong(StubServer.newId());
		o.addProperty("dataId", id);
		o.addProperty("owner", s(u, "account"));
		for (String k : new String[] {"patientName", "patientBirthday", "patientSex", "telephone",
				"diseaseName", "images", "description"}) {
			o.addProperty(k, r.str(k, ""));
		}
		StubServer.list("oldgSubscribeData").add(o);
		return ok(obj("dataId", id));
	}

	static Reply subscribeOrder(Req r) {
		JsonObject u = user(r);
		if (u == null) return fail("请先登录");
		JsonObject data = StubServer.find("oldgSubscribeData", "dataId", r.str("dataId"));
		if (data == null || !s(data, "owner").equals(s(u, "account"))) return fail("预约资料不存在");
		JsonObject d = StubServer.find("oldgDoctors", "userId", r.str("doctorId"));
		if (d == null) return fail("医生不存在");
		String start = r.str("startTime", ""), end = r.str("endTime", "");
		String[] sd = start.split(" "), ed = end.split(" ");
		if (sd.length != 2 || ed.length != 2 || !sd[0].equals(ed[0])
				|| !d.getAsJsonArray("slots").toString().contains("\"" + sd[1] + "-" + ed[1] + "\"")) {
			return fail("该时间医生不接受预约");
		}
		if (taken(s(d, "userId"), start) != null) return fail("该时间已被预约");
		JsonObject o = new JsonObject();
		String id = StubServer.newId();
		o.addProperty("orderId", id);
		o.addProperty("owner", s(u, "account"));
		o.addProperty("dataId", s(data, "dataId"));
		o.addProperty("patientName", s(data, "patientName"));
		o.addProperty("doctorId", s(d, "userId"));
		o.addProperty("doctorName", s(d, "fullname"));
		o.addProperty("department", s(d, "department"));
		o.addProperty("startTime", start);
		o.addProperty("endTime", end);
		o.addProperty("fee", s(d, "fee"));
		o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		o.addProperty("payStatus", "UNPAID");
		o.addProperty("dealStatus", "");
		o.addProperty("refundStatus", "");
		o.addProperty("evaluate", false);
		o.addProperty("cancelled", false);
		StubServer.list("oldgOrders").add(o);
		return ok(obj("orderId", id));
	}

	static JsonObject ownOrder(Req r, String idKey) {
		JsonObject u = user(r);
		JsonObject o = StubServer.find("oldgOrders", "orderId", r.str(idKey));
		return u == null || o == null || !s(o, "owner").equals(s(u, "account")) ? null : o;
	}

	static Reply orders(Req r) {
		JsonObject u = user(r);
		if (u == null) return fail("请先登录");
		int pageNo = r.num("pageNo", 0), pageSize = r.num("pageSize", 10);
		JsonArray page = new JsonArray();
		int i = 0;
		JsonArray all = StubServer.list("oldgOrders");
		for (int k = all.size() - 1; k >= 0; k--) { // newest first
			JsonObject o = all.get(k).getAsJsonObject();
			if (!s(o, "owner").equals(s(u, "account")) || o.get("cancelled").getAsBoolean()) continue;
			if (i++ < pageNo * pageSize || page.size() >= pageSize) continue;
			page.add(o);
		}
		return ok(obj("page", page));
	}

	static Reply order(Req r) {
		JsonObject o = ownOrder(r, "id");
		return o == null ? fail("订单不存在") : ok(obj("order", o));
	}

	static Reply cancel(Req r) {
		JsonObject o = ownOrder(r, "orderId");
		if (o == null || o.get("cancelled").getAsBoolean()) return fail("订单不存在");
		if (s(o, "payStatus").equals("SUCCESS")) return fail("订单已支付，请申请退款");
		o.addProperty("cancelled", true);
		return ok(new JsonObject());
	}

	static Reply refund(Req r) {
		JsonObject o = ownOrder(r, "orderId");
		if (o == null || o.get("cancelled").getAsBoolean()) return fail("订单不存在");
		if (!s(o, "payStatus").equals("SUCCESS")) return fail("订单未支付");
		if (s(o, "dealStatus").equals("FINISHED")) return fail("咨询已完成，不能退款");
		if (s(o, "refundStatus").equals("APPLYING") || s(o, "refundStatus").equals("APPROVED")) {
			return fail("已申请退款");
		}
		if (r.str("reason", "").trim().isEmpty()) return fail("请填写退款原因");
		o.addProperty("dealStatus", "REFUND"); // the record list reads refundStatus only under a dealStatus
		o.addProperty("refundStatus", "APPLYING");
		o.addProperty("refundReason", r.str("reason"));
		return ok(new JsonObject());
	}

	static Reply evaluation(Req r) {
		JsonObject o = ownOrder(r, "orderId");
		if (o == null) return fail("订单不存在");
		if (!s(o, "dealStatus").equals("FINISHED")) return fail("咨询尚未完成");
		if (o.get("evaluate").getAsBoolean()) return fail("已评价");
		JsonObject ev = new JsonObject();
		ev.addProperty("orderId", s(o, "orderId"));
		ev.addProperty("doctorId", s(o, "doctorId"));
		for (String k : new String[] {"textContent", "diagnoseEffect", "serviceManner", "serviceSpeed",
				"comprehensiveEvalute"}) {
			ev.addProperty(k, r.str(k, ""));
		}
		StubServer.list("oldgEvaluations").add(ev);
		o.addProperty("evaluate", true);
		return ok(new JsonObject());
	}

	static Reply getEvaluate(Req r) {
		JsonObject o = ownOrder(r, "orderId");
		if (o == null) return fail("订单不存在");
		JsonObject ev = StubServer.find("oldgEvaluations", "orderId", s(o, "orderId"));
		return ev == null ? fail("尚未评价") : ok(obj("evaluate", ev));
	}
}
