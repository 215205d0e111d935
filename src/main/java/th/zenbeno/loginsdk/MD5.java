/*
 * A thin static wrapper that exposes MD5Utils.encode under the SDK's own name, CMD5.
 */
package th.zenbeno.loginsdk;

import com.ixlevex.takemeapp.gl.utils.MD5Utils;

/**
 * The SDK's MD5: 32 lower-case hex digits, the same as the app's MD5Utils.
 */
public class MD5 {
	public static String CMD5(String text) {
		return MD5Utils.encode(text);
	}
}
