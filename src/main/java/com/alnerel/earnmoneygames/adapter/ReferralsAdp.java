/*
 * Binds each referred user's username into a row_referral row for a RecyclerView. The adapter
 * stores the caller's list itself and reads its size and items at bind time.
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
import com.alnerel.earnmoneygames.ws.models.Referrals;

import java.util.ArrayList;

public class ReferralsAdp extends RecyclerView.Adapter<ReferralsAdp.ViewHolder> {

    private final Context context;
    private final ArrayList<Referrals.DataBean> items;

    public ReferralsAdp(Context context, ArrayList<Referrals.DataBean> items) {
        this.context = context;
        // Because this is the caller's list, later changes to it show only after the caller
        // notifies the adapter.
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_referral, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tvName.setText(items.get(position).getUsername());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // The TextView is found once here, so a recycled row only has its text set.
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
