// Library cases cut from src/main/java/app/library/BackgroundTask.java (not built)
            case 2:
            {
                l4.e_2 owner = (l4.e_2) target;
                AtomicBoolean stopFlag = (AtomicBoolean) arg1;
                l4.e_2.b_2 pending = (l4.e_2.b_2) arg2;
                AtomicBoolean skippedFlag = (AtomicBoolean) arg3;
                // The flag check and the resulting action share the lock on owner.a, so code that
                // also locks it sees either the pending item handed to c or the skipped flag set,
                // never a state in between. skippedFlag lets the caller tell afterwards which
                // branch ran.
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
            case 1:
            {
                kc.m_2 userMetadata = (kc.m_2) target;
                String sessionId = (String) arg1;
                Map keys = (Map) arg2;
                List rollouts = (List) arg3;
                kc.g_2 store = userMetadata.a;
                AtomicMarkableReference<String> userId = userMetadata.g;
                // The user id is written only when the reference is non-null, as a JSON object
                // with a single userId field, into the session's user-data file.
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
                        // The file is written with the charset held in kc.g_2.b, and flush()
                        // pushes the buffered text to the stream before closing.
                        writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), kc.g_2.b));
                        writer.write(content);
                        writer.flush();
                    }
                    catch (Exception ignored)
                    {
                    }
                    finally
                    {
                        // The close helper runs even when an exception is thrown; writer is still
                        // null if opening the stream failed.
                        ic.g_2.b(writer, "Failed to close user metadata file.");
                    }
                }

                // Keys are written only when the map is non-empty, with false passed as the last
                // argument.
                if (!keys.isEmpty())
                {
                    store.h(sessionId, keys, false);
                }

                // Rollouts are written only for a non-empty list, into the session's
                // rollouts-state file.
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
                            // The list is serialized by kc.g_2.e before the file is opened. Any
                            // exception while writing passes the file to kc.g_2.f.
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
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
