package com.cynevex.refereepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldebex.common.model.Player;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;

import java.util.List;

/**
 * Cells of the players grid: the first list, then one "more" cell (item null) while the second
 * list is folded away. expand() replaces the "more" cell with the second list. Players with a
 * yellow card carry it, and sent-off players carry a red card and are dimmed, since the screen
 * ignores taps on them.
 */
public class PlayerNumberSelectionAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Player> mFirst;
    private final List<Player> mSecond;
    private final String mTeamId;
    private boolean mExpanded = false;

    /**
     * eventType is the event being recorded; the cells look the same for every event.
     */
    public PlayerNumberSelectionAdapter(Context context, List<Player> first, List<Player> second,
                                        int eventType, String teamId) {
        mContext = context;
        mFirst = first;
        mSecond = second;
        mTeamId = teamId;
    }

    public void expand() {
        if (!mExpanded) {
            mExpanded = true;
            notifyDataSetChanged();
        }
    }

    private boolean hasMoreCell() {
        return !mExpanded && !mSecond.isEmpty();
    }

    @Override
    public int getCount() {
        if (mExpanded) {
            return mFirst.size() + mSecond.size();
        }
        return mFirst.size() + (hasMoreCell() ? 1 : 0);
    }

    @Override
    public Player getItem(int position) {
        if (position < mFirst.size()) {
            return mFirst.get(position);
        }
        if (mExpanded) {
            return mSecond.get(position - mFirst.size());
        }
        // The "more" cell
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_player_number, parent, false);
        }

        TextView txtNumber = convertView.findViewById(R.id.txtNumber);
        TextView txtName = convertView.findViewById(R.id.txtName);
        ImageView ivCard = convertView.findViewById(R.id.ivCard);
        TextView txtMore = convertView.findViewById(R.id.txtMore);

        Player player = getItem(position);

        if (player == null) {
            txtNumber.setVisibility(View.GONE);
            txtName.setVisibility(View.GONE);
            ivCard.setVisibility(View.GONE);
            txtMore.setVisibility(View.VISIBLE);
            convertView.setAlpha(1f);
            return convertView;
        }

        txtMore.setVisibility(View.GONE);
        txtNumber.setVisibility(View.VISIBLE);
        txtName.setVisibility(View.VISIBLE);
        txtNumber.setText(player.number);
        txtName.setText(player.name);

        GameController controller = GameController.getInstance(mContext.getApplicationContext());
        if (controller.hasRedCard(player, mTeamId)) {
            ivCard.setImageResource(R.drawable.redcard);
            ivCard.setVisibility(View.VISIBLE);
            convertView.setAlpha(0.4f);
        } else if (controller.hasYellowCard(player, mTeamId)) {
            ivCard.setImageResource(R.drawable.yellowcard);
            ivCard.setVisibility(View.VISIBLE);
            convertView.setAlpha(1f);
        } else {
            ivCard.setVisibility(View.GONE);
            convertView.setAlpha(1f);
        }

        return convertView;
    }
}
