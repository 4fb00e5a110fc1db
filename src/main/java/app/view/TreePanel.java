/*
 * Wraps a JTree whose nodes a subclass adds under the root in populate, once in the constructor
 * and again in each reload. Every row is expanded after filling, and selecting any node but the
 * root passes its NodeData to the owning NavigationTree, which the panel joins as its last
 * constructor step.
 */
package app.view;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.widget.tree.NodeData;

// a tree under a root node titled title, filled by populate(); a selection goes to the owner
public abstract class TreePanel extends JPanel {
    protected final NavigationTree owner;
    protected final DefaultMutableTreeNode root;
    protected final DefaultTreeModel treeModel;
    protected final JTree tree;

    public TreePanel(NavigationTree owner, String title) {
        super(new BorderLayout());
        this.owner = owner;
        root = new DefaultMutableTreeNode(new NodeData(null, title));
        // populate runs inside this constructor, before the subclass's own fields are initialized
        // and while treeModel and tree are still null, so it may only add nodes to root.
        populate();
        treeModel = new DefaultTreeModel(root);
        tree = new JTree(treeModel);
        expand();
        tree.addTreeSelectionListener(new TreeSelectionListener() {
            @Override
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = getSelectedNode();
                if (node != null && node != root)
                    TreePanel.this.owner.select(TreePanel.this, (NodeData) node.getUserObject());
            }
        });
        add(new JScrollPane(tree), BorderLayout.CENTER);
        owner.addTree(this);
    }

    public abstract void populate();

    public DefaultMutableTreeNode getSelectedNode() {
        return (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    }

    public void clearSelection() {
        tree.clearSelection();
    }

    // empties and refills the tree, keeping the node selected before where it still stands
    public void reload() {
        DefaultMutableTreeNode selected = getSelectedNode();
        // The selection is remembered by tag, because populate builds new nodes and the old node
        // object is gone.
        Object tag = selected == null ? null : ((NodeData) selected.getUserObject()).getTag();
        root.removeAllChildren();
        populate();
        // removeAllChildren does not notify the JTree, so the model is reloaded to redraw from
        // root.
        treeModel.reload();
        expand();
        // The loop goes on after a match, so with repeated tags the last node in depth-first
        // order, children before parents, ends up selected; selecting it reaches the owner like a
        // click.
        for (Enumeration<?> e = root.depthFirstEnumeration(); tag != null && e.hasMoreElements();) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            if (tag.equals(((NodeData) node.getUserObject()).getTag()))
                tree.setSelectionPath(new TreePath(node.getPath()));
        }
    }

    private void expand() {
        // getRowCount grows as rows open, so nested rows below each expanded one get expanded too.
        for (int i = 0; i < tree.getRowCount(); i++)
            tree.expandRow(i);
    }
}
