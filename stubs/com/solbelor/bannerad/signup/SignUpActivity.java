// Stand-in for the banner-ad library's sign-up screen (com.solbelor.bannerad.signup.SignUpActivity):
// a plain form built in code from the fields the app sets in initSignUp. Signing up or cancelling
// is recorded in BannerPrefs; no sign-up service is called.
package com.solbelor.bannerad.signup;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelor.bannerad.prefs.BannerPrefs;

public abstract class SignUpActivity extends Activity {
    protected boolean bonusEnabled;
    protected String bonusText;
    protected String appName;
    protected int iconResId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSignUp();

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(24, 24, 24, 24);
        if (iconResId != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(iconResId);
            form.addView(icon);
        }
        TextView title = new TextView(this);
        title.setText("Sign up for " + appName);
        form.addView(title);
        if (bonusEnabled) {
            TextView bonus = new TextView(this);
            bonus.setText(bonusText);
            form.addView(bonus);
        }
        final EditText email = new EditText(this);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(email);
        Button signUp = new Button(this);
        signUp.setText("Sign up");
        signUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (email.getText().toString().trim().length() == 0) {
                    email.setError("Enter your e-mail");
                    return;
                }
                BannerPrefs.putBoolean(SignUpActivity.this, "has_sign_up_successful", true);
                onSignUpSuccess();
                onSignUpFinished();
            }
        });
        form.addView(signUp);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancelSignUp();
            }
        });
        form.addView(cancel);
        setContentView(form);
    }

    @Override
    public void onBackPressed() {
        cancelSignUp();
    }

    private void cancelSignUp() {
        BannerPrefs.putBoolean(this, "sign_up_canceled", true);
        onSignUpFinished();
    }

    public abstract void initSignUp();

    public abstract void onSignUpSuccess();

    public abstract void onSignUpFinished();
}
