// Stand-in for the firm's JSON API (host lawyer-api.example), used by the app's tests and its start
// command: a small working server on the JDK's HttpServer with an in-memory store loaded from
// stubs/server/seed.json. The app reaches it as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Core: routing, request bodies, the store and its lookups, uploaded files. */
public final class StandInServer {

    static final String BASE = "http://lawyer-api.example";
    static final String API = "/lawyer/lawyer_app_json/";
    static final String UPLOADS = "/lawyer/uploads/";
    static final String[] WEEK = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};

    /** One endpoint: returns the object placed at [0] of the reply array. */
    interface Endpoint {
        JSONObject handle(Req r) throws Exception;
    }

    /** A refusal with the error_code the app tells apart, plus a message. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A file part of a multipart body. */
    static final class Upload {
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** Parameters of one request: query string plus form-urlencoded or multipart body. */
    static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        /** The trimmed value, or "" when absent. */
        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The trimmed value; 101 when absent or empty. */
        String need(String name) throws ApiError {
            String v = str(name);
            if (v.isEmpty()) {
                throw new ApiError(101, "Empty parameter: " + name);
            }
            return v;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final JSONObject store;
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Endpoint> routes = new HashMap<>();

    private StandInServer(int port) throws IOException, JSONException {
        store = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        datesFromOffsets(store, LocalDate.now());
        for (JSONObject c : objects(cases())) {
            for (JSONObject file : objects(c.getJSONArray("files"))) {
                if (file.has("pdf_text")) {
                    String name = file.getString("picture_file_name");
                    file.put("picture_file_url", saveUpload(name, "application/pdf", tinyPdf(file.getString("pdf_text"))));
                }
            }
        }
        new AccountEndpoints(this).register(routes);
        new CaseEndpoints(this).register(routes);
        new CourtEndpoints(this).register(routes);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, runnable -> {
            Thread t = new Thread(runnable, "stand-in-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on the loopback port (0 = a free one), with the store loaded from stubs/server/seed.json. */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException e) {
            throw new IllegalStateException("stubs/server/seed.json: " + e.getMessage(), e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The live store (the seed's structure, dates as yyyy-MM-dd). Lock on it while reading. */
    public JSONObject data() {
        return store;
    }

    /** The bytes of a kept file, by the name at the end of its URL, or null. */
    public byte[] uploadedFile(String name) {
        synchronized (store) {
            Upload u = uploads.get(name);
            return u == null ? null : u.bytes;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        StandInServer s = start(port);
        System.out.println("Stand-in API for lawyer-api.example on 127.0.0.1:" + s.port());
        System.out.println("Use: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(UPLOADS) && ex.getRequestMethod().equalsIgnoreCase("GET")) {
                Upload u;
                synchronized (store) {
                    u = uploads.get(path.substring(UPLOADS.length()));
                }
                if (u == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, u.contentType, u.bytes);
                }
                return;
            }
            String name = null;
            Req r = new Req();
            parseUrlEncoded(ex.getRequestURI().getRawQuery(), r);
            if (path.startsWith(API) && path.endsWith(".php")) {
                name = path.substring(API.length(), path.length() - 4);
            }
            Endpoint endpoint = name == null ? null : routes.get(name);
            if (endpoint == null) {
                send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r);
            }
            JSONObject reply;
            synchronized (store) {
                try {
                    reply = endpoint.handle(r);
                } catch (ApiError e) {
                    reply = new JSONObject().put("error_code", e.code).put("message", e.getMessage());
                }
            }
            JSONArray out = new JSONArray().put(reply);
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String out = "[{\"error_code\":106,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}]";
            send(ex, 500, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseUrlEncoded(String text, Req r) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            r.params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?:^|;)\\s*name=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"", Pattern.CASE_INSENSITIVE);

    static void parseMultipart(byte[] body, String contentType, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        byte[] delim = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            while (start < body.length && (body[start] == '\r' || body[start] == '\n')) {
                start++;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next;
            if (dataEnd - 2 >= dataStart && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') {
                dataEnd -= 2;
            }
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String disposition = "";
            String partType = "application/octet-stream";
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    disposition = line.substring(line.indexOf(':') + 1);
                } else if (lower.startsWith("content-type:")) {
                    partType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            Matcher n = NAME.matcher(disposition);
            if (n.find()) {
                Matcher f = FILENAME.matcher(disposition);
                if (f.find()) {
                    r.files.put(n.group(1), new Upload(f.group(1), partType, data));
                } else {
                    r.params.put(n.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- files

    /** Keeps a file and returns the URL it is served at (host lawyer-api.example). */
    String saveUpload(String originalName, String contentType, byte[] bytes) throws JSONException {
        String base = baseName(originalName).replaceAll("[^A-Za-z0-9._-]", "_");
        if (base.isEmpty()) {
            base = "file";
        }
        int n = store.optInt("upload_counter", 0) + 1;
        store.put("upload_counter", n);
        String name = n + "_" + base;
        uploads.put(name, new Upload(originalName, contentType, bytes));
        return BASE + UPLOADS + name;
    }

    /** The file name without its folders (the app sends full local paths). */
    static String baseName(String path) {
        String p = path.replace('\\', '/');
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** A one-page PDF showing the text. */
    static byte[] tinyPdf(String text) {
        String escaped = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String content = "BT /F1 12 Tf 20 100 Td (" + escaped + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 144] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- dates

    /** Seed offsets: "day": n becomes "date", "x_day": n becomes "x_date" (null → ""), as yyyy-MM-dd. */
    private static void datesFromOffsets(Object node, LocalDate today) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                datesFromOffsets(((JSONArray) node).get(i), today);
            }
        } else if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            for (String key : new ArrayList<>(o.keySet())) {
                Object v = o.get(key);
                if (key.equals("day") || key.endsWith("_day")) {
                    if (v instanceof Number || v == JSONObject.NULL) {
                        String target = key.equals("day") ? "date" : key.substring(0, key.length() - 4) + "_date";
                        o.remove(key);
                        o.put(target, v == JSONObject.NULL ? "" : today.plusDays(((Number) v).longValue()).toString());
                    }
                } else {
                    datesFromOffsets(v, today);
                }
            }
        }
    }

    static String today() {
        return LocalDate.now().toString();
    }

    /** Parses yyyy-M-d (padded or not); null when empty or unreadable. */
    static LocalDate parseDate(String text) {
        if (text == null) {
            return null;
        }
        String[] p = text.trim().split("-");
        if (p.length != 3) {
            return null;
        }
        try {
            return LocalDate.of(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A required date parameter as yyyy-MM-dd: 101 when empty, 103 when unreadable. */
    static String needDate(Req r, String name) throws ApiError {
        LocalDate d = parseDate(r.need(name));
        if (d == null) {
            throw new ApiError(103, "Invalid date: " + name);
        }
        return d.toString();
    }

    static String weekday(String date) {
        LocalDate d = parseDate(date);
        return d == null ? "" : WEEK[d.getDayOfWeek().getValue() - 1];
    }

    // ---------------------------------------------------------------- store lookups

    JSONObject firm() throws JSONException {
        return store.getJSONObject("firm");
    }

    JSONArray lawyers() throws JSONException {
        return store.getJSONArray("lawyers");
    }

    JSONArray courts() throws JSONException {
        return store.getJSONArray("courts");
    }

    JSONArray cases() throws JSONException {
        return store.getJSONArray("cases");
    }

    JSONArray notifications() throws JSONException {
        return store.getJSONArray("notifications");
    }

    JSONArray datedHolidays() throws JSONException {
        return store.getJSONArray("dated_holidays");
    }

    /** Checks the firm_id parameter: 101 when empty, 102 when it is not the firm's. */
    void checkFirm(Req r) throws ApiError, JSONException {
        if (!r.need("firm_id").equals(firm().getString("firm_id"))) {
            throw new ApiError(102, "Invalid firm");
        }
    }

    /** The firm check plus the signed-in lawyer (lawyer_id): 101 empty, 103 unknown. */
    JSONObject caller(Req r) throws ApiError, JSONException {
        checkFirm(r);
        return needLawyer(r.need("lawyer_id"));
    }

    static JSONObject find(JSONArray list, String key, String value) throws JSONException {
        for (JSONObject j : objects(list)) {
            if (j.optString(key).equals(value)) {
                return j;
            }
        }
        return null;
    }

    JSONObject lawyer(String id) throws JSONException {
        return find(lawyers(), "lawyer_id", id);
    }

    /** found; an ApiError with that code and message when it is null. */
    static JSONObject need(JSONObject found, int code, String message) throws ApiError {
        if (found == null) {
            throw new ApiError(code, message);
        }
        return found;
    }

    JSONObject needLawyer(String id) throws ApiError, JSONException {
        return need(lawyer(id), 103, "Unknown lawyer: " + id);
    }

    String lawyerName(String id) throws JSONException {
        JSONObject l = lawyer(id);
        return l == null ? "" : l.getString("name");
    }

    JSONObject court(String id) throws JSONException {
        return find(courts(), "court_header_id", id);
    }

    JSONObject needCourt(String id) throws ApiError, JSONException {
        return need(court(id), 103, "Unknown court: " + id);
    }

    /** The firm's courts: the buildings attached to it. */
    List<JSONObject> firmCourts() throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : objects(courts())) {
            if (c.getString("attached_status").equals("1")) {
                out.add(c);
            }
        }
        return out;
    }

    /** A room of a court; the floor is matched only when given. */
    static JSONObject room(JSONObject court, String floor, String roomNo) throws JSONException {
        if (court == null) {
            return null;
        }
        for (JSONObject fl : objects(court.getJSONArray("floors"))) {
            if (!floor.isEmpty() && !fl.getString("floor").equalsIgnoreCase(floor)) {
                continue;
            }
            for (JSONObject rm : objects(fl.getJSONArray("rooms"))) {
                if (rm.getString("court_room_no").equalsIgnoreCase(roomNo)) {
                    return rm;
                }
            }
        }
        return null;
    }

    /** A room of a court on that floor; 103 when there is none. */
    static JSONObject needRoom(JSONObject court, String floor, String roomNo) throws ApiError, JSONException {
        return need(room(court, floor, roomNo), 103, "No room " + roomNo + " on floor " + floor);
    }

    JSONObject caseById(String id) throws JSONException {
        return find(cases(), "case_id", id);
    }

    JSONObject needCase(String id) throws ApiError, JSONException {
        return need(caseById(id), 104, "No case " + id);
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The first party of a case: the one it was registered with. */
    static JSONObject firstParty(JSONObject c) throws JSONException {
        JSONArray parties = c.getJSONArray("parties");
        return parties.length() > 0 ? parties.getJSONObject(0) : new JSONObject();
    }

    /**
     * A case as every case list reads it. date and next_date: the pending hearing (0000-00-00 when
     * none); date_final_1234: the latest hearing recorded (0000-00-00 when none); case_action:
     * T-(P when the viewer is the case's lawyer, else N)-(B when the boss is required, else N).
     * party: the party shown (null = the first).
     */
    JSONObject caseRow(JSONObject c, String viewerId, JSONObject party) throws JSONException {
        if (party == null) {
            party = firstParty(c);
        }
        JSONObject court = court(c.getString("court_header_id"));
        JSONObject room = room(court, c.getString("court_floor"), c.getString("court_room"));
        String courtName = court == null ? "" : court.getString("court_premises_name");
        String hearing = c.getString("hearing_date").isEmpty() ? "0000-00-00" : c.getString("hearing_date");
        String latest = "0000-00-00";
        for (JSONObject t : objects(c.getJSONArray("transactions"))) {
            if (t.getString("date").compareTo(latest) > 0) {
                latest = t.getString("date");
            }
        }
        String lawyerId = c.getString("case_lawyer_id");
        boolean boss = number(c.getString("boss_min_required")) > 0;
        return new JSONObject()
                .put("case_action", "T-" + (lawyerId.equals(viewerId) ? "P" : "N") + "-" + (boss ? "B" : "N"))
                .put("case_id", c.getString("case_id"))
                .put("firm_case_number", c.getString("firm_case_number"))
                .put("fir_no", c.getString("fir_no"))
                .put("partyname", party.optString("partyname"))
                .put("case_handling_person", party.optString("case_handling_person"))
                .put("case_handling_no", party.optString("case_handling_no"))
                .put("act_involved", party.optString("act_involved"))
                .put("case_status", c.getString("case_status"))
                .put("case_lawyer_id", lawyerId)
                .put("case_lawyer_name", lawyerName(lawyerId))
                .put("todays_lawyer_id", lawyerId)
                .put("todays_lawyer_name", lawyerName(lawyerId))
                .put("court_header_id", c.getString("court_header_id"))
                .put("court_premises_name", courtName)
                .put("building_name", courtName)
                .put("court_floor", c.getString("court_floor"))
                .put("floor", c.getString("court_floor"))
                .put("court_room", c.getString("court_room"))
                .put("court_room_no", c.getString("court_room"))
                .put("judge_name", room == null ? "" : room.getString("judge_name"))
                .put("date", hearing)
                .put("next_date", hearing)
                .put("date_final_1234", latest)
                .put("boss_min_required", c.getString("boss_min_required"));
    }

    /** The next id "<prefix><n>" from the counter "next_<kind>" of the store. */
    String nextId(String kind, String prefix) throws JSONException {
        int n = store.getJSONObject("counters").getInt(kind);
        store.getJSONObject("counters").put(kind, n + 1);
        return prefix + n;
    }

    static List<String> csv(String text) {
        List<String> out = new ArrayList<>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }

    static boolean containsIgnoreCase(String commaList, String word) {
        for (String s : csv(commaList)) {
            if (s.equalsIgnoreCase(word)) {
                return true;
            }
        }
        return false;
    }

    /** A lawyer's or a court's dated holiday on that date, or null. */
    JSONObject datedHoliday(String type, String ownerKey, String ownerId, String date) throws JSONException {
        for (JSONObject h : objects(datedHolidays())) {
            if (h.getString("type").equals(type) && h.getString(ownerKey).equals(ownerId) && h.getString("date").equals(date)) {
                return h;
            }
        }
        return null;
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("error_code", 100).put("message", "Success");
    }

    /** A list reply: rows under key; 104 with noneMessage when there are none. */
    static JSONObject listReply(String key, JSONArray rows, String noneMessage) throws ApiError, JSONException {
        if (rows.length() == 0) {
            throw new ApiError(104, noneMessage);
        }
        return ok().put(key, rows);
    }

    static JSONArray list(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject o : rows) {
            a.put(o);
        }
        return a;
    }

    static Iterable<JSONObject> objects(JSONArray a) {
        return () -> new Iterator<JSONObject>() {
            int i;

            public boolean hasNext() {
                return i < a.length();
            }

            public JSONObject next() {
                return a.optJSONObject(i++);
            }
        };
    }

}
