package signin;

import android.content.Context;

/**
 * Stand-in for the sign-in service, which is not rebuilt here: it signs nobody in anywhere and
 * answers with a local account on this device, named after the app's package.
 */
public final class LocalSignIn {
    private LocalSignIn() {
    }

    public static String signIn(Context context) {
        return "local@" + context.getPackageName();
    }
}
