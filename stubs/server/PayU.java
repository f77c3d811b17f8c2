/*
 * STAND-IN for the card-payment gateway, part of the local stand-in server: payments-api (GET_TOKENS, CREATE_TOKEN,
 * REMOVE_TOKEN, SUBMIT_TRANSACTION, REFUND) and reports-api (ORDER_DETAIL_BY_REFERENCE_CODE, ORDER_DETAIL).
 * A billing service: every payment is DECLINED unless a test in this JVM calls StubServer.approvePayments(true).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

import static server.StubServer.*;

class PayU {
    private final Map<String, Map<String, JsonObject>> tokens = new HashMap<>();  // payerId -> tokenId -> token
    private final List<JsonObject> orders = new ArrayList<>();

    private static JsonObject reply(String error, Object... kv) {
        JsonObject r = obj(kv);
        r.addProperty("code", error == null ? "SUCCESS" : "ERROR");
        r.addProperty("error", error);
        return r;
    }

    /**
     * Nothing in the request authenticates it: the merchant credentials, signature and test flag
     * are never read, and tokens are found by payer id alone. The real gateway checks the
     * merchant's API login and key on every request and rejects a request whose credentials fail.
     */
    JsonElement payments(JsonObject b) {
        String command = String.valueOf(str(b, "command"));
        JsonObject tx = obj(get(b, "transaction"));
        switch (command) {
            case "PING": return reply(null);
            case "GET_TOKENS":
                JsonObject info = obj(get(b, "creditCardTokenInformation"));
                JsonArray list = new JsonArray();
                for (JsonObject t : tokens.getOrDefault(str(info, "payerId"), new HashMap<>()).values())
                    if (str(info, "creditCardTokenId") == null || str(info, "creditCardTokenId").equals(str(t, "creditCardTokenId"))) list.add(t);
                return reply(null, "creditCardTokenList", list);
            case "CREATE_TOKEN":
                JsonObject c = obj(get(b, "creditCardToken"));
                String number = String.valueOf(str(c, "number")).replace(" ", ""), problem = cardProblem(number, str(c, "expirationDate"));
                if (problem == null && (str(c, "payerId") == null || str(c, "name") == null)) problem = "payerId and name are required";
                if (problem != null) return reply(problem, "creditCardToken", null);
                JsonObject t = obj("creditCardTokenId", UUID.randomUUID().toString(), "name", c.get("name"), "payerId", c.get("payerId"),
                        "identificationNumber", c.get("identificationNumber"), "paymentMethod", str(c, "paymentMethod") != null ? str(c, "paymentMethod")
                                : number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : number.startsWith("3") ? "AMEX" : "DINERS",
                        "number", null, "expirationDate", null, "maskedNumber", mask(number), "errorDescription", null);
                tokens.computeIfAbsent(str(c, "payerId"), k -> new LinkedHashMap<>()).put(str(t, "creditCardTokenId"), t);
                return reply(null, "creditCardToken", t);
            case "REMOVE_TOKEN":
                JsonObject rm = obj(get(b, "removeCreditCardToken"));
                JsonObject gone = tokens.getOrDefault(str(rm, "payerId"), new HashMap<>()).remove(str(rm, "creditCardTokenId"));
                return reply(gone == null ? "Token not found" : null, "creditCardToken", gone);
            case "SUBMIT_TRANSACTION": return "REFUND".equals(str(tx, "type")) ? refund(tx) : pay(tx);
            case "REFUND": return refund(tx);
        }
        return reply("Unknown command " + command);
    }

    private static String mask(String number) { return number.substring(0, 6) + "******" + number.substring(number.length() - 4); }

    /** Null when the card number passes the Luhn check and the expiration (yyyy/MM) is not past. */
    private static String cardProblem(String number, String expiration) {
        int sum = 0;
        for (int i = 0; i < number.length() && number.matches("\\d{13,19}"); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        if (!number.matches("\\d{13,19}") || sum % 10 != 0) return "Invalid card number";
        if (expiration == null || !expiration.matches("\\d{4}/\\d{2}")) return "Invalid expiration date";
        return expiration.compareTo(new SimpleDateFormat("yyyy/MM").format(new Date())) < 0 ? "Card expired" : null;
    }

    /** An authorization and capture with a card or a saved token: recorded, and declined unless approvals are on. */
    private JsonElement pay(JsonObject tx) {
        JsonObject order = obj(get(tx, "order")), card = obj(get(tx, "creditCard")), token = null;
        String tokenId = str(tx, "creditCardTokenId"), number = String.valueOf(str(card, "number"));
        for (Map<String, JsonObject> m : tokens.values()) if (tokenId != null && m.containsKey(tokenId)) token = m.get(tokenId);
        if (tokenId != null && token == null) return reply("Credit card token not found");
        if (token == null && cardProblem(number, str(card, "expirationDate")) != null) return reply(cardProblem(number, str(card, "expirationDate")));
        boolean approved = StubServer.paymentsApproved();
        // The order's additionalValues, which carry the amount, are copied into the record but
        // never read. A missing or zero value is therefore recorded like any other, while the real
        // gateway needs that value to charge the card.
        JsonObject record = obj("id", 800000001 + orders.size(), "accountId", order.get("accountId"), "referenceCode", order.get("referenceCode"),
                "description", order.get("description"), "additionalValues", order.get("additionalValues"), "buyer", order.get("buyer"),
                "status", approved ? "CAPTURED" : "DECLINED", "transactions", new JsonArray());
        orders.add(record);
        return transaction(record, str(tx, "type"), str(tx, "paymentMethod"), token != null ? str(token, "maskedNumber") : mask(number),
                token != null ? str(token, "name") : str(card, "name"), null, approved);
    }

    /** A refund of an approved order (transaction.order.id), once. */
    private JsonElement refund(JsonObject tx) {
        for (JsonObject o : orders) {
            if (num(o, "id", 0) != num(obj(get(tx, "order")), "id", -1)) continue;
            JsonObject parent = list(o.get("transactions")).get(0), card = obj(parent.get("creditCard"));
            if (!"CAPTURED".equals(str(o, "status"))) return reply("Order " + str(o, "status") + " cannot be refunded");
            o.addProperty("status", "REFUNDED");
            return transaction(o, "REFUND", str(parent, "paymentMethod"), str(card, "maskedNumber"), str(card, "name"), str(parent, "id"), true);
        }
        return reply("Order not found");
    }

    private static JsonElement transaction(JsonObject order, String type, String method, String masked, String name, String parent, boolean ok) {
        String id = UUID.randomUUID().toString();
        JsonObject response = obj("state", ok ? "APPROVED" : "DECLINED", "responseCode", ok ? "APPROVED" : "PAYMENT_NETWORK_REJECTED",
                "errorCode", null, "authorizationCode", ok ? String.valueOf(System.currentTimeMillis() % 1000000) : null,
                "responseMessage", ok ? "Approved" : "Declined by the payment network", "operationDate", System.currentTimeMillis());
        order.getAsJsonArray("transactions").add(obj("id", id, "type", type == null ? "AUTHORIZATION_AND_CAPTURE" : type, "paymentMethod", method,
                "parentTransactionId", parent, "creditCard", obj("maskedNumber", masked, "name", name, "issuerBank", null), "transactionResponse", response));
        JsonObject tr = response.deepCopy();
        tr.add("orderId", order.get("id"));
        tr.addProperty("transactionId", id);
        return reply(null, "transactionResponse", tr);
    }

    /** reports-api: the recorded orders with the referenceCode (or the orderId for ORDER_DETAIL). */
    JsonElement reports(JsonObject b) {
        String command = String.valueOf(str(b, "command")), ref = str(obj(get(b, "details")), "referenceCode");
        JsonArray payload = new JsonArray();
        for (JsonObject o : orders)
            if (command.equals("ORDER_DETAIL_BY_REFERENCE_CODE") && ref != null && ref.equals(str(o, "referenceCode"))
                    || command.equals("ORDER_DETAIL") && num(o, "id", 0) == num(obj(get(b, "details")), "orderId", -1)) payload.add(o);
        if (command.equals("ORDER_DETAIL")) return reply(null, "result", payload.size() > 0 ? payload.get(0) : null);
        return command.equals("ORDER_DETAIL_BY_REFERENCE_CODE") ? reply(null, "result", obj("payload", payload)) : reply("Unknown command " + command);
    }
}
