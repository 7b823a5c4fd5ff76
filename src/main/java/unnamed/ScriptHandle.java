package unnamed;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

/** A document-start script's handle; remove() on handler takes the script out. */
public final class ScriptHandle {
    public final ScriptHandlerBoundaryInterface handler;

    public ScriptHandle(ScriptHandlerBoundaryInterface handler) {
        this.handler = handler;
    }
}
