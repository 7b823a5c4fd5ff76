/*
 * Each launcher adds itself to its EventDispatcher's launchers list on construction, and its index
 * there becomes its request code. launch asks the contract for permissions first. A non-null array
 * starts a permission request, and otherwise an activity starts from the contract's intent, both
 * under that code.
 */
package unnamed;

import java.util.function.Consumer;

/** Starts an activity (or a permission request) for its contract; EventDispatcher routes the result back. */
public class ResultLauncher {
    final EventDispatcher owner;
    final Consumer<Object> callback;
    final ActivityResultContract contract;
    final int requestCode;

    ResultLauncher(EventDispatcher owner, Consumer<Object> callback, ActivityResultContract contract) {
        this.owner = owner;
        this.callback = callback;
        this.contract = contract;
        // Read before the add, so the first launcher gets 0, the second 1, and so on.
        requestCode = owner.launchers.size();
        owner.launchers.add(this);
    }

    public void launch(Object input) {
        String[] permissions = contract.permissions(input);
        if (permissions != null) {
            owner.requestPermissions(permissions, requestCode);
        } else {
            owner.startActivityForResult(contract.createIntent(owner, input), requestCode);
        }
    }
}
