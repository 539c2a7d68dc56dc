/*
 * Sends a multipart form POST with OkHttp. Callers set the media type, form fields and URL on the
 * held builders, then send with enqueueHandler, execute or executeHandler, each of which posts the
 * fields added so far. enqueueHandler runs on OkHttp's thread and reports to HandlerCallback.
 * executeHandler blocks the caller and reports to HandlerExecute. Both handlers get the body text
 * together with a ResponseHandler parsed from it.
 */
package com.selrotor.workshopsinadme.Tools;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkFetcher {

    MultipartBody.Builder body;
    Request.Builder request;
    OkHttpClient conn;

    public OkFetcher(){
        body = new MultipartBody.Builder();
        request = new Request.Builder();
        conn = new OkHttpClient();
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

    public void enqueueHandler(HandlerCallback callback){
        request.post(body.build());
        conn.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call,e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into one String, and the ResponseHandler is built from
                // that same text. This runs for any HTTP status, because isSuccessful is never
                // checked.
                String result = response.body().string();
                ResponseHandler res = new ResponseHandler(result);
                callback.onResponse(call,response,res,result);
            }
        });
    }

    /**
     * The returned Response is unread, and the caller must read or close its body.
     */
    public Response execute() throws IOException {
        request.post(body.build());
       return conn.newCall(request.build()).execute();
    }

    public void executeHandler(HandlerExecute handleExecute){
        try {
            Response res = execute();
            String data = res.body().string();
            ResponseHandler responseHandler = new ResponseHandler(data);
            // The error status codes also arrive here. Only an IOException from sending or from
            // reading the body goes to onFailure.
            handleExecute.onResponse(res,responseHandler,data);

        } catch (IOException e) {
            e.printStackTrace();
            handleExecute.onFailure(e);
        }
    }

    public interface HandlerCallback{
        void onFailure(Call call,IOException e);
        void onResponse(Call call,Response response,ResponseHandler responseHandler,String str);
    }

    public interface HandlerExecute{
        void onFailure(IOException e);
        void onResponse(Response response,ResponseHandler responseHandler,String str);
    }
}
