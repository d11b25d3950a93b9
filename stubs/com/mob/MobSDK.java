// Stand-in for MobSDK (com.mob): there is no Mob service here, so the privacy-grant report is a no-op.
package com.mob;

public class MobSDK {
    public static void submitPolicyGrantResult(boolean granted, Object callback) {
    }
}
