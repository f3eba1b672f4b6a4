// Stand-in for the B4A runtime.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
	private StringBuilder sb;

	public void Initialize() {
		sb = new StringBuilder();
	}

	public StringBuilderWrapper Append(String text) {
		sb.append(text);
		return this;
	}

	public String ToString() {
		return sb.toString();
	}

	public int getLength() {
		return sb.length();
	}

	/** Removes from start up to, not including, end. */
	public StringBuilderWrapper Remove(int start, int end) {
		sb.delete(start, end);
		return this;
	}
}
