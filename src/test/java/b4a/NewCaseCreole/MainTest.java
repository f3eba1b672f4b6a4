package b4a.NewCaseCreole;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.*;
import android.content.Intent;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	private static final String HC05 = "98:D3:31:F5:2A:01";
	private ActivityController<main> controller;
	private main activity;

	private void start() {
		controller = Robolectric.buildActivity(main.class).setup();
		activity = controller.get();
	}

	private String status() {
		return activity._lblstatus.getObject().getText().toString();
	}

	private ViewWrapper<?> view(String name) {
		return activity._views.get(name).vw;
	}

	/** Runs what reaches the main looper until the condition holds, for 10 s at most. */
	private static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	private void broadcast(Intent intent) {
		activity.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void found(String name, String mac) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
		shadowOf(device).setName(name);
		broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
	}

	private void tapConnect(boolean moduleFound) {
		view("btnconnect").getObject().performClick();
		if (moduleFound)
			found("HC-05", HC05);
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
	}

	private void connect() throws Exception {
		start();
		tapConnect(true);
		idleUntil(() -> status().equals("Module Bluetooth HC05 Connecté"));
	}

	/** The app's socket: Robolectric has one. */
	private static BluetoothSocket socket() throws IOException {
		return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(HC05).createRfcommSocketToServiceRecord(UUID.randomUUID());
	}

	private static List<String> logged(String prefix) {
		return ShadowLog.getLogsForTag("B4A").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix)).map(m -> m.substring(prefix.length())).toList();
	}

	/** The module sends text; returns once the app has read it. */
	private static void feed(String text) throws Exception {
		OutputStream feeder = shadowOf(socket()).getInputStreamFeeder();
		feeder.write(text.getBytes("UTF-8"));
		feeder.flush();
		idleUntil(() -> socket().getInputStream().available() == 0);
	}

	@Test
	public void mainScreenPlacesViewsAsLS_mainSays() {
		start();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int rp = dm.widthPixels / 10;
		assertEquals(124, view("lampe1").getTop()); // 125 scaled from 320 x 480 to the 320 x 470 screen
		assertEquals(dm.widthPixels / 5, view("lampe1").getWidth());
		assertEquals(view("lampe1").getTop() + view("lampe1").getHeight() + rp / 2, view("lampe2").getTop());
		assertEquals(view("lampe1").getLeft() + view("lampe1").getWidth() + rp, view("porte").getLeft());
		assertEquals(dm.widthPixels - rp - view("blt").getWidth(), view("blt").getLeft());
		assertEquals(view("lampe2").getTop(), view("lampe2").getObject().getTop());
	}

	@Test
	public void startEnablesTheAdapterOnceAndNotesItWhenOn() {
		start();
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		assertEquals("Module Bluetooth disponible...", ShadowToast.getTextOfLatestToast());
		assertFalse(activity._bt._adapterenabled);
		start();
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(activity._bt._adapterenabled);
	}

	@Test
	public void connectFindsTheHC05AndConnectsToIt() throws Exception {
		start();
		view("btnconnect").getObject().performClick();
		assertEquals(View.VISIBLE, activity._progressbar1.getObject().getVisibility());
		assertEquals("Recherche dispositif en cours", status());
		found("Enceinte", "11:22:33:44:55:66");
		assertEquals("Recherche dispositif en cours", status());
		found("HC-05", HC05);
		assertEquals("HC-05 trouvé, veuillez patienter.", status());
		broadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		idleUntil(() -> logged("BT_Connected: ").equals(List.of("true")));
		assertEquals("Module Bluetooth HC05 Connecté", status());
		assertEquals(View.GONE, activity._progressbar1.getObject().getVisibility());
		assertTrue(socket().isConnected());
	}

	@Test
	public void aFailedConnectShowsItsMessage() throws Exception {
		shadowOf(socket()).setConnectException(new IOException("Connexion refusée"));
		socket().close();
		start();
		tapConnect(true);
		idleUntil(() -> logged("BT_Connected: ").equals(List.of("false")));
		assertEquals("Connexion refusée", status());
	}

	@Test
	public void noModuleShowsTheDialogWhoseOkEndsTheWait() throws Exception {
		start();
		tapConnect(false);
		assertEquals("Module HC-05 non détecté", status());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		controller.destroy();
	}

	@Test
	public void eachLineReachesMainOnce() throws Exception {
		connect();
		feed("abc\r\n");
		feed("def\r");
		idleUntil(() -> status().equals("def"));
		feed("\n");
		feed("gh");
		feed("i\nj\r\nk\r\n");
		idleUntil(() -> status().equals("k"));
		assertEquals(List.of("abc", "def", "ghi", "j", "k"), logged("BT_NewText: "));
	}

	@Test
	public void sendWritesTextAsUtf8AndBytesAsTheyAre() throws Exception {
		connect();
		activity._bt._sendstring("Lampe1é");
		activity._bt._senddatastring("\r\n");
		activity._bt._sendbytes(new byte[] {1, 2});
		activity._bt._senddata(new byte[] {3});
		byte[] expected = "Lampe1é\r\n\u0001\u0002\u0003".getBytes("UTF-8");
		byte[] written = new byte[expected.length];
		new DataInputStream(shadowOf(socket()).getOutputStreamSink()).readFully(written);
		assertArrayEquals(expected, written);
	}

	@Test
	public void theStreamEndingEndsTheLinkAndDestroyDisconnects() throws Exception {
		connect();
		shadowOf(socket()).getInputStreamFeeder().close();
		idleUntil(() -> status().equals("Liaison Bluetooth terminée"));
		controller.destroy();
		assertFalse(socket().isConnected());
	}

	@Test
	public void aReadErrorEndsTheLink() throws Exception {
		connect();
		// the writer ends, so the next read fails
		PrintStream feeder = new PrintStream(shadowOf(socket()).getInputStreamFeeder());
		Thread module = new Thread(() -> feeder.print('x'));
		module.start();
		module.join();
		idleUntil(() -> status().equals("Liaison Bluetooth terminée"));
	}

	@Test
	public void anAdapterStateBroadcastIsShown() {
		start();
		broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		assertEquals("Statut actuel: 12", status());
		assertTrue(activity._bt._adapterenabled);
	}
}
