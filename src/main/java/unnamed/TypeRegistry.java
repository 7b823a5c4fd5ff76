package unnamed;

import android.hardware.biometrics.BiometricManager;

/** Kind 0: device-authentication checks over an AuthHost; kinds 14, 15: a registry in three parts (15: ClassMap's adapters, value adapters and scheduler; 14: CompatUtils' empty one). */
public final class TypeRegistry {
    public final Object first, second, third;
    public final int kind;

    public TypeRegistry(AuthHost host) {
        this(host, null, null, 0);
    }

    public TypeRegistry(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    /** 0 when the given authenticators can be used (API 30+). */
    public int canAuthenticate(int authenticators) {
        return ((AuthHost) first).context.getSystemService(BiometricManager.class).canAuthenticate(authenticators);
    }
}
