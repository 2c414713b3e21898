package app.VelreVik;

final class TrafficUpdateTask implements Runnable {

	final FloatWindowService service;

	TrafficUpdateTask(FloatWindowService s) {
		service = s;
	}

	@Override
	public final void run() {
		// Type 1 updates the stored wifi total and type 0 the stored gprs total; any other value
		// is treated as offline.
		switch (FloatWindowService.networkType) {
		case 1:
			FloatWindowService.trafficCounter.updateTotal();
			service.rxDelta = FloatWindowService.trafficCounter.getTotalRxDelta();
			service.txDelta = FloatWindowService.trafficCounter.getTotalTxDelta();
			service.totalTraffic = FloatWindowService.trafficCounter.getWifiTraffic();
			// The text shows the total as it was read, before this tick's bytes are added.
			service.trafficText.setText(service.formatText(FloatWindowService.wifiViewMode, service.rxDelta, service.txDelta, service.totalTraffic));

			// Saves only when bytes moved, writing the stored total plus this tick's rx and tx
			// delta.
			if ((service.rxDelta + service.txDelta) > 0) {
				FloatWindowService.trafficCounter.saveWifiTraffic(service.totalTraffic + service.rxDelta + service.txDelta);
			}
			break;

		case 0:
			FloatWindowService.trafficCounter.updateMobile();
			service.rxDelta = FloatWindowService.trafficCounter.getMobileRxDelta();
			service.txDelta = FloatWindowService.trafficCounter.getMobileTxDelta();
			service.totalTraffic = FloatWindowService.trafficCounter.getGprsTraffic();
			service.trafficText.setText(service.formatText(FloatWindowService.gprsViewMode, service.rxDelta, service.txDelta, service.totalTraffic));

			if ((service.rxDelta + service.txDelta) > 0) {
				FloatWindowService.trafficCounter.saveGprsTraffic(service.totalTraffic + service.rxDelta + service.txDelta);
			}
			break;

		default:
			if (Setting.isStopWhenOffline(FloatWindowService.context)) {
				service.stopSelf();
			} else {
				service.trafficText.setText(R.string.notification_warn);
			}
			break;
		}
		// Reschedules itself on the shared handler; interval is read each time, so receiver
		// changes apply on the next tick.
		FloatWindowService.handler.postDelayed(this, service.interval * 1000);
	}
}
