package sydey.server;

import static sydey.server.StubServer.error;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.ok;
import static sydey.server.StubServer.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stub server actions: community (forum, forum_2) and the health channel (healthchannel,
 * healthchannel_v2, attention/addType|cancelType, NewsReview/newsReviewUp).
 *
 * Store keys: forumPersons [{uid, fullName, userType "1" user | "2" doctor, title, department, hospital,
 * field, imagePath, introduce, experienceLevel, medalList{hospitalGrade, articleAmount}}] (HospitalActions' hospitalDoctors count as doctor members),
 * personalFollows [{userId, attentionUid, type}] (also read by AccountActions' new-content check),
 * forumGroupTypes [{id, name, imagePath}], forumGroups [{groupId, groupName, type "doctor" | "people", groupType
 * (a category name), createUid, imagePath,
 * introduction, tags[]}], forumMembers [{groupId, uid}], forumTopics [{id, groupId, title, content,
 * createUid, createTime}], forumReplies [{id, topicId, content, creatorUid, replyTime, floorOrder,
 * replyFloor}], forumGroupReviews [{id, groupId, content, createUid, createTime}], forumMessages [{replyId,
 * sendUid, acceptUid, content, createTime}], forumDepartments [{department, imagepath}], forumEvents
 * [{id, name, introduce, imagepath, creatorUid, createTime}], forumEventReviews [{id, activityId, content,
 * createUid, createTime}], forumTags [{id, tagName}];
 * hcTypes [{type, name, subTypes[{subType, name}]}], hcAttentions [{uid, type, subType}], hcArticles [{id,
 * title, type, subType, provenance, imagePath, body, readCount, upCount}], hcSubjects [{id, name,
 * imagePath, catalog, articles[]}], hcCollections [{id, uid, templateId}], hcUps [{uid, id}].
 * Comments on articles are UserCentreActions' "newsReviews" (type "3").
 */
final class CommunityActions {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static void register() {
		forum();
		forum2();
		healthChannel();
	}

	// ---- helpers ---------------------------------------------------------------------------

	private static List<JsonObject> all(String key) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : list(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
		return out;
	}

	private static List<JsonObject> where(String key, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : all(key)) if (s(o, field).equals(value)) out.add(o);
		return out;
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** The signed-in account the request names (userId), or "". */
	private static String me(StubServer.Req r) {
		return r.str("userId", "");
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty() || "null".equals(v);
	}

	private static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Rows [startIndex, startIndex + length) of the list; a missing length means all. */
	private static <T> List<T> page(List<T> rows, StubServer.Req r) {
		int start = Math.max(0, r.num("startIndex", 0));
		int length = r.num("length", Integer.MAX_VALUE);
		if (length <= 0) length = Integer.MAX_VALUE;
		if (start >= rows.size()) return new ArrayList<>();
		return new ArrayList<>(rows.subList(start, (int) Math.min(rows.size(), (long) start + length)));
	}

	/** A community member: forumPersons, else a hospital doctor (HospitalActions' hospitalDoctors) as a doctor member. */
	private static JsonObject person(String uid) {
		JsonObject p = StubServer.find("forumPersons", "uid", uid);
		if (p != null || empty(uid)) return p;
		JsonObject d = StubServer.find("hospitalDoctors", "uid", uid);
		if (d == null) return null;
		p = new JsonObject();
		p.addProperty("uid", uid);
		p.addProperty("fullName", s(d, "fullname"));
		p.addProperty("userType", "2");
		p.addProperty("title", s(d, "title"));
		p.addProperty("department", s(d, "department"));
		p.addProperty("hospital", s(d, "hospitalName"));
		p.addProperty("field", s(d, "field"));
		p.addProperty("imagePath", s(d, "imagepath"));
		p.addProperty("introduce", s(d, "introduction"));
		return p;
	}

	private static String fullName(String uid) {
		JsonObject p = person(uid);
		if (p != null) return s(p, "fullName");
		JsonObject account = StubServer.find("accounts", "user", uid);
		return account == null ? uid : s(account, "name");
	}

	private static JsonObject group(String groupId) {
		return empty(groupId) ? null : StubServer.find("forumGroups", "groupId", groupId);
	}

	private static boolean isMember(String groupId, String uid) {
		for (JsonObject m : where("forumMembers", "groupId", groupId)) if (s(m, "uid").equals(uid)) return true;
		return false;
	}

	private static int fans(String uid) {
		return where("personalFollows", "attentionUid", uid).size();
	}

	private static boolean follows(String uid, String attentionUid) {
		for (JsonObject a : where("personalFollows", "userId", uid)) if (s(a, "attentionUid").equals(attentionUid)) return true;
		return false;
	}

	/** A group as the lists give it, with counts computed and amIIn for the asking user. */
	private static JsonObject groupView(JsonObject g, String me) {
		JsonObject o = g.deepCopy();
		String id = s(g, "groupId");
		List<JsonObject> members = where("forumMembers", "groupId", id);
		int experts = 0;
		for (JsonObject m : members) if ("2".equals(s(person(s(m, "uid")), "userType"))) experts++;
		o.remove("tags");
		o.addProperty("userNumber", members.size());
		o.addProperty("expertNumber", experts);
		o.addProperty("topicNumber", where("forumTopics", "groupId", id).size());
		if (!o.has("experienceLevel")) o.addProperty("experienceLevel", 1);
		if (!o.has("experienceValue")) o.addProperty("experienceValue", 0);
		String in = isMember(id, me) ? "yes" : "no";
		o.addProperty("amIIn", in);
		o.addProperty("isPass", in);
		o.addProperty("hasUpgrade", "0");
		return o;
	}

	/** A person as the lists give it, with fans and attention computed for the asking user. */
	private static JsonObject personView(JsonObject p, String me) {
		JsonObject o = p.deepCopy();
		String uid = s(p, "uid");
		o.addProperty("fansNumber", fans(uid));
		o.addProperty("hasAttention", follows(me, uid) ? "1" : "0");
		o.addProperty("hasUp", follows(me, uid) ? "1" : "0");
		int topics = 0, replies = 0;
		for (JsonObject t : all("forumTopics")) if (s(t, "createUid").equals(uid)) topics++;
		for (JsonObject t : all("forumReplies")) if (s(t, "creatorUid").equals(uid)) replies++;
		o.addProperty("topicNumber", topics);
		o.addProperty("replyNumber", replies);
		for (String k : new String[] {"experienceLevel", "experienceValue", "medalNumber", "upCount"}) {
			if (!o.has(k)) o.addProperty(k, 0);
		}
		if (!o.has("imagePaths")) o.addProperty("imagePaths", "");
		// the medals ExpertInforFragment shows: grade and articles as stored, the rest counted
		JsonObject medals = o.has("medalList") ? o.getAsJsonObject("medalList") : new JsonObject();
		medals.addProperty("title", s(p, "title"));
		if (!medals.has("hospitalGrade")) medals.addProperty("hospitalGrade", "");
		if (!medals.has("articleAmount")) medals.addProperty("articleAmount", 0);
		medals.addProperty("templateAmount", where("cureTemplates", "doctorId", uid).size()
				+ where("knowledgeTemplates", "createUserId", uid).size());
		medals.addProperty("fansNumber", fans(uid));
		o.add("medalList", medals);
		return o;
	}

	private static JsonObject totalData(int total, List<JsonObject> rows) {
		JsonObject o = new JsonObject();
		o.addProperty("total", total);
		JsonArray data = new JsonArray();
		for (JsonObject row : rows) data.add(row);
		o.add("data", data);
		return o;
	}

	private static StubServer.Reply needUser(StubServer.Req r) {
		return me(r).isEmpty() ? error("请先登录") : null;
	}

	// ---- forum -----------------------------------------------------------------------------

	private static void forum() {
		StubServer.action("forum", "getGroupType", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : all("forumGroupTypes")) out.add(t);
			return ok(out);
		});
		// groupType (a category name, "" for all), type ("doctor,people": the kinds of group wanted),
		// groupName (part of the name), orderBy "1" = most members first
		StubServer.action("forum", "getGroupListByType", r -> {
			String category = r.str("groupType", ""), name = r.str("groupName", "");
			String kinds = "," + r.str("type", "") + ",";
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject g : all("forumGroups")) {
				if (!empty(category) && !s(g, "groupType").equals(category)) continue;
				if (!empty(r.str("type")) && !kinds.contains("," + s(g, "type") + ",")) continue;
				if (!empty(name) && !s(g, "groupName").contains(name)) continue;
				rows.add(groupView(g, me(r)));
			}
			if ("1".equals(r.str("orderBy", ""))) {
				rows.sort((a, b) -> Integer.compare(b.get("userNumber").getAsInt(), a.get("userNumber").getAsInt()));
			}
			JsonArray out = new JsonArray();
			for (JsonObject g : rows) out.add(g);
			return ok(out);
		});
		StubServer.action("forum", "searchGroupByTagOrKeywords", r -> {
			String tag = r.str("tag", ""), key = r.str("keyWords", "");
			JsonArray out = new JsonArray();
			for (JsonObject g : all("forumGroups")) {
				if (!empty(tag)) {
					boolean hit = false;
					JsonElement tags = g.get("tags");
					if (tags != null && tags.isJsonArray()) {
						for (JsonElement t : tags.getAsJsonArray()) if (t.getAsString().equals(tag)) hit = true;
					}
					if (!hit) continue;
				}
				if (!empty(key) && !s(g, "groupName").contains(key) && !s(g, "introduction").contains(key)) continue;
				out.add(groupView(g, me(r)));
			}
			return ok(out);
		});
		StubServer.action("forum", "getCommonTagList", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : all("forumTags")) out.add(t);
			return ok(out);
		});
		// the groups the user (or userId2) is in; groupName filters
		StubServer.action("forum", "getMyGroup", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String uid = empty(r.str("userId2")) ? me(r) : r.str("userId2");
			String name = r.str("groupName", "");
			JsonArray out = new JsonArray();
			for (JsonObject g : all("forumGroups")) {
				if (!isMember(s(g, "groupId"), uid)) continue;
				if (!empty(name) && !s(g, "groupName").contains(name)) continue;
				out.add(groupView(g, me(r)));
			}
			return ok(out);
		});
		StubServer.action("forum", "getMyCreateGroup", r -> {
			String uid = r.str("createUid", me(r));
			JsonArray out = new JsonArray();
			for (JsonObject g : where("forumGroups", "createUid", uid)) out.add(groupView(g, me(r)));
			return ok(out);
		});
		StubServer.action("forum", "joinInGroup", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String id = r.str("groupId", "");
			if (group(id) == null) return error("圈子不存在");
			if (isMember(id, me(r))) return error("您已加入该圈子");
			JsonObject m = new JsonObject();
			m.addProperty("groupId", id);
			m.addProperty("uid", me(r));
			list("forumMembers").add(m);
			return ok("加入圈子成功");
		});
		StubServer.action("forum", "droupOutGroup", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String id = r.str("groupId", "");
			if (group(id) == null) return error("圈子不存在");
			JsonArray members = list("forumMembers");
			for (int i = 0; i < members.size(); i++) {
				JsonObject m = members.get(i).getAsJsonObject();
				if (s(m, "groupId").equals(id) && s(m, "uid").equals(me(r))) {
					members.remove(i);
					return ok("成功退出该圈子");
				}
			}
			return error("您还没有加入该圈子");
		});
		StubServer.action("forum", "createGroup", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String name = r.str("groupName", "").trim();
			if (name.isEmpty()) return error("圈子名称不能为空");
			if (StubServer.find("forumGroups", "groupName", name) != null) return error("该圈子名称已存在");
			JsonObject g = new JsonObject();
			g.addProperty("groupId", Long.parseLong(StubServer.newId()));
			g.addProperty("groupName", name);
			g.addProperty("type", "people");
			g.addProperty("groupType", r.str("groupType", ""));
			g.addProperty("createUid", me(r));
			g.addProperty("imagePath", "");
			g.addProperty("introduction", r.str("about", ""));
			JsonArray tags = new JsonArray();
			for (String t : r.str("tagList", "").split(",")) if (!t.trim().isEmpty()) tags.add(t.trim());
			g.add("tags", tags);
			list("forumGroups").add(g);
			JsonObject m = new JsonObject();
			m.addProperty("groupId", s(g, "groupId"));
			m.addProperty("uid", me(r));
			list("forumMembers").add(m);
			return ok(s(g, "groupId"));
		});
		// [{count}, topics...]: the topics of a group (or of all groups), keyWords in title/content,
		// type "doctor" | "people" = groups of that kind (other types: all); hotOrNew "hot" = most
		// replies first, else newest first; paged by startIndex/length
		StubServer.action("forum", "getTopicList", r -> {
			String groupId = r.str("groupId", ""), key = r.str("keyWords", ""), type = r.str("type", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject t : all("forumTopics")) {
				if (!empty(groupId) && !s(t, "groupId").equals(groupId)) continue;
				if (("doctor".equals(type) || "people".equals(type)) && !s(group(s(t, "groupId")), "type").equals(type)) continue;
				if (!empty(key) && !s(t, "title").contains(key) && !s(t, "content").contains(key)) continue;
				rows.add(topicView(t, me(r)));
			}
			if ("hot".equalsIgnoreCase(r.str("hotOrNew", ""))) {
				rows.sort((a, b) -> Integer.compare(b.get("replyTimes").getAsInt(), a.get("replyTimes").getAsInt()));
			} else {
				rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
			}
			JsonArray out = new JsonArray();
			JsonObject head = new JsonObject();
			head.addProperty("count", rows.size());
			out.add(head);
			for (JsonObject t : page(rows, r)) out.add(t);
			return ok(out);
		});
		StubServer.action("forum", "createTopic", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String groupId = r.str("groupId", "");
			if (group(groupId) == null) return error("圈子不存在");
			if (!isMember(groupId, me(r))) return error("请先加入该圈子");
			String title = r.str("title", "").trim(), content = r.str("content", "").trim();
			if (title.isEmpty() || content.isEmpty()) return error("标题和内容不能为空");
			JsonObject t = new JsonObject();
			t.addProperty("id", Long.parseLong(StubServer.newId()));
			t.addProperty("groupId", Long.parseLong(groupId));
			t.addProperty("title", title);
			t.addProperty("content", content);
			t.addProperty("createUid", me(r));
			t.addProperty("createTime", now());
			list("forumTopics").add(t);
			return ok(s(t, "id"));
		});
		StubServer.action("forum", "deleteTopic", r -> {
			JsonArray topics = list("forumTopics");
			for (int i = 0; i < topics.size(); i++) {
				JsonObject t = topics.get(i).getAsJsonObject();
				if (s(t, "id").equals(r.str("topicId", ""))) {
					if (!s(t, "createUid").equals(me(r))) return error("只能删除自己的帖子");
					topics.remove(i);
					return ok("删除成功");
				}
			}
			return error("帖子不存在");
		});
		// [header, topic as floor 1, replies...] paged; the header as TopicDetailAdapter reads it: the title in
		// replyTime, the group's name in creatorFullName, the reply count in content, replyUid "other", the group's id in creatorUid
		StubServer.action("forum", "getTopicDetail", r -> {
			JsonObject t = StubServer.find("forumTopics", "id", r.str("topicId", ""));
			if (t == null) return error("帖子不存在");
			JsonArray out = new JsonArray();
			JsonObject head = new JsonObject();
			head.addProperty("replyTime", s(t, "title"));
			head.addProperty("creatorFullName", s(group(s(t, "groupId")), "groupName"));
			head.addProperty("content", String.valueOf(where("forumReplies", "topicId", s(t, "id")).size()));
			head.addProperty("replyUid", "other");
			head.addProperty("creatorUid", s(t, "groupId"));
			out.add(head);
			for (JsonObject f : page(floors(t), r)) out.add(f);
			return ok(out);
		});
		// {count, replyList: [floor 1 = topic, top-level replies with their floor replies in replyList]}
		StubServer.action("forum", "getTopicDetail2", r -> {
			JsonObject t = StubServer.find("forumTopics", "id", r.str("topicId", ""));
			if (t == null) return error("帖子不存在");
			List<JsonObject> floors = new ArrayList<>();
			for (JsonObject f : floors(t)) {
				if (num(s(f, "replyFloor")) > 0) continue;
				JsonArray subs = new JsonArray();
				for (JsonObject g : floors(t)) {
					if (num(s(g, "replyFloor")) == num(s(f, "floorOrder")) && num(s(f, "floorOrder")) > 1) subs.add(g);
				}
				f.add("replyList", subs);
				floors.add(f);
			}
			JsonObject o = new JsonObject();
			o.addProperty("count", floors.size());
			JsonArray rows = new JsonArray();
			for (JsonObject f : page(floors, r)) rows.add(f);
			o.add("replyList", rows);
			return ok(o);
		});
		StubServer.action("forum", "replyTopic", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			JsonObject t = StubServer.find("forumTopics", "id", r.str("topicId", ""));
			if (t == null) return error("帖子不存在");
			String content = r.str("content", "").trim();
			if (content.isEmpty()) return error("回复内容不能为空");
			int floor = 1;
			for (JsonObject f : where("forumReplies", "topicId", s(t, "id"))) floor = Math.max(floor, (int) num(s(f, "floorOrder")));
			JsonObject f = new JsonObject();
			f.addProperty("id", Long.parseLong(StubServer.newId()));
			f.addProperty("topicId", s(t, "id"));
			f.addProperty("content", content);
			f.addProperty("creatorUid", me(r));
			f.addProperty("replyTime", now());
			f.addProperty("floorOrder", floor + 1);
			long replyFloor = num(r.str("replyFloor", ""));
			f.addProperty("replyFloor", replyFloor > 1 ? replyFloor : 0);
			list("forumReplies").add(f);
			return ok("回复成功");
		});
		// replies to topics written by relateUid: {total, data}
		StubServer.action("forum", "getPersonalReplyList", r -> {
			String relate = r.str("relateUid", me(r));
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : all("forumReplies")) {
				JsonObject t = StubServer.find("forumTopics", "id", s(f, "topicId"));
				if (t == null || !s(t, "createUid").equals(relate) || s(f, "creatorUid").equals(relate)) continue;
				JsonObject o = new JsonObject();
				o.addProperty("topicId", num(s(t, "id")));
				o.addProperty("topicTitle", s(t, "title"));
				o.addProperty("content", s(f, "content"));
				o.addProperty("creatorFullName", fullName(s(f, "creatorUid")));
				o.addProperty("creatorImagepath", s(person(s(f, "creatorUid")), "imagePath"));
				o.addProperty("replyTime", s(f, "replyTime"));
				rows.add(o);
			}
			rows.sort((a, b) -> s(b, "replyTime").compareTo(s(a, "replyTime")));
			return ok(totalData(rows.size(), page(rows, r)));
		});
	}

	private static JsonObject topicView(JsonObject t, String me) {
		JsonObject o = t.deepCopy();
		List<JsonObject> replies = where("forumReplies", "topicId", s(t, "id"));
		o.addProperty("replyTimes", replies.size());
		o.addProperty("createUserFullName", fullName(s(t, "createUid")));
		o.addProperty("createUserImagepath", s(person(s(t, "createUid")), "imagePath"));
		JsonObject g = group(s(t, "groupId"));
		o.addProperty("groupName", s(g, "groupName"));
		o.addProperty("AmIIn", isMember(s(t, "groupId"), me) ? "yes" : "no");
		o.addProperty("lastReply", s(t, "createTime"));
		if (!replies.isEmpty()) {
			JsonObject last = replies.get(replies.size() - 1);
			o.addProperty("lastReply", s(last, "replyTime"));
			o.addProperty("lastReplyUid", s(last, "creatorUid"));
			o.addProperty("lastReplyFullName", fullName(s(last, "creatorUid")));
		}
		for (String k : new String[] {"upCount", "downCount", "collectCount"}) if (!o.has(k)) o.addProperty(k, 0);
		for (String k : new String[] {"hasUp", "hasDown", "hasCollect"}) if (!o.has(k)) o.addProperty(k, "0");
		return o;
	}

	/**
	 * Floor 1 (the topic) and then the replies (floors 2, 3, ...) in floor order, as PostDetailsMode /
	 * ForumTopicDetailEntity. A reply to floor 1 or to no floor answers the topic itself.
	 */
	private static List<JsonObject> floors(JsonObject t) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject top = new JsonObject();
		top.addProperty("id", num(s(t, "id")));
		top.addProperty("title", s(t, "title"));
		top.addProperty("content", s(t, "content"));
		top.addProperty("creatorUid", s(t, "createUid"));
		top.addProperty("creatorFullName", fullName(s(t, "createUid")));
		top.addProperty("creatorImagepath", s(person(s(t, "createUid")), "imagePath"));
		top.addProperty("createTime", s(t, "createTime"));
		top.addProperty("replyTime", s(t, "createTime"));
		top.addProperty("floorOrder", 1);
		top.addProperty("replyFloor", 0);
		out.add(top);
		List<JsonObject> replies = where("forumReplies", "topicId", s(t, "id"));
		replies.sort((a, b) -> Long.compare(num(s(a, "floorOrder")), num(s(b, "floorOrder"))));
		for (JsonObject f : replies) {
			JsonObject o = new JsonObject();
			o.addProperty("id", num(s(f, "id")));
			o.addProperty("content", s(f, "content"));
			o.addProperty("creatorUid", s(f, "creatorUid"));
			o.addProperty("creatorFullName", fullName(s(f, "creatorUid")));
			o.addProperty("creatorImagepath", s(person(s(f, "creatorUid")), "imagePath"));
			o.addProperty("replyTime", s(f, "replyTime"));
			o.addProperty("floorOrder", num(s(f, "floorOrder")));
			long rf = num(s(f, "replyFloor"));
			o.addProperty("replyFloor", rf);
			if (rf > 0) {
				for (JsonObject g : replies) {
					if (num(s(g, "floorOrder")) == rf) {
						o.addProperty("replyUid", s(g, "creatorUid"));
						o.addProperty("replyFullName", fullName(s(g, "creatorUid")));
						o.addProperty("replyContent", s(g, "content"));
					}
				}
			}
			out.add(o);
		}
		return out;
	}

	// ---- forum_2 ---------------------------------------------------------------------------

	private static void forum2() {
		// orderBy "2" = most fans first; userType, name, groupId (members), department filter
		StubServer.action("forum_2", "getPersonalInfoList", r -> {
			String userType = r.str("userType", ""), name = r.str("name", ""), groupId = r.str("groupId", "");
			String department = r.str("department", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : all("forumPersons")) {
				if (!empty(userType) && !s(p, "userType").equals(userType)) continue;
				if (!empty(name) && !s(p, "fullName").contains(name)) continue;
				if (!empty(department) && !s(p, "department").equals(department)) continue;
				if (!empty(groupId) && !isMember(groupId, s(p, "uid"))) continue;
				rows.add(personView(p, me(r)));
			}
			if ("2".equals(r.str("orderBy", ""))) {
				rows.sort((a, b) -> Integer.compare(b.get("fansNumber").getAsInt(), a.get("fansNumber").getAsInt()));
			}
			return ok(totalData(rows.size(), page(rows, r)));
		});
		StubServer.action("forum_2", "getPersonalInfo", r -> {
			JsonObject p = person(r.str("personalUid", ""));
			if (p == null) return error("用户不存在");
			return ok(personView(p, me(r)));
		});
		StubServer.action("forum_2", "getDepartmentList", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject d : all("forumDepartments")) out.add(d);
			return ok(out);
		});
		StubServer.action("forum_2", "addAttentionPersonal", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String uid = r.str("attentionUid", "");
			if (person(uid) == null) return error("用户不存在");
			if (uid.equals(me(r))) return error("不能关注自己");
			if (follows(me(r), uid)) return error("您已关注");
			JsonObject a = new JsonObject();
			a.addProperty("userId", me(r));
			a.addProperty("attentionUid", uid);
			a.addProperty("type", r.str("type", ""));
			list("personalFollows").add(a);
			return ok("关注成功");
		});
		StubServer.action("forum_2", "cancelAttentionPersonal", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			JsonArray rows = list("personalFollows");
			for (int i = 0; i < rows.size(); i++) {
				JsonObject a = rows.get(i).getAsJsonObject();
				if (s(a, "userId").equals(me(r)) && s(a, "attentionUid").equals(r.str("attentionUid", ""))) {
					rows.remove(i);
					return ok("取消关注成功");
				}
			}
			return error("您还没有关注");
		});
		StubServer.action("forum_2", "getMyAttentionPersonalList", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String name = r.str("name", "");
			JsonArray out = new JsonArray();
			for (JsonObject a : where("personalFollows", "userId", me(r))) {
				JsonObject p = person(s(a, "attentionUid"));
				if (p == null || !empty(name) && !s(p, "fullName").contains(name)) continue;
				out.add(personView(p, me(r)));
			}
			return ok(out);
		});
		// how many topics of followed people (userType: their kinds) and of the user's groups (groupType: their
		// kinds) are newer than startTime
		StubServer.action("forum_2", "getMyAttentionHasUpgrade", r -> {
			String since = r.str("startTime", "");
			String userTypes = "," + r.str("userType", "") + ",", groupTypes = "," + r.str("groupType", "") + ",";
			int n = 0;
			for (JsonObject t : all("forumTopics")) {
				if (!empty(since) && s(t, "createTime").compareTo(since) <= 0) continue;
				String uid = s(t, "createUid");
				boolean person = follows(me(r), uid)
						&& (empty(r.str("userType")) || userTypes.contains("," + s(person(uid), "userType") + ","));
				boolean group = isMember(s(t, "groupId"), me(r))
						&& (empty(r.str("groupType")) || groupTypes.contains("," + s(group(s(t, "groupId")), "type") + ","));
				if (person || group) n++;
			}
			return ok(String.valueOf(n));
		});
		// reviews of a group: {total, data}; orderBy "1" = oldest first (the screens reverse it to show the newest first)
		StubServer.action("forum_2", "getGroupReviewList", r -> {
			String groupId = r.str("groupId", "");
			if (group(groupId) == null) return error("圈子不存在");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject v : where("forumGroupReviews", "groupId", groupId)) {
				if (!empty(r.str("reviewUid")) && !s(v, "createUid").equals(r.str("reviewUid"))) continue;
				rows.add(reviewView(v));
			}
			rows.sort((a, b) -> s(a, "createTime").compareTo(s(b, "createTime")));
			return ok(totalData(rows.size(), page(rows, r)));
		});
		StubServer.action("forum_2", "addGroupReview", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String groupId = r.str("groupId", "");
			if (group(groupId) == null) return error("圈子不存在");
			String content = r.str("content", "").trim();
			if (content.isEmpty()) return error("评价内容不能为空");
			JsonObject v = new JsonObject();
			v.addProperty("id", Long.parseLong(StubServer.newId()));
			v.addProperty("groupId", groupId);
			v.addProperty("content", content);
			v.addProperty("createUid", me(r));
			v.addProperty("createTime", now());
			list("forumGroupReviews").add(v);
			return ok("评价成功");
		});
		StubServer.action("forum_2", "sendMessage", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String to = r.str("acceptUid", "");
			if (person(to) == null) return error("用户不存在");
			String content = r.str("content", "").trim();
			if (content.isEmpty()) return error("私信内容不能为空");
			JsonObject m = new JsonObject();
			m.addProperty("replyId", Long.parseLong(StubServer.newId()));
			m.addProperty("sendUid", me(r));
			m.addProperty("acceptUid", to);
			m.addProperty("content", content);
			m.addProperty("createTime", now());
			list("forumMessages").add(m);
			return ok("发送成功");
		});
		StubServer.action("forum_2", "getMyAcceptMessageList", r -> messages(r, "acceptUid"));
		StubServer.action("forum_2", "getMySendMessageList", r -> messages(r, "sendUid"));
		StubServer.action("forum_2", "getMyNewAcceptMessageSize", r -> {
			String since = r.str("startTime", "");
			int n = 0;
			for (JsonObject m : where("forumMessages", "acceptUid", me(r))) {
				if (empty(since) || s(m, "createTime").compareTo(since) > 0) n++;
			}
			return ok(String.valueOf(n));
		});
		// events: name filter, creatorUid filter; {total, data}
		StubServer.action("forum_2", "getActivityList", r -> {
			String name = r.str("name", ""), creator = r.str("creatorUid", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject e : all("forumEvents")) {
				if (!empty(name) && !s(e, "name").contains(name)) continue;
				if (!empty(creator) && !s(e, "creatorUid").equals(creator)) continue;
				JsonObject o = e.deepCopy();
				o.addProperty("creatorFullName", fullName(s(e, "creatorUid")));
				o.addProperty("reviewNumber", where("forumEventReviews", "activityId", s(e, "id")).size());
				if (!o.has("personalNumber")) o.addProperty("personalNumber", 0);
				rows.add(o);
			}
			return ok(totalData(rows.size(), page(rows, r)));
		});
		StubServer.action("forum_2", "getActivityReviewList", r -> {
			String id = r.str("activityId", "");
			if (StubServer.find("forumEvents", "id", id) == null) return error("活动不存在");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject v : where("forumEventReviews", "activityId", id)) rows.add(reviewView(v));
			return ok(totalData(rows.size(), rows));
		});
		StubServer.action("forum_2", "addActivityReview", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String id = r.str("activityId", "");
			if (StubServer.find("forumEvents", "id", id) == null) return error("活动不存在");
			String content = r.str("content", "").trim();
			if (content.isEmpty()) return error("评论内容不能为空");
			JsonObject v = new JsonObject();
			v.addProperty("id", Long.parseLong(StubServer.newId()));
			v.addProperty("activityId", id);
			v.addProperty("content", content);
			v.addProperty("createUid", me(r));
			v.addProperty("createTime", now());
			list("forumEventReviews").add(v);
			return ok("评论成功");
		});
	}

	private static JsonObject reviewView(JsonObject v) {
		JsonObject o = v.deepCopy();
		o.addProperty("fullname", fullName(s(v, "createUid")));
		o.addProperty("imagepath", s(person(s(v, "createUid")), "imagePath"));
		if (!o.has("upCount")) o.addProperty("upCount", 0);
		if (!o.has("downCount")) o.addProperty("downCount", 0);
		return o;
	}

	private static StubServer.Reply messages(StubServer.Req r, String mine) {
		StubServer.Reply no = needUser(r);
		if (no != null) return no;
		String content = r.str("content", "");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject m : where("forumMessages", mine, me(r))) {
			if (!empty(content) && !s(m, "content").contains(content)) continue;
			JsonObject o = m.deepCopy();
			o.addProperty("sendFullName", fullName(s(m, "sendUid")));
			o.addProperty("sendImagePath", s(person(s(m, "sendUid")), "imagePath"));
			o.addProperty("acceptFullName", fullName(s(m, "acceptUid")));
			rows.add(o);
		}
		rows.sort((a, b) -> s(b, "createTime").compareTo(s(a, "createTime")));
		return ok(totalData(rows.size(), page(rows, r)));
	}

	// ---- health channel --------------------------------------------------------------------

	private static boolean attends(String uid, String type, String subType) {
		for (JsonObject a : where("hcAttentions", "uid", uid)) {
			if (s(a, "type").equals(type) && s(a, "subType").equals(subType)) return true;
		}
		return false;
	}

	/** An article as the lists give it (EssayList). */
	private static JsonObject essay(JsonObject a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", num(s(a, "id")));
		for (String k : new String[] {"title", "type", "subType", "provenance", "imagePath", "ebookType"}) {
			o.addProperty(k, s(a, k));
		}
		o.addProperty("nameType", s(a, "type"));
		o.addProperty("readCount", s(a, "readCount").isEmpty() ? "0" : s(a, "readCount"));
		o.addProperty("upCount", String.valueOf(where("hcUps", "id", s(a, "id")).size()));
		int reviews = 0;
		for (JsonObject c : where("newsReviews", "newsId", s(a, "id"))) if ("3".equals(s(c, "type"))) reviews++;
		o.addProperty("reviewCount", String.valueOf(reviews));
		o.addProperty("pointValue", o.get("readCount").getAsString());
		return o;
	}

	private static JsonArray essays(List<JsonObject> rows) {
		JsonArray out = new JsonArray();
		for (JsonObject a : rows) out.add(essay(a));
		return out;
	}

	private static JsonObject subjectView(JsonObject sub) {
		JsonObject o = new JsonObject();
		o.addProperty("id", num(s(sub, "id")));
		o.addProperty("name", s(sub, "name"));
		o.addProperty("imagePath", s(sub, "imagePath"));
		return o;
	}

	private static void healthChannel() {
		// categories with their sub-categories; selected 1 where the user follows it
		StubServer.action("healthchannel_v2", "getType", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject t : all("hcTypes")) {
				JsonObject o = t.deepCopy();
				JsonArray subs = new JsonArray();
				JsonElement list = t.get("subTypes");
				if (list != null && list.isJsonArray()) {
					for (JsonElement e : list.getAsJsonArray()) {
						JsonObject sub = e.getAsJsonObject().deepCopy();
						sub.addProperty("selected", attends(me(r), s(t, "type"), s(sub, "subType")) ? 1 : 0);
						subs.add(sub);
					}
				}
				o.add("subTypes", subs);
				out.add(o);
			}
			return ok(out);
		});
		// followed sub-categories: [{id (= subType), name, type}]
		StubServer.action("healthchannel_v2", "getMyAttention", r -> {
			JsonArray out = new JsonArray();
			for (JsonObject a : where("hcAttentions", "uid", me(r))) {
				for (JsonObject t : where("hcTypes", "type", s(a, "type"))) {
					for (JsonElement e : t.getAsJsonArray("subTypes")) {
						JsonObject sub = e.getAsJsonObject();
						if (s(sub, "subType").equals(s(a, "subType"))) {
							JsonObject o = new JsonObject();
							o.addProperty("id", num(s(sub, "subType")));
							o.addProperty("name", s(sub, "name"));
							o.addProperty("type", s(t, "type"));
							out.add(o);
						}
					}
				}
			}
			return ok(out);
		});
		StubServer.action("attention", "addType", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String type = r.str("type", ""), sub = r.str("subType", "");
			if (!subTypeExists(type, sub)) return error("分类不存在");
			if (attends(me(r), type, sub)) return error("您已关注该分类");
			JsonObject a = new JsonObject();
			a.addProperty("uid", me(r));
			a.addProperty("type", type);
			a.addProperty("subType", sub);
			list("hcAttentions").add(a);
			return ok("关注成功");
		});
		StubServer.action("attention", "cancelType", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			JsonArray rows = list("hcAttentions");
			for (int i = 0; i < rows.size(); i++) {
				JsonObject a = rows.get(i).getAsJsonObject();
				if (s(a, "uid").equals(me(r)) && s(a, "type").equals(r.str("type", ""))
						&& s(a, "subType").equals(r.str("subType", ""))) {
					rows.remove(i);
					return ok("取消关注成功");
				}
			}
			return error("您还没有关注该分类");
		});
		// newest articles and subjects: {ebooks, subjects}
		StubServer.action("healthchannel_v2", "getLastestSubjectAndEbook", r -> {
			List<JsonObject> rows = all("hcArticles");
			rows.sort((a, b) -> Long.compare(num(s(b, "id")), num(s(a, "id"))));
			JsonObject o = new JsonObject();
			o.add("ebooks", essays(rows.subList(0, Math.min(10, rows.size()))));
			JsonArray subjects = new JsonArray();
			for (JsonObject sub : all("hcSubjects")) subjects.add(subjectView(sub));
			o.add("subjects", subjects);
			return ok(o);
		});
		// indexString "[subType,...]": articles of those sub-categories and their subjects
		StubServer.action("healthchannel_v2", "getEbookListBySearchIndex", r -> {
			List<String> ids = new ArrayList<>();
			for (String part : r.str("indexString", "").replaceAll("[\\[\\]\" ]", "").split(",")) {
				if (!part.isEmpty()) ids.add(part);
			}
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : all("hcArticles")) if (ids.contains(s(a, "subType"))) rows.add(a);
			JsonObject o = new JsonObject();
			o.add("ebooks", essays(rows));
			JsonArray subjects = new JsonArray();
			for (JsonObject sub : all("hcSubjects")) if (ids.contains(s(sub, "catalog"))) subjects.add(subjectView(sub));
			o.add("subjects", subjects);
			return ok(o);
		});
		// type / subType / keyWords filter, pageNo (0-based, 10 a page; without it, every row)
		StubServer.action("healthchannel", "getTitle", r -> {
			String type = r.str("type", ""), sub = r.str("subType", ""), key = r.str("keyWords", "");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject a : all("hcArticles")) {
				if (!empty(type) && !s(a, "type").equals(type)) continue;
				if (!empty(sub) && !s(a, "subType").equals(sub)) continue;
				if (!empty(key) && !s(a, "title").contains(key) && !s(a, "body").contains(key)) continue;
				rows.add(a);
			}
			if (r.has("pageNo")) {
				int from = r.num("pageNo", 0) * 10;
				rows = from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + 10));
			}
			return ok(essays(rows));
		});
		StubServer.action("healthchannel", "getSubject", r -> {
			String catalog = r.str("catalog", "");
			JsonArray out = new JsonArray();
			for (JsonObject sub : all("hcSubjects")) {
				if (empty(catalog) || s(sub, "catalog").equals(catalog)) out.add(subjectView(sub));
			}
			return ok(out);
		});
		// pageNo (0-based, 10 a page)
		StubServer.action("healthchannel", "getArticleBySubject", r -> {
			JsonObject sub = StubServer.find("hcSubjects", "id", r.str("subjectId", ""));
			if (sub == null) return error("专题不存在");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement id : sub.getAsJsonArray("articles")) {
				JsonObject a = StubServer.find("hcArticles", "id", id.getAsString());
				if (a != null) rows.add(a);
			}
			int from = r.num("pageNo", 0) * 10;
			return ok(essays(from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + 10))));
		});
		// {id, name, context{body}, collectionId (-1 when not collected), indexs [{id, name}] of its sub-category}
		StubServer.action("healthchannel", "getArticleDetail", r -> {
			JsonObject a = StubServer.find("hcArticles", "id", r.str("id", ""));
			if (a == null) return error("文章不存在");
			a.addProperty("readCount", String.valueOf(num(s(a, "readCount")) < 0 ? 1 : num(s(a, "readCount")) + 1));
			JsonObject o = new JsonObject();
			o.addProperty("id", num(s(a, "id")));
			o.addProperty("name", s(a, "title"));
			JsonObject context = new JsonObject();
			context.addProperty("title", s(a, "title"));
			context.addProperty("body", "<html><body>" + s(a, "body") + "</body></html>");
			o.add("context", context);
			long collectionId = -1;
			for (JsonObject c : where("hcCollections", "uid", me(r))) {
				if (s(c, "templateId").equals(s(a, "id"))) collectionId = num(s(c, "id"));
			}
			o.addProperty("collectionId", collectionId);
			JsonArray indexs = new JsonArray();
			for (JsonObject t : where("hcTypes", "type", s(a, "type"))) {
				for (JsonElement e : t.getAsJsonArray("subTypes")) {
					JsonObject sub = e.getAsJsonObject();
					if (s(sub, "subType").equals(s(a, "subType"))) {
						JsonObject i = new JsonObject();
						i.addProperty("id", num(s(sub, "subType")));
						i.addProperty("name", s(sub, "name"));
						indexs.add(i);
					}
				}
			}
			o.add("indexs", indexs);
			return ok(o);
		});
		StubServer.action("healthchannel", "up", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String id = r.str("id", "");
			if (StubServer.find("hcArticles", "id", id) == null) return error("文章不存在");
			for (JsonObject u : where("hcUps", "id", id)) if (s(u, "uid").equals(me(r))) return error("您已点过赞");
			JsonObject u = new JsonObject();
			u.addProperty("uid", me(r));
			u.addProperty("id", id);
			list("hcUps").add(u);
			return ok("点赞成功");
		});
		StubServer.action("healthchannel", "addCollection", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			String id = r.str("templateId", "");
			if (StubServer.find("hcArticles", "id", id) == null) return error("文章不存在");
			for (JsonObject c : where("hcCollections", "uid", me(r))) {
				if (s(c, "templateId").equals(id)) return error("您已收藏");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", Long.parseLong(StubServer.newId()) % 1000000000L);
			c.addProperty("uid", me(r));
			c.addProperty("templateId", id);
			c.addProperty("templateType", r.str("templateType", ""));
			list("hcCollections").add(c);
			JsonObject o = new JsonObject();
			o.addProperty("collectionId", c.get("id").getAsLong());
			return ok(o);
		});
		StubServer.action("healthchannel", "cancelCollection", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			JsonArray rows = list("hcCollections");
			for (int i = 0; i < rows.size(); i++) {
				JsonObject c = rows.get(i).getAsJsonObject();
				if (s(c, "id").equals(r.str("collectionId", "")) && s(c, "uid").equals(me(r))) {
					rows.remove(i);
					return ok("取消收藏成功");
				}
			}
			return error("收藏不存在");
		});
		StubServer.action("healthchannel", "getCollection", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject c : where("hcCollections", "uid", me(r))) {
				JsonObject a = StubServer.find("hcArticles", "id", s(c, "templateId"));
				if (a != null) rows.add(a);
			}
			return ok(essays(rows));
		});
		StubServer.action("NewsReview", "newsReviewUp", r -> {
			StubServer.Reply no = needUser(r);
			if (no != null) return no;
			JsonObject c = StubServer.find("newsReviews", "id", r.str("reviewId", ""));
			if (c == null) return error("评论不存在");
			c.addProperty("upCount", String.valueOf(Math.max(0, num(s(c, "upCount"))) + 1));
			return ok("点赞成功");
		});
	}

	private static boolean subTypeExists(String type, String sub) {
		for (JsonObject t : where("hcTypes", "type", type)) {
			JsonElement subs = t.get("subTypes");
			if (subs == null || !subs.isJsonArray()) continue;
			for (JsonElement e : subs.getAsJsonArray()) if (s(e.getAsJsonObject(), "subType").equals(sub)) return true;
		}
		return false;
	}
}
