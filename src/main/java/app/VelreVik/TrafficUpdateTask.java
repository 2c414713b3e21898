/*
 * Repeating tick that reads the service's network type and updates the matching counter. It shows
 * the formatted rate and total, then adds the interval's bytes to the saved total. Type 1 uses the
 * non-mobile counters and the wifi total, and type 0 uses the mobile counters and the gprs total.
 * It reposts itself on the service handler.
 */
package app.VelreVik;

final class TrafficUpdateTask implements Runnable {

	final FloatWindowService service;

	TrafficUpdateTask(FloatWindowService s) {
		service = s;
	}

	@Override
	public final void run() {
		switch (FloatWindowService.networkType) {
		case 1:
			FloatWindowService.trafficMonitor.updateTotal();
			service.rxDelta = FloatWindowService.trafficMonitor.getTotalRxDelta();
			service.txDelta = FloatWindowService.trafficMonitor.getTotalTxDelta();
			// The displayed total is the saved value from before this interval's bytes are added.
			service.totalTraffic = FloatWindowService.trafficMonitor.getWifiTraffic();
			service.trafficView.setText(service.formatTraffic(FloatWindowService.viewModeWifi, service.rxDelta, service.txDelta, service.totalTraffic));

			// Saves only when bytes moved, which skips the write on idle ticks; a total of 10000
			// with deltas of 300 and 200 saves 10500.
			if ((service.rxDelta + service.txDelta) > 0) {
				FloatWindowService.trafficMonitor.saveWifiTraffic(service.totalTraffic + service.rxDelta + service.txDelta);
			}
			break;

		case 0:
			FloatWindowService.trafficMonitor.updateMobile();
			service.rxDelta = FloatWindowService.trafficMonitor.getMobileRxDelta();
			service.txDelta = FloatWindowService.trafficMonitor.getMobileTxDelta();
			service.totalTraffic = FloatWindowService.trafficMonitor.getGprsTraffic();
			service.trafficView.setText(service.formatTraffic(FloatWindowService.viewModeGprs, service.rxDelta, service.txDelta, service.totalTraffic));

			if ((service.rxDelta + service.txDelta) > 0) {
				FloatWindowService.trafficMonitor.saveGprsTraffic(service.totalTraffic + service.rxDelta + service.txDelta);
			}
			break;

		default:
			if (Setting.isNoNetworkHidden(FloatWindowService.appContext)) {
				service.stopSelf();
			} else {
				service.trafficView.setText(R.string.no_network);
			}
			break;
		}
		// The delay is in milliseconds, so an interval of 2 reposts after 2000 ms.
		FloatWindowService.handler.postDelayed(this, service.intervalSecond * 1000);
	}
}
