/*
 * Stand-in for the app's unserved backend: an HTTP server on 127.0.0.1 that answers the POSTed JSON
 * requests of the app's paths with {flag, message, data}, out of in-memory state seeded from the
 * class-path resource /backend.json.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class StubBackendServer {

    private static final String UID = "user_unique_id";
    private static final List<String> OPEN_PATHS = Arrays.asList("Android/authentication",
            "Android/GetAppName", "Android/GetWhatsApp", "Android/GetVideo");
    private static final List<String> USER_PATHS = Arrays.asList("Android/getUserBalance",
            "Android/AddBonus", "Android/BalanceTransfer", "Android/BalanceTransferHistory",
            "Android/WalletWithdrawal", "Android/withdrawalData", "Android/UnderJoining",
            "Android/GetMoreApps", "Android/More_Apps_Download", "Android/userNotification",
            "Android/GetPaytmCode", "Android/AndroidData", "Weekly/PendingWorkTask", "Weekly/NiceWork");

    private final JSONObject state;
    private final HttpServer server;

    public StubBackendServer(int port) {
        try (InputStream in = StubBackendServer.class.getResourceAsStream("/backend.json")) {
            state = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public synchronized JSONObject getState() {
        return state;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] out = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("paytm_code/") || path.startsWith("logo/")) {
            try (InputStream in = StubBackendServer.class.getResourceAsStream("/" + path)) {
                if (in != null) out = in.readAllBytes();
            }
            type = "image/png";
        } else if (OPEN_PATHS.contains(path) || USER_PATHS.contains(path)) {
            JSONObject answer;
            synchronized (this) {
                try {
                    answer = answer(path, new JSONObject(new String(body, StandardCharsets.UTF_8)));
                } catch (JSONException e) {
                    answer = reply(false, "Request body is not a JSON object");
                }
            }
            out = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        if (out == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private JSONObject answer(String path, JSONObject in) throws JSONException {
        state.put("last_request", in);
        String uid = in.optString(UID);
        JSONObject user = find(list(state.getJSONArray("users")), UID, uid);
        if (USER_PATHS.contains(path) && user == null) return reply(false, "Unknown user");
        JSONObject balance = user == null ? null : balance(user);
        JSONArray data = new JSONArray();
        switch (path) {
            case "Android/authentication":
                for (JSONObject u : list(state.getJSONArray("users"))) {
                    if (u.getString("mobile_no").equals(in.optString("mobile_no"))
                            && u.getString("user_password").equals(in.optString("user_password")))
                        return reply(true, "Login successful").put("data",
                                pick(u, UID, "user_name", "mobile_no", "refrell_code"));
                }
                return reply(false, "Wrong mobile number or password");
            case "Android/getUserBalance":
                return balance.put("flag", true).put("message", "Balance");
            case "Android/AddBonus":
                String today = day(String.valueOf(System.currentTimeMillis()));
                for (JSONObject r : records("bonus", uid)) {
                    if (day(r.getString("date")).equals(today))
                        return reply(false, "Today's bonus has already been added");
                }
                String bonus = state.getJSONObject("rates").getString("bonus");
                record("bonus", uid).put("amount", bonus);
                return reply(true, "Bonus of " + bonus + " added");
            case "Android/GetAppName":
                for (int i = 0; i < state.getJSONArray("application_names").length(); i++)
                    data.put(new JSONObject().put("application_name", state.getJSONArray("application_names").getString(i)));
                return reply(true, "Applications").put("data", data);
            case "Android/BalanceTransfer":
            case "Android/WalletWithdrawal":
                boolean transfer = path.equals("Android/BalanceTransfer");
                BigDecimal amount = money(in.optString(transfer ? "balance" : "amount"));
                if (amount == null || amount.signum() <= 0 || amount.compareTo(money(balance.getString("main_balance"))) > 0)
                    return reply(false, "Enter an amount above 0 and not above your balance of " + balance.getString("main_balance"));
                if (!transfer) {
                    record("withdrawals", uid).put("wallet_name", in.optString("wallet_name")).put("mobile_no", in.optString("mobile_no"))
                            .put("amount", text(amount)).put("apr_amount", "0").put("status", "Pending").put("remark", "");
                    return reply(true, "Withdrawal request of " + text(amount) + " sent");
                }
                JSONObject to = find(list(state.getJSONArray("users")), "mobile_no", in.optString("mobile_no"));
                record("transfers", uid).put("to_user_unique_id", to == null ? "" : to.getString(UID))
                        .put("application_name", in.optString("application_name")).put("mobile_no", in.optString("mobile_no"))
                        .put("balance", text(amount)).put("status", "Success");
                return reply(true, "Transferred " + text(amount));
            case "Android/BalanceTransferHistory":
                for (JSONObject r : records("transfers", uid))
                    data.put(pick(r, "application_name", "mobile_no", "balance", "status", "date"));
                return reply(true, "Transfers").put("data", data);
            case "Android/withdrawalData":
                for (JSONObject r : records("withdrawals", uid))
                    data.put(pick(r, "wallet_name", "mobile_no", "amount", "apr_amount", "status", "remark", "date"));
                return reply(true, "Withdrawals").put("data", data);
            case "Android/GetWhatsApp":
                return reply(true, "WhatsApp").put("data", state.getString("whatsapp"));
            case "Android/GetVideo":
                return reply(true, "Video").put("data", state.getString("video"));
            case "Android/UnderJoining":
                for (JSONObject u : joinedWith(user.getString("refrell_code")))
                    data.put(new JSONObject().put("user_name", u.getString("user_name"))
                            .put("user_count", String.valueOf(joinedWith(u.getString("refrell_code")).size())));
                return reply(true, "Group").put("data", data);
            case "Android/GetMoreApps":
                for (JSONObject app : list(state.getJSONArray("more_apps"))) {
                    JSONObject mine = find(records("more_apps", uid), "package_name", app.getString("package_name"));
                    data.put(new JSONObject(app.toString()).put("status", mine == null ? "Install" : mine.getString("status")));
                }
                return reply(true, "More apps").put("data", data);
            case "Android/More_Apps_Download":
                String pkg = in.optString("package_name"), status = in.optString("status");
                JSONObject app = find(list(state.getJSONArray("more_apps")), "package_name", pkg);
                if (app == null) return reply(false, "Unknown package");
                if (!status.equals("1") && !status.equals("2")) return reply(false, "Unknown status");
                JSONObject mine = find(records("more_apps", uid), "package_name", pkg);
                if (mine == null)
                    mine = record("more_apps", uid).put("package_name", pkg).put("status", "Pending").put("amount", "0");
                if (status.equals("1") || mine.getString("status").equals("Completed"))
                    return reply(true, "Status is " + mine.getString("status"));
                mine.put("status", "Completed").put("amount", app.getString("amount")).put("date", now());
                return reply(true, "Completed, credited " + app.getString("amount"));
            case "Android/userNotification":
                JSONArray notes = state.getJSONObject("notifications").optJSONArray(uid);
                return reply(true, "Notifications").put("data", notes == null ? data : notes);
            case "Android/GetPaytmCode":
                if (user.optString("paytm_code").isEmpty()) return reply(false, "No Paytm code yet");
                return reply(true, "Paytm code").put("data", user.getString("paytm_code"));
            case "Android/AndroidData":
                String letter = in.optString("task_name");
                JSONObject totals = state.getJSONObject("task_totals").optJSONObject(letter);
                if (totals == null) return reply(false, "Unknown task");
                JSONObject counts = new JSONObject();
                for (String t : Arrays.asList("impression", "click", "download")) {
                    counts.put(t, String.valueOf(pending(uid, letter, t)));
                    counts.put("total_" + t, String.valueOf(totals.getInt(t)));
                }
                return reply(true, "Task " + letter).put("data", counts);
            case "Weekly/PendingWorkTask":
                String[] task = in.optString("task").split("@@@@");
                if (task.length < 3 || pending(uid, task[0], task[1].toLowerCase()) <= 0)
                    return reply(false, "No task pending");
                String rate = state.getJSONObject("rates").getString("task");
                record("tasks", uid).put("letter", task[0]).put("type", task[1]).put("status", in.optString("status"))
                        .put("app_id", in.optString("app_id")).put("package_name", in.optString("package_name"))
                        .put("position", task[2]).put("amount", rate);
                return reply(true, "Task saved, credited " + rate);
            default: // Weekly/NiceWork
                record("nice_work", uid).put("app_id", in.optString("app_id")).put("secondary_id", in.optString("secondary_id"));
                return reply(true, "Saved");
        }
    }

    private JSONObject balance(JSONObject user) throws JSONException {
        String uid = user.getString(UID);
        BigDecimal earning = sum(records("tasks", uid), "amount"), bonus = sum(records("bonus", uid), "amount");
        BigDecimal moreApps = sum(records("more_apps", uid), "amount"), wallet = sum(records("withdrawals", uid), "amount");
        BigDecimal sent = sum(records("transfers", uid), "balance"), got = BigDecimal.ZERO;
        for (JSONObject r : list(state.getJSONObject("records").getJSONArray("transfers"))) {
            if (r.getString("to_user_unique_id").equals(uid)) got = got.add(money(r.getString("balance")));
        }
        BigDecimal main = earning.add(bonus).add(moreApps).add(got).subtract(wallet).subtract(sent);
        return new JSONObject().put("earning", text(earning)).put("referral_earning", "0").put("bonus", text(bonus))
                .put("more_apps_earning", text(moreApps)).put("wallet", text(wallet)).put("send_transfer", text(sent))
                .put("get_transfer", text(got)).put("main_balance", text(main))
                .put("block_status", user.optBoolean("block_status", false)).put("max_click", state.getInt("max_click"));
    }

    private int pending(String uid, String letter, String type) throws JSONException {
        JSONObject totals = state.getJSONObject("task_totals").optJSONObject(letter);
        int done = 0;
        for (JSONObject r : records("tasks", uid)) {
            if (r.getString("letter").equals(letter) && r.getString("type").equalsIgnoreCase(type)) done++;
        }
        return (totals == null ? 0 : totals.optInt(type)) - done;
    }

    private List<JSONObject> joinedWith(String code) throws JSONException {
        List<JSONObject> joined = new ArrayList<JSONObject>();
        for (JSONObject u : list(state.getJSONArray("users"))) {
            if (!code.isEmpty() && u.optString("referral").equals(code)) joined.add(u);
        }
        return joined;
    }

    private JSONObject record(String kind, String uid) throws JSONException {
        JSONObject r = new JSONObject().put(UID, uid).put("date", now());
        state.getJSONObject("records").getJSONArray(kind).put(r);
        return r;
    }

    private List<JSONObject> records(String kind, String uid) throws JSONException {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject r : list(state.getJSONObject("records").getJSONArray(kind))) {
            if (r.getString(UID).equals(uid)) mine.add(r);
        }
        return mine;
    }

    private static List<JSONObject> list(JSONArray array) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) items.add(array.getJSONObject(i));
        return items;
    }

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject o : items) {
            if (o.optString(key).equals(value)) return o;
        }
        return null;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) o.put(k, from.get(k));
        return o;
    }

    private static JSONObject reply(boolean flag, String message) {
        try {
            return new JSONObject().put("flag", flag).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BigDecimal sum(List<JSONObject> items, String key) throws JSONException {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : items) total = total.add(money(o.getString(key)));
        return total;
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(BigDecimal amount) {
        return amount.signum() == 0 ? "0" : amount.stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    private static String day(String millis) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(Long.parseLong(millis)));
    }
}
