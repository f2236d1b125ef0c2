/*
 * Shows a screen of HTML-formatted about text with tappable links, and finishes itself when the
 * close button is pressed.
 */
package com.obronex.appinnovators.energysaver;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lay the content out behind the system bars
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setContentView(R.layout.activity_about);

        Spanned text;
        // The Html.fromHtml overload that takes a mode flag exists only from Android N; older
        // releases need the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml(getString(R.string.about_formatted_text), Html.FROM_HTML_MODE_LEGACY);
        } else {
            text = Html.fromHtml(getString(R.string.about_formatted_text));
        }

        TextView aboutText = (TextView) findViewById(R.id.about_text);
        aboutText.setText(text);
        // Without LinkMovementMethod the link spans in the text would be drawn but would not
        // respond to taps.
        aboutText.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.about_close_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.about_close_button:
                finish();
                break;
        }
    }
}
