/*
 * Captures a handwritten signature and a name, and hands them on through a GameController
 * notification. Starting values come from intent extras and from
 * AftermatchActivity.whichSignature. One area clears the canvas after the user confirms, and the
 * other sends the id, the name and the signature bytes as "signatureUpdated" and closes the
 * screen. On start it also asks for the storage write permission.
 */
package com.cynevex.refereepro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.taldebex.common.session.Session;
import com.cynevex.referee.R;
import com.cynevex.refereepro.manager.GameController;
import com.cynevex.refereepro.widget.CaptureSignatureView;

import java.util.HashMap;
import java.util.Map;

public class SignatureActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private ViewGroup mRlSubSignature;
    private ViewGroup mRlAddSignature;
    private CaptureSignatureView mSignature;
    private EditText mName;
    private TextView mNameTitle;

    /**
     * Below Android M permissions are granted at install, so it returns true. On M and later, when
     * the permission is missing, it requests it with code 1 and returns false; the answer arrives
     * later in onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        Log.i("Activity", "SignatureActivity");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.TXT_SIGNATURE_CAPTURE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mRlSubSignature = this.findViewById(R.id.rlSubSignature);
        mRlSubSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCleanDialog();
            }
        });

        mRlAddSignature = this.findViewById(R.id.rlAddSignature);
        mRlAddSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The map carries three keys: "id" passed on unchanged from the intent (null if
                // absent), the typed name, and the signature bytes.
                Map<String, Object> userData = new HashMap<String, Object>();
                userData.put("id", getIntent().getStringExtra("id"));
                userData.put("name", mName.getText().toString());
                userData.put("imageContents", mSignature.getBytes());
                GameController.getInstance(getApplicationContext()).notifyObservers("signatureUpdated", null, userData);
                finish();
            }
        });

        mNameTitle = findViewById(R.id.tvName);

        // The title text is replaced only when the extra is present; otherwise the layout's text
        // stays.
        String nameTitle = getIntent().getStringExtra("nameTitle");
        if(nameTitle != null)
            mNameTitle.setText(nameTitle);

        mName = findViewById(R.id.txtName);
        String name = getIntent().getStringExtra("name");

        // Value 0 fills in the session user's name, 1 and 2 clear the field, and any other value
        // leaves the layout's text.
        switch (AftermatchActivity.whichSignature) {
            case 0:
                mName.setText(Session.getInstance().getName());
                break;
            case 1:
                mName.setText("");
                break;
            case 2:
                mName.setText("");
                break;
        }

        mSignature = findViewById(R.id.signature);
        // When earlier bytes are passed in, the drawing is restored so the user can continue or
        // clear it.
        byte[] imageContents = getIntent().getByteArrayExtra("imageContents");
        if(imageContents != null)
            mSignature.setBytes(imageContents);

        isStoragePermissionGranted();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //switch to previous screen
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. The method returns true for every key, so each key press is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A grant is only logged; a denial does nothing here.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            Log.v("RefereePro","Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

    /**
     * Asks for confirmation first; the canvas is cleared only when the user confirms, and cancel
     * just closes the dialog.
     */
    private void showCleanDialog()
    {
        AlertDialog.Builder myalertDialog = new AlertDialog.Builder(this);
        myalertDialog.setTitle(R.string.app_name);
        myalertDialog.setMessage(R.string.TXT_SIGNATURE_CLEAN);
        myalertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSignature.clearCanvas();
                dialog.dismiss();
            }
        });
        myalertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = myalertDialog.create();
        alertDialog.show();
    }

}
