// Library members cut from src/main/java/app/ui2/CallbackHandler.java (not built), merged by R8: Gson
// ConstructorConstructor EnumSet creator (e(), vd.i_2) and WorkManager DefaultRunnableScheduler (the int
// constructor with its async main-looper Handler, cancel, schedule).
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

    /**
     * The target must be a parameterized type whose first argument is a Class. For example,
     * EnumSet<Color> yields EnumSet.noneOf(Color.class). A raw EnumSet, or one whose argument is a
     * type variable or wildcard, throws.
     */
    @Override
    public final Object e() {
        Type typeOfT = (Type) this.target;
        if (!(typeOfT instanceof ParameterizedType)) {
            throw new td.p_2("Invalid EnumSet type: " + typeOfT.toString());
        }
        Type elementType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new td.p_2("Invalid EnumSet type: " + typeOfT.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    /**
     * kind 4 stores an asynchronous Handler on the main looper; every other kind stores an empty
     * SparseArray.
     */
    public CallbackHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // From API 28 the handler comes from o0.g_2.a. Below that, the hidden
                // three-argument constructor is reached by reflection with async set to true,
                // falling back to a plain main-looper handler if it cannot be reached.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = o0.g_2.a(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, true);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // Unwraps the constructor's own failure so it surfaces unchanged; only a
                        // checked cause gets wrapped in RuntimeException.
                        Throwable throwable = e.getCause();
                        if (throwable instanceof RuntimeException) {
                            throw ((RuntimeException) throwable);
                        }
                        if (throwable instanceof Error) {
                            throw ((Error) throwable);
                        }
                        throw new RuntimeException(throwable);
                    }
                }
                this.target = handler;
                return;
            default:
                this.target = new SparseArray();
                return;
        }
    }

    /**
     * Valid only for kind 4, since other kinds hold a SparseArray and the cast fails.
     */
    public final void cancel(Runnable action) {
        ((Handler) this.target).removeCallbacks(action);
    }

    public final void schedule(Runnable action, long delay) {
        ((Handler) this.target).postDelayed(action, delay);
    }
