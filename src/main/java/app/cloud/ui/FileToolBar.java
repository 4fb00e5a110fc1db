/*
 * Builds a non-floating toolbar of icon buttons for a download frame and connects each button to
 * an action on that frame's shared state. Account-level actions use the row selected in
 * mainFrame.accountTree as an index into both settings.getHandlers() and settings.getBooks(), so
 * those lists are expected to line up with the tree rows. The delete-file, delete-folder and sync
 * buttons do their remote work in a BackgroundTask. Its doInBackground logs in if needed and calls
 * the handler, and its done hides the progress dialog, refreshes the tree or file list, and
 * reports the result. The other buttons open dialogs or hand an address to the Windows shell.
 */
package app.cloud.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import app.cloud.drive.ui.settings.SettingsDialog;
import app.model2.Book;
import app.model2.BookHandler;
import app.model2.Section;
import app.widget.BackgroundTask;
import app.widget.ProgressDialog;
import app.config.AppSettings;
import app.view.PathPanel;

public class FileToolBar extends JToolBar {
	/**
	 * Owning frame, whose accountTree, fileList and settings are read by most listeners.
	 */
	DownloadFrame mainFrame;

	/**
	 * Copied from mainFrame.settings in the constructor, while the listeners read
	 * mainFrame.settings directly.
	 */
	AppSettings settings;
	
	/**
	 * Each icon is loaded from /images on the classpath when the toolbar is built, so every listed
	 * image must be present or getResource gives a null URL that ImageIcon cannot take.
	 */
	protected JButton downloadButton = new JButton("下载", new ImageIcon(
			FileToolBar.class.getResource("/images/adddown.png")));
	protected JButton uploadButton = new JButton("上传", new ImageIcon(
			FileToolBar.class.getResource("/images/addupload.png")));
	JButton deleteFileButton = new JButton("删除", new ImageIcon(
			FileToolBar.class.getResource("/images/del.png")));
	public JButton newFolderButton = new JButton("新建", new ImageIcon(
			FileToolBar.class.getResource("/images/mfolderadd.png")));
	public JButton renameFolderButton = new JButton("更名", new ImageIcon(
			FileToolBar.class.getResource("/images/mfolderedit.png")));
	JButton deleteFolderButton = new JButton("删除", new ImageIcon(
			FileToolBar.class.getResource("/images/mfolderdel.png")));
	JButton settingsButton = new JButton("设置", new ImageIcon(
			FileToolBar.class.getResource("/images/setting.png")));
	JButton syncButton = new JButton("同步", new ImageIcon(
			FileToolBar.class.getResource("/images/update.png")));
	protected JButton feedbackButton = new JButton("反馈", new ImageIcon(
			PathPanel.class.getResource("/images/question.png")));
	JButton forumButton = new JButton("论坛", new ImageIcon(
			PathPanel.class.getResource("/images/home.png")));
	JButton donateButton = new JButton("捐助", new ImageIcon(
			PathPanel.class.getResource("/images/donation.png")));
	

	/**
	 * Every JButton added through here gets its label drawn below its icon and centred
	 * horizontally, and separators and other components are added unchanged.
	 */
	@Override
	public java.awt.Component add(java.awt.Component comp) {
		if(comp instanceof JButton){
			((JButton) comp).setVerticalTextPosition(JButton.BOTTOM);
			((JButton)comp).setHorizontalTextPosition(JButton.CENTER);
		}
		return super.add(comp);
	}


	/**
	 * mainFrame must already hold its settings, since they are copied here. Buttons go in three
	 * groups split by 2x55 separators: file actions, folder actions, then sync, settings and link
	 * buttons.
	 */
	public FileToolBar(DownloadFrame mainFrame) {
		super();
		setFloatable(false);
		this.mainFrame = mainFrame;
		this.settings = this.mainFrame.settings;
		add(this.downloadButton);
		add(this.uploadButton);
		add(this.deleteFileButton);
		addSeparator(new Dimension(2, 55));
		add(this.newFolderButton);
		add(this.renameFolderButton);
		add(this.deleteFolderButton);
		addSeparator(new Dimension(2, 55));
		add(this.syncButton);
		add(this.settingsButton);
		add(this.feedbackButton);
		add(this.forumButton);
		add(this.donateButton);
		// Both listener methods run once here. Calling addFeedbackListener again would attach a
		// second listener, so one click would then open the feedback page twice.
		addListeners();
		addFeedbackListener();
	}

	protected void addListeners() {
		// Upload needs a selected tree row as its target directory, and otherwise only a warning
		// is shown.
		uploadButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (mainFrame.accountTree.getSelectedRow() > -1)
					new UploadDialog(mainFrame).setVisible(true);
				else
					JOptionPane.showMessageDialog(mainFrame, "请选择要上传文件的目录！",
							"提示", JOptionPane.WARNING_MESSAGE);
			}

		});
		// Download checks the file list, not the tree, for a selection.
		downloadButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(mainFrame.fileList.getSelectedRow() > -1)
				new SaveDialog(mainFrame).setVisible(true);
				else
					JOptionPane.showMessageDialog(mainFrame, "请选择要下载的文件！", "提示",
							JOptionPane.WARNING_MESSAGE);
			}
		});
		// Settings opens over the current book list without any selection check.
		settingsButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				new SettingsDialog(mainFrame,mainFrame.settings.getBooks()).setVisible(true);
			}
		});
		deleteFileButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (mainFrame.fileList.getSelectedRow() > -1) {
					// The section is captured at click time, so the background work deletes the
					// file that was selected when the button was pressed.
					final Section item = mainFrame.fileList.getSelectedSection();
					// If a file is selected but no tree row is, nothing happens and no message is
					// shown.
					if (mainFrame.accountTree.getSelectedRow() > -1) {
						// The handler is picked by the tree row, the same index later used for the
						// books list in done.
						final BookHandler handler = mainFrame.settings
								.getHandlers().get(mainFrame.accountTree.getSelectedRow());
						final ProgressDialog progress = new ProgressDialog(
								mainFrame, deleteFileButton, "正在删除...");
						// doInBackground only records the outcome in succeeded, and done reads
						// that flag to choose between updating the local data and showing the
						// failure message.
						new BackgroundTask() {
							boolean succeeded = false;

							@Override
							public Object doInBackground() {
								try {
									// The progress dialog is shown and relabelled from inside
									// doInBackground, before any remote call is made.
									progress.setVisible(true);
									// login is called only when isLoggedIn() is false, and isLoggedIn()
									// is checked again before deleting.
									if (!handler.isLoggedIn()) {
										progress.setMessage("尚未登录，正在登录...");
										handler.login();
									}
									if (handler.isLoggedIn()) {
										progress.setMessage("正在删除文件...");
										
										// handler.deleteMail is called once per entry of
										// item.getMailIds(), with sleep(3000L) after every entry,
										// including the last. An empty list skips straight to
										// success.
										for (String mailId : item.getMailIds()){
											handler.deleteMail(mailId);
											sleep(3000L);
										}
									}
									// Success means the handler is logged in after the loop. An
									// exception from login, deleteMail or sleep forces false, even
									// when some mails were already deleted.
									succeeded = handler.isLoggedIn();
								} catch (Exception e) {
									succeeded = false;
								}
								return null;
							}

							@Override
							public void done() {
								progress.setVisible(false);
								if (succeeded) {
									// The local copy changes only after success: rows are cleared,
									// the section is removed from its chapter under
									// item.getPrefix(), and the list is reloaded. The book and
									// chapter are looked up from the tree selection at the moment
									// done runs.
									mainFrame.fileList.clearRows();
									mainFrame.settings.getBooks().get(mainFrame.accountTree
											.getSelectedRow()).getOrCreateChapter(mainFrame.accountTree.getSelectedPath())
											.getSections().remove(item.getPrefix());
									mainFrame.fileList.reload();
									JOptionPane.showMessageDialog(mainFrame, "删除成功！",
											"提示", JOptionPane.INFORMATION_MESSAGE);
								} else {
									JOptionPane.showMessageDialog(mainFrame,
											"删除失败！", "提示",
											JOptionPane.INFORMATION_MESSAGE);
								}
							}
						}.execute();
					}

				} else {
					JOptionPane.showMessageDialog(mainFrame, "请选择要删除的文件！",
							"提示", JOptionPane.WARNING_MESSAGE);
				}

			}
		});
		newFolderButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
				if(mainFrame.accountTree.getSelectedRow() > -1)
				new DirectoryDialog(mainFrame, "新建目录", 1).setVisible(true);
				else
					JOptionPane.showMessageDialog(mainFrame, "请选择一个帐号！",
							"提示", JOptionPane.WARNING_MESSAGE);
			}
		});
		renameFolderButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if(mainFrame.accountTree.getSelectedRow() > -1){
					DirectoryDialog dialog = new DirectoryDialog(mainFrame, "目录重命名", 2);
						// Rename fills the dialog with the selected path before showing it.
						dialog.setInitialName(mainFrame.accountTree.getSelectedPath());
					
					dialog.setVisible(true);
				}
				else
					JOptionPane.showMessageDialog(mainFrame, "请选择一个目录！",
							"提示", JOptionPane.WARNING_MESSAGE);
			}
		});
		deleteFolderButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// no book is looked up while no account is selected
				Book book = mainFrame.accountTree.getSelectedRow() > -1 ? mainFrame.settings.getBooks().get(
						mainFrame.accountTree.getSelectedRow()) : null;
				// The book's own root path cannot be deleted. If book.getPath() equals the
				// selected path, equals returns true, its negation is false, and the warning
				// branch runs just as when nothing is selected.
				if (mainFrame.accountTree.getSelectedRow() > -1
						&& (!mainFrame.accountTree.getSelectedPath().equals(
								book.getPath()))) {
					int r = JOptionPane.showConfirmDialog(mainFrame,
							"确认要删除所选目录吗?", "提示", JOptionPane.YES_NO_OPTION);
					// Any answer other than yes, including closing the dialog, stops here before
					// any handler or task is created.
					if (r != JOptionPane.YES_OPTION)
						return;

					final BookHandler handler = mainFrame.settings
							.getHandlers().get(mainFrame.accountTree.getSelectedRow());
					final ProgressDialog progress = new ProgressDialog(mainFrame,
							deleteFolderButton, "正在删除...");
					new BackgroundTask() {
						boolean succeeded = false;

						@Override
						public Object doInBackground() {
							try {

								progress.setVisible(true);
								if (!handler.isLoggedIn()) {
									progress.setMessage("尚未登录，正在登录...");
									handler.login();
								}
								if (handler.isLoggedIn()) {
									progress.setMessage("正在删除目录...");
									
									
									// The path is read from the tree when the background work
									// runs, not when the button was pressed.
									handler.deleteFolder(mainFrame.accountTree.getSelectedPath());

								}
								succeeded = handler.isLoggedIn();
							} catch (Exception e) {
								succeeded = false;
							}
							return null;
						}

						@Override
						public void done() {
							progress.setVisible(false);
							if (succeeded) {
								// Only the tree is reloaded, and the file list is left as it was.
								mainFrame.accountTree.reload();
								JOptionPane.showMessageDialog(mainFrame,
										"删除成功！", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							} else {
								JOptionPane.showMessageDialog(mainFrame,
										"删除失败！", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}.execute();
				} else
					JOptionPane.showMessageDialog(mainFrame, "请选择要删除的目录！",
							"提示", JOptionPane.WARNING_MESSAGE);
			}
		});
		// Sync empties the selected account's book and its chapters after login, then calls
		// handler.reset(), and on success it reloads the tree.
		syncButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (mainFrame.accountTree.getSelectedRow() > -1) {
					final BookHandler handler = mainFrame.settings
							.getHandlers().get(mainFrame.accountTree.getSelectedRow());
					final ProgressDialog progress = new ProgressDialog(
							mainFrame, deleteFileButton, "正在更新...");
					new BackgroundTask() {

						boolean succeeded = false;

						@Override
						public Object doInBackground() {
							try {
								progress.setVisible(true);
								
								if (!handler.isLoggedIn()) {
									progress.setMessage("尚未登录，正在登录...");
									handler.login();
								}
								if (handler.isLoggedIn()) {
									progress.setMessage("正在更新信息...");
									// The book is cleared only once logged in, so a failed login
									// keeps what it held; a failed reset leaves it empty.
									mainFrame.settings.getBooks().get(
											mainFrame.accountTree.getSelectedRow()).clear();
									mainFrame.settings.getBooks().get(mainFrame.accountTree.getSelectedRow()).getChapters().clear();
									handler.reset();
								}
								succeeded = handler.isLoggedIn();
							} catch (Exception e) {
								// Unlike the delete tasks, this task prints the exception before
								// reporting failure.
								e.printStackTrace();
								succeeded = false;
							}
							return null;
						}

						@Override
						public void done() {
							progress.setVisible(false);
							if (succeeded) {
								
								mainFrame.accountTree.reload();
								JOptionPane.showMessageDialog(mainFrame,
										"更新成功！", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							} else {
								JOptionPane.showMessageDialog(mainFrame,
										"更新失败！", "提示",
										JOptionPane.INFORMATION_MESSAGE);
							}
						}
					}.execute();

				} else {
					JOptionPane.showMessageDialog(mainFrame, "请选择一个帐号！",
							"提示", JOptionPane.WARNING_MESSAGE);
				}
			}
		});
		forumButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Opens the address with the Windows rundll32 FileProtocolHandler entry.
					// exec(String) splits on whitespace, so the repeated spaces do no harm. A
					// failure to start the process is ignored, so on systems without rundll32 the
					// click shows nothing.
					Runtime.getRuntime().exec(
							"rundll32   url.dll,FileProtocolHandler   "
									+ "http://forum.example");
				} catch (IOException e1) {
				}
			}
		});
		donateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// Same launch and same silent failure as the forum button.
					Runtime
							.getRuntime()
							.exec("rundll32   url.dll,FileProtocolHandler   "
									+ "http://forum.example/thread-18117-1-1.html");
				} catch (IOException e1) {
				}
			}
		});
	}

	/**
	 * Kept apart from addListeners. The address is fetched from mainFrame.getFeedbackUrl() on each
	 * click, not when the listener is attached.
	 */
	public void addFeedbackListener() {
		feedbackButton.addActionListener(new ActionListener()

		{
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Runtime.getRuntime().exec(
							"rundll32   url.dll,FileProtocolHandler "
									+ mainFrame.getFeedbackUrl());
				} catch (IOException e1) {
				}
			}
		});
	}
}
