package de.calrovio;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a program's main as its user starts it and hands back what it printed to System.out.
 */
public final class ConsoleCapture {

    public interface Main {
        void run() throws Exception;
    }

    public static String of(Main main) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes sure every print reaches the buffer before it is turned back into a
        // string.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            main.run();
        } finally {
            // Restored in finally, so a main that throws does not leave later tests printing into
            // this buffer.
            System.setOut(console);
        }
        return printed.toString("UTF-8");
    }

    /**
     * The value a program prints as name="..."--, e.g. Key="..."-- or Result="..."--.
     */
    public static String quoted(String printed, String name) {
        // The name goes into the pattern unquoted. The value may hold no double quote, and only
        // the first match is returned.
        Matcher m = Pattern.compile(name + "=\"([^\"]*)\"--").matcher(printed);
        if (!m.find()) {
            throw new AssertionError("no " + name + "=\"...\"-- in:\n" + printed);
        }
        return m.group(1);
    }
}
