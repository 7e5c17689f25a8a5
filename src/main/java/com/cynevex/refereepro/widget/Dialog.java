package com.cynevex.refereepro.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cynevex.referee.R;

/**
 * Warning dialog with a title, a message and a single accept button. What the accept button does
 * is left to the listener given in setOnAcceptButtonClickListener.
 */
public class Dialog extends android.app.Dialog {

    private final String mTitle;
    private final String mMessage;
    private View.OnClickListener mOnAcceptButtonClickListener;

    public Dialog(Context context, String title, String message) {
        super(context);
        mTitle = title;
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is part of the layout, so the window's own title bar is dropped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);

        ((TextView) findViewById(R.id.dialog_title)).setText(mTitle);
        ((TextView) findViewById(R.id.dialog_message)).setText(mMessage);

        Button acceptButton = findViewById(R.id.dialog_accept_button);
        // The listener is read at click time, so it may be set before or after show().
        acceptButton.setOnClickListener(v -> {
            if (mOnAcceptButtonClickListener != null) {
                mOnAcceptButtonClickListener.onClick(v);
            }
        });
    }

    public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
        mOnAcceptButtonClickListener = listener;
    }
}
