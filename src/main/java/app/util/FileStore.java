package app.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FileStore {

    // the text of dir/name, null when there is none
    public static String read(String dir, String name) throws IOException {
        File file = new File(dir, name);
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    // unchecked, so that saveAccount hands a failure on to its caller as it is
    public static void write(String dir, String name, String text) {
        new File(dir).mkdirs();
        try {
            Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
