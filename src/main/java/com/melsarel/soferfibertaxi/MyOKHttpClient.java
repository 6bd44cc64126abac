/*
 * Sends one form-encoded POST per webGet call and returns the outcome to the MyWebService given at
 * construction through MyPostExecute. The result is always a two-element array: the caller's tag,
 * then either the response body text or the word "error". The caller fills nameValuePairs first;
 * webGet turns them into form fields, builds a fresh OkHttp client and Retrofit instance, and
 * enqueues the call. Callbacks run on background threads of a per-call pool, not on the main
 * thread, so receivers must switch threads themselves before touching views.
 */
package com.melsarel.soferfibertaxi;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Toate apelurile prin metoda POST trec pe aici
 */

class MyOKHttpClient {

    /**
     * Must be assigned before webGet; if it is null, the NullPointerException lands in the outer
     * catch and the caller gets "error".
     */
    List<Pair<String, String>> nameValuePairs; //Lista Pereche de valori pt parametrii din POST

    private MyWebService myParent; //former parent-clasa din care s-a facut apelul
    private String webServiceUrl; //link-ul serverului
    private Context myContext;

    MyOKHttpClient(String myWebServiceUrl, MyWebService myService, Context context) {
        webServiceUrl = myWebServiceUrl;
        myParent = myService;
        myContext = context;
    }

    /**
     * @param myReturnS parametru "myReturn" care il apeleaza
     */
    void webGet(String myReturnS) {
        try {

            // Retrofit delivers onResponse and onFailure on this pool, so each callback runs on a
            // "MyOKHTTP-Background" thread raised to foreground priority rather than on the UI
            // thread.
            ExecutorService myExecutorService = Executors.newCachedThreadPool(r -> new Thread(() -> {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);                                                  // Seteza prioritatea Foreground
                r.run();
            }, "MyOKHTTP-Background"));

            new HttpLoggingInterceptor().level(HttpLoggingInterceptor.Level.BODY);

            // Connect, read and write each time out after 15 seconds; a timeout reaches onFailure
            // and becomes an "error" result.
            OkHttpClient okHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .build();

            // Retrofit requires the base URL to end with a slash; otherwise build throws and the
            // outer catch reports "error".
            Retrofit myRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(webServiceUrl)
                    .client(okHttpClient)
                    .callbackExecutor(myExecutorService)
                    .build();
            ScalarService webService = myRetrofit
                    .create(ScalarService.class); //web service

            java.util.Map<String, String> params = new HashMap<>();
            // Pairs are copied into a HashMap, so a repeated key keeps only its last value, and
            // the fields are not sent in list order.
            for (int i = 0; i < nameValuePairs.size(); i++) {
                Pair<String, String> keyValuePair = nameValuePairs.get(i);
                params.put(keyValuePair.first, keyValuePair.second);
            }

            //asynchronous call
            Call<ResponseBody> webServiceCall = webService.getStringRequestBody(webServiceUrl, params);

            webServiceCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {

                        // For a non-2xx status Retrofit leaves body() null, so this line throws
                        // and the catch below reports "error" instead of the server's error text.
                        String myStringResult = response.body().string();
                        String[] myResult = new String[2];
                        myResult[0] = myReturnS;
                        myResult[1] = myStringResult;
                        myReturnS.equalsIgnoreCase("getRequests");
                        myParent.MyPostExecute(myResult);

                    } catch (Exception e) {
                        String[] myResult = new String[2];
                        myResult[0] = myReturnS;
                        myResult[1] = "error";
                        myParent.MyPostExecute(myResult);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    String[] myResult = new String[2];
                    myResult[0] = myReturnS;
                    myResult[1] = "error";
                    myParent.MyPostExecute(myResult);
                }
            });

        } catch (Exception e) {
            String[] myResult = new String[2];
            myResult[0] = myReturnS;
            myResult[1] = "error";
            myParent.MyPostExecute(myResult);
        }

    }

    public interface ScalarService {

        @Headers("Cache-Control: no-cache")
        @FormUrlEncoded
        @POST
        Call<ResponseBody> getStringRequestBody(@Url String urlName,
                                                @FieldMap java.util.Map<String, String> params);

    }
}
