package app.ui2;

/**
 * Holds what an avatar pick needs: the HomeFragment (handler), the user id (item) and the avatar
 * sheet to close (result). ImageChoiceAdapter hands it to SheetActionListener.
 */
public final class ActionRunner {

    public final Object handler;
    public final Object item;
    public final Object result;

    public ActionRunner(Object handler, Object item, Object result) {
        this.handler = handler;
        this.item = item;
        this.result = result;
    }
}
