/*
 * Binds each notification's message text into a row_notification row for a RecyclerView. The
 * adapter keeps the caller's list rather than a copy, and reads its size and items on every
 * layout.
 */
package com.alnerel.earnmoneygames.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerel.earnmoneygames.R;
import com.alnerel.earnmoneygames.ws.models.Notification;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<Notification.DataBean> items;

    public NotificationAdapter(Context context, ArrayList<Notification.DataBean> items) {
        this.context = context;
        // Because this is the caller's list, the caller must call a notify method after changing
        // it, or the RecyclerView will show stale rows.
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches rows itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvMessage.setText(items.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvMessage;

        ViewHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per holder, so binding a recycled row skips
            // findViewById.
            tvMessage = itemView.findViewById(R.id.tvMessage);
        }
    }
}
