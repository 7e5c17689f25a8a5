package com.cynevex.refereepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.util.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Rows of one team's players for PlayerSelectionMaterial. A row is checked when the player's type
 * is the list's type, and suspended players carry a mark. Taps are handled by the screen, which
 * changes the players' types and then calls notifyDataSetChanged.
 */
public class PlayerMaterialAdapter extends RecyclerView.Adapter<PlayerMaterialAdapter.PlayerViewHolder> {

    /**
     * Tag of the photo loads; the screen cancels it when it closes.
     */
    private static final String PICASSO_TAG = "Player ListView";

    private final List<Player> mPlayers;
    private final int mListType;
    private final Context mContext;

    /**
     * teamId names the team the players belong to; the rows need nothing more than the players.
     */
    public PlayerMaterialAdapter(List<Player> players, int listType, Context context, String teamId) {
        mPlayers = players;
        mListType = listType;
        mContext = context;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_player_material, parent, false);
        return new PlayerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlayerViewHolder holder, int position) {
        Player player = mPlayers.get(position);

        holder.txtNumber.setText(player.number);
        holder.txtName.setText(player.name);
        holder.cbSelected.setChecked(player.playerType == mListType);
        holder.txtSuspended.setVisibility(player.suspended() ? View.VISIBLE : View.GONE);

        // An empty url shows the bundled logo. Only remote loads carry the tag, as in the other
        // player lists.
        String url = Utils.full_image_url(player.pictureUrl);
        if (url.equals("")) {
            Picasso.with(mContext).load(R.drawable.logo_referee).into(holder.ivPlayer);
        } else {
            Picasso.with(mContext).load(url)
                    .tag(PICASSO_TAG)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.logo_referee)
                    .into(holder.ivPlayer);
        }
    }

    @Override
    public int getItemCount() {
        return mPlayers.size();
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivPlayer;
        TextView txtNumber;
        TextView txtName;
        TextView txtSuspended;
        CheckBox cbSelected;

        PlayerViewHolder(View view) {
            super(view);
            ivPlayer = view.findViewById(R.id.ivPlayer);
            txtNumber = view.findViewById(R.id.txtNumber);
            txtName = view.findViewById(R.id.txtName);
            txtSuspended = view.findViewById(R.id.txtSuspended);
            cbSelected = view.findViewById(R.id.cbSelected);
        }
    }
}
