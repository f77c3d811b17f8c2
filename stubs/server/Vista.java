/*
 * STAND-IN for the ticketing/booking/loyalty service (OData.svc, RESTData.svc, RESTTicketing.svc,
 * RESTBooking.svc, RESTLoyalty.svc under /WSVistaWebClient/). Part of the local stand-in server:
 * state (sessions dated from the start day, orders, held and sold seats, bookings, members) is kept here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.*;

class Vista {
    private final JsonArray cinemas, films, genres, ticketTypes, areas, concessions, deals;
    private final JsonObject attributes, surcharges, vouchers;
    private final List<JsonObject> sessions = new ArrayList<>();
    private final List<JsonObject> members = new ArrayList<>();
    private final Map<String, JsonObject> orders = new HashMap<>();          // by UserSessionId
    private final Map<String, Map<String, String>> taken = new HashMap<>();  // session key -> seat key -> owner
    private final List<JsonObject> bookings = new ArrayList<>();
    private final Map<String, String> memberBySession = new HashMap<>();
    private final Set<String> usedVouchers = new HashSet<>();
    private int nextMember = 1000, nextBooking = 5000;
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    Vista() {
        JsonObject c = obj(data("cinemas.json")), f = obj(data("films.json")), t = obj(data("tickets.json"));
        JsonObject s = obj(data("concessions.json"));
        cinemas = arr(c.get("cinemas"));
        areas = arr(c.get("seatAreas"));
        films = arr(f.get("films"));
        genres = arr(f.get("genres"));
        attributes = obj(f.get("attributes"));
        ticketTypes = arr(t.get("ticketTypes"));
        surcharges = obj(t.get("attributeSurchargeInCents"));
        vouchers = obj(t.get("vouchers"));
        concessions = arr(s.get("items"));
        deals = arr(s.get("deals"));
        long now = System.currentTimeMillis();
        for (JsonElement m : arr(obj(data("members.json")).get("members"))) {
            JsonObject member = m.getAsJsonObject();
            // ExpiryDate: epoch seconds as digits, computed from the start day.
            member.addProperty("ExpiryDate", String.valueOf(now / 1000 + 86400L * num(member, "ExpiryInDays", 365)));
            member.remove("ExpiryInDays");
            members.add(member);
        }
        schedule(num(f, "days", 3));
    }

    /** Builds the sessions from each film's schedule, dated from today. */
    private void schedule(int days) {
        Map<String, Integer> ids = new HashMap<>();
        for (JsonElement fe : films) {
            JsonObject film = fe.getAsJsonObject();
            for (JsonElement se : arr(film.get("schedule"))) {
                JsonObject sch = se.getAsJsonObject();
                for (JsonElement cinema : arr(sch.get("cinemas"))) for (int d = 0; d < days; d++) for (JsonElement time : arr(sch.get("times"))) {
                    String[] hm = time.getAsString().split(":");
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.DAY_OF_MONTH, d);
                    cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                    cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                    cal.set(Calendar.SECOND, 0);
                    String cid = cinema.getAsString();
                    int id = ids.containsKey(cid) ? ids.get(cid) + 1 : 1001;
                    ids.put(cid, id);
                    JsonArray attrs = new JsonArray();
                    for (JsonElement a : arr(sch.get("attributes"))) attrs.add(attributes.get(a.getAsString()));
                    sessions.add(obj("SessionId", String.valueOf(id), "Showtime", iso.format(cal.getTime()), "CinemaId", cid,
                            "ScheduledFilmId", str(film, "ID"), "ScreenNumber", num(sch, "screen", 1), "Attributes", attrs,
                            "_time", cal.getTimeInMillis()));
                }
            }
        }
    }

    JsonElement handle(String method, String rest, Map<String, String> q, JsonElement body) {
        String[] p = rest.split("/");
        String svc = p[0].toLowerCase(), op = rest.substring(p[0].length()).toLowerCase();
        JsonObject b = obj(body);
        switch (svc) {
            case "odata.svc": return odata(p.length > 1 ? p[1] : "", q);
            case "restdata.svc": return restData(p, q);
            case "restticketing.svc":
                if (op.equals("/order/tickets")) return method.equals("DELETE") ? deleteTickets(b) : orderTickets(b, false);
                if (op.equals("/order/seats")) return orderTickets(b, true);
                if (op.equals("/order/concessions")) return orderConcessions(b);
                if (op.equals("/order/cancel")) { release(orders.remove(str(b, "UserSessionId"))); return result(0, null); }
                if (op.equals("/order/payment")) return completeOrder(b);
                if (op.equals("/order/startexternalpayment"))
                    return result(orders.containsKey(str(b, "UserSessionId")) ? 0 : 1, orders.containsKey(str(b, "UserSessionId")) ? null : "Order not found");
                break;
            case "restbooking.svc":
                if (op.equals("/booking/search")) return bookingSearch(b, false);
                if (op.equals("/booking")) return bookingSearch(b, true);
                if (op.equals("/booking/cancel")) return cancelBooking(b);
                break;
            case "restloyalty.svc":
                if (op.equals("/member/create")) return createMember(obj(get(b, "LoyaltyMember")));
                if (op.equals("/member/validate")) return validate(b);
                if (op.equals("/member/update")) return updateMember(obj(get(b, "LoyaltyMember")));
                if (op.equals("/member/initiatepasswordreset")) return passwordReset(b);
                if (op.equals("/member/replacecard")) return replaceCard(b);
                break;
        }
        throw new HttpError(404, "Unknown ticketing path " + rest);
    }

    // ---------------------------------------------------------------- OData

    private JsonElement odata(String set, Map<String, String> q) {
        String filter = q.get("$filter"), expand = q.containsKey("$expand") ? "," + q.get("$expand") + "," : "";
        List<JsonObject> rows = new ArrayList<>();
        switch (set.toLowerCase()) {
            case "cinemas": for (JsonElement e : cinemas) rows.add(e.getAsJsonObject()); break;
            case "getscheduledfilms": case "scheduledfilms": case "getcomingsoonscheduledfilms":
                boolean soon = set.equalsIgnoreCase("getcomingsoonscheduledfilms");
                for (JsonElement ce : cinemas) for (JsonElement fe : films) {
                    JsonObject film = fe.getAsJsonObject(), row = scheduledFilm(str(ce.getAsJsonObject(), "ID"), film, expand);
                    boolean comingSoon = num(film, "OpeningInDays", 0) > 0;
                    if (soon ? comingSoon && arr(film.get("cinemas")).contains(ce.getAsJsonObject().get("ID")) : row.get("HasFutureSessions").getAsBoolean())
                        rows.add(row);
                }
                break;
            case "sessions":
                for (JsonObject s : futureSessions()) {
                    JsonObject o = strip(s);
                    o.addProperty("SeatsAvailable", seatsAvailable(s));
                    rows.add(o);
                }
                break;
            case "filmgenres": for (JsonElement e : genres) rows.add(e.getAsJsonObject()); break;
            case "films": for (JsonElement e : films) rows.add(film(e.getAsJsonObject())); break;
            case "deals": for (JsonElement e : deals) rows.add(strip(e.getAsJsonObject())); break;
            default: throw new HttpError(404, "Unknown entity set " + set);
        }
        JsonArray value = new JsonArray();
        for (JsonObject r : rows) if (filter == null || filter.trim().isEmpty() || new Filter(filter, r).eval()) value.add(select(r, q.get("$select")));
        return obj("odata.metadata", "OData.svc/$metadata#" + set, "value", value);
    }

    private JsonObject film(JsonObject f) {
        return obj("ID", str(f, "ID"), "Title", str(f, "Title"), "Rating", str(f, "Rating"), "GenreId", str(f, "GenreId"),
                "RunTime", str(f, "RunTime"), "Synopsis", str(f, "Synopsis"), "CorporateFilmId", str(f, "CorporateFilmId"),
                "FilmHOPK", str(f, "FilmHOPK"), "OpeningDate", opening(f), "TrailerUrl", str(f, "TrailerUrl"), "GraphicUrl", str(f, "GraphicUrl"));
    }

    private String opening(JsonObject f) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, num(f, "OpeningInDays", 0));
        return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(cal.getTime());
    }

    private JsonObject scheduledFilm(String cinemaId, JsonObject f, String expand) {
        JsonObject row = film(f);
        row.addProperty("CinemaId", cinemaId);
        row.addProperty("ScheduledFilmId", str(f, "ID"));
        row.addProperty("FilmHOCode", str(f, "ID"));
        JsonArray ss = new JsonArray();
        for (JsonObject s : futureSessions())
            if (cinemaId.equals(str(s, "CinemaId")) && str(f, "ID").equals(str(s, "ScheduledFilmId"))) {
                JsonObject o = strip(s);
                o.addProperty("SeatsAvailable", seatsAvailable(s));
                if (!expand.contains(",Sessions/Attributes,")) o.remove("Attributes");
                ss.add(o);
            }
        row.addProperty("HasFutureSessions", ss.size() > 0);
        if (expand.contains(",Sessions,")) row.add("Sessions", ss);
        if (expand.contains(",Cast,")) row.add("Cast", f.has("Cast") ? f.get("Cast") : new JsonArray());
        return row;
    }

    private List<JsonObject> futureSessions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sessions) if (s.get("_time").getAsLong() > System.currentTimeMillis()) out.add(s);
        return out;
    }

    /** Copy without the internal "_" members. */
    private static JsonObject strip(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    /** OData $select: keeps the listed members; "A/B" keeps B inside A (objects or arrays of objects). */
    private static JsonElement select(JsonElement e, String select) {
        if (select == null || select.trim().isEmpty()) return e;
        List<String> paths = new ArrayList<>();
        for (String s : select.split(",")) paths.add(s.trim());
        return project(e, paths);
    }

    private static JsonElement project(JsonElement e, List<String> paths) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(project(x, paths));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            List<String> sub = new ArrayList<>();
            boolean whole = false;
            for (String p : paths) {
                if (p.equals(m.getKey())) whole = true;
                else if (p.startsWith(m.getKey() + "/")) sub.add(p.substring(m.getKey().length() + 1));
            }
            if (whole) out.add(m.getKey(), m.getValue());
            else if (!sub.isEmpty()) out.add(m.getKey(), project(m.getValue(), sub));
        }
        return out;
    }

    /** OData $filter with eq, and, or and parentheses, evaluated against one row. */
    private static class Filter {
        private final List<String> t = new ArrayList<>();
        private final JsonObject row;
        private int i;

        Filter(String text, JsonObject row) {
            Matcher m = Pattern.compile("\\(|\\)|'[^']*'|[\\w/.-]+").matcher(text);
            while (m.find()) t.add(m.group());
            this.row = row;
        }

        boolean eval() { return or(); }

        private boolean or() {
            boolean v = and();
            while (i < t.size() && t.get(i).equalsIgnoreCase("or")) { i++; v = and() | v; }
            return v;
        }

        private boolean and() {
            boolean v = term();
            while (i < t.size() && t.get(i).equalsIgnoreCase("and")) { i++; v = term() & v; }
            return v;
        }

        private boolean term() {
            if (i >= t.size()) return false;
            if (t.get(i).equals("(")) {
                i++;
                boolean v = t.get(i).equals(")") ? false : or();  // "()" matches nothing
                i++;
                return v;
            }
            String field = t.get(i++), op = t.get(i++), lit = t.get(i++);
            if (!op.equalsIgnoreCase("eq")) throw new HttpError(400, "Unsupported operator " + op);
            String value = str(row, field);
            return (lit.startsWith("'") ? lit.substring(1, lit.length() - 1) : lit).equals(value);
        }
    }

    // ---------------------------------------------------------------- RESTData

    private JsonElement restData(String[] p, Map<String, String> q) {
        String kind = p.length > 1 ? p[1].toLowerCase() : "";
        if (kind.equals("deals") && p.length == 3) {
            for (JsonElement d : deals) if (str(d.getAsJsonObject(), "ID").equals(p[2])) return deal(d.getAsJsonObject());
            return obj("Result", 1, "ErrorDescription", "Deal not found", "ExtendedResultCode", 0, "DealGroups", new JsonArray());
        }
        if (kind.equals("cinemas") && p.length == 5 && p[3].equalsIgnoreCase("items")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : concessions) if (sells(e.getAsJsonObject(), p[2])) items.add(strip(e.getAsJsonObject()));
            return obj("ConcessionItems", items, "ResponseCode", 0, "ErrorDescription", null);
        }
        if (kind.equals("cinemas") && p.length == 6) {
            JsonObject s = session(p[2], p[4]);
            switch (p[5].toLowerCase()) {
                case "tickets": return obj("Tickets", tickets(s), "ResponseCode", 0, "ErrorDescription", null);
                case "seat-plan": return obj("SeatLayoutData", seatPlan(s), "ErrorDescription", null, "Result", "0", "ResponseCode", 0);
                case "tickets-for-barcode":
                    String barcode = q.get("voucherBarcode");
                    JsonObject t = barcode == null || usedVouchers.contains(barcode) ? null : voucherTicket(s, barcode);
                    JsonArray list = new JsonArray();
                    if (t != null) list.add(t);
                    return obj("Tickets", list, "Result", t == null ? 1 : 0, "ErrorDescription", t == null ? "Voucher not valid" : null);
            }
        }
        throw new HttpError(404, "Unknown data path");
    }

    private static boolean sells(JsonObject item, String cinemaId) {
        return !item.has("_cinemas") || arr(item.get("_cinemas")).contains(new com.google.gson.JsonPrimitive(cinemaId));
    }

    private JsonObject deal(JsonObject d) {
        JsonArray groups = new JsonArray();
        for (JsonElement ge : arr(d.get("_groups"))) {
            JsonObject g = ge.getAsJsonObject(), match = new JsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement id : arr(g.get("items"))) items.add(item(id.getAsString()));
            match.addProperty("Id", num(g, "Id", 1));
            match.addProperty("Name", str(g, "Description"));
            match.add("ConcessionItems", items);
            JsonArray matching = new JsonArray();
            matching.add(match);
            groups.add(obj("Description", str(g, "Description"), "Id", num(g, "Id", 1), "MatchingConcessions", matching,
                    "AcceptanceCriteria", obj("QuantityRange", obj("MaximumAvailable", 1, "MinimumRequired", 1)),
                    "Components", obj("QuantityRange", obj("MaximumAvailable", 1, "MinimumRequired", 0)), "MatchingMovies", new JsonArray()));
        }
        return obj("DealDefinitionId", str(d, "ID"), "DealDescription", str(d, "Description"), "DealGroups", groups,
                "ErrorDescription", null, "ExtendedResultCode", 0, "Result", 0);
    }

    private JsonObject item(String idOrHopk) {
        for (JsonElement e : concessions) {
            JsonObject o = e.getAsJsonObject();
            if (idOrHopk.equals(str(o, "Id")) || idOrHopk.equals(str(o, "HOPK"))) return strip(o);
        }
        return null;
    }

    private JsonObject session(String cinemaId, String sessionId) {
        for (JsonObject s : sessions) if (str(s, "CinemaId").equals(cinemaId) && str(s, "SessionId").equals(sessionId)) return s;
        throw new HttpError(404, "Session " + cinemaId + "/" + sessionId + " not found");
    }

    private JsonArray tickets(JsonObject s) {
        int extra = 0;
        for (JsonElement a : arr(s.get("Attributes"))) extra += num(surcharges, str(a.getAsJsonObject(), "ShortName"), 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : ticketTypes) {
            JsonObject t = strip(e.getAsJsonObject());
            for (String k : new String[]{"Description", "DescriptionAlt", "LongDescription", "LongDescriptionAlt", "ProductCodeForVoucher"})
                if (!t.has(k)) t.addProperty(k, "");
            t.addProperty("CinemaId", str(s, "CinemaId"));
            t.addProperty("PriceInCents", num(t, "PriceInCents", 0) + extra);
            out.add(t);
        }
        return out;
    }

    private JsonObject ticketType(JsonObject s, String code) {
        for (JsonElement t : tickets(s)) if (code != null && code.equals(str(t.getAsJsonObject(), "TicketTypeCode"))) return t.getAsJsonObject();
        return null;
    }

    private JsonObject voucherTicket(JsonObject s, String barcode) {
        JsonObject t = vouchers.has(barcode) ? ticketType(s, vouchers.get(barcode).getAsString()) : null;
        if (t != null) t.addProperty("Barcode", barcode);
        return t;
    }

    private static String key(JsonObject s) { return str(s, "CinemaId") + "|" + str(s, "SessionId"); }

    private Map<String, String> taken(JsonObject s) {
        return taken.computeIfAbsent(key(s), k -> new HashMap<>());
    }

    private int seatsAvailable(JsonObject s) {
        int total = 0;
        for (JsonElement a : areas) total += str(a.getAsJsonObject(), "Rows").length() * num(a.getAsJsonObject(), "Columns", 0);
        return total - taken(s).size();
    }

    private JsonObject seatPlan(JsonObject s) {
        JsonArray out = new JsonArray(), cats = new JsonArray();
        int areaNo = 1, top = 0;
        for (JsonElement ae : areas) {
            JsonObject a = ae.getAsJsonObject();
            String rowNames = str(a, "Rows");
            int cols = num(a, "Columns", 0);
            JsonArray rows = new JsonArray();
            for (int r = 0; r < rowNames.length(); r++) {
                JsonArray seats = new JsonArray();
                for (int c = 0; c < cols; c++) {
                    int status = taken(s).containsKey(areaNo + "-" + r + "-" + c) ? 1 : 0;
                    seats.add(obj("Id", String.valueOf(c + 1), "Position", obj("AreaNumber", areaNo, "RowIndex", r, "ColumnIndex", c),
                            "Priority", 0, "SeatStyle", 0, "SeatsInGroup", null, "Status", status, "OriginalStatus", status));
                }
                rows.add(obj("PhysicalName", rowNames.substring(r, r + 1), "Seats", seats));
            }
            out.add(obj("AreaCategoryCode", str(a, "AreaCategoryCode"), "Description", str(a, "Description"), "Number", areaNo,
                    "RowCount", rowNames.length(), "ColumnCount", cols, "Left", 0, "Top", top, "Width", 100, "Height", rowNames.length() * 10, "Rows", rows));
            cats.add(obj("AreaCategoryCode", str(a, "AreaCategoryCode"), "SeatsToAllocate", 0, "SeatsAllocatedCount", 0, "SeatsNotAllocatedCount", 0));
            top += rowNames.length() * 10;
            areaNo++;
        }
        return obj("AreaCategories", cats, "Areas", out, "BoundaryLeft", 0, "BoundaryRight", 100, "BoundaryTop", 0, "ScreenStart", 0, "ScreenWidth", 100);
    }

    // ---------------------------------------------------------------- RESTTicketing

    private static JsonObject result(int result, String error) {
        return obj("Result", result, "ExtendedResultCode", 0, "ErrorDescription", error);
    }

    private JsonObject orderReply(JsonObject order) {
        JsonObject r = result(0, null);
        r.add("Order", orderJson(order));
        return r;
    }

    /** order/tickets (seats=false) and order/seats (seats=true): one open order per UserSessionId. */
    private JsonElement orderTickets(JsonObject b, boolean seats) {
        String user = str(b, "UserSessionId");
        if (user == null) return result(1, "UserSessionId required");
        JsonObject order = orders.get(user);
        JsonArray types = arr(get(b, "TicketTypes"));
        if (!seats || types.size() > 0) {
            JsonObject s = session(str(b, "CinemaId"), str(b, "SessionId"));
            JsonArray lines = new JsonArray();
            int count = 0;
            for (JsonElement te : types) {
                JsonObject req = te.getAsJsonObject();
                String barcode = str(req, "OptionalBarcode");
                JsonObject t = barcode != null && !barcode.isEmpty() ? (usedVouchers.contains(barcode) ? null : voucherTicket(s, barcode))
                        : ticketType(s, str(req, "TicketTypeCode"));
                if (t == null) return result(1, "Ticket type not available: " + str(req, "TicketTypeCode") + " " + barcode);
                int qty = num(req, "Qty", 1);
                count += qty;
                lines.add(obj("TicketTypeCode", str(t, "TicketTypeCode"), "Description", str(t, "Description"), "Qty", qty,
                        "PriceInCents", num(t, "PriceInCents", 0), "BookingFeeInCents", num(req, "BookingFeeOverride", 0),
                        "AreaCategoryCode", str(t, "AreaCategoryCode"), "OptionalBarcode", barcode));
            }
            if (count > seatsAvailable(s)) return result(1, "Not enough seats available");
            release(order);
            if (order == null || !key(s).equals(key(order))) {
                order = obj("UserSessionId", user, "CinemaId", str(s, "CinemaId"), "SessionId", str(s, "SessionId"), "Concessions",
                        order == null ? new JsonArray() : order.get("Concessions"));
                orders.put(user, order);
            }
            order.add("Tickets", lines);
            order.add("Seats", new JsonArray());
        }
        if (order == null) return result(1, "Order not found");
        if (seats) {
            JsonObject s = session(str(order, "CinemaId"), str(order, "SessionId"));
            JsonArray wanted = arr(get(b, "SelectedSeats")), held = new JsonArray();
            if (wanted.size() != ticketCount(order)) return result(1, "Select " + ticketCount(order) + " seats");
            List<String> areasLeft = new ArrayList<>();
            for (JsonElement l : arr(order.get("Tickets")))
                for (int n = 0; n < num(l.getAsJsonObject(), "Qty", 0); n++) areasLeft.add(str(l.getAsJsonObject(), "AreaCategoryCode"));
            for (JsonElement we : wanted) {
                JsonObject seat = findSeat(we.getAsJsonObject());
                if (seat == null) return result(1, "Seat not found: " + we);
                String owner = taken(s).get(str(seat, "_key"));
                if (owner != null && !owner.equals(user)) return result(1, "Seat taken: " + str(seat, "PhysicalName") + str(seat, "SeatNumber"));
                if (!areasLeft.remove(str(seat, "AreaCategoryCode"))) return result(1, "Seat area does not match the tickets: " + str(seat, "PhysicalName") + str(seat, "SeatNumber"));
                held.add(seat);
            }
            release(order);
            for (JsonElement h : held) taken(s).put(str(h.getAsJsonObject(), "_key"), user);
            order.add("Seats", held);
        }
        return orderReply(order);
    }

    /** A seat named by AreaNumber/RowIndex/ColumnIndex (or Position), or by PhysicalName and Id/SeatNumber. */
    private JsonObject findSeat(JsonObject w) {
        JsonObject pos = get(w, "Position") != null ? obj(get(w, "Position")) : w;
        int areaNo = 1;
        for (JsonElement ae : areas) {
            JsonObject a = ae.getAsJsonObject();
            String rows = str(a, "Rows");
            int r = num(pos, "RowIndex", -1), c = num(pos, "ColumnIndex", -1);
            if (r < 0 && str(w, "PhysicalName") != null) r = rows.indexOf(str(w, "PhysicalName"));
            if (c < 0) c = num(w, str(w, "SeatNumber") != null ? "SeatNumber" : "Id", 0) - 1;
            boolean areaOk = num(pos, "AreaNumber", areaNo) == areaNo
                    && (str(w, "AreaCategoryCode") == null || str(w, "AreaCategoryCode").equals(str(a, "AreaCategoryCode")));
            if (areaOk && r >= 0 && r < rows.length() && c >= 0 && c < num(a, "Columns", 0))
                return obj("AreaCategoryCode", str(a, "AreaCategoryCode"), "AreaNumber", areaNo, "RowIndex", r, "ColumnIndex", c,
                        "PhysicalName", rows.substring(r, r + 1), "SeatNumber", String.valueOf(c + 1), "_key", areaNo + "-" + r + "-" + c);
            areaNo++;
        }
        return null;
    }

    private static int ticketCount(JsonObject order) {
        int n = 0;
        for (JsonElement l : arr(order.get("Tickets"))) n += num(l.getAsJsonObject(), "Qty", 0);
        return n;
    }

    /** Frees the seats an open order holds. */
    private void release(JsonObject order) {
        if (order == null || str(order, "SessionId") == null) return;
        Map<String, String> m = taken.get(key(order));
        if (m != null) m.values().removeIf(owner -> owner.equals(str(order, "UserSessionId")));
    }

    private JsonElement deleteTickets(JsonObject b) {
        JsonObject order = orders.get(str(b, "UserSessionId"));
        if (order == null) return result(1, "Order not found");
        Set<String> codes = new HashSet<>();
        JsonArray listed = arr(get(b, "TicketTypes") != null ? get(b, "TicketTypes") : get(b, "Tickets"));
        for (JsonElement e : listed) codes.add(e.isJsonObject() ? str(e.getAsJsonObject(), "TicketTypeCode") : e.getAsString());
        JsonArray keep = new JsonArray();
        for (JsonElement l : arr(order.get("Tickets")))
            if (!codes.isEmpty() && !codes.contains(str(l.getAsJsonObject(), "TicketTypeCode"))) keep.add(l);
        release(order);
        order.add("Tickets", keep);
        order.add("Seats", new JsonArray());
        return orderReply(order);
    }

    private JsonElement orderConcessions(JsonObject b) {
        String user = str(b, "UserSessionId"), cinema = str(b, "CinemaId");
        if (user == null) return result(1, "UserSessionId required");
        JsonArray lines = new JsonArray();
        for (JsonElement e : arr(get(b, "Concessions"))) {
            JsonObject req = e.getAsJsonObject(), it = item(String.valueOf(str(req, "ItemId")));
            if (it == null || (cinema != null && !sells(concessionRecord(str(it, "Id")), cinema))) return result(1, "Item not found: " + str(req, "ItemId"));
            lines.add(obj("ItemId", str(req, "ItemId"), "Description", str(it, "Description"), "Quantity", num(req, "Quantity", 1),
                    "PriceInCents", num(it, "PriceInCents", 0)));
        }
        JsonObject order = orders.get(user);
        if (order == null) {
            order = obj("UserSessionId", user, "CinemaId", cinema, "Tickets", new JsonArray(), "Seats", new JsonArray());
            orders.put(user, order);
        }
        order.add("Concessions", lines);  // the request carries the whole cart: it replaces the previous one
        return orderReply(order);
    }

    private JsonObject concessionRecord(String id) {
        for (JsonElement e : concessions) if (id.equals(str(e.getAsJsonObject(), "Id"))) return e.getAsJsonObject();
        return new JsonObject();
    }

    private static int total(JsonObject order) {
        int t = 0;
        for (JsonElement l : arr(order.get("Tickets")))
            t += num(l.getAsJsonObject(), "Qty", 0) * (num(l.getAsJsonObject(), "PriceInCents", 0) + num(l.getAsJsonObject(), "BookingFeeInCents", 0));
        for (JsonElement l : arr(order.get("Concessions"))) t += num(l.getAsJsonObject(), "Quantity", 0) * num(l.getAsJsonObject(), "PriceInCents", 0);
        return t;
    }

    private JsonObject orderJson(JsonObject order) {
        JsonArray tickets = new JsonArray(), seats = arr(order.get("Seats")), sess = new JsonArray();
        int fee = 0, n = 0;
        for (JsonElement le : arr(order.get("Tickets"))) {
            JsonObject l = le.getAsJsonObject();
            fee += num(l, "Qty", 0) * num(l, "BookingFeeInCents", 0);
            for (int q = 0; q < num(l, "Qty", 0); q++, n++) {
                JsonObject seat = n < seats.size() ? seats.get(n).getAsJsonObject() : null;
                tickets.add(obj("TicketTypeCode", str(l, "TicketTypeCode"), "Description", str(l, "Description"), "PriceCents", num(l, "PriceInCents", 0),
                        "BookingFeeCents", num(l, "BookingFeeInCents", 0), "SeatAreaCategoryCode", str(l, "AreaCategoryCode"),
                        "SeatRowId", seat == null ? null : str(seat, "PhysicalName"), "SeatNumber", seat == null ? null : str(seat, "SeatNumber"),
                        "Barcode", str(l, "OptionalBarcode")));
            }
        }
        if (str(order, "SessionId") != null) {
            JsonObject s = session(str(order, "CinemaId"), str(order, "SessionId"));
            sess.add(obj("CinemaId", str(s, "CinemaId"), "SessionId", str(s, "SessionId"), "Showtime", str(s, "Showtime"),
                    "ScreenNumber", num(s, "ScreenNumber", 1), "FilmTitle", filmTitle(str(s, "ScheduledFilmId")), "Tickets", tickets));
        }
        return obj("UserSessionId", str(order, "UserSessionId"), "CinemaId", str(order, "CinemaId"), "TotalValueCents", total(order),
                "TotalValueInCents", total(order), "BookingFeeValueCents", fee, "TaxValueCents", 0, "Sessions", sess,
                "Concessions", order.get("Concessions").deepCopy());
    }

    private String filmTitle(String id) {
        for (JsonElement f : films) if (id.equals(str(f.getAsJsonObject(), "ID"))) return str(f.getAsJsonObject(), "Title");
        return null;
    }

    /** order/payment: the open order becomes a booking; held seats become sold. */
    private JsonElement completeOrder(JsonObject b) {
        String user = str(b, "UserSessionId");
        JsonObject order = orders.get(user);
        if (order == null || total(order) == 0 && arr(order.get("Tickets")).size() == 0 && arr(order.get("Concessions")).size() == 0)
            return result(1, "Order not found");
        if (ticketCount(order) > 0 && arr(order.get("Seats")).size() != ticketCount(order)) return result(1, "Seats not selected");
        int number = nextBooking++;
        String bookingId = "WBK" + number;
        boolean unpaid = bool(b, "UnpaidBooking");
        JsonObject cinema = cinema(str(order, "CinemaId")), member = member(str(b, "MemberId") != null ? str(b, "MemberId") : memberBySession.get(user));
        String name = str(b, "CustomerName");
        JsonObject booking = obj("BookingDate", iso.format(new Date()), "BookingId", bookingId, "BookingNotes", null, "BookingNumber", number,
                "BookingRef", bookingId, "CancelledStatus", "N", "CinemaId", str(order, "CinemaId"), "CinemaName", str(cinema, "Name"),
                "CinemaNameAlt", str(cinema, "Name"), "ClientId", str(b, "OptionalClientId"),
                "Email", str(b, "CustomerEmail") != null ? str(b, "CustomerEmail") : str(member, "Email"),
                "FirstName", name != null ? name : str(member, "FirstName"), "IsConfirmedUnpaidBooking", unpaid, "IsPaid", !unpaid,
                "LastName", str(member, "LastName"), "LoyaltyPointsCost", null,
                "MaskedBookingCardNumber", mask(str(obj(get(b, "PaymentInfo")), "CardNumber")), "MemberId", str(member, "MemberId"),
                "Phone", str(b, "CustomerPhone"), "PickupName", name, "TotalValueCents", total(order), "UserSessionId", user,
                "VistaTransactionId", number, "SessionId", str(order, "SessionId"));
        bookings.add(booking);
        if (str(order, "SessionId") != null) {
            Map<String, String> m = taken(session(str(order, "CinemaId"), str(order, "SessionId")));
            for (Map.Entry<String, String> e : m.entrySet()) if (e.getValue().equals(user)) e.setValue("B:" + bookingId);
        }
        for (JsonElement l : arr(order.get("Tickets"))) if (str(l.getAsJsonObject(), "OptionalBarcode") != null) usedVouchers.add(str(l.getAsJsonObject(), "OptionalBarcode"));
        orders.remove(user);
        StringBuilder print = new StringBuilder(str(cinema, "Name") + "\nBooking " + bookingId + "\n");
        for (JsonElement t : arr(arr(orderJson(order).get("Sessions")).size() > 0 ? arr(orderJson(order).get("Sessions")).get(0).getAsJsonObject().get("Tickets") : null))
            print.append(str(t.getAsJsonObject(), "Description")).append(' ').append(str(t.getAsJsonObject(), "SeatRowId")).append(str(t.getAsJsonObject(), "SeatNumber")).append('\n');
        print.append("Total ").append(total(order));
        JsonObject r = result(0, null);
        r.addProperty("PrintStream", print.toString());
        r.addProperty("VistaBookingId", bookingId);
        r.addProperty("VistaBookingNumber", String.valueOf(number));
        return r;
    }

    private static String mask(String card) {
        return card == null || card.length() < 4 ? null : "************" + card.substring(card.length() - 4);
    }

    private JsonObject cinema(String id) {
        for (JsonElement c : cinemas) if (str(c.getAsJsonObject(), "ID").equals(id)) return c.getAsJsonObject();
        return new JsonObject();
    }

    // ---------------------------------------------------------------- RESTBooking

    private JsonElement bookingSearch(JsonObject b, boolean single) {
        Map<String, String> crit = new LinkedHashMap<>();
        for (String k : new String[]{"BookingId", "BookingNumber", "VistaBookingNumber", "VistaBookingId", "VistaTransactionNumber", "UserSessionId", "MemberId", "Email", "CinemaId"}) {
            String v = str(b, k);
            if (v != null && !v.isEmpty()) crit.put(k, v);
        }
        JsonArray found = new JsonArray();
        for (JsonObject bk : bookings) {
            boolean ok = !crit.isEmpty() && !(crit.size() == 1 && crit.containsKey("CinemaId"));
            for (Map.Entry<String, String> c : crit.entrySet()) {
                String k = c.getKey().equals("VistaBookingId") ? "BookingId" : c.getKey().startsWith("Vista") ? "BookingNumber" : c.getKey();
                ok &= c.getValue().equalsIgnoreCase(str(bk, k));
            }
            if (ok) found.add(strip(bk));
        }
        JsonElement one = found.size() == 1 ? found.get(0) : null;
        if (single && one == null) return obj("Result", 1, "ErrorDescription", "Booking not found", "Booking", null, "BookingSearchResults", found, "SingleBookingMatch", null);
        return obj("Result", 0, "ResultCode", 0, "ErrorDescription", null, "Booking", one, "BookingSearchResults", found, "SingleBookingMatch", one);
    }

    private JsonElement cancelBooking(JsonObject b) {
        for (JsonObject bk : bookings) {
            boolean match = str(bk, "BookingId").equalsIgnoreCase(String.valueOf(str(b, "BookingId"))) || str(bk, "BookingNumber").equals(str(b, "BookingNumber"));
            if (!match) continue;
            if (bk.get("IsPaid").getAsBoolean()) return result(1, "A paid booking cannot be cancelled");
            if (!"N".equals(str(bk, "CancelledStatus"))) return result(1, "Booking already cancelled");
            bk.addProperty("CancelledStatus", "C");
            for (Map<String, String> m : taken.values()) m.values().removeIf(o -> o.equals("B:" + str(bk, "BookingId")));
            return result(0, null);
        }
        return result(1, "Booking not found");
    }

    // ---------------------------------------------------------------- RESTLoyalty

    private JsonObject member(String id) {
        for (JsonObject m : members) if (id != null && id.equals(str(m, "MemberId"))) return m;
        return null;
    }

    private JsonObject memberBy(String field, String value) {
        for (JsonObject m : members) if (value != null && !value.isEmpty() && value.equalsIgnoreCase(str(m, field))) return m;
        return null;
    }

    private JsonElement createMember(JsonObject lm) {
        if (memberBy("Email", str(lm, "Email")) != null) return result(20, "Email already registered");
        if (memberBy("NationalID", str(lm, "NationalID")) != null) return result(3, "National id already registered");
        if (memberBy("UserName", str(lm, "UserName")) != null) return result(43, "User name already registered");
        JsonObject m = new JsonObject();
        for (Map.Entry<String, JsonElement> e : lm.entrySet()) m.add(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
        int id = nextMember++;
        m.addProperty("MemberId", "M" + id);
        if (str(m, "CardNumber") == null) m.addProperty("CardNumber", "9997000000" + id);
        m.addProperty("ExpiryDate", String.valueOf(System.currentTimeMillis() / 1000 + 365L * 86400));
        m.addProperty("MembershipActivated", true);
        if (str(m, "Address1") == null) m.addProperty("Address1", "");
        members.add(m);
        return result(0, null);
    }

    private JsonElement validate(JsonObject b) {
        String login = str(b, "MemberLogin");
        JsonObject m = memberBy("UserName", login) != null ? memberBy("UserName", login) : memberBy("Email", login);
        if (m == null) return obj("Result", 17, "ErrorDescription", "Member not found", "LoyaltyMember", null);
        if (!String.valueOf(str(b, "MemberPassword")).equals(str(m, "Password")))
            return obj("Result", 18, "ErrorDescription", "Invalid password", "LoyaltyMember", null);
        memberBySession.put(str(b, "UserSessionId"), str(m, "MemberId"));
        JsonObject out = strip(m);
        out.remove("Password");
        return obj("Result", 0, "ErrorDescription", null, "LoyaltyMember", bool(b, "ReturnMember") ? out : null);
    }

    private JsonElement updateMember(JsonObject lm) {
        JsonObject m = member(str(lm, "MemberId"));
        if (m == null) return result(1, "Member not found");
        for (Map.Entry<String, JsonElement> e : lm.entrySet()) {
            String k = Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1);
            if (!e.getValue().isJsonNull() && !k.equals("MemberId") && !k.equals("MemberLogin")) m.add(k, e.getValue());
        }
        return result(0, null);
    }

    private JsonElement passwordReset(JsonObject b) {
        Set<JsonObject> found = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (e.getValue().isJsonPrimitive())
                for (String f : new String[]{"Email", "UserName", "CardNumber"})
                    if (memberBy(f, e.getValue().getAsString()) != null) found.add(memberBy(f, e.getValue().getAsString()));
        return obj("Result", found.size() == 1 ? 0 : 1, "MemberNotFound", found.isEmpty(), "UniqueMemberCannotBeIdentified", found.size() > 1);
    }

    private JsonElement replaceCard(JsonObject b) {
        JsonObject m = member(str(b, "MemberId"));
        if (m == null) return result(1, "Member not found");
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (e.getKey().toLowerCase().contains("card") && e.getValue().isJsonPrimitive()) m.addProperty("CardNumber", e.getValue().getAsString());
        return result(0, null);
    }
}
