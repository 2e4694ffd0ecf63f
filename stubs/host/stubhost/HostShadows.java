package stubhost;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Lets Robolectric host activities inside a TabActivity or ActivityGroup as a device does.
 * Listed in robolectric.properties (shadows=...).
 */
public class HostShadows {
    /** Robolectric's ActivityThread has no system context for this check; no app here is an SDK sandbox. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /** getParent() answers the parent that LocalActivityManager attached. */
    @Implements(Activity.class)
    public static class RealParentActivity extends ShadowActivity {
        @RealObject Activity self;

        @Implementation
        protected Activity getParent() {
            Activity real = ReflectionHelpers.getField(self, "mParent");
            return real != null ? real : super.getParent();
        }

        /** An embedded activity's finish() goes to its parent's finishFromChild, as on a device. */
        @Implementation
        protected void finish() {
            super.finish();
            Activity real = ReflectionHelpers.getField(self, "mParent");
            if (real != null) {
                real.finishFromChild(self);
            }
        }
    }

    /** The framework's own TabHost, TabSpec, TabActivity and ActivityGroup run, in place of Robolectric's fakes. */
    @Implements(TabHost.class) public static class RealTabHost extends ShadowViewGroup {}
    @Implements(TabHost.TabSpec.class) public static class RealTabSpec {}
    @Implements(TabActivity.class) public static class RealTabActivity extends RealParentActivity {}
    @Implements(ActivityGroup.class) public static class RealActivityGroup extends RealParentActivity {}
}
