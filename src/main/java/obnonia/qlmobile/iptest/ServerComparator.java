/*
 * Orders servers with priority 1 before priority 0, then by ascending response time, so a measured
 * 85 sorts ahead of the larger marker values. Equal priorities, or any value other than 0 and 1,
 * fall through to the time comparison.
 */
package obnonia.qlmobile.iptest;

import java.util.Comparator;

public class ServerComparator implements Comparator {
    final ServerConfig config;

    public ServerComparator(ServerConfig config){
        this.config = config;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareServers((ServerAddress)o1, (ServerAddress)o2);
    }

    public int compareServers(ServerAddress server1, ServerAddress server2)
    {
        if (server1.priority == 1 && server2.priority == 0) {
            return -1;
        } else if (server1.priority == 0 && server2.priority == 1) {
            return 1;
        }

        if (server1.responseTime < server2.responseTime) {
            return -1;
        } else if (server1.responseTime > server2.responseTime) {
            return 1;
        }

        return 0;
    }
}
