/*
 * Rebuilds the app's trade server list when a server test ends with result code 4. Any other code
 * is ignored. It clears the app's trade codes, then turns each entry of the shared ServerConfig
 * tradeServers list into a "host:port|name|priority" string, passes it to the app, and logs it.
 */
package obnonia.qlmobile.net;

import java.util.ArrayList;

import obnonia.qlmobile.iptest.ServerAddress;
import obnonia.qlmobile.iptest.ServerConfig;
import obnonia.qlmobile.iptest.TestListener;
import obnonia.qlmobile.tools.Logger;

class NetTestCallback implements TestListener {
	final global_net_class netClient;
	NetTestCallback(global_net_class superInstance)
	{
		netClient = superInstance;
	}
	@Override
	public void onTestFinished(int msg) {
		if (msg == 4)
		{
			netClient.app.clearTradeCodes();
			// 把测试后的交易服务器列表逐个交给应用
			ArrayList tradeServerList = ServerConfig.getInstance().tradeServers;
			if (tradeServerList != null){
				if (tradeServerList.size() > 0)
				{
					ServerAddress serverAddress;
					for(int m = 0;m< tradeServerList.size(); m++)
					{
						serverAddress = (ServerAddress)tradeServerList.get(m);
						String server = serverAddress.host + ":" + serverAddress.port+"|"+ serverAddress.name+"|"+ serverAddress.priority;
						if (server.length() > 1){
							 netClient.app.addTradeCode(server);
							 Logger.info("qlmobile" ,"onNetTestCompleted! trade server" + m + ": "+ server);
						}
					}
				}
			}
		}
	}
}
