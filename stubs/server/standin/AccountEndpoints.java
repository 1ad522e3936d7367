// Stand-in for the firm's JSON API (lawyer-api.example), used by the app's tests and start command:
// sign-in, terms, the firm's lawyers (list, add, remove, OTP), profile picture and notifications.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer.ApiError;
import standin.StandInServer.Endpoint;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

final class AccountEndpoints {

    private final StandInServer s;

    AccountEndpoints(StandInServer s) {
        this.s = s;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("login", this::login);
        routes.put("accept_t_and_c", this::acceptTerms);
        routes.put("firm_detail", this::firmDetail);
        routes.put("boss_by_date", this::bossList);
        routes.put("lawyer_registration", this::registerLawyer);
        routes.put("resend_otp_after_lawyer_registration", this::resendOtp);
        routes.put("remove_lawyer", this::removeLawyer);
        routes.put("profile_update", this::profilePicture);
        routes.put("get_notification", this::notifications);
        routes.put("send_notification", this::sendNotification);
    }

    /**
     * mode match: 100 with the user's details, 99 (with firm_id) when the user has no password
     * yet and typed the OTP, 104 for a wrong mobile or password. mode set: sets new_password for
     * the user whose current password (or OTP) was typed, then answers as match does.
     */
    private JSONObject login(Req r) throws Exception {
        String mobile = r.need("mobile");
        String password = r.need("password");
        String mode = r.need("mode");
        JSONObject l = StandInServer.find(s.lawyers(), "mobile", mobile);
        if (mode.equals("match")) {
            if (l == null) {
                throw new ApiError(104, "Invalid login details");
            }
            if (l.getString("password").isEmpty()) {
                if (!password.equals(l.getString("otp"))) {
                    throw new ApiError(104, "Invalid login details");
                }
                return new JSONObject().put("error_code", 99).put("message", "Please set your password")
                        .put("firm_id", s.firm().getString("firm_id"));
            }
            if (!password.equals(l.getString("password"))) {
                throw new ApiError(104, "Invalid login details");
            }
            return details(l);
        } else if (mode.equals("set")) {
            s.checkFirm(r);
            String newPassword = r.need("new_password");
            if (l == null) {
                throw new ApiError(104, "Invalid login details");
            }
            String current = l.getString("password").isEmpty() ? l.getString("otp") : l.getString("password");
            if (!password.equals(current)) {
                throw new ApiError(104, "Invalid login details");
            }
            l.put("password", newPassword).put("otp", "");
            return details(l);
        }
        throw new ApiError(103, "Invalid mode");
    }

    private JSONObject details(JSONObject l) throws JSONException {
        JSONArray courts = new JSONArray();
        for (JSONObject c : s.firmCourts()) {
            courts.put(new JSONObject().put("court_premises_name", c.getString("court_premises_name"))
                    .put("court_header_id", c.getString("court_header_id")));
        }
        return StandInServer.ok()
                .put("firm_id", s.firm().getString("firm_id"))
                .put("firm_name", s.firm().getString("name"))
                .put("lawyer_id", l.getString("lawyer_id"))
                .put("full_name", l.getString("name"))
                .put("mobile", l.getString("mobile"))
                .put("type", l.getString("type"))
                .put("system_date", StandInServer.today())
                .put("profile_picture", l.getString("profile_pic"))
                .put("t_and_c", l.getString("t_and_c"))
                .put("app_version", s.data().getString("app_version"))
                .put("app_url", s.data().getString("app_download_url"))
                .put("data", courts);
    }

    /** request_for update_t_and_c: records the lawyer's acceptance; the reply carries app_version. */
    private JSONObject acceptTerms(Req r) throws Exception {
        JSONObject l = s.caller(r);
        if (!r.need("request_for").equals("update_t_and_c")) {
            throw new ApiError(103, "Invalid request_for");
        }
        l.put("t_and_c", "1");
        return StandInServer.ok().put("app_version", s.data().getString("app_version"));
    }

    /** Every lawyer of the firm, with case totals, weekly holidays, courts and reporting heads. */
    private JSONObject firmDetail(Req r) throws Exception {
        s.caller(r);
        String today = StandInServer.today();
        JSONArray rows = new JSONArray();
        for (JSONObject l : StandInServer.objects(s.lawyers())) {
            int total = 0;
            int todays = 0;
            for (JSONObject c : StandInServer.objects(s.cases())) {
                if (c.getString("case_lawyer_id").equals(l.getString("lawyer_id"))) {
                    total++;
                    if (c.getString("hearing_date").equals(today)) {
                        todays++;
                    }
                }
            }
            List<String> heads = new ArrayList<>();
            for (int i = 0; i < l.getJSONArray("reporting_to").length(); i++) {
                heads.add(s.lawyerName(l.getJSONArray("reporting_to").getString(i)));
            }
            List<String> courts = new ArrayList<>();
            for (int i = 0; i < l.getJSONArray("courts").length(); i++) {
                JSONObject c = s.court(l.getJSONArray("courts").getString(i));
                if (c != null) {
                    courts.add(c.getString("court_premises_name"));
                }
            }
            rows.put(new JSONObject()
                    .put("lawyer_id", l.getString("lawyer_id"))
                    .put("name", l.getString("name"))
                    .put("mobile", l.getString("mobile"))
                    .put("lawyer_type", l.getString("type"))
                    .put("lawyer_reg_no", l.getString("reg_no"))
                    .put("total_case", String.valueOf(total))
                    .put("today_case", String.valueOf(todays))
                    .put("holidays", l.getString("holidays"))
                    .put("reporting_to", String.join(",", heads))
                    .put("courts", String.join(",", courts))
                    .put("profile_pic", l.getString("profile_pic")));
        }
        return StandInServer.ok().put("firm_name", s.firm().getString("name")).put("lawyer_detail", rows);
    }

    /** The lawyers a junior can report to: every lawyer whose type is not "lawyer". */
    private JSONObject bossList(Req r) throws Exception {
        s.caller(r);
        JSONArray rows = new JSONArray();
        for (JSONObject l : StandInServer.objects(s.lawyers())) {
            if (!l.getString("type").equalsIgnoreCase("lawyer")) {
                rows.put(new JSONObject().put("boss_name", l.getString("name")).put("boss_id", l.getString("lawyer_id")));
            }
        }
        return StandInServer.listReply("Data", rows, "No data found");
    }

    /** A new junior (type lawyer) with no password yet and an OTP (last five digits of mobile1) for the first sign-in; 105 for a known mobile. */
    private JSONObject registerLawyer(Req r) throws Exception {
        s.checkFirm(r);
        String first = r.need("first_name");
        String mobile = r.need("mobile1");
        String reporting = r.need("reporting_to_id");
        String holidays = r.need("holiday");
        if (StandInServer.find(s.lawyers(), "mobile", mobile) != null) {
            throw new ApiError(105, "Mobile number already registered");
        }
        JSONArray heads = new JSONArray();
        for (String id : reporting.split("[\\n,]")) {
            if (!id.trim().isEmpty()) {
                s.needLawyer(id.trim());
                heads.put(id.trim());
            }
        }
        for (String day : StandInServer.csv(holidays)) {
            if (!java.util.Arrays.asList(StandInServer.WEEK).contains(day.toLowerCase())) {
                throw new ApiError(103, "Invalid holiday: " + day);
            }
        }
        String name = (first + " " + r.str("middle_name") + " " + r.str("last_name")).trim().replaceAll("\\s+", " ");
        JSONArray courts = new JSONArray();
        for (JSONObject c : s.firmCourts()) {
            courts.put(c.getString("court_header_id"));
        }
        String id = s.nextId("lawyer", "LW");
        // The OTP "sent" to the junior: the last five digits of the mobile number.
        String otp = mobile.substring(Math.max(0, mobile.length() - 5));
        s.lawyers().put(new JSONObject()
                .put("lawyer_id", id).put("mobile", mobile).put("mobile2", r.str("mobile2"))
                .put("password", "").put("otp", otp).put("type", "lawyer").put("name", name)
                .put("reg_no", r.str("lawyer_reg_no")).put("reporting_to", heads)
                .put("holidays", holidays.toLowerCase()).put("daily_case_limit", r.str("no_of_cases_per_day"))
                .put("courts", courts).put("profile_pic", "").put("t_and_c", "0"));
        return StandInServer.ok().put("lawyer_id", id).put("message", "Lawyer registered, OTP sent to " + mobile);
    }

    /** mode resend for a junior who has not set a password: 120 once it is set, 105 for an unknown mobile. */
    private JSONObject resendOtp(Req r) throws Exception {
        s.caller(r);
        String mobile = r.need("mobile_number");
        if (!r.need("mode").equals("resend")) {
            throw new ApiError(103, "Invalid mode");
        }
        JSONObject l = StandInServer.need(StandInServer.find(s.lawyers(), "mobile", mobile), 105, "Invalid mobile number");
        if (!l.getString("password").isEmpty()) {
            throw new ApiError(120, "Password already set");
        }
        return StandInServer.ok().put("message", "OTP sent to " + mobile);
    }

    /** Removes a lawyer who has no cases left (106 otherwise, and for the Owner or oneself). */
    private JSONObject removeLawyer(Req r) throws Exception {
        JSONObject me = s.caller(r);
        String id = r.need("lawyer_id_remove");
        JSONObject l = StandInServer.need(s.lawyer(id), 104, "No such lawyer");
        if (l == me || l.getString("type").equalsIgnoreCase("Owner")) {
            throw new ApiError(106, "This lawyer cannot be removed");
        }
        for (JSONObject c : StandInServer.objects(s.cases())) {
            if (c.getString("case_lawyer_id").equals(id)) {
                throw new ApiError(106, "Please transfer the lawyer's cases first");
            }
        }
        for (int i = s.lawyers().length() - 1; i >= 0; i--) {
            JSONObject other = s.lawyers().getJSONObject(i);
            if (other == l) {
                s.lawyers().remove(i);
                continue;
            }
            JSONArray heads = other.getJSONArray("reporting_to");
            for (int j = heads.length() - 1; j >= 0; j--) {
                if (heads.getString(j).equals(id)) {
                    heads.remove(j);
                }
            }
        }
        return StandInServer.ok().put("message", "Lawyer removed");
    }

    /** Multipart profile_pic: kept and served; the lawyer's profile_pic becomes its URL. */
    private JSONObject profilePicture(Req r) throws Exception {
        JSONObject l = s.caller(r);
        Upload pic = r.files.get("profile_pic");
        if (pic == null || pic.bytes.length == 0) {
            throw new ApiError(101, "Empty parameter: profile_pic");
        }
        String type = pic.contentType.startsWith("image/") ? pic.contentType : "image/jpeg";
        String url = s.saveUpload("profile_" + l.getString("lawyer_id") + "_" + StandInServer.baseName(pic.fileName), type, pic.bytes);
        l.put("profile_pic", url);
        return StandInServer.ok().put("profile_picture", url).put("message", "Image uploaded");
    }

    /**
     * mode enquiry: the caller's notices, newest first (condition not_all with from_date/to_date
     * keeps that range; empty dates keep all). mode update: type delivered or read for notification_id.
     */
    private JSONObject notifications(Req r) throws Exception {
        JSONObject me = s.caller(r);
        String mode = r.need("mode");
        if (mode.equals("update")) {
            JSONObject n = StandInServer.find(s.notifications(), "notification_id", r.need("notification_id"));
            if (n == null || !n.getString("lawyer_id").equals(me.getString("lawyer_id"))) {
                throw new ApiError(104, "No such notification");
            }
            String type = r.need("type");
            if (type.equals("read")) {
                n.put("read_status", "1").put("delivered_status", "1");
            } else if (type.equals("delivered")) {
                n.put("delivered_status", "1");
            } else {
                throw new ApiError(103, "Invalid type");
            }
            return StandInServer.ok();
        }
        if (!mode.equals("enquiry")) {
            throw new ApiError(103, "Invalid mode");
        }
        String from = "";
        String to = "";
        if (!r.str("condition").equals("all")) {
            from = r.str("from_date").isEmpty() ? "" : StandInServer.needDate(r, "from_date");
            to = r.str("to_date").isEmpty() ? "" : StandInServer.needDate(r, "to_date");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : StandInServer.objects(s.notifications())) {
            String date = n.getString("date");
            if (n.getString("lawyer_id").equals(me.getString("lawyer_id"))
                    && (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0)) {
                JSONObject row = new JSONObject(n, new String[]{"notification_id", "created_by_id", "created_by_name",
                        "title", "message", "case_id", "partyname", "case_handling_person", "case_handling_no",
                        "read_status", "delivered_status"});
                rows.add(row.put("created_on", date));
            }
        }
        rows.sort((a, b) -> a.optString("created_on").equals(b.optString("created_on"))
                ? StandInServer.number(b.optString("notification_id")) - StandInServer.number(a.optString("notification_id"))
                : b.optString("created_on").compareTo(a.optString("created_on")));
        if (rows.isEmpty()) {
            throw new ApiError(104, "No notifications");
        }
        return StandInServer.ok().put("data", StandInServer.list(rows));
    }

    /** Stores a notice for lawyer_id from created_by_id; it shows as unread and undelivered. */
    private JSONObject sendNotification(Req r) throws Exception {
        s.checkFirm(r);
        JSONObject sender = s.needLawyer(r.need("created_by_id"));
        JSONObject to = s.needLawyer(r.need("lawyer_id"));
        String title = r.need("title");
        String message = r.need("message");
        s.notifications().put(new JSONObject()
                .put("notification_id", s.nextId("notification", ""))
                .put("lawyer_id", to.getString("lawyer_id"))
                .put("created_by_id", sender.getString("lawyer_id"))
                .put("created_by_name", r.str("created_by_name").isEmpty() ? sender.getString("name") : r.str("created_by_name"))
                .put("title", title).put("message", message)
                .put("case_id", r.str("case_id")).put("partyname", r.str("partyname"))
                .put("case_handling_person", r.str("case_handling_person")).put("case_handling_no", r.str("case_handling_no"))
                .put("date", StandInServer.today()).put("read_status", "0").put("delivered_status", "0"));
        return StandInServer.ok().put("message", "Notification sent");
    }
}
