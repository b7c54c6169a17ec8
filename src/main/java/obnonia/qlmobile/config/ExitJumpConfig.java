package obnonia.qlmobile.config;

/**
 * Where a function jumps after delisting: the main and sub menu ids.
 */
public class ExitJumpConfig {
    public int funcId;
    public int subId;
}
