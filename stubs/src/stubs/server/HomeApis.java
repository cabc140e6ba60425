/*
 * Stand-in server paths of the start, home and notice screens (data: stubs/data/home.json).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class HomeApis {

    static void register(StubServer s) {
        // The app's current version for the OS type sent (A: Android).
        s.on("/api/lnb/app/info", request -> {
            for (JsonElement info : s.list("appInfo")) {
                if (info.getAsJsonObject().get("avOsType").getAsString().equals(StubServer.param(request, "avOsType"))) {
                    JsonObject response = StubServer.ok();
                    response.add("appInfo", info);
                    return response;
                }
            }
            return StubServer.fail(2000, "등록된 앱 정보가 없습니다.");
        });
        // The notices marked as popups.
        s.on("/api/main/notice/popup", request -> {
            JsonArray popups = new JsonArray();
            for (JsonElement notice : s.list("notices")) {
                if ("Y".equals(notice.getAsJsonObject().get("popupYn").getAsString())) {
                    popups.add(notice);
                }
            }
            JsonObject response = StubServer.ok();
            response.add("popupList", popups);
            return response;
        });
    }
}
