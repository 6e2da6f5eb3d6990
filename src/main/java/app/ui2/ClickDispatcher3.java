package app.ui2;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.session.SessionManager;
import app.ui3.LoginPrompt;
import com.talnodor.fragment.HomeFragment;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final int value;

    public ClickDispatcher3(Object obj, int i, int i2) {
        this.type = i2;
        this.target = obj;
        this.value = i;
    }

    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                HomeFragment homeFragment = (HomeFragment) this.target;
                int i = this.value;
                if (!SessionManager.getInstance().loggedIn) {
                    LoginPrompt.show(homeFragment.requireHostActivity(), null);
                } else {
                    try {
                        NavHostFragment.findNavController(homeFragment).navigate(i, null, null);
                    } catch (Exception unused) {
                    }
                }
                return;
            default:
                androidx.media3.ui.c_2.d_2 adapter = (androidx.media3.ui.c_2.d_2) this.target;
                int i3 = this.value;
                androidx.media3.ui.c_2 controller = adapter.this$0;
                if (i3 != adapter.f) {
                    androidx.media3.ui.c_2.a(controller, adapter.e[i3]);
                }
                controller.v.dismiss();
                return;
        }
    }
}
