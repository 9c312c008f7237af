// Stand-in for XFrame's RecyclerView adapter: rows, header views, and a load-more footer that asks once per list length.
package com.youth.xframe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import java.util.ArrayList;
import java.util.List;

public abstract class XRecyclerViewAdapter<T> extends RecyclerView.Adapter<XViewHolder> {
    private static final int FOOTER = -2;
    private final List<T> data;
    private final int layoutId;
    private final List<View> headers = new ArrayList<>();
    private boolean loadMore;
    private int requestedAt = -1;
    private OnLoadMoreListener onLoadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();

        void onRetry();
    }

    public XRecyclerViewAdapter(RecyclerView recyclerView, List<T> data) { this(recyclerView, data, 0); }

    public XRecyclerViewAdapter(RecyclerView recyclerView, List<T> data, int layoutId) {
        this.data = data;
        this.layoutId = layoutId;
    }

    public int getItemLayoutResId(T data, int position) { return layoutId; }

    public abstract void bindData(XViewHolder holder, T data, int position);

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) { onLoadMoreListener = listener; }

    public void isLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() { return headers.size() + data.size() + (loadMore ? 1 : 0); }

    @Override
    public int getItemViewType(int position) {
        int index = position - headers.size();
        if (index < 0) return FOOTER - 1 - position;
        return index < data.size() ? getItemLayoutResId(data.get(index), index) : FOOTER;
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) return new XViewHolder(new ProgressBar(parent.getContext()));
        if (viewType < FOOTER) return new XViewHolder(headers.get(FOOTER - 1 - viewType));
        return new XViewHolder(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        int index = position - headers.size();
        if (index >= 0 && index < data.size()) {
            bindData(holder, data.get(index), index);
        } else if (index >= 0 && onLoadMoreListener != null && requestedAt != data.size()) {
            requestedAt = data.size();
            onLoadMoreListener.onLoadMore();
        }
    }
}
