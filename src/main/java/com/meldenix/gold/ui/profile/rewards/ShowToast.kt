// Root package on purpose: PacketShareFragment imports it as `import showToast`.

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

/**
 * Shows the given string resource as a short toast.
 */
fun Context.showToast(@StringRes resId: Int) {
    // The receiver is used as the toast's context, so this can be called on any Context, such as
    // an activity.
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}
