/*
 * Stand-in server paths of the buying screens: new, used and direct products (data: stubs/data/buy.json).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class BuyApis {

    static void register(StubServer s) {
        // Every maker: the new-product and rental maker grids send {}.
        s.on("/api/main/maker/list", request -> {
            JsonObject response = StubServer.ok();
            response.add("makerList", s.list("makers"));
            return response;
        });
        // The products of the maker and type sent (0 new, 1 rental).
        s.on("/api/main/product/list", request -> {
            JsonArray products = StubServer.select(s.list("products"), "maker", StubServer.param(request, "makerNo"));
            JsonObject response = StubServer.ok();
            response.add("productList", StubServer.select(products, "type", StubServer.param(request, "type")));
            return response;
        });
        // One product, with its spec fields, introduction and photos.
        s.on("/api/main/product/detail", request -> {
            JsonObject product = find(s.list("products"), request);
            if (product == null) {
                return StubServer.fail(2000, "제품 정보가 없습니다.");
            }
            JsonObject response = StubServer.ok();
            response.add("productList", product);
            return response;
        });
        // Records the inquiry about a new product.
        s.on("/api/main/inquiry/regist", request -> {
            if (StubServer.param(request, "customerNm").trim().isEmpty() || StubServer.param(request, "phoneNo").trim().isEmpty()) {
                return StubServer.fail(2000, "이름과 연락처가 필요합니다.");
            }
            if (!s.data.has("inquiries")) {
                s.data.add("inquiries", new JsonArray());
            }
            s.list("inquiries").add(request);
            return StubServer.ok();
        });
        // The used (type 1) or direct (type 2) products of the model, years and prices sent; "" is no bound.
        s.on("/api/main/used/product/list", request -> {
            String model = StubServer.param(request, "modelName");
            JsonArray products = new JsonArray();
            for (JsonElement element : s.list("usedProducts")) {
                JsonObject product = element.getAsJsonObject();
                long year = number(product.get("modelYear").getAsString());
                long price = number(product.get("price").getAsString());
                if (is(product, "type", StubServer.param(request, "type"))
                        && (model.isEmpty() || is(product, "modelName", model))
                        && within(year, StubServer.param(request, "startYear"), StubServer.param(request, "endYear"))
                        && within(price, StubServer.param(request, "startPrice"), StubServer.param(request, "endPrice"))) {
                    products.add(product);
                }
            }
            JsonObject response = StubServer.ok();
            response.add("productList", products);
            return response;
        });
        // The model names of the type's products, each once.
        s.on("/api/main/used/product/modelNmList", request -> {
            List<String> names = new ArrayList<>();
            JsonArray models = new JsonArray();
            for (JsonElement product : s.list("usedProducts")) {
                String name = product.getAsJsonObject().get("modelName").getAsString();
                if (is(product, "type", StubServer.param(request, "type")) && !names.contains(name)) {
                    names.add(name);
                    JsonObject model = new JsonObject();
                    model.addProperty("modelName", name);
                    models.add(model);
                }
            }
            JsonObject response = StubServer.ok();
            response.add("modelNmList", models);
            return response;
        });
        // One used or direct product.
        s.on("/api/main/used/product/detail", request -> {
            JsonObject product = find(s.list("usedProducts"), request);
            if (product == null) {
                return StubServer.fail(2000, "제품 정보가 없습니다.");
            }
            JsonObject response = StubServer.ok();
            response.add("productInfo", product);
            return response;
        });
    }

    private static boolean is(JsonElement item, String key, String value) {
        return item.getAsJsonObject().get(key).getAsString().equals(value);
    }

    /** The item whose no and type are those sent, or null. */
    private static JsonObject find(JsonArray items, JsonObject request) {
        return StubServer.find(StubServer.select(items, "type", StubServer.param(request, "type")), "no", StubServer.param(request, "no"));
    }

    /** "15,000,000" gives 15000000. */
    private static long number(String text) {
        return Long.parseLong(text.replace(",", "").trim());
    }

    private static boolean within(long value, String from, String to) {
        return (from.isEmpty() || number(from) <= value) && (to.isEmpty() || value <= number(to));
    }
}
