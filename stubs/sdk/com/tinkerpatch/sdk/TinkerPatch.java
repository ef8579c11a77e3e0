// Stand-in for the TinkerPatch SDK's TinkerPatch (not served by Maven Central): patching is off,
// so every setting is accepted and does nothing.
package com.tinkerpatch.sdk;

import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerPatch {

    private static final TinkerPatch INSTANCE = new TinkerPatch();

    private TinkerPatch() {
    }

    public static TinkerPatch init(ApplicationLike applicationLike) {
        return INSTANCE;
    }

    public TinkerPatch reflectPatchLibrary() {
        return this;
    }

    public TinkerPatch setPatchRollbackOnScreenOff(boolean rollback) {
        return this;
    }

    // "Srceen" is spelt as the callers spell it.
    public TinkerPatch setPatchRestartOnSrceenOff(boolean restart) {
        return this;
    }
}
