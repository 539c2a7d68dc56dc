/*
 * Scroll listener that starts background loading when a RecyclerView gets near its end. When a
 * load is triggered, onStart runs on the scrolling thread and onProgress runs on a new thread.
 * onFinish is then posted to the activity's UI thread with the last text given to setMessage.
 * Subclasses supply the three hooks.
 */
package com.selrotor.workshopsinadme.Interface;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMore extends RecyclerView.OnScrollListener
{
    int threshold        = 0;
    int lastVisible      = 0;
    int itemCount        = 0;
    /**
     * Volatile because the background thread clears it while the UI thread reads it in onScrolled.
     */
    volatile boolean loading = false;
    Activity activity;

    public abstract void onProgress(RecyclerView recyclerView, int itemCount);
    public abstract void onStart();
    public abstract void onFinish(String msg);

    public OnLoadMore(Activity activity, int threshold)
    {
        this.threshold = threshold;
        this.activity  = activity;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // The cast requires a LinearLayoutManager or a subclass of it; any other layout manager
        // throws ClassCastException.
        lastVisible = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        itemCount   = recyclerView.getLayoutManager().getItemCount();

        // Cek is Loading
        if (!loading && lastVisible + this.threshold >= itemCount)
        {
            // Example: threshold 3, 20 items and last visible position 17 give 17 + 3 >= 20, so a
            // load starts. The flag is set first, so later scroll events skip loading until
            // onProgress returns.
            loading = true;
            onStart();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    onProgress(recyclerView, itemCount);
                    // The flag is cleared on the worker thread before onFinish is posted, so a new
                    // load can start before onFinish has run.
                    loading = false;

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            onFinish(message);
                        }
                    });
                }
            }).start();
        }
    }

    String message;
    public void setMessage(String s){
        message = s;
    }
}
