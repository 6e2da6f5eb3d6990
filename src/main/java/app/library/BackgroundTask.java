package app.library;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.OnBoardingActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;

import org.json.JSONObject;

/**
 * Taches diverses : lecture d'une URL, ecriture des metadonnees de session,
 * envoi conditionnel, affichage des boutons de l'onboarding.
 */
public final class BackgroundTask implements Runnable
{
    @Override
    public final void run()
    {
        // Mode 0 plays a URL on the service, 1 writes session metadata files, 2 hands on a pending
        // item unless stopped, and any other mode updates the onboarding buttons.
        switch (this.mode)
        {
            case 0:
            {
                PlayerService service = (PlayerService) target;
                String url = (String) arg1;
                String mediaId = (String) arg2;
                d2.a0_2 metadata = (d2.a0_2) arg3;
                PlayerService instance = PlayerService.instance;
                // Sans URL, on lit le flux par defaut
                String streamUrl = url == null ? service.getDefaultStreamUrl() : url;
                d2.x_2.c_2.a_2 clipping = new d2.x_2.c_2.a_2();
                d2.x_2.e_2.a_2 drm = new d2.x_2.e_2.a_2();
                List streamKeys = Collections.EMPTY_LIST;
                nb.t0_2 subtitles = nb.t0_2.e;
                d2.x_2.f_2.a_2 live = new d2.x_2.f_2.a_2();
                d2.x_2.h_2 requestMetadata = d2.x_2.h_2.d;
                Uri uri = Uri.parse(streamUrl);
                // This check fails if drm.b is set without drm.a.
                bd.h_2.k(drm.b == null || drm.a != null);
                d2.x_2.g_2 local = uri != null
                        ? new d2.x_2.g_2(uri, null, drm.a != null ? new d2.x_2.e_2(drm) : null, null, streamKeys, null,
                        subtitles, -9223372036854775807L)
                        : null;
                // Null metadata is replaced by d2.a0_2.K, so the item never carries null metadata.
                d2.x_2 item = new d2.x_2(mediaId, new d2.x_2.d_2(clipping), local, new d2.x_2.f_2(live),
                        metadata == null ? d2.a0_2.K : metadata, requestMetadata);
                // The item is set on the player before c() and h() are called, in that order.
                service.player.W0(item);
                service.player.c();
                service.player.h();
                return;
            }
            case 1:
            {
                kc.m_2 userMetadata = (kc.m_2) target;
                String sessionId = (String) arg1;
                Map keys = (Map) arg2;
                List rollouts = (List) arg3;
                kc.g_2 store = userMetadata.a;
                AtomicMarkableReference<String> userId = userMetadata.g;
                // The user-data file is written only when a user id is set. A write failure is
                // ignored, and the writer is still closed in finally.
                if (userId.getReference() != null)
                {
                    String reference = userId.getReference();
                    File file = store.a.b(sessionId, "user-data");
                    BufferedWriter writer = null;

                    try
                    {
                        JSONObject json = new kc.f_2();
                        json.put("userId", reference);
                        String content = json.toString();
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), kc.g_2.b));
                        writer.write(content);
                        writer.flush();
                    }
                    catch (Exception ignored)
                    {
                    }
                    finally
                    {
                        ic.g_2.b(writer, "Failed to close user metadata file.");
                    }
                }

                // Keys are stored only when the map is not empty.
                if (!keys.isEmpty())
                {
                    store.h(sessionId, keys, false);
                }

                // The rollouts file is written only for a non-empty list. On a write failure the
                // file is passed to kc.g_2.f, and the writer is closed in any case.
                if (!rollouts.isEmpty())
                {
                    File file = store.a.b(sessionId, "rollouts-state");
                    if (rollouts.isEmpty())
                    {
                        kc.g_2.g(file, "Rollout state is empty for session: " + sessionId);
                    }
                    else
                    {
                        BufferedWriter writer = null;

                        try
                        {
                            String content = kc.g_2.e(rollouts);
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), kc.g_2.b));
                            writer.write(content);
                            writer.flush();
                        }
                        catch (Exception e)
                        {
                            kc.g_2.f(file);
                        }
                        finally
                        {
                            ic.g_2.b(writer, "Failed to close rollouts state file.");
                        }
                    }
                }

                return;
            }
            case 2:
            {
                l4.e_2 owner = (l4.e_2) target;
                AtomicBoolean stopFlag = (AtomicBoolean) arg1;
                l4.e_2.b_2 pending = (l4.e_2.b_2) arg2;
                AtomicBoolean skippedFlag = (AtomicBoolean) arg3;
                // The check and the action both run under the owner.a lock, so either pending goes
                // to c() or skippedFlag is set, never both.
                synchronized (owner.a)
                {
                    if (!stopFlag.get())
                    {
                        owner.c(pending);
                    }
                    else
                    {
                        skippedFlag.set(true);
                    }
                }
                return;
            }
            default:
            {
                OnBoardingActivity activity = (OnBoardingActivity) target;
                ImageView nextButton = (ImageView) arg1;
                View doneView = (View) arg2;
                View otherView = (View) arg3;
                int currentItem = activity.viewPager.getCurrentItem();
                int count = activity.introCount;
                // Derniere page atteinte
                boolean lastPage = count > 0 && currentItem >= count - 1;
                nextButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
                doneView.setVisibility(lastPage ? View.VISIBLE : View.GONE);
                otherView.setVisibility(lastPage ? View.GONE : View.VISIBLE);
                return;
            }
        }
    }

    public final int mode;
    public final Object target;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public BackgroundTask(Object target, Object arg1, Object arg2, Object arg3, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
