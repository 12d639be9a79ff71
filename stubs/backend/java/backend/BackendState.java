/*
 * Holds all state in one Gson JsonObject read from the seed file, plus an in-memory map of
 * uploaded KYC images. Nothing written through the endpoints is saved back to the seed file, so
 * every change is lost on the next load() or when the process ends.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the app's backend (part of the test setup, not of the app): the state and the
 * endpoints. It keeps users, tasks and their completions per user and day, money, extra tasks,
 * leads, KYC records, orders, notifications, offers, news and promotions, seeded from
 * stubs/backend/seed.json, and answers every endpoint the app calls from that state and the
 * request. BackendServer serves it over HTTPS; callers hold BackendServer's lock.
 *
 * Rules: a task ("s" free, "c" paid) is done once per user per day and credits its price to shop
 * money ("s") or cash money ("c"); paid tasks need idstatus "Paid"; an extra task ("et") is done
 * once per user and credits extra income; a finalized lead is recorded once per user and credits
 * its amount as lead points. The task-data endpoints (getTaskQuizBind and the like) get only the
 * user's task key, so they answer with the data of the first task of their screen kind that the
 * user has not done today, taken first from the list the user last opened (getTaskApplicationSep15).
 * Failures answer status "0" with a msg.
 */
final class BackendState {

    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Path seedFile;
    private final Path imageDir;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private JsonObject db;

    BackendState(Path seedFile) {
        this.seedFile = seedFile;
        this.imageDir = seedFile.toAbsolutePath().getParent().resolve("images");
        load();
    }

    /** Replaces the whole state with the seed; relative "daysAgo" become dates before today. */
    void load() {
        try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            db = new Gson().fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read backend seed " + seedFile.toAbsolutePath(), e);
        }
        uploads.clear();
        db.add("orders", new JsonArray());
        for (String name : new String[] {"completions", "extradone", "leadsdone", "notifications"}) {
            for (JsonObject o : objects(name)) {
                o.addProperty("date", today().minusDays(o.get("daysAgo").getAsLong()).toString());
                o.remove("daysAgo");
            }
        }
        for (JsonObject c : objects("completions")) {
            c.addProperty("amount", str(task(str(c, "ttype"), str(c, "tskno")), "price"));
        }
        for (JsonObject d : objects("extradone")) {
            d.addProperty("amount", str(extraTask(str(d, "tl_tskid")), "price"));
        }
        for (JsonObject d : objects("leadsdone")) {
            JsonObject lead = find("leads", "campid", str(d, "campid"));
            d.addProperty("title", str(lead, "title"));
            d.addProperty("amount", str(lead, "amount"));
            d.addProperty("img_preview_small", str(lead, "preview_small"));
            d.addProperty("conversion", str(lead, "conversion"));
            d.addProperty("subid", subid(str(d, "usersno")));
        }
    }

    /** Answers endpoint name with the request's parameters, or null when no such endpoint. */
    JsonObject call(String endpoint, Map<String, String> p) {
        switch (endpoint.toLowerCase(Locale.ROOT)) {
            case "login": return login(p);
            case "walletupdate": return walletUpdate(p);
            case "gettaskapplicationsep15": return taskList(p);
            case "settaskappcomplete": return completeTask(p);
            case "gettaskquizbind": return quizData(p);
            case "gettasklettercount": return letterData(p);
            case "gettaskgridbind": return gridData(p);
            case "gettaskbulb": return bulbData(p);
            case "gettaskwebview": return webViewData(p);
            case "gettaskapplicationextratask": return extraSections(p);
            case "gettaskapplicationextratasksingle": return extraSection(p);
            case "setextrataskappcomplete": return completeExtraTask(p);
            case "cpaleadsget": return leads(p);
            case "cpaleadsfinalize": return finalizeLead(p);
            case "cpaleadspending": return finishedLeads(p);
            case "offersandnewsprimary": return offersAndNewsCounts();
            case "offersandnewslist": return offersAndNews(p);
            case "extraincome": return extraIncome(p);
            case "advertisepromonew": return promotion(p);
            case "checkforidactivationnew": return activationState(p);
            case "createorderidforidactivationnew": return createOrder(p);
            case "finishorderactivation": return finishOrder(p);
            case "sendnotification": return notifications();
            case "getbankrecords": return kycRecord(p);
            case "setbankrecords": return saveKyc(p);
            case "processbankrecords": return processKyc(p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- login and wallet

    private JsonObject login(Map<String, String> p) {
        String mobile = p.getOrDefault("mobile", "").trim();
        String password = p.getOrDefault("password", "");
        if (mobile.isEmpty() || password.isEmpty()) return fail("Enter mobile number and password");
        JsonObject u = find("users", "mobile", mobile);
        if (u == null || !str(u, "password").equals(password)) return fail("Invalid mobile number or password");
        JsonObject r = ok("Login successful");
        r.addProperty("sno", str(u, "sno"));
        r.addProperty("name", str(u, "name"));
        r.addProperty("usermobile", str(u, "mobile"));
        r.addProperty("idstatus", str(u, "idstatus"));
        r.addProperty("spon_name", str(u, "spon_name"));
        r.addProperty("spon_id", str(u, "spon_id"));
        r.addProperty("taskid", str(u, "taskkey"));
        r.addProperty("today_date", today().format(APP_DATE));
        r.addProperty("yesterday_date", today().minusDays(1).format(APP_DATE));
        taskFigures(r, u);
        walletFigures(r, u);
        r.addProperty("appnewtasktype", str(u, "appnewtasktype"));
        r.addProperty("noticount", String.valueOf(objects("notifications").size()));
        JsonObject config = db.getAsJsonObject("config");
        r.addProperty("apps", str(config, "apps"));
        r.addProperty("baseurl", str(config, "baseurl"));
        r.addProperty("ref_link", str(config, "reflink") + str(u, "sno"));
        List<JsonObject> quotes = objects("quotes");
        JsonObject quote = quotes.get(today().getDayOfYear() % quotes.size());
        r.addProperty("quote", str(quote, "text"));
        r.addProperty("quoteimg", str(quote, "img"));
        return r;
    }

    private JsonObject walletUpdate(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject r = ok("Wallet updated");
        taskFigures(r, u);
        walletFigures(r, u);
        return r;
    }

    /** The user's money figures, as walletupdate answers them and login stores them. */
    private void walletFigures(JsonObject r, JsonObject u) {
        JsonObject w = u.getAsJsonObject("wallet");
        r.addProperty("balance", money(sum(w, "smoney", "cmoney", "extraincome")));
        r.addProperty("allbalance", money(sum(w, "allsmoney", "allcmoney", "extraincometotal")));
        for (String k : new String[] {"smoney", "cmoney", "allsmoney", "allcmoney", "impsmoney", "utility", "goldtotal", "goldcurrent"}) {
            r.addProperty(k, money(dec(str(w, k))));
        }
        r.addProperty("today_smoney", money(earned(u, "s", today())));
        r.addProperty("yesterday_smoney", money(earned(u, "s", today().minusDays(1))));
        r.addProperty("today_cmoney", money(earned(u, "c", today())));
        r.addProperty("yesterday_cmoney", money(earned(u, "c", today().minusDays(1))));
        r.addProperty("extrataskincome", money(dec(str(w, "extraincome"))));
        r.addProperty("extrataskincometotal", money(dec(str(w, "extraincometotal"))));
        BigDecimal extraToday = BigDecimal.ZERO;
        for (JsonObject d : objects("extradone")) {
            if (str(d, "usersno").equals(str(u, "sno")) && str(d, "date").equals(today().toString())) {
                extraToday = extraToday.add(dec(str(d, "amount")));
            }
        }
        r.addProperty("extrataskdailyincome", money(extraToday));
        r.addProperty("cpalead", String.valueOf(userRows("leadsdone", u).size()));
        r.addProperty("leadpoints", points(dec(str(w, "leadpoints"))));
        r.addProperty("t_leadpoints", points(dec(str(w, "t_leadpoints"))));
    }

    /** Today's and yesterday's counts and status words for free ("s") and paid ("c") tasks. */
    private void taskFigures(JsonObject r, JsonObject u) {
        for (String tt : new String[] {"s", "c"}) {
            String kind = tt.equals("s") ? "free" : "paid";
            int total = openTasks(tt).size();
            int done = doneCount(u, tt, today());
            r.addProperty("today_" + kind + "taskcompleted", String.valueOf(done));
            r.addProperty("today_" + kind + "taskpending", String.valueOf(total - done));
            r.addProperty("today_" + kind + "taskstatus", total - done == 0 ? "Complete" : "Pending");
            r.addProperty("yesterday_" + kind + "taskstatus",
                    doneCount(u, tt, today().minusDays(1)) == total ? "Complete" : "Incomplete");
        }
    }

    // ---------------------------------------------------------------- daily tasks

    private JsonObject taskList(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("sno"));
        if (u == null) return fail("User not found");
        String tt = ttypeOfKey(p.get("taskkey"));
        if (tt == null) return fail("Invalid task list");
        if (tt.equals("c") && !isPaid(u)) return fail("Your ID is not activated. Activate your ID to do active tasks.");
        u.addProperty("currentlist", tt);
        JsonObject r = ok("Task list");
        JsonObject figures = new JsonObject();
        taskFigures(figures, u);
        r.addProperty("today_freetaskstatus", str(figures, "today_freetaskstatus"));
        r.addProperty("today_paidtaskstatus", str(figures, "today_paidtaskstatus"));
        r.addProperty("today_freetaskcom", str(figures, "today_freetaskcompleted"));
        r.addProperty("today_paidtaskcom", str(figures, "today_paidtaskcompleted"));
        JsonObject list = db.getAsJsonObject("lists").getAsJsonObject(tt);
        for (String k : list.keySet()) r.add(k, list.get(k));
        JsonArray rows = new JsonArray();
        for (JsonObject t : objects("tasks")) {
            if (!str(t, "ttype").equals(tt)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("sno", str(t, "sno"));
            row.addProperty("title", str(t, "title"));
            row.addProperty("demourl", str(t, "demourl"));
            row.addProperty("active", doneToday(u, t) ? "2" : isOpen(t) ? "1" : "0");
            row.addProperty("price", money(dec(str(t, "price"))));
            rows.add(row);
        }
        r.add("tasklist", rows);
        return r;
    }

    private JsonObject completeTask(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("keyofuser"));
        if (u == null) return fail("User not found");
        String tt = p.getOrDefault("ttype", "");
        if (!tt.equals("s") && !tt.equals("c")) return fail("Invalid task type");
        JsonObject t = task(tt, p.get("tskno"));
        if (t == null) return fail("Task not found");
        if (tt.equals("c") && !isPaid(u)) return fail("Activate your ID to do active tasks");
        if (!isOpen(t)) return fail("This task is not open");
        if (doneToday(u, t)) return fail("Task already completed today");
        BigDecimal price = dec(str(t, "price"));
        JsonObject c = new JsonObject();
        c.addProperty("usersno", str(u, "sno"));
        c.addProperty("ttype", tt);
        c.addProperty("tskno", str(t, "sno"));
        c.addProperty("date", today().toString());
        c.addProperty("amount", money(price));
        db.getAsJsonArray("completions").add(c);
        JsonObject w = u.getAsJsonObject("wallet");
        String current = tt.equals("s") ? "smoney" : "cmoney";
        w.addProperty(current, money(dec(str(w, current)).add(price)));
        w.addProperty("all" + current, money(dec(str(w, "all" + current)).add(price)));
        JsonObject r = ok("Task completed, Rs." + money(price) + " credited");
        r.addProperty("amount", money(price));
        return r;
    }

    private JsonObject quizData(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("sno"));
        if (u == null) return fail("User not found");
        JsonObject t = taskFor(u, "Task_Quiz");
        if (t == null) return fail("No task of this kind today");
        JsonObject data = t.getAsJsonObject("data");
        JsonObject r = taskOk(t);
        r.addProperty("question", str(data, "question"));
        JsonArray options = data.getAsJsonArray("options");
        for (int i = 0; i < 4; i++) r.addProperty("op" + (i + 1), options.get(i).getAsString());
        r.addProperty("answer", str(data, "answer"));
        return r;
    }

    /** The answer is the letter's count in the word; the options are it and its neighbours, ascending. */
    private JsonObject letterData(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("sno"));
        if (u == null) return fail("User not found");
        JsonObject t = taskFor(u, "Task_Letter");
        if (t == null) return fail("No task of this kind today");
        JsonObject data = t.getAsJsonObject("data");
        String word = str(data, "word");
        String letter = str(data, "letter");
        int count = 0;
        for (char ch : word.toUpperCase(Locale.ROOT).toCharArray()) {
            if (String.valueOf(ch).equals(letter.toUpperCase(Locale.ROOT))) count++;
        }
        int first = Math.max(0, count - 1);
        JsonObject r = taskOk(t);
        r.addProperty("question", "How many times does the letter <b>" + letter + "</b> appear in <b>" + word + "</b>?");
        for (int i = 0; i < 4; i++) r.addProperty("op" + (i + 1), String.valueOf(first + i));
        r.addProperty("answer", String.valueOf(count - first + 1));
        return r;
    }

    private JsonObject gridData(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("sno"));
        if (u == null) return fail("User not found");
        JsonObject t = taskFor(u, "Task_Grid");
        if (t == null) return fail("No task of this kind today");
        JsonObject data = t.getAsJsonObject("data");
        JsonObject r = taskOk(t);
        JsonArray images = data.getAsJsonArray("images");
        for (int i = 0; i < 4; i++) r.addProperty("img" + (i + 1), imageUrl(images.get(i).getAsString()));
        r.addProperty("hint", str(data, "hint"));
        r.addProperty("answer", str(data, "answer"));
        return r;
    }

    private JsonObject bulbData(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("sno"));
        if (u == null) return fail("User not found");
        JsonObject t = taskFor(u, "Task_bulb");
        if (t == null) return fail("No task of this kind today");
        JsonObject data = t.getAsJsonObject("data");
        JsonObject r = taskOk(t);
        r.addProperty("imgURl", imageUrl(str(data, "image")));
        r.addProperty("hint", str(data, "hint"));
        return r;
    }

    private JsonObject webViewData(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("sno"));
        if (u == null) return fail("User not found");
        JsonObject t = taskFor(u, "Task_WebView");
        if (t == null) return fail("No task of this kind today");
        JsonObject data = t.getAsJsonObject("data");
        JsonObject r = taskOk(t);
        r.addProperty("webviewLink", str(data, "url"));
        r.addProperty("time", String.valueOf(data.get("seconds").getAsInt() * 1000));
        return r;
    }

    /** First task of this screen kind not done today: the user's current list first, then the other. */
    private JsonObject taskFor(JsonObject u, String screen) {
        String current = u.has("currentlist") ? str(u, "currentlist") : "s";
        List<JsonObject> candidates = new ArrayList<>();
        for (String tt : current.equals("c") ? new String[] {"c", "s"} : new String[] {"s", "c"}) {
            if (tt.equals("c") && !isPaid(u)) continue;
            for (JsonObject t : openTasks(tt)) {
                if (str(t, "screen").equals(screen)) candidates.add(t);
            }
        }
        for (JsonObject t : candidates) {
            if (!doneToday(u, t)) return t;
        }
        return candidates.isEmpty() ? null : candidates.get(0);
    }

    private JsonObject taskOk(JsonObject t) {
        JsonObject r = ok("Task data");
        r.addProperty("tskno", str(t, "sno"));
        r.addProperty("ttype", str(t, "ttype"));
        return r;
    }

    // ---------------------------------------------------------------- extra (high revenue) tasks

    private JsonObject extraSections(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("sno"));
        if (u == null) return fail("User not found");
        if (!"2".equals(p.get("taskkey"))) return fail("Invalid task list");
        JsonObject r = ok("Extra tasks");
        JsonArray rows = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        int serial = 0;
        for (JsonObject section : objects("extrasections")) {
            BigDecimal price = BigDecimal.ZERO;
            int open = 0;
            for (JsonElement e : section.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (extraDone(u, t)) continue;
                open++;
                price = price.add(dec(str(t, "price")));
            }
            JsonObject row = new JsonObject();
            row.addProperty("sno", String.valueOf(++serial));
            row.addProperty("name", str(section, "name"));
            row.addProperty("count", String.valueOf(open));
            row.addProperty("price", money(price));
            row.addProperty("subsection", str(section, "id"));
            rows.add(row);
            total = total.add(price);
            count += open;
        }
        r.addProperty("totalamount", money(total));
        r.addProperty("rcount", String.valueOf(count));
        r.add("tasklist", rows);
        return r;
    }

    private JsonObject extraSection(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("sno"));
        if (u == null) return fail("User not found");
        if (!"2".equals(p.get("taskkey"))) return fail("Invalid task list");
        JsonObject section = find("extrasections", "id", p.get("section"));
        if (section == null) return fail("Section not found");
        JsonObject r = ok("Extra task section");
        for (String k : new String[] {"instruction_v_e", "instruction_v_h", "demourl", "appurl", "btntext"}) {
            r.addProperty(k, str(section, k));
        }
        r.addProperty("taskid", str(u, "taskkey"));
        JsonArray rows = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        int open = 0;
        int serial = 0;
        for (JsonElement e : section.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            boolean done = extraDone(u, t);
            if (!done) {
                open++;
                total = total.add(dec(str(t, "price")));
            }
            JsonObject row = new JsonObject();
            row.addProperty("sno", String.valueOf(++serial));
            row.addProperty("tskno", str(t, "tskno"));
            row.addProperty("title", str(t, "title"));
            row.addProperty("active", done ? "2" : "1");
            row.addProperty("price", money(dec(str(t, "price"))));
            row.addProperty("tl_tskid", str(t, "tl_tskid"));
            rows.add(row);
        }
        r.addProperty("totalamount", money(total));
        r.addProperty("rcount", String.valueOf(open));
        r.add("tasklist", rows);
        return r;
    }

    /** tskno is the extra task's tl_tskid; tasks of kind "15" (demat) need the form's four fields. */
    private JsonObject completeExtraTask(Map<String, String> p) {
        JsonObject u = find("users", "taskkey", p.get("keyofuser"));
        if (u == null) return fail("User not found");
        if (!"et".equals(p.get("ttype"))) return fail("Invalid task type");
        JsonObject t = extraTask(p.get("tskno"));
        if (t == null) return fail("Task not found");
        if (extraDone(u, t)) return fail("Task already completed");
        String[][] fields = {{"name", "Enter User Name"}, {"mobno", "Enter Mobile Number"},
                {"panno", "Enter PAN Number"}, {"clientid", "Enter Client-ID"}};
        if (str(t, "tskno").equals("15")) {
            for (String[] f : fields) {
                if (p.getOrDefault(f[0], "").trim().isEmpty()) return fail(f[1]);
            }
        }
        BigDecimal price = dec(str(t, "price"));
        JsonObject d = new JsonObject();
        d.addProperty("usersno", str(u, "sno"));
        d.addProperty("tl_tskid", str(t, "tl_tskid"));
        d.addProperty("date", today().toString());
        d.addProperty("amount", money(price));
        for (String[] f : fields) d.addProperty(f[0], p.getOrDefault(f[0], "").trim());
        db.getAsJsonArray("extradone").add(d);
        JsonObject w = u.getAsJsonObject("wallet");
        w.addProperty("extraincome", money(dec(str(w, "extraincome")).add(price)));
        w.addProperty("extraincometotal", money(dec(str(w, "extraincometotal")).add(price)));
        JsonObject r = ok("Task submitted, Rs." + money(price) + " credited");
        r.addProperty("amount", money(price));
        return r;
    }

    // ---------------------------------------------------------------- leads

    private JsonObject leads(Map<String, String> p) {
        if (!apiKeyOk(p)) return fail("Invalid API key");
        JsonObject u = find("users", "sno", p.get("userid"));
        if (u == null) return fail("User not found");
        JsonObject r = ok("Leads");
        r.addProperty("subid", subid(str(u, "sno")));
        JsonArray rows = new JsonArray();
        for (JsonObject lead : objects("leads")) {
            JsonObject row = new JsonObject();
            for (String k : new String[] {"campid", "title", "instruction", "amount_org", "amount", "conversion", "mobile_app",
                    "preview_small", "preview"}) {
                row.addProperty(k, str(lead, k));
            }
            row.addProperty("link", str(lead, "link") + "&subid=" + subid(str(u, "sno")));
            row.addProperty("status", leadDone(u, str(lead, "campid")) ? "1" : "0");
            rows.add(row);
        }
        if (rows.size() == 0) return withList(fail("No Record Found"), "leadlist");
        r.add("leadlist", rows);
        return r;
    }

    /** Records the lead from the server's own campaign data (title, amount, image), not the request's copies. */
    private JsonObject finalizeLead(Map<String, String> p) {
        if (!apiKeyOk(p)) return fail("Invalid API key");
        JsonObject u = find("users", "sno", p.get("userid"));
        if (u == null) return fail("User not found");
        JsonObject lead = find("leads", "campid", p.get("camp_id"));
        if (lead == null) return fail("Campaign not found");
        if (leadDone(u, str(lead, "campid"))) return fail("Lead already taken");
        JsonObject d = new JsonObject();
        d.addProperty("usersno", str(u, "sno"));
        d.addProperty("campid", str(lead, "campid"));
        d.addProperty("title", str(lead, "title"));
        d.addProperty("subid", p.getOrDefault("subid", "").isEmpty() ? subid(str(u, "sno")) : p.get("subid"));
        d.addProperty("amount", str(lead, "amount"));
        d.addProperty("img_preview_small", str(lead, "preview_small"));
        d.addProperty("conversion", str(lead, "conversion"));
        d.addProperty("date", today().toString());
        db.getAsJsonArray("leadsdone").add(d);
        JsonObject w = u.getAsJsonObject("wallet");
        BigDecimal amount = dec(str(lead, "amount"));
        w.addProperty("leadpoints", points(dec(str(w, "leadpoints")).add(amount)));
        w.addProperty("t_leadpoints", points(dec(str(w, "t_leadpoints")).add(amount)));
        return ok("Lead recorded");
    }

    private JsonObject finishedLeads(Map<String, String> p) {
        if (!apiKeyOk(p)) return fail("Invalid API key");
        JsonObject u = find("users", "sno", p.get("userid"));
        if (u == null) return fail("User not found");
        JsonArray rows = new JsonArray();
        List<JsonObject> done = userRows("leadsdone", u);
        for (int i = done.size() - 1; i >= 0; i--) {
            JsonObject d = done.get(i);
            JsonObject row = new JsonObject();
            for (String k : new String[] {"campid", "title", "subid", "amount", "img_preview_small", "conversion", "date"}) {
                row.addProperty(k, str(d, k));
            }
            row.addProperty("status", "1");
            rows.add(row);
        }
        if (rows.size() == 0) return withList(fail("No Record Found"), "leadlist");
        JsonObject r = ok("Finished leads");
        r.add("leadlist", rows);
        return r;
    }

    // ---------------------------------------------------------------- offers, news, extra income, promotions

    private JsonObject offersAndNewsCounts() {
        int offers = 0;
        int news = 0;
        for (JsonObject o : objects("offersnews")) {
            if (str(o, "category").equalsIgnoreCase("offers")) offers++;
            if (str(o, "category").equalsIgnoreCase("News")) news++;
        }
        JsonObject r = ok("Counts");
        r.addProperty("offercount", String.valueOf(offers));
        r.addProperty("newscount", String.valueOf(news));
        return r;
    }

    private JsonObject offersAndNews(Map<String, String> p) {
        String kind = p.getOrDefault("contype", "");
        if (!kind.equalsIgnoreCase("News") && !kind.equalsIgnoreCase("offers")) return fail("Unknown content type");
        JsonArray rows = new JsonArray();
        for (JsonObject o : objects("offersnews")) {
            if (!str(o, "category").equalsIgnoreCase(kind)) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[] {"title", "link", "content", "contype"}) row.addProperty(k, str(o, k));
            rows.add(row);
        }
        if (rows.size() == 0) return withList(fail("No Record Found"), "list");
        JsonObject r = ok(kind);
        r.add("list", rows);
        return r;
    }

    private JsonObject extraIncome(Map<String, String> p) {
        if (find("users", "sno", p.get("usersno")) == null) return fail("User not found");
        JsonArray rows = new JsonArray();
        for (JsonObject o : objects("extraincome")) rows.add(o.deepCopy());
        if (rows.size() == 0) return withList(fail("No Record Found"), "list");
        JsonObject r = ok("Extra income");
        r.add("list", rows);
        return r;
    }

    private JsonObject promotion(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject promo = find("promotions", "link", p.get("link"));
        if (promo == null) return fail("No promotion for this offer");
        JsonObject views = u.has("promoviews") ? u.getAsJsonObject("promoviews") : new JsonObject();
        int seen = views.has(str(promo, "link")) ? views.get(str(promo, "link")).getAsInt() + 1 : 1;
        views.addProperty(str(promo, "link"), seen);
        u.add("promoviews", views);
        JsonObject r = ok("Promotion");
        for (String k : new String[] {"btnlink", "webview", "webviewtype", "linktype"}) r.addProperty(k, str(promo, k));
        r.addProperty("views", String.valueOf(seen));
        return r;
    }

    // ---------------------------------------------------------------- ID activation and orders

    private JsonObject activationState(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject plan = find("plans", "op", str(u, "plan"));
        JsonObject r = ok(isPaid(u) ? "ID is active" : "ID is not active");
        r.addProperty("idstatus", str(u, "idstatus"));
        r.addProperty("op", isPaid(u) ? str(u, "plan") : "0");
        r.addProperty("planname", plan == null ? "" : str(plan, "name"));
        return r;
    }

    /** amount is in paise, as Razorpay Checkout takes it. */
    private JsonObject createOrder(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject plan = find("plans", "op", p.get("op"));
        if (plan == null) return fail("Select a valid plan");
        if (isPaid(u) && str(u, "plan").equals(str(plan, "op"))) return fail("This plan is already active on your ID");
        StringBuilder id = new StringBuilder("order_");
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        for (int i = 0; i < 14; i++) id.append(alphabet.charAt(random.nextInt(alphabet.length())));
        String paise = dec(str(plan, "amount")).multiply(BigDecimal.valueOf(100)).setScale(0, RoundingMode.HALF_UP).toPlainString();
        JsonObject order = new JsonObject();
        order.addProperty("orderid", id.toString());
        order.addProperty("usersno", str(u, "sno"));
        order.addProperty("op", str(plan, "op"));
        order.addProperty("amount", paise);
        order.addProperty("status", "created");
        order.addProperty("created", LocalDateTime.now().withNano(0).toString());
        db.getAsJsonArray("orders").add(order);
        JsonObject r = ok("Order created");
        r.addProperty("orderid", id.toString());
        r.addProperty("amount", paise);
        r.addProperty("currency", "INR");
        r.addProperty("planname", str(plan, "name"));
        return r;
    }

    private JsonObject finishOrder(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject order = find("orders", "orderid", p.get("orderid"));
        if (order == null || !str(order, "usersno").equals(str(u, "sno"))) return fail("Order not found");
        if (str(order, "status").equals("paid")) return fail("Order already completed");
        String paymentId = p.getOrDefault("paymentid", "").trim();
        if (paymentId.isEmpty() || paymentId.equals("null")) return fail("Payment not received");
        order.addProperty("status", "paid");
        order.addProperty("paymentid", paymentId);
        order.addProperty("signature", p.getOrDefault("signature", ""));
        u.addProperty("idstatus", "Paid");
        u.addProperty("plan", str(order, "op"));
        u.addProperty("activated", today().toString());
        JsonObject r = ok("Your ID is activated with the " + str(find("plans", "op", str(order, "op")), "name") + " plan");
        r.addProperty("idstatus", "Paid");
        return r;
    }

    // ---------------------------------------------------------------- notifications

    /** MyReceiver POSTs an empty body: every current notification, oldest first. */
    private JsonObject notifications() {
        JsonArray rows = new JsonArray();
        for (JsonObject n : objects("notifications")) {
            JsonObject row = new JsonObject();
            for (String k : new String[] {"title", "content", "link", "logo", "date"}) row.addProperty(k, str(n, k));
            rows.add(row);
        }
        JsonObject r = ok("Notifications");
        r.add("sendNOTI", rows);
        return r;
    }

    // ---------------------------------------------------------------- KYC

    /** kstatus: "5" Not Filled, "0" Pending, "1" Approve, "2" Reject. */
    private JsonObject kycRecord(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject k = find("kyc", "usersno", str(u, "sno"));
        JsonObject r = ok(k == null ? "Not Filled" : "KYC record");
        r.addProperty("name", str(u, "name"));
        r.addProperty("dob", str(u, "dob"));
        r.addProperty("kstatus", k == null ? "5" : str(k, "kstatus"));
        r.addProperty("panimg_f", k != null && !str(k, "panimg").isEmpty() ? "1" : "0");
        for (String f : new String[] {"sno", "panno", "bankname", "ifsccode", "panimg", "remark"}) {
            r.addProperty(f, k == null ? "" : str(k, f));
        }
        return r;
    }

    /**
     * Stores the record as Pending. PAN must look like ABCDE1234F and IFSC like SBIN0001234; the
     * account number and image may be left out only when a record exists already (KYCDetails
     * hides the account field then). The Base64 image is kept in memory and served at panimg.
     */
    private JsonObject saveKyc(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject k = find("kyc", "usersno", str(u, "sno"));
        if (k != null && str(k, "kstatus").equals("1")) return fail("KYC is already approved");
        String bank = p.getOrDefault("bank_name", "").trim().toUpperCase(Locale.ROOT);
        String account = p.getOrDefault("account", "").trim();
        String ifsc = p.getOrDefault("ifsc", "").trim().toUpperCase(Locale.ROOT);
        String pan = p.getOrDefault("pan", "").trim().toUpperCase(Locale.ROOT);
        String image = p.getOrDefault("image", "").trim();
        if (pan.isEmpty()) return fail("Enter PAN number");
        if (!pan.matches("[A-Z]{5}[0-9]{4}[A-Z]")) return fail("Invalid PAN number");
        if (bank.isEmpty()) return fail("Enter bank name");
        if (ifsc.isEmpty()) return fail("Enter IFSC code");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return fail("Invalid IFSC code");
        if (k == null && account.isEmpty()) return fail("Enter account number");
        if (image.isEmpty() && (k == null || str(k, "panimg").isEmpty())) return fail("Upload your PAN card image");
        byte[] bytes = null;
        if (!image.isEmpty()) {
            try {
                bytes = Base64.getMimeDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                return fail("Invalid image");
            }
            if (imageType(bytes) == null) return fail("Invalid image");
        }
        if (k == null) {
            k = new JsonObject();
            k.addProperty("usersno", str(u, "sno"));
            int next = 1;
            for (JsonObject other : objects("kyc")) next = Math.max(next, Integer.parseInt(str(other, "sno")) + 1);
            k.addProperty("sno", String.valueOf(next));
            k.addProperty("panimg", "");
            db.getAsJsonArray("kyc").add(k);
        }
        if (bytes != null) {
            String name = "kyc_" + str(u, "sno") + "_" + (uploads.size() + 1) + (imageType(bytes).equals("image/png") ? ".png" : ".jpg");
            uploads.put(name, bytes);
            k.addProperty("panimg", str(db.getAsJsonObject("config"), "kycimagebase") + name);
        }
        k.addProperty("panno", pan);
        k.addProperty("bankname", bank);
        if (!account.isEmpty()) k.addProperty("account", account);
        k.addProperty("ifsccode", ifsc);
        k.addProperty("kstatus", "0");
        k.addProperty("remark", "");
        k.addProperty("mcnt", "");
        JsonObject r = ok("KYC details saved");
        r.addProperty("kstatus", "0");
        return r;
    }

    /** The app's own PAN check reports "1" (matched: Approve) or "2" (mismatch: Reject, with remark). */
    private JsonObject processKyc(Map<String, String> p) {
        JsonObject u = find("users", "sno", p.get("usersno"));
        if (u == null) return fail("User not found");
        JsonObject k = find("kyc", "usersno", str(u, "sno"));
        if (k == null || !str(k, "sno").equals(p.get("rid"))) return fail("Record not found");
        String status = p.getOrDefault("status", "");
        if (!status.equals("1") && !status.equals("2")) return fail("Invalid status");
        if (str(k, "kstatus").equals("1")) return fail("KYC is already approved");
        k.addProperty("kstatus", status);
        k.addProperty("mcnt", p.getOrDefault("mcnt", ""));
        k.addProperty("remark", status.equals("2") ? p.getOrDefault("remark", "") : "");
        JsonObject r = ok(status.equals("1") ? "KYC approved" : "KYC rejected");
        r.addProperty("kstatus", status);
        return r;
    }

    // ---------------------------------------------------------------- images and pages

    /** An uploaded KYC image or a file of stubs/backend/images, or null. */
    byte[] image(String name) throws IOException {
        if (uploads.containsKey(name)) return uploads.get(name);
        if (!name.matches("[A-Za-z0-9_.-]+")) return null;
        Path file = imageDir.resolve(name);
        return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
    }

    /** The HTML of a page named in the seed's "pages" (demo pages, promotions, web-view tasks), or null. */
    String page(String name) {
        JsonObject pages = db.getAsJsonObject("pages");
        if (!pages.has(name)) return null;
        JsonObject page = pages.getAsJsonObject(name);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(page, "title") + "</title></head>"
                + "<body><h1>" + str(page, "title") + "</h1><p>" + str(page, "body") + "</p></body></html>";
    }

    static String imageType(byte[] bytes) {
        if (bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') return "image/png";
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) return "image/jpeg";
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private LocalDate today() {
        return LocalDate.now();
    }

    private List<JsonObject> objects(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String name, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : objects(name)) {
            if (str(o, key).equals(value)) return o;
        }
        return null;
    }

    private List<JsonObject> userRows(String name, JsonObject u) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : objects(name)) {
            if (str(o, "usersno").equals(str(u, "sno"))) rows.add(o);
        }
        return rows;
    }

    private JsonObject task(String ttype, String sno) {
        for (JsonObject t : objects("tasks")) {
            if (str(t, "ttype").equals(ttype) && str(t, "sno").equals(sno)) return t;
        }
        return null;
    }

    private List<JsonObject> openTasks(String ttype) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : objects("tasks")) {
            if (str(t, "ttype").equals(ttype) && isOpen(t)) list.add(t);
        }
        return list;
    }

    private static boolean isOpen(JsonObject t) {
        return !t.has("open") || t.get("open").getAsBoolean();
    }

    private static boolean isPaid(JsonObject u) {
        return str(u, "idstatus").equals("Paid");
    }

    private static String ttypeOfKey(String taskkey) {
        return "0".equals(taskkey) ? "s" : "1".equals(taskkey) ? "c" : null;
    }

    private boolean doneToday(JsonObject u, JsonObject t) {
        for (JsonObject c : userRows("completions", u)) {
            if (str(c, "ttype").equals(str(t, "ttype")) && str(c, "tskno").equals(str(t, "sno"))
                    && str(c, "date").equals(today().toString())) return true;
        }
        return false;
    }

    private int doneCount(JsonObject u, String ttype, LocalDate day) {
        int n = 0;
        for (JsonObject t : openTasks(ttype)) {
            for (JsonObject c : userRows("completions", u)) {
                if (str(c, "ttype").equals(ttype) && str(c, "tskno").equals(str(t, "sno")) && str(c, "date").equals(day.toString())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    private BigDecimal earned(JsonObject u, String ttype, LocalDate day) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject c : userRows("completions", u)) {
            if (str(c, "ttype").equals(ttype) && str(c, "date").equals(day.toString())) sum = sum.add(dec(str(c, "amount")));
        }
        return sum;
    }

    private JsonObject extraTask(String tlTskid) {
        for (JsonObject section : objects("extrasections")) {
            for (JsonElement e : section.getAsJsonArray("tasks")) {
                if (str(e.getAsJsonObject(), "tl_tskid").equals(tlTskid)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean extraDone(JsonObject u, JsonObject t) {
        for (JsonObject d : userRows("extradone", u)) {
            if (str(d, "tl_tskid").equals(str(t, "tl_tskid"))) return true;
        }
        return false;
    }

    private boolean leadDone(JsonObject u, String campid) {
        for (JsonObject d : userRows("leadsdone", u)) {
            if (str(d, "campid").equals(campid)) return true;
        }
        return false;
    }

    private boolean apiKeyOk(Map<String, String> p) {
        return str(db.getAsJsonObject("config"), "apikey").equals(p.get("key"));
    }

    private static String subid(String usersno) {
        return "LM" + usersno;
    }

    private String imageUrl(String name) {
        return str(db.getAsJsonObject("config"), "imagebase") + name + ".png";
    }

    private static String str(JsonObject o, String key) {
        if (o == null) return "";
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static BigDecimal dec(String s) {
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static BigDecimal sum(JsonObject o, String... keys) {
        BigDecimal total = BigDecimal.ZERO;
        for (String k : keys) total = total.add(dec(str(o, k)));
        return total;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String points(BigDecimal v) {
        return v.setScale(0, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject ok(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "1");
        r.addProperty("msg", msg);
        return r;
    }

    static JsonObject fail(String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "0");
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject withList(JsonObject r, String name) {
        r.add(name, new JsonArray());
        return r;
    }
}
