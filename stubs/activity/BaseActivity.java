// Stand-in for the UI toolkit's activity base (see runtime.Composer).
package activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
