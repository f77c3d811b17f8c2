/*
 * STAND-IN for the push/settings admin (/api/v1/...), the website feeds (promotions.json, posts.json, products.json,
 * restrictions.json), the debtors service (/api/debtors/...) and a Firebase-Realtime-Database-style JSON tree
 * (/firebase/{path}.json), part of the local stand-in server. Every admin reply carries isSuccess, message, status.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static server.StubServer.*;

class Admin {
    private final JsonObject web = data("website.json"), tree = data("debtors.json").getAsJsonObject("firebase");
    private final List<JsonObject> settings = list(data("settings.json").get("settings")), debtors = list(data("debtors.json").get("debtors"));
    private final List<JsonObject> transactions = new ArrayList<>(), mails = new ArrayList<>();
    private final Map<String, Set<String>> groups = new HashMap<>();  // installation -> group names
    private final List<String> customers = new ArrayList<>();
    private final Map<String, String> installations = new HashMap<>();  // MAC -> installation id
    private final List<String> issued = new ArrayList<>();  // every installation id given out

    Set<String> groupsOf(String installation) { return groups.computeIfAbsent(installation, k -> new LinkedHashSet<>()); }

    JsonElement push(String method, String op, Map<String, String> q, JsonElement body) {
        JsonObject b = obj(body), r = base(200, "OK");
        switch (method + " " + op) {
            case "GET settings":
                JsonArray out = new JsonArray();
                int pid = 1;
                for (int id = 1; id <= settings.size(); id++) {
                    JsonObject s = settings.get(id - 1), c = obj("id", id, "name", s.get("name"), "value", s.get("value"), "pictures", new JsonArray());
                    for (JsonObject p : list(s.get("pictures")))
                        c.getAsJsonArray("pictures").add(obj("id", pid++, "configuration_id", id, "picture_url", p.get("picture_url"), "description", p.get("description")));
                    out.add(c);
                }
                r.add("settings", out);
                return r;
            case "POST create/purchase": case "POST create/booking": case "POST create/refund":
                if (b.size() == 0) return base(400, "Empty body");
                b.addProperty("_kind", op);
                mails.add(b);
                return base(200, "Correo enviado");
            case "POST transactions":
                String email = String.valueOf(str(b, "email")).toLowerCase();
                if (!email.contains("@")) throw new HttpError(422, "email required");
                if (!customers.contains(email)) customers.add(email);
                JsonObject t = obj("id", transactions.size() + 1, "service_id", num(b, "service", 0), "customer_id", customers.indexOf(email) + 1, "state", "pendiente");
                transactions.add(t);
                r.add("transaction", t.deepCopy());
                t.addProperty("email", email);
                t.add("firebase_identifier", get(b, "firebase_identifier"));
                return r;
            case "PUT transactions/state": case "PATCH transactions/payment_detail":
                int id = num(b, "transactionId", num(b, "id", 0));
                if (id < 1 || id > transactions.size()) return base(404, "Transaction not found");
                if (op.endsWith("state")) transactions.get(id - 1).add("state", get(b, "state"));
                else transactions.get(id - 1).add("payment_detail", get(b, "payment_detail"));
                return r;
            case "GET installations/mac":
                String known = installations.get(q.get("mac"));
                if (known == null) return base(404, "Device not found");
                r.addProperty("installation_id", known);
                return r;
            case "POST installations":
                String mac = str(b, "mac"), given = installations.get(mac);
                if (given == null) issued.add(given = "inst-" + (issued.size() + 1));
                if (mac != null && !mac.isEmpty()) installations.put(mac, given);
                r.addProperty("installation_id", given);
                return r;
            case "POST groups/subscribe": case "POST groups/unsubscribe":
                String inst = str(b, "installationId");
                if (inst == null) return base(422, "installation_id required");
                if (!issued.contains(inst)) return base(422, "Unknown installation " + inst);
                for (JsonElement g : arr(get(b, "groups"))) {
                    String name = g.isJsonObject() ? str(g.getAsJsonObject(), "name") : g.getAsString();
                    if (op.endsWith("/subscribe")) groupsOf(inst).add(name); else groupsOf(inst).remove(name);
                }
                return base(200, "Groups: " + groupsOf(inst));
        }
        throw new HttpError(404, "Unknown admin path " + method + " " + op);
    }

    /** The website's feeds, filtered by ?tag= (and ?category=). */
    JsonElement website(String file, Map<String, String> q) {
        String name = file.replace(".json", ""), tag = q.get("tag"), category = q.get("category");
        if (!web.has(name)) throw new HttpError(404, "Unknown feed " + file);
        JsonArray out = new JsonArray();
        for (JsonObject o : list(web.get(name)))
            if ((tag == null || arr(o.get("tags")).toString().toLowerCase().contains("\"" + tag.toLowerCase() + "\""))
                    && (category == null || category.equalsIgnoreCase(str(o, "category")))) out.add(o);
        JsonObject r = obj(name.equals("restrictions") ? "posts" : name, out);
        if (name.equals("restrictions")) r.add("meta", obj("current_page", 1, "per_page", 50, "total_entries", out.size(), "total_pages", 1));
        return r;
    }

    /** GET/PATCH {Base64 e-mail}: the e-mail's pending, accepted debts; POST errors: an error report. */
    JsonElement debtors(String method, String key, JsonElement body) {
        JsonObject b = obj(body);
        if (method.equals("POST") && key.equalsIgnoreCase("errors")) {
            mails.add(b);
            return obj("message", "Error recorded", "statusCode", 200);
        }
        String email;
        try {
            email = new String(Base64.getDecoder().decode(key), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "Not a Base64 e-mail: " + key);
        }
        JsonArray pending = new JsonArray();
        for (JsonObject d : debtors)
            if (email.equalsIgnoreCase(str(d, "orderh_stremail")) && bool(d, "pending_payment") && bool(d, "debt_accepted")) pending.add(d);
        if (method.equals("GET")) return pending;
        if (!method.equals("PATCH")) throw new HttpError(405, "Method not allowed");
        if (pending.size() == 0) return obj("message", "No pending debt for " + email, "statusCode", 404);
        boolean accepted = bool(b, "payment_accepted");
        for (JsonObject d : list(pending)) {
            d.addProperty("debt_accepted", accepted);
            d.addProperty("pending_payment", !accepted);
            if (accepted) d.add("payu_transaction_id", get(b, "payu_transaction_id"));
            if (accepted) d.add("payment_date", get(b, "payment_date"));
        }
        return obj("message", accepted ? "Debt paid" : "Debt not accepted", "statusCode", 200);
    }

    /** GET (with the REST API's orderBy="child/path"&equalTo="value"), PUT, PATCH and DELETE of {path}.json. */
    JsonElement firebase(String method, String path, Map<String, String> q, JsonElement body) {
        List<String> keys = new ArrayList<>();
        for (String k : path.replaceAll("\\.json$", "").split("/")) if (!k.isEmpty()) keys.add(decode(k));
        JsonElement node = tree;
        JsonObject parent = null;
        for (int i = 0; i < keys.size(); i++) {
            if (node == null || !node.isJsonObject()) return JsonNull.INSTANCE;
            parent = node.getAsJsonObject();
            if (!method.equals("GET") && i < keys.size() - 1 && (!parent.has(keys.get(i)) || !parent.get(keys.get(i)).isJsonObject()))
                parent.add(keys.get(i), new JsonObject());
            node = parent.get(keys.get(i));
        }
        String last = keys.isEmpty() ? null : keys.get(keys.size() - 1);
        switch (method) {
            case "GET":
                String orderBy = q.containsKey("orderBy") ? q.get("orderBy").replace("\"", "") : null, equalTo = q.get("equalTo");
                if (node == null || orderBy == null || !node.isJsonObject()) return node == null ? JsonNull.INSTANCE : node;
                JsonObject out = new JsonObject();
                for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    for (String k : orderBy.split("/")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(k) : null;
                    if (v != null && equalTo != null && GSON.fromJson(equalTo, JsonElement.class).equals(v)) out.add(e.getKey(), e.getValue());
                }
                return out;
            case "PUT": case "DELETE":
                if (parent == null) throw new HttpError(400, "Cannot replace the root");
                if (body.isJsonNull() || method.equals("DELETE")) parent.remove(last); else parent.add(last, body);
                return body;
            case "PATCH":
                if (parent == null) throw new HttpError(400, "Cannot patch the root");
                if (node == null || !node.isJsonObject()) parent.add(last, node = new JsonObject());
                for (Map.Entry<String, JsonElement> e : obj(body).entrySet()) node.getAsJsonObject().add(e.getKey(), e.getValue());
                return body;
        }
        throw new HttpError(405, "Method not allowed");
    }
}
