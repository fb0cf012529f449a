package cn.welnovel.act.desktop;

/** Told by a desktop page that the slide menu should close. */
public interface MenuListener {
	void closeMenu();
}
