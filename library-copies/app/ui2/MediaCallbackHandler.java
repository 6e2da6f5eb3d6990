// Library methods cut from src/main/java/app/ui2/MediaCallbackHandler.java (not built): media3-session
// MediaControllerImplBase player-info update (f, l4.x1_2.a_2) and a remote task (i, l4.o1_2.c_2),
// merged by R8 with the app's delete-comment confirmation.
import android.os.RemoteException;
import android.util.Pair;

import java.util.Objects;

    /**
     * Reads the new info and flags from owner and payload, and does nothing while the controller
     * is not connected. The call to n5_2.e returns a Pair, and its first and second values replace
     * info and flags.
     */
    @Override
    public void f(l4.o1_2 controller) {
        l4.o5_2 info = (l4.o5_2) this.owner;
        l4.o5_2.a_2 flags = (l4.o5_2.a_2) this.payload;
        if (controller.isConnected()) {
            // Merge with a still pending update first.
            l4.o5_2 pendingInfo = controller.E;
            if (pendingInfo != null) {
                l4.o5_2.a_2 pendingFlags = controller.F;
                if (pendingFlags != null) {
                    Pair pair = l4.n5_2.e(pendingInfo, pendingFlags, info, flags, controller.v);
                    info = (l4.o5_2) pair.first;
                    flags = (l4.o5_2.a_2) pair.second;
                }
            }
            // The pending pair is cleared here so it is never folded in twice. It is stored again
            // just below only when k is non-empty.
            controller.E = null;
            controller.F = null;
            // While k holds entries, the combined pair is parked in E and F and k1 is not called.
            // The next call picks the pair up at the merge step above, so no update is dropped.
            if (!controller.k.isEmpty()) {
                controller.E = info;
                controller.F = flags;
                return;
            }
            l4.o5_2 previousInfo = controller.o;
            // Only the info half of the Pair is kept. o is replaced before the change values are
            // derived, and those values compare the old o with the merged one.
            l4.o5_2 mergedInfo = (l4.o5_2) l4.n5_2.e(previousInfo, l4.o5_2.a_2.c, info, flags, controller.v).first;
            controller.o = mergedInfo;
            // Each change value is null when nothing relevant changed. If both d and e match
            // between the old and new info, stateChange is null; otherwise it carries
            // mergedInfo.f.
            Integer stateChange = previousInfo.d.equals(info.d) && previousInfo.e.equals(info.e) ? null : Integer.valueOf(mergedInfo.f);
            d2.x_2 previousItem = previousInfo.s();
            d2.x_2 mergedItem = mergedInfo.s();
            // Ensures g2.o0_2 is initialised.
            int utilConstant = g2.o0_2.a_5;
            // Objects.equals allows either item to be null. A different item yields mergedInfo.b,
            // and the same item yields null.
            Integer itemChange = !Objects.equals(previousItem, mergedItem) ? Integer.valueOf(mergedInfo.b) : null;
            Integer listChange = !previousInfo.j.equals(mergedInfo.j) ? Integer.valueOf(mergedInfo.k) : null;
            // A change in either u or t reports the new u.
            Integer modeChange = (previousInfo.u != mergedInfo.u || previousInfo.t != mergedInfo.t) ? Integer.valueOf(mergedInfo.u) : null;
            controller.k1(previousInfo, mergedInfo, listChange, modeChange, stateChange, itemChange);
        }
    }

    /**
     * Sends controller.c, the sequence number and request.c() to b1 on the session; a
     * RemoteException from b1 propagates to the caller.
     */
    @Override
    public void i(l4.k_2 session, int sequence) throws RemoteException {
        l4.o1_2 controller = (l4.o1_2) this.owner;
        d2.a0_2 request = (d2.a0_2) this.payload;
        session.b1(controller.c, sequence, request.c());
    }
