/*
 * Stand-in for the content/member service (the app's PorscheService endpoints), part of StubServer:
 * answers each operation from the shared in-memory state with WCF-style "<Operation>Result" envelopes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.empty;
import static stubserver.StubServer.str;
import static stubserver.StubServer.where;

class ContentService {
    static final String MISSING = "-2", WRONG_LOGIN = "100", UNKNOWN_EMAIL = "101", BAD_VALUE = "102",
            TAKEN_CHASSIS = "103", DUPLICATE_USER = "1201";
    static final int PAGE_SIZE = 10;

    private final StubServer server;

    ContentService(StubServer server) {
        this.server = server;
    }

    JsonObject handle(String op, Map<String, String> q, String body) {
        JsonObject models = server.models, contents = server.contents;
        switch (op) {
            case "LoginMethod": {
                JsonObject member = checkMember(q.get("Email"), q.get("Sifre"));
                return member == null ? error(op, WRONG_LOGIN, "E-posta adresi veya şifre hatalı.") : ok(op, memberBody(member));
            }
            case "CreateMember":
                return createMember(op, q);
            case "RememberPassword":
                if (server.member(q.get("Email")) == null) {
                    return error(op, UNKNOWN_EMAIL, "Bu e-posta adresiyle kayıtlı üye bulunamadı.");
                }
                server.passwordReminders.add(q);
                return ok(op, null);
            case "UpdatePassword": {
                JsonObject member = checkMember(q.get("Email"), q.get("eskiSifre"));
                if (member == null) return error(op, WRONG_LOGIN, "Mevcut şifre hatalı.");
                if (empty(q.get("yeniSifre"))) return error(op, MISSING, "Yeni şifre eksik.");
                member.addProperty("Password", q.get("yeniSifre"));
                return ok(op, null);
            }
            case "GetModels":
                return ok(op, list("ModelObj", models.getAsJsonArray("models")));
            case "GetModelEquipment": {
                JsonArray found = where(models.getAsJsonArray("models"), "ModelID", q.get("ModelID")).deepCopy();
                for (JsonElement model : found) {
                    model.getAsJsonObject().add("Equipments", where(models.getAsJsonArray("equipment"), "ModelID", q.get("ModelID")));
                }
                return ok(op, list("ModelObj", found));
            }
            case "GetContentByModelID":
            case "GetGalleryByModelID":
                return ok(op, list("ContentObj", where(models.getAsJsonArray("modelContents"), "ModelID", q.get("ModelID"))));
            case "GetModelIntroByModelID":
                return ok(op, list("ContentObj", where(models.getAsJsonArray("intros"), "ModelID", q.get("ModelID"))));
            case "GetTequipment":
                return ok(op, list("ModelObj", models.getAsJsonArray("tequipment")));
            case "GetDealers":
                return ok(op, list("DealerObj", contents.getAsJsonArray("dealers")));
            case "GetMultimediaVideos":
                return ok(op, list("ContentObj", where(contents.getAsJsonArray("videos"), "PageID", q.get("PageID"))));
            case "GetMultimediaImages":
                return ok(op, list("ContentObj", where(contents.getAsJsonArray("multimedia"), "ComponentID", q.get("ComponentID"))));
            case "GetNotificationsByType":
                return ok(op, list("ContentObj", where(contents.getAsJsonArray("news"), "TypeID", q.get("TypeID"))));
            case "PublicNotifications":
            case "PrivateNotifications":
                return notifications(op, JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject());
            case "SendAppointment":
                for (String key : new String[]{"Plaka", "MusteriAdSoyad", "Email", "BayiAdi", "RandevuTarihi", "RandevuTipi"}) {
                    if (empty(q.get(key))) return error(op, MISSING, key + " eksik.");
                }
                server.appointments.add(q);
                return ok(op, null);
            case "SendContact":
                for (String key : new String[]{"AdSoyad", "Email", "Mesaj"}) {
                    if (empty(q.get(key))) return error(op, MISSING, key + " eksik.");
                }
                server.contacts.add(q);
                return ok(op, null);
            case "SendCoordinate":
                if (checkMember(q.get("Email"), q.get("Sifre")) == null) return error(op, WRONG_LOGIN, "Üye bilgileri hatalı.");
                try {
                    Double.parseDouble(q.get("latitude"));
                    Double.parseDouble(q.get("longitude"));
                } catch (RuntimeException e) {
                    return error(op, BAD_VALUE, "Geçersiz koordinat.");
                }
                server.coordinates.add(q);
                return ok(op, null);
            case "AddNewVehicle":
                return addVehicle(op, q);
            case "insertNewDevice":
                return insertDevice(op, JsonParser.parseString(body.isEmpty() ? "{}" : body).getAsJsonObject());
            default:
                throw new StubServer.HttpError(404, "{\"Message\":\"Unknown operation " + op + "\"}");
        }
    }

    private JsonObject checkMember(String email, String password) {
        JsonObject member = server.member(email);
        return member != null && password != null && password.equals(str(member, "Password")) ? member : null;
    }

    private JsonObject createMember(String op, Map<String, String> q) {
        for (String key : new String[]{"Ad", "Soyad", "Email", "Sifre", "GSM"}) {
            if (empty(q.get(key))) return error(op, MISSING, key + " eksik.");
        }
        if (server.member(q.get("Email")) != null) {
            return error(op, DUPLICATE_USER, "Bu e-posta adresiyle kayıtlı bir üye var.");
        }
        long id = 1000;
        for (JsonObject m : server.members) id = Math.max(id, Long.parseLong(str(m, "MemberID")));
        JsonObject member = new JsonObject();
        member.addProperty("MemberID", String.valueOf(id + 1));
        member.addProperty("Name", q.get("Ad").trim());
        member.addProperty("Surname", q.get("Soyad").trim());
        member.addProperty("Email", q.get("Email").trim());
        member.addProperty("MobilePhone", q.get("GSM"));
        member.addProperty("Password", q.get("Sifre"));
        server.members.add(member);
        return ok(op, memberBody(member));
    }

    private JsonObject addVehicle(String op, Map<String, String> q) {
        JsonObject member = checkMember(q.get("Email"), q.get("Sifre"));
        if (member == null) return error(op, WRONG_LOGIN, "Üye bilgileri hatalı.");
        String plate = q.get("plate"), chassis = q.get("chassis");
        if (empty(plate) || empty(chassis)) return error(op, MISSING, "Plaka veya şasi numarası eksik.");
        chassis = chassis.trim().toUpperCase();
        if (chassis.length() != 17) return error(op, BAD_VALUE, "Şasi numarası 17 karakter olmalı.");
        for (java.util.List<JsonObject> vehicles : server.vehiclesByEmail.values()) {
            for (JsonObject v : vehicles) {
                if (chassis.equals(str(v, "Chassis")) && str(v, "EndDate") == null) {
                    return error(op, TAKEN_CHASSIS, "Bu şasi numarası zaten kayıtlı.");
                }
            }
        }
        JsonObject gw = server.gw;
        int id = gw.get("nextVehicleId").getAsInt();
        gw.addProperty("nextVehicleId", id + 1);
        String brand = str(gw, "brandCode");
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("PkId", id);
        vehicle.addProperty("VehicleId", id);
        vehicle.addProperty("BrandCode", brand);
        vehicle.addProperty("TopBrandCode", brand);
        vehicle.addProperty("Chassis", chassis);
        vehicle.addProperty("LicensePlate", plate.trim());
        vehicle.addProperty("TopModelCode", chassis.substring(6, 8));
        vehicle.addProperty("TopModelDefinition", str(gw.getAsJsonObject("vinModels"), chassis.substring(6, 8)));
        vehicle.addProperty("StartDate", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        vehicle.addProperty("IsOwner", true);
        server.vehicles(str(member, "Email")).add(vehicle);
        return ok(op, null);
    }

    private JsonObject notifications(String op, JsonObject request) {
        int page;
        try {
            page = Integer.parseInt(str(request, "pageNumber"));
        } catch (RuntimeException e) {
            return error(op, MISSING, "pageNumber eksik.");
        }
        String memberId = null;
        if (op.startsWith("Private")) {
            memberId = str(request, "memberId");
            boolean known = false;
            for (JsonObject m : server.members) known |= str(m, "MemberID").equals(memberId);
            if (!known) return error(op, UNKNOWN_EMAIL, "Üye bulunamadı.");
        }
        JsonArray items = new JsonArray();
        int index = 0;
        for (JsonElement n : server.contents.getAsJsonArray("notifications")) {
            String owner = str(n.getAsJsonObject(), "MemberID");
            if ((memberId == null ? owner == null : memberId.equals(owner))
                    && index++ / PAGE_SIZE == page) {
                items.add(n);
            }
        }
        return ok(op, list("NotificationObj", items));
    }

    private JsonObject insertDevice(String op, JsonObject request) {
        Map<String, String> device = new LinkedHashMap<>();
        String code = null;
        for (Map.Entry<String, JsonElement> e : request.entrySet()) {
            String value = e.getValue().isJsonNull() ? null : e.getValue().getAsString();
            device.put(e.getKey(), value);
            if (e.getKey().equalsIgnoreCase("deviceCode")) code = value;
        }
        if (empty(code) || request.entrySet().stream().noneMatch(e -> e.getKey().equalsIgnoreCase("token"))) {
            return error(op, MISSING, "deviceCode veya token eksik.");
        }
        server.devicesByCode.put(code, device);
        return ok(op, null);
    }

    private static JsonObject memberBody(JsonObject member) {
        JsonObject copy = member.deepCopy();
        copy.addProperty("FullName", str(member, "Name") + " " + str(member, "Surname"));
        JsonObject body = new JsonObject();
        body.add("MemberObj", copy);
        return body;
    }

    private static JsonObject list(String key, JsonArray items) {
        JsonObject body = new JsonObject();
        body.add(key, items);
        return body;
    }

    private static JsonObject ok(String op, JsonObject body) {
        return envelope(op, false, "0", "", body);
    }

    private static JsonObject error(String op, String code, String message) {
        return envelope(op, true, code, message, null);
    }

    private static JsonObject envelope(String op, boolean hasError, String code, String message, JsonObject body) {
        JsonObject header = new JsonObject();
        header.addProperty("HasError", hasError);
        header.addProperty("ErrorCode", code);
        header.addProperty("ErrorMessage", message);
        JsonObject result = new JsonObject();
        result.add("ResponseHeader", header);
        if (body != null) result.add("ResponseBody", body);
        JsonObject reply = new JsonObject();
        reply.add(op + "Result", result);
        return reply;
    }
}
