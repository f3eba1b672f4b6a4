// Stand-in for the B4A runtime.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	/**
	 * Position lives in FrameLayout margins here, whereas B4A keeps it in BALayout.LayoutParams
	 * left and top.
	 */
	private FrameLayout.LayoutParams place() {
		return (FrameLayout.LayoutParams) getObject().getLayoutParams();
	}

	public int getLeft() {
		return place().leftMargin;
	}

	public void setLeft(int left) {
		place().leftMargin = left;
		getObject().requestLayout();
	}

	public int getTop() {
		return place().topMargin;
	}

	public void setTop(int top) {
		place().topMargin = top;
		getObject().requestLayout();
	}

	public int getWidth() {
		return place().width;
	}

	public void setWidth(int width) {
		place().width = width;
		getObject().requestLayout();
	}

	public int getHeight() {
		return place().height;
	}

	public void setHeight(int height) {
		place().height = height;
		getObject().requestLayout();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
