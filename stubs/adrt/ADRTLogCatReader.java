// Stand-in for the IDE's log bridge (adrt), part of a host program that no registry serves.
// Without the IDE there is nothing to hand the log to, so it does nothing.
package adrt;

import android.content.Context;

public class ADRTLogCatReader {

	public static void onContext(Context context, String idePackage) {
	}
}
