/*
 * Stand-in server paths of the start, home and notice screens (data: stubs/data/home.json).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class HomeApis {

    static void register(StubServer s) {
        // The app's current version for the OS type sent (A: Android).
        s.on("/api/lnb/app/info", request -> {
            JsonObject info = StubServer.find(s.list("appInfo"), "avOsType", StubServer.param(request, "avOsType"));
            if (info == null) {
                return StubServer.fail(2000, "등록된 앱 정보가 없습니다.");
            }
            JsonObject response = StubServer.ok();
            response.add("appInfo", info);
            return response;
        });
        // The notices marked as popups.
        s.on("/api/main/notice/popup", request -> {
            JsonObject response = StubServer.ok();
            response.add("popupList", StubServer.select(s.list("notices"), "popupYn", "Y"));
            return response;
        });
        // All notices, pinned ones (nFixYn Y) first.
        s.on("/api/main/notice/list", request -> {
            JsonArray notices = StubServer.select(s.list("notices"), "nFixYn", "Y");
            notices.addAll(StubServer.select(s.list("notices"), "nFixYn", "N"));
            JsonObject response = StubServer.ok();
            response.add("noticeList", notices);
            return response;
        });
        // The terms a new member agrees to.
        s.on("/api/lnb/clause/list", request -> {
            JsonObject response = StubServer.ok();
            response.add("clauseList", s.list("clauseList"));
            return response;
        });
        // The privacy texts (the event popup shows the third).
        s.on("/api/lnb/privacy/list", request -> {
            JsonObject response = StubServer.ok();
            response.add("privacyList", s.list("privacyList"));
            return response;
        });
        // Records the code to send to the phone, replacing an earlier one; no SMS leaves the machine.
        s.on("/api/lnb/certificate/sendSms", request -> {
            String phoneNo = StubServer.param(request, "phoneNo");
            String securityNo = StubServer.param(request, "securityNo");
            if (phoneNo.isEmpty() || securityNo.isEmpty()) {
                return StubServer.fail(2100, "휴대폰 번호와 인증번호가 필요합니다.");
            }
            JsonObject sms = StubServer.find(s.list("smsCodes"), "phoneNo", phoneNo);
            if (sms == null) {
                sms = new JsonObject();
                sms.addProperty("phoneNo", phoneNo);
                s.list("smsCodes").add(sms);
            }
            sms.addProperty("securityNo", securityNo);
            return StubServer.ok();
        });
        // Finds the customer of the phone number or registers a new one; answers its customerId.
        s.on("/api/lnb/certificate/regist", request -> {
            String phoneNo = StubServer.param(request, "phoneNo");
            if (phoneNo.isEmpty()) {
                return StubServer.fail(2200, "휴대폰 번호가 없습니다.");
            }
            JsonArray customers = s.list("customers");
            JsonObject customer = StubServer.find(customers, "phoneNo", phoneNo);
            if (customer == null) {
                // The app sends no name, so a new customer has none yet.
                customer = new JsonObject();
                int number = customers.size() + 1;
                while (StubServer.find(customers, "customerId", String.format("C%04d", number)) != null) {
                    number++;
                }
                customer.addProperty("customerId", String.format("C%04d", number));
                customer.addProperty("phoneNo", phoneNo);
                customer.addProperty("customerNm", "");
                customer.addProperty("phoneType", StubServer.param(request, "phoneType"));
                customer.addProperty("inmoney", "0");
                customers.add(customer);
            }
            JsonObject response = StubServer.ok();
            response.addProperty("customerId", customer.get("customerId").getAsString());
            return response;
        });
        // The name of the customer with this id and phone number.
        s.on("/api/lnb/certificate/login", request -> {
            JsonObject customer = s.customer(request);
            if (customer == null) {
                return StubServer.fail(2300, "등록된 회원 정보가 없습니다.");
            }
            JsonObject response = StubServer.ok();
            response.addProperty("customerNm", customer.get("customerNm").getAsString());
            return response;
        });
        // Records an application for the event.
        s.on("/api/main/event/regist", request -> {
            JsonObject application = new JsonObject();
            for (String key : new String[] {"nm", "phoneNo", "selectDate"}) {
                application.addProperty(key, StubServer.param(request, key));
            }
            s.list("eventApplications").add(application);
            return StubServer.ok();
        });
    }

}
