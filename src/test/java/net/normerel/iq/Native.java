package net.normerel.iq;

import org.robolectric.shadows.ShadowLog;

/** What reached the libiqjni stand-in, read from its log (tag iqjni). */
final class Native {
	static String log() {
		StringBuilder b = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("iqjni")) {
			b.append(item.msg).append('\n');
		}
		return b.toString();
	}
}
