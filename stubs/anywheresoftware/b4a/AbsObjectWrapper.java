// Stand-in for the B4A runtime.
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
	private T object;

	/**
	 * Returns null when unset, whereas B4A's getObject throws.
	 */
	public T getObject() {
		return object;
	}

	public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
		((AbsObjectWrapper<Object>) wrapper).object = o;
		return wrapper;
	}
}
