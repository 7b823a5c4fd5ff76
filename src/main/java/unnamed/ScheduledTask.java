package unnamed;

import android.view.View;

import com.taldalix.app.MainActivity;

import java.util.function.Supplier;

/** MainActivity's small tasks: kinds 0 and 5 are lazy initialisers, 1-4 are posted. */
public final class ScheduledTask implements Runnable, Supplier<Object> {
    // Page side of the bridge: biaapp.call(m, a) posts {id,m,a} to the "biaappNative" listener and
    // resolves with the {"t":"r",id,ok,v} reply; biaapp.send(m, a) posts without an id (no reply).
    static final String BRIDGE_SCRIPT = "(function(){var N=window.biaappNative;if(!N||window.biaapp)return;"
            + "var n=0,p={};N.addEventListener('message',function(e){try{var r=JSON.parse(e.data),c=p[r.id];"
            + "if(r.t!=='r'||!c)return;delete p[r.id];r.ok?c[0](r.v):c[1](new Error(String(r.v)));}catch(x){}});"
            + "window.biaapp={call:function(m,a){return new Promise(function(s,f){var i=++n;p[i]=[s,f];"
            + "N.postMessage(JSON.stringify({id:i,m:m,a:a||{}}));});},"
            + "send:function(m,a){N.postMessage(JSON.stringify({m:m,a:a||{}}));}};})();";
    private final MainActivity act;
    private final int kind;

    public ScheduledTask(MainActivity act, int kind) {
        this.act = act;
        this.kind = kind;
    }

    @Override
    public Object get() {
        return kind == 5 ? new AppPrefs(act) : BRIDGE_SCRIPT;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // The status line a retry showed goes again, ready for the next retry.
                act.offlineStatus.setVisibility(View.INVISIBLE);
                return;
            case 2:
                // Once the lock panel is drawn, ask for authentication without waiting for a tap.
                if (act.locked) new ButtonClickListener(act, 1).onClick(act.lockPanel);
                return;
            case 3:
                // A config applied at app start, before this screen existed, reaches it now.
                if (RemoteConfig.INSTANCE.config != null) RemoteConfig.INSTANCE.apply(act, RemoteConfig.INSTANCE.config);
                return;
            case 4:
                // The splash stays at most 6 s, even if the page never reports in.
                act.showLoader = false;
                return;
        }
    }
}
