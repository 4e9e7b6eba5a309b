package sydey.server;

import static sydey.server.StubServer.error;
import static sydey.server.StubServer.find;
import static sydey.server.StubServer.list;
import static sydey.server.StubServer.ok;
import static sydey.server.StubServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Stub server actions (registered by StubServer.start()): sign-in and accounts
 * (store "accounts": account, password, name, token), SMS verification ids ("verifications"),
 * home banners ("banners"), "new content" checks, feedback ("feedbacks"), the version file of the
 * update check ("appVersion") and the editions' web pages ("pages").
 */
final class AccountActions {

	static void register() {
		StubServer.action("Login", "mobileLogin", req -> {
			String user = req.str("User", "").trim();
			String pwd = req.str("Pwd", "");
			String type = req.str("type", "");
			if (user.isEmpty()) {
				return error("用户名或密码错误");
			}
			JsonObject acc = find("accounts", "account", user);
			if (!type.isEmpty()) {
				// A third-party sign-in: the account is the platform's user id, made on first use.
				if (acc == null) {
					acc = new JsonObject();
					acc.addProperty("account", user);
					acc.addProperty("password", "");
					acc.addProperty("name", req.str("name", user));
					acc.addProperty("type", type);
					list("accounts").add(acc);
				}
			} else if (acc == null || !pwd.equals(str(acc, "password"))) {
				return error("用户名或密码错误");
			}
			String token = UUID.randomUUID().toString().replace("-", "");
			acc.addProperty("token", token);
			JsonObject main = new JsonObject();
			main.addProperty("name", str(acc, "name"));
			main.addProperty("token", token);
			return ok(main);
		});

		// A verification code is "sent" to the phone; its id ties the next request to the phone.
		StubServer.action("Login", "getVerifyCode", req -> {
			String phone = req.str("phone", "").trim();
			if (!phone.matches("^1[3-9]\\d{9}$")) {
				return error("请输入正确的手机号码");
			}
			JsonObject v = new JsonObject();
			v.addProperty("id", StubServer.newId());
			v.addProperty("phone", phone);
			v.addProperty("used", false);
			list("verifications").add(v);
			JsonObject main = new JsonObject();
			main.addProperty("id", str(v, "id"));
			return ok(main);
		});

		StubServer.action("Login", "registerByVerifyCode", req -> {
			JsonObject v = find("verifications", "id", req.str("id", ""));
			if (v == null || v.get("used").getAsBoolean()) {
				return error("验证码已失效，请重新获取");
			}
			if (req.str("verifyCode", "").isEmpty()) {
				return error("验证码未填写");
			}
			String password = req.str("password", "");
			if (password.length() < 6 || password.length() > 14) {
				return error("密码位数不是6~14位");
			}
			String phone = str(v, "phone");
			if (find("accounts", "account", phone) != null) {
				return error("该手机号已注册");
			}
			v.addProperty("used", true);
			JsonObject acc = new JsonObject();
			acc.addProperty("account", phone);
			acc.addProperty("password", password);
			acc.addProperty("name", req.str("name", phone));
			list("accounts").add(acc);
			JsonObject main = new JsonObject();
			main.addProperty("account", phone);
			return ok(main);
		});

		// With a password: sets the account's new password. Without: sends a code for it (its id).
		StubServer.action("Login", "resetPassword", req -> {
			JsonObject acc = find("accounts", "account", req.str("userId", "").trim());
			if (acc == null) {
				return error("该用户不存在");
			}
			String password = req.str("password");
			if (password == null) {
				JsonObject v = new JsonObject();
				v.addProperty("id", StubServer.newId());
				v.addProperty("phone", str(acc, "account"));
				v.addProperty("used", false);
				list("verifications").add(v);
				return ok(str(v, "id"));
			}
			if (password.length() < 6 || password.length() > 14) {
				return error("密码位数不是6~14位");
			}
			acc.addProperty("password", password);
			return ok("");
		});

		StubServer.action("Login", "modifyName", req -> {
			JsonObject acc = find("accounts", "account", req.str("userId", ""));
			if (acc == null) {
				return error("该用户不存在");
			}
			String name = req.str("name", "").trim();
			if (name.isEmpty()) {
				return error("用户名不能为空");
			}
			acc.addProperty("name", name);
			return ok("");
		});

		StubServer.action("Login", "editPassword", req -> {
			JsonObject acc = find("accounts", "account", req.str("userId", ""));
			if (acc == null || !req.str("oldPassword", "").equals(str(acc, "password"))) {
				return error("原密码错误");
			}
			String password = req.str("newPassword", "");
			if (password.length() < 6 || password.length() > 14) {
				return error("密码位数不是6~14位");
			}
			acc.addProperty("password", password);
			return ok("");
		});

		StubServer.action("Common", "getBannerInfo", req -> ok(list("banners")));

		// "New content" since endTime: the records of the kind that are newer, and how many.
		// HealthEducation: lecture articles; forum: topics of the user's groups; attention: topics
		// of the people the user follows.
		hasUpgrade("HealthEducation", (req, o) -> true, "eduArticles");
		hasUpgrade("forum", (req, o) -> member(req.str("userId", ""), str(o, "groupId")),
				"forumTopics");
		hasUpgrade("attention", (req, o) -> follows(req.str("userId", ""), str(o, "createUid")),
				"forumTopics");

		StubServer.action("Common", "Feedback", req -> {
			String content = req.str("adviceContent", "").trim();
			if (content.isEmpty() || req.str("adviceTheme", "").trim().isEmpty()) {
				return error("反馈内容不能为空");
			}
			JsonObject f = new JsonObject();
			f.addProperty("id", StubServer.newId());
			f.addProperty("adviceTheme", req.str("adviceTheme"));
			f.addProperty("adviceContent", content);
			f.addProperty("contactWay", req.str("contactWay", ""));
			f.addProperty("patientId", req.str("patientId", ""));
			f.addProperty("isAnonymous", req.str("isAnonymous", "0"));
			f.addProperty("questionWay", req.str("questionWay", ""));
			f.addProperty("hasImage", !req.str("questionImage", "").isEmpty());
			list("feedbacks").add(f);
			return ok("");
		});

		// The update check reads a properties text: version (code), versionName, url.
		StubServer.path("/update/version.properties", req -> {
			JsonObject v = StubServer.data().has("appVersion")
					? StubServer.data().getAsJsonObject("appVersion") : null;
			if (v == null) {
				return StubServer.reply(404, "text/plain", "");
			}
			return StubServer.reply(200, "text/plain; charset=utf-8", "version=" + str(v, "version")
					+ "\nversionName=" + str(v, "versionName") + "\nurl=" + str(v, "url") + "\n");
		});

		// The editions' pages (about us, disclaimer, ...): /page/EDITION/NAME.html
		StubServer.path("/page/*", req -> {
			String key = req.path.replaceFirst("^/page/", "").replaceFirst("\\.html$", "");
			JsonObject pages = StubServer.map("pages");
			String name = key.substring(key.indexOf('/') + 1);
			JsonElement html = pages.has(key) ? pages.get(key) : pages.get(name);
			if (html == null) {
				return StubServer.reply(404, "text/html", "<html><body>404</body></html>");
			}
			return StubServer.reply(200, "text/html; charset=utf-8", html.getAsString());
		});
	}

	/** Which records of the kind concern the asking user. */
	private interface Concerns {
		boolean test(StubServer.Req req, JsonObject record);
	}

	private static void hasUpgrade(String type, Concerns concerns, String kind) {
		StubServer.action(type, "hasUpgrade", req -> {
			String endTime = req.str("endTime", "");
			if (endTime.isEmpty()) {
				return error("endTime 不能为空");
			}
			int count = 0;
			for (JsonElement e : list(kind)) {
				JsonObject o = e.getAsJsonObject();
				// Times are "yyyy-MM-dd HH:mm[:ss]", so text order is time order.
				if (str(o, "createTime").compareTo(endTime) > 0 && concerns.test(req, o)) {
					count++;
				}
			}
			JsonObject main = new JsonObject();
			main.addProperty("hasUpgrade", count > 0 ? "1" : "0");
			main.addProperty("count", String.valueOf(count));
			return ok(main);
		});
	}

	private static boolean member(String uid, String groupId) {
		for (JsonElement e : list("forumMembers")) {
			JsonObject m = e.getAsJsonObject();
			if (uid.equals(str(m, "uid")) && groupId.equals(str(m, "groupId"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean follows(String uid, String other) {
		for (JsonElement e : list("personalFollows")) {
			JsonObject f = e.getAsJsonObject();
			if (uid.equals(str(f, "userId")) && other.equals(str(f, "attentionUid"))) {
				return true;
			}
		}
		return false;
	}
}
