// Library cases cut from src/main/java/app/ui2/TaskRunnable.java (not built): media3-exoplayer
// ExoPlayerImplInternal external-thread message delivery (the (g_2, l_2) constructor and case 1) and a
// media3-session pending-task runnable (case 3), merged by R8 with the app's runnables.
    /**
     * This constructor always gives kind 1; owner is not stored.
     */
    public TaskRunnable(androidx.media3.exoplayer.g_2 owner, androidx.media3.exoplayer.l_2 message) {
        this.kind = 1;
        this.target = message;
    }

            case 1: {
                androidx.media3.exoplayer.l_2 message = (androidx.media3.exoplayer.l_2) target;
                try {
                    // waits for any other thread holding the message lock
                    synchronized (message) {}
                    try {
                        message.a.v(message.d, message.e);
                    } finally {
                        // This is in a finally block, so it runs even when delivery through v(...)
                        // throws.
                        message.b(true);
                    }
                    return;
                } catch (k2.i_2 e) {
                    g2.p_2.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    // The checked error is rethrown unchecked, so it reaches whoever runs this
                    // task and is not lost after logging.
                    throw new RuntimeException(e);
                }
            }
            case 3: {
                l4.g3_2 session = (l4.g3_2) target;
                l4.g3_2.d_2 pending = session.v;
                if (pending != null) {
                    session.t.v(pending);
                    break;
                }
                break;
            }
