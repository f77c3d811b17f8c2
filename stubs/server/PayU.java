/*
 * STAND-IN for the card-payment gateway: payments-api (GET_TOKENS, CREATE_TOKEN, REMOVE_TOKEN, SUBMIT_TRANSACTION,
 * REFUND) and reports-api (ORDER_DETAIL_BY_REFERENCE_CODE, ORDER_DETAIL). Part of the local stand-in server.
 * It is a billing service: every payment is DECLINED unless a test in this JVM calls StubServer.approvePayments(true).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static server.StubServer.*;

class PayU {
    private final Map<String, Map<String, JsonObject>> tokens = new HashMap<>();  // payerId -> tokenId -> token
    private final List<JsonObject> orders = new ArrayList<>();
    private int nextOrder = 800000001;

    private static JsonObject reply(String error) {
        return obj("code", error == null ? "SUCCESS" : "ERROR", "error", error);
    }

    JsonElement payments(JsonObject b) {
        String command = String.valueOf(str(b, "command"));
        switch (command) {
            case "PING": return reply(null);
            case "GET_TOKENS": {
                JsonObject info = obj(get(b, "creditCardTokenInformation"));
                JsonArray list = new JsonArray();
                Map<String, JsonObject> mine = tokens.get(str(info, "payerId"));
                if (mine != null) for (JsonObject t : mine.values())
                    if (str(info, "creditCardTokenId") == null || str(info, "creditCardTokenId").equals(str(t, "creditCardTokenId"))) list.add(t);
                JsonObject r = reply(null);
                r.add("creditCardTokenList", list);
                return r;
            }
            case "CREATE_TOKEN": {
                JsonObject c = obj(get(b, "creditCardToken"));
                String number = String.valueOf(str(c, "number")).replaceAll("\\s", ""), problem = cardProblem(number, str(c, "expirationDate"));
                if (problem == null && (str(c, "payerId") == null || str(c, "name") == null)) problem = "payerId and name are required";
                if (problem != null) { JsonObject r = reply(problem); r.add("creditCardToken", null); return r; }
                JsonObject t = obj("creditCardTokenId", UUID.randomUUID().toString(), "name", str(c, "name"), "payerId", str(c, "payerId"),
                        "identificationNumber", str(c, "identificationNumber"), "paymentMethod", method(c, number), "number", null,
                        "expirationDate", null, "creationDate", null, "maskedNumber", number.substring(0, 6) + "******" + number.substring(number.length() - 4),
                        "errorDescription", null);
                tokens.computeIfAbsent(str(c, "payerId"), k -> new LinkedHashMap<>()).put(str(t, "creditCardTokenId"), t);
                JsonObject r = reply(null);
                r.add("creditCardToken", t);
                return r;
            }
            case "REMOVE_TOKEN": {
                JsonObject c = obj(get(b, "removeCreditCardToken"));
                Map<String, JsonObject> mine = tokens.get(str(c, "payerId"));
                JsonObject t = mine == null ? null : mine.remove(str(c, "creditCardTokenId"));
                JsonObject r = reply(t == null ? "Token not found" : null);
                r.add("creditCardToken", t);
                return r;
            }
            case "SUBMIT_TRANSACTION": case "REFUND": {
                JsonObject tx = obj(get(b, "transaction"));
                return command.equals("REFUND") || "REFUND".equals(str(tx, "type")) ? refund(tx) : pay(tx);
            }
        }
        return reply("Unknown command " + command);
    }

    /** Null when the card number (Luhn) and expiration (yyyy/MM, not past) are acceptable. */
    private static String cardProblem(String number, String expiration) {
        if (!number.matches("\\d{13,19}")) return "Invalid card number";
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        if (sum % 10 != 0) return "Invalid card number";
        if (expiration == null || !expiration.matches("\\d{4}/\\d{2}")) return "Invalid expiration date";
        String now = new SimpleDateFormat("yyyy/MM").format(new Date());
        return expiration.compareTo(now) < 0 ? "Card expired" : null;
    }

    private static String method(JsonObject c, String number) {
        String m = str(c, "paymentMethod");
        if (m != null && !m.isEmpty()) return m;
        return number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "DINERS";
    }

    private JsonElement pay(JsonObject tx) {
        JsonObject order = obj(get(tx, "order")), card = obj(get(tx, "creditCard"));
        String tokenId = str(tx, "creditCardTokenId"), masked = null, name = str(card, "name");
        if (tokenId != null) {
            JsonObject token = null;
            for (Map<String, JsonObject> m : tokens.values()) if (m.containsKey(tokenId)) token = m.get(tokenId);
            if (token == null) return reply("Credit card token not found");
            masked = str(token, "maskedNumber");
            name = str(token, "name");
        } else {
            String number = String.valueOf(str(card, "number")), problem = cardProblem(number, str(card, "expirationDate"));
            if (problem != null) return reply(problem);
            masked = number.substring(0, 6) + "******" + number.substring(number.length() - 4);
        }
        boolean approved = StubServer.paymentsApproved();
        JsonObject response = response(approved ? "APPROVED" : "DECLINED", approved ? "APPROVED" : "PAYMENT_NETWORK_REJECTED");
        JsonObject record = obj("id", nextOrder++, "accountId", num(order, "accountId", 0), "referenceCode", str(order, "referenceCode"),
                "description", str(order, "description"), "language", str(order, "language"), "notifyUrl", str(order, "notifyUrl"),
                "additionalValues", get(order, "additionalValues"), "buyer", get(order, "buyer"), "shippingAddress", null,
                "status", approved ? "CAPTURED" : "DECLINED", "airlineCode", null, "transactions", new JsonArray());
        record.getAsJsonArray("transactions").add(transaction(str(tx, "type"), str(tx, "paymentMethod"), masked, name, null, response));
        orders.add(record);
        return result(record, response);
    }

    private JsonElement refund(JsonObject tx) {
        int orderId = num(obj(get(tx, "order")), "id", -1);
        for (JsonObject o : orders) {
            if (num(o, "id", 0) != orderId) continue;
            JsonObject parent = null;
            for (JsonElement t : o.getAsJsonArray("transactions")) {
                JsonObject x = t.getAsJsonObject();
                if (str(x, "id").equals(str(tx, "parentTransactionId")) || str(tx, "parentTransactionId") == null) parent = parent == null ? x : parent;
            }
            if (parent == null || !"APPROVED".equals(str(obj(parent.get("transactionResponse")), "state"))) return reply("Transaction cannot be refunded");
            if ("REFUNDED".equals(str(o, "status"))) return reply("Order already refunded");
            JsonObject response = response("APPROVED", "APPROVED");
            o.getAsJsonArray("transactions").add(transaction("REFUND", str(parent, "paymentMethod"), str(obj(parent.get("creditCard")), "maskedNumber"),
                    str(obj(parent.get("creditCard")), "name"), str(parent, "id"), response));
            o.addProperty("status", "REFUNDED");
            return result(o, response);
        }
        return reply("Order " + orderId + " not found");
    }

    private static JsonObject response(String state, String code) {
        Date now = new Date();
        boolean ok = state.equals("APPROVED");
        return obj("state", state, "responseCode", code, "errorCode", null, "authorizationCode", ok ? String.valueOf(now.getTime() % 1000000) : null,
                "paymentNetworkResponseCode", null, "paymentNetworkResponseErrorMessage", null, "trazabilityCode", null, "pendingReason", null,
                "responseMessage", ok ? "Approved" : "Declined by the payment network", "operationDate", now.getTime(),
                "transactionDate", null, "transactionTime", null, "extraParameters", null);
    }

    private static JsonObject transaction(String type, String method, String masked, String name, String parent, JsonObject response) {
        return obj("id", UUID.randomUUID().toString(), "type", type == null ? "AUTHORIZATION_AND_CAPTURE" : type, "paymentMethod", method,
                "paymentCountry", "PE", "source", "API", "parentTransactionId", parent, "creditCard", obj("maskedNumber", masked, "name", name, "issuerBank", null),
                "transactionResponse", response.deepCopy());
    }

    private static JsonElement result(JsonObject order, JsonObject response) {
        JsonArray ts = order.getAsJsonArray("transactions");
        JsonObject tr = response.deepCopy();
        tr.addProperty("orderId", num(order, "id", 0));
        tr.addProperty("transactionId", str(ts.get(ts.size() - 1).getAsJsonObject(), "id"));
        JsonObject r = reply(null);
        r.add("transactionResponse", tr);
        return r;
    }

    JsonElement reports(JsonObject b) {
        String command = String.valueOf(str(b, "command"));
        JsonObject details = obj(get(b, "details"));
        JsonArray payload = new JsonArray();
        for (JsonObject o : orders) {
            if (command.equals("ORDER_DETAIL_BY_REFERENCE_CODE") && str(o, "referenceCode") != null && str(o, "referenceCode").equals(str(details, "referenceCode"))
                    || command.equals("ORDER_DETAIL") && num(o, "id", 0) == num(details, "orderId", -1)) payload.add(o);
        }
        if (!command.startsWith("ORDER_DETAIL")) return reply("Unknown command " + command);
        JsonObject r = reply(null);
        r.add("result", command.equals("ORDER_DETAIL") ? (payload.size() > 0 ? payload.get(0) : null) : obj("payload", payload));
        return r;
    }
}
