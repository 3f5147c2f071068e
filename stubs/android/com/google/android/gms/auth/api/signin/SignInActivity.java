// Stand-in for Play services' sign-in screen (not the real library): asks for the Google account's email and returns it.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SignInActivity extends Activity {
    static final String EXTRA_EMAIL = "email";
    static final String EXTRA_REQUEST_EMAIL = "requestEmail";
    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        EditText email = new EditText(this);
        email.setHint("Email");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Button ok = new Button(this);
        ok.setText("OK");
        ok.setOnClickListener(v -> {
            String text = email.getText().toString().trim();
            if (text.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                // Any non-empty text is accepted, with no password or account check; the request
                // extras are copied back so getSignedInAccountFromIntent can read them.
                setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra(EXTRA_EMAIL, text));
            }
            finish();
        });
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        layout.addView(title);
        layout.addView(email);
        layout.addView(ok);
        layout.addView(cancel);
        setContentView(layout);
    }
}
