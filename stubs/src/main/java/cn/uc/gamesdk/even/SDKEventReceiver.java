/* Stand-in for the UC game SDK, which no registry serves: no real implementation, it signs nobody in. */
package cn.uc.gamesdk.even;

/** Its subclass's {@link Subscribe} methods take the SDK's events. */
public abstract class SDKEventReceiver {
}
