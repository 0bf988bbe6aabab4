/*
 * Runs one HTTP call configured by RestClientBuilder. A public verb method picks an HttpMethod.
 * request then logs the URL and parameters, tells the IRequest listener that loading has started,
 * builds a Retrofit Call from RestCreator's RestService and enqueues it. RequestCallbacks routes
 * the result to the success, error or failure handlers. Calls run asynchronously, so the verb
 * methods return before any callback fires.
 */
package com.soldalio.dtmb.testbluy.app;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.soldalio.dtmb.testbluy.app.net.HttpMethod;
import com.soldalio.dtmb.testbluy.app.net.IError;
import com.soldalio.dtmb.testbluy.app.net.IFailure;
import com.soldalio.dtmb.testbluy.app.net.IRequest;
import com.soldalio.dtmb.testbluy.app.net.ISuccess;
import com.soldalio.dtmb.testbluy.app.net.RequestCallbacks;
import com.soldalio.dtmb.testbluy.app.net.RestClientBuilder;
import com.soldalio.dtmb.testbluy.app.net.RestCreator;
import com.soldalio.dtmb.testbluy.app.net.RestService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

public class RestClient<T> {

    private static final String TAG = "@@net";

    private String                      URL;
    /**
     * Taken from RestCreator.getParams(), the same source that builder() clears before each new
     * builder.
     */
    private final WeakHashMap<String, Object> PARAMS = RestCreator.getParams();
    private final IRequest                 REQUEST;
    private final T mEntityParams;
    private final ISuccess                 SUCCESS;
    private final String                   DOWNLOAD_DIR;
    private final String                   EXTENSION;
    private final String                   NAME;
    private final IFailure                 FAILURE;
    private final IError ERROR;
    private final RequestBody BODY;
    private final File FILE;
    private final Context CONTEXT;

    public RestClient(String url,
                      Map<String, Object> params,
                      IRequest request,
                      T entityParams,
                      String downloadDir,
                      String extension,
                      String name,
                      ISuccess success,
                      IFailure failure,
                      IError error,
                      RequestBody body,
                      File file,
                      Context context) {
        this.URL = url;
        PARAMS.putAll(PARAMS);
        this.REQUEST = request;
        this.mEntityParams = entityParams;
        this.SUCCESS = success;
        this.DOWNLOAD_DIR = downloadDir;
        this.EXTENSION = extension;
        this.NAME = name;
        this.FAILURE = failure;
        this.ERROR = error;
        this.BODY = body;
        this.FILE = file;
        this.CONTEXT = context;
    }

    /**
     * Clears RestCreator's parameter map first, so parameters left over from an earlier request do
     * not reach the new builder.
     */
    public static RestClientBuilder builder() {
        RestCreator.getParams().clear();
        return new RestClientBuilder();
    }

    /**
     * For an HttpMethod the switch does not handle, call stays null: nothing is sent, and no
     * callback fires after onRequestStart.
     */
    private void request(HttpMethod method) {

        final RestService service = RestCreator.getRestService();

        Call<String> call = null;

        SquLogger.d(TAG, URL);

        String jsons = JSON.toJSONString(PARAMS);

        SquLogger.json(TAG, jsons);

        if (REQUEST != null) {
            REQUEST.onRequestStart();
        }

        switch (method) {
            case GET:
                call = service.get(URL, PARAMS);
                break;
            case PUT:
                call = service.put(URL, PARAMS);
                break;
            case PUT_RAM:
                call = service.putRam(URL, BODY);
                break;
            case POST:
                // Plain POST sends PARAMS as a JSON body, not as form fields. For example,
                // {serialNo=A1} becomes {"serialNo":"A1"}.
                call = service.postRam(URL, jsonBody());
                break;
            case POST_RAM:
                call = service.postRam(URL, BODY);
                break;
            case DELETE:
                call = service.delete(URL, PARAMS);
                break;

            case POST_HEADER:
                // Sends the prepared BODY the same way as POST_RAM.
                call = service.postRam(URL, BODY);
                break;

            case UPLOAD:
                // Needs FILE to be set. The whole file is sent as image/jpg in the multipart part
                // named "field".
                final RequestBody requestBody =
                        RequestBody.create(MediaType.parse("image/jpg"), FILE);
                String fileName = FILE.getName();
                 try {
                    // URL-encodes the file name, so "my photo.jpg" becomes "my+photo.jpg". If
                    // encoding fails, the raw name is kept.
                    fileName = URLEncoder.encode(fileName, "UTF-8");
                }catch (UnsupportedEncodingException e){
                }
                final MultipartBody.Part body =
                        MultipartBody.Part.createFormData("field", fileName, requestBody);
                call = service.upload(URL, body);
                break;
            default:
                break;
        }
        if (call != null) {
            // Enqueues the call instead of executing it, so the network work and the callbacks
            // happen off the caller's stack.
            call.enqueue(getRequestCallback());
        }
    }

    private RequestBody jsonBody() {
        String jsons = JSON.toJSONString(PARAMS);
       return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsons);
    }

    private Callback<String> getRequestCallback() {
        return new RequestCallbacks(
                REQUEST,
                SUCCESS,
                FAILURE,
                ERROR);
    }

    public final void get() {
        request(HttpMethod.GET);
    }

    public final void postHeader() {
        request(HttpMethod.POST_HEADER);
    }

    /**
     * Without a BODY, PARAMS are posted as JSON. With a BODY, PARAMS must be empty, or a
     * RuntimeException is thrown before any request starts.
     */
    public final void post() {
        if (BODY == null) {
            request(HttpMethod.POST);
        } else {
            if (!PARAMS.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            request(HttpMethod.POST_RAM);
        }
    }

    /**
     * Same rule as post: either parameters or a raw BODY, never both.
     */
    public final void put() {
        if (BODY == null) {
            request(HttpMethod.PUT);
        } else {
            if (!PARAMS.isEmpty()) {
                throw new RuntimeException("params must be null!");
            }
            request(HttpMethod.PUT_RAM);
        }
    }

    public final void delete() {
        request(HttpMethod.DELETE);
    }

    public final void upload() {
        request(HttpMethod.UPLOAD);
    }


}
