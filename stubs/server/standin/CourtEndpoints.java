// Stand-in for the firm's JSON API (lawyer-api.example), used by the app's tests and start command:
// courts, floors and rooms, judges, court buildings, and lawyers' and courts' holidays.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer.ApiError;
import standin.StandInServer.Endpoint;
import standin.StandInServer.Req;

final class CourtEndpoints {

    private final StandInServer s;

    CourtEndpoints(StandInServer s) {
        this.s = s;
    }

    void register(Map<String, Endpoint> routes) {
        routes.put("court_rooms_floor_detail", this::courtsAndFloors);
        routes.put("court_room_details", this::rooms);
        routes.put("attach_building", this::buildings);
        routes.put("holiday_confirm", this::leave);
        routes.put("holiday_confirm_with_date_and_day", this::holidays);
        routes.put("cancel_holidays", this::cancelHolidays);
    }

    /** type first: the firm's courts. type second: the floors of court_header_id with their rooms. */
    private JSONObject courtsAndFloors(Req r) throws Exception {
        s.caller(r);
        String type = r.need("type");
        JSONArray rows = new JSONArray();
        if (type.equals("first")) {
            for (JSONObject c : s.firmCourts()) {
                rows.put(new JSONObject().put("court_premises_name", c.getString("court_premises_name"))
                        .put("court_header_id", c.getString("court_header_id")));
            }
        } else if (type.equals("second")) {
            JSONObject court = s.needCourt(r.need("court_header_id"));
            for (JSONObject f : StandInServer.objects(court.getJSONArray("floors"))) {
                JSONArray rooms = new JSONArray();
                for (JSONObject rm : StandInServer.objects(f.getJSONArray("rooms"))) {
                    rooms.put(new JSONObject().put("court_room_no", rm.getString("court_room_no"))
                            .put("judge_name", rm.getString("judge_name")));
                }
                rows.put(new JSONObject().put("floor", f.getString("floor"))
                        .put("room_detail", new JSONObject().put("court_room_no", rooms)));
            }
        } else {
            throw new ApiError(103, "Invalid type");
        }
        return StandInServer.listReply("data", rows, "No data found");
    }

    /**
     * No mode or mode enquiry: every room of the firm's courts (rows of one court together) with
     * its judge and its number of cases. mode update: judge_name of court_header_id/court_floor/court_room_no.
     */
    private JSONObject rooms(Req r) throws Exception {
        s.caller(r);
        String mode = r.str("mode");
        if (mode.equals("update")) {
            String name = r.need("judge_name");
            JSONObject room = StandInServer.need(StandInServer.room(s.needCourt(r.need("court_header_id")), r.need("court_floor"), r.need("court_room_no")),
                    104, "No such room");
            room.put("judge_name", name);
            return StandInServer.ok().put("message", "Judge name updated");
        }
        if (!mode.isEmpty() && !mode.equals("enquiry")) {
            throw new ApiError(103, "Invalid mode");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : s.firmCourts()) {
            for (JSONObject f : StandInServer.objects(c.getJSONArray("floors"))) {
                for (JSONObject rm : StandInServer.objects(f.getJSONArray("rooms"))) {
                    int total = 0;
                    for (JSONObject k : StandInServer.objects(s.cases())) {
                        if (k.getString("court_header_id").equals(c.getString("court_header_id"))
                                && k.getString("court_floor").equalsIgnoreCase(f.getString("floor"))
                                && k.getString("court_room").equalsIgnoreCase(rm.getString("court_room_no"))) {
                            total++;
                        }
                    }
                    rows.put(new JSONObject()
                            .put("court_premises_name", c.getString("court_premises_name"))
                            .put("court_header_id", c.getString("court_header_id"))
                            .put("floor", f.getString("floor"))
                            .put("court_room_no", rm.getString("court_room_no"))
                            .put("judge_name", rm.getString("judge_name"))
                            .put("total_case", String.valueOf(total)));
                }
            }
        }
        return StandInServer.listReply("data", rows, "No court rooms");
    }

    /** mode enquiry: every court building with attached_status; mode attach / detach: sets it to "1" / "0". */
    private JSONObject buildings(Req r) throws Exception {
        s.caller(r);
        String mode = r.need("mode");
        if (mode.equals("attach") || mode.equals("detach")) {
            JSONObject court = s.needCourt(r.need("court_header_id"));
            court.put("attached_status", mode.equals("attach") ? "1" : "0");
            return StandInServer.ok().put("attached_status", court.getString("attached_status"))
                    .put("message", mode.equals("attach") ? "Building attached" : "Building detached");
        }
        if (!mode.equals("enquiry")) {
            throw new ApiError(103, "Invalid mode");
        }
        JSONArray rows = new JSONArray();
        for (JSONObject c : StandInServer.objects(s.courts())) {
            rows.put(new JSONObject(c, new String[]{"court_header_id", "court_premises_name", "city", "state",
                    "senior_judge_name", "court_premises_address", "attached_status"}));
        }
        return StandInServer.ok().put("data", rows);
    }

    /** Whose holiday a request is about: type own (the caller) or court (court_header_id). */
    private String[] owner(Req r, JSONObject me) throws Exception {
        String type = r.need("type");
        if (type.equals("own")) {
            return new String[]{"own", "lawyer_id", me.getString("lawyer_id")};
        } else if (type.equals("court")) {
            return new String[]{"court", "court_header_id", s.needCourt(r.need("court_header_id")).getString("court_header_id")};
        }
        throw new ApiError(103, "Invalid type");
    }

    /** The cases of that lawyer or court heard on date. */
    private List<JSONObject> casesOn(String[] owner, String date) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        String key = owner[0].equals("own") ? "case_lawyer_id" : "court_header_id";
        for (JSONObject c : StandInServer.objects(s.cases())) {
            if (c.getString(key).equals(owner[2]) && c.getString("hearing_date").equals(date)) {
                out.add(c);
            }
        }
        return out;
    }

    private void addDatedHoliday(String[] owner, String date, String remark) throws Exception {
        if (s.datedHoliday(owner[0], owner[1], owner[2], date) == null) {
            s.datedHolidays().put(new JSONObject().put("type", owner[0])
                    .put("lawyer_id", owner[0].equals("own") ? owner[2] : "")
                    .put("court_header_id", owner[0].equals("court") ? owner[2] : "")
                    .put("date", date).put("remark", remark));
        }
    }

    /**
     * holiday_confirm.php, from_date to to_date for the caller (own) or a court. mode start: the
     * cases heard in that range (104 when none). mode confirm: every date becomes a holiday and
     * the cases listed in case_id lose their hearing date (they show under no date).
     */
    private JSONObject leave(Req r) throws Exception {
        JSONObject me = s.caller(r);
        String[] owner = owner(r, me);
        LocalDate from = StandInServer.parseDate(StandInServer.needDate(r, "from_date"));
        LocalDate to = StandInServer.parseDate(StandInServer.needDate(r, "to_date"));
        if (from.isAfter(to)) {
            throw new ApiError(98, "From date is after To date");
        }
        String mode = r.need("mode");
        if (mode.equals("start")) {
            JSONArray rows = new JSONArray();
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                for (JSONObject c : casesOn(owner, d.toString())) {
                    rows.put(s.caseRow(c, me.getString("lawyer_id"), null));
                }
            }
            return StandInServer.listReply("data", rows, "No cases in these dates");
        } else if (mode.equals("confirm")) {
            for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                addDatedHoliday(owner, d.toString(), owner[0].equals("own") ? "Leave" : "Court holiday");
            }
            for (String id : StandInServer.csv(r.str("case_id"))) {
                JSONObject c = s.caseById(id);
                if (c != null) {
                    c.put("hearing_date", "");
                }
            }
            return StandInServer.ok().put("message", "Holidays confirmed");
        }
        throw new ApiError(103, "Invalid mode");
    }

    /**
     * holiday_confirm_with_date_and_day.php. leave_type day: weekly holidays of the caller or the
     * court (enquiry: data[0].day_details, 104 when none; update: day_details replaces them).
     * leave_type date: date is "*yyyy-M-d@remark#..." (enquiry: data[i] = {date, total_cases}
     * per date sent, in order; update: the dates become holidays).
     */
    private JSONObject holidays(Req r) throws Exception {
        JSONObject me = s.caller(r);
        String[] owner = owner(r, me);
        JSONObject holder = owner[0].equals("own") ? me : s.court(owner[2]);
        String leaveType = r.need("leave_type");
        String mode = r.need("mode");
        if (!mode.equals("enquiry") && !mode.equals("update")) {
            throw new ApiError(103, "Invalid mode");
        }
        if (leaveType.equals("day")) {
            if (mode.equals("enquiry")) {
                if (holder.getString("holidays").isEmpty()) {
                    throw new ApiError(104, "No weekly holidays");
                }
                return StandInServer.ok().put("data", new JSONArray().put(new JSONObject().put("day_details", holder.getString("holidays"))));
            }
            List<String> days = new ArrayList<>();
            for (String d : StandInServer.csv(r.need("day_details"))) {
                if (!Arrays.asList(StandInServer.WEEK).contains(d.toLowerCase())) {
                    throw new ApiError(103, "Invalid day: " + d);
                }
                if (!days.contains(d.toLowerCase())) {
                    days.add(d.toLowerCase());
                }
            }
            holder.put("holidays", String.join(",", days));
            return StandInServer.ok().put("message", "Weekly holidays updated");
        } else if (!leaveType.equals("date")) {
            throw new ApiError(103, "Invalid leave_type");
        }
        JSONArray rows = new JSONArray();
        for (String entry : r.need("date").split("#")) {
            entry = entry.trim();
            if (entry.isEmpty()) {
                continue;
            }
            int at = entry.indexOf('@');
            LocalDate d = StandInServer.parseDate((at < 0 ? entry : entry.substring(0, at)).replace("*", ""));
            if (d == null) {
                throw new ApiError(103, "Invalid date: " + entry);
            }
            String remark = at < 0 ? "" : entry.substring(at + 1).trim();
            if (mode.equals("enquiry")) {
                rows.put(new JSONObject().put("date", d.toString()).put("total_cases", casesOn(owner, d.toString()).size()));
            } else {
                addDatedHoliday(owner, d.toString(), remark.isEmpty() ? "Holiday" : remark);
            }
        }
        return mode.equals("enquiry") ? StandInServer.ok().put("data", rows) : StandInServer.ok().put("message", "Holidays added");
    }

    /** cancel_holidays.php. mode start: the dated holidays from today on (leave_date, remark); mode confirm: removes the dates given. */
    private JSONObject cancelHolidays(Req r) throws Exception {
        JSONObject me = s.caller(r);
        String[] owner = owner(r, me);
        String mode = r.need("mode");
        JSONArray all = s.datedHolidays();
        if (mode.equals("start")) {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject h : StandInServer.objects(all)) {
                if (h.getString("type").equals(owner[0]) && h.getString(owner[1]).equals(owner[2])
                        && h.getString("date").compareTo(StandInServer.today()) >= 0) {
                    rows.add(new JSONObject().put("leave_date", h.getString("date")).put("remark", h.getString("remark")));
                }
            }
            rows.sort((a, b) -> a.optString("leave_date").compareTo(b.optString("leave_date")));
            if (rows.isEmpty()) {
                throw new ApiError(104, "No holidays to cancel");
            }
            return StandInServer.ok().put("data", StandInServer.list(rows));
        } else if (mode.equals("confirm")) {
            List<String> dates = new ArrayList<>();
            for (String d : StandInServer.csv(r.need("date"))) {
                LocalDate parsed = StandInServer.parseDate(d);
                if (parsed == null) {
                    throw new ApiError(103, "Invalid date: " + d);
                }
                dates.add(parsed.toString());
            }
            int removed = 0;
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject h = all.getJSONObject(i);
                if (h.getString("type").equals(owner[0]) && h.getString(owner[1]).equals(owner[2]) && dates.contains(h.getString("date"))) {
                    all.remove(i);
                    removed++;
                }
            }
            if (removed == 0) {
                throw new ApiError(104, "No such holidays");
            }
            return StandInServer.ok().put("message", removed + " holiday(s) cancelled");
        }
        throw new ApiError(103, "Invalid mode");
    }
}
