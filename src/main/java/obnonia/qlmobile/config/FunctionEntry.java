package obnonia.qlmobile.config;

/**
 * The query a function's query button runs; 0 means none.
 */
public class FunctionEntry {
    public int queryId;
}
