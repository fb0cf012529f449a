package cn.welnovel.callback;

/** Told of a change to the favourite folders (the folder screen only holds one). */
public interface FolderCallback {
}
