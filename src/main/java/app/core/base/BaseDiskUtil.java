/*
 * Stand-in: decodeLiteral and decryptString hide the program's own strings, and their key is not
 * part of this project. Both return their argument as it stands; nothing here decodes them.
 */
package app.core.base;

import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;

import app.core.model.MailItem;

public class BaseDiskUtil {

    public static String decodeLiteral(String text) {
        return text;
    }

    public static String decryptString(String text) {
        return text;
    }

    // the twelve fields in the order decodeMessage reads them, each wrapped as encodeMessage wraps a field
    protected static String serializeItem(MailItem item) {
        Object fields[] = {item.getFileName(), item.getSize(), item.getDate(), item.getSender(), item.getSubject(),
                item.getFolder(), item.getStatus(), item.getFlag(), item.getTimestamp(), item.getUid(),
                item.getAttachmentCount(), item.getRecipient()};
        StringBuffer buf = new StringBuffer();
        for (Object field : fields)
            buf.append(decodeLiteral("4529a90dbb0dfa91684a8575e97d37d6") + field + decodeLiteral("15dc970f4c9bee2d684a8575e97d37d6"));
        return buf.toString();
    }

    // unmaps the buffer at once instead of waiting for the garbage collector
    protected static void releaseDirectBuffer(MappedByteBuffer buffer) {
        try {
            Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            ((sun.misc.Unsafe) field.get(null)).invokeCleaner(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
