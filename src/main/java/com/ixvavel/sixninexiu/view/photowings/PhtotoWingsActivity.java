package com.ixvavel.sixninexiu.view.photowings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Picks a photo from the gallery for the voice room's picture wall ("potoType" says which use,
 * PLAY_POTOTYPE_CARSUL: the carousel background) and hands it back as this activity's result.
 */
public class PhtotoWingsActivity extends Activity {
    public static final int PLAY_POTOTYPE_CARSUL = 1;
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        try {
            // With no app able to pick content, the activity closes with no result set, so the
            // caller gets RESULT_CANCELED.
            startActivityForResult(pick, REQUEST_PICK);
        } catch (android.content.ActivityNotFoundException e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
            Intent result = new Intent();
            result.setData(data.getData());
            // The caller's potoType is sent back so one result handler can tell the uses apart. It
            // defaults to PLAY_POTOTYPE_CARSUL.
            result.putExtra("potoType", getIntent().getIntExtra("potoType", PLAY_POTOTYPE_CARSUL));
            setResult(RESULT_OK, result);
        }
        // Finishes on every result, so a cancelled pick or one without data also comes back as
        // RESULT_CANCELED.
        finish();
    }
}
