package com.cynevex.refereepro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cynevex.referee.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Cells of the card reasons grid. Each item is one entry of the reason map, in key order; the key
 * is the reason id and the value its text.
 */
public class CardReasonAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Map.Entry<Integer, String>> mReasons;

    public CardReasonAdapter(Context context, HashMap<Integer, String> reasons) {
        mContext = context;
        // A HashMap has no order of its own, so the entries are sorted by key here.
        mReasons = new ArrayList<>(new TreeMap<>(reasons).entrySet());
    }

    @Override
    public int getCount() {
        return mReasons.size();
    }

    @Override
    public Map.Entry<Integer, String> getItem(int position) {
        return mReasons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mReasons.get(position).getKey();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card_reason, parent, false);
        }

        Map.Entry<Integer, String> reason = getItem(position);
        ((TextView) convertView.findViewById(R.id.txtReasonId)).setText(String.valueOf(reason.getKey()));
        ((TextView) convertView.findViewById(R.id.txtReason)).setText(reason.getValue());

        return convertView;
    }
}
