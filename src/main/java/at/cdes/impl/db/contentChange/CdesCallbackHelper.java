/*
 * Formats log messages as text with one line per message: priority, then timestamp with
 * milliseconds and no zone suffix, then the message text and a newline. An empty list gives an
 * empty buffer.
 */
package at.cdes.impl.db.contentChange;

import java.util.List;

import org.clazzes.util.aop.ThreadLocalManager;
import org.clazzes.util.datetime.ISO8601Format;
import org.clazzes.util.datetime.UtcTimestamp;
import org.clazzes.util.sched.api.LogMessage;

public class CdesCallbackHelper {

	public static StringBuffer getMessagesAsStringBuffer(List<LogMessage> messages) {
		StringBuffer buffer = new StringBuffer();
		for (LogMessage message : messages) {
			buffer.append(message.getPriority().toString());
			buffer.append(" ");
			// The time zone comes from the calling thread's login, so the same message can print
			// differently on different threads.
			UtcTimestamp utcTimestamp = new UtcTimestamp(ThreadLocalManager.getLoginTimeZone(), message.getTimestamp());
			buffer.append(utcTimestamp.toString(ISO8601Format.MILLISECOND_FORMAT_NO_TZ));
			buffer.append(" ");
			buffer.append(message.getMessage());
			buffer.append("\n");
		}
		return buffer;
	}
	
}
