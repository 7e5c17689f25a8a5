/*
 * Screen for drawing a signature on a CaptureSignatureView, with a toolbar whose Up button closes
 * it. One tap area clears the drawn signature; the other only shows a short toast, and the
 * signature is not read or saved.
 */
package com.cynevex.refereepro.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cynevex.referee.R;
import com.cynevex.refereepro.widget.CaptureSignatureView;

public class TestActivity extends AppCompatActivity {
    private CaptureSignatureView mSignature;
    private ViewGroup mRlSubSignature;
    private ViewGroup mRlAddSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features can't be
        // changed after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Set toolbar title
        getSupportActionBar().setTitle(R.string.TXT_SIGNATURE_CAPTURE);

        // Back navigation button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mSignature = findViewById(R.id.signature);

        mRlSubSignature = findViewById(R.id.rlSubSignature);
        mRlSubSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the drawing so the user can sign again.
                mSignature.clearCanvas();
            }
        });

        mRlAddSignature = findViewById(R.id.rlAddSignature);
        mRlAddSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signature is not read here; the tap only shows a short toast.
                Toast.makeText(getApplicationContext(), "No there yet", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * ActionBar events
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up in the toolbar finishes the activity, returning to the previous screen in the
                // stack.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
