/*
 * STAND-IN for the ticketing/booking/loyalty service (OData.svc, RESTData.svc, RESTTicketing.svc, RESTBooking.svc,
 * RESTLoyalty.svc under /WSVistaWebClient/), part of the local stand-in server. State: sessions dated from the
 * start day, one open order per UserSessionId, held and sold seats, bookings, members.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static server.StubServer.*;

class Vista {
    private final List<JsonObject> cinemas, films, genres, ticketTypes, areas, items, deals, members;
    private final JsonObject surcharges, vouchers;
    private final List<JsonObject> sessions = new ArrayList<>(), bookings = new ArrayList<>();
    private final Map<String, JsonObject> orders = new HashMap<>();          // UserSessionId -> open order
    private final Map<String, Map<String, String>> taken = new HashMap<>();  // cinema|session -> seat -> owner
    private final Map<String, String> memberBySession = new HashMap<>();
    private final Set<String> usedVouchers = new HashSet<>();
    private int nextMember = 1000, nextBooking = 5000;
    private final SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    Vista() {
        JsonObject c = data("cinemas.json"), f = data("films.json"), t = data("tickets.json"), s = data("concessions.json");
        cinemas = list(c.get("cinemas"));
        areas = list(c.get("seatAreas"));
        films = list(f.get("films"));
        genres = list(f.get("genres"));
        ticketTypes = list(t.get("ticketTypes"));
        surcharges = obj(t.get("attributeSurchargeInCents"));
        vouchers = obj(t.get("vouchers"));
        items = list(s.get("items"));
        deals = list(s.get("deals"));
        members = list(data("members.json").get("members"));
        for (JsonObject m : members) {  // ExpiryDate: epoch seconds as digits, from the start day
            m.addProperty("ExpiryDate", String.valueOf(System.currentTimeMillis() / 1000 + 86400L * num(m, "ExpiryInDays", 365)));
            m.remove("ExpiryInDays");
        }
        Map<String, Integer> ids = new HashMap<>();
        for (JsonObject film : films)
            for (JsonObject sch : list(film.get("schedule"))) {
                JsonArray attrs = new JsonArray();
                for (JsonElement a : arr(sch.get("attributes"))) attrs.add(f.getAsJsonObject("attributes").get(a.getAsString()));
                for (JsonElement cinema : arr(sch.get("cinemas")))
                    for (int d = 0; d < num(f, "days", 3); d++)
                        for (JsonElement time : arr(sch.get("times"))) {
                            Calendar cal = Calendar.getInstance();
                            String[] hm = time.getAsString().split(":");
                            cal.add(Calendar.DAY_OF_MONTH, d);
                            cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                            cal.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                            cal.set(Calendar.SECOND, 0);
                            String cid = cinema.getAsString();
                            ids.put(cid, ids.containsKey(cid) ? ids.get(cid) + 1 : 1001);
                            sessions.add(obj("SessionId", ids.get(cid).toString(), "Showtime", iso.format(cal.getTime()), "CinemaId", cid,
                                    "ScheduledFilmId", film.get("ID"), "ScreenNumber", sch.get("screen"), "Attributes", attrs, "_time", cal.getTimeInMillis()));
                        }
            }
    }

    JsonElement handle(String method, String rest, Map<String, String> q, JsonElement body) {
        String[] p = rest.split("/");
        JsonObject b = obj(body);
        String svc = p[0].toLowerCase(), op = rest.substring(p[0].length() + 1).toLowerCase(), user = str(b, "UserSessionId");
        if (svc.equals("odata.svc")) return odata(p[1], q);
        if (svc.equals("restdata.svc")) return restData(p, q);
        switch (op) {
            case "order/tickets": return method.equals("DELETE") ? deleteTickets(b) : orderTickets(b, false);
            case "order/seats": return orderTickets(b, true);
            case "order/concessions": return orderConcessions(b);
            case "order/cancel": release(orders.remove(user)); return result(0, null);
            case "order/payment": return completeOrder(b);
            case "order/startexternalpayment": return orders.containsKey(user) ? result(0, null) : result(1, "Order not found");
            case "booking/search": return bookingSearch(b, false);
            case "booking": return bookingSearch(b, true);
            case "booking/cancel": return cancelBooking(b);
            case "member/create": return createMember(obj(get(b, "LoyaltyMember")));
            case "member/validate": return validate(b);
            case "member/update": return updateMember(obj(get(b, "LoyaltyMember")));
            case "member/initiatepasswordreset": return passwordReset(b);
            case "member/replacecard": return replaceCard(b);
        }
        throw new HttpError(404, "Unknown ticketing path " + rest);
    }

    // ---------------------------------------------------------------- OData

    private JsonElement odata(String set, Map<String, String> q) {
        // Only $filter, $expand and $select are read here. OData's $top, $skip and $orderby are
        // ignored, so every matching row comes back in the order it was built.
        String filter = q.get("$filter"), expand = "," + q.get("$expand") + ",", select = q.get("$select");
        List<JsonObject> rows = new ArrayList<>();
        switch (set.toLowerCase()) {
            case "cinemas": rows.addAll(cinemas); break;
            case "getscheduledfilms": case "scheduledfilms": case "getcomingsoonscheduledfilms":
                boolean soon = set.toLowerCase().contains("comingsoon");
                for (JsonObject c : cinemas)
                    for (JsonObject f : films) {
                        JsonObject row = scheduledFilm(str(c, "ID"), f, expand);
                        if (soon ? num(f, "OpeningInDays", 0) > 0 && arr(f.get("cinemas")).contains(c.get("ID")) : bool(row, "HasFutureSessions")) rows.add(row);
                    }
                break;
            case "sessions": for (JsonObject s : futureSessions()) rows.add(sessionRow(s)); break;
            case "filmgenres": rows.addAll(genres); break;
            case "films": for (JsonObject f : films) rows.add(film(f)); break;
            case "deals": for (JsonObject d : deals) rows.add(strip(d)); break;
            default: throw new HttpError(404, "Unknown entity set " + set);
        }
        JsonArray value = new JsonArray();
        for (JsonObject r : rows)
            if (filter == null || filter.trim().isEmpty() || new Filter(filter, r).or())
                value.add(select == null ? r : project(r, Arrays.asList(select.split("\\s*,\\s*"))));
        return obj("odata.metadata", "OData.svc/$metadata#" + set, "value", value);
    }

    private JsonObject film(JsonObject f) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, num(f, "OpeningInDays", 0));
        JsonObject row = obj("OpeningDate", new SimpleDateFormat("yyyy-MM-dd'T'00:00:00").format(cal.getTime()));
        for (String k : "ID Title Rating GenreId RunTime Synopsis CorporateFilmId FilmHOPK TrailerUrl GraphicUrl".split(" ")) row.add(k, f.get(k));
        return row;
    }

    private JsonObject scheduledFilm(String cinemaId, JsonObject f, String expand) {
        JsonObject row = film(f);
        row.addProperty("CinemaId", cinemaId);
        row.add("ScheduledFilmId", f.get("ID"));
        row.add("FilmHOCode", f.get("ID"));
        JsonArray ss = new JsonArray();
        for (JsonObject s : futureSessions())
            if (cinemaId.equals(str(s, "CinemaId")) && str(f, "ID").equals(str(s, "ScheduledFilmId"))) {
                JsonObject o = sessionRow(s);
                if (!expand.contains(",Sessions/Attributes,")) o.remove("Attributes");
                ss.add(o);
            }
        row.addProperty("HasFutureSessions", ss.size() > 0);
        // Sessions come back only when $expand names Sessions itself. In OData, expanding
        // Sessions/Attributes alone also expands Sessions, but here it leaves them out.
        if (expand.contains(",Sessions,")) row.add("Sessions", ss);
        if (expand.contains(",Cast,")) row.add("Cast", f.has("Cast") ? f.get("Cast") : new JsonArray());
        return row;
    }

    private List<JsonObject> futureSessions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sessions) if (s.get("_time").getAsLong() > System.currentTimeMillis()) out.add(s);
        return out;
    }

    private JsonObject sessionRow(JsonObject s) {
        JsonObject o = strip(s);
        o.addProperty("SeatsAvailable", seatsAvailable(s));
        return o;
    }

    /** Copy without the internal "_" members. */
    private static JsonObject strip(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    /** OData $select: keeps the listed members; "A/B" keeps B inside A (an object or an array of objects). */
    private static JsonElement project(JsonElement e, List<String> paths) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(project(x, paths));
            return a;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
            List<String> sub = new ArrayList<>();
            for (String p : paths) if (p.startsWith(m.getKey() + "/")) sub.add(p.substring(m.getKey().length() + 1));
            // In OData, $select=* keeps every member, but here * matches no member name, so each
            // row comes back as an empty object.
            if (paths.contains(m.getKey())) out.add(m.getKey(), m.getValue());
            else if (!sub.isEmpty()) out.add(m.getKey(), project(m.getValue(), sub));
        }
        return out;
    }

    /** OData $filter with eq, and, or and parentheses, evaluated against one row; "()" matches nothing. */
    private static class Filter {
        private final List<String> t = new ArrayList<>();
        private final JsonObject row;
        private int i;

        Filter(String text, JsonObject row) {
            // A quoted literal ends at the next quote, so OData's doubled quote inside a string,
            // as in 'O''Brien', is read as the literal O and the rest is ignored. A function call
            // such as startswith(Title,'A') is not recognized as a call and ends in the 400 for an
            // unsupported operator.
            for (Matcher m = Pattern.compile("\\(|\\)|'[^']*'|[\\w/.-]+").matcher(text); m.find(); ) t.add(m.group());
            this.row = row;
        }

        boolean or() {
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
            if (t.get(i).equals("(")) {
                boolean v = !t.get(++i).equals(")") && or();
                i++;
                return v;
            }
            String field = t.get(i++), op = t.get(i++), lit = t.get(i++);
            // Only eq is supported, so the ne, gt, ge, lt, le and not operators that OData also
            // defines answer 400 here.
            if (!op.equalsIgnoreCase("eq")) throw new HttpError(400, "Unsupported operator " + op);
            // The member is found through StubServer.get, which ignores case and underscores,
            // while OData property names are case-sensitive. A navigation path such as
            // Sessions/SessionId is looked up as one member name rather than followed into
            // Sessions. In OData, eq null matches a null member, but here it never matches,
            // because a null member reads as Java null rather than the text null.
            return lit.replace("'", "").equals(str(row, field));
        }
    }

    // ---------------------------------------------------------------- RESTData

    private JsonElement restData(String[] p, Map<String, String> q) {
        if (p.length == 3 && p[1].equalsIgnoreCase("deals")) {
            for (JsonObject d : deals) if (str(d, "ID").equals(p[2])) return deal(d);
            return result(1, "Deal not found");
        }
        if (p.length == 5 && p[4].equalsIgnoreCase("items")) {  // cinemas/{id}/concessions/items
            JsonArray list = new JsonArray();
            for (JsonObject e : items) if (sells(e, p[2])) list.add(strip(e));
            return obj("ConcessionItems", list, "ResponseCode", 0, "ErrorDescription", null);
        }
        if (p.length == 6) {                                     // cinemas/{id}/sessions/{id}/...
            JsonObject s = session(p[2], p[4]);
            switch (p[5].toLowerCase()) {
                case "tickets": return obj("Tickets", tickets(s), "ResponseCode", 0, "ErrorDescription", null);
                case "seat-plan": return obj("SeatLayoutData", seatPlan(s), "ErrorDescription", null, "Result", "0", "ResponseCode", 0);
                case "tickets-for-barcode":
                    JsonObject t = voucherTicket(s, q.get("voucherBarcode")), r = result(t == null ? 1 : 0, t == null ? "Voucher not valid" : null);
                    r.add("Tickets", new JsonArray());
                    if (t != null) r.getAsJsonArray("Tickets").add(t);
                    return r;
            }
        }
        throw new HttpError(404, "Unknown data path");
    }

    private static boolean sells(JsonObject item, String cinemaId) {
        return !item.has("_cinemas") || item.get("_cinemas").toString().contains("\"" + cinemaId + "\"");
    }

    private JsonObject deal(JsonObject d) {
        JsonArray groups = new JsonArray();
        for (JsonObject g : list(d.get("_groups"))) {
            JsonArray found = new JsonArray(), matching = new JsonArray();
            for (JsonElement id : arr(g.get("items"))) found.add(item(id.getAsString()));
            matching.add(obj("Id", g.get("Id"), "Name", g.get("Description"), "ConcessionItems", found));
            groups.add(obj("Description", g.get("Description"), "Id", g.get("Id"), "MatchingConcessions", matching,
                    "AcceptanceCriteria", new JsonObject(), "Components", new JsonObject(), "MatchingMovies", new JsonArray()));
        }
        JsonObject r = result(0, null);
        r.add("DealDefinitionId", d.get("ID"));
        r.add("DealDescription", d.get("Description"));
        r.add("DealGroups", groups);
        return r;
    }

    /** A concession item by Id or HOPK. */
    private JsonObject item(String id) {
        for (JsonObject e : items) if (id.equals(str(e, "Id")) || id.equals(str(e, "HOPK"))) return e;
        return null;
    }

    private JsonObject session(String cinemaId, String sessionId) {
        for (JsonObject s : sessions) if (str(s, "CinemaId").equals(cinemaId) && str(s, "SessionId").equals(sessionId)) return s;
        throw new HttpError(404, "Session " + cinemaId + "/" + sessionId + " not found");
    }

    /** The ticket types of a session: the seed's types priced with the session attributes' surcharges. */
    private JsonArray tickets(JsonObject s) {
        int extra = 0;
        for (JsonObject a : list(s.get("Attributes"))) extra += num(surcharges, str(a, "ShortName"), 0);
        JsonArray out = new JsonArray();
        for (JsonObject type : ticketTypes) {
            JsonObject t = strip(type);
            for (String k : "DescriptionAlt LongDescription LongDescriptionAlt ProductCodeForVoucher".split(" ")) if (!t.has(k)) t.addProperty(k, "");
            t.add("CinemaId", s.get("CinemaId"));
            t.addProperty("PriceInCents", num(t, "PriceInCents", 0) + extra);
            out.add(t);
        }
        return out;
    }

    private JsonObject ticketType(JsonObject s, String code) {
        for (JsonObject t : list(tickets(s))) if (str(t, "TicketTypeCode").equals(code)) return t;
        return null;
    }

    private JsonObject voucherTicket(JsonObject s, String barcode) {
        JsonObject t = barcode == null || usedVouchers.contains(barcode) || !vouchers.has(barcode) ? null : ticketType(s, str(vouchers, barcode));
        if (t != null) t.addProperty("Barcode", barcode);
        return t;
    }

    private Map<String, String> taken(JsonObject s) { return taken.computeIfAbsent(str(s, "CinemaId") + "|" + str(s, "SessionId"), k -> new HashMap<>()); }

    private int seatsAvailable(JsonObject s) {
        int total = 0;
        for (JsonObject a : areas) total += str(a, "Rows").length() * num(a, "Columns", 0);
        return total - taken(s).size();
    }

    /** Areas of lettered rows; seat Status 1 = taken (held or sold), 0 = free. */
    private JsonObject seatPlan(JsonObject s) {
        JsonArray out = new JsonArray(), cats = new JsonArray();
        for (int n = 1; n <= areas.size(); n++) {
            JsonObject a = areas.get(n - 1);
            String rowNames = str(a, "Rows");
            JsonArray rows = new JsonArray();
            for (int r = 0; r < rowNames.length(); r++) {
                JsonArray seats = new JsonArray();
                for (int c = 0; c < num(a, "Columns", 0); c++) {
                    int status = taken(s).containsKey(n + "-" + r + "-" + c) ? 1 : 0;
                    seats.add(obj("Id", String.valueOf(c + 1), "Position", obj("AreaNumber", n, "RowIndex", r, "ColumnIndex", c),
                            "Priority", 0, "SeatStyle", 0, "SeatsInGroup", null, "Status", status, "OriginalStatus", status));
                }
                rows.add(obj("PhysicalName", rowNames.substring(r, r + 1), "Seats", seats));
            }
            out.add(obj("AreaCategoryCode", a.get("AreaCategoryCode"), "Description", a.get("Description"), "Number", n,
                    "RowCount", rowNames.length(), "ColumnCount", a.get("Columns"), "Rows", rows));
            cats.add(obj("AreaCategoryCode", a.get("AreaCategoryCode"), "SeatsToAllocate", 0));
        }
        return obj("AreaCategories", cats, "Areas", out);
    }

    // ---------------------------------------------------------------- RESTTicketing

    private static JsonObject result(int result, String error) { return obj("Result", result, "ExtendedResultCode", 0, "ErrorDescription", error); }

    private JsonObject orderReply(JsonObject order) {
        JsonObject r = result(0, null);
        r.add("Order", orderJson(order));
        return r;
    }

    /** order/tickets (TicketTypes replace the order's tickets) and order/seats (SelectedSeats: AreaNumber, RowIndex, ColumnIndex). */
    private JsonElement orderTickets(JsonObject b, boolean seats) {
        String user = str(b, "UserSessionId");
        JsonObject order = orders.get(user);
        List<JsonObject> types = list(get(b, "TicketTypes"));
        if (!seats || types.size() > 0) {
            JsonObject s = session(str(b, "CinemaId"), str(b, "SessionId"));
            JsonArray lines = new JsonArray();
            int count = 0;
            for (JsonObject req : types) {
                String barcode = str(req, "OptionalBarcode");
                JsonObject t = barcode != null && !barcode.isEmpty() ? voucherTicket(s, barcode) : ticketType(s, str(req, "TicketTypeCode"));
                if (t == null) return result(1, "Ticket not available: " + (barcode != null ? barcode : str(req, "TicketTypeCode")));
                JsonArray pack = arr(obj(t.get("PackageContent")).get("Tickets"));  // a package seats its contents
                int per = pack.size() > 0 ? Math.max(1, num(pack.get(0).getAsJsonObject(), "Quantity", 1)) : 1;
                count += num(req, "Qty", 1) * per;
                lines.add(obj("TicketTypeCode", t.get("TicketTypeCode"), "Description", t.get("Description"), "Qty", num(req, "Qty", 1),
                        "PriceInCents", t.get("PriceInCents"), "BookingFeeInCents", num(req, "BookingFeeOverride", 0),
                        "AreaCategoryCode", t.get("AreaCategoryCode"), "OptionalBarcode", barcode, "_seats", per));
            }
            if (count > seatsAvailable(s)) return result(1, "Not enough seats available");
            release(order);
            if (order == null || taken(s) != taken(order)) {
                order = obj("UserSessionId", user, "CinemaId", s.get("CinemaId"), "SessionId", s.get("SessionId"),
                        "Concessions", order == null ? new JsonArray() : order.get("Concessions"));
                orders.put(user, order);
            }
            order.add("Tickets", lines);
            order.add("Seats", new JsonArray());
        }
        if (order == null) return result(1, "Order not found");
        if (seats) {
            Map<String, String> held = taken(order);
            JsonArray chosen = new JsonArray();
            List<String> areasLeft = new ArrayList<>();
            for (JsonObject l : list(order.get("Tickets"))) for (int n = 0; n < num(l, "Qty", 0) * num(l, "_seats", 1); n++) areasLeft.add(str(l, "AreaCategoryCode"));
            List<JsonObject> wanted = list(get(b, "SelectedSeats"));
            if (wanted.size() != areasLeft.size()) return result(1, "Select " + areasLeft.size() + " seats");
            for (JsonObject w : wanted) {
                int an = num(w, "AreaNumber", 0), r = num(w, "RowIndex", -1), c = num(w, "ColumnIndex", -1);
                JsonObject a = an >= 1 && an <= areas.size() ? areas.get(an - 1) : null;
                if (a == null || r < 0 || r >= str(a, "Rows").length() || c < 0 || c >= num(a, "Columns", 0)) return result(1, "Seat not found: " + w);
                String seatKey = an + "-" + r + "-" + c, owner = held.get(seatKey), name = str(a, "Rows").charAt(r) + String.valueOf(c + 1);
                if (owner != null && !owner.equals(user)) return result(1, "Seat taken: " + name);
                if (!areasLeft.remove(str(a, "AreaCategoryCode"))) return result(1, "Seat area does not match the tickets: " + name);
                chosen.add(obj("Key", seatKey, "PhysicalName", name.substring(0, 1), "SeatNumber", String.valueOf(c + 1)));
            }
            release(order);
            for (JsonObject h : list(chosen)) held.put(str(h, "Key"), user);
            order.add("Seats", chosen);
        }
        return orderReply(order);
    }

    /** Frees the seats an open order holds. */
    private void release(JsonObject order) {
        if (order != null && str(order, "SessionId") != null) taken(order).values().removeIf(owner -> owner.equals(str(order, "UserSessionId")));
    }

    /** DELETE order/tickets: drops the listed ticket types (all when none is listed) and the held seats. */
    private JsonElement deleteTickets(JsonObject b) {
        JsonObject order = orders.get(str(b, "UserSessionId"));
        if (order == null) return result(1, "Order not found");
        String listed = String.valueOf(get(b, "TicketTypes") != null ? get(b, "TicketTypes") : get(b, "Tickets"));
        JsonArray keep = new JsonArray();
        for (JsonObject l : list(order.get("Tickets")))
            if (listed.contains("TicketTypeCode") && !listed.contains("\"" + str(l, "TicketTypeCode") + "\"")) keep.add(l);
        release(order);
        order.add("Tickets", keep);
        order.add("Seats", new JsonArray());
        return orderReply(order);
    }

    /** order/concessions: the request carries the whole cart, which replaces the order's previous one. */
    private JsonElement orderConcessions(JsonObject b) {
        String user = str(b, "UserSessionId"), cinema = str(b, "CinemaId");
        JsonArray lines = new JsonArray();
        for (JsonObject req : list(get(b, "Concessions"))) {
            JsonObject it = item(String.valueOf(str(req, "ItemId")));
            if (it == null || !sells(it, cinema)) return result(1, "Item not found: " + str(req, "ItemId"));
            lines.add(obj("ItemId", str(req, "ItemId"), "Description", it.get("Description"), "Quantity", num(req, "Quantity", 1), "PriceInCents", it.get("PriceInCents")));
        }
        JsonObject order = orders.get(user);
        if (order == null) orders.put(user, order = obj("UserSessionId", user, "CinemaId", cinema, "Tickets", new JsonArray(), "Seats", new JsonArray()));
        order.add("Concessions", lines);
        return orderReply(order);
    }

    private static int total(JsonObject order) {
        int t = 0;
        for (JsonObject l : list(order.get("Tickets"))) t += num(l, "Qty", 0) * (num(l, "PriceInCents", 0) + num(l, "BookingFeeInCents", 0));
        for (JsonObject l : list(order.get("Concessions"))) t += num(l, "Quantity", 0) * num(l, "PriceInCents", 0);
        return t;
    }

    private JsonObject orderJson(JsonObject order) {
        JsonArray tickets = new JsonArray(), seats = arr(order.get("Seats")), sess = new JsonArray();
        int fee = 0;
        for (JsonObject l : list(order.get("Tickets"))) {
            fee += num(l, "Qty", 0) * num(l, "BookingFeeInCents", 0);
            for (int q = 0; q < num(l, "Qty", 0); q++) {
                JsonObject seat = tickets.size() < seats.size() ? seats.get(tickets.size()).getAsJsonObject() : new JsonObject();
                tickets.add(obj("TicketTypeCode", l.get("TicketTypeCode"), "Description", l.get("Description"), "PriceCents", l.get("PriceInCents"),
                        "BookingFeeCents", l.get("BookingFeeInCents"), "SeatAreaCategoryCode", l.get("AreaCategoryCode"),
                        "SeatRowId", seat.get("PhysicalName"), "SeatNumber", seat.get("SeatNumber"), "Barcode", l.get("OptionalBarcode")));
            }
        }
        if (str(order, "SessionId") != null) {
            JsonObject s = session(str(order, "CinemaId"), str(order, "SessionId"));
            String title = null;
            for (JsonObject f : films) if (str(s, "ScheduledFilmId").equals(str(f, "ID"))) title = str(f, "Title");
            sess.add(obj("CinemaId", s.get("CinemaId"), "SessionId", s.get("SessionId"), "Showtime", s.get("Showtime"),
                    "ScreenNumber", s.get("ScreenNumber"), "FilmTitle", title, "Tickets", tickets));
        }
        return obj("UserSessionId", order.get("UserSessionId"), "CinemaId", order.get("CinemaId"), "TotalValueCents", total(order),
                "TotalValueInCents", total(order), "BookingFeeValueCents", fee, "Sessions", sess, "Concessions", order.get("Concessions").deepCopy());
    }

    /** order/payment: the open order becomes a booking (unpaid when "UnpaidBooking" is true or nothing is paid); held seats become sold. */
    private JsonElement completeOrder(JsonObject b) {
        String user = str(b, "UserSessionId");
        JsonObject order = orders.get(user);
        if (order == null || arr(order.get("Tickets")).size() + arr(order.get("Concessions")).size() == 0) return result(1, "Order not found");
        int count = 0, number = nextBooking;
        for (JsonObject l : list(order.get("Tickets"))) count += num(l, "Qty", 0) * num(l, "_seats", 1);
        if (arr(order.get("Seats")).size() != count) return result(1, "Seats not selected");
        String id = "WBK" + nextBooking++, name = str(b, "CustomerName");
        String card = Objects.toString(str(obj(get(b, "PaymentInfo")), "CardNumber"), "");
        // A reserve: flagged, or reported with nothing paid and no payment transaction.
        boolean unpaid = bool(b, "UnpaidBooking") || num(b, "PaymentValueCents", 0) == 0 && str(b, "PaymentTransactionId") == null;
        JsonObject cinema = new JsonObject(), member = obj(memberBy("MemberId", str(b, "MemberId") != null ? str(b, "MemberId") : memberBySession.get(user)));
        for (JsonObject c : cinemas) if (str(c, "ID").equals(str(order, "CinemaId"))) cinema = c;
        bookings.add(obj("BookingDate", iso.format(new Date()), "BookingId", id, "BookingNotes", null, "BookingNumber", number, "BookingRef", id,
                "CancelledStatus", "N", "CinemaId", order.get("CinemaId"), "CinemaName", cinema.get("Name"), "CinemaNameAlt", cinema.get("Name"),
                "ClientId", str(b, "OptionalClientId"), "Email", str(b, "CustomerEmail") != null ? str(b, "CustomerEmail") : str(member, "Email"),
                "FirstName", name != null ? name : str(member, "FirstName"), "LastName", str(member, "LastName"), "IsConfirmedUnpaidBooking", unpaid,
                "IsPaid", !unpaid, "LoyaltyPointsCost", null, "MaskedBookingCardNumber", card.length() < 4 ? "" : "************" + card.substring(card.length() - 4),
                "MemberId", str(member, "MemberId"), "Phone", str(b, "CustomerPhone"), "PickupName", name, "TotalValueCents", total(order),
                "UserSessionId", user, "VistaTransactionId", number, "SessionId", order.get("SessionId")));
        if (str(order, "SessionId") != null) for (Map.Entry<String, String> e : taken(order).entrySet()) if (e.getValue().equals(user)) e.setValue("B:" + id);
        for (JsonObject l : list(order.get("Tickets"))) if (str(l, "OptionalBarcode") != null) usedVouchers.add(str(l, "OptionalBarcode"));
        orders.remove(user);
        StringBuilder print = new StringBuilder(str(cinema, "Name") + "\nBooking " + id + "\nSeats");
        for (JsonObject seat : list(order.get("Seats"))) print.append(' ').append(str(seat, "PhysicalName")).append(str(seat, "SeatNumber"));
        JsonObject r = result(0, null);
        r.addProperty("PrintStream", print.append("\nTotal ").append(total(order)).toString());
        r.addProperty("VistaBookingId", id);
        r.addProperty("VistaBookingNumber", String.valueOf(number));
        return r;
    }

    // ---------------------------------------------------------------- RESTBooking

    /** booking/search and booking: every criterion given must match; SingleBookingMatch when exactly one does. */
    private JsonElement bookingSearch(JsonObject b, boolean single) {
        JsonArray found = new JsonArray();
        String[] crit = "BookingId:BookingId VistaBookingId:BookingId BookingNumber:BookingNumber VistaBookingNumber:BookingNumber VistaTransactionNumber:BookingNumber UserSessionId:UserSessionId MemberId:MemberId Email:Email CinemaId:CinemaId".split(" ");
        for (JsonObject bk : bookings) {
            int matched = 0;
            boolean ok = true;
            for (String c : crit) {
                String v = str(b, c.split(":")[0]);
                if (v == null || v.isEmpty()) continue;
                ok &= v.equalsIgnoreCase(str(bk, c.split(":")[1]));
                if (!c.startsWith("CinemaId")) matched++;
            }
            if (ok && matched > 0) found.add(bk.deepCopy());
        }
        // A session's later booking supersedes its earlier ones (a member's login session is reused).
        if (str(b, "UserSessionId") != null && found.size() > 1) {
            JsonElement last = found.get(found.size() - 1);
            found = new JsonArray();
            found.add(last);
        }
        JsonElement one = found.size() == 1 ? found.get(0) : null;
        JsonObject r = single && one == null ? result(1, "Booking not found") : result(0, null);
        r.addProperty("ResultCode", 0);
        r.add("Booking", one);
        r.add("BookingSearchResults", found);
        r.add("SingleBookingMatch", one);
        return r;
    }

    /** booking/cancel: only an unpaid, not yet cancelled booking; its seats are freed. */
    private JsonElement cancelBooking(JsonObject b) {
        for (JsonObject bk : bookings) {
            if (!str(bk, "BookingId").equalsIgnoreCase(String.valueOf(str(b, "BookingId"))) && !str(bk, "BookingNumber").equals(str(b, "BookingNumber"))) continue;
            if (bool(bk, "IsPaid") || !"N".equals(str(bk, "CancelledStatus"))) return result(1, "Booking cannot be cancelled");
            bk.addProperty("CancelledStatus", "C");
            for (Map<String, String> m : taken.values()) m.values().removeIf(o -> o.equals("B:" + str(bk, "BookingId")));
            return result(0, null);
        }
        return result(1, "Booking not found");
    }

    // ---------------------------------------------------------------- RESTLoyalty

    private JsonObject memberBy(String field, String value) {
        for (JsonObject m : members) if (value != null && !value.isEmpty() && value.equalsIgnoreCase(str(m, field))) return m;
        return null;
    }

    /** Copies members with PascalCase keys (the app's model may send camelCase). */
    private static void merge(JsonObject from, JsonObject into) {
        for (Map.Entry<String, JsonElement> e : from.entrySet())
            if (!e.getValue().isJsonNull()) into.add(Character.toUpperCase(e.getKey().charAt(0)) + e.getKey().substring(1), e.getValue());
    }

    /** member/create: 20 = e-mail taken, 3 = national id taken, 43 = user name taken. */
    private JsonElement createMember(JsonObject lm) {
        if (memberBy("Email", str(lm, "Email")) != null) return result(20, "Email already registered");
        if (memberBy("NationalID", str(lm, "NationalID")) != null) return result(3, "National id already registered");
        if (memberBy("UserName", str(lm, "UserName")) != null) return result(43, "User name already registered");
        JsonObject m = obj("Address1", "", "CardNumber", "9997000000" + nextMember);
        merge(lm, m);
        m.addProperty("MemberId", "M" + nextMember++);
        m.addProperty("ExpiryDate", String.valueOf(System.currentTimeMillis() / 1000 + 365L * 86400));
        m.addProperty("MembershipActivated", true);
        members.add(m);
        return result(0, null);
    }

    /** member/validate: 17 = unknown login, 18 = wrong password. */
    private JsonElement validate(JsonObject b) {
        String login = str(b, "MemberLogin");
        JsonObject m = memberBy("UserName", login) != null ? memberBy("UserName", login) : memberBy("Email", login);
        if (m == null || !String.valueOf(str(b, "MemberPassword")).equals(str(m, "Password")))
            return obj("Result", m == null ? 17 : 18, "ErrorDescription", "Invalid credentials", "LoyaltyMember", null);
        memberBySession.put(str(b, "UserSessionId"), str(m, "MemberId"));
        JsonObject out = m.deepCopy();
        out.remove("Password");
        return obj("Result", 0, "ErrorDescription", null, "LoyaltyMember", bool(b, "ReturnMember") ? out : null);
    }

    private JsonElement updateMember(JsonObject lm) {
        JsonObject m = memberBy("MemberId", str(lm, "MemberId"));
        if (m == null) return result(1, "Member not found");
        lm.remove("MemberLogin");
        merge(lm, m);
        return result(0, null);
    }

    /** Looks every string of the request up as e-mail, user name or card number. */
    private JsonElement passwordReset(JsonObject b) {
        Set<JsonObject> found = new HashSet<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            for (String f : "Email UserName CardNumber".split(" "))
                if (e.getValue().isJsonPrimitive() && memberBy(f, e.getValue().getAsString()) != null) found.add(memberBy(f, e.getValue().getAsString()));
        return obj("Result", found.size() == 1 ? 0 : 1, "MemberNotFound", found.isEmpty(), "UniqueMemberCannotBeIdentified", found.size() > 1);
    }

    /** member/replacecard: the request's card-number member becomes the member's card. */
    private JsonElement replaceCard(JsonObject b) {
        JsonObject m = memberBy("MemberId", str(b, "MemberId"));
        if (m == null) return result(1, "Member not found");
        for (Map.Entry<String, JsonElement> e : b.entrySet())
            if (e.getKey().toLowerCase().contains("card") && e.getValue().isJsonPrimitive()) m.add("CardNumber", e.getValue());
        return result(0, null);
    }
}
