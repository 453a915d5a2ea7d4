package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for appcompat-v7's AppCompatActivity, which no registry reached here serves. It is the
 * framework Activity itself, so Glide takes its framework-fragment path.
 */
public class AppCompatActivity extends Activity {
}
