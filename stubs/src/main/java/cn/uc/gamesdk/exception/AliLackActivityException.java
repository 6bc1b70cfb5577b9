/* Stand-in for the UC game SDK, which no registry serves: no real implementation, it signs nobody in. */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
