package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the newer screens.
 */
public class BaseActivity extends AppCompatActivity {
}
