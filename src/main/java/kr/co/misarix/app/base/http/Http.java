/*
 * Client entry points for the server's JSON endpoints. Three Retrofit interfaces declare POST
 * endpoints whose full URL is built from a caller-supplied host, and maker, notice and network
 * turn them into callable proxies through HttpBaseService.retrofit with a request type.
 * Separately, requestDataWithLaw posts a JSON string on an AsyncTask with the Apache client and
 * reports the raw response text to a RequestListener when the task finishes.
 */
package kr.co.misarix.app.base.http;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import kr.co.misarix.app.base.dao.HttpBaseData;
import kr.co.misarix.app.base.listener.RequestListener;
import kr.co.misarix.app.base.utils.CommonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class Http extends HttpBaseService {

    /**
     * Shared by every REST task of this instance and read only when a task finishes, so a later
     * request on the same instance replaces the listener that an earlier pending request will
     * report to.
     */
    private RequestListener mRequestListener;

    /**
     * Builds the header map for the interface methods: a single svcInfo entry holding str.
     */
    public static Map<String, String> headers(String str) {
        Map<String, String> header = new HashMap<String, String>();
        header.put("svcInfo", str);
        return header;
    }

    /**
     * Each method takes the header map, a host inserted into the path without escaping, and a raw
     * string body; an absolute host supplies scheme and server, overriding the fixed base URL in
     * HttpBaseService.
     */
    public interface IMaker {

        @POST("{host}/api/main/product/list")
        Call<HttpBaseData> productList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

        @POST("{host}/api/main/used/product/list")
        Call<HttpBaseData> productUsedList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

        @POST("{host}/api/main/maker/list")
        Call<HttpBaseData> makerList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

    }

    public interface INetwork {

        @POST("{host}/api/main/yknetwork/list")
        Call<HttpBaseData> networkList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

        @POST("{host}/api/main/jobmaster/list")
        Call<HttpBaseData> jobmasterList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

        @POST("{host}/api/main/area/subAreaList")
        Call<HttpBaseData> subareaList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

    }

    public interface INotice {
        @POST("{host}/api/main/notice/list")
        Call<HttpBaseData> noticeList(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

        @POST("{host}/api/main/notice/popup")
        Call<HttpBaseData> noticePopup(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

        @POST("{host}/api/main/notice/detail")
        Call<HttpBaseData> noticeView(
                @HeaderMap Map<String, String> header,
                @Path(value = "host", encoded = true) String host,
                @Body String requestData);

    }


    /**
     * Each call builds a new OkHttpClient and Retrofit instance; the cast holds because
     * Retrofit.create returns an implementation of the interface it is given.
     */
    public static IMaker maker(TYPE type) {
        return (IMaker) retrofit(IMaker.class, type);
    }

    public static INotice notice(TYPE type) {
        return (INotice) retrofit(INotice.class, type);
    }

    public static INetwork network(TYPE type) {
        return (INetwork) retrofit(INetwork.class, type);
    }



    /**
     * If api is not a valid URL or parameters is not a JSON object, the exception is only logged,
     * the listener is not stored and no callback is made.
     */
    public void requestDataWithLaw(final RequestListener requestListener, String api, String parameters) {

        CommonUtils.log("==================================================");
        CommonUtils.log("URL: " + api);
        CommonUtils.log("JSON: " + parameters);
        CommonUtils.log("==================================================");

        try {
            REST rest = new REST();
            rest.url = new URL(api);
            rest.execute(new JSONObject(parameters));
            mRequestListener = requestListener;
        } catch (Exception e) {
            CommonUtils.log("-- request errror --");
        }
    }

    /**
     * Posts the JSON body to url, which must be set before execute; doInBackground runs off the
     * main thread and onPostExecute delivers the result.
     */
    public class REST extends AsyncTask<JSONObject, Void, String> {
        public URL url;

        @Override
        protected String doInBackground(JSONObject... params) {
            try {
                String post = params[0].toString();
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url.toURI());

                httpPost.setHeader("Content-Type", "application/json; charset=utf-8");
                httpPost.setEntity(new StringEntity(post, "UTF-8"));
                // The body is returned whatever the status code, so an error response with a body
                // still reaches onRequestSuccess.
                HttpResponse responsePOST = httpClient.execute(httpPost);
                return EntityUtils.toString(responsePOST.getEntity());

            } catch (Exception ex) {
                // Any failure here, network, URI conversion or reading the body, becomes null,
                // which onPostExecute maps to onRequestFail.
                CommonUtils.log(ex.getLocalizedMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                if (mRequestListener != null) {
                    mRequestListener.onRequestFail();
                }
            } else {
                if (mRequestListener != null) {
                    mRequestListener.onRequestSuccess(result);
                }
            }
        }
    }

    public static String getHeader(Context context) {
        String info = "";

        return info;

    }

}
