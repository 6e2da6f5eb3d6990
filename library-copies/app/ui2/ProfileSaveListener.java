// Library case cut from src/main/java/app/ui2/ProfileSaveListener.java (not built): firebase-common
// ComponentMonitor traced component factory (components.InstanceFactory), merged by R8 with the
// app's cinema paging consumer and register profile-update listener.
import android.os.Trace;

import components.Component;
import components.DependencyContainer;
import components.InstanceFactory;

    @Override
    public Object runTraced(DependencyContainer request) {
        final String email = (String) this.owner;
        final Component component = (Component) this.profile;
        try {
            // owner is used as the trace label. endSection runs in finally so the sections stay
            // balanced even if the factory throws.
            Trace.beginSection(email);
            return component.factory.runTraced(request);
        } finally {
            Trace.endSection();
        }
    }

