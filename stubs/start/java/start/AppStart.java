/*
 * The start command's host (README): Robolectric stands in for the device. It starts the backend
 * stand-in, launches the launcher activity as Android would and prints its screen; with
 * -Dmobile=.. -Dpassword=.. it also logs in and prints the screen that opens next.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanmero.R;
import com.lanmero.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startBackend();
        // The launch intent comes from the manifest's launcher entry, so the first screen is
        // whichever activity the package declares as launcher rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = open(launch);
        print(main);
        String mobile = System.getProperty("mobile", "");
        // Without -Dmobile the run ends after printing the first screen; a missing -Dpassword is
        // typed as empty text.
        if (mobile.isEmpty()) return;
        ((EditText) main.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) main.findViewById(R.id.edt_password)).setText(System.getProperty("password", ""));
        main.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        // Waits until login either starts another activity or shows a toast; the one-element array
        // lets the lambda keep the started intent.
        TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null || ShadowToast.getLatestToast() != null);
        // With no activity started, the toast is what ended the wait, so its text is printed as
        // the login result.
        if (next[0] == null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity screen = open(next[0]);
        TestSupport.waitFor(() -> true);
        print(screen);
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent's component class is loaded by name; asSubclass throws ClassCastException if
        // it is not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and becoming visible, so its
        // views are laid out before printing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children, since the
        // recursion stops here.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so an empty field prints its placeholder; buttons
            // print too, being TextViews.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println(view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
