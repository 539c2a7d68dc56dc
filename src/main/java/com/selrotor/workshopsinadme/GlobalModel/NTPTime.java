package com.selrotor.workshopsinadme.GlobalModel;

import com.google.gson.annotations.SerializedName;

/**
 * Body of GET utils/timestamp: {"timestamp": <unix seconds>}. A missing key leaves 0.
 */
public class NTPTime {
    @SerializedName("timestamp")
    long timestamp;

    public NTPTime() {

    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
