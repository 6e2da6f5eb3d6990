package app.library;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.List;
import java.util.function.Consumer;

import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.n2_2;
import app.chat2.q2_2;
import app.chat2.y1_2;

/**
 * Propage le nombre de resultats obtenus pour parentId, puis complete le futur.
 */
public final class BrowseResultConsumer implements Consumer
{
    @Override
    public final void accept(Object result)
    {
        // Called with the list found for parentId. The future is completed even when the
        // notification fails.
        c3_2 currentSession = this.session;
        c3_2.c_2 controller = this.requestKey;
        String currentParentId = this.parentId;
        y1_2.a_2 currentOptions = this.options;
        List items = (List) result;

        try
        {
            int itemCount = items.size();
            currentSession.getClass();
            // This check fails on a negative count.
            bd.h_2.e(itemCount >= 0);
            g3_2 sessionImpl = (q2_2) currentSession.a;
            controller.getClass();

            // An empty parentId throws, and the throw is caught below, so no notification is sent.
            if (TextUtils.isEmpty(currentParentId))
            {
                throw new IllegalArgumentException();
            }

            // controller may be replaced by sessionImpl.f() before it is passed on.
            if (!sessionImpl.A || !sessionImpl.j(controller) || (controller = sessionImpl.f()) != null)
            {
                sessionImpl.c(controller, new n2_2(itemCount, currentParentId, currentOptions));
            }
        }
        catch (RuntimeException ignored)
        {
        }

        // Any RuntimeException above is caught, so this completion always runs.
        l4.n_2 done = new l4.n_2<>(0, SystemClock.elapsedRealtime(), null, null, null, 1);
        this.future.k(done);
    }

    public final y1_2.b_2 session;
    public final c3_2.c_2 requestKey;
    public final String parentId;
    public final y1_2.a_2 options;
    public final rb.u_2 future;

    public BrowseResultConsumer(y1_2.b_2 session,
                           c3_2.c_2 requestKey,
                           String parentId,
                           y1_2.a_2 options,
                           rb.u_2 future)
    {
        this.session = session;
        this.requestKey = requestKey;
        this.parentId = parentId;
        this.options = options;
        this.future = future;
    }
}
