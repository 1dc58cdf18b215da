package app.compat;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompat base of the app's activities.
 */
public abstract class CompatActivity extends AppCompatActivity {
}
