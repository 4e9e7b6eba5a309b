package cn.smssdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the SMS verification SDK. No SMS is sent here: getVerificationCode and
 * submitVerificationCode at once tell every registered EventHandler RESULT_COMPLETE (on the
 * calling thread), so any code is accepted and the app's own flow goes on (registration and
 * password reset still go through the app's server). Event/result numbers are the ones the
 * callers compare with (ResetPsdActivity: -1 complete, 2 code sent, 3 code verified).
 * Countries: China only ({name, dialing code}).
 */
public class SMSSDK {
	public static final int RESULT_COMPLETE = -1;
	public static final int RESULT_ERROR = 0;
	public static final int EVENT_GET_VERIFICATION_CODE = 2;
	public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

	private static final List<EventHandler> HANDLERS = new ArrayList<EventHandler>();
	private static final String[] CHINA = {"中国", "86"};

	public static void initSDK(Context context, String appKey, String appSecret) {
	}

	public static synchronized void registerEventHandler(EventHandler handler) {
		HANDLERS.add(handler);
	}

	public static synchronized void unregisterAllEventHandler() {
		HANDLERS.clear();
	}

	public static synchronized void unregisterEventHandler(EventHandler handler) {
		HANDLERS.remove(handler);
	}

	public static void getVerificationCode(String country, String phone) {
		afterEvent(EVENT_GET_VERIFICATION_CODE, null);
	}

	public static void submitVerificationCode(String country, String phone, String code) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("country", country);
		data.put("phone", phone);
		afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, data);
	}

	/** Country by the SDK's country id ("42" is China). */
	public static String[] getCountry(String id) {
		return "42".equals(id) ? CHINA.clone() : null;
	}

	/** Country by mobile country code. */
	public static String[] getCountryByMCC(String mcc) {
		return "460".equals(mcc) || "461".equals(mcc) ? CHINA.clone() : null;
	}

	private static void afterEvent(int event, Object data) {
		List<EventHandler> handlers;
		synchronized (SMSSDK.class) {
			handlers = new ArrayList<EventHandler>(HANDLERS);
		}
		for (EventHandler h : handlers) {
			h.afterEvent(event, RESULT_COMPLETE, data);
		}
	}
}
