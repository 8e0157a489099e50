// Stand-in for CustomTabsHelper of the saschpe.android.customtabs library, which cannot be had
// here.
package saschpe.android.customtabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens URIs in a Custom Tab of a browser that supports them, or else through a fallback.
 */
public final class CustomTabsHelper {
    // The Custom Tabs extra naming a service of the app that the browser binds to keep the app
    // alive while the tab shows.
    private static final String EXTRA_KEEP_ALIVE = "android.support.customtabs.extra.KEEP_ALIVE";

    private CustomTabsHelper() {
    }

    /**
     * Opens a URI when no Custom Tabs browser is there.
     */
    public interface CustomTabFallback {
        void openUri(Context context, Uri uri);
    }

    /**
     * Adds to a Custom Tabs intent the extra that names the app's {@link KeepAliveService}.
     */
    public static void addKeepAliveExtra(Context context, Intent intent) {
        Intent keepAliveIntent =
                new Intent().setClassName(context.getPackageName(), KeepAliveService.class.getName());
        intent.putExtra(EXTRA_KEEP_ALIVE, keepAliveIntent);
    }

    /**
     * Opens the URI in a Custom Tab of the default browser, or of the first other browser that
     * supports them. With none, the fallback opens it.
     */
    public static void openCustomTab(Context context, CustomTabsIntent customTabsIntent, Uri uri,
            CustomTabFallback fallback) {
        String packageName = CustomTabsClient.getPackageName(context, browserPackages(context));
        if (packageName == null) {
            fallback.openUri(context, uri);
        } else {
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(context, uri);
        }
    }

    /**
     * The packages of all activities that view http URIs.
     */
    private static List<String> browserPackages(Context context) {
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        // From Android 6.0 the query lists only the default browser unless MATCH_ALL is given.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PackageManager.MATCH_ALL : 0;
        List<String> packages = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(viewIntent, flags)) {
            packages.add(info.activityInfo.packageName);
        }
        return packages;
    }
}
