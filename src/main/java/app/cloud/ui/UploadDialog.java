/*
 * Lets the user build a list of local file paths, one per line, by typing, pasting from the
 * clipboard or choosing files. On confirm each line becomes a Document aimed at the folder
 * selected in the owner's account tree and is added to the owner's settings. The navigation store
 * is saved once after all lines. The remembered directory in AppSettings is updated from each
 * line's file on the way.
 */
package app.cloud.ui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import app.config.AppSettings;
import app.storage.MailDiskUtil;
import app.model2.Document;
import app.transfer.ItemTask;
import app.util.ClipboardUtil;
import app.widget.layout.FormLayout;
import app.worker.ResultWriter;

/**
 * Modal dialog that turns each non-blank line of the path area into a mode-1 Document. Each item
 * is added to the in-progress list and is either queued at once or left in state 3.
 */
public class UploadDialog extends JDialog {


    protected JRadioButton manualRadio = new JRadioButton("手动");

    /**
     * Starts selected. The two radios only decide, per item on confirm, whether a transfer task is
     * written to the worker right away.
     */
    protected JRadioButton immediateRadio = new JRadioButton("立即", true);

    protected JTextArea pathArea = new JTextArea();

    protected JButton okButton = new JButton("确认");

    protected JButton clearButton = new JButton("清除");

    protected JButton cancelButton = new JButton("取消");

    protected JButton pasteButton = new JButton("从剪切板粘贴");

    /**
     * Field initializers run in textual order, so pathArea already exists when this scroll pane
     * wraps it.
     */
    protected JScrollPane pathScroll = new JScrollPane(pathArea);
    /**
     * Starts as the last directory from the settings. After a file choice it holds a selected
     * file's full path; on confirm it holds each line's full path in turn, which rememberParentDir
     * trims to its parent.
     */
    String lastDir = AppSettings.getInstance().getLastDir();
    JButton chooseButton = new JButton("选择文件");
    /**
     * An optional new file name. When set, it is applied to every line's item, so several lines
     * all get the same name.
     */
    JTextField renameField = new JTextField(5);

    public UploadDialog( DownloadFrame parent) {
        super(parent, "上传文件", true);
        this.setResizable(false);

        this.setSize(450, 400);
        this.setLocationRelativeTo(parent);
        // The group makes the two radios mutually exclusive.
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(manualRadio);
        modeGroup.add(immediateRadio);
        pathScroll.setPreferredSize(new Dimension(300, 250));
        FormLayout layout = new FormLayout(2, 4, 5, 5);
        this.getContentPane().setLayout(layout);

        this.getContentPane().add(chooseButton);
        this.getContentPane().add(pathScroll);
        this.getContentPane().add(new JLabel("重名名为："));
        this.getContentPane().add(renameField);
        JPanel comboPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        comboPanel.add(manualRadio);
        comboPanel.add(immediateRadio);
        comboPanel.add(pasteButton);
        comboPanel.add(clearButton);
        comboPanel.add(okButton);
        comboPanel.add(cancelButton);
        this.getContentPane().add(comboPanel);
        layout.setCell(0, 0, 1, 0);
        layout.setCell(0, 1, 1, 1);
        layout.setCell(0, 3, 1, 3);

        layout.setRowHeight(0, 25.0);

        layout.setRowHeight(2, 25.0);
        layout.setRowHeight(3, 25.0);
        layout.setColumnWidth(0, 80.0);


        layout.at(1, 0).setAlign(SwingConstants.LEFT);
        bindListeners(parent);
        pathArea.requestFocus();
    }

    /**
     * Cuts lastDir at its last backslash if it has one, otherwise at its last "/", and stores the
     * result as both the last and the default directory. For example "C:\data\a.txt" gives
     * "C:\data", and "/a.txt" gives an empty string.
     */
    protected void rememberParentDir() {
        String path = "";
        if (lastDir.indexOf("\\") > -1) {
            path = lastDir.substring(0, lastDir.lastIndexOf("\\"));
        } else {
            path = lastDir.substring(0, lastDir.lastIndexOf("/"));
        }
        AppSettings.getInstance().setLastDir(path);
        AppSettings.getInstance().setDefaultDir(path);
    }

    private void bindListeners(DownloadFrame owner) {
        chooseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                JFileChooser fileChooser = new JFileChooser(lastDir);
                fileChooser.setFileHidingEnabled(false);
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.setMultiSelectionEnabled(true);
                fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
                fileChooser.setDialogTitle("选择上传的文件");
                int result = fileChooser.showOpenDialog(owner);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // Only the primary selection is kept, and as a full file path. The parent
                    // directory is derived later, on confirm.
                    lastDir = fileChooser.getSelectedFile().getPath();
                    for (File f : fileChooser.getSelectedFiles()) {
                        // Each chosen path is appended with "\r\n", so text already in the area is
                        // kept and every file gets its own line.
                        pathArea.setText(pathArea.getText() + f.getPath() + "\r\n");
                    }
                }
            }
        });
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    boolean all = true;
                    // When the area is blank no item is created and the store is not saved, but
                    // the dialog is still disposed below.
                    if (pathArea.getText().trim().length() > 0) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < pathArea.getLineCount(); i++) {
                            int start = pathArea.getLineStartOffset(i);
                            int end = pathArea.getLineEndOffset(i);
                            // The line end offset includes the line terminator; trim removes it
                            // along with any "\r" from pasted or chosen text.
                            String line = pathArea.getText(start, end - start).trim();
                            if (line.equals("")) {
                                continue;
                            }
                            Document item = new Document();
                            item.setPath(line);
                            item.setMode(1);
                            item.setDate(formatter.format(new Date()));
                            item.setOwner(owner.accountTree.getOwner());
                            // The title carries the selected remote folder path, which is the
                            // upload target.
                            item.setTitle(owner.accountTree.getSelectedPath());
                            // Each item gets the directory of its own line's file.
                            lastDir = new File(line).getAbsolutePath();
                            rememberParentDir();

                            File f = new File(item.getPath());
                            // This reads the value rememberParentDir just stored, so it must come
                            // after that call.
                            item.setDirectory(AppSettings.getInstance().getLastDir());
                            if (renameField.getText().trim().length() > 0) {
                                String fn = renameField.getText().trim();
                                // A name with a dot is used as is. Otherwise the file's last
                                // extension is appended: renaming "a.tar.gz" to "report" gives
                                // "report.gz", and a file without a dot gives plain "report".
                                if (fn.lastIndexOf(".") > -1) {
                                    item.setFileName(renameField.getText().trim());
                                } else {
                                    // keep the original extension, if the file has one
                                    int dot = f.getName().lastIndexOf(".");
                                    String ext = dot > -1 ? f.getName().substring(dot) : "";
                                    item.setFileName(fn + ext);
                                }
                            } else {
                                item.setFileName(f.getName());
                            }
                            // File.length returns 0 for a path that does not exist, so such a line
                            // still produces an item.
                            item.setSize(f.length());
                            // The page size is the configured chunk size times an integer parsed
                            // from a decrypted string. A parse failure lands in the catch below.
                            item.setPageSize(owner.settings.getChunkSize() * Integer.parseInt(MailDiskUtil.decryptString("f0fb9e526ac7c3620e14922a49998e1c684a8575e97d37d6")));
                            if (all) {
                                // The item is registered in the settings whether it is queued now
                                // or left for a manual start.
                                owner.settings.add(item);
                                if (immediateRadio.isSelected()) {
                                    ItemTask itemTask = new ItemTask(item, owner.navigation.getStore(), owner.listener);
                                    item.setItemTask(itemTask);
                                    // State 0 marks an item that is queued right away.
                                    item.setState(0);
                                    ResultWriter worker = owner.getWorker(owner.accountTree.getSelectedId());
                                    // The handler comes from the selected tree row. The transfer
                                    // task must be set before the next line passes item.getTask()
                                    // to the account's worker.
                                    item.setTransferTask(owner.createTask(item, owner.settings.getHandlers().get(owner.accountTree.getSelectedRow())));
                                    worker.write(item.getTask());
                                } else {
                                    item.setState(3);
                                }
                            }
                        }
                        // Saved once for the whole batch, after the last line.
                        owner.navigation.getStore().save();
                    }
                    if (all) {
                        dispose();
                    }
                } catch (Exception e1) {
                    // On any exception the items added before it stay in the settings and may
                    // already be queued, the store is not saved, and the dialog closes after the
                    // error message.
                    e1.printStackTrace();
                    JOptionPane.showMessageDialog(owner, "发生错误！", "", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
            }
        });
        pasteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    String data = pathArea.getText();
                    // A newline is added only when the area already has non-blank text, so a paste
                    // into an empty area does not start with a blank line.
                    if (data.trim().length() > 0) {
                        data += "\n";
                    }
                    // The clipboard is read before setText, so a failure here leaves the area
                    // unchanged; the exception is swallowed.
                    data += ClipboardUtil.readText();
                    pathArea.setText(data);
                    pathArea.requestFocus();
                } catch (Exception e1) {
                }
            }
        });
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pathArea.setText("");
                pathArea.requestFocus();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closes the dialog without touching the settings or the store.
                dispose();
            }
        });
    }
}
