/*
 * Navigation tree section for uploads and downloads. Its root gets four nodes that pair a
 * TransferState value with a display label.
 */
package app.cloud.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import app.sync.TransferState;
import app.view.NavigationTree;
import app.view.TreePanel;
import app.widget.tree.NodeData;

public class TransferTree extends TreePanel {

    public TransferTree(NavigationTree owner) {
        super(owner, "上传/下载");
    }

    @Override
    public void populate() {
        root.add(new DefaultMutableTreeNode(new NodeData(TransferState.IN_PROGRESS, "正在进行")));
        root.add(new DefaultMutableTreeNode(new NodeData(TransferState.UPLOADED, "已上传")));
        root.add(new DefaultMutableTreeNode(new NodeData(TransferState.DOWNLOADED, "已下载")));
        root.add(new DefaultMutableTreeNode(new NodeData(TransferState.TRASH, "回收站")));
    }
}
