/*
 * Shows a list of round results as rows, one per string, and each row marks which of three roles
 * won. setDataList replaces the adapter's own list and refreshes the view. onCreateViewHolder
 * inflates a row, and ViewHolder caches its four views. onBindViewHolder then resets those views
 * and highlights the winner for that row's string, and the first row also shows a "new" marker.
 */
package com.welverex.sns.game.data.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welverex.sns.R;

import java.util.ArrayList;
import java.util.List;

public class HistryAdapter extends RecyclerView.Adapter<HistryAdapter.ViewHolder> {
    /**
     * The adapter owns this list and setDataList copies into it, so later changes to the caller's
     * list don't show until setDataList runs again.
     */
    private List<String> data = new ArrayList<>();
    private Context context;
    public HistryAdapter(Context context) {
        this.context = context;
    }
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only position 0 carries the marker, and INVISIBLE keeps its space so that every row
        // lines up.
        if(position == 0){
            holder.gameHistoryItemNew.setVisibility(View.VISIBLE);
        }else{
            holder.gameHistoryItemNew.setVisibility(View.INVISIBLE);
        }
        // All three icons are reset to lose first, because a recycled holder still shows the icons
        // of the row it displayed before.
        holder.gameHistoryItemRole1.setImageResource(R.mipmap.icon_game_history_lose);
        holder.gameHistoryItemRole2.setImageResource(R.mipmap.icon_game_history_lose);
        holder.gameHistoryItemRole3.setImageResource(R.mipmap.icon_game_history_lose);
        if(data != null && data.size() > 0){
            // For example, "2" turns only the second role's icon to win; any string other than
            // "1", "2" or "3" leaves all three as lose.
            switch (data.get(position)){
                case "1":
                    holder.gameHistoryItemRole1.setImageResource(R.mipmap.icon_game_history_win);
                    break;
                case "2":
                    holder.gameHistoryItemRole2.setImageResource(R.mipmap.icon_game_history_win);
                    break;
                case "3":
                    holder.gameHistoryItemRole3.setImageResource(R.mipmap.icon_game_history_win);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_history_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameHistoryItemNew;
        ImageView gameHistoryItemRole1;
        ImageView gameHistoryItemRole2;
        ImageView gameHistoryItemRole3;
        public ViewHolder(View itemView) {
            super(itemView);
            gameHistoryItemNew = itemView.findViewById(R.id.game_history_item_new);
            gameHistoryItemRole1 = itemView.findViewById(R.id.game_history_item_role1);
            gameHistoryItemRole2 = itemView.findViewById(R.id.game_history_item_role2);
            gameHistoryItemRole3 = itemView.findViewById(R.id.game_history_item_role3);
        }
    }

    public void setDataList(List<String> result){
        // Clearing before adding makes this a replace rather than an append; a null result makes
        // addAll throw NullPointerException.
        data.clear();
        data.addAll(result);
        notifyDataSetChanged();
    }
}
