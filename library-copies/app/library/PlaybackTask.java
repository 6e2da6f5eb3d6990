// Library cases cut from src/main/java/app/library/PlaybackTask.java (not built)

    public PlaybackTask(i2_2 owner, c3_2.c_2 controller, m4.f_2.i_2 result, Bundle extras, String parentId)
    {
        // The constructor sets mode to 1 and stores its arguments in the shared untyped fields,
        // which the switch case casts back.
        this.mode = 1;
        this.owner = owner;
        this.arg1 = controller;
        this.arg2 = result;
        this.arg3 = extras;
        this.mediaId = parentId;
    }
            default:
            {
                rb.g_2 executor = rb.g_2.INSTANCE;
                i2_2 stub = (i2_2) owner;
                c3_2.c_2 controller = (c3_2.c_2) arg1;
                m4.f_2.i_2 result = (m4.f_2.i_2) arg2;
                Bundle extras = (Bundle) arg3;
                String parentId = mediaId;
                g3_2 sessionImpl = stub.y;
                // If the command check fails for this controller, the result is sent null and no
                // children are requested.
                if (!stub.w.k(controller, 50003))
                {
                    result.f(null);
                }
                else
                {
                    if (extras != null)
                    {
                        // The session's class loader is set before any extra is read, so
                        // unparcelling the bundle can resolve its classes.
                        extras.setClassLoader(sessionImpl.f.getClassLoader());

                        // A BadParcelableException while reading the extras is swallowed, and the
                        // request falls back to the unpaged load below.
                        try
                        {
                            int page = extras.getInt("android.media.browse.extra.PAGE");
                            int pageSize = extras.getInt("android.media.browse.extra.PAGE_SIZE");
                            // Paging applies only for a page of 0 or more and a size above 0. For
                            // example, page 2 with size 20 asks B for that page. A missing size
                            // reads as 0 and falls through to the full list.
                            if (page >= 0 && pageSize > 0)
                            {
                                y1_2.a_2 params = l4.m_2.i(sessionImpl.f, extras);
                                rb.a_2 pagedFuture = g2.o0_2.V(stub.y.B(controller, parentId, page, pageSize, params), new ec.a_2(stub, 9));
                                // The listener hands the transformed future to result on executor.
                                // The return skips the full-list request.
                                pagedFuture.addListener(new a3.z_2(5, pagedFuture, result), executor);
                                return;
                            }
                        }
                        catch (BadParcelableException ignored)
                        {
                        }
                    }

                    // Sans pagination valide : tous les enfants
                    rb.a_2 fullFuture = g2.o0_2.V(stub.y.B(controller, parentId, 0, Integer.MAX_VALUE, null), new ec.a_2(stub, 9));
                    // Delivery works the same as on the paged path, fed by a request for page 0
                    // with size Integer.MAX_VALUE and no params.
                    fullFuture.addListener(new a3.z_2(5, fullFuture, result), executor);
                }
                return;
            }
import android.os.BadParcelableException;
import android.os.Bundle;


import app.chat2.c3_2;
import app.chat2.g3_2;
import app.chat2.i2_2;
import app.chat2.y1_2;

