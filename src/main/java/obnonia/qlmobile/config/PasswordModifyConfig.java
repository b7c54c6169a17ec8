package obnonia.qlmobile.config;

import java.util.ArrayList;

/**
 * The password change form of the Shanghai trade, from section f_120: the trade and fund
 * password texts, the lock timeout choices and the reset prompts.
 */
public class PasswordModifyConfig {
    /** Name, type and the captions and hints of one password kind. */
    public static class PasswordTexts {
        public String name = "";
        public int type;
        public String oldLabel = "";
        public String oldHint = "";
        public String newLabel = "";
        public String newHint = "";
        public String confirmLabel = "";
        public String confirmHint = "";
    }

    /** Prompts of the password reset form. */
    public static class ResetHints {
        public String namePrompt = "";
        public String idPrompt = "";
    }

    public PasswordTexts tradePwd = new PasswordTexts();
    public PasswordTexts fundPwd = new PasswordTexts();
    public ArrayList<String> typeNames = new ArrayList<String>();
    public ArrayList<String> typeIds = new ArrayList<String>();
    public PasswordConfig.TimeoutOptions lockTimeoutOptions = new PasswordConfig.TimeoutOptions();
    public ResetHints resetHints = new ResetHints();

    public void clear() {
        tradePwd = new PasswordTexts();
        fundPwd = new PasswordTexts();
        typeNames.clear();
        typeIds.clear();
        lockTimeoutOptions.clear();
        resetHints = new ResetHints();
    }
}
