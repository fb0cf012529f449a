package cn.welnovel.callback;

/** Told by a page of a multi-step screen to move to step pageType (switchType 1 forward, 2 replace). */
public interface PageListener {
	void switchStep(int pageType, int switchType);
}
