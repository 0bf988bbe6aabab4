/*
 * Retrofit interface in which every method takes a full or relative address through @Url, resolved
 * against the client's base URL, and returns the response body as a String Call.
 */
package com.soldalio.dtmb.testbluy.app.net;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The portal's requests as RestClient makes them; bodies come back as text.
 */
public interface RestService {

    /**
     * params become the query string; delete sends its params the same way.
     */
    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, Object> params);

    /**
     * params are sent as a form-encoded body, while putRam and postRam send the given RequestBody
     * as it is.
     */
    @FormUrlEncoded
    @PUT
    Call<String> put(@Url String url, @FieldMap Map<String, Object> params);

    @PUT
    Call<String> putRam(@Url String url, @Body RequestBody body);

    @POST
    Call<String> postRam(@Url String url, @Body RequestBody body);

    @DELETE
    Call<String> delete(@Url String url, @QueryMap Map<String, Object> params);

    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part MultipartBody.Part file);
}
