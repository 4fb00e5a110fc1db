package app.cloud.ui;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

import app.config.AppSettings;
import app.model2.Book;
import app.view.NavigationTree;
import app.view.TreePanel;
import app.widget.tree.NodeData;

// the accounts, each under its root path with its folders below; a node's tag is its folder's chapter name
public class AccountTree extends TreePanel {

    public AccountTree(NavigationTree owner) {
        super(owner, "帐号");
    }

    @Override
    public void populate() {
        for (Book book : AppSettings.getInstance().getBooks()) {
            Map<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();
            nodes.put(book.getPath(), new DefaultMutableTreeNode(new NodeData(book.getPath(), book.getPath())));
            root.add(nodes.get(book.getPath()));
            // sorted names: a folder comes after its parent
            for (String name : book.getChapterNames()) {
                int slash = name.lastIndexOf("/");
                if (slash < 0)
                    continue;
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(new NodeData(name, name.substring(slash + 1)));
                nodes.get(name.substring(0, slash)).add(node);
                nodes.put(name, node);
            }
        }
    }

    // index of the selected node's Book, -1 for none
    public int getSelectedRow() {
        DefaultMutableTreeNode node = getSelectedNode();
        if (node == null || node == root)
            return -1;
        while (node.getParent() != root)
            node = (DefaultMutableTreeNode) node.getParent();
        return root.getIndex(node);
    }

    // "root/docs/a": the chapter name of the selected folder
    public String getSelectedPath() {
        return getSelectedRow() < 0 ? null : (String) ((NodeData) getSelectedNode().getUserObject()).getTag();
    }

    public String getSelectedId() {
        return selectedBook().getId();
    }

    public String getOwner() {
        return selectedBook().getOwner();
    }

    private Book selectedBook() {
        return AppSettings.getInstance().getBooks().get(getSelectedRow());
    }
}
