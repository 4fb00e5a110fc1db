package app.mail;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import app.model.MailAccount;
import app.widget.layout.FormLayout;

// QQ number, password, verification code, the renewal box, and the accounts entered so far
public class AccountEditor extends JPanel
{
	MainFrame frame;
	JTextField numberField = new JTextField(12);
	JPasswordField passwordField = new JPasswordField(12);
	JTextField codeField = new JTextField(12);
	JCheckBox renewalBox = new JCheckBox("文件中转站续期", true);
	JComboBox<String> accountBox = new JComboBox<String>();

	public AccountEditor(MainFrame owner)
	{
		frame = owner;
		FormLayout layout = new FormLayout(2, 5, 5, 5);
		this.setLayout(layout);
		this.add(new JLabel("已有帐号："));
		this.add(accountBox);
		this.add(new JLabel("QQ号码："));
		this.add(numberField);
		this.add(new JLabel("QQ密码："));
		this.add(passwordField);
		this.add(new JLabel("验证码："));
		this.add(codeField);
		this.add(renewalBox);
		layout.setCell(0, 4, 1, 4);
		layout.setColumnWidth(0, 70.0);

		accountBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				for (MailAccount a : frame.accounts)
					if (a.getQqNumber().equals(accountBox.getSelectedItem()))
						showAccount(a);
			}
		});
	}

	// the account of the typed number with the fields applied, a new one added; null while the number is empty
	public MailAccount getSelectedAccount()
	{
		String number = numberField.getText().trim();
		if (number.equals(""))
			return null;
		MailAccount account = null;
		for (MailAccount a : frame.accounts)
			if (a.getQqNumber().equals(number))
				account = a;
		boolean added = account == null;
		if (added)
			account = new MailAccount(number);
		account.setPassword(new String(passwordField.getPassword()));
		account.setCode(codeField.getText().trim());
		account.setRenewal(renewalBox.isSelected());
		if (added)
		{
			// the fields are applied first: the box shows the account it selects
			frame.accounts.add(account);
			accountBox.addItem(number);
		}
		return account;
	}

	public void showAccount(MailAccount a)
	{
		numberField.setText(a.getQqNumber());
		passwordField.setText(a.getPassword());
		codeField.setText(a.getCode());
		renewalBox.setSelected(a.isRenewal());
	}
}
