/*
 * Builds the window from the account editor, the info panel and MainPanel, and keeps the account
 * list the editor works on.
 */
package app.mail;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import app.model.MailAccount;

// the points tool: the account editor, the info panel and MainPanel's buttons
public class MainFrame extends JFrame
{
	/**
	 * Shared in place: AccountEditor searches it and appends new accounts.
	 */
	List<MailAccount> accounts = new ArrayList<MailAccount>();
	/**
	 * Field initializers run before the constructor body, so the editor exists when it is added
	 * below.
	 */
	AccountEditor editor = new AccountEditor(this);
	InfoPanel infoPanel = new InfoPanel();

	public MainFrame()
	{
		super("邮箱刷分和文件续期");
		this.add(editor, BorderLayout.CENTER);
		this.add(infoPanel, BorderLayout.EAST);
		this.add(new MainPanel(this), BorderLayout.SOUTH);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		// pack sizes the window to its parts before it is centered.
		this.pack();
		this.setLocationRelativeTo(null);
	}

	public static void main(String[] args)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				new MainFrame().setVisible(true);
			}
		});
	}
}
