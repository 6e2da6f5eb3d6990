// Library cases R8 merged into app.background.StartupTask (profileinstaller ProfileInstallerInitializer
// write, media3-session browse item update, firebase-messaging SharedPreferencesQueue sync, an elapsed
// timeout check with no app caller, a deferred action). Not built.
import actions.DeferredAction;
import app.chat2.BrowseController;
import app.chat2.BrowseItem;
import app.chat2.BrowsePanel;
import executor.CallbackExecutors;
import measurement.ProfileTaskRunner;
import prefs.PreferencesQueue;
import timer.ElapsedTimer;
import util.KotlinUtils;

    // in run():
            case 0:
                /**
                 * The target must be a Context for this case, and a new ProfileTaskRunner is
                 * created on every run instead of being shared.
                 */
                androidx.profileinstaller.c_2.b((Context) target, new ProfileTaskRunner(), androidx.profileinstaller.c_2.a, false);
                break;
            case 2: {
                BrowseController controller = (BrowseController) target;
                BrowsePanel.Listener listener = controller.listener;
                // The listener can be null, and then the update is skipped and nothing else
                // happens for this case.
                if (listener != null) {
                    BrowseItem item = controller.item;
                    listener.owner.updateItem(item, false);
                }
                break;
            }
            case 3: {
                PreferencesQueue queue = (PreferencesQueue) target;
                // Locking queue.items blocks other code that locks the same list, so the string
                // that is written matches a single state of the list.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.key;
                    StringBuilder builder = new StringBuilder();
                    for (String str : queue.items) {
                        // Each item is followed by the separator, so items "a" and "b" with ","
                        // give "a,b,", and an empty list gives "".
                        builder.append(str).append(queue.separator);
                    }
                    // commit() writes synchronously, and the returned success flag is ignored.
                    editor.putString(key, builder.toString()).commit();
                }
                break;
            }
            case 6: {
                ElapsedTimer timer = (ElapsedTimer) target;
                // Below 300000 nothing changes; once reached, the owner is flagged and elapsed
                // goes back to 0 so counting starts over.
                if (timer.elapsed >= 300000L) {
                    timer.listener.owner.timedOut = true;
                    timer.elapsed = 0L;
                }
                break;
            }
            default: {
                DeferredAction action = (DeferredAction) target;
                int state = DeferredAction.state;
                // The check runs before execute, so a null action fails here instead of inside
                // execute.
                KotlinUtils.checkNotNull(action, "this$0");
                action.execute();
                break;
            }
