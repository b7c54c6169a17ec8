package obnonia.qlmobile.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens' prompts.
 */
public class ToastUtil {
    public static void show(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
