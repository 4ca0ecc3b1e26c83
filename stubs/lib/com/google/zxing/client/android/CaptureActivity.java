// Stand-in for the barcode scanner library's CaptureActivity (outside code that no registry
// serves). The camera is the phone's, so the user types the code instead (layout scan_entry):
// OK answers RESULT_OK with the code in the SCAN_RESULT extra; back answers RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelrolio.agentry.client.android.R;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_entry);
        final EditText code = (EditText) findViewById(R.id.scan_entry_text);
        findViewById(R.id.scan_entry_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("SCAN_RESULT", code.getText().toString());
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
