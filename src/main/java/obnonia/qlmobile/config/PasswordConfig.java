package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * Password settings of the Hong Kong trade: the password modes and the lock timeout choices.
 */
public class PasswordConfig {
    /** The password modes. */
    public static class Modes {
        public ArrayList records = new ArrayList();
    }

    /** Choices of a timeout preference, with the one taken by default. */
    public static class TimeoutOptions {
        public ArrayList<String> entries = new ArrayList<String>();
        public ArrayList<String> entryValues = new ArrayList<String>();
        public String defaultEntry = "";
        public String defaultValue = "";

        public void clear() {
            entries.clear();
            entryValues.clear();
            defaultEntry = "";
            defaultValue = "";
        }
    }

    public Modes pwdModes = new Modes();
    public TimeoutOptions lockTimeoutOptions = new TimeoutOptions();

    public void clear() {
        pwdModes.records.clear();
        lockTimeoutOptions.clear();
    }
}
