package com.selrotor.workshopsinadme.GlobalAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.selrotor.workshopsinadme.Interface.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows and an item click listener. replaceData keeps the
 * caller's list itself, so a caller may change that list and then call a notify method. None of the
 * data methods notify by themselves.
 */
public abstract class GlobalRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public GlobalRecyclerAdapter() {
    }

    public void replaceData(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public T getData(int position) {
        return data.get(position);
    }

    public void addData(T item) {
        data.add(item);
    }

    /**
     * Starts a new empty list, leaving a list given earlier to replaceData as it was.
     */
    public void clearData() {
        data = new ArrayList<>();
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
