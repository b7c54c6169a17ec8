package obnonia.qlmobile.config;

/**
 * The queries of a margin transfer screen: normal to credit and credit to normal; 0 means
 * none.
 */
public class RzrqQueryConfig {
    public int queryIdPt2xy;
    public int queryIdXy2pt;
}
