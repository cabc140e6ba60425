/*
 * Builds Retrofit service proxies on OkHttp clients with 30-second connect and read timeouts. One
 * factory rewrites a non-empty url-encoded request body into a single form field holding JSON; the
 * other, driven by a request type, strips the body for GET and otherwise sends requests as built.
 * In both, DecryptionInterceptor rewrites successful response text, checks the server's result
 * code and may wrap the payload. The static helpers turn request bodies and maps into strings for
 * this pipeline.
 */
package kr.co.misarix.app.base.http;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kr.co.misarix.app.base.utils.CommonUtils;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpBaseService {

    /**
     * Charset for URL-decoding the outgoing body; TYPE_SUBTYPE is the media type of the rebuilt
     * form body and POST_PARAM its only field name.
     */
    public static final String CHARSET_NAME = "utf-8";
    public static final String TYPE_SUBTYPE =
            "application/x-www-form-urlencoded;charset=UTF-8";
    public static final String POST_PARAM = "param";

    /**
     * Seconds, used for both the connect and read timeouts.
     */
    private static final long CONNECT_TIMEOUT = 30l;

    /**************************************************************************************************
     * type Define
     **************************************************************************************************/

    public static enum TYPE {
        /**
         * Only GET changes behavior in retrofit(service, type); every other constant takes the
         * same pass-through path.
         */
        GET,
        POST,
        PUT,
        DELETE,
        UPDATE;
    }


    /**************************************************************************************************
     * Http Service
     **************************************************************************************************/

    public static Object retrofit(final Class<?> service) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // Application interceptors run in the order added, so the body rewrite runs first and
        // DecryptionInterceptor, being nearer the network, handles each response before it passes
        // back out.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder();

                        // An absent body reads as "", so bodiless requests skip the rewrite and go
                        // out untouched.
                        String json = HttpBaseService.toString(original.body());

                        if (json.trim().length() <= 0) {
                            return chain.proceed(original);
                        }

                        // re-send the url-encoded body as a single JSON form parameter
                        json = URLDecoder.decode(json, CHARSET_NAME);
                        // Example: a body a=1&b= becomes {"a":"1","b":null}, which is then sent
                        // url-encoded as the value of param.
                        json = getJsonStringParameter(json);

                        RequestBody formBody = new FormBody.Builder().add(POST_PARAM, json).build();

                        // post() forces the POST method and the x-www-form-urlencoded content
                        // type, whatever the original request used.
                        builder = builder.post(RequestBody.create(MediaType.parse(TYPE_SUBTYPE), HttpBaseService.toString(formBody)));

                        Request request = builder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new DecryptionInterceptor())
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * The type is captured by the interceptor, so every call on the returned proxy is treated as
     * that type regardless of the method's HTTP annotation.
     */
    public static Object retrofit(final Class<?> service, final TYPE type) {

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder().readTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS).addNetworkInterceptor(interceptor)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {

                        Request original = chain.request();
                        Request.Builder builder = original.newBuilder();

                        if(type.equals(TYPE.GET)){
                            CommonUtils.log("----- GET -----");
                            // get() sets the method to GET with no body, so any @Body value is
                            // dropped.
                            builder = builder.get();
                            return chain.proceed(builder.build());
                        }

                        CommonUtils.log(HttpBaseService.toString(original.body()));

                        return chain.proceed(original);

                    }
                }).addInterceptor(new DecryptionInterceptor()).build();

        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://api.example").client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();

        return retrofit.create(service);
    }

    private static void callRequireUpdate(final String msg) {
    }

    private static void callExpireStatus(final String msg) {
    }

    private static void callLoginStatus(final String msg) {
    }

    private static void callAgreeInfo(final String msg) {
    }

    /**
     * Only 2xx responses are read and rebuilt; others pass through with their body unread.
     */
    public static class DecryptionInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);

            if (response.isSuccessful()) {
                // string() consumes the body, which is why a new body is built below even when the
                // text is unchanged.
                String strRepData = response.body().string();

                try {
                    // If the text contains <p> in any case, escaped line breaks written in the
                    // JSON text as \r\n, \n\r, \r or \n become <br/>; the two-character pairs come
                    // first so \r\n yields one tag, not two.
                    if(strRepData.toLowerCase().contains("<p>")){

                        strRepData =  strRepData.replaceAll("(\\\\r\\\\n|\\\\n\\\\r|\\\\r|\\\\n)", "<br/>");
                    }

                    CommonUtils.log("B-----> " + strRepData);


                    // The parse still throws unless the text is a JSON object whose result object
                    // has a message and an int code; the catch then skips the remaining checks and
                    // wrapping.
                    if (strRepData.contains("result")) {
                        JSONObject object = new JSONObject(strRepData);
                        JSONObject result = object.getJSONObject("result");
                        String msg = result.getString("message");

                        switch (result.getInt("code")) {
                            // Code 902 passes the message to callExpireStatus; the next block
                            // sends 903 to callLoginStatus, and other codes are ignored.
                            case 902:
                                CommonUtils.log("----- 토큰만료 -----");
                                callExpireStatus(msg);
                                break;
                        }
                    }

                    if (strRepData.contains("result")) {
                        JSONObject object = new JSONObject(strRepData);
                        JSONObject result = object.getJSONObject("result");
                        String msg = result.getString("message");

                        switch (result.getInt("code")) {
                            case 903:
                                CommonUtils.log("----- 로그아웃 -----");
                                callLoginStatus(msg);
                                break;
                        }
                    }

                    // Example: {"MobileSeq":1} becomes {"data":{"MobileSeq":1}}.
                    if(strRepData.contains("MobileSeq")){
                        strRepData = "{\"data\":"+strRepData+"}";
                    }
                } catch (Exception e){
                    // Errors are only printed; the response still carries the text as built up to
                    // that point, typed as application/json.
                    e.printStackTrace();
                }

                Response.Builder newBuilder = response.newBuilder();
                ResponseBody body = ResponseBody.create(MediaType.parse("application/json"), strRepData);

                newBuilder.body(body);
                return newBuilder.build();
            }
            return response;
        }
    }

    /**************************************************************************************************
     * Util
     **************************************************************************************************/

    public static String toString(final RequestBody request) {
        // Writes the body into an okio buffer and reads it back as UTF-8; a null body or an
        // IOException yields "".
        try {
            final Buffer buffer = new Buffer();
            if (request != null) {
                request.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Turns a key=value&key=value string into a JSON object string: empty values become JSON null,
     * others stay strings, a repeated key keeps its last value, and empty segments are skipped, so
     * "" yields {}.
     */
    public static String getJsonStringParameter(String params) {
        if (params == null || params.trim().length() < 0) {
            return "";
        }

        String[] array = params.split("&");

        if(array.length <= 0){
            return "";
        }

        JSONObject object = new JSONObject();

        CommonUtils.log("-----> json params: " + params);

        for(String str : array){
            // The split is at the first '=', so k=a=b stores "a=b" under k.
            int startIndex = str.indexOf("=");
            Object value = null;

            // value
            if(str.substring(startIndex + 1).length() == 0){
                value = JSONObject.NULL;
            }else{
                value = str.substring(startIndex + 1);
            }


            try {

                if(str.length() > 0){
                    object.put(str.substring(0, startIndex), value);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }

        return  object.toString();

    }

    /**
     * Copies the map into a JSON object; a null map gives {}, entries with a null value are left
     * out because put with null removes the key, and key order follows the HashMap's iteration.
     */
    public static String getJsonString(HashMap<String, String> list) {
        JSONObject object = new JSONObject();

        if (list != null) {
            for (String key : list.keySet()) {
                String value = list.get(key);
                try {
                    object.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        CommonUtils.log(object.toString());
        return object.toString();
    }

}
