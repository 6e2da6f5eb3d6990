// Library case cut from src/main/java/app/ui2/FunctionDispatcher.java (not built): the
// androidx.navigation missing-required-argument predicate (!bundle.containsKey(key)), merged by R8
// with the app's load-state handlers.
import android.os.BaseBundle;
import android.os.Bundle;

            default:
                BaseBundle baseBundle = (Bundle) this.target;
                String key = (String) obj;
                // TRUE means the bundle has no entry for this key.
                if (!baseBundle.containsKey(key)) {
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
