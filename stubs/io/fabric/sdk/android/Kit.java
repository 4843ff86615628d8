// Stand-in for Fabric's Kit (crash reporting and Twitter kits); not the real SDK.
package io.fabric.sdk.android;

public abstract class Kit {
}
