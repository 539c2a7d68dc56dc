/*
 * Parses a server reply as a JSON object once, in the constructor, and reads its success, message,
 * data and row keys. successParse records whether that parse worked and picks each getter's path.
 * Instead of throwing, the getters return false, the fixed parse message, null, an empty JSONArray
 * or an empty JSONObject.
 */
package com.selrotor.workshopsinadme.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class perantara dalam menerima response server
 */
public class ResponseHandler {

    String data;
    JSONObject jo;
    boolean successParse;
    String message;
    public ResponseHandler(String data){
        this.data = data;
        // successParse starts true, and only the catch below clears it.
        successParse = true;
        message = "";
        try {
            jo = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            successParse = false;
            // This fixed text is what getMessage returns after a failed parse.
            message = "Gagal dalam melakukan parsing data";
        }
    }

    /**
     * Medapatkan status keberhasilan
     * @return return a boolean
     */
    public boolean isSuccess(){
        if (successParse){
            try {
                // A missing or non-boolean "success" key gives false.
                return jo.getBoolean("success");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }else{
            return successParse;
        }
    }

    /**
     * Mendapatkan pesan dari server
     * @return return a String
     */
    public String getMessage(){
        if (successParse){
            try {
                return jo.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
                // The reply parsed but had no "message" string, so callers may receive null here.
                return null;
            }
        }else {
            return message;
        }
    }

    /**
     * Mendapatkan data array JSON
     * @return return a JSONArray
     */
    public JSONArray getData(){
        if (!successParse){
            // A fresh empty array lets callers loop over the result without a null check.
            return new JSONArray();
        }
        try {
            return jo.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * Returns the single "row" object, or an empty JSONObject when parsing failed or the key is
     * absent.
     */
    public JSONObject getRow() {
        if (!successParse){
            return new JSONObject();
        }
        try {
            return jo.getJSONObject("row");
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
