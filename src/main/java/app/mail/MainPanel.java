/*
 * Lays out a row of buttons that drive a mail workflow for the accounts held by the frame. Both
 * start buttons hand a fixed sequence to a BackgroundTask: log in with a MailClient, send three
 * mails, fetch points, renew each listed file when the account asks for it, delete the sent mails
 * and log out. The single button runs this for the editor's selected account, and the batch button
 * runs it for every entry in frame.accounts. Both then refresh the info panel and the editor for
 * the selected account in finished(). The other buttons end the process or open a web page through
 * rundll32.
 */
package app.mail;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.model.MailAccount;
import app.net.MailClient;
import app.widget.BackgroundTask;
import app.widget.ProgressDialog;

public class MainPanel extends JPanel
{

	JButton startSingleButton = new JButton("单个开始");
	JButton startBatchButton = new JButton("批量开始");
	JButton donateButton = new JButton("捐助");
	JButton forumButton = new JButton("论坛");
	JButton exitButton = new JButton("退出");

	public MainPanel(final MainFrame frame)
	{
		this.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

		this.add(startSingleButton);
		this.add(startBatchButton);
		this.add(donateButton);
		this.add(forumButton);
		this.add(exitButton);

		startSingleButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Nothing runs unless the editor has a selected account; with none, the click is
				// silently ignored.
				final MailAccount account = frame.editor.getSelectedAccount();
				if (account == null) return;
				final ProgressDialog progress = new ProgressDialog(frame, startSingleButton, "正在登录...");
				progress.setSize(200, 60);

				new BackgroundTask()
				{
					@Override
					public Object construct()
					{
						progress.setVisible(true);
						MailClient client = new MailClient();

						// -1: login error, 1: wrong password, 2: invalid verification code
						int ret = client.login(account);

						// Each of the three failure codes shows a message and returns before any
						// mail is sent. Any other return value falls through and is treated as a
						// successful login.
						if (ret == -1)
						{
							JOptionPane.showMessageDialog(frame, "登录时发生错误！", "提示", JOptionPane.ERROR_MESSAGE);
							return null;
						}

						else if (ret == 1)
						{
							JOptionPane.showMessageDialog(frame, "QQ密码不正确，请检查！", "提示", JOptionPane.ERROR_MESSAGE);
							return null;
						}

						else if (ret == 2)
						{
							JOptionPane.showMessageDialog(frame, "验证码输入不正确或已失效，请重新输入！", "提示", JOptionPane.ERROR_MESSAGE);
							return null;
						}

						progress.setMessage("发送第一封邮件...");
						client.sendMail();

						progress.setMessage("发送第二封邮件...");
						client.sendMail();

						progress.setMessage("发送第三封邮件...");
						client.sendMail();

						progress.setMessage("正在获取QQ邮箱积分...");
						client.fetchPoints();

						// Renewal runs only for accounts flagged isRenewal. An empty list skips
						// the loop, and the message uses a 1-based index, so with 3 ids the second
						// pass reads file 2 of 3.
						if (account.isRenewal())
						{
							ArrayList ids = client.listFiles();

							if (ids.size() > 0)
							{
								for (int i = 0; i < ids.size(); i++)
								{
									progress.setMessage("<html>文件中转站一共有" + ids.size() + "个文件<br>正在续期第" + (i + 1) + "个文件</html>");
									client.renewFile((String) ids.get(i));
								}
							}
						}

						// Deleting the sent mails comes after fetching points and before logout,
						// while the session is still open.
						progress.setMessage("删除所发送的邮件...");
						client.deleteSentMails();

						progress.setMessage("正在退出QQ邮箱...");
						client.logout();

						JOptionPane
								.showMessageDialog(
										frame,
										"<html>邮箱刷分和文件续期完成，谢谢您的使用！<br>更多精品软件请访问http://www.toolsite.example！<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Java精品软件---让您变得更轻松</html>",
										"邮箱刷分和文件续期完成", JOptionPane.INFORMATION_MESSAGE);
						return null;
					}

					@Override
					public void finished()
					{
						// finished() refreshes the info panel and the editor with the same account
						// object the work used, then hides the progress dialog.
						frame.infoPanel.update(account);
						frame.editor.showAccount(account);
						progress.setVisible(false);
					}
				}.start();
			}

		});

		startBatchButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// A selected account is required here too. It only decides which account
				// finished() refreshes, because the loop itself walks frame.accounts.
				final MailAccount account = frame.editor.getSelectedAccount();
				if (account == null) return;
				final ProgressDialog progress = new ProgressDialog(frame, startSingleButton, "<html>正在进行...<br>&nbsp;<br>&nbsp;</html>");
				progress.setSize(200, 90);

				new BackgroundTask()
				{
					@Override
					public Object construct()
					{
						progress.setVisible(true);

						for (MailAccount acc : frame.accounts)
						{
							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>正在登录...<br>&nbsp;</html>");
							// Each account gets a fresh MailClient, so no session carries over
							// from one account to the next.
							MailClient client = new MailClient();
							int ret = client.login(acc);
							if (ret == -1)
							{
								JOptionPane.showMessageDialog(frame, acc.getQqNumber() + "：登录时发生错误！", "提示", JOptionPane.ERROR_MESSAGE);
								// A login failure on any account shows that account's number and
								// returns from construct(), so accounts later in the list are not
								// processed.
								return null;
							}
							else if (ret == 1)
							{
								JOptionPane.showMessageDialog(frame, acc.getQqNumber() + "：QQ密码不正确，请检查！", "提示", JOptionPane.ERROR_MESSAGE);
								return null;
							}
							else if (ret == 2)
							{
								JOptionPane.showMessageDialog(frame, acc.getQqNumber() + "：验证码输入不正确或已失效，请重新输入！", "提示", JOptionPane.ERROR_MESSAGE);
								return null;
							}

							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>发送第一封邮件...<br>&nbsp;</html>");
							client.sendMail();
							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>发送第二封邮件...<br>&nbsp;</html>");
							client.sendMail();
							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>发送第三封邮件...<br>&nbsp;</html>");
							client.sendMail();
							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>正在获取QQ邮箱积分...<br>&nbsp;</html>");
							client.fetchPoints();

							if (acc.isRenewal())
							{
								ArrayList ids = client.listFiles();
								if (ids.size() > 0)
								{
									for (int i = 0; i < ids.size(); i++)
									{
										progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>文件中转站一共有" + ids.size() + "个文件<br>正在续期第"
												+ (i + 1) + "个文件</html>");
										client.renewFile((String) ids.get(i));
									}
								}
							}
							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>删除所发送的邮件...<br>&nbsp;</html>");
							client.deleteSentMails();
							progress.setMessage("<html>QQ帐号：" + acc.getQqNumber() + "<br>正在退出QQ邮箱...<br>&nbsp;</html>");
							client.logout();
							// wait before handling the next account
							try
							{
								// A 3000 ms pause follows each account's logout. An interrupt only
								// cuts that pause short, and the loop moves on to the next
								// account.
								this.pause(3000);
							}
							catch (InterruptedException ex)
							{
							}
						}

						JOptionPane
								.showMessageDialog(
										frame,
										"<html>邮箱刷分和文件续期完成，谢谢您的使用！<br>更多精品软件请访问http://www.toolsite.example！<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Java精品软件---让您变得更轻松</html>",
										"邮箱刷分和文件续期完成", JOptionPane.INFORMATION_MESSAGE);
						return null;
					}

					@Override
					public void finished()
					{
						frame.infoPanel.update(account);
						frame.editor.showAccount(account);
						progress.setVisible(false);
					}
				}.start();
			}
		});

		exitButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				frame.dispose();
				// Disposing the frame and then calling System.exit(0) ends the JVM even if other
				// windows or threads are still alive.
				System.exit(0);
			}
		});

		forumButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// rundll32 with url.dll's FileProtocolHandler asks Windows to open the address
					// in the default browser, so this works only on Windows. An IOException from
					// exec is swallowed, and a failed launch leaves the click with no visible
					// effect.
					Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler   http://www.toolsite.example");
				}
				catch (IOException ex)
				{
				}
			}
		});

		donateButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Uses the same launch as the forum button, pointing at a different page.
					Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler   http://www.toolsite.example/read.php?tid=23");
				}
				catch (IOException ex)
				{
				}
			}
		});
	}

}
