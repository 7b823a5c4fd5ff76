package unnamed;

/** Whether a popup's first navigation has been handed on. */
public final class PopupState {
    public boolean handled;
}
