/*
 * Registers request handlers with StubServer: one per module and action name, plus one path route
 * that serves picture files from stubs/server/images. Each handler reads the lists that
 * StubServer.list gives for a store key and answers through ok or error. Some handlers also change
 * those lists: saving a reminder adds a new one or edits the stored object in place, recording a
 * reminder value creates or overwrites the one record kept per reminder and date, deleting removes
 * that record, and a review adds a comment to newsReviews. All the reminder actions, submitResult
 * and both statistics return needUser's reply whenever it is not null. The calendar, the day list
 * and the advice lookups share the helpers due, record and adviceFor, so a change to how the
 * cycle, the date range or the "lo-hi" range is read affects all of them together.
 */
package sydey.server;

import static sydey.server.StubServer.error;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.needUser;
import static sydey.server.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stub server actions (registered by StubServer.start()): the user centre's reminders
 * and care-plan templates (healthReminder), the diet / exercise statistics (dailyRecord), health
 * lectures, news and their comments (HealthEducation, HealthAdvisory, NewsReview). Every answer is
 * computed from the store (keys: reminders, reminderRecords, careIllnesses, careExperts,
 * careTemplates, careItems, eduArticles, news, newsReviews).
 */
final class UserCentreActions {

	private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");

	static void register() {
		reminders();
		carePlan();
		statistics();
		articles();
		// pictures (e.g. the full-screen photo view), from the files in stubs/server/images
		StubServer.path("/images/*", r -> {
			String name = r.path.substring("/images/".length());
			java.io.File f = new java.io.File("stubs/server/images", name);
			if (name.contains("..") || !f.isFile()) return StubServer.reply(404, "text/plain", "no such image");
			return new StubServer.Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg",
					java.nio.file.Files.readAllBytes(f.toPath()));
		});
	}

	// ---- helpers -------------------------------------------------------------------------

	static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static List<JsonObject> where(String key, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) {
			if (e.isJsonObject() && s(e.getAsJsonObject(), field).equals(value)) out.add(e.getAsJsonObject());
		}
		return out;
	}

	private static LocalDate date(String s) {
		try {
			return LocalDate.parse(s.trim().substring(0, 10));
		} catch (Exception e) {
			return null;
		}
	}

	/** The user's reminder with this id, or null. */
	private static JsonObject reminder(StubServer.Req r, String id) {
		for (JsonObject o : where("reminders", "userId", r.str("userId", ""))) {
			if (s(o, "id").equals(id)) return o;
		}
		return null;
	}

	/** Whether a reminder is due on a day: inside its dates and on one of its weekdays (0 = Sunday). */
	private static boolean due(JsonObject rem, LocalDate day) {
		LocalDate from = date(s(rem, "startDate")), to = date(s(rem, "endDate"));
		if (from != null && day.isBefore(from) || to != null && day.isAfter(to)) return false;
		String cycle = s(rem, "cycle");
		if (cycle.isEmpty()) return true;
		String wd = String.valueOf(day.getDayOfWeek().getValue() % 7);
		for (String c : cycle.split(",")) if (c.trim().equals(wd)) return true;
		return false;
	}

	private static JsonObject record(String reminderId, String date) {
		for (JsonElement e : list("reminderRecords")) {
			JsonObject o = e.getAsJsonObject();
			if (s(o, "reminderId").equals(reminderId) && s(o, "reminderDate").equals(date)) return o;
		}
		return null;
	}

	/** The advice for a recorded value: below, inside or above the reminder's range "lo-hi". */
	static String adviceFor(JsonObject rem, String value) {
		String range = s(rem, "range");
		if (range.isEmpty() || value == null || value.isEmpty()) return "";
		try {
			String[] lh = range.split("-");
			double v = Double.parseDouble(value.trim());
			if (v < Double.parseDouble(lh[0])) return s(rem, "adviceLow");
			if (v > Double.parseDouble(lh[1])) return s(rem, "adviceHigh");
			return s(rem, "adviceNormal");
		} catch (RuntimeException e) {
			return "";
		}
	}

	// ---- healthReminder: the reminder calendar --------------------------------------------

	private static void reminders() {
		// one int per day from startDate to endDate: 1 = something is due that day
		StubServer.action("healthReminder", "getReminderList", r -> {
			if (needUser(r) != null) return needUser(r);
			LocalDate from = date(r.str("startDate", "")), to = date(r.str("endDate", ""));
			if (from == null || to == null || to.isBefore(from)) return error("日期错误");
			List<JsonObject> mine = where("reminders", "userId", r.str("userId"));
			StringBuilder sb = new StringBuilder();
			for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
				int n = 0;
				for (JsonObject rem : mine) if (due(rem, d)) n = 1;
				sb.append(sb.length() == 0 ? "" : ",").append(n);
			}
			JsonObject o = new JsonObject();
			o.addProperty("result", sb.toString());
			return ok(o);
		});
		// the reminders due on a day, with that day's record
		StubServer.action("healthReminder", "getReminder", r -> {
			if (needUser(r) != null) return needUser(r);
			LocalDate day = date(r.str("date", ""));
			if (day == null) return error("日期错误");
			JsonArray out = new JsonArray();
			for (JsonObject rem : where("reminders", "userId", r.str("userId"))) {
				if (!due(rem, day)) continue;
				JsonObject o = rem.deepCopy();
				JsonObject rec = record(s(rem, "id"), day.toString());
				o.addProperty("hasFinish", rec != null && "true".equals(s(rec, "finish")));
				o.addProperty("value1", rec == null ? "" : s(rec, "value1"));
				o.addProperty("recordTime", rec == null ? "" : s(rec, "recordTime"));
				o.addProperty("comment", rec == null ? "" : adviceFor(rem, s(rec, "value1")));
				out.add(o);
			}
			return ok(out.size() == 0 ? "无数据" : out);
		});
		StubServer.action("healthReminder", "getReminderConfig", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rem = reminder(r, r.str("id", ""));
			return rem == null ? error("提醒不存在") : ok(rem);
		});
		// new (no id) or changed reminder; a new one takes its measuring details from the care item
		StubServer.action("healthReminder", "saveReminderConfig", r -> {
			if (needUser(r) != null) return needUser(r);
			// an advice reminder (health-risk advice) has no item name: its advice is what it shows
			if (r.str("itemName", "").isEmpty() && r.str("advice", "").isEmpty()) return error("提醒内容不能为空");
			// the reminder dialogs send no end date: the reminder then runs on without one
			LocalDate from = date(r.str("startDate", "")), to = date(r.str("endDate", ""));
			if (from == null || to != null && to.isBefore(from)) return error("请设置正确的起止日期");
			String id = r.str("id", "");
			JsonObject rem;
			if (id.isEmpty()) {
				rem = new JsonObject();
				rem.addProperty("id", Long.parseLong(StubServer.newId()));
				rem.addProperty("userId", r.str("userId"));
				JsonObject item = StubServer.find("careItems", "id", r.str("itemId", ""));
				for (String k : new String[] {"range", "selectItem", "indexName", "unit", "languageDescription",
						"adviceLow", "adviceHigh", "adviceNormal"}) {
					rem.addProperty(k, item == null ? "" : s(item, k));
				}
				list("reminders").add(rem);
			} else {
				rem = reminder(r, id);
				if (rem == null) return error("提醒不存在");
			}
			for (String k : new String[] {"itemName", "itemId", "startDate", "endDate", "templateType", "cycle", "time",
					"alarm", "beforeAlarm", "finish", "advice", "limitTimes", "limitTimesUnit"}) {
				if (r.has(k)) rem.addProperty(k, r.str(k));
			}
			return ok(id.isEmpty() ? "提醒添加成功" : "提醒修改成功");
		});
		StubServer.action("healthReminder", "reminderRecord", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rem = reminder(r, r.str("reminderId", ""));
			LocalDate day = date(r.str("reminderDate", ""));
			if (rem == null) return error("提醒不存在");
			if (day == null) return error("日期错误");
			String value = r.str("value1", "");
			if (!s(rem, "range").isEmpty() && !value.isEmpty()) {
				try {
					Double.parseDouble(value.trim());
				} catch (NumberFormatException e) {
					return error("请输入数字");
				}
			}
			JsonObject rec = record(s(rem, "id"), day.toString());
			if (rec == null) {
				rec = new JsonObject();
				rec.addProperty("reminderId", Long.parseLong(s(rem, "id")));
				rec.addProperty("reminderDate", day.toString());
				list("reminderRecords").add(rec);
			}
			rec.addProperty("value1", value);
			rec.addProperty("value2", r.str("value2", ""));
			rec.addProperty("finish", r.str("finish", "true"));
			rec.addProperty("recordTime", LocalTime.now().format(HM));
			return ok("记录成功");
		});
		StubServer.action("healthReminder", "getReminderRecord", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rem = reminder(r, r.str("reminderId", ""));
			if (rem == null) return error("提醒不存在");
			JsonObject rec = record(s(rem, "id"), r.str("reminderDate", ""));
			return ok(rec == null ? new JsonObject() : rec);
		});
		StubServer.action("healthReminder", "deleteReminderRecord", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rem = reminder(r, r.str("reminderId", ""));
			if (rem == null) return error("提醒不存在");
			JsonObject rec = record(s(rem, "id"), r.str("reminderDate", ""));
			if (rec == null) return error("当天没有记录");
			list("reminderRecords").remove(rec);
			return ok("删除成功");
		});
		StubServer.action("healthReminder", "getReminderRecordAdvice", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject rem = reminder(r, r.str("reminderId", ""));
			if (rem == null) return error("提醒不存在");
			JsonObject rec = record(s(rem, "id"), r.str("reminderDate", ""));
			String advice = rec == null ? "" : adviceFor(rem, s(rec, "value1"));
			if (advice.isEmpty()) return ok("{}");
			JsonObject o = new JsonObject();
			o.addProperty("questionContent", advice);
			return ok(o);
		});
	}

	// ---- healthReminder: building a care plan from a template -----------------------------

	private static JsonObject template(String type, String illName, String experts) {
		Set<String> names = new LinkedHashSet<>();
		for (String e : experts.split(",")) if (!e.trim().isEmpty()) names.add(e.trim());
		for (JsonElement e : list("careTemplates")) {
			JsonObject t = e.getAsJsonObject();
			if (s(t, "type").equals(type) && s(t, "illName").equals(illName)
					&& (names.isEmpty() || names.contains(s(t, "expertName")))) return t;
		}
		return null;
	}

	private static void carePlan() {
		StubServer.action("healthReminder", "getIllList", r -> {
			String type = r.str("type", "");
			if (!type.equals("1") && !type.equals("2")) return error("类型错误");
			JsonArray out = new JsonArray();
			for (JsonObject o : where("careIllnesses", "type", type)) {
				JsonObject n = new JsonObject();
				n.addProperty("name", s(o, "name"));
				out.add(n);
			}
			return ok(out);
		});
		StubServer.action("healthReminder", "getExpertList", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject o : where("careExperts", "illName", r.str("illName", ""))) {
				if (s(o, "type").equals(r.str("type", ""))) out.add(o);
			}
			return ok(out);
		});
		// the first template of the illness by one of the chosen experts; the answers' rules stay here
		StubServer.action("healthReminder", "getTemplate", r -> {
			JsonObject t = template(r.str("type", ""), r.str("illName", ""), r.str("expertName", ""));
			if (t == null) return error("暂无模板");
			JsonObject o = t.deepCopy();
			for (JsonElement ty : o.getAsJsonArray("typeList")) {
				for (JsonElement q : ty.getAsJsonObject().getAsJsonArray("questionList")) {
					for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answerList")) {
						a.getAsJsonObject().remove("items");
						a.getAsJsonObject().remove("advice");
					}
				}
			}
			return ok(o);
		});
		// the items and advice the chosen answers lead to; items the user already has are marked
		StubServer.action("healthReminder", "submitResult", r -> {
			if (needUser(r) != null) return needUser(r);
			JsonObject t = StubServer.find("careTemplates", "id", r.str("templateId", ""));
			if (t == null) return error("模板不存在");
			JsonElement answers = r.parsed("answerList");
			if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
				return error("请先回答问题");
			}
			Set<String> chosen = new LinkedHashSet<>();
			for (JsonElement a : answers.getAsJsonArray()) {
				if (a.isJsonObject()) chosen.add(s(a.getAsJsonObject(), "id"));
			}
			Set<String> items = new LinkedHashSet<>();
			JsonArray advice = new JsonArray();
			for (JsonElement ty : t.getAsJsonArray("typeList")) {
				for (JsonElement q : ty.getAsJsonObject().getAsJsonArray("questionList")) {
					for (JsonElement a : q.getAsJsonObject().getAsJsonArray("answerList")) {
						JsonObject ao = a.getAsJsonObject();
						if (!chosen.contains(s(ao, "id"))) continue;
						for (JsonElement i : ao.getAsJsonArray("items")) items.add(i.getAsString());
						if (!s(ao, "advice").isEmpty()) advice.add(s(ao, "advice"));
					}
				}
			}
			Set<String> have = new LinkedHashSet<>();
			for (JsonObject rem : where("reminders", "userId", r.str("userId"))) have.add(s(rem, "itemId"));
			JsonArray out = new JsonArray();
			for (String id : items) {
				JsonObject item = StubServer.find("careItems", "id", id);
				if (item == null) continue;
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "name", "functionType", "cycle", "limitTimes", "limitTimesUnit", "time"}) {
					o.addProperty(k, s(item, k));
				}
				o.addProperty("existItem", have.contains(id) ? "true" : "false");
				out.add(o);
			}
			if (advice.size() == 0) advice.add("请保持良好的生活习惯。");
			JsonObject res = new JsonObject();
			res.add("item", out);
			res.add("advice", advice);
			return ok(res);
		});
	}

	// ---- dailyRecord statistics -----------------------------------------------------------

	/**
	 * Per day between startDate and endDate that has records of the user: the day's total
	 * (calories eaten / burnt) from the records kept under the given store keys.
	 */
	private static StubServer.Reply statistic(StubServer.Req r, String[] keys, String[] valueFields) {
		if (needUser(r) != null) return needUser(r);
		LocalDate from = date(r.str("startDate", "")), to = date(r.str("endDate", ""));
		if (from == null || to == null || to.isBefore(from)) return error("日期错误");
		java.util.TreeMap<LocalDate, Double> sums = new java.util.TreeMap<>();
		for (String key : keys) {
			for (JsonElement e : list(key)) {
				if (!e.isJsonObject()) continue;
				JsonObject o = e.getAsJsonObject();
				String uid = s(o, "userId");
				if (!uid.isEmpty() && !uid.equals(r.str("userId"))) continue;
				LocalDate d = date(!s(o, "recordDate").isEmpty() ? s(o, "recordDate") : s(o, "date"));
				if (d == null || d.isBefore(from) || d.isAfter(to)) continue;
				for (String f : valueFields) {
					try {
						if (!s(o, f).isEmpty()) {
							sums.merge(d, Double.parseDouble(s(o, f)), Double::sum);
							break;
						}
					} catch (NumberFormatException ignored) {
					}
				}
			}
		}
		JsonArray out = new JsonArray();
		for (java.util.Map.Entry<LocalDate, Double> e : sums.entrySet()) {
			JsonObject o = new JsonObject();
			o.addProperty("date", e.getKey().toString());
			o.addProperty("record_date", e.getKey().toString());
			o.addProperty("value1", Math.round(e.getValue() * 10) / 10.0);
			out.add(o);
		}
		return ok(out);
	}

	private static void statistics() {
		StubServer.action("dailyRecord", "foodStatistic",
				r -> statistic(r, new String[] {"dietRecords", "foodStatistics"}, new String[] {"calori", "calorie", "value1"}));
		StubServer.action("dailyRecord", "sportStatistic",
				r -> statistic(r, new String[] {"sportRecords", "sportStatistics"}, new String[] {"calori", "calorie", "value1"}));
	}

	// ---- lectures, news, comments ---------------------------------------------------------

	private static void articles() {
		StubServer.action("HealthEducation", "getTitle", r -> {
			String type = r.str("type", ""), key = r.str("keyWords", ""), dep = r.str("department", "");
			JsonArray out = new JsonArray();
			for (JsonObject a : where("eduArticles", "type", type)) {
				if (!key.isEmpty() && !s(a, "title").contains(key)) continue;
				if (!dep.isEmpty() && !s(a, "department").equals(dep)) continue;
				JsonObject o = new JsonObject();
				for (String k : new String[] {"id", "title", "createTime", "imagepath", "department"}) o.add(k, a.get(k));
				out.add(o);
			}
			return ok(out);
		});
		StubServer.action("HealthEducation", "getContentJson", r -> {
			JsonObject a = StubServer.find("eduArticles", "id", r.str("id", ""));
			return a == null ? error("文章不存在") : ok(s(a, "content"));
		});
		StubServer.action("HealthEducation", "getDepartment", r -> {
			Set<String> deps = new LinkedHashSet<>();
			for (JsonElement e : list("eduArticles")) deps.add(s(e.getAsJsonObject(), "department"));
			deps.remove("");
			JsonArray out = new JsonArray();
			for (String d : deps) out.add(d);
			return ok(out);
		});
		// rows [id, date, title, category, "", iconUrl], newest first
		StubServer.action("HealthAdvisory", "getNewsList", r -> {
			String type = r.str("type", ""), key = r.str("keyWords", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : list("news")) {
				JsonObject n = e.getAsJsonObject();
				boolean hit = key.isEmpty() ? s(n, "type").equals(type)
						: s(n, "title").contains(key) || s(n, "context").contains(key);
				if (hit) rows.add(n);
			}
			rows.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
			JsonArray out = new JsonArray();
			for (JsonObject n : rows) {
				JsonArray row = new JsonArray();
				row.add(n.get("id"));
				row.add(s(n, "date"));
				row.add(s(n, "title"));
				row.add(s(n, "category"));
				row.add("");
				row.add(s(n, "iconUrl"));
				out.add(row);
			}
			return ok(out);
		});
		// a news item, or a lecture article asked for as news: [{context, content_json, ...}]
		StubServer.action("HealthAdvisory", "getNewsInfo", r -> {
			String id = r.str("newsID", "");
			JsonObject n = StubServer.find("news", "id", id);
			JsonObject o = new JsonObject();
			if (n != null) {
				o.addProperty("id", s(n, "id"));
				o.addProperty("title", s(n, "title"));
				o.addProperty("context", s(n, "context"));
			} else {
				JsonObject a = StubServer.find("eduArticles", "id", id);
				if (a == null) return error("新闻不存在");
				o.addProperty("id", s(a, "id"));
				o.addProperty("title", s(a, "title"));
				o.addProperty("context", s(a, "content"));
			}
			o.addProperty("content_json", s(o, "context"));
			JsonArray out = new JsonArray();
			out.add(o);
			return ok(out);
		});
		StubServer.action("NewsReview", "getNewsReviewList", r -> {
			String newsId = r.str("newsId", "");
			if (newsId.isEmpty()) return error("缺少文章编号");
			JsonArray out = new JsonArray();
			for (JsonObject c : where("newsReviews", "newsId", newsId)) {
				if (s(c, "type").equals(r.str("type", ""))) out.add(c);
			}
			return ok(out);
		});
		StubServer.action("NewsReview", "review", r -> {
			String newsId = r.str("newsId", ""), content = r.str("content", "").trim();
			String user = r.str("userId", "");
			if (user.isEmpty()) return error("请先登录");
			// lectures, news and the health channel's articles (type "3", CommunityActions' "hcArticles")
			if (newsId.isEmpty() || StubServer.find("eduArticles", "id", newsId) == null
					&& StubServer.find("news", "id", newsId) == null
					&& StubServer.find("hcArticles", "id", newsId) == null) return error("文章不存在");
			if (content.isEmpty()) return error("评论内容不能为空");
			JsonObject account = StubServer.find("accounts", "account", user);
			JsonObject c = new JsonObject();
			c.addProperty("id", StubServer.newId());
			c.addProperty("newsId", newsId);
			c.addProperty("type", r.str("type", ""));
			c.addProperty("uid", user);
			c.addProperty("fullName", account == null ? user : s(account, "name"));
			c.addProperty("content", content);
			c.addProperty("createTime", java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			c.addProperty("upCount", "0");
			list("newsReviews").add(c);
			return ok("评论成功");
		});
	}
}
