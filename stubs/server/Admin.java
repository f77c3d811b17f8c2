/*
 * STAND-IN for the push/settings admin (/api/v1/...), the website feeds (promotions.json, posts.json,
 * products.json, restrictions.json), the debtors service (/api/debtors/...) and a Firebase-Realtime-Database-style
 * JSON tree (/firebase/{path}.json). Part of the local stand-in server; state is kept here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StubServer.*;

class Admin {
    private final JsonArray settings, promotions, posts, products, restrictions, debtors;
    private final JsonObject tree;
    private final Map<String, Set<String>> groups = new HashMap<>();      // installation -> group names
    private final Map<Integer, JsonObject> transactions = new HashMap<>();
    private final Map<String, Integer> customers = new HashMap<>();
    private final List<JsonObject> mails = new ArrayList<>(), refunds = new ArrayList<>(), debtorErrors = new ArrayList<>();
    private int nextTransaction = 1;

    Admin() {
        settings = arr(obj(data("settings.json")).get("settings"));
        JsonObject web = obj(data("website.json")), d = obj(data("debtors.json"));
        promotions = arr(web.get("promotions"));
        posts = arr(web.get("posts"));
        products = arr(web.get("products"));
        restrictions = arr(web.get("restrictions"));
        debtors = arr(d.get("debtors"));
        tree = obj(d.get("firebase"));
    }

    Set<String> groupsOf(String installation) {
        return groups.computeIfAbsent(String.valueOf(installation), k -> new LinkedHashSet<>());
    }

    // ---------------------------------------------------------------- push admin

    JsonElement push(String method, String op, Map<String, String> q, JsonElement body) {
        JsonObject b = obj(body);
        switch (method + " " + op) {
            case "GET settings": {
                JsonArray out = new JsonArray();
                int id = 1, pid = 1;
                for (JsonElement e : settings) {
                    JsonObject s = e.getAsJsonObject(), c = obj("id", id, "name", str(s, "name"), "value", str(s, "value"));
                    JsonArray pics = new JsonArray();
                    for (JsonElement p : arr(s.get("pictures")))
                        pics.add(obj("id", pid++, "configuration_id", id, "picture_url", str(p.getAsJsonObject(), "picture_url"),
                                "description", str(p.getAsJsonObject(), "description")));
                    c.add("pictures", pics);
                    out.add(c);
                    id++;
                }
                JsonObject r = base(200, "OK");
                r.add("settings", out);
                return r;
            }
            case "POST create/purchase": case "POST create/booking": case "POST create/refund": {
                if (b.entrySet().isEmpty()) return base(400, "Empty body");
                b.addProperty("_kind", op);
                (op.equals("create/refund") ? refunds : mails).add(b);
                return base(200, "Correo enviado");
            }
            case "POST transactions": {
                String email = String.valueOf(str(b, "email")).toLowerCase();
                if (!email.contains("@")) return base(422, "email required");
                if (!customers.containsKey(email)) customers.put(email, customers.size() + 1);
                JsonObject t = obj("id", nextTransaction++, "service_id", num(b, "service", 0), "customer_id", customers.get(email),
                        "state", "pendiente");
                transactions.put(t.get("id").getAsInt(), t);
                t.addProperty("_email", email);
                t.addProperty("_firebase_identifier", str(b, "firebase_identifier"));
                JsonObject r = base(200, "Transaction created");
                r.add("transaction", obj("id", t.get("id"), "service_id", t.get("service_id"), "customer_id", t.get("customer_id"), "state", "pendiente"));
                return r;
            }
            case "PUT transactions/state": {
                JsonObject t = transactions.get(num(b, "transactionId", num(b, "id", -1)));
                if (t == null) return base(404, "Transaction not found");
                t.addProperty("state", str(b, "state"));
                return base(200, "State changed to " + str(b, "state"));
            }
            case "PATCH transactions/payment_detail": {
                JsonObject t = transactions.get(num(b, "id", -1));
                if (t == null) return base(404, "Transaction not found");
                t.add("payment_detail", get(b, "payment_detail"));
                return base(200, "Payment detail saved");
            }
            case "POST groups/subscribe": case "POST groups/unsubscribe": {
                String inst = str(b, "installationId");
                if (inst == null) return base(422, "installation_id required");
                for (JsonElement g : arr(get(b, "groups"))) {
                    String name = g.isJsonObject() ? str(g.getAsJsonObject(), "name") : g.getAsString();
                    if (op.endsWith("/subscribe")) groupsOf(inst).add(name); else groupsOf(inst).remove(name);
                }
                return base(200, "Groups: " + groupsOf(inst));
            }
        }
        throw new HttpError(404, "Unknown admin path " + method + " " + op);
    }

    // ---------------------------------------------------------------- website

    JsonElement website(String file, Map<String, String> q) {
        String tag = q.get("tag"), category = q.get("category");
        switch (file) {
            case "promotions.json": return obj("promotions", tagged(promotions, tag, null));
            case "posts.json": return obj("posts", tagged(posts, tag, category));
            case "products.json": return obj("products", products);
            case "restrictions.json": {
                JsonArray list = tagged(restrictions, tag, null);
                return obj("meta", obj("current_page", 1, "per_page", 50, "total_entries", list.size(), "total_pages", 1), "posts", list);
            }
        }
        throw new HttpError(404, "Unknown feed " + file);
    }

    private static JsonArray tagged(JsonArray items, String tag, String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            boolean ok = tag == null || tag.isEmpty();
            for (JsonElement t : arr(o.get("tags"))) ok |= t.getAsString().equalsIgnoreCase(tag);
            if (ok && (category == null || category.equalsIgnoreCase(str(o, "category")))) out.add(o);
        }
        return out;
    }

    // ---------------------------------------------------------------- debtors

    JsonElement debtors(String method, String rest, JsonElement body) {
        String key = rest.startsWith("/") ? rest.substring(1) : rest;
        JsonObject b = obj(body);
        if (method.equals("POST") && key.equalsIgnoreCase("errors")) {
            debtorErrors.add(b);
            return obj("message", "Error recorded", "statusCode", 200);
        }
        String email;
        try {
            email = new String(Base64.getDecoder().decode(key), StandardCharsets.UTF_8).trim().toLowerCase();
        } catch (IllegalArgumentException e) {
            throw new HttpError(400, "Not a Base64 e-mail: " + key);
        }
        List<JsonObject> pending = new ArrayList<>();
        for (JsonElement e : debtors) {
            JsonObject d = e.getAsJsonObject();
            if (email.equalsIgnoreCase(str(d, "orderh_stremail")) && bool(d, "pending_payment") && bool(d, "debt_accepted")) pending.add(d);
        }
        if (method.equals("GET")) {
            JsonArray out = new JsonArray();
            for (JsonObject d : pending) out.add(d);
            return out;
        }
        if (method.equals("PATCH")) {
            if (pending.isEmpty()) return obj("message", "No pending debt for " + email, "statusCode", 404);
            boolean accepted = bool(b, "paymentAccepted");
            for (JsonObject d : pending) {
                d.addProperty("debt_accepted", accepted);
                if (accepted) {
                    d.addProperty("pending_payment", false);
                    d.addProperty("payu_transaction_id", str(b, "payuTxId"));
                    d.addProperty("payment_date", str(b, "date"));
                }
                d.addProperty("updatedAt", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new java.util.Date()));
            }
            return obj("message", accepted ? "Debt paid" : "Debt not accepted", "statusCode", 200);
        }
        throw new HttpError(405, "Method not allowed");
    }

    // ---------------------------------------------------------------- Firebase-style JSON tree

    /** GET/PUT/PATCH/DELETE {path}.json; GET takes orderBy="child/path" and equalTo=value like the REST API. */
    JsonElement firebase(String method, String path, Map<String, String> q, JsonElement body) {
        String p = path.endsWith(".json") ? path.substring(0, path.length() - 5) : path;
        List<String> keys = new ArrayList<>();
        for (String k : p.split("/")) if (!k.isEmpty()) keys.add(decode(k));
        if (method.equals("GET")) {
            JsonElement node = node(keys, false);
            String orderBy = unquote(q.get("orderBy")), equalTo = unquote(q.get("equalTo"));
            if (node == null || !node.isJsonObject() || orderBy == null || equalTo == null) return node == null ? JsonNull.INSTANCE : node;
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : node.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                for (String k : orderBy.split("/")) v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(k) : null;
                if (v != null && v.isJsonPrimitive() && v.getAsString().equals(equalTo)) out.add(e.getKey(), e.getValue());
            }
            return out;
        }
        if (keys.isEmpty()) throw new HttpError(400, "Cannot replace the root");
        JsonObject parent = node(keys.subList(0, keys.size() - 1), true).getAsJsonObject();
        String last = keys.get(keys.size() - 1);
        switch (method) {
            case "PUT": if (body.isJsonNull()) parent.remove(last); else parent.add(last, body); return body;
            case "DELETE": parent.remove(last); return JsonNull.INSTANCE;
            case "PATCH":
                if (!parent.has(last) || !parent.get(last).isJsonObject()) parent.add(last, new JsonObject());
                for (Map.Entry<String, JsonElement> e : obj(body).entrySet()) parent.getAsJsonObject(last).add(e.getKey(), e.getValue());
                return body;
        }
        throw new HttpError(405, "Method not allowed");
    }

    private JsonElement node(List<String> keys, boolean create) {
        JsonElement n = tree;
        for (String k : keys) {
            if (!n.isJsonObject()) return null;
            JsonObject o = n.getAsJsonObject();
            if (!o.has(k) || (create && !o.get(k).isJsonObject())) {
                if (!create) return null;
                o.add(k, new JsonObject());
            }
            n = o.get(k);
        }
        return n;
    }

    private static String unquote(String s) {
        return s == null ? null : s.startsWith("\"") && s.endsWith("\"") && s.length() > 1 ? s.substring(1, s.length() - 1) : s;
    }
}
