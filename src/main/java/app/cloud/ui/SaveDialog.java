/*
 * OK turns the file selected in the frame's file list into a download entry: it copies the name,
 * size and page size, adds the raw text and mail ids as lines, puts the entry on the in-progress
 * list, gives it an item task and a transfer task, queues it on the account's worker and saves the
 * transfer lists.
 */
package app.cloud.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.model2.Document;
import app.model2.Section;
import app.transfer.ItemTask;
import app.widget.layout.FormLayout;

/**
 * Asks for a local folder for the selected file, then queues its download as a mode-0 Document.
 */
public class SaveDialog extends CenteredDialog {
    JTextField folderField = new JTextField(20);
    JButton chooseButton = new JButton("选择目录");
    JButton okButton = new JButton("确定");
    JButton cancelButton = new JButton("取消");

    public SaveDialog(final DownloadFrame owner) {
        setTitle("下载文件");
        setModal(true);
        setSize(400, 120);
        // Starts from the configured default folder, not the last one used.
        folderField.setText(owner.settings.getDefaultDir());
        FormLayout layout = new FormLayout(2, 2, 5, 5);
        getContentPane().setLayout(layout);
        add(folderField);
        add(chooseButton);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        add(buttonPanel);
        // Row 1, the OK and Cancel panel, spans both columns; column 1 is sized for the choose
        // button.
        layout.setCell(0, 1, 1, 1);
        layout.setRowHeight(0, 25.0);
        layout.setColumnWidth(1, 90.0);
        chooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The chooser opens at whatever folder is typed; only a chosen folder's path is
                // copied back.
                JFileChooser chooser = new JFileChooser(folderField.getText());
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                if (chooser.showOpenDialog(SaveDialog.this) == JFileChooser.APPROVE_OPTION)
                    folderField.setText(chooser.getSelectedFile().getPath());
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Section section = owner.fileList.getSelectedSection();
                Document item = new Document();
                item.setMode(0);
                item.setSubject(section.getFileName());
                item.setFileName(section.getFileName());
                item.setDirectory(folderField.getText().trim());
                item.setSize(section.getSize());
                item.setPageSize(section.getPageSize());
                item.setOwner(owner.accountTree.getOwner());
                item.addLine(section.getRawText());
                for (String id : section.getMailIds())
                    item.addLine(id);
                // queued as UploadDialog's immediate mode queues an upload
                owner.settings.add(item);
                // The item joins the in-progress list before its tasks are made, and its task is
                // queued only after state 0 and the transfer task are set.
                item.setItemTask(new ItemTask(item, owner.navigation.getStore(), owner.listener));
                item.setState(0);
                // The handler is picked by the selected account's row, which AccountTree counts
                // among root children added in book order, so handlers must stay index-aligned
                // with books.
                item.setTransferTask(owner.createTask(item, owner.settings.getHandlers().get(owner.accountTree.getSelectedRow())));
                owner.getWorker(owner.accountTree.getSelectedId()).write(item.getTask());
                owner.navigation.getStore().save();
                dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }
}
