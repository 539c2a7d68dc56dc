/*
 * Builds a multipart POST from form fields and a URL, sends it, and turns the JSON reply into a
 * typed row and a typed list. A ResponseHandler is built from the reply text. When it reports
 * success, its row and data parts are turned back into text with toString and parsed by Gson into
 * Row and List<Data>; otherwise both are passed as null. enqueueHandler reports asynchronously
 * through HandlerCallback, while executeHandler blocks and reports through HandlerExecute. setUrl
 * and at least one addData must be called before either.
 */
package com.selrotor.workshopsinadme.Tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BetterOkFetcher<Row, Data> {
    MultipartBody.Builder body;
    Request.Builder request;
    OkHttpClient conn;
    Type rowType, dataListType;

    /**
     * rowType and dataType are the classes or types that Row and Data stand for; the type
     * variables themselves are erased when the class runs.
     */
    public BetterOkFetcher(Type rowType, Type dataType) {
        body = new MultipartBody.Builder();
        request = new Request.Builder();
        conn = new OkHttpClient();
        this.rowType = rowType;
        // The reply's data part must therefore be a JSON array whose elements parse as dataType.
        this.dataListType = TypeToken.getParameterized(List.class, dataType).getType();
    }

    /**
     * Without this call, OkHttp's multipart builder keeps its default multipart/mixed type;
     * HTML-style form posts use MultipartBody.FORM.
     */
    public void setType(MediaType type) {
        body.setType(type);
    }

    public void addData(String name, String value) {
        body.addFormDataPart(name, value);
    }

    public void setUrl(String url) {
        request.url(url);
    }

    public void build() {

    }

    public void enqueueHandler(HandlerCallback<Row, Data> handlerCallback) {
        // Building the body throws IllegalStateException if no part was added, and building the
        // request throws if setUrl was never called.
        request.post(body.build());
        conn.newCall(request.build()).enqueue(new Callback() {
            // Both callbacks run on an OkHttp worker thread rather than the main thread, so UI
            // work in the handler has to be posted back.
            @Override
            public void onFailure(Call call, IOException e) {
                handlerCallback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it.
                String data = response.body().string();
                ResponseHandler response_handler = new ResponseHandler(data);
                if (response_handler.isSuccess()) {
                    String row = response_handler.getRow().toString();
                    String data_R = response_handler.getData().toString();

                    Row data_row = new Gson().fromJson(row, rowType);
                    List<Data> data_Data = new Gson().fromJson(data_R, dataListType);
                    handlerCallback.onResponse(call, response, response_handler.isSuccess(), response_handler.getMessage(), data_row, data_Data);
                } else {
                    handlerCallback.onResponse(call, response, response_handler.isSuccess(), response_handler.getMessage(), null, null);
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the reply arrives, so on Android it cannot run on the main
     * thread.
     */
    public Response execute() throws IOException {
        request.post(body.build());
        return conn.newCall(request.build()).execute();
    }

    public void executeHandler(HandlerExecute<Row, Data> handlerExecute) {
        try {
            Response response = this.execute();
            String data = response.body().string();
            ResponseHandler response_handler = new ResponseHandler(data);
            if (response_handler.isSuccess()) {
                String data_R = response_handler.getData().toString();
                String row = response_handler.getRow().toString();

                List<Data> data_Data = new Gson().fromJson(data_R, dataListType);
                Row data_Row = new Gson().fromJson(row, rowType);

                handlerExecute.onResponse(response, response_handler.isSuccess(), response_handler.getMessage(), data_Row, data_Data);
            } else {
                handlerExecute.onResponse(response, response_handler.isSuccess(), response_handler.getMessage(), null, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            handlerExecute.onFailure(e);
        }
    }

    public interface HandlerCallback<IfaceRow, IfaceData> {
        void onFailure(Call call, IOException e);

        void onResponse(Call call, Response response, boolean success, String message, IfaceRow row, List<IfaceData> data);
    }

    public interface HandlerExecute<IfaceRow, IfaceData> {
        void onFailure(IOException e);

        void onResponse(Response response, boolean success, String message, IfaceRow row, List<IfaceData> data);
    }
}
