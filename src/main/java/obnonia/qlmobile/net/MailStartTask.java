/*
 * Creates and starts the service's socket thread, as a daemon, only if none exists, then registers
 * the service's receivers on every run.
 */
package obnonia.qlmobile.net;

import obnonia.qlmobile.tools.Logger;

class MailStartTask implements Runnable {
	final MailService service;

	MailStartTask(MailService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Logger.debug(MailService.TAG, "mThread start!hello");
		if (this.service.connection == null) {
			Logger.debug(MailService.TAG, "create NetSendThread");
			this.service.connection = new MailSocketThread(this.service);
			this.service.running = true;
			this.service.connection.setDaemon(true);
			this.service.connection.start();

			// Set after start; the new thread reads these only after its first sleep of up to a
			// second.
			this.service.pendingCount = 0;
			this.service.parseServerAddress();
			this.service.pending = false;
		}

		service.registerUserChangeReceiver();
		service.registerForcedStopReceiver();
	}
}
