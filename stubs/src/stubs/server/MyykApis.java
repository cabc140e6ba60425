/*
 * Stand-in server paths of the signed-in screens: equipment, history, coupons and service centers (data: stubs/data/myyk.json).
 * Each path answers for the customer whose customerId and phoneNo the request carries (customers).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class MyykApis {

    static void register(StubServer s) {
        // The customer's machines.
        s.on("/api/lnb/machine/list", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            JsonObject response = StubServer.ok();
            response.add("machineList", owned(s, "machines", request, null, null));
            return response;
        });
        // Records a GPS service request for one of the customer's machines: it then shows as requested.
        s.on("/api/lnb/gps/sarRequest", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            JsonObject machine = one(s, "machines", request, "bodyNo");
            if (machine == null) {
                return StubServer.fail(2001, "등록된 장비가 아닙니다.");
            }
            if (!StubServer.param(request, "email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return StubServer.fail(2002, "이메일 주소를 확인해 주세요.");
            }
            machine.addProperty("sarStatus", "접수");
            JsonObject record = new JsonObject();
            record.addProperty("customerId", StubServer.param(request, "customerId"));
            record.addProperty("bodyNo", StubServer.param(request, "bodyNo"));
            record.addProperty("email", StubServer.param(request, "email"));
            s.list("sarRequests").add(record);
            return StubServer.ok();
        });
        // The job reports of one of the customer's machines.
        s.on("/api/lnb/jobreport/list", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            JsonArray reports = new JsonArray();
            for (JsonElement element : owned(s, "jobReports", request, "bodyNo", StubServer.param(request, "bodyNo"))) {
                JsonObject report = element.getAsJsonObject().deepCopy();
                report.addProperty("phoneNo", StubServer.param(request, "phoneNo"));
                reports.add(report);
            }
            JsonObject response = StubServer.ok();
            response.add("jobreportList", reports);
            return response;
        });
        // The customer's balance and the slips between startDay and endDay ("yyyy-MM-dd", "" for no bound).
        s.on("/api/lnb/inout/list", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            String start = StubServer.param(request, "startDay").replace("-", "");
            String end = StubServer.param(request, "endDay").replace("-", "");
            JsonArray slips = new JsonArray();
            for (JsonElement element : owned(s, "inoutSlips", request, null, null)) {
                JsonObject slip = element.getAsJsonObject().deepCopy();
                String day = slip.get("dateid").getAsString();
                if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0)) {
                    slip.remove("lines");
                    slips.add(slip);
                }
            }
            JsonObject info = new JsonObject();
            info.add("inmoney", account.get("inmoney"));
            info.add("inoutList", slips);
            JsonObject response = StubServer.ok();
            response.add("inoutInfo", info);
            return response;
        });
        // The lines of one of the customer's slips, found by its slipno and dateid ("yyyyMMdd").
        s.on("/api/lnb/inout/detail", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            JsonObject slip = one(s, "inoutSlips", request, "slipno");
            if (slip == null || !slip.get("dateid").getAsString().equals(StubServer.param(request, "dateid"))) {
                return StubServer.fail(2003, "전표를 찾을 수 없습니다.");
            }
            JsonObject response = StubServer.ok();
            response.add("detailList", slip.get("lines"));
            return response;
        });
        // Records an ARS payment request for an amount up to the customer's balance.
        s.on("/api/lnb/adjust/ars", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            String amount = StubServer.param(request, "amount");
            if (!amount.matches("\\d{1,12}") || Long.parseLong(amount) == 0
                    || Long.parseLong(amount) > account.get("inmoney").getAsLong()) {
                return StubServer.fail(2004, "결제 금액을 확인해 주세요.");
            }
            JsonObject record = new JsonObject();
            record.addProperty("customerId", StubServer.param(request, "customerId"));
            record.addProperty("amount", amount);
            s.list("arsRequests").add(record);
            return StubServer.ok();
        });
        // Coupons of the customer in one state (for the usable and used ones, of the machine sent, if any).
        s.on("/api/lnb/coupon/downList", request -> coupons(s, request, "DOWN", ""));
        s.on("/api/lnb/coupon/usableList", request -> coupons(s, request, "USABLE", StubServer.param(request, "bodyNo")));
        s.on("/api/lnb/coupon/usedList", request -> coupons(s, request, "USED", StubServer.param(request, "bodyNo")));
        // Moves a downloadable coupon to the customer's usable ones.
        s.on("/api/lnb/coupon/downCoupon", request -> {
            JsonObject account = s.customer(request);
            if (account == null) {
                return unknownCustomer();
            }
            JsonObject coupon = one(s, "coupons", request, "manageSeq");
            if (coupon != null && "DOWN".equals(coupon.get("state").getAsString())) {
                coupon.addProperty("state", "USABLE");
                return StubServer.ok();
            }
            return StubServer.fail(2005, "다운로드할 수 있는 쿠폰이 아닙니다.");
        });
        // The service centers of an area ("1".."16"; "" for all).
        s.on("/api/lnb/org/list", request -> {
            if (s.customer(request) == null) {
                return unknownCustomer();
            }
            String area = StubServer.param(request, "area");
            JsonArray centers = new JsonArray();
            for (JsonElement element : s.list("serviceCenters")) {
                JsonObject center = element.getAsJsonObject();
                if (area.isEmpty() || area.equals(center.get("area").getAsString())) {
                    JsonObject row = new JsonObject();
                    row.add("orgCd", center.get("orgCd"));
                    row.add("orgNmKor", center.get("orgNmKor"));
                    row.add("areaNm", center.get("areaNm"));
                    centers.add(row);
                }
            }
            JsonObject response = StubServer.ok();
            response.add("orgList", centers);
            return response;
        });
        // One service center's photo and phone numbers.
        s.on("/api/lnb/org/info", request -> {
            if (s.customer(request) == null) {
                return unknownCustomer();
            }
            for (JsonElement element : s.list("serviceCenters")) {
                JsonObject center = element.getAsJsonObject();
                if (center.get("orgCd").getAsString().equals(StubServer.param(request, "orgCd"))) {
                    JsonObject info = new JsonObject();
                    info.addProperty("customerId", StubServer.param(request, "customerId"));
                    info.addProperty("phoneNo", StubServer.param(request, "phoneNo"));
                    for (String key : new String[] {"imgPath", "orgTel", "orgTel2", "orgTel3"}) {
                        info.add(key, center.get(key));
                    }
                    JsonObject response = StubServer.ok();
                    response.add("orgInfo", info);
                    return response;
                }
            }
            return StubServer.fail(2006, "서비스센터 정보가 없습니다.");
        });
    }

    private static JsonObject unknownCustomer() {
        return StubServer.fail(2000, "고객 정보를 확인할 수 없습니다.");
    }

    /** The stored records of list that belong to the request's customer and, unless value is "", have that value under key. */
    private static JsonArray owned(StubServer s, String list, JsonObject request, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : s.list(list)) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("customerId").getAsString().equals(StubServer.param(request, "customerId"))
                    && (value == null || value.isEmpty() || value.equals(record.get(key).getAsString()))) {
                result.add(record);
            }
        }
        return result;
    }

    /** The customer's stored record of list whose key holds the request's value of key, or null. */
    private static JsonObject one(StubServer s, String list, JsonObject request, String key) {
        String value = StubServer.param(request, key);
        JsonArray records = owned(s, list, request, key, value);
        return value.isEmpty() || records.size() == 0 ? null : records.get(0).getAsJsonObject();
    }

    private static JsonObject coupons(StubServer s, JsonObject request, String state, String bodyNo) {
        if (s.customer(request) == null) {
            return unknownCustomer();
        }
        JsonArray coupons = new JsonArray();
        for (JsonElement element : owned(s, "coupons", request, "bodyNo", bodyNo)) {
            JsonObject coupon = element.getAsJsonObject();
            if (state.equals(coupon.get("state").getAsString())) {
                coupon = coupon.deepCopy();
                coupon.remove("state");
                coupons.add(coupon);
            }
        }
        JsonObject response = StubServer.ok();
        response.add("couponList", coupons);
        return response;
    }
}
