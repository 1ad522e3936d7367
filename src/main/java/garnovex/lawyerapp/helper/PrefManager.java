/*
 * Stores the signed-in lawyer's session and app settings in a private SharedPreferences file named
 * Lawyer_App, with one getter and setter per key. It also carries public static fields that
 * screens use to pass court, case and notification state to each other in memory. Each instance
 * opens its own editor in the constructor, and every setter writes through it and commits at once,
 * so a value set through one instance is readable from another. The static fields are not
 * persisted and reset when the process restarts.
 */
package garnovex.lawyerapp.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

public class PrefManager {

    public Context context;

    public static String courtId = "";
    public static String courtName = "";
    public static String courtFloor = "";
    public static String courtRoom = "";

    /**
     * Keys inside the preference file; the public ones can be read directly by other classes, and
     * changing any key string leaves values already stored under the old name unreachable.
     */
    private static final String KEY_LOWYER_ID = "lawyer_id";
    public static final String KEY_FIRM_NAME  = "firm_name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FIRM_ID = "firm_id";
    private static final String KEY_IMAGE_PATH = "img_path";
    public static final String KEY_COURT_NAME = "court_name";
    public static final  String KEY_COURT_ID = "court_id";
    private static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_SYSTEM_DATE = "system_date";
    public static final String KEY_TERMS_CONDITION = "terms_condition";
    public static final String KEY_VERSION = "app_version";
    public static final String KEY_APP_DOWNLOAD_URL = "app_download_url";


    public static int noCourtRoom = 0;
    public static String caseResponseData = "";
    public static String callFrom = "";

    /**
     * Shared static reference with no initial value, so it is null until some code assigns it.
     */
    public static JSONArray JsonArray;

    public static int newNotification =0;
    public static String date="";

    public static int backButtonActivityCall = 0;

    private static final String PREF = "Lawyer_App";

    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    public PrefManager(Context ctx){
        this.context = ctx;
        // MODE_PRIVATE keeps the file readable only by this app; the editor is created once and
        // reused by every setter of this instance.
        sharedPref = context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
    }

    public String getImgPath() {
        return sharedPref.getString(KEY_IMAGE_PATH, "na");
    }

    public void setImgPath(String imgPath) {
        editor.putString(KEY_IMAGE_PATH, imgPath);
        // commit writes synchronously and returns a success flag that is ignored here; every
        // setter follows this put-then-commit pattern.
        editor.commit();
    }

    public String getLawyerID() {
        // A missing value reads as the string na rather than null, so an unset id is sent as na,
        // e.g. in the notification service's request params.
        return sharedPref.getString(KEY_LOWYER_ID, "na");
    }

    public void setLawyerID(String lawyerId) {
        editor.putString(KEY_LOWYER_ID, lawyerId);
        editor.commit();
    }

    public String getFirmID() {
        return sharedPref.getString(KEY_FIRM_ID, "na");
    }

    public void setFirmID(String firmId) {
        editor.putString(KEY_FIRM_ID, firmId);
        editor.commit();
    }

    public String getMobile() {
        // Unlike most keys, mobile and password default to null when unset.
        return sharedPref.getString(KEY_MOBILE, null);
    }

    public void setMobile(String mobile) {
        editor.putString(KEY_MOBILE, mobile);
        editor.commit();
    }

    public String getPassword() {
        return sharedPref.getString(KEY_PASSWORD, null);
    }

    public void setPassword(String password){
        editor.putString(KEY_PASSWORD, password);
        editor.commit();
    }

    public String getCourtID() {
        return sharedPref.getString(KEY_COURT_ID, "na");
    }

    public void setCourtID(String courtId) {
        editor.putString(KEY_COURT_ID, courtId);
        editor.commit();
    }

    public String getCourtName() {
        return sharedPref.getString(KEY_COURT_NAME, "na");
    }

    public void setCourtName(String courtName) {
        editor.putString(KEY_COURT_NAME, courtName);
        editor.commit();
    }

    public String getLoginType() {
        return sharedPref.getString(KEY_LOGIN_TYPE, "na");
    }

    public void setLoginType(String loginType) {
        editor.putString(KEY_LOGIN_TYPE, loginType);
        editor.commit();
    }

    public String getLawyerName() {
        return sharedPref.getString(KEY_USER_NAME, "na");
    }

    public void setLawyerName(String lawyerName) {
        editor.putString(KEY_USER_NAME, lawyerName);
        editor.commit();
    }

    public String getSystemDate() {

         return sharedPref.getString(KEY_SYSTEM_DATE, "na");
    }

    public void setSystemDate(String systemDate) {

        editor.putString(KEY_SYSTEM_DATE, systemDate);
        editor.commit();
    }

    public String getFirmName() {

        // Firm name defaults to a single space instead of na.
        return sharedPref.getString(KEY_FIRM_NAME, " ");
    }

    public void setFirmName(String firmName) {

        editor.putString(KEY_FIRM_NAME, firmName);
        editor.commit();
    }

    public int getTermAndCondition() {

        // Stored as an int, 0 when never set.
        return sharedPref.getInt(KEY_TERMS_CONDITION, 0);
    }

    public void setTermAndCondition(int termAndCondition) {

        editor.putInt(KEY_TERMS_CONDITION, termAndCondition);
        editor.commit();
    }

    public float getAppVersion() {

        // Read as a float, 0f when nothing has been stored yet.
        return sharedPref.getFloat(KEY_VERSION, 0f);
    }

    public void setAppVersion(float version) {

        editor.putFloat(KEY_VERSION, version);
        editor.commit();
    }

    public String getAppDownloadUrl() {

        // Falls back to the app's store listing page when no address was saved.
        return sharedPref.getString(KEY_APP_DOWNLOAD_URL, "https://play.google.com/store/apps/details?id=garnovex.lawyerapp");
    }

    public void setAppDownloadUrl(String download_url) {

        editor.putString(KEY_APP_DOWNLOAD_URL, download_url);
        editor.commit();
    }

}
