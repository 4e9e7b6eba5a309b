package sydey.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import static sydey.server.StubServer.*;

/**
 * Stub server actions (registered by StubServer.start()): symptom triage and disease
 * prediction (ranked from the seeded diseases' symptoms), the encyclopedia (diseases, symptoms,
 * operations, children's e-book), lab/physical test meanings and the health FAQ. Store keys:
 * medDiseases, medDoctors, medGuideBase, medSymptoms, medOperations, medCheckClasses, medChecks,
 * medAskTemplates, medEBooks, medEBookBase; feedback is saved under medFeedbacks.
 */
final class TriageActions {

	/** The symptom lists of a disease that a keyword can match, and the matched list each fills. */
	private static final String[][] LISTS = {
			{ "mainSymList", "matchingMainSymList" }, { "signList", "matchingSignList" },
			{ "illTypeList", "matchingIllTypeList" }, { "illHisList", "matchingIllHisList" },
			{ "inducementList", "matchingInducementList" },
			{ "vddConditionList", "matchingConditionList" } };

	static void register() {
		// ---- triage and prediction (form posts) ----
		action("DoctorDiagnosis", "searchBaseData", req -> ok(map("medGuideBase")));
		action("DoctorDiagnosis", "fillKey", req -> {
			String key = req.str("key", "").trim();
			Set<String> out = new LinkedHashSet<>();
			if (key.isEmpty()) return ok(new JsonArray());
			for (JsonObject d : objects("medDiseases"))
				for (String[] l : LISTS)
					for (JsonObject s : objects(d, l[0]))
						if (s.get("name").getAsString().contains(key)) out.add(s.get("name").getAsString());
			for (JsonObject s : objects("medSymptoms"))
				if (s.get("name").getAsString().contains(key)) out.add(s.get("name").getAsString());
			return ok(gson().toJsonTree(out));
		});
		action("DoctorDiagnosis", "searchDepartment", req -> {
			Set<String> out = new LinkedHashSet<>();
			for (JsonObject doc : objects("medDoctors")) out.add(doc.get("depart").getAsString());
			return ok(gson().toJsonTree(out));
		});
		action("DoctorDiagnosis", "searchHospital", req -> {
			String province = req.str("provinces", ""), city = req.str("cities", "");
			if (province.isEmpty() && city.isEmpty()) return error("请先选择省份或城市");
			Set<String> out = new LinkedHashSet<>();
			for (JsonObject doc : objects("medDoctors"))
				if ((province.isEmpty() || province.equals(str(doc, "province")))
						&& (city.isEmpty() || city.equals(str(doc, "city"))))
					out.add(doc.get("hospital").getAsString());
			return ok(gson().toJsonTree(out));
		});
		Action rank = TriageActions::rank;
		action("DoctorDiagnosis", "computerDepartPossibility", rank);
		action("DoctorDiagnosis", "computerIllPossibility", rank);
		action("Diagnose", "computerIllPossibility", rank);
		action("DoctorDiagnosis", "saveFeedback", req -> {
			String content = req.str("content", "").trim();
			if (content.isEmpty()) return error("请填写反馈意见");
			JsonObject disease = find("medDiseases", "id", req.str("templateId"));
			if (disease == null) return error("没有这个疾病");
			JsonObject f = new JsonObject();
			f.addProperty("id", newId());
			f.addProperty("templateId", req.str("templateId"));
			f.addProperty("templateName", req.str("templateName", disease.get("illName").getAsString()));
			f.addProperty("authorUid", req.str("authorUid", ""));
			f.addProperty("content", content);
			f.addProperty("userId", req.str("userId", ""));
			list("medFeedbacks").add(f);
			return ok(f.get("id").getAsString());
		});
		action("SelfExamination", "getPrimarySymptom", req -> {
			JsonArray out = new JsonArray();
			for (JsonObject s : inBodyPart(objects("medSymptoms"), req.str("BodypartID", "")))
				out.add(pair(s.get("id").getAsString(), s.get("name").getAsString()));
			return ok(out);
		});

		// ---- encyclopedia ----
		action("Common", "getCountByAlphabet", req -> {
			String kind = req.str("flag", "1");
			List<JsonObject> items = inBodyPart(objects(kind.equals("3") ? "medOperations"
					: kind.equals("2") ? "medSymptoms" : "medDiseases"), req.str("BodyPartID", ""));
			TreeMap<String, Integer> counts = new TreeMap<>();
			for (JsonObject o : items) counts.merge(o.get("alphabet").getAsString(), 1, Integer::sum);
			JsonArray out = new JsonArray();
			counts.forEach((letter, n) -> out.add(pair(String.valueOf(n), letter)));
			return ok(out);
		});
		registerLists("getDiseaseList", "getDiseaseListByName", "illName", "medDiseases", "illName");
		registerLists("getSymptomList", "getSymptomListByName", "symptomName", "medSymptoms", "name");
		registerLists("getOperationList", "getOperationListByName", "operationName", "medOperations", "name");
		action("HealthKonwledge", "getDiseaseByID", req -> detail(req.str("DiseaseID"), "medDiseases"));
		action("HealthKonwledge", "getSymptomByID", req -> detail(req.str("SymptomID"), "medSymptoms"));
		action("HealthKonwledge", "getOperationByID", req -> detail(req.str("OperationID"), "medOperations"));

		action("eBookManage", "getEBookIllnessList", req -> eBookList(req, "illness"));
		action("eBookManage", "getEBookHealthcareList", req -> eBookList(req, "healthcare"));
		action("eBookManage", "getEBookCureList", req -> eBookList(req, "cure"));
		action("eBookManage", "getEBookIllness", req -> {
			JsonObject b = eBook(req.str("Id"), "illness");
			if (b == null) return error("没有找到该条目");
			JsonObject o = new JsonObject();
			o.addProperty("id", b.get("id").getAsString());
			o.addProperty("name", b.get("name").getAsString());
			o.addProperty("depart", str(b, "depart"));
			o.addProperty("description", str(b, "description"));
			o.addProperty("map", "");
			JsonArray items = new JsonArray();
			for (JsonObject s : objects(b, "sections")) {
				JsonObject i = s.deepCopy();
				i.addProperty("title", s.get("subTitle").getAsString());
				items.add(i);
			}
			o.add("ebookItems", items);
			o.addProperty("provenance", str(b, "provenance"));
			return ok(o);
		});
		Action text = req -> {
			JsonObject b = eBook(req.str("Id"), null);
			if (b == null || b.get("kind").getAsString().equals("illness")) return error("没有找到该条目");
			JsonObject o = new JsonObject();
			o.addProperty("title", b.get("name").getAsString());
			o.addProperty("content", b.get("content").getAsString());
			o.addProperty("provenance", str(b, "provenance"));
			return ok(o);
		};
		action("eBookManage", "getEBookHealthcare", text);
		action("eBookManage", "getEBookCure", text);
		action("eBookManage", "getBaseData", req -> {
			JsonElement e = map("medEBookBase").get(req.str("dicType", ""));
			return ok(e == null ? new JsonObject() : e);
		});

		// ---- what a test means ----
		action("HealthKonwledge", "getCheckClassList", req -> {
			JsonArray out = new JsonArray();
			for (JsonObject c : objects("medCheckClasses"))
				if (c.get("flag").getAsString().equals(req.str("flag", "1"))) {
					JsonObject o = new JsonObject();
					o.add("id", c.get("id"));
					o.add("name", c.get("name"));
					out.add(o);
				}
			return ok(out);
		});
		action("HealthKonwledge", "getCheckListByClassID", req -> {
			if (find("medCheckClasses", "id", req.str("ClassID")) == null) return error("没有这个分类");
			JsonArray out = new JsonArray();
			for (JsonObject c : objects("medChecks"))
				if (c.get("classId").getAsString().equals(req.str("ClassID"))) {
					JsonObject o = new JsonObject();
					o.add("id", c.get("id"));
					o.add("check", c.get("check"));
					out.add(o);
				}
			return ok(out);
		});
		action("HealthKonwledge", "getCheckByID", req -> {
			JsonObject c = find("medChecks", "id", req.str("CheckID"));
			if (c == null) return error("没有这项检查");
			JsonObject o = new JsonObject();
			o.add("id", c.get("id"));
			o.add("check", c.get("check"));
			o.addProperty("checkDesc", c.get("desc").toString());
			JsonArray out = new JsonArray();
			out.add(o);
			return ok(out);
		});

		// ---- health FAQ ----
		action("AskDoctor", "getMatchQuestion", req -> {
			String depart = req.str("depart", ""), key = req.str("keyWords", "").trim();
			String gender = req.str("gender", ""), age = req.str("age", "");
			JsonArray out = new JsonArray();
			for (JsonObject t : objects("medAskTemplates")) {
				if (!depart.isEmpty() && !depart.equals("全部科室") && !depart.equals(str(t, "depart"))) continue;
				if (!key.isEmpty() && !matchesKey(t, key)) continue;
				if (!gender.isEmpty() && !str(t, "gender").isEmpty() && !gender.equals(str(t, "gender"))) continue;
				if (!age.isEmpty() && !t.getAsJsonArray("ages").contains(new com.google.gson.JsonPrimitive(age))) continue;
				JsonObject o = new JsonObject();
				o.add("id", t.get("id"));
				o.add("name", t.get("name"));
				out.add(o);
			}
			return ok(out);
		});
		action("AskDoctor", "getMatchQuestionDetail", req -> {
			JsonObject t = find("medAskTemplates", "id", req.str("templateId"));
			if (t == null) return error("没有这个问题");
			JsonObject o = new JsonObject();
			o.add("oneOrMany", t.get("oneOrMany"));
			o.add("questionList", t.get("questionList"));
			o.add("adviceList", t.get("adviceList"));
			return ok(o);
		});
		action("AskDoctor", "getKeywordsByDepart", req -> {
			TreeMap<String, Set<String>> byDepart = new TreeMap<>();
			for (JsonObject t : objects("medAskTemplates"))
				for (JsonElement k : t.getAsJsonArray("keywords"))
					byDepart.computeIfAbsent(str(t, "depart"), d -> new LinkedHashSet<>()).add(k.getAsString());
			JsonArray out = new JsonArray();
			byDepart.forEach((d, words) -> {
				JsonObject o = new JsonObject();
				o.addProperty("department", d);
				o.add("keywords", gson().toJsonTree(words));
				out.add(o);
			});
			return ok(out);
		});
		action("AskDoctor", "getDepartByHospiatl", req -> {
			Set<String> out = new LinkedHashSet<>();
			for (JsonObject t : objects("medAskTemplates")) out.add(str(t, "depart"));
			return ok(gson().toJsonTree(out));
		});
		action("AskDoctor", "getRelSymptom", req -> related(objects("medSymptoms"), "name", req.str("keyWords", "")));
		action("AskDoctor", "getRelCure", req -> related(eBooks("cure"), "name", req.str("keyWords", "")));
		action("AskDoctor", "getRelHealthCare", req -> related(eBooks("healthcare"), "name", req.str("keyWords", "")));
	}

	// ---- ranking --------------------------------------------------------------------------

	/**
	 * Ranks the seeded diseases for the keywords: a disease is listed when a keyword names one
	 * of its symptoms (or the illness name asked for matches); its possibility is the share of
	 * its main symptoms and signs that matched. Age, sex, department, doctor and district narrow
	 * the list when given.
	 */
	private static Reply rank(Req req) {
		List<String> keys = new ArrayList<>();
		for (String k : req.str("keyWords", "").split("[,，;； \\s]+"))
			if (!k.trim().isEmpty()) keys.add(k.trim());
		String illName = req.str("illName", "").trim();
		if (keys.isEmpty() && illName.isEmpty()) return error("请输入病情");
		String ages = req.str("ageIds", ""), sex = req.str("sexIds", "");
		String departs = req.str("departments", ""), expert = req.str("expertName", "").trim();
		String provinces = req.str("provinces", ""), cities = req.str("cities", "");
		String doctorUid = req.str("doctorUid", "");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : objects("medDiseases")) {
			JsonObject doc = find("medDoctors", "uid", str(d, "doctorUid"));
			if (doc == null) continue;
			if (!ages.isEmpty() && !d.getAsJsonArray("ages").contains(new com.google.gson.JsonPrimitive(ages))) continue;
			if (!sex.isEmpty() && !str(d, "sex").isEmpty() && !sex.equals(str(d, "sex"))) continue;
			if (!departs.isEmpty() && !departs.contains(str(doc, "depart"))) continue;
			if (!expert.isEmpty() && !expert.equals(str(doc, "name"))) continue;
			if (!provinces.isEmpty() && !provinces.equals(str(doc, "province"))) continue;
			if (!cities.isEmpty() && !cities.equals(str(doc, "city"))) continue;
			if (!doctorUid.isEmpty() && !doctorUid.equals(str(doc, "uid"))) continue;
			JsonObject info = new JsonObject();
			int matched = 0, weighed = 0, counted = 0;
			for (String[] l : LISTS) {
				JsonArray hits = new JsonArray();
				for (JsonObject s : objects(d, l[0])) {
					boolean hit = false;
					for (String k : keys) hit |= names(s.get("name").getAsString(), k);
					if (hit) hits.add(s);
					if (l[0].equals("mainSymList") || l[0].equals("signList")) {
						weighed++;
						if (hit) matched++;
					}
				}
				counted += hits.size();
				info.add(l[1], hits);
				info.add(l[0], d.get(l[0]));
			}
			boolean byName = !illName.isEmpty() && str(d, "illName").contains(illName);
			if (counted == 0 && !byName) continue;
			int pct = weighed == 0 ? 0 : Math.min(99, Math.round(100f * matched / weighed));
			if (byName && pct == 0) pct = 50;
			info.add("id", d.get("id"));
			info.add("illName", d.get("illName"));
			info.addProperty("possibility", pct + "%");
			info.add("classification", d.get("classification"));
			info.add("viewSystem", d.get("viewSystem"));
			info.addProperty("imagepath", "");
			info.add("doctorName", doc.get("name"));
			info.add("doctorUid", doc.get("uid"));
			info.add("doctorDepart", doc.get("depart"));
			info.add("doctorHospital", doc.get("hospital"));
			info.add("doctorLevel", doc.get("level"));
			info.addProperty("doctorDepartImg", "");
			info.addProperty("matchingCount", counted);
			info.addProperty("matchingConditionCount", info.getAsJsonArray("matchingConditionList").size());
			info.add("identifyList", d.get("identifyList"));
			info.add("vddSymRequireList", d.get("vddSymRequireList"));
			info.add("vddSymMustBeList", d.get("vddSymMustBeList"));
			out.add(info);
		}
		out.sort(Comparator.comparingInt((JsonObject o) -> -Integer.parseInt(
				o.get("possibility").getAsString().replace("%", ""))).thenComparing(o -> str(o, "illName")));
		return ok(gson().toJsonTree(out));
	}

	private static boolean names(String symptom, String key) {
		return symptom.equals(key) || symptom.contains(key) || key.contains(symptom);
	}

	// ---- encyclopedia helpers -------------------------------------------------------------

	/** getXxxList (body part + initial letter) and getXxxListByName (name + body part). */
	private static void registerLists(String byPart, String byName, String nameField, String key,
			String entryName) {
		action("HealthKonwledge", byPart, req -> {
			String letter = req.str("Alphabet", "");
			JsonArray out = new JsonArray();
			for (JsonObject o : inBodyPart(objects(key), req.str("BodyPartID", "")))
				if (letter.isEmpty() || letter.equalsIgnoreCase(str(o, "alphabet")))
					out.add(pair(o.get("id").getAsString(), str(o, entryName)));
			return ok(out);
		});
		action("HealthKonwledge", byName, req -> {
			String name = req.str(nameField, "").trim();
			JsonArray out = new JsonArray();
			for (JsonObject o : inBodyPart(objects(key), req.str("BodyPartID", "")))
				if (name.isEmpty() || str(o, entryName).contains(name))
					out.add(pair(o.get("id").getAsString(), str(o, entryName)));
			return ok(out);
		});
	}

	/** [[department, region, introduce, detail]] as the detail screen reads it. */
	private static Reply detail(String id, String key) {
		JsonObject o = find(key, "id", id);
		if (o == null) return error("没有找到该条目");
		String depart = "";
		JsonObject doc = find("medDoctors", "uid", str(o, "doctorUid"));
		if (doc != null) depart = str(doc, "depart");
		JsonObject detail = new JsonObject();
		for (String f : new String[] { "explain", "cause", "symptom", "diet", "nurse", "treat", "check",
				"identify", "complications", "prevent", "taboo", "diagram", "indication", "prepare",
				"step", "attention", "price" })
			detail.addProperty(f, o.getAsJsonObject("detail").has(f)
					? o.getAsJsonObject("detail").get(f).getAsString() : "");
		JsonArray row = new JsonArray();
		row.add(depart);
		row.add(str(o, "region"));
		row.add(str(o, "introduce"));
		row.add(detail);
		JsonArray out = new JsonArray();
		out.add(row);
		return ok(out);
	}

	private static Reply eBookList(Req req, String kind) {
		String key = req.str("keyWords", "").trim();
		List<String> conds = new ArrayList<>();
		for (String c : req.str("condition", "").split(",")) if (!c.trim().isEmpty()) conds.add(c.trim());
		JsonArray out = new JsonArray();
		for (JsonObject b : eBooks(kind)) {
			if (!key.isEmpty() && !matchesKey(b, key)) continue;
			boolean all = true;
			for (String c : conds) all &= b.getAsJsonArray("conditions").contains(new com.google.gson.JsonPrimitive(c));
			if (!all) continue;
			JsonObject o = new JsonObject();
			o.add("id", b.get("id"));
			o.add("name", b.get("name"));
			out.add(o);
		}
		return ok(out);
	}

	private static List<JsonObject> eBooks(String kind) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject b : objects("medEBooks")) if (kind.equals(str(b, "kind"))) out.add(b);
		return out;
	}

	private static JsonObject eBook(String id, String kind) {
		JsonObject b = find("medEBooks", "id", id);
		return b == null || (kind != null && !kind.equals(str(b, "kind"))) ? null : b;
	}

	/** [[id, name]] of the entries whose name or keywords share a word with the keywords. */
	private static Reply related(List<JsonObject> items, String nameField, String keyWords) {
		JsonArray out = new JsonArray();
		if (keyWords.trim().isEmpty()) return ok(out);
		for (JsonObject o : items) {
			boolean hit = false;
			for (String k : keyWords.split("[,，;； \\s]+"))
				if (!k.isEmpty()) hit |= str(o, nameField).contains(k) || k.contains(str(o, nameField)) || matchesKey(o, k);
			if (hit) out.add(pair(o.get("id").getAsString(), str(o, nameField)));
		}
		return ok(out);
	}

	private static boolean matchesKey(JsonObject o, String key) {
		if (str(o, "name").contains(key)) return true;
		if (o.has("keywords"))
			for (JsonElement k : o.getAsJsonArray("keywords"))
				if (k.getAsString().contains(key) || key.contains(k.getAsString())) return true;
		return false;
	}

	private static List<JsonObject> inBodyPart(List<JsonObject> items, String bodyPart) {
		if (bodyPart == null || bodyPart.isEmpty()) return items;
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : items)
			if (o.has("bodyPartIds") && o.getAsJsonArray("bodyPartIds").contains(new com.google.gson.JsonPrimitive(bodyPart)))
				out.add(o);
		return out;
	}

	// ---- small helpers --------------------------------------------------------------------

	private static List<JsonObject> objects(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
		return out;
	}

	private static List<JsonObject> objects(JsonObject o, String field) {
		List<JsonObject> out = new ArrayList<>();
		if (o.has(field) && o.get(field).isJsonArray())
			for (JsonElement e : o.getAsJsonArray(field)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
		return out;
	}

	private static JsonArray pair(String a, String b) {
		JsonArray p = new JsonArray();
		p.add(a);
		p.add(b);
		return p;
	}
}
