// Stand-in for the Fabric SDK's Kit: a component handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Unlike Fabric's, this Kit declares no abstract methods.
 */
public abstract class Kit {
}
