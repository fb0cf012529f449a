package cn.welnovel.common;

/** The older screens' name for the shared state: the statics of cn.welnovel.global.AppState. */
public class AppState extends cn.welnovel.global.AppState {
}
