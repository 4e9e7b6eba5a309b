package sydey.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static sydey.server.StubServer.action;
import static sydey.server.StubServer.error;
import static sydey.server.StubServer.find;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.ok;
import static sydey.server.StubServer.s;

/**
 * Stub server actions (registered by StubServer.start()): hospital doctors and their
 * duty tables (appointment, DoctorInfo), following doctors and the followed/collected lists
 * (attention), an expert's works and reviews (expert, dPExchangeManage), featured departments
 * (DepartmentDoctor), their articles and the check-up centre's (HealthEducation getTitle with
 * departName/subDepartment/subtype, getSubType, getHealthEducationType; HealthAdvisory
 * getNewsType) and the visit guide's check lists (CommonTest).
 * Store keys: hospitalDoctors, appointmentDepartments, doctorFollows,
 * doctorAssessments, specialtyDepartments, specialtyArticles, pregnancyPeriods, marryTests,
 * childChecks, vaccines; read: cureTemplates, assessTemplates, templateCollects (TemplateActions),
 * eduArticles, news (UserCentreActions).
 */
final class HospitalActions {

	private HospitalActions() {
	}

	static void register() {
		doctors();
		follows();
		specialties();
		commonTests();
	}

	// ---- helpers ---------------------------------------------------------------------------

	static List<JsonObject> objects(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) {
			if (e.isJsonObject()) out.add(e.getAsJsonObject());
		}
		return out;
	}

	static boolean loggedIn(String userId) {
		return userId != null && !userId.isEmpty() && find("accounts", "account", userId) != null;
	}

	/** A doctor by numeric id, or else by uid. */
	static JsonObject doctor(String id, String uid) {
		JsonObject d = id == null || id.isEmpty() ? null : find("hospitalDoctors", "id", id);
		return d != null || uid == null || uid.isEmpty() ? d : find("hospitalDoctors", "uid", uid);
	}

	static int fans(JsonObject d) {
		int n = 0;
		for (JsonObject f : objects("doctorFollows")) {
			if (s(d, "id").equals(s(f, "doctorInfoId"))) n++;
		}
		return n;
	}

	static boolean follows(String userId, JsonObject d) {
		for (JsonObject f : objects("doctorFollows")) {
			if (s(f, "userId").equals(userId) && s(d, "id").equals(s(f, "doctorInfoId"))) return true;
		}
		return false;
	}

	static JsonObject template(String id) {
		JsonObject t = find("cureTemplates", "id", id);
		return t != null ? t : find("assessTemplates", "id", id);
	}

	static boolean collected(String userId, String templateId) {
		for (JsonObject c : objects("templateCollects")) {
			if (s(c, "userId").equals(userId) && s(c, "templateId").equals(templateId)) return true;
		}
		return false;
	}

	/** The templates the doctor with this uid wrote. */
	static List<JsonObject> templatesOf(String uid) {
		List<JsonObject> out = new ArrayList<>();
		for (String store : new String[] {"cureTemplates", "assessTemplates"}) {
			for (JsonObject t : objects(store)) {
				if (s(t, "doctorId").equals(uid)) out.add(t);
			}
		}
		return out;
	}

	/** A template as an expert's work (ExpertWorksModel). */
	static JsonObject work(JsonObject t, String userId) {
		JsonObject o = new JsonObject();
		o.addProperty("id", s(t, "id"));
		o.addProperty("uuid", s(t, "uuid").isEmpty() ? s(t, "id") : s(t, "uuid"));
		o.addProperty("name", s(t, "name"));
		o.addProperty("description", s(t, "description"));
		o.addProperty("templateType", s(t, "type"));
		o.addProperty("templateImagepath", s(t, "imagepath"));
		o.addProperty("useCount", num(s(t, "useCount")));
		o.addProperty("collectCount", num(s(t, "collectCount")));
		o.addProperty("hasCollect", collected(userId, s(t, "id")) ? "true" : "false");
		return o;
	}

	/** A work with its author (ExpertConcernModel / MyCollectModel). */
	static JsonObject workWithDoctor(JsonObject t, JsonObject d, String userId) {
		JsonObject o = work(t, userId);
		o.addProperty("doctorId", s(d, "id"));
		o.addProperty("fullname", d == null ? s(t, "doctorName") : s(d, "fullname"));
		o.addProperty("imagePath", s(d, "imagepath"));
		o.addProperty("department", d == null ? s(t, "doctorDepartment") : s(d, "department"));
		o.addProperty("title", d == null ? s(t, "doctorLevel") : s(d, "title"));
		o.addProperty("isAttion", d != null && follows(userId, d) ? "1" : "0");
		o.addProperty("total", d == null ? "0" : String.valueOf(fans(d)));
		o.addProperty("createTime", s(t, "createTime").isEmpty() ? "2026-01-01 08:00:00" : s(t, "createTime"));
		return o;
	}

	static int num(String v) {
		try {
			return (int) Double.parseDouble(v);
		} catch (Exception e) {
			return 0;
		}
	}

	static JsonArray strings(Iterable<String> values) {
		JsonArray a = new JsonArray();
		for (String v : values) a.add(v);
		return a;
	}

	// ---- doctors, departments, duty tables ---------------------------------------------------

	/** A doctor as DoctorInfo/getDoctor lists him (ExpertEntity). */
	static JsonObject expert(JsonObject d, String userId) {
		JsonObject o = new JsonObject();
		o.addProperty("id", Long.parseLong(s(d, "id")));
		for (String k : new String[] {"imagepath", "fullname", "department", "title", "outpatientCharges",
				"hospitalName", "orderNO"}) {
			o.addProperty(k, s(d, k));
		}
		o.addProperty("total", String.valueOf(fans(d)));
		o.addProperty("isAttion", follows(userId, d) ? "1" : "0");
		return o;
	}

	static boolean inDepartment(JsonObject d, String department, String subDepartment) {
		if (!department.isEmpty() && !s(d, "department").equals(department)) return false;
		return subDepartment.isEmpty() || s(d, "subDepartment").equals(subDepartment);
	}

	private static void doctors() {
		action("appointment", "getDepart", r -> ok(list("appointmentDepartments")));
		// rows [id, fullname, imagepath, scheduling, department, title, schedulingString]
		action("appointment", "getDoctorList", r -> {
			String dep = r.str("department", ""), sub = r.str("subDepartment", ""), name = r.str("doctorName", "");
			JsonArray out = new JsonArray();
			for (JsonObject d : objects("hospitalDoctors")) {
				if (!inDepartment(d, dep, sub) || !s(d, "fullname").contains(name)) continue;
				JsonArray row = new JsonArray();
				row.add(Long.parseLong(s(d, "id")));
				for (String k : new String[] {"fullname", "imagepath", "scheduling", "department", "title",
						"schedulingString"}) {
					row.add(s(d, k));
				}
				out.add(row);
			}
			return ok(out);
		});
		// rows [fullname, imagepath, hospitalName, department, title, introduction, scheduling,
		// outpatientCharges, schedulingString, fans, isAttion, id, uid]
		action("appointment", "getDoctorInfo2", r -> {
			String name = r.str("doctorName", ""), userId = r.str("userId", "");
			JsonArray out = new JsonArray();
			for (JsonObject d : objects("hospitalDoctors")) {
				if (!s(d, "fullname").equals(name)) continue;
				JsonArray row = new JsonArray();
				for (String k : new String[] {"fullname", "imagepath", "hospitalName", "department", "title",
						"introduction", "scheduling", "outpatientCharges", "schedulingString"}) {
					row.add(s(d, k));
				}
				row.add(fans(d));
				row.add(follows(userId, d) ? "1" : "0");
				row.add(s(d, "id"));
				row.add(s(d, "uid"));
				out.add(row);
			}
			return out.size() == 0 ? error("没有找到该医生") : ok(out);
		});
		action("DoctorInfo", "getDepartment", r -> {
			Set<String> deps = new LinkedHashSet<>();
			for (JsonObject d : objects("hospitalDoctors")) deps.add(s(d, "department"));
			JsonArray out = new JsonArray();
			for (String dep : deps) {
				JsonObject o = new JsonObject();
				o.addProperty("department", dep);
				o.addProperty("imagepath", "");
				out.add(o);
			}
			return ok(out);
		});
		action("DoctorInfo", "getDoctor", r -> {
			String dep = r.str("departmentName", ""), sub = r.str("subDepartment", ""),
					name = r.str("doctorName", ""), userId = r.str("userId", "");
			List<JsonObject> found = new ArrayList<>();
			for (JsonObject d : objects("hospitalDoctors")) {
				if (inDepartment(d, dep, sub) && s(d, "fullname").contains(name)) found.add(d);
			}
			if ("fans".equals(r.str("orderBy", ""))) {
				found.sort((a, b) -> fans(b) - fans(a));
			} else {
				found.sort((a, b) -> num(s(a, "orderNO")) - num(s(b, "orderNO")));
			}
			JsonArray out = new JsonArray();
			for (JsonObject d : found) out.add(expert(d, userId));
			return ok(out);
		});
		action("DoctorInfo", "getDoctorDetailInfo", r -> {
			JsonObject d = doctor(r.str("id", ""), null);
			if (d == null) return error("医生不存在");
			JsonObject o = expert(d, r.str("userId", ""));
			for (String k : new String[] {"introduction", "scheduling", "schedulingString", "building", "floor",
					"outpatientTime"}) {
				o.addProperty(k, s(d, k));
			}
			return ok(o);
		});
		// the works of a doctor (by uid, or by numeric id), most used first when orderBy is given
		action("expert", "getTemplateList", r -> {
			JsonObject d = doctor(r.str("doctorId", ""), r.str("doctorUid", ""));
			String uid = d != null ? s(d, "uid") : r.str("doctorUid", "");
			if (uid.isEmpty()) return error("医生不存在");
			String userId = r.str("userId", "");
			List<JsonObject> ts = templatesOf(uid);
			if (!r.str("orderBy", "").isEmpty()) ts.sort((a, b) -> num(s(b, "useCount")) - num(s(a, "useCount")));
			JsonArray out = new JsonArray();
			for (JsonObject t : ts) out.add(work(t, userId));
			return ok(out);
		});
		action("dPExchangeManage", "getAssessList", r -> {
			String item = r.str("relationItemId", ""), type = r.str("assessItemType", "");
			JsonArray out = new JsonArray();
			for (JsonObject a : objects("doctorAssessments")) {
				if (s(a, "relationItemId").equals(item) && s(a, "assessItemType").equals(type)) out.add(a);
			}
			return ok(out);
		});
	}

	// ---- following doctors, favourites ----------------------------------------------------

	private static void follows() {
		action("attention", "addDoctor", r -> {
			String userId = r.str("userId", "");
			if (!loggedIn(userId)) return error("请先登录");
			JsonObject d = doctor(r.str("doctorInfoId", ""), r.str("doctorUid", ""));
			if (d == null) return error("医生不存在");
			if (follows(userId, d)) return error("您已经关注过该医生");
			JsonObject f = new JsonObject();
			f.addProperty("userId", userId);
			f.addProperty("doctorInfoId", s(d, "id"));
			f.addProperty("doctorUid", s(d, "uid"));
			list("doctorFollows").add(f);
			return ok("关注成功");
		});
		action("attention", "cancelDoctor", r -> {
			String userId = r.str("userId", "");
			if (!loggedIn(userId)) return error("请先登录");
			JsonObject d = doctor(r.str("doctorInfoId", ""), r.str("doctorUid", ""));
			if (d == null) return error("医生不存在");
			JsonArray all = list("doctorFollows");
			for (int i = 0; i < all.size(); i++) {
				JsonObject f = all.get(i).getAsJsonObject();
				if (s(f, "userId").equals(userId) && s(f, "doctorInfoId").equals(s(d, "id"))) {
					all.remove(i);
					return ok("已取消关注");
				}
			}
			return error("您没有关注该医生");
		});
		// the works of the doctors the user follows, one row per work
		action("attention", "getAttentionList", r -> {
			String userId = r.str("userId", "");
			if (!loggedIn(userId)) return error("请先登录");
			JsonArray out = new JsonArray();
			for (JsonObject f : objects("doctorFollows")) {
				if (!s(f, "userId").equals(userId)) continue;
				JsonObject d = doctor(s(f, "doctorInfoId"), null);
				if (d == null) continue;
				for (JsonObject t : templatesOf(s(d, "uid"))) out.add(workWithDoctor(t, d, userId));
			}
			return ok(out);
		});
		// the templates the user collected (Cure2/evaluate type 3, TemplateActions' store)
		action("attention", "getCollectTemplateList", r -> {
			String userId = r.str("userId", "");
			if (!loggedIn(userId)) return error("请先登录");
			JsonArray out = new JsonArray();
			for (JsonObject c : objects("templateCollects")) {
				if (!s(c, "userId").equals(userId)) continue;
				JsonObject t = template(s(c, "templateId"));
				if (t == null) continue;
				out.add(workWithDoctor(t, find("hospitalDoctors", "uid", s(t, "doctorId")), userId));
			}
			return ok(out);
		});
	}

	// ---- featured departments, their articles, check-up centre, health education -------------

	static JsonObject specialty(JsonArray departs, String id) {
		for (JsonElement e : departs) {
			JsonObject d = e.getAsJsonObject();
			if (s(d, "id").equals(id)) return d;
			if (d.has("subDepartment") && d.get("subDepartment").isJsonArray()) {
				JsonObject sub = specialty(d.getAsJsonArray("subDepartment"), id);
				if (sub != null) return sub;
			}
		}
		return null;
	}

	private static void specialties() {
		action("DepartmentDoctor", "getDepartList", r -> ok(list("specialtyDepartments")));
		action("DepartmentDoctor", "getDepartDetail", r -> {
			JsonObject d = specialty(list("specialtyDepartments"), r.str("id", ""));
			if (d == null) return error("科室不存在");
			JsonObject o = new JsonObject();
			o.addProperty("id", s(d, "id"));
			o.addProperty("departName", s(d, "departName"));
			o.addProperty("introduction", s(d, "introduction"));
			return ok(o);
		});
		action("HealthEducation", "getSubType", r -> {
			String type = r.str("type", "");
			Set<String> subs = new LinkedHashSet<>();
			for (JsonObject a : objects("specialtyArticles")) {
				if (s(a, "type").equals(type) && !s(a, "subtype").isEmpty()) subs.add(s(a, "subtype"));
			}
			return ok(strings(subs));
		});
		action("HealthEducation", "getHealthEducationType", r -> {
			Set<String> types = new LinkedHashSet<>();
			for (JsonObject a : objects("eduArticles")) types.add(s(a, "type"));
			types.remove("");
			return ok(strings(types));
		});
		action("HealthAdvisory", "getNewsType", r -> {
			Set<String> types = new LinkedHashSet<>();
			for (JsonObject n : objects("news")) types.add(s(n, "type"));
			types.remove("");
			return ok(strings(types));
		});
		// a featured department's or the check-up centre's articles (departName, subDepartment,
		// subtype); other getTitle requests stay with the handler registered before
		final StubServer.Action before = StubServer.handler("HealthEducation", "getTitle");
		action("HealthEducation", "getTitle", r -> {
			if (!r.has("departName") && !r.has("subDepartment") && !r.has("subtype")) {
				return before == null ? error("未知的请求") : before.handle(r);
			}
			String dep = r.str("departName", ""), sub = r.str("subDepartment", ""), type = r.str("type", ""),
					subtype = r.str("subtype", "");
			JsonArray out = new JsonArray();
			for (JsonObject a : objects("specialtyArticles")) {
				if (!dep.isEmpty() && !s(a, "departName").equals(dep)) continue;
				if (!sub.isEmpty() && !s(a, "subDepartment").equals(sub)) continue;
				if (!type.isEmpty() && !s(a, "type").equals(type)) continue;
				if (!subtype.isEmpty() && !s(a, "subtype").equals(subtype)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("id", Long.parseLong(s(a, "id")));
				o.addProperty("title", s(a, "title"));
				o.addProperty("createTime", s(a, "createTime"));
				o.addProperty("imagepath", s(a, "imagepath"));
				out.add(o);
			}
			return ok(out);
		});
	}

	// ---- visit guide: premarital, pregnancy, child and vaccine checks (form requests) ---------

	static JsonArray idTypes(List<JsonObject> items) {
		JsonArray out = new JsonArray();
		for (JsonObject i : items) {
			JsonObject o = new JsonObject();
			o.addProperty("id", Long.parseLong(s(i, "id")));
			o.addProperty("type", s(i, "type"));
			out.add(o);
		}
		return out;
	}

	private static void commonTests() {
		action("CommonTest", "yunqi", r -> ok(idTypes(objects("pregnancyPeriods"))));
		// the checks of one pregnancy period (yunqiId)
		action("CommonTest", "yunjian", r -> {
			JsonObject period = find("pregnancyPeriods", "id", r.str("yunqiId", ""));
			if (period == null) return error("请选择孕期");
			List<JsonObject> checks = new ArrayList<>();
			for (JsonElement e : period.getAsJsonArray("checks")) checks.add(e.getAsJsonObject());
			return ok(idTypes(checks));
		});
		action("CommonTest", "yunjianDetail", r -> {
			JsonObject period = find("pregnancyPeriods", "id", r.str("yunqiId", ""));
			if (period == null) return error("请选择孕期");
			for (JsonElement e : period.getAsJsonArray("checks")) {
				JsonObject c = e.getAsJsonObject();
				if (s(c, "id").equals(r.str("yunjianId", ""))) return ok(c.get("items"));
			}
			return error("没有该检查项目");
		});
		action("CommonTest", "marrytest", r -> ok(idTypes(objects("marryTests"))));
		action("CommonTest", "marrytestItem", r -> {
			JsonObject t = find("marryTests", "id", r.str("itemTypeId", ""));
			return t == null ? error("没有该检查项目") : ok(t.get("items"));
		});
		action("CommonTest", "childselect", r -> ok(list("childChecks")));
		action("CommonTest", "vaccineList", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject v : objects("vaccines")) out.add(s(v, "name"));
			return ok(out);
		});
		action("CommonTest", "vaccineDetail", r -> {
			JsonObject v = find("vaccines", "name", r.str("vaccineName", ""));
			return v == null ? error("没有该疫苗") : ok(v);
		});
	}
}
