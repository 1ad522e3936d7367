// Stand-in for the firm's JSON API (lawyer-api.example), used by the app's tests and start command:
// the home calendar, case lists, search, registration, parties, hearings, files and transfers.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import standin.StandInServer.ApiError;
import standin.StandInServer.Endpoint;
import standin.StandInServer.Req;
import standin.StandInServer.Upload;

final class CaseEndpoints {

    private final StandInServer s;

    CaseEndpoints(StandInServer s) {
        this.s = s;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("start_up", this::calendar);
        routes.put("case_detail", this::caseList);
        routes.put("case_details_of_lawyer_id", this::lawyerCases);
        routes.put("search_cases", this::search);
        routes.put("autocomplete_data", this::autocomplete);
        routes.put("case_daily_transaction", this::transactions);
        routes.put("case_details_all_parties", this::parties);
        routes.put("case_party_details_add_update", this::editParty);
        routes.put("new_cases_registration", this::registerCase);
        routes.put("case_transfer_new", this::transfer);
        routes.put("get_case_details_update", this::caseForUpdate);
        routes.put("case_transaction_update", this::recordHearing);
        routes.put("upload_pdf_file", this::uploadPdf);
    }

    /**
     * One row per day, whole months from the week before today to a month ahead: the firm's
     * hearings that day (total, the caller's own), the boss's minutes, court and boss holidays.
     * The firm's calendar_from and calendar_to, when set, give the first and last day instead.
     */
    private JSONObject calendar(Req r) throws Exception {
        JSONObject me = s.caller(r);
        String meId = me.getString("lawyer_id");
        JSONArray heads = me.getJSONArray("reporting_to");
        JSONObject boss = heads.length() > 0 && s.lawyer(heads.getString(0)) != null ? s.lawyer(heads.getString(0)) : me;
        LocalDate today = LocalDate.now();
        LocalDate day = today.minusDays(7).withDayOfMonth(1);
        LocalDate last = today.plusDays(30);
        last = last.withDayOfMonth(last.lengthOfMonth());
        if (s.firm().has("calendar_from")) {
            day = LocalDate.parse(s.firm().getString("calendar_from"));
            last = LocalDate.parse(s.firm().getString("calendar_to"));
        }
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);
        DateTimeFormatter label = DateTimeFormatter.ofPattern("dd EEE", Locale.ENGLISH);
        JSONArray rows = new JSONArray();
        for (; !day.isAfter(last); day = day.plusDays(1)) {
            String date = day.toString();
            String weekday = StandInServer.weekday(date);
            int total = 0;
            int personal = 0;
            int bossMin = 0;
            for (JSONObject c : StandInServer.objects(s.cases())) {
                if (c.getString("hearing_date").equals(date)) {
                    total++;
                    if (c.getString("case_lawyer_id").equals(meId)) {
                        personal++;
                    }
                    bossMin += StandInServer.number(c.getString("boss_min_required"));
                }
            }
            List<String> closed = new ArrayList<>();
            for (JSONObject c : s.firmCourts()) {
                if (StandInServer.containsIgnoreCase(c.getString("holidays"), weekday)
                        || s.datedHoliday("court", "court_header_id", c.getString("court_header_id"), date) != null) {
                    closed.add(c.getString("court_premises_name"));
                }
            }
            JSONObject bossLeave = s.datedHoliday("own", "lawyer_id", boss.getString("lawyer_id"), date);
            String bossHoliday = bossLeave != null ? bossLeave.getString("remark")
                    : StandInServer.containsIgnoreCase(boss.getString("holidays"), weekday) ? "Weekly off" : "No";
            int available = Math.max(0, s.firm().getInt("boss_day_minutes") - bossMin);
            rows.put(new JSONObject()
                    .put("month_yr", day.format(month))
                    .put("day", day.format(label))
                    .put("date", date)
                    .put("total_no_of_cases", String.valueOf(total))
                    .put("personal_total_cases", String.valueOf(personal))
                    .put("boss_id", boss.getString("lawyer_id"))
                    .put("boss_name", boss.getString("name"))
                    .put("boss_working_min", String.valueOf(bossMin))
                    .put("boss_available_time", available + " Min")
                    .put("court_holiday", closed.isEmpty() ? "No" : String.join(", ", closed))
                    .put("boss_holiday", bossHoliday));
        }
        return StandInServer.ok().put("system_date", today.toString()).put("data", rows);
    }

    /**
     * Case lists of every tab. extra (or type) no_date: cases with no hearing date. type live
     * with no date: every case. Otherwise (home, court_room, ...): cases heard on date, today when
     * date is empty. court_header_id, court_floor and court_room narrow the list when given.
     */
    private JSONObject caseList(Req r) throws Exception {
        String meId = s.caller(r).getString("lawyer_id");
        String type = r.str("type");
        boolean noDate = r.str("extra").equals("no_date") || type.equals("no_date");
        String date = null;
        if (!noDate && (!type.equals("live") || !r.str("date").isEmpty())) {
            date = r.str("date").isEmpty() ? StandInServer.today() : StandInServer.needDate(r, "date");
        }
        String header = r.str("court_header_id");
        String floor = r.str("court_floor");
        String room = r.str("court_room");
        JSONArray rows = new JSONArray();
        for (JSONObject c : StandInServer.objects(s.cases())) {
            String hearing = c.getString("hearing_date");
            if ((header.isEmpty() || c.getString("court_header_id").equals(header))
                    && (floor.isEmpty() || c.getString("court_floor").equalsIgnoreCase(floor))
                    && (room.isEmpty() || c.getString("court_room").equalsIgnoreCase(room))
                    && (!noDate || hearing.isEmpty())
                    && (date == null || hearing.equals(date))) {
                rows.put(s.caseRow(c, meId, null));
            }
        }
        return StandInServer.listReply("data", rows, "No cases found");
    }

    /** type all: every case whose lawyer is lawyer_id (the lawyer chosen, not the caller), under Data. */
    private JSONObject lawyerCases(Req r) throws Exception {
        String id = s.caller(r).getString("lawyer_id");
        if (!r.need("type").equals("all")) {
            throw new ApiError(103, "Invalid type");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : StandInServer.objects(s.cases())) {
            if (c.getString("case_lawyer_id").equals(id)) {
                rows.put(s.caseRow(c, id, null));
            }
        }
        return StandInServer.listReply("Data", rows, "No cases for this lawyer");
    }

    /**
     * Cases heard between from_date and to_date (when given), with a party whose name contains
     * partyname and whose contact number is mobile (when given); that party is the one shown.
     */
    private JSONObject search(Req r) throws Exception {
        String meId = s.caller(r).getString("lawyer_id");
        String from = r.str("from_date").isEmpty() ? "" : StandInServer.needDate(r, "from_date");
        String to = r.str("to_date").isEmpty() ? "" : StandInServer.needDate(r, "to_date");
        String name = r.str("partyname").toLowerCase(Locale.ROOT);
        String mobile = r.str("mobile");
        if (from.isEmpty() && to.isEmpty() && name.isEmpty() && mobile.isEmpty()) {
            throw new ApiError(101, "Empty parameter: search");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : StandInServer.objects(s.cases())) {
            String hearing = c.getString("hearing_date");
            if ((!from.isEmpty() || !to.isEmpty()) && hearing.isEmpty()
                    || !from.isEmpty() && hearing.compareTo(from) < 0 || !to.isEmpty() && hearing.compareTo(to) > 0) {
                continue;
            }
            JSONObject shown = null;
            for (JSONObject p : StandInServer.objects(c.getJSONArray("parties"))) {
                if (p.getString("partyname").toLowerCase(Locale.ROOT).contains(name)
                        && (mobile.isEmpty() || p.getString("case_handling_no").equals(mobile))) {
                    shown = p;
                    break;
                }
            }
            if (shown != null) {
                JSONObject row = s.caseRow(c, meId, shown);
                rows.put(row.put("case_lawyer_id_name", row.getString("case_lawyer_name")));
            }
        }
        return StandInServer.listReply("Data", rows, "No cases found");
    }

    /** request_for partyname: every party name; request_for lawyer_name: the firm's lawyers. */
    private JSONObject autocomplete(Req r) throws Exception {
        s.caller(r);
        String what = r.need("request_for");
        Set<String> names = new LinkedHashSet<>();
        if (what.equals("partyname")) {
            for (JSONObject c : StandInServer.objects(s.cases())) {
                for (JSONObject p : StandInServer.objects(c.getJSONArray("parties"))) {
                    names.add(p.getString("partyname"));
                }
            }
        } else if (what.equals("lawyer_name")) {
            for (JSONObject l : StandInServer.objects(s.lawyers())) {
                names.add(l.getString("name"));
            }
        } else {
            throw new ApiError(103, "Invalid request_for");
        }
        JSONArray rows = new JSONArray();
        for (String n : names) {
            rows.put(new JSONObject().put(what, n));
        }
        return StandInServer.listReply("total_data", rows, "No data found");
    }

    /** The case's hearings recorded (newest first) and its files, led by a status object. */
    private JSONObject transactions(Req r) throws Exception {
        s.caller(r);
        JSONObject c = s.needCase(r.need("case_id"));
        List<JSONObject> hearings = new ArrayList<>();
        for (JSONObject t : StandInServer.objects(c.getJSONArray("transactions"))) {
            hearings.add(new JSONObject(t, new String[]{"date", "next_date", "boss_min_required", "todays_lawyer_name",
                    "next_date_doc_required", "todays_activities", "tran_status"}));
        }
        hearings.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        JSONArray files = new JSONArray();
        files.put(new JSONObject().put("error_code", c.getJSONArray("files").length() > 0 ? 100 : 104));
        for (JSONObject f : StandInServer.objects(c.getJSONArray("files"))) {
            files.put(new JSONObject().put("picture_file_name", f.getString("picture_file_name"))
                    .put("picture_file_url", f.getString("picture_file_url")));
        }
        return StandInServer.ok()
                .put("case_id", c.getString("case_id"))
                .put("firm_case_number", c.getString("firm_case_number"))
                .put("act_involved", StandInServer.firstParty(c).optString("act_involved"))
                .put("tran_detail", StandInServer.list(hearings))
                .put("output_case_pictures", files);
    }

    /** Every party of a case, under Data. */
    private JSONObject parties(Req r) throws Exception {
        s.caller(r);
        JSONObject c = s.needCase(r.need("case_id"));
        JSONArray rows = new JSONArray();
        for (JSONObject p : StandInServer.objects(c.getJSONArray("parties"))) {
            rows.put(partyRow(c, p));
        }
        return StandInServer.listReply("Data", rows, "No parties");
    }

    private static JSONObject partyRow(JSONObject c, JSONObject p) throws Exception {
        JSONObject row = new JSONObject(p, new String[]{"id", "type", "party", "partyname", "case_handling_person",
                "case_handling_no", "party_address", "lawyer_name", "lawyer_mobile", "act_involved", "case_description", "status"});
        return row.put("case_id", c.getString("case_id")).put("firm_case_number", c.getString("firm_case_number"));
    }

    /** The party fields every party form sends. */
    private static JSONObject fillParty(JSONObject p, Req r) throws Exception {
        return p.put("partyname", r.need("partyname"))
                .put("type", r.str("type").equals("against") ? "against" : "favour")
                .put("party", r.str("type").equals("against") ? "0" : r.str("party").equals("0") ? "0" : "1")
                .put("case_handling_person", r.str("case_handling_person"))
                .put("case_handling_no", r.str("case_handling_no"))
                .put("party_address", r.str("party_address"))
                .put("lawyer_name", r.str("lawyer_name"))
                .put("lawyer_mobile", r.str("lawyer_mobile"))
                .put("act_involved", r.str("act_involved"))
                .put("case_description", r.str("case_description"))
                .put("status", "Active");
    }

    /** A new party of the case, from the party form's fields. */
    private JSONObject addParty(JSONObject c, Req r) throws Exception {
        JSONObject p = fillParty(new JSONObject().put("id", s.nextId("party", "")), r);
        c.getJSONArray("parties").put(p);
        return p;
    }

    /** mode add: a further party of case_id; mode update: the party id of that case. */
    private JSONObject editParty(Req r) throws Exception {
        s.caller(r);
        JSONObject c = s.needCase(r.need("case_id"));
        String mode = r.need("mode");
        if (mode.equals("add")) {
            return StandInServer.ok().put("id", addParty(c, r).getString("id"));
        } else if (mode.equals("update")) {
            JSONObject p = StandInServer.need(StandInServer.find(c.getJSONArray("parties"), "id", r.need("id")), 104, "No such party");
            fillParty(p, r);
            return StandInServer.ok().put("id", p.getString("id"));
        }
        throw new ApiError(103, "Invalid mode");
    }

    /**
     * case_id empty: a new case in the room given, heard on hearing_date, with its first party;
     * 107 (message_court_day, message_boss_day, message_court_date, message_boss_date) when the
     * court or the case's lawyer is on holiday that date, unless forcefully_update is "no check".
     * case_id given: a further party of that case. An optional pdf_file part becomes a case file.
     */
    private JSONObject registerCase(Req r) throws Exception {
        s.checkFirm(r);
        s.needLawyer(r.need("case_created_by"));
        r.need("partyname");
        JSONObject c;
        if (r.str("case_id").isEmpty()) {
            String number = r.need("firm_case_number");
            JSONObject court = s.needCourt(r.need("court_header_id"));
            String floor = r.need("court_floor");
            String roomNo = r.need("court_room");
            StandInServer.needRoom(court, floor, roomNo);
            String hearing = StandInServer.needDate(r, "hearing_date");
            JSONObject lawyer = s.needLawyer(r.need("case_lawyer_id"));
            if (!r.str("forcefully_update").equalsIgnoreCase("no check")) {
                String weekday = StandInServer.weekday(hearing);
                String courtName = court.getString("court_premises_name");
                JSONObject courtLeave = s.datedHoliday("court", "court_header_id", court.getString("court_header_id"), hearing);
                JSONObject ownLeave = s.datedHoliday("own", "lawyer_id", lawyer.getString("lawyer_id"), hearing);
                String courtDay = StandInServer.containsIgnoreCase(court.getString("holidays"), weekday)
                        ? courtName + " is closed on " + weekday : "";
                String bossDay = StandInServer.containsIgnoreCase(lawyer.getString("holidays"), weekday)
                        ? lawyer.getString("name") + " has a weekly holiday on " + weekday : "";
                String courtDate = courtLeave == null ? "" : courtName + " holiday on " + hearing + ": " + courtLeave.getString("remark");
                String bossDate = ownLeave == null ? "" : lawyer.getString("name") + " on leave on " + hearing + ": " + ownLeave.getString("remark");
                if (!(courtDay + bossDay + courtDate + bossDate).isEmpty()) {
                    return new JSONObject().put("error_code", 107).put("message", "Holiday on the hearing date")
                            .put("message_court_day", courtDay).put("message_boss_day", bossDay)
                            .put("message_court_date", courtDate).put("message_boss_date", bossDate);
                }
            }
            c = new JSONObject()
                    .put("case_id", s.nextId("case", ""))
                    .put("firm_case_number", number)
                    .put("fir_no", r.str("fir_no"))
                    .put("court_header_id", court.getString("court_header_id"))
                    .put("court_floor", floor)
                    .put("court_room", roomNo)
                    .put("case_lawyer_id", lawyer.getString("lawyer_id"))
                    .put("created_by", r.str("case_created_by"))
                    .put("case_status", "Active")
                    .put("boss_min_required", "0")
                    .put("hearing_date", hearing)
                    .put("parties", new JSONArray())
                    .put("transactions", new JSONArray())
                    .put("files", new JSONArray())
                    .put("transfers", new JSONArray());
            s.cases().put(c);
        } else {
            c = s.needCase(r.str("case_id"));
        }
        addParty(c, r);
        Upload pdf = r.files.get("pdf_file");
        if (pdf != null && pdf.bytes.length > 0) {
            String name = r.str("file_ka_name").isEmpty() ? pdf.fileName : r.str("file_ka_name") + ".pdf";
            addFile(c, name, pdf);
        }
        return StandInServer.ok().put("case_id", c.getString("case_id")).put("message", "Registered successfully");
    }

    private void addFile(JSONObject c, String name, Upload file) throws Exception {
        String base = StandInServer.baseName(name);
        String url = s.saveUpload(base, "application/pdf", file.bytes);
        c.getJSONArray("files").put(new JSONObject().put("picture_file_name", base).put("picture_file_url", url));
    }

    /**
     * mode update. update_type person: the cases of lawyer_id_from go to lawyer_id_to. room or
     * court: the cases move to court_room_to (a court_header_id), court_floor_no_to, court_room_no_to.
     */
    private JSONObject transfer(Req r) throws Exception {
        s.caller(r);
        if (!r.need("mode").equals("update")) {
            throw new ApiError(103, "Invalid mode");
        }
        List<JSONObject> moved = new ArrayList<>();
        for (String id : StandInServer.csv(r.need("case_id"))) {
            moved.add(s.needCase(id));
        }
        String kind = r.need("update_type");
        String remark = r.str("remark");
        String from;
        String to;
        if (kind.equals("person")) {
            from = s.needLawyer(r.need("lawyer_id_from")).getString("lawyer_id");
            to = s.needLawyer(r.need("lawyer_id_to")).getString("lawyer_id");
            if (from.equals(to)) {
                throw new ApiError(106, "Choose another lawyer");
            }
            for (JSONObject c : moved) {
                if (!c.getString("case_lawyer_id").equals(from)) {
                    throw new ApiError(103, "Case " + c.getString("case_id") + " is not with " + from);
                }
            }
            for (JSONObject c : moved) {
                c.put("case_lawyer_id", to);
            }
        } else if (kind.equals("room") || kind.equals("court")) {
            JSONObject court = s.needCourt(r.need("court_room_to"));
            String floor = r.need("court_floor_no_to");
            String roomNo = r.need("court_room_no_to");
            StandInServer.needRoom(court, floor, roomNo);
            to = court.getString("court_header_id") + "/" + floor + "/" + roomNo;
            from = r.str("court_room_from") + "/" + r.str("court_floor_no_from") + "/" + r.str("court_room_no_from");
            for (JSONObject c : moved) {
                if (c.getString("court_header_id").equals(court.getString("court_header_id"))
                        && c.getString("court_floor").equalsIgnoreCase(floor) && c.getString("court_room").equalsIgnoreCase(roomNo)) {
                    throw new ApiError(106, "Case " + c.getString("case_id") + " is already in that room");
                }
            }
            for (JSONObject c : moved) {
                c.put("court_header_id", court.getString("court_header_id")).put("court_floor", floor).put("court_room", roomNo);
            }
        } else {
            throw new ApiError(103, "Invalid update_type");
        }
        for (JSONObject c : moved) {
            c.getJSONArray("transfers").put(new JSONObject().put("date", StandInServer.today())
                    .put("update_type", kind).put("from", from).put("to", to).put("remark", remark));
        }
        return StandInServer.ok().put("message", moved.size() + " case(s) transferred");
    }

    /** The fields the hearing form starts from. */
    private JSONObject caseForUpdate(Req r) throws Exception {
        s.caller(r);
        JSONObject c = s.needCase(r.need("case_id"));
        JSONObject p = StandInServer.firstParty(c);
        return StandInServer.ok()
                .put("firm_case_number", c.getString("firm_case_number"))
                .put("partyname", p.optString("partyname"))
                .put("act_involved", p.optString("act_involved"))
                .put("todays_lawyer_name", s.lawyerName(c.getString("case_lawyer_id")));
    }

    /**
     * Records the hearing of date (0000-00-00, a case with no date: today) and sets the case's next
     * hearing (next_date; empty = no date).
     */
    private JSONObject recordHearing(Req r) throws Exception {
        s.caller(r);
        JSONObject c = s.needCase(r.need("case_id"));
        String date = r.need("date").equals("0000-00-00") ? StandInServer.today() : StandInServer.needDate(r, "date");
        String next = r.str("next_date").isEmpty() ? "" : StandInServer.needDate(r, "next_date");
        String bossMin = r.str("boss_min_required").isEmpty() ? "0" : r.str("boss_min_required");
        c.getJSONArray("transactions").put(new JSONObject()
                .put("id", s.nextId("transaction", ""))
                .put("date", date)
                .put("todays_activities", r.str("todays_activities"))
                .put("next_date_doc_required", r.str("next_date_doc_required"))
                .put("boss_min_required", bossMin)
                .put("todays_lawyer_name", r.str("todays_lawyer_name"))
                .put("tran_status", r.str("tran_status"))
                .put("next_date", next));
        c.put("hearing_date", next).put("boss_min_required", bossMin);
        return StandInServer.ok().put("message", "Case updated");
    }

    /** Multipart pdf_file for case_id: kept, served, and listed with the case's files. */
    private JSONObject uploadPdf(Req r) throws Exception {
        s.caller(r);
        JSONObject c = s.needCase(r.need("case_id"));
        Upload pdf = r.files.get("pdf_file");
        if (pdf == null || pdf.bytes.length == 0) {
            throw new ApiError(101, "Empty parameter: pdf_file");
        }
        addFile(c, pdf.fileName, pdf);
        return StandInServer.ok().put("message", "File uploaded");
    }
}
