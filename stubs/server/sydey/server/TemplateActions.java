package sydey.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static sydey.server.StubServer.action;
import static sydey.server.StubServer.error;
import static sydey.server.StubServer.find;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.ok;

/**
 * Stub server actions (registered by StubServer.start()): care and treatment templates
 * (Cure2), risk assessment templates (Assess), the knowledge tree (levdooKmManage), the health
 * timeline (timeShaft), health compare (evaluating, childManage) and topic pages (subject).
 * Store keys: cureTemplates, assessTemplates, templateCollects, knowledgeTemplates, knowledgeTrees, lifeStages, womenRecords,
 * timeTemplates, timeRecords, evaluatings, evaluatingResults, subjects; read: eduArticles (UserCentreActions),
 * hospitalDoctors, doctorFollows (HospitalActions).
 */
final class TemplateActions {

	private TemplateActions() {
	}

	static void register() {
		// ---- care / treatment templates ----
		action("Cure2", "getCureTemplates", req -> ok(summaries("cureTemplates", req.str("templateType"),
				req.str("keyWords"), req.str("departName"), null, req.str("userId"))));
		action("Cure2", "getTemplate", req -> template("cureTemplates", req.str("templateId"), req.str("userId")));
		action("Cure2", "getTemplatesByDoctor", req -> ok(summaries("cureTemplates", req.str("flag"), null, null,
				req.str("doctorUid"), req.str("userId"))));
		action("Cure2", "getCollectTemplates", req -> ok(collected("cureTemplates", req.str("templateType"),
				req.str("userId"))));
		action("Cure2", "getDepart", req -> ok(departs(req.str("templateType"))));
		action("Cure2", "evaluate", TemplateActions::evaluate);
		action("Cure2", "stat", req -> {
			JsonObject t = anyTemplate(req.str("templateId"));
			if (t == null) return error("模板不存在");
			t.addProperty("useCount", count(t, "useCount") + 1);
			return ok("");
		});
		// ---- risk assessment templates ----
		action("Assess", "getAssessTemplates", req -> {
			JsonArray all = summaries("assessTemplates", null, req.str("keyWords"), null, null, req.str("userId"));
			String diabetes = req.str("isDiabetes");
			if (diabetes == null || diabetes.isEmpty()) return ok(all);
			JsonArray ret = new JsonArray();
			for (JsonElement e : all) {
				if (diabetes.equals(str(e.getAsJsonObject(), "isDiabetes"))) ret.add(e);
			}
			return ok(ret);
		});
		action("Assess", "getTemplate", req -> template("assessTemplates", req.str("templateId"), req.str("userId")));
		action("Assess", "getTemplatesByDoctor", req -> ok(summaries("assessTemplates", null, null, null,
				req.str("doctorUid"), req.str("userId"))));
		action("Assess", "getCollectTemplates", req -> ok(collected("assessTemplates", null, req.str("userId"))));
		// ---- knowledge tree ----
		action("levdooKmManage", "getDepartList", req -> {
			JsonArray ret = new JsonArray();
			java.util.Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
			for (JsonElement e : list("knowledgeTemplates")) {
				JsonObject t = e.getAsJsonObject();
				if (!ids(req.str("keyWordsId")).contains(str(t, "keyWordsId"))) continue;
				JsonObject d = byName.get(str(t, "depart"));
				if (d == null) {
					d = new JsonObject();
					d.addProperty("depart", str(t, "depart"));
					d.addProperty("imagepath", "");
					d.addProperty("count", 0);
					byName.put(str(t, "depart"), d);
					ret.add(d);
				}
				d.addProperty("count", d.get("count").getAsInt() + 1);
			}
			return ok(ret);
		});
		action("levdooKmManage", "getListByKeyId", req -> {
			String disease = req.str("diseaseName", "");
			JsonArray rows = new JsonArray();
			java.util.Set<String> seen = new java.util.HashSet<>();
			for (JsonElement e : list("knowledgeTemplates")) {
				JsonObject t = e.getAsJsonObject();
				if (!ids(req.str("keyWordsId")).contains(str(t, "keyWordsId"))) continue;
				String depart = req.str("depart", "");
				if (!depart.isEmpty() && !depart.equals(str(t, "depart"))) continue;
				if (!contains(t, req.str("keyWords"), "diseaseName", "title")) continue;
				if (disease.isEmpty()) {
					// the diseases of the department, each once
					if (!seen.add(str(t, "diseaseName"))) continue;
					JsonObject d = new JsonObject();
					d.addProperty("name", str(t, "diseaseName"));
					d.addProperty("rootNodeUuid", str(t, "rootNodeUuid"));
					rows.add(d);
				} else if (disease.equals(str(t, "diseaseName"))) {
					rows.add(t.deepCopy());
				}
			}
			return ok(page(rows, req.num("startIndex", 0), req.num("length", 20)));
		});
		action("levdooKmManage", "getTemplateTypeList", req -> {
			JsonArray rows = new JsonArray();
			java.util.Set<String> seen = new java.util.HashSet<>();
			for (JsonElement e : list("knowledgeTemplates")) {
				JsonObject t = e.getAsJsonObject();
				if (!ids(req.str("keyWordsId")).contains(str(t, "keyWordsId"))) continue;
				String depart = req.str("depart", "");
				if (!depart.isEmpty() && !depart.equals(str(t, "depart"))) continue;
				if (!contains(t, req.str("keyWords"), "diseaseName", "title")) continue;
				if (!seen.add(str(t, "diseaseName"))) continue;
				JsonObject d = new JsonObject();
				d.addProperty("templateName", str(t, "diseaseName"));
				rows.add(d);
			}
			return ok(page(rows, 0, Integer.MAX_VALUE));
		});
		action("levdooKmManage", "getCollectTemplateList", req -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : list("templateCollects")) {
				JsonObject c = e.getAsJsonObject();
				if (!req.str("userId", "").equals(str(c, "userId"))) continue;
				JsonObject t = find("knowledgeTemplates", "id", str(c, "templateId"));
				if (t != null && ids(req.str("keyWordsId")).contains(str(t, "keyWordsId"))) rows.add(t.deepCopy());
			}
			return ok(page(rows, 0, Integer.MAX_VALUE));
		});
		action("minderPeopleInfoManage", "getPregnantCycleWithUserId", req -> {
			JsonObject p = find("pregnancies", "userId", req.str("userId"));
			if (p == null) {
				p = new JsonObject();
				p.addProperty("pregnancyId", "");
			}
			return ok(p);
		});
		// ---- mind-map templates (knowledge trees) ----
		action("levdooKmManage", "getMinderTreeByUuid_v2", req -> {
			JsonObject t = find("knowledgeTrees", "uuid", req.str("uuid"));
			if (t == null) return error("模板不存在");
			return ok(clean(t.getAsJsonObject("tree")));
		});
		action("levdooKmManage", "getAuditingTemplates", req -> {
			if (find("accounts", "account", req.str("userId")) == null) return error("请用审核账号登录");
			JsonArray ret = new JsonArray();
			for (JsonElement e : list("knowledgeTrees")) {
				JsonObject t = e.getAsJsonObject();
				if (!"auditing".equals(str(t, "status"))) continue;
				JsonObject row = new JsonObject();
				row.addProperty("id", t.get("id").getAsLong());
				row.addProperty("name", str(t, "name"));
				row.addProperty("rootNodeUuid", str(t, "uuid"));
				ret.add(row);
			}
			return ok(ret);
		});
		action("levdooKmManage", "releaseMinderTemplateInfo", req -> {
			JsonObject t = find("knowledgeTrees", "id", req.str("id"));
			if (t == null) return error("模板不存在");
			if (!"auditing".equals(str(t, "status"))) return error("模板已发布");
			t.addProperty("status", "published");
			return ok("");
		});
		action("levdooKmManage", "getSchemeByParentIdUtil", req -> {
			JsonObject n = node(req.str("subjectId"));
			if (n == null) return error("没有这个节点");
			return ok(n.has("conditions") ? n.get("conditions") : new JsonArray());
		});
		action("levdooKmManage", "getRuleByCondition", req -> {
			JsonObject n = node(req.str("subjectId"));
			if (n == null) return error("没有这个节点");
			java.util.Set<String> chosen = new java.util.HashSet<>();
			JsonElement c = req.parsed("conditions");
			if (c != null && c.isJsonObject() && c.getAsJsonObject().has("result")) {
				for (JsonElement r : c.getAsJsonObject().getAsJsonArray("result")) {
					for (JsonElement v : r.getAsJsonObject().getAsJsonArray("values")) {
						chosen.add(str(v.getAsJsonObject(), "value"));
					}
				}
			}
			JsonArray ret = new JsonArray();
			if (n.has("rules")) {
				for (JsonElement e : n.getAsJsonArray("rules")) {
					JsonObject rule = e.getAsJsonObject();
					if (holds(str(rule, "when"), chosen)) {
						JsonObject o = new JsonObject();
						o.addProperty("context_json", str(rule, "context_json"));
						ret.add(o);
					}
				}
			}
			return ok(ret);
		});
		// ---- care knowledge by life stage ----
		action("levdooKmManage", "getClassifyByKeyId", req -> {
			JsonObject st = stage(req.str("keyWordsId"));
			return st == null ? error("没有内容") : ok(st.get("tree"));
		});
		action("levdooKmManage", "getScheme", req -> {
			JsonObject st = stage(req.str("keyWordsId"));
			if (st == null) return error("没有内容");
			JsonArray ret = new JsonArray();
			for (JsonElement e : st.getAsJsonArray("schemes")) {
				JsonObject sc = e.getAsJsonObject();
				if (str(sc, "subjectName").equals(req.str("subjectName"))) {
					JsonObject o = new JsonObject();
					o.addProperty("context", str(sc, "context"));
					ret.add(o);
				}
			}
			return ok(ret);
		});
		// ---- women's daily records: statistics over a date range ----
		action("menstruation", "getStatisticList", req -> {
			String from = req.str("startDate", ""), to = req.str("endDate", "");
			JsonArray ret = new JsonArray();
			for (JsonElement e : list("womenRecords")) {
				JsonObject r = e.getAsJsonObject();
				String day = str(r, "recordDate");
				if (!req.str("userId", "").equals(str(r, "userId")) || day == null) continue;
				if (day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
				JsonObject row = new JsonObject();
				row.addProperty("recordDate", day);
				for (String field : req.str("params", "").split(",")) {
					if (!field.isEmpty() && r.has(field)) row.add(field, r.get(field));
				}
				ret.add(row);
			}
			return ok(ret);
		});
		// ---- health timeline ----
		action("timeShaft", "getTimeTemplate", req -> {
			String id = req.str("id", "");
			JsonObject t = !id.isEmpty() ? find("timeTemplates", "id", id) : find("timeTemplates", "name", req.str("name"));
			if (t == null) return error("没有找到时间轴");
			JsonObject copy = t.deepCopy();
			for (JsonElement s : copy.getAsJsonArray("timeShaftList")) {
				for (JsonElement i : s.getAsJsonObject().getAsJsonArray("timeItemList")) {
					JsonObject item = i.getAsJsonObject();
					item.addProperty("finish", done(req.str("userId"), str(copy, "id"), str(item, "id")) ? "1" : "0");
				}
			}
			return ok(copy);
		});
		action("timeShaft", "recordUserData", req -> {
			String userId = req.str("userId"), templateId = req.str("templateId"), itemId = req.str("itemId");
			if (userId == null || userId.isEmpty()) return error("请先登录");
			JsonObject t = find("timeTemplates", "id", templateId);
			if (t == null || !t.toString().contains("\"id\":\"" + itemId + "\"")) return error("没有这个节点");
			if (!done(userId, templateId, itemId)) {
				JsonObject r = new JsonObject();
				r.addProperty("userId", userId);
				r.addProperty("templateId", templateId);
				r.addProperty("itemId", itemId);
				list("timeRecords").add(r);
			}
			return ok("");
		});
		// ---- health compare ----
		action("evaluating", "getEvaluatingListByType", req -> {
			JsonArray ret = new JsonArray();
			java.util.Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
			for (JsonElement e : list("evaluatings")) {
				JsonObject t = e.getAsJsonObject();
				JsonObject tab = byName.get(str(t, "category"));
				if (tab == null) {
					tab = new JsonObject();
					tab.addProperty("name", str(t, "category"));
					tab.add("classifyList", new JsonArray());
					byName.put(str(t, "category"), tab);
					ret.add(tab);
				}
				tab.getAsJsonArray("classifyList").add(classify(t));
			}
			return ok(ret);
		});
		action("evaluating", "getEvaluatingDetail", req -> {
			JsonObject t = find("evaluatings", "id", req.str("id"));
			if (t == null) return error("测试不存在");
			JsonObject copy = t.deepCopy();
			copy.remove("recommend");
			return ok(copy);
		});
		action("evaluating", "submitResult", TemplateActions::submitResult);
		action("evaluating", "getRecommend", req -> {
			JsonObject t = find("evaluatings", "id", req.str("id"));
			JsonArray ret = new JsonArray();
			for (JsonElement e : list("evaluatings")) {
				JsonObject o = e.getAsJsonObject();
				if (t != null && str(o, "category").equals(str(t, "category")) && !str(o, "id").equals(str(t, "id"))) {
					ret.add(classify(o));
				}
			}
			return ok(ret);
		});
		action("childManage", "getEvaluatingList", req -> {
			JsonArray ret = new JsonArray();
			for (JsonElement e : list("evaluatings")) {
				JsonObject t = e.getAsJsonObject(), d = new JsonObject();
				d.addProperty("id", str(t, "id"));
				d.addProperty("name", str(t, "name"));
				d.addProperty("imagePath", str(t, "imagePath"));
				d.addProperty("describe", str(t, "describe"));
				d.addProperty("preparation", "");
				d.addProperty("announcements", "");
				ret.add(d);
			}
			return ok(ret);
		});
		// ---- knowledge articles (the health-education articles) ----
		action("ebookHistory", "getArticleDetail2", req -> {
			JsonObject a = find("eduArticles", "id", req.str("id"));
			if (a == null) return error("文章不存在");
			JsonObject d = new JsonObject();
			d.addProperty("id", a.get("id").getAsInt());
			d.addProperty("title", str(a, "title"));
			d.addProperty("content", str(a, "content"));
			d.addProperty("imagePath", str(a, "imagepath"));
			return ok(d);
		});
		// ---- topic pages ----
		action("subject", "getSubjectContent", req -> {
			JsonObject s = find("subjects", "name", req.str("name"));
			if (s == null) return error("专题不存在");
			return ok(s.get("catalogs"));
		});
		action("subject", "getSubjectDoctorInfo", req -> {
			JsonObject s = find("subjects", "name", req.str("name"));
			if (s == null) return error("专题不存在");
			JsonObject doctor = find("hospitalDoctors", "uid", str(s, "doctorUid"));
			if (doctor == null) return error("专题没有医生");
			JsonObject d = new JsonObject();
			d.addProperty("fullname", str(doctor, "fullname"));
			d.addProperty("title", str(doctor, "title"));
			d.addProperty("imagepath", str(doctor, "imagepath"));
			d.addProperty("doctorUid", str(doctor, "uid"));
			int fans = 0;
			for (JsonElement e : list("doctorFollows")) {
				if (str(doctor, "id").equals(str(e.getAsJsonObject(), "doctorInfoId"))) fans++;
			}
			d.addProperty("total", String.valueOf(fans));
			return ok(d);
		});
	}

	/** The node of this uuid in any knowledge tree, or null. */
	static JsonObject node(String uuid) {
		for (JsonElement e : list("knowledgeTrees")) {
			JsonObject n = node(e.getAsJsonObject().getAsJsonObject("tree"), uuid);
			if (n != null) return n;
		}
		return null;
	}

	static JsonObject node(JsonObject n, String uuid) {
		if (uuid == null) return null;
		if (uuid.equals(str(n, "uuid"))) return n;
		if (n.has("childNodes")) {
			for (JsonElement c : n.getAsJsonArray("childNodes")) {
				JsonObject f = node(c.getAsJsonObject(), uuid);
				if (f != null) return f;
			}
		}
		return null;
	}

	/** A tree as the app reads it: without the conditions and rules the server keeps. */
	static JsonObject clean(JsonObject n) {
		JsonObject c = n.deepCopy();
		c.remove("conditions");
		c.remove("rules");
		if (c.has("childNodes")) {
			JsonArray kids = new JsonArray();
			for (JsonElement k : n.getAsJsonArray("childNodes")) kids.add(clean(k.getAsJsonObject()));
			c.add("childNodes", kids);
		}
		return c;
	}

	/** "a,b c": every comma-separated part holds when one of its space-separated ids was chosen. */
	static boolean holds(String when, java.util.Set<String> chosen) {
		if (when == null || when.trim().isEmpty()) return false;
		for (String part : when.split(",")) {
			boolean any = false;
			for (String id : part.trim().split("\\s+")) any |= chosen.contains(id);
			if (!any) return false;
		}
		return true;
	}

	/** The life stage one of these keyword ids names, or null. */
	static JsonObject stage(String keyWordsId) {
		for (JsonElement e : list("lifeStages")) {
			if (ids(keyWordsId).contains(str(e.getAsJsonObject(), "stageId"))) return e.getAsJsonObject();
		}
		return null;
	}

	/** "a,b#c" -> the single ids it names. */
	static java.util.Set<String> ids(String s) {
		java.util.Set<String> ret = new java.util.HashSet<>();
		if (s != null) for (String p : s.split("[,#]")) if (!p.trim().isEmpty()) ret.add(p.trim());
		return ret;
	}

	static JsonObject page(JsonArray rows, int start, int length) {
		JsonArray data = new JsonArray();
		for (int i = Math.max(0, start); i < rows.size() && data.size() < length; i++) data.add(rows.get(i));
		JsonObject o = new JsonObject();
		o.addProperty("total", rows.size());
		o.add("data", data);
		return o;
	}

	static boolean done(String userId, String templateId, String itemId) {
		for (JsonElement e : list("timeRecords")) {
			JsonObject r = e.getAsJsonObject();
			if (String.valueOf(userId).equals(str(r, "userId")) && String.valueOf(templateId).equals(str(r, "templateId"))
					&& String.valueOf(itemId).equals(str(r, "itemId"))) return true;
		}
		return false;
	}

	static JsonObject classify(JsonObject t) {
		JsonObject c = new JsonObject();
		c.addProperty("id", t.get("id").getAsInt());
		c.addProperty("name", str(t, "name"));
		c.addProperty("describe", str(t, "describe"));
		c.addProperty("imagePath", str(t, "imagePath"));
		c.addProperty("useCount", count(t, "useCount"));
		return c;
	}

	/**
	 * Scores the answers against the test's answer grades: the share of the best possible score,
	 * the rank among earlier results of the same test, and the test's recommendations.
	 */
	static StubServer.Reply submitResult(StubServer.Req req) {
		JsonElement r = req.parsed("result");
		if (r == null || !r.isJsonObject()) return error("没有提交答案");
		JsonObject result = r.getAsJsonObject();
		JsonObject t = find("evaluatings", "id", str(result, "templateId"));
		if (t == null) return error("测试不存在");
		JsonArray answers = result.getAsJsonArray("answer");
		if (answers == null || answers.size() == 0) return error("没有提交答案");
		double got = 0, best = 0;
		java.util.Map<String, Double> max = new java.util.HashMap<>();
		for (JsonElement e : t.getAsJsonArray("answerList")) {
			JsonObject a = e.getAsJsonObject();
			max.merge(str(a, "questionId"), a.get("grade").getAsDouble(), Math::max);
		}
		java.util.Set<String> answered = new java.util.HashSet<>();
		for (JsonElement e : answers) {
			JsonObject given = e.getAsJsonObject();
			for (JsonElement s : t.getAsJsonArray("answerList")) {
				JsonObject a = s.getAsJsonObject();
				if (str(a, "id").equals(str(given, "id"))) {
					got += a.get("grade").getAsDouble();
					answered.add(str(a, "questionId"));
				}
			}
		}
		for (String q : answered) best += max.get(q);
		int score = best == 0 ? 0 : (int) Math.round(got * 100 / best);
		int lower = 0, total = 0;
		for (JsonElement e : list("evaluatingResults")) {
			JsonObject o = e.getAsJsonObject();
			if (str(o, "templateId").equals(str(t, "id"))) {
				total++;
				if (o.get("score").getAsInt() < score) lower++;
			}
		}
		JsonObject saved = new JsonObject();
		saved.addProperty("templateId", str(t, "id"));
		saved.addProperty("userId", req.str("userId"));
		saved.addProperty("score", score);
		list("evaluatingResults").add(saved);
		t.addProperty("useCount", count(t, "useCount") + 1);
		JsonObject ret = t.getAsJsonObject("recommend").deepCopy();
		int beat = total == 0 ? 100 : lower * 100 / total;
		ret.addProperty("result", "您的得分为" + score + "分，超过了" + beat + "%的参与者。"
				+ (score >= 80 ? "状况良好，请继续保持。" : score >= 50 ? "状况一般，建议改善生活习惯。" : "状况较差，建议尽快就医咨询。"));
		ret.addProperty("score", score);
		ret.addProperty("rank", beat);
		return ok(ret);
	}

	// ---- helpers ------------------------------------------------------------------------------

	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
	}

	static int count(JsonObject o, String key) {
		try {
			return Integer.parseInt(str(o, key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static boolean contains(JsonObject o, String keyword, String... keys) {
		if (keyword == null || keyword.trim().isEmpty()) return true;
		for (String k : keys) {
			String v = str(o, k);
			if (v != null && v.contains(keyword.trim())) return true;
		}
		return false;
	}

	/** The template of this id in either template store. */
	static JsonObject anyTemplate(String id) {
		JsonObject t = find("cureTemplates", "id", id);
		if (t == null) t = find("assessTemplates", "id", id);
		return t != null ? t : find("knowledgeTemplates", "id", id);
	}

	/** A template as a list row: no questions or advice, counts as the app reads them. */
	static JsonObject summary(JsonObject t, String userId) {
		JsonObject s = t.deepCopy();
		s.remove("itemList");
		s.remove("answerList");
		s.remove("programList");
		s.addProperty("templateImagepath", str(t, "imagepath"));
		s.addProperty("hasPaid", paid(t, userId) ? "1" : "0");
		return s;
	}

	/** A priced template counts as paid only when a purchase of this user is stored. */
	static boolean paid(JsonObject t, String userId) {
		for (JsonElement e : list("templatePurchases")) {
			JsonObject p = e.getAsJsonObject();
			if (str(t, "id").equals(str(p, "templateId")) && userId != null && userId.equals(str(p, "userId"))) {
				return true;
			}
		}
		return false;
	}

	static JsonArray summaries(String store, String type, String keyword, String depart, String doctor,
			String userId) {
		JsonArray ret = new JsonArray();
		for (JsonElement e : list(store)) {
			JsonObject t = e.getAsJsonObject();
			if (type != null && !type.isEmpty() && !type.equals(str(t, "type"))) continue;
			if (depart != null && !depart.isEmpty() && !depart.equals(str(t, "depart"))) continue;
			if (doctor != null && !doctor.equals(str(t, "doctorId"))) continue;
			if (!contains(t, keyword, "name", "ill", "doctorName", "doctorDepartment")) continue;
			ret.add(summary(t, userId));
		}
		return ret;
	}

	static StubServer.Reply template(String store, String id, String userId) {
		JsonObject t = find(store, "id", id);
		if (t == null) return error("模板不存在");
		JsonObject full = t.deepCopy();
		full.addProperty("hasPaid", paid(t, userId) ? "1" : "0");
		return ok(full);
	}

	static JsonArray collected(String store, String type, String userId) {
		JsonArray ret = new JsonArray();
		for (JsonElement e : list("templateCollects")) {
			JsonObject c = e.getAsJsonObject();
			if (userId == null || !userId.equals(str(c, "userId"))) continue;
			JsonObject t = find(store, "id", str(c, "templateId"));
			if (t == null) continue;
			if (type != null && !type.isEmpty() && !type.equals(str(t, "type"))) continue;
			ret.add(summary(t, userId));
		}
		return ret;
	}

	/** The departments that hold templates of this type, with how many each holds. */
	static JsonArray departs(String type) {
		JsonArray ret = new JsonArray();
		java.util.Map<String, JsonObject> byName = new java.util.LinkedHashMap<>();
		for (JsonElement e : list("cureTemplates")) {
			JsonObject t = e.getAsJsonObject();
			if (type != null && !type.isEmpty() && !type.equals(str(t, "type"))) continue;
			String d = str(t, "depart");
			if (d == null) continue;
			JsonObject o = byName.get(d);
			if (o == null) {
				o = new JsonObject();
				o.addProperty("depart", d);
				o.addProperty("departName", d);
				o.addProperty("templateType", type);
				o.addProperty("imagepath", "");
				o.addProperty("count", 0);
				byName.put(d, o);
				ret.add(o);
			}
			o.addProperty("count", o.get("count").getAsInt() + 1);
		}
		return ret;
	}

	/**
	 * evaluateType 1 good, 2 poor, 3 collect, 4 remove from the collection; the template's
	 * counts follow.
	 */
	static StubServer.Reply evaluate(StubServer.Req req) {
		String id = req.str("templateId");
		String userId = req.str("userId");
		JsonObject t = anyTemplate(id);
		if (t == null) return error("模板不存在");
		String type = req.str("evaluateType", "");
		switch (type) {
			case "1":
				t.addProperty("upCount", String.valueOf(count(t, "upCount") + 1));
				break;
			case "2":
				t.addProperty("downCount", String.valueOf(count(t, "downCount") + 1));
				break;
			case "3": {
				if (userId == null || userId.isEmpty()) return error("请先登录");
				for (JsonElement e : list("templateCollects")) {
					JsonObject c = e.getAsJsonObject();
					if (userId.equals(str(c, "userId")) && id.equals(str(c, "templateId"))) {
						return error("您已经收藏过了");
					}
				}
				JsonObject c = new JsonObject();
				c.addProperty("userId", userId);
				c.addProperty("templateId", id);
				c.addProperty("templateType", req.str("templateType"));
				list("templateCollects").add(c);
				t.addProperty("collectCount", String.valueOf(count(t, "collectCount") + 1));
				break;
			}
			case "4": {
				JsonArray all = list("templateCollects");
				for (int i = 0; i < all.size(); i++) {
					JsonObject c = all.get(i).getAsJsonObject();
					if (userId != null && userId.equals(str(c, "userId")) && id.equals(str(c, "templateId"))) {
						all.remove(i);
						t.addProperty("collectCount", String.valueOf(Math.max(0, count(t, "collectCount") - 1)));
						return ok("");
					}
				}
				return error("没有收藏这个模板");
			}
			default:
				return error("未知的评价类型");
		}
		return ok("");
	}
}
