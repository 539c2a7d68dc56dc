/*
 * Sends a multipart form POST with OkHttp and turns the JSON body of a 2xx reply into Model with
 * Gson, using the Type given to the constructor. enqueueHander runs on OkHttp's thread, while
 * executeHandler blocks the caller, and both report to ModelCallback. A status outside 200 to 299
 * hands a null model to onResponse rather than to onFailure. executeHandler passes a null Call to
 * both callbacks.
 */
package com.selrotor.workshopsinadme.Tools;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkModelFetcher<Model> {

    final String MSG_FAIL = "Terjadi kesalahan";
    MultipartBody.Builder body;
    Request.Builder request;
    OkHttpClient conn;
    Type modelType;

    /**
     * modelType is the type that Model stands for, e.g. new TypeToken<List<News>>(){}.getType();
     * Model itself is erased when the class runs.
     */
    public OkModelFetcher(Type modelType){
        body = new MultipartBody.Builder();
        request = new Request.Builder();
        conn = new OkHttpClient();
        this.modelType = modelType;
    }

    public void build(){

    }

    public void setType (MediaType type){
        body.setType(type);
    }

    public void addData(String name,String value){
        body.addFormDataPart(name,value);
    }

    public void setUrl(String url){
        request.url(url);
    }

    public void enqueueHander(ModelCallback<Model> modelCallback){
        request.post(body.build());
        conn.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                modelCallback.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful is true for codes 200 to 299.
                if (response.isSuccessful()){
                    String result = response.body().string();
                    // Gson uses modelType rather than Model, because Model carries no type at run
                    // time.
                    Model model = new Gson().fromJson(result,modelType);
                    modelCallback.onResponse(call,response,model);
                }else{
                   modelCallback.onResponse(call,response,null);
                   // The response is closed after the callback returns, so the callback must read
                   // the body before it returns.
                   response.close();
                }
            }
        });
    }

    public Response execute() throws IOException {
        request.post(body.build());
        return conn.newCall(request.build()).execute();
    }

    public void executeHandler(ModelCallback<Model> modelCallback) {
        try {
            Response res = execute();
            // The body is read before the status check, so an error body is consumed as well.
            String data = res.body().string();
            if (res.isSuccessful()){
                // The Call is null because execute does not expose its Call.
                modelCallback.onResponse(null,res,new Gson().<Model>fromJson(data,modelType));
            }else{
                modelCallback.onResponse(null,res,null);
            }

        } catch (IOException e) {
            e.printStackTrace();
            modelCallback.onFailure(null,e);
        }
    }

    public interface ModelCallback<Model>{
        void onFailure(Call call,IOException e);
        void onResponse(Call call, Response response, Model model);
    }


}
