/*
 * Path panel for the download frame with its text field removed, opened at a given path.
 */
package app.cloud.ui;

import app.view.PathPanel;

public class PathEditor extends PathPanel {

    public PathEditor(DownloadFrame owner, String path) {
        super(owner, 0);
        this.remove(pathField);
        this.frame = owner;
        this.setPath(path);
    }
}
