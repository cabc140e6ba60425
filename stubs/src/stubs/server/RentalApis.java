/*
 * Stand-in server paths of the rental, rental company and branch screens (data: stubs/data/rental.json).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class RentalApis {

    static void register(StubServer s) {
        // The rental companies of the maker, area and sub-area sent ("" means any).
        s.on("/api/main/jobmaster/list", request -> {
            JsonArray companies = new JsonArray();
            for (JsonElement company : s.list("rentalCompanies")) {
                JsonObject c = company.getAsJsonObject();
                if (matches(c, "makerCd", request, "makerNo") && matches(c, "area", request, "area")
                        && matches(c, "subArea", request, "subArea")) {
                    companies.add(c);
                }
            }
            JsonObject response = StubServer.ok();
            response.add("jobmasterList", companies);
            return response;
        });
        // The sub-areas of the area sent.
        s.on("/api/main/area/subAreaList", request -> {
            JsonObject response = StubServer.ok();
            response.add("subAreaList", StubServer.select(s.list("subAreas"), "area", StubServer.param(request, "area")));
            return response;
        });
        // One rental company's details.
        s.on("/api/main/jobmaster/info", request -> {
            JsonObject company = StubServer.find(s.list("rentalCompanies"), "idx", StubServer.param(request, "idx"));
            if (company == null) {
                return StubServer.fail(2000, "등록된 업체 정보가 없습니다.");
            }
            JsonObject info = new JsonObject();
            for (String key : new String[] {"compNm", "compImgPath", "ceoNm", "compMemo", "tel"}) {
                info.add(key, company.get(key));
            }
            JsonObject response = StubServer.ok();
            response.add("jobmasterInfo", info);
            return response;
        });
        // The branches of the area sent ("" means all), under the key the app reads.
        s.on("/api/main/yknetwork/list", request -> {
            JsonArray branches = new JsonArray();
            for (JsonElement branch : s.list("branches")) {
                if (matches(branch.getAsJsonObject(), "area", request, "area")) {
                    branches.add(branch);
                }
            }
            JsonObject response = StubServer.ok();
            response.add("makerList", branches);
            return response;
        });
    }

    /** Whether the record's field equals the request's value, an empty or missing value matching any. */
    private static boolean matches(JsonObject record, String field, JsonObject request, String key) {
        String wanted = StubServer.param(request, key);
        return wanted.isEmpty() || wanted.equals(record.get(field).getAsString());
    }
}
