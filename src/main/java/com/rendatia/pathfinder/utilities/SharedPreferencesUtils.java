/*
 * Reads and writes small app settings through Android SharedPreferences, using two stores: the
 * private file named "user" holds the saved login id, the hashed password and the tag list, and
 * the default preferences hold everything else. Many keys pass through getUserPrefFromKey, which
 * appends the current GlobalParams user's account, so each account on the device keeps its own
 * flags. The remaining keys (hospital, font size, department, update times, search history) are
 * shared by all accounts. Every setter calls commit(), which writes synchronously before
 * returning, and its boolean result is ignored. isNewUser depends on saveUserInfor and hashPwd
 * producing the same hash for the same id and password.
 */
package com.rendatia.pathfinder.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.bh.test.bean.User;

import com.rendatia.pathfinder.model.NewUser;

public class SharedPreferencesUtils {

    /**
     * In this class every key constant except HOSPITALKEY is combined with the account by
     * getUserPrefFromKey; HOSPITALKEY is used as it stands.
     */
    private static final String MENSTRALKEY = "MenstralCycleSet";
    public static final String CHILDRENINFOKEY = "ChildrenInfoSet";
    private static final String HOSPITALKEY = "HospitalName";
    private static final String TAGLIST = "TAGLIST";
    private static final String TARGET_ENTER_KEY = "target_enter_state";
    /**
     * These are the values stored under TARGET_ENTER_KEY; -1 is what getTargetEnterState returns
     * when nothing was saved for the current account.
     */
    public static final int TARGET_NOT_SELECTED = -1;
    public static final int TARGET_PRE_PREG = 0;
    public static final int TARGET_PREG = 1;
    public static final int TARGET_POST_PREG = 2;
    public static final int TARGET_WOMEN = 3;
    public static final int TARGET_CHILDREN = 4;
    public static final int TARGET_DM = 5;
    private static final String WEEK_MONTH_KEY = "WEEK_MONTH";
    private static final String WEEK_MONTH_IM_PT_KEY = "WEEK_MONTH_IM_PT";

    public static void setOldgPhoneNum(Context mContext,String PhoneNum) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sp.edit();
        // The number is stored under a fixed key in the default preferences, not per account, so
        // switching users keeps the same number.
        editor.putString("OLDG_ServicePhone",PhoneNum);
        editor.commit();
    }
    public static String getOldgPhoneNum(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns an empty string when nothing was saved.
        return sp.getString("OLDG_ServicePhone","");
    }

    public static void saveUserInfor(Context context,String id,String pwd){
        // The saved login is overwritten on each call, so only one id/password pair is kept at a
        // time.
        SharedPreferences sharedPreferences=context.getSharedPreferences("user", context.MODE_PRIVATE);

        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("id", id);
        // Only a salted one-way hash of the password is kept: isNewUser compares it and nothing needs the password back.
        editor.putString("pwd",hashPwd(id, pwd));
        editor.commit();
    }
    /**
     * Derives a 256-bit PBKDF2-HMAC-SHA1 key with 10000 iterations, salted with "user:" plus the
     * id, and returns it as Base64 without line breaks. The result is deterministic: hashing the
     * same id and password again gives the same string, and isNewUser relies on that. A different
     * id gives a different hash for the same password.
     */
    private static String hashPwd(String id, String pwd){
        // No password (null or empty) stays as it is, so isNewUser compares as before.
        if (pwd == null || pwd.length() == 0) {
            return pwd;
        }
        try {
            byte[] key = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new javax.crypto.spec.PBEKeySpec(pwd.toCharArray(), ("user:" + id).getBytes("UTF-8"), 10000, 256)).getEncoded();
            return android.util.Base64.encodeToString(key, android.util.Base64.NO_WRAP);
        } catch (Exception e) {
            // A failure to find the algorithm or the UTF-8 charset surfaces as an unchecked
            // IllegalStateException, so callers of saveUserInfor and isNewUser handle no checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
    /**
     * Returns the stored id and the stored hash, not the plain password; each is an empty string
     * when nothing was saved.
     */
    public static NewUser getUserInfor(Context context){
        NewUser user = new NewUser();

        SharedPreferences sharedPreferences=context.getSharedPreferences("user", context.MODE_PRIVATE);

        String id = sharedPreferences.getString("id", "");
        String pwd = sharedPreferences.getString("pwd", "");

        user.setId(id);
        user.setPwd(pwd);
        return user;
    }

    /**
     * Returns true unless the saved id equals the in-memory account and the saved hash equals the
     * hash of the in-memory password under the saved id. For example, with saved id "a" and the
     * hash of "p", a current user "a"/"p" gives false, while a current user "b" or a password "q"
     * gives true. GlobalParams must hold a user, because getUser() is dereferenced here without a
     * null check.
     */
    public static boolean isNewUser(Context context){
        NewUser user = getUserInfor(context);

        String lastLoginId = GlobalParams.getInstance().getUser().getAccount();
        String lastLoginPwd = GlobalParams.getInstance().getUser().getPwd();
        GlobalParams.getInstance().getUser().getName();

        boolean isNewUser = false;
        // Hashing the in-memory password with the stored id rebuilds exactly what saveUserInfor
        // wrote. An empty in-memory password passes through hashPwd unchanged and matches only a
        // stored empty string, and a null password matches nothing.
        if(!(user.getId().equals(lastLoginId)&&user.getPwd().equals(hashPwd(user.getId(), lastLoginPwd)))){
            isNewUser = true;
        }
        return isNewUser;
    }

     /**
      * Returns true while the per-account flag for key is 0, which covers both a flag never set
      * and one reset by showGuideChecked; hideGuideCheck stores 1, which makes the result false.
      */
     public static boolean guideCheck(Context mContext,String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        int guideVer = sp.getInt(getUserPrefFromKey(key), 0);

        return guideVer == 0;
    }

    /**
     * Appends the current account to key so flags stay apart per user: "TAGLIST" with account
     * "abc" becomes "TAGLISTabc". With no user in GlobalParams the bare key is used, so values
     * saved at that time are not found once a user is present.
     */
    private static String getUserPrefFromKey(String key)
    {
        String uuid = key;
        User user = GlobalParams.getInstance().getUser();
        if (user != null)
        {
            uuid += user.account;
        }
        return uuid;
    }
    public static void hideGuideCheck(Context mContext,String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();

        edit.putInt(getUserPrefFromKey(key), 1);

        edit.commit();
    }


    public static void showGuideChecked(Context mContext,String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();

        edit.putInt(getUserPrefFromKey(key), 0);

        edit.commit();
    }

    public static void saveTagList(Context context,String taglist){
        // The tag list is saved in the "user" file rather than the default preferences, under the
        // per-account key, so getTagList must read that same file.
        SharedPreferences sharedPreferences=context.getSharedPreferences("user", context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(getUserPrefFromKey(TAGLIST), taglist);
        editor.commit();
    }
    public static String getTagList(Context context){
        new NewUser();

        SharedPreferences sharedPreferences=context.getSharedPreferences("user", context.MODE_PRIVATE);

        // Returns an empty string when no tag list was saved for the current account.
        return sharedPreferences.getString(getUserPrefFromKey(TAGLIST), "");
    }

    /**
     * set the flag indicate whether the time and cycle
     * has been set
     * @param context
     * @param saved
     */
    public static void setMentralCycleSaved(Context context,boolean saved){
        // The flag is stored per account, so getMentralCycleSaved returns false for an account
        // that never saved it.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getUserPrefFromKey(MENSTRALKEY), saved);
        edit.commit();
    }

    /**
     * get the status whether the data has been saved
     * @param context
     * @return
     */
    public static boolean getMentralCycleSaved(Context context){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getBoolean(getUserPrefFromKey(MENSTRALKEY), false);
    }
    /**
     * 向底图中添加记录后隐藏
     * @param mContext
     */
    public static void hideRecord(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getUserPrefFromKey("hideRecord"), false);
        edit.commit();
    }

    /**
     * set the flag indicate whether the children info
     * has been set
     * @param context
     * @param saved
     */
    public static void setChildrenInfoSaved(Context context,boolean saved){
        // Stored per account like the cycle flag; getChildrenInfoSaved returns false when it was
        // never set.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getUserPrefFromKey(CHILDRENINFOKEY), saved);
        edit.commit();
    }

    /**
     * get the status whether the data has been saved
     * @param context
     * @return
     */
    public static boolean getChildrenInfoSaved(Context context){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getBoolean(getUserPrefFromKey(CHILDRENINFOKEY), false);
    }

    public static void setHospitalName(Context context,String name){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        // Stored under the bare HOSPITALKEY, so all accounts on the device share one hospital
        // name.
        edit.putString(HOSPITALKEY, name);
        edit.commit();
    }

    public static String getHospitalName(Context context){
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(context);
        return sp.getString(HOSPITALKEY, "");
    }
    public static int getTargetEnterState(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Returns the TARGET_ value saved for this account, or TARGET_NOT_SELECTED when none was
        // saved; setTargetEnterState stores any int without checking its range.
        return sp.getInt(getUserPrefFromKey(TARGET_ENTER_KEY), TARGET_NOT_SELECTED);
    }
    public static void setTargetEnterState(Context mContext,int state) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(getUserPrefFromKey(TARGET_ENTER_KEY), state);
        edit.commit();
    }
    public static boolean getWeek_Month(Context mContext){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Both week/month flags are per account and default to false.
        return sp.getBoolean(getUserPrefFromKey(WEEK_MONTH_KEY), false);
    }
    public static void setWeek_Month(Context mContext,boolean state){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getUserPrefFromKey(WEEK_MONTH_KEY), state);
        edit.commit();
    }
    public static boolean getWeek_Month_Im_Pt(Context mContext){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getBoolean(getUserPrefFromKey(WEEK_MONTH_IM_PT_KEY), false);
    }
    public static void setWeek_Month_Im_Pt(Context mContext,boolean state){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(getUserPrefFromKey(WEEK_MONTH_IM_PT_KEY), state);
        edit.commit();
    }
    public static int getEducationFontSize(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Device-wide rather than per account; returns 2 when no size was saved.
        return sp.getInt("FontSize", 2);
    }
    public static void setEducationFontSize(Context mContext,int size) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("FontSize", size);
        edit.commit();
    }
    //科室
    public static String getImPtDepart(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Shared by all accounts; returns an empty string when unset.
        return sp.getString("IMPTDEPART", "");
    }
    public static void setImPtDepart(Context mContext,String Depart) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("IMPTDEPART", Depart);
        edit.commit();
    }
    //设置用户登录名称是否是第三方登陆
    public static void setThirdparty(Context mContext,Boolean isthirdparty){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // putBoolean unboxes isthirdparty, so a null argument throws NullPointerException; the
        // flag is device-wide.
        edit.putBoolean("isthirdparty", isthirdparty);
        edit.commit();
    }

    public static Boolean getThirdparty(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
       // Defaults to false when never set.
       return sp.getBoolean("isthirdparty", false);
    }
    //用来控制时光轴岁数显示还是孕周显示
    public static void setTimerShaftShow(Context mContext,Boolean isthirdparty){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // A null argument throws on unboxing; getTimerShaftShow returns true when nothing is
        // saved.
        edit.putBoolean("timershaftshow", isthirdparty);
        edit.commit();
    }

    public static Boolean getTimerShaftShow(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getBoolean("timershaftshow", true);
    }
    //用来控制孕期时光轴岁数显示还是孕周显示
    public static void setYunQiTimerShaftShow(Context mContext,Boolean isthirdparty){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // Uses a key separate from the timer shaft flag above, and getYunQiTimerShaftShow defaults
        // to false instead of true.
        edit.putBoolean("YunQitimershaftshow", isthirdparty);
        edit.commit();
    }

    public static Boolean getYunQiTimerShaftShow(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getBoolean("YunQitimershaftshow", false);
    }
    //按版块类型读取截止时间：我的关注、我的社区，其余为健康教育
    public static String getHasUpgardeEndTime(Context mContext, String actionType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // actionType must be non-null because equals is called on it. Any value other than
        // "attention" or "forum", including an empty string, reads the health education key.
        if (actionType.equals("attention")) {
            return sp.getString("MYCONCERNENDDATE", "");//我的关注
        } else if (actionType.equals("forum")) {
            return sp.getString("MYCOMMUNITYENDDATE", "");//我的社区
        } else {
            //默认：健康教育
            return sp.getString("HEALTHEDUCATION_ENDTIME", "");
        }
    }

    public static void setHasUpgradeEndTime(Context mContext, String actionType,String endDate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // Uses the same three-way mapping as getHasUpgardeEndTime, so a value written here for an
        // actionType is read back by passing the same actionType there.
        if (actionType.equals("attention")) {
            edit.putString("MYCONCERNENDDATE", endDate);//我的关注
        } else if (actionType.equals("forum")) {
            edit.putString("MYCOMMUNITYENDDATE",endDate);//我的社区
        } else {
            //默认：健康教育
            edit.putString("HEALTHEDUCATION_ENDTIME", endDate);
        }
        edit.commit();
    }

    public static String getIsUpdateHasUpgrade(Context mContext, String actionType) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Maps "attention" and "forum" to their _ISUPDATE keys and every other type to
        // HEALTHEDUCATION_COUNT, which is a different key from the end-time keys above.
        if (actionType.equals("attention")) {
            return sp.getString("MYCONCERN_ISUPDATE", "");//我的关注
        } else if (actionType.equals("forum")) {
            return sp.getString("MYCOMMUNITY_ISUPDATE", "");//我的社区
        } else {
            //默认：健康教育
            return sp.getString("HEALTHEDUCATION_COUNT", "");
        }
    }

    public static void setIsUpdateHasUpgrade(Context mContext, String actionType,String isUpdate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // Mirrors getIsUpdateHasUpgrade; commit runs once, after whichever branch was taken.
        if (actionType.equals("attention")) {
            edit.putString("MYCONCERN_ISUPDATE", isUpdate);//我的关注
        } else if (actionType.equals("forum")) {
            edit.putString("MYCOMMUNITY_ISUPDATE",isUpdate);//我的社区
        } else {
            //默认：健康教育
            edit.putString("HEALTHEDUCATION_COUNT", isUpdate);
        }
        edit.commit();
    }
    //【follow-我的关注】刷新时间
    public static void setInformationTime(Context mContext,String time){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // Stores the time string device-wide, as given, without parsing it.
        edit.putString("InformationTime", time);
        edit.commit();
    }
    public static String getInformationTime(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // When nothing is saved, a fixed timestamp string is returned rather than an empty one.
        return sp.getString("InformationTime", "2015-01-01 10:10:10");
    }
  //【follow-社区】帖子搜索记录
    public static void setForumHistorySearch(Context mContext,String historyDatas){

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        // The whole search history is kept as one string under a single device-wide key, and each
        // call replaces it.
        edit.putString("FORUMHISTORYSEARCHDATAS", historyDatas);
        edit.commit();
    }
    public static String getForumHistorySearch(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        return sp.getString("FORUMHISTORYSEARCHDATAS", "");
    }
    public static String getForumMyConcernEndTime(Context mContext) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        // Kept under its own key, separate from the MYCONCERNENDDATE key used by the attention
        // branch above; returns an empty string when unset.
        return sp.getString("FORUMMYCONCERN", "");
    }

    public static void setForumMyConcernEndTime(Context mContext,String endDate) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("FORUMMYCONCERN", endDate);
        edit.commit();
    }


}
