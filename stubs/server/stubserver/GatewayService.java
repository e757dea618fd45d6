/*
 * Stand-in for the dealer/vehicle/appointment gateway (the app's TurkuazWebApiService endpoints), part of
 * StubServer: checks X-Application-Key, answers 401 until Authentication/login has issued a token, and
 * answers from the shared in-memory state in {"Header":{"RetCode":1,...},"Data":...} envelopes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.str;
import static stubserver.StubServer.where;

class GatewayService {
    private static final int MAX_DAYS = 62;

    private final StubServer server;
    private int nextAppointmentId = 5001;

    GatewayService(StubServer server) {
        this.server = server;
    }

    JsonObject handle(List<String> segments, Map<String, String> q, Headers headers, String body) {
        if (!server.appKey().equals(headers.getFirst("X-Application-Key"))) {
            throw new StubServer.HttpError(403, "{\"Header\":{\"RetCode\":0,\"Message\":\"Geçersiz uygulama anahtarı.\"}}");
        }
        String path = String.join("/", segments);
        if (path.equals("Authentication/login")) {
            String token = UUID.randomUUID().toString();
            server.tokens.add(token);
            JsonObject data = new JsonObject();
            data.addProperty("Token", token);
            return ok(data);
        }
        String token = headers.getFirst("X-Authorization-Token");
        if (token == null || !server.tokens.contains(token)) {
            throw new StubServer.HttpError(401, "{\"Header\":{\"RetCode\":0,\"Message\":\"Yetkisiz erişim.\"}}");
        }
        JsonObject gw = server.gw;
        String first = segments.get(0);
        if (path.equals("Customers")) {
            JsonObject member = server.member(q.get("email"));
            // an unknown customer gets an empty GUID, which the app reads as not authenticated
            return ok(server.gson.toJsonTree(member == null ? "" : guid(member)));
        }
        if (first.equals("Customers") && segments.size() == 3) {
            JsonObject member = null;
            for (JsonObject m : server.members) {
                if (guid(m).equals(segments.get(1))) member = m;
            }
            if (member == null) return fail("Müşteri bulunamadı.");
            List<JsonObject> vehicles = server.vehicles(str(member, "Email"));
            switch (segments.get(2)) {
                case "Vehicles":
                    return ok(server.gson.toJsonTree(vehicles));
                case "WorkOrders": {
                    Set<String> chassis = new HashSet<>();
                    for (JsonObject v : vehicles) chassis.add(str(v, "Chassis"));
                    JsonArray orders = new JsonArray();
                    for (JsonElement order : gw.getAsJsonArray("workOrders")) {
                        if (chassis.contains(str(order.getAsJsonObject(), "Chassis"))) orders.add(order);
                    }
                    JsonObject data = new JsonObject();
                    data.add("Message", orders);
                    return ok(data);
                }
                case "id":
                    return ok(server.gson.toJsonTree(Integer.parseInt(str(member, "MemberID"))));
            }
        }
        if (first.equals("AfterSales") && segments.size() == 3 && segments.get(2).equals("ListRecallWebWithChassis")) {
            JsonElement recalls = gw.getAsJsonObject("recalls").get(segments.get(1));
            return ok(recalls == null ? new JsonArray() : recalls);
        }
        if (first.equals("Brands") && segments.size() == 3 && segments.get(2).equals("AfterSaleServices")) {
            JsonElement services = gw.getAsJsonObject("afterSaleServices").get(segments.get(1));
            JsonObject data = result(services == null ? 0 : 1, services == null ? "Marka bulunamadı." : "");
            data.addProperty("ReturnCodeInt", services == null ? 0 : 1);
            if (services != null) data.add("Message", services);
            return ok(data);
        }
        switch (path) {
            case "OnlineAppointment/Firms/List":
                return ok(q.get("brandCode") == null ? gw.getAsJsonArray("firms") : where(gw.getAsJsonArray("firms"), "BrandCode", q.get("brandCode")));
            case "OnlineAppointment/Firms/Consultant/ListWithDate":
            case "OnlineAppointment/Firms/Consultant/DayListWithAvailabilities":
                return consultants(path.endsWith("ListWithDate"), q);
            case "OnlineAppointment/Availabletime/List": {
                JsonObject consultant = consultant(q.get("personnelId"));
                if (consultant == null) return fail("Danışman bulunamadı.");
                JsonArray hours = new JsonArray();
                for (LocalDate day : days(q)) {
                    for (LocalDateTime slot : freeSlots(consultant, day)) {
                        JsonObject hour = new JsonObject();
                        hour.addProperty("PersonnelId", q.get("personnelId"));
                        hour.addProperty("Hour", slot.toLocalTime().toString());
                        hour.addProperty("StartDate", slot + ":00");
                        hours.add(hour);
                    }
                }
                return ok(hours);
            }
            case "OnlineAppointment/Availability":
                return availability(q);
            case "OnlineAppointment/Add":
                return addOnline(JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject());
            case "OnlineAppointment/Cancel":
                for (JsonObject appointment : server.onlineAppointments) {
                    if (String.valueOf(q.get("pkId")).equals(str(appointment, "PkId"))) {
                        server.onlineAppointments.remove(appointment);
                        appointment.addProperty("IsAppointmentCancelled", true);
                        appointment.addProperty("CancelExplanation", q.get("cancelExplanation"));
                        server.cancelledAppointments.add(appointment);
                        return ok(server.gson.toJsonTree(true));
                    }
                }
                return ok(server.gson.toJsonTree(false));
            case "Appointments/Add":
                return addService(JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject());
            default:
                throw new StubServer.HttpError(404, "{\"Header\":{\"RetCode\":0,\"Message\":\"Bulunamadı: " + path + "\"}}");
        }
    }

    static String guid(JsonObject member) {
        return UUID.nameUUIDFromBytes(("member-" + str(member, "MemberID")).getBytes()).toString();
    }

    private JsonObject consultants(boolean list, Map<String, String> q) {
        JsonArray firms = where(server.gw.getAsJsonArray("firms"), "FirmId", q.get("firmId"));
        if (firms.size() == 0) return fail("Firma bulunamadı.");
        JsonObject firm = firms.get(0).getAsJsonObject();
        JsonArray found = new JsonArray();
        if (q.get("brandCode") != null && !q.get("brandCode").equals(str(firm, "BrandCode"))) return ok(found);
        List<LocalDate> days = days(q);
        for (JsonElement c : where(server.gw.getAsJsonArray("consultants"), "firm_code", str(firm, "FirmCode"))) {
            JsonObject consultant = c.getAsJsonObject();
            int free = 0;
            for (LocalDate day : days) {
                int n = 0;
                for (LocalDateTime slot : freeSlots(consultant, day)) {
                    if (inWindow(q, slot)) n++;
                }
                free += n;
                if (!list) {
                    JsonObject availability = new JsonObject();
                    availability.addProperty("PersonnelId", str(consultant, "fk_personnel_id"));
                    availability.addProperty("Date", day + "T00:00:00");
                    availability.addProperty("AvailableCount", n);
                    availability.addProperty("IsAvailable", n > 0);
                    found.add(availability);
                }
            }
            if (list && free > 0) found.add(consultant);
        }
        return ok(found);
    }

    private JsonObject consultant(String personnelId) {
        JsonArray found = where(server.gw.getAsJsonArray("consultants"), "fk_personnel_id", personnelId);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    /** The days from startDate to endDate (ISO yyyy-MM-dd, time part ignored), at most MAX_DAYS. */
    private static List<LocalDate> days(Map<String, String> q) {
        List<LocalDate> days = new ArrayList<>();
        try {
            LocalDate day = LocalDate.parse(q.get("startDate").substring(0, 10));
            LocalDate end = LocalDate.parse(q.get("endDate").substring(0, 10));
            for (; !day.isAfter(end) && days.size() < MAX_DAYS; day = day.plusDays(1)) days.add(day);
        } catch (RuntimeException ignored) {
            // no or unreadable dates: no days
        }
        return days;
    }

    /** Whether the slot lies from startDate up to (not including) endDate; a bound without a time part bounds nothing. */
    private static boolean inWindow(Map<String, String> q, LocalDateTime slot) {
        LocalDateTime from = time(String.valueOf(q.get("startDate")).replace(' ', 'T'));
        LocalDateTime to = time(String.valueOf(q.get("endDate")).replace(' ', 'T'));
        return (from == null || !slot.isBefore(from)) && (to == null || slot.isBefore(to));
    }

    /** Working-hour slots of the consultant on this weekday that no online appointment has taken. */
    private List<LocalDateTime> freeSlots(JsonObject consultant, LocalDate day) {
        List<LocalDateTime> slots = new ArrayList<>();
        if (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) return slots;
        for (JsonElement hour : server.gw.getAsJsonArray("workHours")) {
            LocalDateTime slot = day.atTime(hour.getAsInt(), 0);
            boolean taken = false;
            for (JsonObject a : server.onlineAppointments) {
                taken |= str(consultant, "fk_personnel_id").equals(str(a, "PersonnelId")) && slot.equals(time(str(a, "AcceptDate")));
            }
            if (!taken) slots.add(slot);
        }
        return slots;
    }

    private static LocalDateTime time(String iso) {
        try {
            return LocalDateTime.parse(iso.length() > 19 ? iso.substring(0, 19) : iso);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject availability(Map<String, String> q) {
        List<JsonObject> appointments = new ArrayList<>(server.onlineAppointments);
        appointments.addAll(server.cancelledAppointments);
        for (JsonObject a : appointments) {
            boolean active = server.onlineAppointments.contains(a);
            if ((active && String.valueOf(q.get("chassis")).equals(str(a, "Chassis"))) || String.valueOf(q.get("code")).equals(str(a, "PkId"))) {
                JsonObject reply = a.deepCopy();
                reply.addProperty("IsAppointmentCancelled", !active);
                reply.addProperty("IsOnlineAppointmentAvailable", !active);
                return ok(reply);
            }
        }
        for (JsonObject member : server.members) {
            for (JsonObject v : server.vehicles(str(member, "Email"))) {
                if (String.valueOf(q.get("chassis")).equals(str(v, "Chassis"))
                        || String.valueOf(q.get("licencePlate")).equals(str(v, "LicensePlate"))) {
                    JsonObject reply = new JsonObject();
                    reply.add("Chassis", v.get("Chassis"));
                    reply.add("LicencePlate", v.get("LicensePlate"));
                    reply.add("Brand", v.get("BrandCode"));
                    reply.add("TopModelCode", v.get("TopModelCode"));
                    reply.add("ModelYear", v.get("ChassisModelYear"));
                    reply.add("CustomerId", member.get("MemberID"));
                    reply.add("CustomerName", member.get("Name"));
                    reply.add("CustomerSurname", member.get("Surname"));
                    reply.add("CustomerEmail", member.get("Email"));
                    reply.add("CustomerPhone", member.get("MobilePhone"));
                    reply.addProperty("IsOnlineAppointmentAvailable", true);
                    return ok(reply);
                }
            }
        }
        return fail("Araç bulunamadı.");
    }

    private JsonObject addOnline(JsonObject request) {
        JsonObject consultant = consultant(str(request, "PersonnelId"));
        LocalDateTime time = time(str(request, "AcceptDate"));
        if (consultant == null || time == null || empty(str(request, "Chassis"))) {
            return fail("Danışman, tarih veya şasi eksik.");
        }
        if (!freeSlots(consultant, time.toLocalDate()).contains(time)) return fail("Seçilen saat uygun değil.");
        JsonObject firm = where(server.gw.getAsJsonArray("firms"), "FirmCode", str(consultant, "firm_code")).get(0).getAsJsonObject();
        JsonObject appointment = request.deepCopy();
        appointment.addProperty("PkId", nextAppointmentId++);
        appointment.addProperty("AcceptDate", time + ":00");
        appointment.add("FirmId", firm.get("FirmId"));
        appointment.add("FirmName", firm.get("FirmName"));
        appointment.add("FirmPhone", firm.get("FirmPhone"));
        appointment.addProperty("AcceptPersonnel", str(consultant, "first_name") + " " + str(consultant, "surname"));
        server.onlineAppointments.add(appointment);
        return ok(server.gson.toJsonTree(str(appointment, "PkId")));
    }

    private JsonObject addService(JsonObject request) {
        String firmId = str(request, "FirmId"), date = str(request, "AcceptDate"), time = str(request, "AcceptTime");
        if (where(server.gw.getAsJsonArray("firms"), "FirmId", firmId).size() == 0 || empty(date) || empty(time)
                || empty(str(request, "Chassis"))) {
            return ok(result(0, "Firma, tarih, saat veya şasi eksik."));
        }
        for (JsonObject a : server.serviceAppointments) {
            if (firmId.equals(str(a, "FirmId")) && date.equals(str(a, "AcceptDate")) && time.equals(str(a, "AcceptTime"))) {
                return ok(result(0, "Seçilen saat dolu."));
            }
        }
        JsonObject appointment = request.deepCopy();
        appointment.addProperty("PkId", nextAppointmentId++);
        server.serviceAppointments.add(appointment);
        JsonObject data = result(1, "");
        data.add("ReturnCodeInt", appointment.get("PkId"));
        return ok(data);
    }

    private static JsonObject result(int code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("ReturnCode", code);
        data.addProperty("ErrorType", code == 1 ? 0 : 1);
        data.addProperty("ErrorMessage", message);
        return data;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject header = new JsonObject();
        header.addProperty("RetCode", 1);
        header.addProperty("Message", "");
        if (data.isJsonArray()) {
            JsonObject info = new JsonObject();
            info.addProperty("RecordCount", data.getAsJsonArray().size());
            info.addProperty("TotalRecordCount", data.getAsJsonArray().size());
            header.add("RecordInfo", info);
        }
        JsonObject reply = new JsonObject();
        reply.add("Header", header);
        reply.add("Data", data);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject header = new JsonObject();
        header.addProperty("RetCode", 0);
        header.addProperty("Message", message);
        JsonObject reply = new JsonObject();
        reply.add("Header", header);
        return reply;
    }
}
