// Stand-in for XFrame's view holder: looks up a row's views by id.
package com.youth.xframe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class XViewHolder extends RecyclerView.ViewHolder {
    public XViewHolder(View itemView) { super(itemView); }

    public View getView(int id) { return itemView.findViewById(id); }

    public XViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public XViewHolder setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public XViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
        return this;
    }
}
