/*
 * Registers in-memory handlers for the consultation action type, each reading or changing the
 * shared JSON lists that StubServer holds. Doctor and consultation replies are deep copies of
 * stored objects, with favourite counts, consult counts and rating averages recomputed from those
 * lists on each call. getAssessList takes whatever handler is already registered under that name
 * when register() runs. For doctor requests it appends that handler's list to this file's stored
 * ratings, so the order of registration decides which ratings a reply includes.
 */
package sydey.server;

import static sydey.server.BookingAndDiabetesActions.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

import sydey.server.StubServer.Action;
import sydey.server.StubServer.Reply;
import sydey.server.StubServer.Req;

/**
 * Stub server actions for consulting a doctor (actionType dPExchangeManage), registered by
 * BookingAndDiabetesActions.
 *
 * Store: imDoctors (uid, uname, deptart, title, introduction, charges, phoneSlots "HHmm-HHmm"),
 * imConsults (a question to a doctor: askType imagetext|phone, askStatus 0 new .. 3 finished,
 * 4 rated; createUid the asker), imMessages (the chat of a consult, relationConsultId),
 * imCollects (userId, collectItemType doctor|imagetext, relationItemId), doctorAssessments
 * (shared with the forum's expert page: assessItemType + relationItemId; ours also carry
 * doctorId and the rated consultation's consulter and charges), imFiles (uploaded pictures and voice notes).
 */
final class ConsultationActions {

	private static final String ACTION_TYPE = "dPExchangeManage";

	static void register() {
		StubServer.action(ACTION_TYPE, "getDepartList", r -> {
			JsonArray out = new JsonArray();
			java.util.Set<String> seen = new java.util.LinkedHashSet<>();
			for (JsonElement e : StubServer.list("imDoctors")) seen.add(s(e.getAsJsonObject(), "deptart"));
			int i = 1;
			for (String d : seen) {
				JsonObject o = new JsonObject();
				o.addProperty("departId", String.valueOf(i++));
				o.addProperty("departName", d);
				out.add(o);
			}
			return StubServer.ok(out);
		});
		StubServer.action(ACTION_TYPE, "getDoctorList", r -> {
			String dep = r.str("departmentName", ""), kw = r.str("keywords", "").trim();
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("imDoctors")) {
				JsonObject d = e.getAsJsonObject();
				if (!dep.isEmpty() && !dep.equals(s(d, "deptart"))) continue;
				if (!kw.isEmpty() && !(s(d, "uname") + s(d, "deptart") + s(d, "introduction")).contains(kw)) continue;
				out.add(doctor(d, r.str("userId", "")));
			}
			return StubServer.ok(out);
		});
		StubServer.action(ACTION_TYPE, "getDoctorDetail", r -> {
			JsonObject d = StubServer.find("imDoctors", "uid", r.str("doctorId"));
			return d == null ? StubServer.error("医生不存在") : StubServer.ok(doctor(d, r.str("userId", "")));
		});

		// favourites
		StubServer.action(ACTION_TYPE, "saveCollectInfo", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			String type = r.str("collectItemType", ""), item = r.str("relationItemId", "");
			if (!exists(type, item)) return StubServer.error("收藏的内容不存在");
			if (collect(r.str("userId"), type, item) != null) return StubServer.error("已收藏");
			JsonObject c = new JsonObject();
			c.addProperty("userId", r.str("userId"));
			c.addProperty("collectItemType", type);
			c.addProperty("relationItemId", item);
			StubServer.list("imCollects").add(c);
			return StubServer.ok("收藏成功");
		});
		StubServer.action(ACTION_TYPE, "deleteCollectInfo", r -> {
			JsonObject c = collect(r.str("userId", ""), r.str("collectItemType", ""), r.str("relationItemId", ""));
			if (c == null) return StubServer.error("未收藏");
			StubServer.list("imCollects").remove(c);
			return StubServer.ok("取消收藏成功");
		});
		StubServer.action(ACTION_TYPE, "getCollectList", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			String type = r.str("ListType", "");
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("imCollects")) {
				JsonObject c = e.getAsJsonObject();
				if (!s(c, "userId").equals(r.str("userId")) || !s(c, "collectItemType").equals(type)) continue;
				if (type.equals("doctor")) {
					JsonObject d = StubServer.find("imDoctors", "uid", s(c, "relationItemId"));
					if (d != null) out.add(doctor(d, r.str("userId")));
				} else {
					JsonObject q = StubServer.find("imConsults", "id", s(c, "relationItemId"));
					if (q != null) out.add(consult(q, r.str("userId")));
				}
			}
			return StubServer.ok(out);
		});
		// questions by keyword, among the finished ones everybody may read
		StubServer.action(ACTION_TYPE, "findCollectInfo", r -> {
			String kw = r.str("keywords", "").trim();
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("imConsults")) {
				JsonObject q = e.getAsJsonObject();
				if (num(s(q, "askStatus")) < 3) continue;
				if (!kw.isEmpty() && !(s(q, "consultIll") + s(q, "symptomsDescribed") + s(q, "asktoRelationName")).contains(kw)) continue;
				out.add(consult(q, r.str("userId", "")));
			}
			return out.size() == 0 ? StubServer.error("暂无该信息") : StubServer.ok(out);
		});

		// consultations
		StubServer.action(ACTION_TYPE, "getAskToList", r -> {
			String type = r.str("ListType", "");
			boolean doctorSide = "doctor".equals(r.str("userType", ""));
			if (!doctorSide && account(r) == null) return StubServer.error("请先登录");
			JsonArray out = new JsonArray();
			JsonArray all = StubServer.list("imConsults");
			for (int i = all.size() - 1; i >= 0; i--) { // newest first
				JsonObject q = all.get(i).getAsJsonObject();
				if (!s(q, "askType").equals(type)) continue;
				if (doctorSide ? !(s(q, "asktoRelationId").equals(r.str("doctorId", "")) && num(s(q, "askStatus")) >= 3)
						: !s(q, "createUid").equals(r.str("userId"))) continue;
				out.add(consult(q, r.str("userId", "")));
			}
			return StubServer.ok(out);
		});
		StubServer.action(ACTION_TYPE, "getAskToDetial", r -> {
			JsonObject q = StubServer.find("imConsults", "id", r.str("consultId"));
			if (q == null) return StubServer.error("咨询不存在");
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.list("imMessages")) {
				if (s(e.getAsJsonObject(), "relationConsultId").equals(s(q, "id"))) out.add(e);
			}
			return StubServer.ok(out);
		});
		StubServer.action(ACTION_TYPE, "submiConsultInfo", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonElement je = r.parsed("jsonStr");
			if (je == null || !je.isJsonObject()) return StubServer.error("咨询信息不完整");
			JsonObject in = je.getAsJsonObject();
			JsonObject d = StubServer.find("imDoctors", "uid", s(in, "asktoRelationId"));
			if (d == null) return StubServer.error("医生不存在");
			if (s(in, "consultIll").isEmpty()) return StubServer.error("请填写病种");
			boolean phone = "phone".equals(s(in, "askType"));
			if (phone) {
				String date = s(in, "consultRealtionDate"), start = s(in, "startConsultTime");
				if (!d.getAsJsonArray("phoneSlots").toString()
						.contains("\"" + start + "-" + s(in, "endConsultTime") + "\"")) {
					return StubServer.error("该时间医生不接受预约");
				}
				if (phoneTaken(s(d, "uid"), date, start)) return StubServer.error("该时间已被预约");
			}
			JsonObject q = new JsonObject();
			String id = StubServer.newId();
			q.addProperty("id", id);
			q.addProperty("createUid", r.str("userId"));
			for (java.util.Map.Entry<String, JsonElement> e : in.entrySet()) q.add(e.getKey(), e.getValue());
			q.addProperty("askStatus", "0");
			q.addProperty("deptart", s(d, "deptart"));
			q.addProperty("createTimeStr", now());
			StubServer.list("imConsults").add(q);
			message(id, "user", "text", s(in, "consultIll") + "：" + s(in, "symptomsDescribed"), "");
			for (String img : s(in, "images").split(";")) {
				if (!img.trim().isEmpty()) message(id, "user", "image", img.trim(), "");
			}
			JsonObject m = new JsonObject();
			m.addProperty("consultId", id);
			return StubServer.ok(m);
		});
		StubServer.action(ACTION_TYPE, "sendNews", r -> {
			JsonObject q = StubServer.find("imConsults", "id", r.str("consultId"));
			if (q == null) return StubServer.error("咨询不存在");
			if (!s(q, "createUid").equals(r.str("userId", ""))) return StubServer.error("无权操作");
			if (num(s(q, "askStatus")) >= 3) return StubServer.error("咨询已结束");
			if (r.str("sendInfo", "").isEmpty()) return StubServer.error("消息不能为空");
			return StubServer.ok(message(s(q, "id"), r.str("createUtype", "user"), r.str("newsType", "text"),
					r.str("sendInfo"), r.str("consultOtherInfo", "")));
		});
		StubServer.action(ACTION_TYPE, "upExchangeFileInfo", r -> {
			String data = r.str("dataToBase64", "");
			if (data.isEmpty()) return StubServer.error("文件为空");
			String name = StubServer.newId() + ("voice".equals(r.str("fileType")) ? ".amr" : ".jpg");
			StubServer.map("imFiles").addProperty(name, data.length());
			return StubServer.ok(name);
		});
		// a doctor's weekly phone hours for a weekday ("week_0" Sunday .. "week_6"); whether a slot
		// is still free on the chosen date is checked when the consultation is submitted
		StubServer.action(ACTION_TYPE, "findPhoneTime", r -> {
			JsonObject d = StubServer.find("imDoctors", "uid", r.str("doctorId"));
			String week = r.str("date", "");
			if (d == null) return StubServer.error("医生不存在");
			if (!week.matches("week_[0-6]")) return StubServer.error("日期格式不正确");
			JsonArray out = new JsonArray();
			for (JsonElement e : d.getAsJsonArray("phoneSlots")) {
				String[] se = e.getAsString().split("-");
				JsonObject t = new JsonObject();
				t.addProperty("id", s(d, "uid") + week + se[0]);
				t.addProperty("doctorId", s(d, "uid"));
				t.addProperty("doctorName", s(d, "uname"));
				t.addProperty("consultRealtionDate", week);
				t.addProperty("startConsultTime", se[0]);
				t.addProperty("endConsultTime", se[1]);
				t.addProperty("isPeriod", "0");
				out.add(t);
			}
			return StubServer.ok(out);
		});
		// rating a finished consultation: stored with the consultation and its doctor
		StubServer.action(ACTION_TYPE, "saveAssessInfo", r -> {
			if (account(r) == null) return StubServer.error("请先登录");
			JsonElement je = r.parsed("jsonStr");
			if (je == null || !je.isJsonObject()) return StubServer.error("评价信息不完整");
			JsonObject in = je.getAsJsonObject();
			JsonObject q = StubServer.find("imConsults", "id", s(in, "consultId"));
			if (q == null) return StubServer.error("咨询不存在");
			if (!"3".equals(s(q, "askStatus"))) return StubServer.error("该咨询不能评价");
			JsonObject a = new JsonObject();
			for (java.util.Map.Entry<String, JsonElement> e : in.entrySet()) a.add(e.getKey(), e.getValue());
			for (String k : new String[] {"inquiryEffect", "serviceAndttitude", "regenerationRate", "synthesizeAssess"}) {
				a.addProperty(k, String.valueOf(Math.round(BookingAndDiabetesActions.parse(s(in, k))))); // whole points, as stored
			}
			// the consulter and the charge, as the rating screens show them, from the consultation rated
			for (String k : new String[] {"consulterName", "consulterSex", "consulterAge", "charges", "symptomsDescribed"}) {
				a.addProperty(k, s(q, k));
			}
			a.addProperty("id", StubServer.newId());
			a.addProperty("assessItemType", s(q, "askType"));
			a.addProperty("relationItemId", s(q, "id"));
			a.addProperty("doctorId", s(q, "asktoRelationId"));
			a.addProperty("createUid", r.str("userId"));
			a.addProperty("createTimeStr", now());
			StubServer.list("doctorAssessments").add(a);
			q.addProperty("askStatus", "4");
			return StubServer.ok("评价成功");
		});
		// a doctor's assessments (assessItemType "doctor"): the ratings of his consultations
		Action forum = StubServer.handler(ACTION_TYPE, "getAssessList");
		StubServer.action(ACTION_TYPE, "getAssessList", r -> {
			if (!"doctor".equals(r.str("assessItemType", "")) || forum == null) {
				return forum != null ? forum.handle(r) : assessOf("relationItemId", r.str("relationItemId", ""), r.str("assessItemType", ""));
			}
			Reply base = forum.handle(r);
			JsonObject env = JsonParser.parseString(new String(base.body, java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
			JsonArray out = JsonParser.parseString(env.get("mainData").getAsString()).getAsJsonArray();
			for (JsonElement e : StubServer.list("doctorAssessments")) {
				if (s(e.getAsJsonObject(), "doctorId").equals(r.str("relationItemId", ""))) out.add(e);
			}
			return StubServer.ok(out);
		});
	}

	static Reply assessOf(String key, String value, String type) {
		JsonArray out = new JsonArray();
		for (JsonElement e : StubServer.list("doctorAssessments")) {
			JsonObject a = e.getAsJsonObject();
			if (s(a, key).equals(value) && s(a, "assessItemType").equals(type)) out.add(a);
		}
		return StubServer.ok(out);
	}

	// ---- helpers -----------------------------------------------------------------------------

	static JsonObject account(Req r) {
		return StubServer.find("accounts", "account", r.str("userId", ""));
	}

	static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static boolean exists(String type, String item) {
		return type.equals("doctor") ? StubServer.find("imDoctors", "uid", item) != null
				: StubServer.find("imConsults", "id", item) != null;
	}

	static JsonObject collect(String userId, String type, String item) {
		for (JsonElement e : StubServer.list("imCollects")) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "userId").equals(userId) && s(c, "collectItemType").equals(type)
					&& s(c, "relationItemId").equals(item)) return c;
		}
		return null;
	}

	static int collectCount(String type, String item) {
		int n = 0;
		for (JsonElement e : StubServer.list("imCollects")) {
			JsonObject c = e.getAsJsonObject();
			if (s(c, "collectItemType").equals(type) && s(c, "relationItemId").equals(item)) n++;
		}
		return n;
	}

	static boolean phoneTaken(String doctorId, String date, String start) {
		for (JsonElement e : StubServer.list("imConsults")) {
			JsonObject q = e.getAsJsonObject();
			if ("phone".equals(s(q, "askType")) && s(q, "asktoRelationId").equals(doctorId)
					&& s(q, "consultRealtionDate").equals(date) && s(q, "startConsultTime").equals(start)) return true;
		}
		return false;
	}

	static JsonObject message(String consultId, String utype, String newsType, String info, String other) {
		JsonObject m = new JsonObject();
		m.addProperty("id", StubServer.newId());
		m.addProperty("relationConsultId", consultId);
		m.addProperty("createUtype", utype);
		m.addProperty("newsType", newsType);
		m.addProperty("consultInfoDetial", info);
		m.addProperty("consultOtherInfo", other);
		m.addProperty("createTimeStr", now());
		m.addProperty("infoSource", "APP");
		StubServer.list("imMessages").add(m);
		return m;
	}

	/** The doctor as the lists read him: counts and average ratings from the store. */
	static JsonObject doctor(JsonObject d, String userId) {
		JsonObject o = d.deepCopy();
		o.remove("phoneSlots");
		String uid = s(d, "uid");
		o.addProperty("isCollect", collect(userId, "doctor", uid) != null ? "1" : "0");
		o.addProperty("collectNum", String.valueOf(collectCount("doctor", uid)));
		int consults = 0;
		for (JsonElement e : StubServer.list("imConsults")) {
			if (s(e.getAsJsonObject(), "asktoRelationId").equals(uid)) consults++;
		}
		o.addProperty("exchangeCount", String.valueOf(consults));
		String[] keys = {"synthesizeAssess", "inquiryEffect", "serviceAndttitude", "regenerationRate"};
		double[] sum = new double[4];
		int n = 0;
		for (JsonElement e : StubServer.list("doctorAssessments")) {
			JsonObject a = e.getAsJsonObject();
			if (!s(a, "doctorId").equals(uid)) continue;
			n++;
			for (int k = 0; k < 4; k++) sum[k] += BookingAndDiabetesActions.parse(s(a, keys[k]));
		}
		o.addProperty("assessCount", String.valueOf(n));
		for (int k = 0; k < 3; k++) o.addProperty(keys[k], String.valueOf(n == 0 ? 0 : Math.round(sum[k] / n)));
		o.addProperty("regenerationRate", String.valueOf(n == 0 ? 0 : Math.round(sum[3] / n)));
		return o;
	}

	static JsonObject consult(JsonObject q, String userId) {
		JsonObject o = q.deepCopy();
		o.addProperty("isCollect", collect(userId, "imagetext", s(q, "id")) != null ? "1" : "0");
		o.addProperty("collectNums", String.valueOf(collectCount("imagetext", s(q, "id"))));
		JsonObject a = null;
		for (JsonElement e : StubServer.list("doctorAssessments")) {
			if (s(e.getAsJsonObject(), "relationItemId").equals(s(q, "id"))) a = e.getAsJsonObject();
		}
		if (a != null) {
			o.addProperty("assessInfo", s(a, "assessInfo"));
			o.addProperty("synthesizeAssess", s(a, "synthesizeAssess"));
			for (String k : new String[] {"inquiryEffect", "serviceAndttitude", "regenerationRate"}) {
				o.addProperty(k, Math.round(BookingAndDiabetesActions.parse(s(a, k))));
			}
		}
		return o;
	}
}
