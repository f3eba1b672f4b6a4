// Stand-in for the B4A runtime.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Serial {
	private String eventName;
	private volatile BluetoothSocket socket;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase();
	}

	public boolean IsInitialized() {
		return eventName != null;
	}

	/** Connects off the main thread, then raises <event>_Connected(success). */
	public void Connect(BA ba, String macAddress) {
		new Thread(() -> {
			boolean success = false;
			try {
				BluetoothSocket s = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAddress)
						.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
				s.connect();
				socket = s;
				success = true;
			} catch (Exception e) {
				ba.lastException = e;
			}
			ba.raiseEvent(this, eventName + "_connected", success);
		}).start();
	}

	public InputStream getInputStream() throws IOException {
		return socket.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return socket.getOutputStream();
	}

	public void Disconnect() throws IOException {
		if (socket != null)
			socket.close();
		socket = null;
	}

	public static class BluetoothAdmin {
		public void Initialize(BA ba, String eventName) {
			String event = eventName.toLowerCase();
			// No DiscoveryStarted event is ever raised, because the filter omits that action,
			// unlike B4A's BluetoothAdmin.
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			ba.context.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
						BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
						String name = device.getName();
						ba.raiseEvent(this, event + "_devicefound", name == null ? "" : name, device.getAddress());
					} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()))
						ba.raiseEvent(this, event + "_discoveryfinished");
					else
						ba.raiseEvent(this, event + "_statechanged", intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0),
								intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, 0));
				}
			}, filter);
		}

		public boolean IsEnabled() {
			return BluetoothAdapter.getDefaultAdapter().isEnabled();
		}

		public boolean Enable() {
			return BluetoothAdapter.getDefaultAdapter().enable();
		}

		public boolean StartDiscovery() {
			return BluetoothAdapter.getDefaultAdapter().startDiscovery();
		}

		public boolean CancelDiscovery() {
			return BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		}
	}
}
