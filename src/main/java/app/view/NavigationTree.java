/*
 * Stacks its TreePanels in one column; each TreePanel adds itself through addTree. On a selection,
 * select clears every other tree and hands the node's data to the frame.
 */
package app.view;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import app.cloud.ui.DownloadFrame;
import app.core.model.MailboxState;
import app.widget.tree.NodeData;

// the mail disk's left side: the account tree over the transfer tree, one selection between them
public class NavigationTree extends JPanel {
    private final DownloadFrame frame;
    private final List<TreePanel> trees = new ArrayList<TreePanel>();

    public NavigationTree(DownloadFrame frame) {
        super(new GridLayout(0, 1));
        this.frame = frame;
    }

    void addTree(TreePanel tree) {
        trees.add(tree);
        add(tree);
    }

    void select(TreePanel source, NodeData data) {
        // Clearing another tree fires its listener with no node, which TreePanel ignores, so this
        // does not recurse.
        for (TreePanel tree : trees)
            if (tree != source)
                tree.clearSelection();
        frame.showSelected(data);
    }

    public MailboxState getStore() {
        return frame.settings.getStore();
    }
}
