/* Stand-in for the UC game SDK, which no registry serves: no real implementation, it signs nobody in. */
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
