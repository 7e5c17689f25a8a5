// Stand-in for the place picker screen of Google Play services (the activity behind
// com.google.android.gms.location.places.ui.PlacePicker): the user types a place's name and
// address and picks it; both come back in the result intent for PlacePicker.getPlace.
// Its views are built in code; the ids below let them be found.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PlacePickerActivity extends Activity {

    public static final int NAME_ID = 1;
    public static final int ADDRESS_ID = 2;
    public static final int SELECT_ID = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Elegir lugar");

        final EditText name = new EditText(this);
        name.setId(NAME_ID);
        name.setHint("Nombre del lugar");
        name.setInputType(InputType.TYPE_CLASS_TEXT);

        final EditText address = new EditText(this);
        address.setId(ADDRESS_ID);
        address.setHint("Dirección");
        address.setInputType(InputType.TYPE_CLASS_TEXT);

        Button select = new Button(this);
        select.setId(SELECT_ID);
        select.setText("Seleccionar este lugar");
        select.setOnClickListener(v -> {
            Intent result = new Intent();
            result.putExtra(PlacePicker.EXTRA_NAME, name.getText().toString());
            result.putExtra(PlacePicker.EXTRA_ADDRESS, address.getText().toString());
            setResult(RESULT_OK, result);
            finish();
        });

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(name);
        layout.addView(address);
        layout.addView(select);
        setContentView(layout);
    }
}
