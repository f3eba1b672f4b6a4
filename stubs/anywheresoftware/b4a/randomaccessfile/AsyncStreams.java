// Stand-in for the B4A runtime.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class AsyncStreams {
	private InputStream in;
	private OutputStream out;
	private Thread reader;
	private volatile boolean closed = true;

	public void Initialize(BA ba, InputStream in, OutputStream out, String prefix) {
		String event = prefix.toLowerCase();
		this.in = in;
		this.out = out;
		closed = false;
		reader = new Thread(() -> {
			byte[] buffer = new byte[8192];
			try {
				for (int count; (count = in.read(buffer)) != -1;)
					if (count > 0)
						ba.raiseEvent(this, event + "_newdata", (Object) Arrays.copyOf(buffer, count));
				if (!closed)
					ba.raiseEvent(this, event + "_terminated");
			} catch (IOException e) {
				if (!closed) {
					ba.lastException = e;
					ba.raiseEvent(this, event + "_error");
				}
			}
		});
		reader.setDaemon(true);
		reader.start();
	}

	public boolean IsInitialized() {
		return !closed;
	}

	public void Write(byte[] data) throws IOException {
		// Writes and flushes on the caller's thread before returning, unlike B4A's AsyncStreams,
		// which queues the bytes for its own writer thread.
		out.write(data);
		out.flush();
	}

	/** Closes both streams; no event follows. */
	public void Close() throws IOException {
		if (closed)
			return;
		closed = true;
		reader.interrupt();
		in.close();
		out.close();
	}
}
