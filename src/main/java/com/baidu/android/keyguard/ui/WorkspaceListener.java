/*
 * Notified with the selected Workspace and an int offset.
 */
package com.baidu.android.keyguard.ui;

public interface WorkspaceListener {

    void onWorkspaceSelected(Workspace workspace, int offset);
}
